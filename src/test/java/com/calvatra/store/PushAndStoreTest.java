/*
 * Tests how the app handles pushes and what it keeps on the device: the local order table, the
 * login session and the notification counter. The push helper broadcasts an intent with the push
 * service's receive action, takes the service start that the broadcast causes, and runs
 * GcmIntentService by hand. It then returns the notification posted under id 1. Login, order rows
 * and form posts come from the AppTest base class.
 */
package com.calvatra.store;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.base.LoginScreen;
import com.calvatra.store.common.CountPreferences;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.database.DBHandle;
import com.calvatra.store.gcm.GcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushAndStoreTest extends AppTest {

    /** Delivers a push as the push service does, and runs the service that the receiver starts. */
    static Notification push(Intent message) {
        Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        waitFor("receiver", () -> true);
        // getNextStartedService removes the intent it returns from Robolectric's queue, so each
        // push reads the service start that its own broadcast caused.
        Intent service = shadowOf(application).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built with the captured
        // intent and handleIntent runs it synchronously before the notification is read.
        Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each push in these tests is read back under id 1, so the second push in the error test
        // is expected to replace the first.
        return shadowOf(notifications).getNotification(1);
    }

    static String text(Notification notification) {
        // A notification without EXTRA_TEXT fails here with a NullPointerException, not with an
        // assertion message.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static String opens(Notification notification) {
        // The saved intent of the tap PendingIntent names the activity that tapping the
        // notification opens.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aPushNotifiesCountsAndReloadsTheShownOrdersTab() throws Exception {
        BaseHomeScreen home = login().get();
        // Three pending orders are listed before the status change.
        rows(home, R.id.orderListView, 3);
        Map<String, String> params = new HashMap<>();
        params.put("action", "orderStatusChange");
        params.put("order_id", "101");
        params.put("status", "Accept");
        // Accepting order 101 before the push means the reload after the push should list one
        // order fewer.
        post(params);

        // A push with only a "message" extra and no "message_type" is handled as a normal message.
        // Its text becomes the notification text, and the stored count goes from 0 to 1.
        Notification notification = push(new Intent().putExtra("message", "New order ORD1016"));
        assertEquals(1, new CountPreferences(home).Get_Count());
        assertEquals("Sample Store Order Status", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New order ORD1016", text(notification));
        assertEquals("android.resource://com.calvatra.store/2131165185", notification.sound.toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals(home.getResources().getColor(R.color.colorPrimary), notification.color);
        assertEquals(BaseHomeScreen.class.getName(), opens(notification));

        // The orders tab already on screen is expected to reload after the push without the test
        // asking for it. Its rows drop from three to two, because order 101 is no longer pending.
        assertEquals("ORD1002 ORD1003", OrdersTest.orderNumbers(rows(home, R.id.orderListView, 2)));
    }

    @Test
    public void sendErrorAndDeletedMessagesPostTheirOwnTextAndOpenLoginWhenLoggedOut() {
        // No user is logged in here, so the notification opens LoginScreen instead of the home
        // screen.
        Notification error = push(new Intent().putExtra("message_type", "send_error"));
        assertTrue(text(error).startsWith("Send error :"));
        assertEquals(LoginScreen.class.getName(), opens(error));
        assertTrue(text(push(new Intent().putExtra("message_type", "deleted_messages"))).startsWith("Deleted messages on server :"));
        // Both the send-error push and the deleted-messages push raise the counter, which gives 2.
        // The new Activity serves only as a Context for reading the stored count.
        assertEquals(2, new CountPreferences(Robolectric.buildActivity(Activity.class).get()).Get_Count());
    }

    @Test
    public void dbHandleKeepsTheOpenStatusOfOrders() {
        DBHandle dbHandle = new DBHandle(RuntimeEnvironment.getApplication());
        dbHandle.Insert("101", "No");
        dbHandle.Insert("102", "No");
        assertEquals(2, dbHandle.GetCount());
        // Change_status sets only the given order's open status to "Yes". The other row keeps
        // "No".
        dbHandle.Change_status("101");
        assertEquals("Yes", dbHandle.Get_openstatus("101"));
        assertEquals("No", dbHandle.Get_openstatus("102"));
        // An order id that was never inserted, or one that was deleted, gives null rather than a
        // default status.
        assertNull(dbHandle.Get_openstatus("999"));
        dbHandle.Delete("101");
        assertNull(dbHandle.Get_openstatus("101"));
        assertEquals(1, dbHandle.GetCount());
        dbHandle.ClearTable();
        assertEquals(0, dbHandle.GetCount());
    }

    @Test
    public void logoutClearsTheLoginButKeepsTheRegistrationIdAndTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LoginSession session = LoginSession.getInstance(activity);
        session.SaveGcmId("registration-1");
        session.saveTabName("HISTORYTAB");
        session.Save_userid("7", "Corner Kitchen");
        // logout empties the user id and the store name to "". It keeps the registration id and
        // the saved tab name.
        session.logout();
        assertFalse(session.isLoggedin());
        assertEquals("", session.getuserid());
        assertEquals("", session.Get_Resname());
        assertEquals("registration-1", session.getGcmId());
        assertEquals("HISTORYTAB", session.getTabName());

        CountPreferences counts = new CountPreferences(activity);
        counts.SaveCount(3);
        // ClearCount brings the count back to 0 from any stored value.
        counts.ClearCount();
        assertEquals(0, counts.Get_Count());
    }
}
