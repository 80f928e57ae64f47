/*
 * Drives the orders tab of the home screen: the new, accept and delivery lists, refreshing,
 * accepting and rejecting orders, calling a customer, opening order details and assigning a
 * driver. Each test logs in and waits for the three new orders, then switches lists with the tab
 * buttons; acceptTab() clicks processingOrderButton and waits for the given row count. Changes
 * from another device are made with post() straight to the backend, and the test refreshes to see
 * them. Counts such as five accepted orders come from the backend's data and move as a test
 * accepts or rejects orders.
 */
package com.calvatra.store;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.orderstab.DriverListScreen;
import com.calvatra.store.orderstab.OrderDetailsScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

    /**
     * Reads orderNoTextView, the number view of these rows, and joins the numbers with single
     * spaces.
     */
    static String orderNumbers(ListView list) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.append(text(row(list, i), R.id.orderNoTextView)).append(" ");
        }
        return numbers.toString().trim();
    }

    static ListView acceptTab(BaseHomeScreen home, int count) {
        click(home, R.id.processingOrderButton);
        return rows(home, R.id.orderListView, count);
    }

    /**
     * Sends the same status change the accept button would, bypassing the app; the id is the
     * order's id, such as 101, not its ORD number.
     */
    void acceptFromAnotherDevice(String orderId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("action", "orderStatusChange");
        params.put("order_id", orderId);
        params.put("status", "Accept");
        post(params);
    }

    @Test
    public void theThreeTabsListTheBackendsOrders() {
        BaseHomeScreen home = login().get();
        ListView list = rows(home, R.id.orderListView, 3);
        View first = row(list, 0);
        assertEquals("Ana Lopez", text(first, R.id.customerNameTextView));
        assertEquals("ORD1001", text(first, R.id.orderNoTextView));
        assertEquals("5550201", text(first, R.id.customerMobileTextView));
        assertEquals("Delivery", text(first, R.id.orderTypeTextView));
        // The details text joins the price and the payment type with " - ".
        assertEquals("$ 19.80 - COD", text(first, R.id.orderDetailsTextView));
        assertEquals("ASAP", text(first, R.id.timeTextView));
        assertEquals("18:45", text(row(list, 1), R.id.timeTextView));
        assertEquals("$ 10.45 - Wallet", text(row(list, 1), R.id.orderDetailsTextView));
        assertEquals("$ 23.00 - PAID", text(row(list, 2), R.id.orderDetailsTextView));

        acceptTab(home, 5);
        // The total-sale summary is hidden on the accept tab and shown only on the delivery tab.
        assertEquals(View.GONE, home.findViewById(R.id.totalSaleLayout).getVisibility());

        click(home, R.id.deliveryOrderButton);
        list = rows(home, R.id.orderListView, 2);
        assertEquals("ORD1009 ORD1010", orderNumbers(list));
        assertEquals(View.VISIBLE, home.findViewById(R.id.totalSaleLayout).getVisibility());
        assertEquals("1", text(home, R.id.pickupOrdersTextView));
        assertEquals("1", text(home, R.id.deliveredOrdersTextView));
        // 23.48 is the total of ORD1009 and ORD1010, the same sum the report fragment shows for
        // today.
        assertEquals("23.48", text(home, R.id.todaySaleTextView));
        assertEquals("Sam Carter", text(row(list, 0), R.id.assignDriverButton));
        // For delivery rows the driver button shows the driver's name, or Picked Up.
        assertEquals("Picked Up", text(row(list, 1), R.id.assignDriverButton));
    }

    @Test
    public void refreshReloadsTheShownTabAndAnEmptyListShowsTheError() throws Exception {
        BaseHomeScreen home = login().get();
        ListView list = rows(home, R.id.orderListView, 3);
        acceptTab(home, 5);
        // Three accepts from outside move the new orders to the accept list, which then holds 5 +
        // 3 = 8 rows once refreshed.
        acceptFromAnotherDevice("101");
        acceptFromAnotherDevice("102");
        acceptFromAnotherDevice("103");
        // Refresh reloads the tab that is shown, here the accept list.
        click(home, R.id.refreshImageView);
        assertEquals("ORD1001 ORD1002 ORD1003 ORD1004 ORD1005 ORD1006 ORD1007 ORD1008", orderNumbers(rows(home, R.id.orderListView, 8)));

        click(home, R.id.newOrderButton);
        // The new list is now empty, so the error image and text must replace the list.
        waitFor("error views", () -> home.findViewById(R.id.errorImageView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorTextView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void refreshesThatOverlapListTheOrdersOnceAndAFailedReloadShowsTheError() {
        BaseHomeScreen home = login().get();
        ListView list = rows(home, R.id.orderListView, 3);
        // Two overlapping refreshes must still list each order once; after the backend stops, the
        // failed reload must show the error views.
        refreshWhileHeld(home, 2);
        assertEquals("ORD1001 ORD1002 ORD1003", orderNumbers(list));

        backend.stop();
        refreshWhileHeld(home, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorImageView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void acceptMovesANewOrderToTheAcceptTab() {
        BaseHomeScreen home = login().get();
        ListView list = rows(home, R.id.orderListView, 3);
        // Accepting the first row must drop it from the new list and put it first in the accept
        // list, which grows from five to six.
        row(list, 0).findViewById(R.id.acceptOrderButton).performClick();
        waitForToast("Status changed successfully!!!");
        assertEquals("ORD1002 ORD1003", orderNumbers(rows(home, R.id.orderListView, 2)));
        assertTrue(orderNumbers(acceptTab(home, 6)).startsWith("ORD1001 "));
    }

    @Test
    public void rejectNeedsAReasonAndDropsTheOrder() {
        BaseHomeScreen home = login().get();
        ListView list = rows(home, R.id.orderListView, 3);
        row(list, 0).findViewById(R.id.rejectOrderButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.reason)).setText("   ");
        // A reason of spaces only must count as missing and keep the dialog open.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please enter your cancel reason", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.reason)).setText("Out of stock");
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        waitForToast("Status changed successfully!!!");
        assertEquals("ORD1002 ORD1003", orderNumbers(rows(home, R.id.orderListView, 2)));
        // A rejected order goes to neither list, so the accept tab still has five rows.
        assertFalse(orderNumbers(acceptTab(home, 5)).contains("ORD1001"));
    }

    @Test
    public void callStartsOnlyWithTheCallPermission() {
        BaseHomeScreen home = login().get();
        View first = row(rows(home, R.id.orderListView, 3), 0);
        // The permission is checked at the time of the click, so the same row view is reused for
        // both cases.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.callButton).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.callButton).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the mobile number shown in the first row.
        assertEquals("tel:5550201", call.getDataString());
    }

    @Test
    public void acceptRowsShowTheDriverStep() {
        BaseHomeScreen home = login().get();
        rows(home, R.id.orderListView, 3);
        ListView list = acceptTab(home, 5);
        // Only rows still waiting for a driver show an enabled Assign Driver; rows with a driver
        // or Picked Up are disabled.
        String[] steps = {"Assign Driver", "Assign Driver", "Sam Carter", "Lee Brooks", "Picked Up"};
        boolean[] enabled = {true, true, false, false, false};
        for (int i = 0; i < steps.length; i++) {
            TextView step = row(list, i).findViewById(R.id.assignDriverButton);
            assertEquals(steps[i], step.getText().toString());
            assertEquals(enabled[i], step.isEnabled());
        }
        // Drawables loaded from one resource share their ConstantState, so identity shows which
        // border resource each row uses.
        assertSame(home.getResources().getDrawable(R.drawable.white_border).getConstantState(),
                row(list, 0).findViewById(R.id.newOrderBackground).getBackground().getConstantState());
        assertSame(home.getResources().getDrawable(R.drawable.yellow_border).getConstantState(),
                row(list, 2).findViewById(R.id.newOrderBackground).getBackground().getConstantState());
    }

    @Test
    public void aRowOfEachTabOpensItsOrderDetails() {
        BaseHomeScreen home = login().get();
        ListView list = rows(home, R.id.orderListView, 3);
        row(list, 0).performClick();
        OrderDetailsScreen details = started(home, OrderDetailsScreen.class).get();
        waitFor("details", () -> text(details, R.id.customerNameTextView).equals("Ana Lopez"));
        assertEquals("Order No: ORD1001", text(details, R.id.orderNoTextView));
        assertEquals("Address: 12 Oak Street", text(details, R.id.addressTextView));
        assertEquals("2 x Veg Burger  $6.50\n1 x Fries  $3.00", text(details, R.id.itemsTextView));
        // Only both ends are checked: 16.00 sub total, 5% tax 0.80, 2.00 delivery and 1.00 tip
        // make the 19.80 grand total.
        assertTrue(text(details, R.id.amountsTextView).startsWith("Sub total: $16.00\nTax (5%): $0.80\nDelivery: $2.00"));
        assertTrue(text(details, R.id.amountsTextView).endsWith("Tip: $1.00\nGrand total: $19.80"));
        assertEquals("Payment: COD (Unpaid)", text(details, R.id.paymentTextView));
        assertEquals("Delivery: ASAP", text(details, R.id.deliveryTimeTextView));
        assertEquals("Instructions: Ring the bell", text(details, R.id.instructionTextView));

        row(acceptTab(home, 5), 1).performClick();
        OrderDetailsScreen accepted = started(home, OrderDetailsScreen.class).get();
        waitFor("details", () -> text(accepted, R.id.customerNameTextView).equals("Eva Schmidt"));
        // Only the time is checked; the text before it is not.
        assertTrue(text(accepted, R.id.deliveryTimeTextView).endsWith(" 19:30"));

        click(home, R.id.deliveryOrderButton);
        row(rows(home, R.id.orderListView, 2), 1).performClick();
        OrderDetailsScreen delivered = started(home, OrderDetailsScreen.class).get();
        waitFor("details", () -> text(delivered, R.id.customerNameTextView).equals("Jon Berg"));
    }

    @Test
    public void assignDriverPutsTheChosenDriverOnTheOrder() {
        ActivityController<BaseHomeScreen> controller = login();
        BaseHomeScreen home = controller.get();
        rows(home, R.id.orderListView, 3);
        row(acceptTab(home, 5), 0).findViewById(R.id.assignDriverButton).performClick();
        DriverListScreen drivers = started(home, DriverListScreen.class).get();
        // The first accepted row is order 104, ORD1004, and its id is passed to the driver list.
        assertEquals("104", drivers.getIntent().getStringExtra("orderid"));
        ListView list = rows(drivers, R.id.driverListView, 3);
        // Picks the second driver; choosing one assigns it and closes the screen.
        list.performItemClick(row(list, 1), 1, 1);
        waitForToast("Lee Brooks assigned to order ORD1004");
        assertTrue(drivers.isFinishing());

        controller.pause().resume();
        // The list is looked up again on each poll, so the reload after resume is seen whatever
        // view then holds it.
        waitFor("driver on the order", () -> text(row(list(home), 0), R.id.assignDriverButton).equals("Lee Brooks"));
        // Once a driver is set the button is disabled, as in the driver-step table.
        assertFalse(row(list(home), 0).findViewById(R.id.assignDriverButton).isEnabled());
    }

    /**
     * Fetches the current order list view afresh on every call.
     */
    static ListView list(BaseHomeScreen home) {
        return home.findViewById(R.id.orderListView);
    }
}
