/*
 * Shows the signed-in store's completed orders for a chosen period, together with the sum of their
 * grand totals. Every fetch goes through getCompletedOrder, which builds the request from the
 * shared fields action, filter_option, FromDate and ToDate. The setup in onCreateView, the spinner
 * and the refresh icon set a named period (action "DayReport"). The date dialog built by
 * Show_dialog sets a date range (action "DateReport"). The server answers through onSuccess or
 * onFailure, which fill or clear the list, the total label and the error views, and
 * Custom_completed_list turns each order into a row that opens its detail screen.
 */
package com.calvatra.store.historytab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.base.BaseFragment;
import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.common.CountPreferences;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.model.CompleteOrderList;
import com.calvatra.store.model.CompleteOrders;
import com.calvatra.store.orderstab.OrderDetailsScreen;
import com.calvatra.store.service.RequestID;
import com.calvatra.store.service.ServerListener;
import com.calvatra.store.service.ServerRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HistoryFragment extends BaseFragment implements ServerListener {
    TextView res_nametv, counttv;
    Spinner filter_spinner;
    /**
     * filter_option is sent as the sortby value for a period report. From_Date and To_Date hold
     * the dialog field text only for the ok checks; the request itself sends FromDate and ToDate.
     */
    String res_name, resid, filter_option, From_Date, To_Date;
    int date, month, year, fromDate, fromMonth, fromYear, toDate, toMonth, toYear;
    LoginSession login_session;
    CountPreferences count_preferences;
    ServerRequest serverRequest;
    private static ImageView errorImageView;
    private static TextView errorTextView;
    Dialog dialog;
    EditText from, to;
    SimpleDateFormat dateFormatter;
    ListView completedlist;
    Calendar calendar;
    String[] Report_array;
    /**
     * Holds either "DayReport" or "DateReport"; getCompletedOrder compares it case-insensitively
     * to decide which request parameters to add.
     */
    String action;
    ImageView back, date_filter;
    TextView total_price;
    LinearLayout all_layout;
    Custom_completed_list custom_completed_list;
    BaseHomeScreen baseHomeScreen;
    /**
     * Written only by the date pickers, as yyyy-MM-dd text, and empty until a date has been
     * picked.
     */
    String FromDate = "", ToDate = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history_screen, container, false);
        back = rootView.findViewById(R.id.back);
        res_nametv = rootView.findViewById(R.id.resname);
        counttv = rootView.findViewById(R.id.count);
        completedlist = rootView.findViewById(R.id.orderlist);
        filter_spinner = rootView.findViewById(R.id.weeks);
        date_filter = rootView.findViewById(R.id.calender);
        total_price = rootView.findViewById(R.id.Total_price_report);
        all_layout = rootView.findViewById(R.id.All_layout);
        errorImageView = rootView.findViewById(R.id.errorImageView);
        errorTextView = rootView.findViewById(R.id.errorTextView);
        calendar = Calendar.getInstance();
        date = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        login_session = LoginSession.getInstance(getActivity());
        serverRequest = ServerRequest.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();
        res_nametv.setText(login_session.Get_Resname());
        count_preferences = new CountPreferences(getActivity());
        count_preferences.Get_Count();
        // The screen opens on the "Today" period and fetches it at once, before the spinner
        // adapter is even attached.
        filter_option = "Today";
        action = "DayReport";
        if (checkInternet()) {
            getCompletedOrder();
        } else {
            noInternetAlertDialog();
        }
        // Spinner entries come from the Report_array resource, and the chosen entry's text is sent
        // unchanged as sortby, so editing a resource string changes the request.
        Report_array = getResources().getStringArray(R.array.Report_array);
        ArrayAdapter<String> filteradapter = new ArrayAdapter<String>(getActivity(), R.layout.weekly_spinner_textview, Report_array);
        filteradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter_spinner.setAdapter(filteradapter);
        filter_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry is the period the server takes as sortby.
                filter_option = Report_array[position];
                action = "DayReport";
                if (checkInternet()) {
                    getCompletedOrder();
                } else {
                    noInternetAlertDialog();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The home screen's calendar icon and this screen's own calendar icon both open the same
        // date-range dialog.
        baseHomeScreen.calendarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_dialog();
            }
        });

        // Refresh returns to the Today period and fetches it, but leaves the spinner's shown
        // selection as it was.
        baseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_option = "Today";
                action = "DayReport";
                if (checkInternet()) {
                    getCompletedOrder();
                } else {
                    noInternetAlertDialog();
                }
            }
        });

        date_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_dialog();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        return rootView;
    }

    /**
     * Builds a new dialog on every call and stores it in dialog, and rebinds from and to to its
     * fields, so the cancel and ok handlers always act on the latest dialog.
     */
    public void Show_dialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button cancel = dialog.findViewById(R.id.cancel);
        Button ok = dialog.findViewById(R.id.ok);
        ImageView fromDatePicker = dialog.findViewById(R.id.datepicker);
        ImageView toDatePicker = dialog.findViewById(R.id.datepicker1);

        from = dialog.findViewById(R.id.from_date);
        to = dialog.findViewById(R.id.to_date);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker writes the same yyyy-MM-dd text into its field and its request
                // field, which is the form that Convert_Timestamp parses and the server receives.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog fromDatePickerDialog;
                fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        from.setText(dateFormatter.format(newDate.getTime()));
                        FromDate = dateFormatter.format(newDate.getTime());
                    }

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // The picker opens on the date this fragment was created and stops at the current
                // moment, so no future day can be chosen.
                fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                fromDatePickerDialog.show();
            }
        });

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog toDatePickerDialog;
                toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        to.setText(dateFormatter.format(newDate.getTime()));
                        ToDate = dateFormatter.format(newDate.getTime());
                    }

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                toDatePickerDialog.show();
            }
        });

        // The checks run in this order: connection, From filled, To filled, then From not after
        // To. The first check that fails shows its message and leaves the dialog open.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                From_Date = from.getText().toString().trim();
                To_Date = to.getText().toString().trim();
                if (checkInternet()) {
                    if (!From_Date.equals("")) {
                        if (!To_Date.equals("")) {
                            // Both dates parse to local midnight, so the same day on both sides
                            // passes, while a From one day after To is refused with "To date is
                            // invalid".
                            if (Convert_Timestamp(From_Date) <= Convert_Timestamp(To_Date)) {
                                dialog.cancel();
                                // action switches to a date report only once every check has
                                // passed; a later spinner pick or refresh switches it back.
                                action = "DateReport";
                                getCompletedOrder();
                            } else {
                                toast("To date is invalid");
                            }
                        } else {
                            toast("Please enter To date");
                        }
                    } else {
                        toast("Please enter From date");
                    }
                } else {
                    noInternetAlertDialog();
                }
            }
        });
    }


    @Override
    public void onSuccess(Object result, RequestID requestID) {
        // The progress dialog shown by getCompletedOrder is hidden before the switch, whatever the
        // request ID is.
        hideProgressDialog();
        switch (requestID) {
            case REQ_COMPLETED_ORDER_LIST:
                CompleteOrderList completeOrderList = (CompleteOrderList) result;
                ArrayList<CompleteOrders> completeOrderses = completeOrderList.orderDetail;
                Log.e("completeOrderses ", "" + completeOrderses);
                all_layout.setVisibility(View.VISIBLE);
                // Grand totals arrive as strings and are summed as doubles. For example, totals
                // "12.5" and "7.25" add up to 19.75, and the label shows Total =, the currency,
                // then "19.75".
                double tot, Grand_Total = 0.0;
                String total;
                // A total that does not parse as a number ends the loop at that order, so the sum
                // keeps only the orders added before it.
                try {
                    for (CompleteOrders completeOrder : completeOrderses) {
                        tot = Double.parseDouble(completeOrder.getGrandTotal());
                        Grand_Total = Grand_Total + tot;
                        Log.e("Grand Total price is ", "" + Grand_Total);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                total = String.format("%.2f", Grand_Total);
                total_price.setText("Total = " + getResources().getString(R.string.currency) + total);
                Log.w("Converted values ", total);
                // A new adapter is built for each result, which replaces every row from the
                // previous fetch.
                custom_completed_list = new Custom_completed_list(getActivity(), completeOrderses);
                completedlist.setAdapter(custom_completed_list);
                custom_completed_list.notifyDataSetChanged();
                completedlist.refreshDrawableState();
                // Hides the error views that an earlier onFailure may have shown.
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String message, RequestID requestID) {

        // Every failure is shown the same way, whatever the message: the error views appear, the
        // list is emptied and the total goes back to 0.00, so no orders from an earlier period
        // stay on screen.
        hideProgressDialog();
        errorImageView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.VISIBLE);
        completedlist.setAdapter(null);
        total_price.setText("Total = " + getResources().getString(R.string.currency) + "0.00");
    }

    /**
     * Row adapter for the result list. The count, the items and the rows all read the list passed
     * to the constructor, by position, and each item's ID is simply its position.
     */
    public class Custom_completed_list extends BaseAdapter {
        ArrayList<CompleteOrders> CompletedList = null;
        Activity activity;
        ArrayList<CompleteOrders> Completed_OrderList;
        TextView orderno, order_price, orderType, paymentType;


        public Custom_completed_list(Activity activity, ArrayList<CompleteOrders> orderlist) {
            this.activity = activity;
            this.CompletedList = orderlist;
            Completed_OrderList = new ArrayList<>();
            Completed_OrderList.addAll(CompletedList);
        }


        @Override
        public int getCount() {
            return CompletedList.size();
        }

        @Override
        public CompleteOrders getItem(int i) {
            return CompletedList.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Rows are inflated once and then reused. Each bind looks the views up again and
            // overwrites all four texts and the click listener, so nothing from an earlier order
            // carries over.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.completed_order_custom, null);
            }
            orderno = convertView.findViewById(R.id.orderid);
            order_price = convertView.findViewById(R.id.order_price);
            orderType = convertView.findViewById(R.id.orderType);
            paymentType = convertView.findViewById(R.id.paymentType);
            orderType.setText(CompletedList.get(position).getOrderType());
            // The three known payment types are matched in any case and shown in one fixed
            // spelling, so "CARD" or "card" both become "Card"; any other value is shown as
            // received.
            if (CompletedList.get(position).getPaymentType().equalsIgnoreCase("cod")) {
                paymentType.setText("COD");
            } else if (CompletedList.get(position).getPaymentType().equalsIgnoreCase("Wallet")) {
                paymentType.setText("Wallet");
            } else if (CompletedList.get(position).getPaymentType().equalsIgnoreCase("Card")) {
                paymentType.setText("Card");
            } else {
                paymentType.setText(CompletedList.get(position).getPaymentType());
            }
            orderno.setText(CompletedList.get(position).getOrderNo());
            order_price.setText(activity.getResources().getString(R.string.currency) + CompletedList.get(position).getGrandTotal());
            // Tapping a row opens the detail screen with that order's ID and number, marked as a
            // completed order reached from history.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OrderDetailsScreen.class);
                    intent.putExtra("orderid", CompletedList.get(position).getOrderID());
                    intent.putExtra("orderno", CompletedList.get(position).getOrderNo());
                    intent.putExtra("screen", "history");
                    intent.putExtra("status", "completed");
                    startActivity(intent);
                }
            });
            return convertView;

        }
    }

    /**
     * action and user_id are always sent. The value of action then decides whether sortby with the
     * period name is added, or from and to with the picked dates.
     */
    public void getCompletedOrder() {
        String owner_id = login_session.getuserid();
        Map<String, String> params = new HashMap<>();
        params.put("action", "completedOrderFillter");
        params.put("user_id", owner_id);
        if (action.equalsIgnoreCase("DayReport")) {
            params.put("sortby", filter_option);
        } else if (action.equalsIgnoreCase("DateReport")) {
            params.put("from", FromDate);
            params.put("to", ToDate);
        }
        Log.e("test date", "" + params);
        showProgressDialog();
        // The reply comes back to this fragment's onSuccess or onFailure under
        // REQ_COMPLETED_ORDER_LIST, and either one hides the progress dialog shown just above.
        serverRequest.createRequest(this, params, RequestID.REQ_COMPLETED_ORDER_LIST);
    }

    /**
     * Turns yyyy-MM-dd text into epoch milliseconds at local midnight; the ok handler uses it to
     * put the two dialog dates in order.
     */
    public long Convert_Timestamp(String dateText) {
        Date parsedDate = null;
        // Same pattern the date pickers write into the fields
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            parsedDate = dateFormat.parse(dateText);
            Log.e("String timestamp value", "" + parsedDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return parsedDate.getTime();
    }
}
