/*
 * Fills one row per completed order from the given list, using the same row layout as the history
 * list. Each row shows the order number, the order type, the payment type as received, and the
 * currency text followed by a space and the grand total. Rows look up their order by position in
 * the constructor's list. A tap opens the order's detail screen as a completed order reached from
 * history.
 */
package com.calvatra.store.historytab;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.model.CompleteOrders;
import com.calvatra.store.orderstab.OrderDetailsScreen;

import java.util.ArrayList;

public class YesterDayOrderAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<CompleteOrders> completeOrderses;

    public YesterDayOrderAdapter(Activity activity, ArrayList<CompleteOrders> completeOrderses) {
        this.activity = activity;
        this.completeOrderses = completeOrderses;
    }

    @Override
    public int getCount() {
        return completeOrderses.size();
    }

    @Override
    public Object getItem(int i) {
        return completeOrderses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Each row reports ID 0, so the ID never tells orders apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Reused rows keep their views, but every bind overwrites all four texts and the click
        // listener, so the previous order leaves no trace.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.completed_order_custom, null);
        }

        TextView orderno = convertView.findViewById(R.id.orderid);
        TextView order_price = convertView.findViewById(R.id.order_price);
        TextView orderType = convertView.findViewById(R.id.orderType);
        TextView paymentType = convertView.findViewById(R.id.paymentType);

        orderno.setText(completeOrderses.get(position).getOrderNo());
        order_price.setText(activity.getResources().getString(R.string.currency) + " " +completeOrderses.get(position).getGrandTotal());
        orderType.setText(completeOrderses.get(position).getOrderType());
        // The payment type is not changed in case or spelling before it is shown.
        paymentType.setText(completeOrderses.get(position).getPaymentType());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OrderDetailsScreen.class);
                intent.putExtra("orderid", completeOrderses.get(position).getOrderID());
                intent.putExtra("orderno", completeOrderses.get(position).getOrderNo());
                intent.putExtra("screen", "history");
                intent.putExtra("status", "completed");
                // The four extras sent to the detail screen are orderid, orderno, screen "history"
                // and status "completed", and the screen is started from the adapter's activity.
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
