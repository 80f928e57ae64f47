package com.calvatra.store.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Dialogs, toasts and the connection check shared by every screen. getInstance re-points the one
 * instance at the activity that asks, so each call works on the screen now shown.
 */
public class Utility
{
    /**
     * The orders tab last shown: "new", "accept" or "delivered". "000" until a tab is chosen, which
     * opens the New tab.
     */
    public static String lastTab = "000";
    /**
     * True while the orders screen is resumed.
     */
    public static boolean update_check = false;

    public static Utility utility = null;

    Activity activity;
    ProgressDialog progressDialog;

    public static Utility getInstance(Activity activity)
    {
        if (utility == null)
        {
            utility = new Utility();
        }
        utility.activity = activity;
        return utility;
    }

    public boolean CheckInternet()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showAlertDialog(String message)
    {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void noInternetAlertDialog()
    {
        showAlertDialog("No Internet Connection!!!");
    }

    public void showProgressDialog()
    {
        // One dialog at a time, so a second request does not leave an earlier dialog behind.
        if (progressDialog == null || !progressDialog.isShowing())
        {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void hideProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    public void toast(String message)
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
