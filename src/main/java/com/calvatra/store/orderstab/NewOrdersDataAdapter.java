/*
 * Binds each new order to a row with accept, reject and call buttons and sends the store's
 * decision to the server. Accept posts an orderStatusChange request with status Accept at once;
 * reject first opens a dialog that requires a non-empty reason and then posts status failed with
 * that reason. Both go through ServerRequest with this adapter as listener, so every result
 * returns to onSuccess or onFailure, which close the progress dialog and, on success, call
 * OrderManageScreen to refresh. A click on the whole row opens OrderDetailsScreen in newOrder
 * mode.
 */
package com.calvatra.store.orderstab;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.common.Utility;
import com.calvatra.store.model.NewOrderDetails;
import com.calvatra.store.service.RequestID;
import com.calvatra.store.service.ServerListener;
import com.calvatra.store.service.ServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrdersDataAdapter extends BaseAdapter implements ServerListener {
    Activity activity;
    List<NewOrderDetails> newOrderDetailses;

    TextView customerNameTextView, customerMobileTextView, orderNoTextView,
            timeTextView, orderTypeTextView, orderDetailsTextView;

    TextView callButton, acceptOrderButton, rejectOrderButton;
    /**
     * Holds the most recent reject dialog; each ShowCancelDialog call replaces it, and the cancel
     * and submit handlers close whichever dialog this field refers to when they run.
     */
    Dialog dialog;
    ServerRequest serverRequest;
    Utility utility;
    /**
     * Status and reason of the last request built; each accept or submit overwrites them and
     * copies them into the request map before sending.
     */
    String orderStatusChange = "", cancelResaon = "";

    LinearLayout newOrderBackground;

    /**
     * Used only after a successful status change, to call stausChangeToRefresh.
     */
    OrderManageScreen orderManageScreen;

    public NewOrdersDataAdapter(Activity activity,
                                List<NewOrderDetails> newOrderDetailses, OrderManageScreen orderManageScreen) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        utility = Utility.getInstance(activity);

        // The ServerRequest instance is obtained once here and used for both accept and reject
        // requests.
        serverRequest = ServerRequest.getInstance(this.activity);

        this.orderManageScreen = orderManageScreen;

    }

    @Override
    public int getCount() {
        return newOrderDetailses.size();
    }

    @Override
    public Object getItem(int position) {
        return newOrderDetailses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // Recycled rows keep earlier listeners, so each one is replaced below with a handler bound
        // to the current position.
        if (row == null) {
            row = inflater.inflate(R.layout.fragment_neworder, null);

        }

        newOrderBackground = row
                .findViewById(R.id.newOrderBackground);

        customerNameTextView = row
                .findViewById(R.id.customerNameTextView);
        orderNoTextView = row.findViewById(R.id.orderNoTextView);
        customerMobileTextView = row
                .findViewById(R.id.customerMobileTextView);
        orderDetailsTextView = row
                .findViewById(R.id.orderDetailsTextView);
        orderTypeTextView = row
                .findViewById(R.id.orderTypeTextView);
        timeTextView = row.findViewById(R.id.timeTextView);

        callButton = row.findViewById(R.id.callButton);
        acceptOrderButton = row.findViewById(R.id.acceptOrderButton);
        rejectOrderButton = row.findViewById(R.id.rejectOrderButton);

        customerNameTextView.setText(newOrderDetailses.get(position).getCusName().trim());
        orderNoTextView.setText(newOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(newOrderDetailses.get(position).getCusMoblie());
        orderTypeTextView.setText(newOrderDetailses.get(position).getOrderType());

        String ordervalue = "<b> " + activity.getResources().getString(R.string.currency) + " " + newOrderDetailses.get(position).getTotalAmount() + " </b> ",
                paymentStatus;
        if (newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("COD")) {
            paymentStatus = "<font color='#d25951'> - COD </font>";
        } else if (newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("Wallet")) {
            paymentStatus = "<font color='#55DC71'> - Wallet </font>";
        } else {
            paymentStatus = "<font color='#55DC71'> - PAID </font>";
        }
        orderDetailsTextView.setText(Html.fromHtml(ordervalue + paymentStatus));

        // For scheduled orders, the order date is split on whitespace and the second token is
        // shown, so a value like '<date> <time>' displays just the time; a value with no
        // whitespace throws ArrayIndexOutOfBoundsException.
        if (newOrderDetailses.get(position).getAssoonas().equalsIgnoreCase("NOW"))
            timeTextView.setText("ASAP");
        else {
            String dateTime[] = newOrderDetailses.get(position).getOrderDate().split("\\s");
            timeTextView.setText(dateTime[1]);
        }


        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time; the call starts only if CALL_PHONE is already
                // granted, and otherwise nothing happens.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + newOrderDetailses.get(position).getCusMoblie()));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    activity.startActivity(callIntent);
            }
        });

        acceptOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept sends no reason: the map carries action orderStatusChange, the order id,
                // status Accept and an empty cancel_reason. The progress dialog shown here stays
                // up until onSuccess or onFailure hides it.
                if (utility.CheckInternet()) {

                    orderStatusChange = "Accept";

                    Map<String, String> param = new HashMap<String, String>();
                    param.put("action", "orderStatusChange");
                    param.put("order_id", newOrderDetailses.get(position).getOrderID());
                    param.put("status", orderStatusChange);
                    param.put("cancel_reason", "");

                    utility.showProgressDialog();
                    serverRequest.createRequest(NewOrdersDataAdapter.this, param,
                            RequestID.REQ_ORDER_STATUS_CHANGE);
                } else
                    utility.noInternetAlertDialog();
            }
        });

        rejectOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCancelDialog(newOrderDetailses.get(position).getOrderID());
            }
        });

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the accept and reject paths, an exception here is only logged, with no
                // toast.
                try {
                    if (utility.CheckInternet()) {
                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid", newOrderDetailses.get(position).getOrderID());
                        intent.putExtra("orderno", newOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen", "newOrder");
                        intent.putExtra("status", "new");
                        activity.startActivity(intent);
                    } else
                        utility.noInternetAlertDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return row;
    }


    /**
     * Opens a reject dialog for the given order id, which the submit handler captures. Cancel just
     * closes the dialog; submit checks the reason before sending any request.
     */
    public void ShowCancelDialog(final String ID) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);
        dialog.show();


        Button cancel = dialog.findViewById(R.id.cancel);
        Button submit = dialog.findViewById(R.id.submit);
        final EditText reason = dialog.findViewById(R.id.reason);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderStatusChange = "failed";

                cancelResaon = reason.getText().toString().trim();
                // A reason that is empty after trimming keeps the dialog open with a toast, and no
                // request is sent.
                if (cancelResaon.equals("")) {
                    utility.toast("Please enter your cancel reason");
                } else {
                    // Without a connection the dialog stays open and the no-internet dialog
                    // appears, so the typed reason is kept for another try.
                    if (utility.CheckInternet()) {
                        dialog.cancel();

                        orderStatusChange = "failed";

                        Map<String, String> param = new HashMap<String, String>();
                        param.put("action", "orderStatusChange");
                        param.put("order_id", ID);
                        param.put("status", orderStatusChange);
                        param.put("cancel_reason", cancelResaon);

                        utility.showProgressDialog();
                        serverRequest.createRequest(NewOrdersDataAdapter.this, param,
                                RequestID.REQ_ORDER_STATUS_CHANGE);
                    } else
                        utility.noInternetAlertDialog();
                }
            }
        });
    }


    /**
     * Runs for any request id, so every successful response is treated as a status change: the
     * progress dialog closes, a toast confirms and OrderManageScreen is told to refresh through
     * stausChangeToRefresh.
     */
    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        orderManageScreen.stausChangeToRefresh();
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        // On failure the server's error text is shown as a toast and the lists are left as they
        // are.
        utility.hideProgressDialog();
        utility.toast(error);
    }

}
