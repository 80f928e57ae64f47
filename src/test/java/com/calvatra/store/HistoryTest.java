/*
 * Drives the history tab and the report fragment of a logged-in home screen against the per-test
 * backend, checking which orders each period, refresh and date range lists. Each test logs in and
 * waits for the order list's first three rows before switching, either by the bottom navigation or
 * by fragmentChange. range() and pick() work the range dialog as a user would: open it from a
 * calendar icon, set each date through its own DatePickerDialog, then press ok. The expected
 * numbers and totals depend on the backend's data and on today's date in TODAY.
 */
package com.calvatra.store;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.historytab.HistoryFragment;
import com.calvatra.store.orderstab.OrderDetailsScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HistoryTest extends AppTest {

    /**
     * Set once when the class is initialised, so every test here measures its relative dates from
     * the same day.
     */
    static final LocalDate TODAY = LocalDate.now();

    /**
     * Joins the orderid text of every row with single spaces; an empty adapter gives an empty
     * string. Each row is built fresh by getView with no recycled view, so it reflects the
     * adapter's data.
     */
    static String orderNumbers(ListView list) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.append(text(row(list, i), R.id.orderid)).append(" ");
        }
        return numbers.toString().trim();
    }

    /**
     * The order tab and the history tab both show their list under orderListView. This waits for
     * the order tab's three rows and does not wait for the history list, so callers follow with
     * rows() and the history count.
     */
    static BaseHomeScreen historyTab() {
        BaseHomeScreen home = login().get();
        rows(home, R.id.orderListView, 3);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_history);
        return home;
    }

    /** Opens the range dialog from this icon and picks the dates that are given (null: none). */
    static Dialog range(BaseHomeScreen home, int calendarId, LocalDate from, LocalDate to) {
        // The dialog is taken right after the click, so the range dialog must already be the
        // latest one.
        click(home, calendarId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null date leaves its field untouched, which lets a test press ok with dates missing.
        pick(dialog, R.id.from_date, from);
        pick(dialog, R.id.to_date, to);
        // Ok runs the dialog's checks; the dialog is returned even when it stays open, so a test
        // can correct the dates and press ok again.
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    /**
     * Does nothing for a null day. java.time months run 1 to 12 and the picker's 0 to 11, so
     * March, value 3, is passed as 2.
     */
    static void pick(Dialog dialog, int field, LocalDate day) {
        if (day != null) {
            dialog.findViewById(field).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Only checks that the field is non-empty, so for a field that already held a date the
            // wait passes at once.
            waitFor("date set", () -> !((TextView) dialog.findViewById(field)).getText().toString().isEmpty());
        }
    }

    @Test
    public void historyTabListsYesterdayThisWeekAndThisMonth() {
        BaseHomeScreen home = historyTab();
        // The tab opens on yesterday's two orders.
        ListView list = rows(home, R.id.orderListView, 2);
        assertEquals("ORD0911 ORD0912", orderNumbers(list));
        assertEquals("$ 23.00", text(row(list, 0), R.id.order_price));
        assertEquals("Card", text(row(list, 0), R.id.paymentType));

        click(home, R.id.thisweekOrderButton);
        // Uses contains, since the week may hold other orders as well; only ORD0515 is ruled out.
        waitFor("this week", () -> orderNumbers(list).contains("ORD1009 ORD1010"));
        assertFalse(orderNumbers(list).contains("ORD0515"));

        click(home, R.id.thismonthOrderButton);
        // The > binds tighter than ==, and == tighter than &&, so ORD0714 must be listed exactly
        // when today is past the 10th: on the 15th it must appear, on the 5th it must not.
        waitFor("this month", () -> orderNumbers(list).contains("ORD1009 ORD1010")
                && orderNumbers(list).contains("ORD0714") == TODAY.getDayOfMonth() > 10);
        assertFalse(orderNumbers(list).contains("ORD0515"));

        // The old adapter is kept so the wait below can tell the refresh finished: it compares
        // identity, not content.
        ListAdapter shown = list.getAdapter();
        String numbers = orderNumbers(list);
        click(home, R.id.refreshImageView);
        waitFor("refresh", () -> list.getAdapter() != shown);
        assertEquals(numbers, orderNumbers(list));
    }

    /**
     * Two refreshes are queued while the AsyncTask executor is held and then run together, yet
     * each order must appear once; after the backend stops, a refresh must replace the list with
     * the error text.
     */
    @Test
    public void refreshesThatOverlapListTheOrdersOnceAndAFailedRefreshShowsTheError() {
        BaseHomeScreen home = historyTab();
        ListView list = rows(home, R.id.orderListView, 2);
        refreshWhileHeld(home, 2);
        assertEquals("ORD0911 ORD0912", orderNumbers(list));

        backend.stop();
        refreshWhileHeld(home, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void dateRangeDialogChecksTheDatesAndListsTheRange() {
        BaseHomeScreen home = historyTab();
        rows(home, R.id.orderListView, 2);
        // With no dates at all, the first check, the From date, fires.
        Dialog dialog = range(home, R.id.calendarImageView, null, null);
        assertEquals("Please enter From date", ShadowToast.getTextOfLatestToast());
        pick(dialog, R.id.from_date, TODAY.minusDays(1));
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please enter To date", ShadowToast.getTextOfLatestToast());
        // A To date one day before the From date must be refused with the dialog kept open.
        pick(dialog, R.id.to_date, TODAY.minusDays(2));
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("To date is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        pick(dialog, R.id.to_date, TODAY.minusDays(1));
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        ListView list = home.findViewById(R.id.orderListView);
        // The adapter can be null while the range loads, so it is checked before the rows are
        // read.
        waitFor("range", () -> list.getAdapter() != null && orderNumbers(list).equals("ORD0911 ORD0912"));
        assertEquals(View.GONE, home.findViewById(R.id.tabLayout).getVisibility());
        // The label joins the two dates in ISO form with " - ", for example 2024-05-09 -
        // 2024-05-09 for a one-day range.
        assertEquals(TODAY.minusDays(1) + " - " + TODAY.minusDays(1), text(home, R.id.dateFilterTextView));
        assertEquals(View.VISIBLE, home.findViewById(R.id.resetButton).getVisibility());

        // The extra carries the id 112, not the ORD number shown in the row.
        row(list, 1).performClick();
        assertEquals("112", started(home, OrderDetailsScreen.class).get().getIntent().getStringExtra("orderid"));

        click(home, R.id.resetButton);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.calendarImageView).getVisibility());
        // Twenty days back is a day the test expects to have no orders, so the error view must
        // replace the list.
        range(home, R.id.calendarImageView, TODAY.minusDays(20), TODAY.minusDays(20));
        waitFor("error views", () -> home.findViewById(R.id.errorTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void reportFragmentShowsTheChosenPeriodWithItsTotal() {
        BaseHomeScreen home = login().get();
        rows(home, R.id.orderListView, 3);
        // The report fragment replaces the tab directly rather than through the navigation, and
        // shows its list under orderlist.
        home.fragmentChange(new HistoryFragment());
        ListView list = rows(home, R.id.orderlist, 2);
        assertEquals("ORD1009 ORD1010", orderNumbers(list));
        // The total is polled on its own rather than asserted once with the rows.
        waitFor("total", () -> text(home, R.id.Total_price_report).equals("Total = $23.48"));
        assertEquals("Corner Kitchen", text(home, R.id.resname));

        ((Spinner) home.findViewById(R.id.weeks)).setSelection(1);
        // Position 1 of the weeks spinner lists yesterday: 31.93 is ORD0911's 23.00 plus 8.93 for
        // ORD0912.
        waitFor("yesterday", () -> orderNumbers(list).equals("ORD0911 ORD0912"));
        waitFor("total", () -> text(home, R.id.Total_price_report).equals("Total = $31.93"));
        assertEquals("COD", text(row(list, 1), R.id.paymentType));
        row(list, 0).performClick();
        assertEquals("111", started(home, OrderDetailsScreen.class).get().getIntent().getStringExtra("orderid"));
    }

    @Test
    public void reportFragmentRangeWithNoOrdersShowsTheErrorAndAZeroTotal() {
        BaseHomeScreen home = login().get();
        rows(home, R.id.orderListView, 3);
        home.fragmentChange(new HistoryFragment());
        ListView list = rows(home, R.id.orderlist, 2);
        range(home, R.id.calender, TODAY.minusDays(20), TODAY.minusDays(20));
        waitFor("error views", () -> home.findViewById(R.id.errorTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorImageView).getVisibility());
        // With no orders the list is expected to have no adapter at all, not an empty one.
        assertNull(list.getAdapter());
        assertEquals("Total = $0.00", text(home, R.id.Total_price_report));

        range(home, R.id.calender, TODAY.minusDays(1), TODAY);
        // Yesterday through today gives four rows, and 55.41 is today's 23.48 plus yesterday's
        // 31.93.
        waitFor("range", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("Total = $55.41", text(home, R.id.Total_price_report));
        assertEquals(View.GONE, home.findViewById(R.id.errorTextView).getVisibility());
    }
}
