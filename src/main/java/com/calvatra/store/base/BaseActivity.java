package com.calvatra.store.base;

import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MenuItem;

import com.calvatra.store.common.Utility;

/**
 * Base of every screen: the action bar calls, and the checks, dialogs and toasts of Utility.
 */
public class BaseActivity extends AppCompatActivity {

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void showBackArrow() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The arrow shown by showBackArrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void toast(String message) {
        Utility.getInstance(this).toast(message);
    }

    public boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean checkInternet() {
        return Utility.getInstance(this).CheckInternet();
    }

    public void showAlertDialog(String message) {
        Utility.getInstance(this).showAlertDialog(message);
    }

    public void noInternetAlertDialog() {
        Utility.getInstance(this).noInternetAlertDialog();
    }

    public void showProgressDialog() {
        Utility.getInstance(this).showProgressDialog();
    }

    public void hideProgressDialog() {
        Utility.getInstance(this).hideProgressDialog();
    }

    /**
     * Login needs the push registration id, which only Google Play services gives.
     */
    public void ConnectPlaystore() {
        showAlertDialog("This device is not registered for order notifications yet. Please connect to Google Play and try again.");
    }
}
