/*
 * Lists completed orders as rows, reading straight from the list given to the constructor. Each
 * row shows the order number, the grand total prefixed with the currency, the order type and the
 * payment type. getCount and getView index that list directly, so the adapter shows whatever the
 * list holds when it is bound. Tapping a row opens OrderDetailsScreen for that order, marked as
 * coming from history with completed status.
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

public class DayFilterOrderAdapter extends BaseAdapter
{
    ArrayList<CompleteOrders> completeOrderses;
    Activity activity;


    public DayFilterOrderAdapter(Activity activity,ArrayList<CompleteOrders> completeOrderses)
    {
        this.activity = activity;
        this.completeOrderses = completeOrderses;
    }

    @Override
    public int getCount()
    {
        return completeOrderses.size();
    }

    @Override
    public Object getItem(int i)
    {
        return completeOrderses.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Reuses a recycled row view when the list passes one, inflating the layout only when none
        // is available.
        if(convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.completed_order_custom, null);
        }

        TextView orderno = convertView.findViewById(R.id.orderid);
        TextView order_price = convertView.findViewById(R.id.order_price);
        TextView orderType = convertView.findViewById(R.id.orderType);
        TextView paymentType = convertView.findViewById(R.id.paymentType);

        orderno.setText(completeOrderses.get(position).getOrderNo());
        // For example, a grand total of 12.50 shows as the currency string, a space, then 12.50.
        order_price.setText(activity.getResources().getString(R.string.currency)+" "+completeOrderses.get(position).getGrandTotal());
        orderType.setText(completeOrderses.get(position).getOrderType());
        paymentType.setText(completeOrderses.get(position).getPaymentType());

        // The listener is set again on every bind, so a recycled view opens the order at its
        // current position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(activity, OrderDetailsScreen.class);
                intent.putExtra("orderid", completeOrderses.get(position).getOrderID());
                intent.putExtra("orderno",completeOrderses.get(position).getOrderNo());
                intent.putExtra("screen", "history");
                intent.putExtra("status", "completed");
                activity.startActivity(intent);
            }
        });

        return convertView;
    }
}
