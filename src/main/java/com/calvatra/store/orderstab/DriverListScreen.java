/*
 * Loads the store's drivers on create and lists their names; tapping a name posts assignDriver for
 * the order from the "orderid" extra, with that driver's id. Both requests go through
 * ServerRequest and come back to onSuccess or onFailure by request id. assignDriverDetailses holds
 * the drivers in the same order as the names shown, which lets a tapped position pick the right
 * driver.
 */
package com.calvatra.store.orderstab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.base.BaseActivity;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.model.AssignDriverDetails;
import com.calvatra.store.model.AssignDriverList;
import com.calvatra.store.service.RequestID;
import com.calvatra.store.service.ServerListener;
import com.calvatra.store.service.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the store's drivers for the order in the "orderid" extra. A tap on a driver assigns it to
 * the order and closes the screen; the Accept tab reloads on resume and shows the driver.
 */
public class DriverListScreen extends BaseActivity implements ServerListener {

    ListView driverListView;
    TextView errorTextView;
    ServerRequest serverRequest;
    LoginSession loginSession;
    String orderId = "", orderNo = "";
    /**
     * Starts empty, and the ListView has no adapter and so no rows until REQUEST_DRIVER_LIST
     * succeeds, so no tap can index it before then.
     */
    List<AssignDriverDetails> assignDriverDetailses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_list_screen);
        showBackArrow();

        driverListView = findViewById(R.id.driverListView);
        errorTextView = findViewById(R.id.errorTextView);

        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        orderNo = intent.getStringExtra("order_no");
        setActionBarTitle("Assign Driver - " + orderNo);

        driverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checkInternet()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "assignDriver");
                    params.put("user_id", loginSession.getuserid());
                    params.put("order_id", orderId);
                    // position indexes the names adapter, which is built from this list in the
                    // same order, so a tap on the third name sends the id of the third
                    // AssignDriverDetails.
                    params.put("driver_id", assignDriverDetailses.get(position).getDriverId());
                    showProgressDialog();
                    serverRequest.createRequest(DriverListScreen.this, params, RequestID.REQUEST_DRIVER_ASSIGN);
                } else {
                    noInternetAlertDialog();
                }
            }
        });

        // The list request runs once, in onCreate; after a failed or offline load the screen stays
        // empty until it is opened again.
        if (checkInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "driverList");
            params.put("user_id", loginSession.getuserid());
            showProgressDialog();
            serverRequest.createRequest(this, params, RequestID.REQUEST_DRIVER_LIST);
        } else {
            noInternetAlertDialog();
        }
    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        hideProgressDialog();
        switch (requestID) {
            case REQUEST_DRIVER_LIST:
                // The model list replaces the field before the adapter is set, keeping the two in
                // step for the click listener.
                assignDriverDetailses = ((AssignDriverList) result).driverDetail;
                List<String> driverNames = new ArrayList<>();
                for (AssignDriverDetails assignDriverDetails : assignDriverDetailses) {
                    driverNames.add(assignDriverDetails.getDriverName());
                }
                driverListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, driverNames));
                break;
            case REQUEST_DRIVER_ASSIGN:
                // The assign reply is the server's message string, since REQUEST_DRIVER_ASSIGN
                // falls to ServerRequest's default branch.
                toast(result.toString());
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        hideProgressDialog();
        toast(message);
        // Only a failed list load shows the error text on the page; a failed assignment just
        // toasts and leaves the list in place for another tap.
        if (requestID == RequestID.REQUEST_DRIVER_LIST) {
            errorTextView.setText(message);
            errorTextView.setVisibility(View.VISIBLE);
        }
    }
}
