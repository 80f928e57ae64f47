/*
 * Shows a store's orders in three tabs (new, accepted and delivered). Each tab is filled by
 * posting an action name and the logged-in user id to Contents.Server_url and parsing the JSON
 * reply into a list adapter. The radio group, the home screen's refresh icon, a local broadcast on
 * "com.update.ui", onResume and stausChangeToRefresh all start one of three AsyncTasks. Before
 * starting it, each sets currentTab and the static Utility.lastTab, so the next resume or
 * broadcast reopens the same tab. Each task shows a progress dialog, fetches and parses on a
 * background thread, then on the UI thread shows either the list or the error image and text.
 */
package com.calvatra.store.orderstab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.base.BaseFragment;
import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.common.Contents;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.common.Utility;
import com.calvatra.store.model.DeliveryOrderDetails;
import com.calvatra.store.model.NewOrderDetails;
import com.calvatra.store.model.ProcessingOrderDetails;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManageScreen extends BaseFragment {

    RadioGroup tabRadioGroup;
    RadioButton newOrderButton, processingOrderButton, deliveryOrderButton;
    ListView orderListView;
    ImageView errorImageView;
    TextView errorTextView, pickupOrdersTextView, deliveredOrdersTextView, todaySaleTextView;
    LinearLayout totalSaleLayout;

    BroadcastReceiver broadcastReceiver;
    Utility utility;
    LoginSession loginSession;
    /**
     * Built once in onCreateView and shared by all three fetch tasks, so every request goes
     * through the same client.
     */
    OkHttpClient client = null;
    int newOrderSuccess, acceptOrderSuccess, deliveredOrderSuccess;
    /**
     * Written by the delivered-orders task while it parses and copied into the summary text views
     * only when that reply reports success. Values from an earlier run stay here until a later
     * reply overwrites them.
     */
    String pickupOrders = "", deliveryOrders = "", totalSales = "";

    /**
     * Reassigned to a new object for each parsed row before it is added, so list entries are
     * distinct objects even though this one field is reused.
     */
    NewOrderDetails newOrderDetails;
    List<NewOrderDetails> newOrderDetailsList;

    ProcessingOrderDetails processingOrderDetails;
    List<ProcessingOrderDetails> processingOrderDetailsList;

    DeliveryOrderDetails deliveryOrderDetails;
    List<DeliveryOrderDetails> deliveryOrderDetailsList;

    BaseHomeScreen baseHomeScreen;

    /**
     * Holds "New", "Accept" or "Deliver" for the tab whose fetch was last started. It is matched
     * case-insensitively against those labels, while Utility.lastTab uses the lowercase names
     * "new", "accept" and "delivered" for the same tabs.
     */
    String currentTab = "New";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.new_order_manage_screen, container, false);

        // Both helpers are fetched as per-activity singletons. Utility's lastTab is static, so
        // utility.lastTab and Utility.lastTab below name the same value, shared with any other
        // code using Utility.
        loginSession = LoginSession.getInstance(getActivity());
        utility = Utility.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();

        tabRadioGroup = rootView.findViewById(R.id.tabRadioGroup);
        newOrderButton = rootView.findViewById(R.id.newOrderButton);
        processingOrderButton = rootView.findViewById(R.id.processingOrderButton);
        deliveryOrderButton = rootView.findViewById(R.id.deliveryOrderButton);
        orderListView = rootView.findViewById(R.id.orderListView);
        errorImageView = rootView.findViewById(R.id.errorImageView);
        errorTextView = rootView.findViewById(R.id.errorTextView);
        totalSaleLayout = rootView.findViewById(R.id.totalSaleLayout);
        pickupOrdersTextView = rootView.findViewById(R.id.pickupOrdersTextView);
        deliveredOrdersTextView = rootView.findViewById(R.id.deliveredOrdersTextView);
        todaySaleTextView = rootView.findViewById(R.id.todaySaleTextView);

        Log.e("USer_id", "USer_id" + loginSession.getuserid());

        client = new OkHttpClient();

        // Unlike the radio listener, this has no same-tab guard, so each tap refetches whichever
        // tab currentTab names. The assignments rewrite the values already there and keep lastTab
        // in step with currentTab.
        baseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentTab.equalsIgnoreCase("New")) {
                    utility.lastTab = "new";
                    currentTab = "New";
                    if (checkInternet()) {
                        new GET_NEW_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                } else if (currentTab.equalsIgnoreCase("Accept")) {
                    utility.lastTab = "accept";
                    currentTab = "Accept";
                    if (checkInternet()) {
                        new GET_PROCESSING_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                } else if (currentTab.equalsIgnoreCase("Deliver")) {
                    utility.lastTab = "delivered";
                    currentTab = "Deliver";
                    if (checkInternet()) {
                        new GET_DELIVERED_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                }

            }
        });

        // The guard skips the fetch when the checked button already matches currentTab. This is
        // why code that sets currentTab before calling setChecked(true) does not start a second,
        // duplicate task when the group fires this listener.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (checkedId) {
                    case R.id.newOrderButton:
                        if (!currentTab.equalsIgnoreCase("New")) {
                            utility.lastTab = "new";
                            currentTab = "New";
                            if (checkInternet()) {
                                new GET_NEW_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }

                        }
                        break;
                    case R.id.processingOrderButton:
                        if (!currentTab.equalsIgnoreCase("Accept")) {
                            utility.lastTab = "accept";
                            currentTab = "Accept";

                            if (checkInternet()) {
                                new GET_PROCESSING_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                    case R.id.deliveryOrderButton:
                        if (!currentTab.equalsIgnoreCase("Deliver")) {
                            utility.lastTab = "delivered";
                            currentTab = "Deliver";

                            if (checkInternet()) {
                                new GET_DELIVERED_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                }

            }
        });

        // Reacts only while registered, that is between onResume and onStop. It reloads the tab
        // recorded in Utility.lastTab rather than the one in currentTab.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to false when the extra is absent, so a broadcast without "update" set
                // to true changes nothing.
                boolean check_update = intent.getBooleanExtra("update", false);

                if (check_update) {
                    if (utility.lastTab.equalsIgnoreCase("new")) {
                        utility.lastTab = "new";
                        currentTab = "New";
                        // currentTab is set first, so the check-change listener sees the same tab
                        // and does not launch another fetch alongside the one below.
                        newOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_NEW_ORDERS_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    } else if (utility.lastTab.equalsIgnoreCase("accept")) {
                        utility.lastTab = "accept";
                        currentTab = "Accept";
                        processingOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_PROCESSING_ORDERS_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    } else if (utility.lastTab.equalsIgnoreCase("delivered")) {
                        utility.lastTab = "delivered";
                        currentTab = "Deliver";
                        deliveryOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_DELIVERED_ORDERS_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    } else if (utility.lastTab.equalsIgnoreCase("000")) {
                        currentTab = "New";
                        newOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_NEW_ORDERS_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    }
                }
            }
        };

        return rootView;
    }

    /**
     * Forces the New tab's list to reload and records it as the last tab. It does not touch the
     * radio buttons, so the checked button is whatever was checked before.
     */
    public void stausChangeToRefresh() {
        utility.lastTab = "new";
        currentTab = "New";
        if (checkInternet()) {
            new GET_NEW_ORDERS_RESPONSE().execute();
        } else {
            noInternetAlertDialog();
        }
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onStop keeps the receiver active only while the
        // fragment is visible. A broadcast sent while it is stopped is not delivered to it.
        super.onResume();
        Utility.getInstance(getActivity());
        // Static flag that is true from this point until onStop or onDestroy clears it.
        Utility.update_check = true;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("com.update.ui"));

        Log.e("utility.lastTab", "" + Utility.lastTab);

        // Reopens the tab saved in Utility.lastTab, so returning to the screen shows the same list
        // as before and refetches it. As in the receiver, currentTab is set before setChecked so
        // the radio listener's guard prevents a second fetch.
        if (Utility.lastTab.equalsIgnoreCase("new")) {
            Utility.lastTab = "new";
            currentTab = "New";
            newOrderButton.setChecked(true);
            if (checkInternet()) {
                new GET_NEW_ORDERS_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }

        } else if (Utility.lastTab.equalsIgnoreCase("accept")) {
            Utility.lastTab = "accept";
            currentTab = "Accept";
            processingOrderButton.setChecked(true);
            if (checkInternet()) {
                new GET_PROCESSING_ORDERS_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }
        } else if (Utility.lastTab.equalsIgnoreCase("delivered")) {
            Utility.lastTab = "delivered";
            currentTab = "Deliver";
            deliveryOrderButton.setChecked(true);
            if (checkInternet()) {
                new GET_DELIVERED_ORDERS_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }
        } else if (Utility.lastTab.equalsIgnoreCase("000")) {
            currentTab = "New";
            newOrderButton.setChecked(true);
            if (checkInternet()) {
                new GET_NEW_ORDERS_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Utility.update_check = false;
        // Pairs with the registration in onResume. Each resume registers the receiver again, so
        // each stop must remove it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here as well as in onStop, so the flag ends false however the fragment goes
        // away.
        Utility.update_check = false;
    }

    /**
     * Loads the New tab. It posts action "pendingList" with the user id and binds the parsed rows
     * to a NewOrdersDataAdapter. Its flag starts at 0 for each run, so a run that throws before
     * reading "success" shows the error views.
     */
    private class GET_NEW_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {

        // Each run keeps its own flag and rows, so a run still working when refresh starts another
        // neither adds to the newer run's list nor leaves it an earlier run's success.
        int newOrderSuccess;
        List<NewOrderDetails> newOrderDetailsList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. Each outcome in onPostExecute hides
            // this dialog again.
            showProgressDialog();
            // A fresh list per run means rows from an earlier reply never carry into this one.
            newOrderDetailsList = new ArrayList<>();
            newOrderDetailsList.clear();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                RequestBody formBody = new FormBody.Builder()
                        .add("action", "pendingList")
                        .add("user_id", loginSession.getuserid())
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody)
                        .build();

                // Blocks the background thread until the reply arrives. A network or I/O failure
                // thrown here skips parsing and goes to the outer catch, leaving newOrderSuccess
                // at 0.
                Response RESPONSE = client.newCall(request).execute();
                String response = RESPONSE.body().string();
                Log.e("Order_response", response);

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // Read before the list. Any value other than 1 leaves the list empty and
                        // makes onPostExecute show the error image and text.
                        newOrderSuccess = jsonObject.getInt("success");
                        if (newOrderSuccess == 1) {

                            JSONArray jsonArray = jsonObject.getJSONArray("pendinglist");
                            // A success reply with an empty or absent "pendinglist" gives an empty
                            // adapter, not the error views. An absent key throws JSONException
                            // first, after the flag is already 1.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    newOrderDetails = new NewOrderDetails();
                                    // getString throws if a key is missing. For example, if the
                                    // third of five rows lacks "assoonas", rows one and two are
                                    // already added and the catch below ends parsing, so two
                                    // orders are shown under a success flag of 1.
                                    newOrderDetails.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    newOrderDetails.setOrderNumber(jsonArray.getJSONObject(i).getString("orderId"));
                                    newOrderDetails.setCusName(jsonArray.getJSONObject(i).getString("name"));
                                    newOrderDetails.setOrderDate(jsonArray.getJSONObject(i).getString("date"));
                                    newOrderDetails.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    newOrderDetails.setCusMoblie(jsonArray.getJSONObject(i).getString("phonenumber"));
                                    newOrderDetails.setTimeSolt(jsonArray.getJSONObject(i).getString("deliverytime"));
                                    newOrderDetails.setTotalAmount(jsonArray.getJSONObject(i).getString("totalAmount"));
                                    newOrderDetails.setPaymentMethod(jsonArray.getJSONObject(i).getString("paymentMethod"));
                                    newOrderDetails.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    newOrderDetails.setAssoonas(jsonArray.getJSONObject(i).getString("assoonas"));
                                    newOrderDetailsList.add(newOrderDetails);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground returns. A new adapter is set on each run
            // rather than updating the old one, so the list shows only this run's rows.
            if (newOrderSuccess == 1) {
                // This is the only adapter given the fragment itself, alongside the activity and
                // rows.
                NewOrdersDataAdapter newOrdersDataAdapter = new NewOrdersDataAdapter(getActivity(), newOrderDetailsList, OrderManageScreen.this);
                orderListView.setAdapter(newOrdersDataAdapter);
                newOrdersDataAdapter.notifyDataSetChanged();

                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                // The sales summary belongs only to the delivered tab, so both outcomes here hide
                // it.
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            } else {
                orderListView.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Loads the accepted-orders tab by posting action "acceptList". It follows the same run-local
     * flag and list pattern and the same partial-parse behaviour as the new-orders task.
     */
    private class GET_PROCESSING_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {

        int acceptOrderSuccess;
        List<ProcessingOrderDetails> processingOrderDetailsList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            processingOrderDetailsList = new ArrayList<>();
            processingOrderDetailsList.clear();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                RequestBody formBody = new FormBody.Builder()
                        .add("action", "acceptList")
                        .add("user_id", loginSession.getuserid())
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody)
                        .build();

                Response RESPONSE = client.newCall(request).execute();
                String response = RESPONSE.body().string();
                Log.e("Order_response", response);

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // A reply whose "success" is not 1, or that throws before this line,
                        // leaves acceptOrderSuccess at 0 and the error views shown.
                        acceptOrderSuccess = jsonObject.getInt("success");
                        if (acceptOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("acceptList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Fourteen fields are read per row. A row missing any of them
                                    // stops the loop there, keeping the rows added before it.
                                    processingOrderDetails = new ProcessingOrderDetails();
                                    processingOrderDetails.setOrderId(jsonArray.getJSONObject(i).getString("id"));
                                    processingOrderDetails.setOrderNumber(jsonArray.getJSONObject(i).getString("orderId"));
                                    processingOrderDetails.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    processingOrderDetails.setUsername(jsonArray.getJSONObject(i).getString("username"));
                                    processingOrderDetails.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                                    processingOrderDetails.setDate(jsonArray.getJSONObject(i).getString("date"));
                                    processingOrderDetails.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    processingOrderDetails.setDeliverytime(jsonArray.getJSONObject(i).getString("deliverytime"));
                                    processingOrderDetails.setAssoonas(jsonArray.getJSONObject(i).getString("assoonas"));
                                    processingOrderDetails.setDeriverId(jsonArray.getJSONObject(i).getString("deriverId"));
                                    processingOrderDetails.setDeriverName(jsonArray.getJSONObject(i).getString("deriverName"));
                                    processingOrderDetails.setTotalAmount(jsonArray.getJSONObject(i).getString("totalAmount"));
                                    processingOrderDetails.setPaymentMethod(jsonArray.getJSONObject(i).getString("paymentMethod"));
                                    processingOrderDetails.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    processingOrderDetailsList.add(processingOrderDetails);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (acceptOrderSuccess == 1) {
                // Given only the activity and the rows, unlike the new-orders adapter.
                AcceptOrdersDataAdapter acceptOrdersDataAdapter = new AcceptOrdersDataAdapter(getActivity(), processingOrderDetailsList);
                orderListView.setAdapter(acceptOrdersDataAdapter);
                acceptOrdersDataAdapter.notifyDataSetChanged();

                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            } else {
                orderListView.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Loads the delivered tab by posting action "deliverList". Besides the order rows, it reads
     * three summary values into the outer fields and shows the total-sale layout on both outcomes.
     */
    private class GET_DELIVERED_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {

        int deliveredOrderSuccess;
        List<DeliveryOrderDetails> deliveryOrderDetailsList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            deliveryOrderDetailsList = new ArrayList<>();
            deliveryOrderDetailsList.clear();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                RequestBody formBody = new FormBody.Builder()
                        .add("action", "deliverList")
                        .add("user_id", loginSession.getuserid())
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody)
                        .build();

                Response RESPONSE = client.newCall(request).execute();
                String response = RESPONSE.body().string();
                Log.e("Order_response", response);

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // The three summary values are read before "success". If any is missing,
                        // the JSONException skips the success read, so deliveredOrderSuccess stays
                        // 0 and the error views are shown even when the order list is present.
                        pickupOrders = jsonObject.getString("pickupOrders");
                        deliveryOrders = jsonObject.getString("deliveryOrders");
                        totalSales = jsonObject.getString("totalSales");
                        deliveredOrderSuccess = jsonObject.getInt("success");
                        if (deliveredOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("acceptList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Same per-row pattern as the accepted list. The driver name
                                    // is read from "driverName" into setDeriverName.
                                    deliveryOrderDetails = new DeliveryOrderDetails();
                                    deliveryOrderDetails.setOrderId(jsonArray.getJSONObject(i).getString("id"));
                                    deliveryOrderDetails.setOrderNumber(jsonArray.getJSONObject(i).getString("orderId"));
                                    deliveryOrderDetails.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    deliveryOrderDetails.setUsername(jsonArray.getJSONObject(i).getString("username"));
                                    deliveryOrderDetails.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                                    deliveryOrderDetails.setDate(jsonArray.getJSONObject(i).getString("date"));
                                    deliveryOrderDetails.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    deliveryOrderDetails.setDeliverytime(jsonArray.getJSONObject(i).getString("deliverytime"));
                                    deliveryOrderDetails.setAssoonas(jsonArray.getJSONObject(i).getString("assoonas"));
                                    deliveryOrderDetails.setDeriverId(jsonArray.getJSONObject(i).getString("deriverId"));
                                    deliveryOrderDetails.setDeriverName(jsonArray.getJSONObject(i).getString("driverName"));
                                    deliveryOrderDetails.setTotalAmount(jsonArray.getJSONObject(i).getString("totalAmount"));
                                    deliveryOrderDetails.setPaymentMethod(jsonArray.getJSONObject(i).getString("paymentMethod"));
                                    deliveryOrderDetails.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    deliveryOrderDetailsList.add(deliveryOrderDetails);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only here are the summary texts updated, from the values parsed in doInBackground.
            if (deliveredOrderSuccess == 1) {
                pickupOrdersTextView.setText(pickupOrders);
                deliveredOrdersTextView.setText(deliveryOrders);
                todaySaleTextView.setText(totalSales);
                DeliveredOrdersDataAdapter deliveredOrdersDataAdapter = new DeliveredOrdersDataAdapter(getActivity(), deliveryOrderDetailsList);
                orderListView.setAdapter(deliveredOrdersDataAdapter);
                deliveredOrdersDataAdapter.notifyDataSetChanged();

                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
            } else {
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
                totalSaleLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
            }
        }
    }

}
