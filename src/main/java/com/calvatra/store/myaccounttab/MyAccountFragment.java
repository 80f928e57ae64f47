/*
 * Shows the logged-in store's profile and offers edit-profile, change-password and logout actions.
 * Each onResume sends a "StoreDetail" request, and onSuccess caches the returned name, email and
 * phone in fields and shows them. The edit button passes these cached fields to ProfileScreen.
 * Logout sends "StoreLogout", and only after the server answers does it open the login screen,
 * clear the session and finish the host activity. Both requests go through the shared
 * ServerRequest with this fragment as listener, so onSuccess picks the branch by RequestID.
 */
package com.calvatra.store.myaccounttab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.base.BaseFragment;
import com.calvatra.store.base.LoginScreen;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.model.ProfileDetails;
import com.calvatra.store.service.RequestID;
import com.calvatra.store.service.ServerListener;
import com.calvatra.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class MyAccountFragment extends BaseFragment implements ServerListener {

    ImageView userImageView;
    TextView userNameTextView, userMobileTextView, userEmailTextView;
    RelativeLayout editProfileButton, changePasswordButton, logoutButton;
    ServerRequest serverRequest;
    LoginSession loginSession;
    /**
     * These start as empty strings, so tapping edit before the profile response arrives opens
     * ProfileScreen with blank fields.
     */
    String name = "", email = "", phone = "";
    OkHttpClient client = null;

    @Override
    @Nullable
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myaccount_screen, container, false);
        userImageView = rootView.findViewById(R.id.userImageView);
        userNameTextView = rootView.findViewById(R.id.userNameTextView);
        userMobileTextView = rootView.findViewById(R.id.userMobileTextView);
        userEmailTextView = rootView.findViewById(R.id.userEmailTextView);
        editProfileButton = rootView.findViewById(R.id.editProfileButton);
        changePasswordButton = rootView.findViewById(R.id.changePasswordButton);
        logoutButton = rootView.findViewById(R.id.logoutButton);

        serverRequest = ServerRequest.getInstance(getActivity());
        loginSession = LoginSession.getInstance(getActivity());

        client = new OkHttpClient();

        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileScreen = new Intent(getActivity(), ProfileScreen.class);
                profileScreen.putExtra("name", name);
                profileScreen.putExtra("email", email);
                profileScreen.putExtra("phone", phone);
                getActivity().startActivity(profileScreen);
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent changePasswordScreen = new Intent(getActivity(), ChangePasswordScreen.class);
                getActivity().startActivity(changePasswordScreen);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, no request is sent and the session is left untouched, so the
                // user stays logged in.
                if (checkInternet()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "StoreLogout");
                    params.put("user_id", loginSession.getuserid());
                    Log.e("Logout Response", "" + params);
                    showProgressDialog();
                    // The session is not cleared here but in onSuccess, so a failed logout request
                    // keeps the user logged in and only shows a toast.
                    serverRequest.createRequest(MyAccountFragment.this, params, RequestID.REQ_LOGOUT);
                } else {
                    noInternetAlertDialog();
                }

            }
        });

        return rootView;
    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        hideProgressDialog();
        switch (requestID) {
            case REQ_GET_PROFILE:
                ProfileDetails profile = (ProfileDetails) result;

                name = profile.getCusName();
                email = profile.getCusEmail();
                phone = profile.getCusMoblie();

                userNameTextView.setText(profile.getCusName());
                userEmailTextView.setText(profile.getCusEmail());
                userMobileTextView.setText(profile.getCusMoblie());
                break;
            case REQ_LOGOUT:
                // The login screen is started before the session is cleared and the activity
                // finished, so the user lands on login rather than on a closed app.
                startActivity(new Intent(getActivity(), LoginScreen.class));
                loginSession.logout();
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        hideProgressDialog();
        toast(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        serverRequest = ServerRequest.getInstance(getActivity());
        loginSession = LoginSession.getInstance(getActivity());

        if(!checkInternet()){
            noInternetAlertDialog();
        }

        // The profile is fetched on every resume, so changes saved in ProfileScreen appear when
        // the user returns to this tab.
        if (checkInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "StoreDetail");
            params.put("user_id", loginSession.getuserid());
            showProgressDialog();
            serverRequest.createRequest(MyAccountFragment.this, params, RequestID.REQ_GET_PROFILE);
        } else {
            noInternetAlertDialog();
        }
    }
}
