/*
 * Fills each row of the delivered-orders list from a DeliveryOrderDetails entry: customer name,
 * order number, phone, order type, amount with a payment label, time, and either the driver's name
 * or Picked Up. Views are looked up again on every getView call and stored in shared fields. A
 * click on the whole row opens OrderDetailsScreen for that order in deliveryOrder mode and expects
 * a result back.
 */
package com.calvatra.store.orderstab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.common.Utility;
import com.calvatra.store.model.DeliveryOrderDetails;

import java.util.List;

public class DeliveredOrdersDataAdapter extends BaseAdapter {
    Activity activity;
    List<DeliveryOrderDetails> deliveryOrderDetailses;

    TextView customerNameTextView, customerMobileTextView, orderNoTextView,
            timeTextView, orderTypeTextView, orderDetailsTextView;

    TextView assignDriverButton;

    Utility utility;

    LinearLayout newOrderBackground;

    public DeliveredOrdersDataAdapter(Activity activity,
                                   List<DeliveryOrderDetails> deliveryOrderDetailses) {
        this.activity = activity;
        this.deliveryOrderDetailses = deliveryOrderDetailses;
        utility = Utility.getInstance(activity);

    }

    @Override
    public int getCount() {
        return deliveryOrderDetailses.size();
    }

    @Override
    public Object getItem(int position) {
        return deliveryOrderDetailses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must rely on positions.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View row, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // Recycled rows are reused, and every text is set on each call so no value from an earlier
        // order stays behind.
        if (row == null) {
            row = inflater.inflate(R.layout.fragment_deliveredorder, null);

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

        assignDriverButton = row.findViewById(R.id.assignDriverButton);

        customerNameTextView.setText(deliveryOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(deliveryOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(deliveryOrderDetailses.get(position).getPhone());
        orderTypeTextView.setText(deliveryOrderDetailses.get(position).getOrderType());

        // Uses the same amount markup as the other order lists: bold currency and amount, then a
        // colored label of COD, Wallet or, for any other payment type, PAID.
        String ordervalue = "<b> " + activity.getResources().getString(R.string.currency) + " " + deliveryOrderDetailses.get(position).getTotalAmount() + " </b> ",
                paymentStatus;
        if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("COD")) {
            paymentStatus = "<font color='#d25951'> - COD </font>";
        } else if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("Wallet")) {
            paymentStatus = "<font color='#55DC71'> - Wallet </font>";
        } else {
            paymentStatus = "<font color='#55DC71'> - PAID </font>";
        }
        orderDetailsTextView.setText(Html.fromHtml(ordervalue + paymentStatus));

        // Matches Now ignoring case, so NOW also shows ASAP; other values show the stored delivery
        // time.
        if (deliveryOrderDetailses.get(position).getAssoonas().equalsIgnoreCase("Now"))
            timeTextView.setText("ASAP");
        else
            timeTextView.setText(deliveryOrderDetailses.get(position).getDeliverytime());

        // Delivery orders show the driver name in this text view and all other order types show
        // Picked Up; its enabled state and listener are not touched here.
        if (deliveryOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {
            assignDriverButton.setText(deliveryOrderDetailses.get(position).getDeriverName());
        } else {
            assignDriverButton.setText("Picked Up");
        }

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens details only with a connection; otherwise the no-internet dialog from
                    // Utility appears, and an exception is logged and reported with a generic
                    // toast.
                    if (utility.CheckInternet()) {
                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid", deliveryOrderDetailses.get(position).getOrderId());
                        intent.putExtra("orderno", deliveryOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen", "deliveryOrder");
                        intent.putExtra("status", "deliveryOrder");

                        // Started for a result with request code 1, so the hosting activity's
                        // onActivityResult receives the details screen's outcome under that code.
                        activity.startActivityForResult(intent, 1);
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
