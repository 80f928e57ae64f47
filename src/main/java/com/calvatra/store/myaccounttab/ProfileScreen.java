/*
 * Lets the store edit its name, email and phone, starting from the values MyAccountFragment passes
 * as intent extras. On tap, it trims the three inputs and checks them in a fixed order, stopping
 * at the first field that fails. If all pass and the device is online, it sends an
 * "EditStoreDetail" request. A successful reply is shown as a toast and the screen closes, and the
 * fragment then reloads the profile in its onResume.
 */
package com.calvatra.store.myaccounttab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvatra.store.R;
import com.calvatra.store.base.BaseActivity;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.service.RequestID;
import com.calvatra.store.service.ServerListener;
import com.calvatra.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class ProfileScreen extends BaseActivity implements ServerListener {

    EditText firstname, emailEditText, mobileEditTex;
    Button updateButton;
    ServerRequest serverRequest;
    LoginSession loginSession;
    String name = "", email = "", phone = "";
    OkHttpClient client = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_screen);
        showBackArrow();
        setActionBarTitle("Profile");

        firstname = findViewById(R.id.firstname);
        emailEditText = findViewById(R.id.emailEditText);
        mobileEditTex = findViewById(R.id.mobileEditTex);
        updateButton = findViewById(R.id.updateButton);

        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);

        Intent profileIntent = getIntent();
        if (profileIntent != null) {
            // getStringExtra returns null for a missing key, and setText then shows an empty
            // field. The click handler later overwrites these fields from the inputs, so null is
            // never sent.
            name = profileIntent.getStringExtra("name");
            email = profileIntent.getStringExtra("email");
            phone = profileIntent.getStringExtra("phone");

            firstname.setText(name);
            emailEditText.setText(email);
            mobileEditTex.setText(phone);
        }

        client = new OkHttpClient();

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = firstname.getText().toString().trim();
                email = emailEditText.getText().toString().trim();
                phone = mobileEditTex.getText().toString().trim();

                // Only one error shows per tap. For example, an empty name flags only the name
                // field, even if the email is also invalid.
                if (name.isEmpty()) {
                    firstname.setError("please enter your name");
                } else if (email.isEmpty()) {
                    emailEditText.setError("please enter your email");
                } else if (!validEmail(email)) {
                    emailEditText.setError("please enter valid email");
                } else if (phone.isEmpty()) {
                    mobileEditTex.setError("please enter your phone number");
                } else if (!checkInternet()) {
                    noInternetAlertDialog();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "EditStoreDetail");
                    // The user id comes from the stored session, not the intent, so the request
                    // always targets the logged-in store.
                    params.put("user_id", loginSession.getuserid());
                    params.put("name", name);
                    params.put("email", email);
                    params.put("phone", phone);
                    showProgressDialog();
                    serverRequest.createRequest(ProfileScreen.this, params, RequestID.REQ_UPDATE_PROFILE);
                }

            }
        });
    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        hideProgressDialog();
        toast(result.toString());
        finish();
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        hideProgressDialog();
        toast(message);
    }

}
