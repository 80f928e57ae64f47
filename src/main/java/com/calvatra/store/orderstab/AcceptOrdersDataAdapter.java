/*
 * Binds each processing order in the list to a row of the accepted-orders list, showing customer,
 * order number, phone, order type, amount with a payment label and delivery time. Each getView
 * call finds the row's views, stores them in the shared view fields and fills them, then attaches
 * click handlers that read the list entry at click time. A call button dials the customer, a
 * driver button opens DriverListScreen for delivery orders still waiting for a driver, and a click
 * on the whole row opens OrderDetailsScreen with a status extra derived from order type and
 * status.
 */
package com.calvatra.store.orderstab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.common.Utility;
import com.calvatra.store.model.ProcessingOrderDetails;
import com.calvatra.store.service.ServerRequest;

import java.util.List;

public class AcceptOrdersDataAdapter extends BaseAdapter {
    Activity activity;
    List<ProcessingOrderDetails> processingOrderDetailses;

    /**
     * These fields are reassigned on every getView call, so they hold the views of the row bound
     * last; the click handlers read order data from the list instead.
     */
    TextView customerNameTextView, customerMobileTextView, orderNoTextView,
            timeTextView, orderTypeTextView, orderDetailsTextView;

    TextView callButton, assignDriverButton;
    ServerRequest serverRequest;
    Utility utility;

    LinearLayout newOrderBackground;

    public AcceptOrdersDataAdapter(Activity activity,
                                   List<ProcessingOrderDetails> processingOrderDetailses) {
        this.activity = activity;
        this.processingOrderDetailses = processingOrderDetailses;
        utility = Utility.getInstance(activity);

    }

    @Override
    public int getCount() {
        return processingOrderDetailses.size();
    }

    @Override
    public Object getItem(int position) {
        return processingOrderDetailses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so positions, not ids, identify rows.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View row, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // Reuses a recycled row when one is supplied; since such a row keeps its earlier
        // background, text, enabled state and listeners, each of these is set again below.
        if (row == null) {
            row = inflater.inflate(R.layout.fragment_acceptorder, null);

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
        assignDriverButton = row.findViewById(R.id.assignDriverButton);

        customerNameTextView.setText(processingOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(processingOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(processingOrderDetailses.get(position).getPhone());
        orderTypeTextView.setText(processingOrderDetailses.get(position).getOrderType());

        // Puts the currency string and amount in bold, then adds a colored payment label: COD and
        // Wallet match ignoring case, and any other payment type shows PAID. For example, amount
        // 250 with type wallet renders bold '<currency> 250' then ' - Wallet'.
        String ordervalue = "<b> " + activity.getResources().getString(R.string.currency) + " " + processingOrderDetailses.get(position).getTotalAmount() + " </b> ",
                paymentStatus;
        if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("COD")) {
            paymentStatus = "<font color='#d25951'> - COD </font>";
        } else if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("Wallet")) {
            paymentStatus = "<font color='#55DC71'> - Wallet </font>";
        } else {
            paymentStatus = "<font color='#55DC71'> - PAID </font>";
        }
        orderDetailsTextView.setText(Html.fromHtml(ordervalue + paymentStatus));

        // A flag of NOW in any case shows ASAP; anything else shows the stored delivery time
        // unchanged.
        if (processingOrderDetailses.get(position).getAssoonas().equalsIgnoreCase("NOW"))
            timeTextView.setText("ASAP");
        else
            timeTextView.setText(processingOrderDetailses.get(position).getDeliverytime());

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read from the list at click time. The call starts only if
                // CALL_PHONE is already granted; otherwise the click does nothing and no
                // permission is requested.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + processingOrderDetailses.get(position).getPhone()));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    activity.startActivity(callIntent);
            }
        });

        // Only delivery orders wait for a driver: Accepted gets a white border and an enabled
        // Assign Driver button, while Driver Accepted and Waiting both show the driver name, a
        // yellow border and a disabled button. Every other case, including all non-delivery
        // orders, clears the border and shows a disabled Picked Up.
        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));
            assignDriverButton.setText("Assign Driver");
            assignDriverButton.setEnabled(true);
        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            assignDriverButton.setText(processingOrderDetailses.get(position).getDeriverName());
            assignDriverButton.setEnabled(false);
        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            assignDriverButton.setText(processingOrderDetailses.get(position).getDeriverName());
            assignDriverButton.setEnabled(false);
        } else {
            newOrderBackground.setBackground(null);
            assignDriverButton.setText("Picked Up");
            assignDriverButton.setEnabled(false);
        }

        // Set on every row, but a disabled view does not deliver clicks, so only accepted delivery
        // orders reach DriverListScreen, which receives the order id and number.
        assignDriverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DriverListScreen.class);
                intent.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                intent.putExtra("order_no", processingOrderDetailses.get(position).getOrderNumber());
                activity.startActivity(intent);
            }
        });

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Details open only when Utility reports a connection; otherwise its
                    // no-internet dialog is shown, and any exception is logged and reported with a
                    // generic toast.
                    if (utility.CheckInternet()) {
                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                        intent.putExtra("orderno", processingOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen", "acceptOrder");
                        // Delivery plus Accepted sends AssignDriver; every other delivery status
                        // sends Driver, since the Driver Accepted and Waiting tests give the same
                        // value as the plain delivery test; non-delivery orders send PickedUp.
                        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted"))
                            intent.putExtra("status", "AssignDriver");
                        else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted"))
                            intent.putExtra("status", "Driver");
                        else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting"))
                            intent.putExtra("status", "Driver");
                        else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery"))
                            intent.putExtra("status", "Driver");
                        else
                            intent.putExtra("status", "PickedUp");

                        activity.startActivity(intent);
                    } else
                        utility.noInternetAlertDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }
            }
        });
        return row;
    }
}
