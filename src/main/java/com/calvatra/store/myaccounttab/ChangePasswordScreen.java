/*
 * Collects the current password and the new one twice, checks them in order on the button tap, and
 * posts a StoreChangePassword request with the user id from LoginSession. The progress dialog
 * opens before the request and both callbacks close it. A success toasts the server's message and
 * closes the screen; a failure toasts and keeps the entries so the store can try again.
 */
package com.calvatra.store.myaccounttab;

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

/**
 * Changes the store's password: the current one, the new one and the new one again. The screen
 * closes after the server accepts the change.
 */
public class ChangePasswordScreen extends BaseActivity implements ServerListener {

    EditText oldPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    Button changePasswordButton;
    ServerRequest serverRequest;
    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_screen);
        showBackArrow();
        setActionBarTitle("Change Password");

        oldPasswordEditText = findViewById(R.id.oldPasswordEditText);
        newPasswordEditText = findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = findViewById(R.id.confirmPasswordEditText);
        changePasswordButton = findViewById(R.id.changePasswordButton);

        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed, so leading or trailing spaces are neither sent nor
                // compared, and a password of only spaces counts as empty.
                String oldPassword = oldPasswordEditText.getText().toString().trim();
                String newPassword = newPasswordEditText.getText().toString().trim();
                String confirmPassword = confirmPasswordEditText.getText().toString().trim();

                // The checks stop at the first failure and mark only that field, so with an empty
                // current password and mismatched new ones, only the current-password error shows.
                // The connection is checked last, so field errors appear even offline.
                if (oldPassword.isEmpty()) {
                    oldPasswordEditText.setError("please enter your current password");
                } else if (newPassword.isEmpty()) {
                    newPasswordEditText.setError("please enter your new password");
                } else if (confirmPassword.isEmpty()) {
                    confirmPasswordEditText.setError("please enter your new password again");
                } else if (!newPassword.equals(confirmPassword)) {
                    confirmPasswordEditText.setError("passwords do not match");
                } else if (!checkInternet()) {
                    noInternetAlertDialog();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "StoreChangePassword");
                    params.put("user_id", loginSession.getuserid());
                    params.put("old_password", oldPassword);
                    params.put("new_password", newPassword);
                    showProgressDialog();
                    serverRequest.createRequest(ChangePasswordScreen.this, params, RequestID.REQ_CHANGE_PASSWORD);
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
        // The progress dialog cannot be cancelled by the user, so it must be hidden here as well
        // or the screen stays blocked.
        hideProgressDialog();
        toast(message);
    }
}
