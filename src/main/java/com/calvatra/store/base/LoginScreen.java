/*
 * Sign-in screen that first makes sure a push registration id exists, then validates the email and
 * password and sends a login or forgot-password request through ServerRequest. Results come back
 * through the ServerListener callbacks keyed by RequestID. If LoginSession has no stored id,
 * GetGCMId registers in the background, writing the regid field and saving it. The login click
 * reads that same field and refuses to send until it is non-empty. A successful login stores the
 * user id and restaurant name, then replaces this screen with BaseHomeScreen.
 */
package com.calvatra.store.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calvatra.store.R;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.model.LoginDetails;
import com.calvatra.store.service.RequestID;
import com.calvatra.store.service.ServerListener;
import com.calvatra.store.service.ServerRequest;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.notice.Notice;
import com.rampo.updatechecker.store.Store;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginScreen extends BaseActivity implements ServerListener {


    EditText emailEditText, passwordEditText;
    Button loginButton;
    TextView forgotPasswordButton;
    ServerRequest serverRequest;
    LoginSession loginSession;
    Dialog dialog;
    GoogleCloudMessaging gcm;
    String regid;
    UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the login layout fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_screen);
        hideActionBar();

        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginButton);
        forgotPasswordButton = findViewById(R.id.forgotButton);

        loginSession = LoginSession.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        gcm = GoogleCloudMessaging.getInstance(this);

        //checking app is update finding in google play
        updateChecker = new UpdateChecker(this);        // initializing
        updateChecker.setStore(Store.GOOGLE_PLAY);
        updateChecker.setNotice(Notice.DIALOG);
        // All settings are applied before start() so the check runs with them.
        updateChecker.setSuccessfulChecksRequired(1);
        updateChecker.start();

        //to get device id which is used to notification
        regid = loginSession.getGcmId();
        Log.e("GCm Registration id", "Your Registration id is :" + regid);
        // An empty stored id starts background registration. onResume repeats this check, so a
        // failed attempt is retried when the screen comes back.
        if (regid.isEmpty()) {
            new GetGCMId().execute();
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String getEmail = emailEditText.getText().toString().trim();
                String getPassword = passwordEditText.getText().toString().trim();
                // The device id sent to the server is read back from LoginSession, not from the
                // regid field.
                String gcmid = loginSession.getGcmId();

                // Checks run in a fixed order: registration id, empty email, email format, empty
                // password, then connectivity. Only the first failure is reported and nothing is
                // sent.
                if (regid.isEmpty()) {
                    // With no registration id, login is never sent; ConnectPlaystore is called
                    // instead.
                    ConnectPlaystore();
                } else if (getEmail.isEmpty()) {
                    toast("Please enter your email");
                } else if (!validEmail(getEmail)) {
                    toast("Please enter valid email");
                } else if (getPassword.equals("")) {
                    toast("Please enter your password");
                } else if (!checkInternet()) {
                    showAlertDialog("No Internet Connection!!!");
                } else {

                    Map<String, String> params = new HashMap<>();
                    params.put("action", "StoreLogin");
                    params.put("username", getEmail);
                    params.put("password", getPassword);
                    params.put("device_id", gcmid);
                    params.put("device_name", "android");

                    // The progress dialog is hidden again in both onSuccess and onFailure,
                    // whichever one the request ends in.
                    showProgressDialog();

                    serverRequest.createRequest(LoginScreen.this, params, RequestID.REQ_LOGIN);
                }
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and kept in the field so onSuccess can close
                // it after a successful forgot-password reply.
                dialog = new Dialog(LoginScreen.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.forgot_password);

                final EditText forgotmail = dialog.findViewById(R.id.forgotmail);
                Button cancelButton = dialog.findViewById(R.id.cancel);
                Button submitButton = dialog.findViewById(R.id.submit);

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String getForgotMail = forgotmail.getText().toString();
                        Log.e("forgot mail is :", getForgotMail);
                        // Same validation order as login but without the registration check.
                        // Offline uses noInternetAlertDialog rather than showAlertDialog.
                        if (getForgotMail.isEmpty()) {
                            toast("Please enter your email");
                        } else if (!validEmail(getForgotMail)) {
                            toast("Please enter valid email");
                        } else if (!checkInternet()) {
                            noInternetAlertDialog();
                        } else {
                            Map<String, String> params = new HashMap<>();
                            params.put("action", "forgotmail");
                            params.put("forgetemail", getForgotMail);

                            showProgressDialog();
                            serverRequest.createRequest(LoginScreen.this, params, RequestID.REQ_FORGOT_PASSWORD);
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
                // Cancelable, so Back closes the dialog as well as the cancel button.
                dialog.setCancelable(true);
            }
        });
    }


    @Override
    public void onSuccess(Object result, RequestID requestID) {
        hideProgressDialog();
        // The type of result depends on the request: LoginDetails for login, and for forgot
        // password only its toString text is shown.
        switch (requestID) {
            case REQ_LOGIN:
                LoginDetails loginDetails = (LoginDetails) result;
                toast(loginDetails.getMessage());
                loginSession.Save_userid(loginDetails.getUserid(), loginDetails.getResName());

                Intent intent = new Intent(LoginScreen.this, BaseHomeScreen.class);
                startActivity(intent);
                // finish removes the login screen, so Back from the home screen does not return
                // here.
                finish();
                break;
            case REQ_FORGOT_PASSWORD:
                toast(result.toString());
                // Only reached for a request sent from the forgot-password dialog, so dialog has
                // been set by then.
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        hideProgressDialog();
        toast(error);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Retries registration whenever the screen resumes while regid is still empty.
        if (regid.isEmpty()) {
            new GetGCMId().execute();
        }
    }


    /**
     * Runs registration off the main thread behind a progress dialog that cannot be cancelled,
     * because register blocks on the network.
     */
    public class GetGCMId extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(LoginScreen.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Gets the GoogleCloudMessaging instance again if the field is null when the task
            // runs.
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(LoginScreen.this);
            }
            try {
                // On success the new id replaces regid and is saved. On IOException the stack
                // trace is printed, nothing is saved, and regid keeps its earlier value, so the
                // next resume tries again.
                regid = gcm.register(getResources().getString(R.string.Sender_Id));
                Log.e("GCm Registration id", "Your Registration id is :" + regid);
                loginSession.SaveGcmId(regid);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is always null. onPostExecute only dismisses the dialog, whether or not
            // registration worked.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }
}
