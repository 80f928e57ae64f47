/*
 * Shows a store user's completed orders in one list, fetched by a form POST to Contents.Server_url
 * whose action is completedOrderFillter and whose user_id comes from LoginSession. onCreateView
 * binds the views, wires the handlers and starts the Yesterday request. The radio tabs, the
 * refresh icon and the reset button each start one of four AsyncTask subclasses, and the string
 * currentTab records which one refresh should repeat. The calendar icon opens a from/to dialog
 * whose pickers write yyyy-MM-dd text, and its OK button checks the range, hides the tabs and
 * starts the date-filter task. Each task shows a progress dialog, parses rows into CompleteOrders
 * in the background, then on the main thread either installs a new adapter or shows the error
 * image and text.
 */
package com.calvatra.store.historytab;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.calvatra.store.model.CompleteOrders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing the user's completed orders, either for a preset period (yesterday, this week,
 * this month) or for a custom from/to range. All four request tasks share orderListView, so
 * whichever finishes last decides what the list shows.
 */
public class HistoryManageScreen extends BaseFragment
{
    /**
     * Holds the radio tabs; it is hidden while a custom date range is shown and made visible again
     * by the reset button.
     */
    LinearLayout tabLayout;
    /**
     * Shown only while a custom range is active, with the text "from - to" built in the OK
     * handler.
     */
    TextView dateFilterTextView;
    RadioGroup tabRadioGroup;
    /**
     * Of these, only yesterdayOrderButton is checked from code, by the reset handler; the others
     * change only through user taps on the group.
     */
    RadioButton yesterdayOrderButton,thisweekOrderButton,thismonthOrderButton;
    ListView orderListView;
    ImageView errorImageView;
    TextView errorTextView;

    /**
     * Each successful run of a task replaces its adapter with a new instance built around that
     * run's rows, rather than updating an existing adapter in place.
     */
    YesterDayOrderAdapter yesterDayOrderAdapter;
    ThisWeekOrderAdapter thisWeekOrderAdapter;
    ThisMonthOrderAdapter thisMonthOrderAdapter;
    DayFilterOrderAdapter dayFilterOrderAdapter;


    /**
     * Each request task holds its own flag of the same name, set from its response's "success"
     * value. Only the value 1 shows the list; any other value shows the error image and text.
     */
    int yesterdayOrderSuccess,thisweekOrderSuccess,thismonthOrderSuccess,dayFilterSuccess;

    /**
     * Supplies the user_id form field sent by all four request tasks.
     */
    LoginSession loginSession;
    /**
     * Scratch reference the parsing loops point at a new CompleteOrders for each row before adding
     * it to the task's list.
     */
    CompleteOrders completeOrders;
    Utility utility;
    BaseHomeScreen baseHomeScreen;

    /**
     * Trimmed text of the dialog's from and to fields, read in the OK handler for the emptiness
     * and order checks and for the range label.
     */
    String From_Date,To_Date;

    /**
     * Created once in onCreateView and shared by all tasks; each task calls it synchronously with
     * execute() inside doInBackground, so no call runs on the main thread.
     */
    OkHttpClient client=null;
    /**
     * Takes one of "YesterDay", "ThisWeek", "ThisMonth" or "dayFilter", always compared ignoring
     * case. Each handler sets it before starting a task so the refresh icon and the radio guard
     * agree on what is shown.
     */
    String currentTab="YesterDay";
    /**
     * Captured when the view is created; it gives the starting date of both pickers, so they open
     * on that day even if the fragment stays up past midnight.
     */
    Calendar calendar;
    int date;
    int month;
    int year;
    int fromDate,fromMonth,fromYear;
    int toDate,toMonth,toYear;
    /**
     * Each request task fills its own list of the same name in the background and hands it to a
     * new adapter in onPostExecute, so rows from another run never mix in.
     */
    ArrayList<CompleteOrders> completeOrderses=new ArrayList<CompleteOrders>();




    /**
     * Inflates the layout, binds views, fetches yesterday's orders when online, and attaches the
     * reset, refresh, tab and calendar listeners before returning the root view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View rootView=inflater.inflate(R.layout.history_manage_screen,container,false);
        loginSession=LoginSession.getInstance(getActivity());
        utility=Utility.getInstance(getActivity());
        baseHomeScreen=new BaseHomeScreen();

        tabLayout= rootView.findViewById(R.id.tabLayout);
        dateFilterTextView=rootView.findViewById(R.id.dateFilterTextView);
        tabRadioGroup= rootView.findViewById(R.id.tabRadioGroup);
        yesterdayOrderButton= rootView.findViewById(R.id.yesterdayOrderButton);
        thisweekOrderButton= rootView.findViewById(R.id.thisweekOrderButton);
        thismonthOrderButton= rootView.findViewById(R.id.thismonthOrderButton);
        orderListView= rootView.findViewById(R.id.orderListView);
        errorImageView=rootView.findViewById(R.id.errorImageView);
        errorTextView=rootView.findViewById(R.id.errorTextView);

        client = new OkHttpClient();
        calendar=Calendar.getInstance();
        // Calendar.MONTH is zero-based, so month holds 0 for January and 11 for December.
        date=calendar.get(Calendar.DATE);
        month=calendar.get(Calendar.MONTH);
        year=calendar.get(Calendar.YEAR);

        // The first load depends on connectivity; when it is missing only the alert appears, and
        // since currentTab is already YesterDay, tapping that tab will not retry, but the refresh
        // icon will.
        if(checkInternet())
        {
            currentTab="YesterDay";
            new GET_YESTERDAY_ORDERS_RESPONSE().execute();
        }
        else
            noInternetAlertDialog();


        // Leaves custom-range mode: restores the calendar icon and the tabs, hides the reset
        // button and range label, then reloads yesterday's orders.
        baseHomeScreen.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseHomeScreen.calendarImageView.setVisibility(View.VISIBLE);
                baseHomeScreen.resetButton.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                dateFilterTextView.setVisibility(View.GONE);

                if(checkInternet())
                {
                    // currentTab is set before setChecked(true) so that, when the check fires the
                    // radio listener, its guard sees YesterDay and does not start a second
                    // request.
                    currentTab="YesterDay";
                    yesterdayOrderButton.setChecked(true);
                    new GET_YESTERDAY_ORDERS_RESPONSE().execute();
                }
                else
                    noInternetAlertDialog();
            }
        });

        // Repeats the request matching currentTab; for dayFilter it resends the FromDate and
        // ToDate last chosen in the pickers.
        baseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value outside the four known tabs matches no branch, so the tap does nothing.
                if(currentTab.equalsIgnoreCase("YesterDay"))
                {
                    currentTab="YesterDay";
                    if(checkInternet())
                        new GET_YESTERDAY_ORDERS_RESPONSE().execute();
                    else
                        noInternetAlertDialog();
                }
                else if(currentTab.equalsIgnoreCase("ThisWeek"))
                {
                    currentTab="ThisWeek";
                    if(checkInternet())
                        new GET_THISWEEK_ORDERS_RESPONSE().execute();
                    else
                        noInternetAlertDialog();
                }
                else if(currentTab.equalsIgnoreCase("ThisMonth"))
                {
                    currentTab="ThisMonth";
                    if(checkInternet())
                        new GET_THISMONTH_ORDERS_RESPONSE().execute();
                    else
                        noInternetAlertDialog();
                }
                else if(currentTab.equalsIgnoreCase("dayFilter"))
                {
                    currentTab="dayFilter";
                    if(checkInternet())
                        new GET_DATE_FILTER_RESPONSE().execute();
                    else
                        noInternetAlertDialog();
                }

            }
        });

        // Starts the request for the tab that was checked; checkedId is the view id of the newly
        // checked radio button.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId)
                {
                    case R.id.yesterdayOrderButton:
                        // Skips the request when this tab is already current, which also stops the
                        // reset handler's programmatic check from loading twice.
                        if(!currentTab.equalsIgnoreCase("YesterDay"))
                        {
                            currentTab="YesterDay";
                            if(checkInternet())
                                new GET_YESTERDAY_ORDERS_RESPONSE().execute();
                            else
                                noInternetAlertDialog();
                        }
                        break;

                    case R.id.thisweekOrderButton:
                        if(!currentTab.equalsIgnoreCase("ThisWeek"))
                        {
                            currentTab="ThisWeek";
                            if(checkInternet())
                                new GET_THISWEEK_ORDERS_RESPONSE().execute();
                            else
                                noInternetAlertDialog();
                        }
                        break;

                    case R.id.thismonthOrderButton:
                        if(!currentTab.equalsIgnoreCase("ThisMonth"))
                        {
                            currentTab="ThisMonth";
                            if(checkInternet())
                                new GET_THISMONTH_ORDERS_RESPONSE().execute();
                            else
                                noInternetAlertDialog();
                        }
                        break;
                }
            }
        });

        // The calendar icon is the only way into the custom-range dialog; the OK handler hides it
        // while a range is shown.
        baseHomeScreen.calendarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_dialog();

            }
        });


        return rootView;
    }

    /**
     * Kept as fields so the listeners set up in Show_dialog, which run after it returns, can reach
     * the dialog and both text fields.
     */
    Dialog dialog;
    EditText from,to;
    /**
     * Builds a fresh untitled dialog each time it is called, replacing the dialog, from and to
     * fields, and wires the cancel, from, to and OK actions.
     */
    public void Show_dialog()
    {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        // Sizes the window to its content; it is set after setContentView so the layout is already
        // in place.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button cancel = dialog.findViewById(R.id.cancel);
        Button ok = dialog.findViewById(R.id.ok);
        ImageView fromDatePicker= dialog.findViewById(R.id.datepicker);
        ImageView toDatePicker= dialog.findViewById(R.id.datepicker1);

        from= dialog.findViewById(R.id.from_date);
        to= dialog.findViewById(R.id.to_date);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Tapping the from field opens a date picker instead of editing text directly.
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The formatter is a field that the callback reads when a date is set, so it uses
                // the instance assigned by the most recent tap.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // newDate keeps the current time of day, but only the date part is
                        // formatted. monthOfYear is zero-based like Calendar, and the MM pattern
                        // prints it plus one, so a picked month of 0 becomes "01".
                        newDate.set(year, monthOfYear, dayOfMonth);
                        from.setText(dateFormatter.format(newDate.getTime()));
                        // FromDate is what the date-filter request sends; the text field's
                        // contents are what the OK handler validates.
                        FromDate = dateFormatter.format(newDate.getTime());
                    }
                },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // A maximum one second before now still falls on the current day, so today is the
                // latest selectable date and future days are blocked.
                fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                fromDatePickerDialog.show();


            }
        });

        // Mirrors the from field, writing the picked date into the to field and into ToDate.
        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final DatePickerDialog toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        to.setText(dateFormatter.format(newDate.getTime()));
                        ToDate = dateFormatter.format(newDate.getTime());
                    }
                },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // Same cap as the from picker, so neither end of the range can be in the future.
                toDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                toDatePickerDialog.show();

            }
        });

        // Validates the range, then switches the screen into custom-range mode and requests orders
        // for it.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                From_Date=from.getText().toString().trim();
                To_Date=to.getText().toString().trim();

                if(checkInternet())
                {
                    // Checks run in the order internet, from, to, range; the first failure shows
                    // its message and leaves the dialog open for correction.
                    if(!From_Date.equals(""))
                    {
                        if(!To_Date.equals(""))
                        {
                            // Both values are local midnights, so equal dates pass and give a
                            // one-day range; a from date after the to date reaches the "To date is
                            // invalid" message.
                            if(Convert_Timestamp(From_Date)<=Convert_Timestamp(To_Date))
                            {
                                // The dialog closes only after the range passes every check.
                                dialog.cancel();
                                tabLayout.setVisibility(View.GONE);
                                baseHomeScreen.resetButton.setVisibility(View.VISIBLE);
                                baseHomeScreen.calendarImageView.setVisibility(View.GONE);
                                dateFilterTextView.setVisibility(View.VISIBLE);
                                dateFilterTextView.setText(From_Date +" - "+To_Date);

                                // Marks the custom range as current so the refresh icon repeats
                                // this request; the radio tabs are hidden meanwhile.
                                currentTab="dayFilter";

                                if(checkInternet())
                                {
                                    // The task reads the FromDate and ToDate fields set by the
                                    // pickers, not the From_Date and To_Date strings checked
                                    // above.
                                    new GET_DATE_FILTER_RESPONSE().execute();
                                }
                                else
                                    noInternetAlertDialog();
                            }
                            else
                            {
                                toast("To date is invalid");
                            }
                        }
                        else
                        {
                            toast("Please enter To date");
                        }
                    }
                    else
                    {
                        toast("Please enter From date");
                    }
                }
                else
                    noInternetAlertDialog();
            }
        });

    }
    /**
     * Assigned on each picker tap with the US locale so the digits written into the fields follow
     * the yyyy-MM-dd pattern regardless of device language.
     */
    SimpleDateFormat dateFormatter;
    /**
     * Returns milliseconds since the epoch for local midnight of dateText, which must follow
     * yyyy-MM-dd; the OK handler uses it only to compare the two picked dates.
     */
    public long Convert_Timestamp(String dateText)
    {
        Date parsedDate = null;
        // Same pattern the date pickers write into the fields
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Converting string date to Date object
            parsedDate = dateFormat.parse(dateText);
            // Logs the parsed millisecond value at error level under a fixed tag.
            Log.e("String timestamp value",""+parsedDate.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDate.getTime();
    }

    /**
     * Requests the orders the server returns for sortby=Yesterday and shows them, or the error
     * views, in orderListView.
     */
    private class GET_YESTERDAY_ORDERS_RESPONSE extends AsyncTask<String,Void,Void>
    {
        // Each run keeps its own flag and rows, so neither the list an earlier run's adapter shows
        // nor a run that starts while this one works shares them.
        int yesterdayOrderSuccess;
        ArrayList<CompleteOrders> completeOrderses=new ArrayList<CompleteOrders>();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress dialog is up before
            // the network call starts.
            super.onPreExecute();
            showProgressDialog();
            completeOrderses.clear();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {
                // Three form fields: the shared action, the logged-in user's id, and the preset
                // period name.
                RequestBody formBody = new FormBody.Builder()
                        .add("action","completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("sortby","Yesterday")
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody)
                        .build();


                // A network failure throws here and is caught by the outer catch, leaving the flag
                // at 0 so onPostExecute shows the error views.
                Response response = client.newCall(request).execute();

                // string() reads the whole body in one go; the body can be consumed only once.
                String body = response.body().string();

                Log.e("Body",""+loginSession.getuserid());
                Log.e("Yesterday",body);

                if(body!=null)
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(body);
                        // getInt throws if "success" is missing or not numeric, and the
                        // JSONException catch leaves the flag at its default of 0.
                        yesterdayOrderSuccess=jsonObject.getInt("success");
                        if(yesterdayOrderSuccess==1)
                        {
                            // When success is 1 but "orderDetail" is missing, this throws after
                            // the flag is already 1, so the list is shown with no rows instead of
                            // the error views.
                            JSONArray jsonArray=jsonObject.getJSONArray("orderDetail");
                            if(jsonArray!=null && jsonArray.length()>0)
                            {
                                // getString throws when a row lacks any of the six keys, ending
                                // the loop with earlier rows kept; if the second of three entries
                                // lacks "total", only the first is added.
                                for (int i=0;i<jsonArray.length();i++)
                                {

                                        // A new object for each row keeps list entries from
                                        // sharing one instance.
                                        completeOrders=new CompleteOrders();
                                        completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                        completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                        completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                        completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                        completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                        completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                        completeOrderses.add(completeOrders);
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground; a flag of 1 with zero rows gives an
            // empty list rather than the error image and text.
            if(yesterdayOrderSuccess==1)
            {
                hideProgressDialog();
                // getActivity supplies the adapter's context.
                yesterDayOrderAdapter=new YesterDayOrderAdapter(getActivity(),completeOrderses);
                orderListView.setAdapter(yesterDayOrderAdapter);
                yesterDayOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            }
            else
            {
                hideProgressDialog();

                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Same flow as the Yesterday task, but sends sortby=ThisWeek and fills thisWeekOrderAdapter.
     */
    private class GET_THISWEEK_ORDERS_RESPONSE extends AsyncTask<String,Void,Void>
    {
        int thisweekOrderSuccess;
        ArrayList<CompleteOrders> completeOrderses=new ArrayList<CompleteOrders>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            completeOrderses.clear();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {
                RequestBody formBody = new FormBody.Builder()
                        .add("action","completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("sortby","ThisWeek")
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody)
                        .build();


                Response response = client.newCall(request).execute();

                String body = response.body().string();

                Log.e("ThisWeek",body);

                if(body!=null)
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(body);
                        // Missing or non-numeric "success" leaves the flag at 0, so the error
                        // views are shown.
                        thisweekOrderSuccess=jsonObject.getInt("success");
                        if(thisweekOrderSuccess==1)
                        {
                            JSONArray jsonArray=jsonObject.getJSONArray("orderDetail");
                            if(jsonArray!=null && jsonArray.length()>0)
                            {
                                for (int i=0;i<jsonArray.length();i++)
                                {

                                    completeOrders=new CompleteOrders();
                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    completeOrderses.add(completeOrders);
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only a flag of exactly 1 shows the list; the error branch also hides the list so
            // stale rows from another tab are not left visible.
            if(thisweekOrderSuccess==1)
            {
                hideProgressDialog();
                thisWeekOrderAdapter=new ThisWeekOrderAdapter(getActivity(),completeOrderses);
                orderListView.setAdapter(thisWeekOrderAdapter);
                thisWeekOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            }
            else
            {
                hideProgressDialog();

                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Same flow as the other preset tasks, with sortby=ThisMonth and thisMonthOrderAdapter.
     */
    private class GET_THISMONTH_ORDERS_RESPONSE extends AsyncTask<String,Void,Void>
    {
        int thismonthOrderSuccess;
        ArrayList<CompleteOrders> completeOrderses=new ArrayList<CompleteOrders>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            completeOrderses.clear();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {
                RequestBody formBody = new FormBody.Builder()
                        .add("action","completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("sortby","ThisMonth")
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody)
                        .build();


                Response response = client.newCall(request).execute();

                String body = response.body().string();

                Log.e("ThisMonth",body);

                if(body!=null)
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(body);
                        // Any value other than 1, or a parse failure that leaves 0, leads to the
                        // error views in onPostExecute.
                        thismonthOrderSuccess=jsonObject.getInt("success");
                        if(thismonthOrderSuccess==1)
                        {
                            JSONArray jsonArray=jsonObject.getJSONArray("orderDetail");
                            if(jsonArray!=null && jsonArray.length()>0)
                            {
                                for (int i=0;i<jsonArray.length();i++)
                                {

                                    completeOrders=new CompleteOrders();
                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    completeOrderses.add(completeOrders);
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Replaces whatever adapter orderListView held with one built from this run's rows.
            if(thismonthOrderSuccess==1)
            {
                hideProgressDialog();
                thisMonthOrderAdapter=new ThisMonthOrderAdapter(getActivity(),completeOrderses);
                orderListView.setAdapter(thisMonthOrderAdapter);
                thisMonthOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            }
            else
            {
                hideProgressDialog();

                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Both start empty and change only in the picker callbacks, so they persist across dialogs and
     * the refresh icon resends the last picked range.
     */
    String FromDate="",ToDate="";
    /**
     * Requests orders between FromDate and ToDate; it sends from and to fields in place of sortby.
     */
    private class GET_DATE_FILTER_RESPONSE extends AsyncTask<String,Void,Void>
    {
        int dayFilterSuccess;
        ArrayList<CompleteOrders> completeOrderses=new ArrayList<CompleteOrders>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            completeOrderses.clear();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {
                // Dates go out as the yyyy-MM-dd text the pickers produced, not as timestamps.
                RequestBody formBody = new FormBody.Builder()
                        .add("action","completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("from", FromDate)
                        .add("to",ToDate)
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(formBody)
                        .build();


                Response response = client.newCall(request).execute();

                String body = response.body().string();

                Log.e("Body",""+loginSession.getuserid());
                Log.e("Yesterday",body);

                if(body!=null)
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(body);
                        // As in the preset tasks, a missing "success" key leaves the flag at 0 and
                        // leads to the error views.
                        dayFilterSuccess=jsonObject.getInt("success");
                        if(dayFilterSuccess==1)
                        {
                            JSONArray jsonArray=jsonObject.getJSONArray("orderDetail");
                            if(jsonArray!=null && jsonArray.length()>0)
                            {
                                for (int i=0;i<jsonArray.length();i++)
                                {

                                    completeOrders=new CompleteOrders();
                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    completeOrderses.add(completeOrders);
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is hidden here and again in whichever branch follows.
            hideProgressDialog();

            if(dayFilterSuccess==1)
            {
                hideProgressDialog();
                dayFilterOrderAdapter=new DayFilterOrderAdapter(getActivity(),completeOrderses);
                // The new adapter replaces any preset-tab adapter, so the list shows only this
                // range's rows.
                orderListView.setAdapter(dayFilterOrderAdapter);
                dayFilterOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
            }
            else
            {
                hideProgressDialog();

                // Shown for a failed request, a success value other than 1 or an unparsable
                // response alike.
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);

            }
        }
    }
}
