/*
 * Covers the login screen: fetching the registration id at start, a successful login, the field
 * checks and the forgot-password dialog. Most tests go through openLogin(), which waits until
 * registration has finished and its dialog has closed. The first test instead holds the AsyncTask
 * executor so it can press login while registration is still pending, then lets it run.
 */
package com.calvatra.store;

import android.app.Dialog;
import android.widget.TextView;

import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.base.LoginScreen;
import com.calvatra.store.common.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void startFetchesTheRegistrationIdAndLoginWaitsForIt() {
        // Holding the executor keeps the registration task queued, so login is pressed before any
        // id exists.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<LoginScreen> controller = Robolectric.buildActivity(LoginScreen.class).setup();
        LoginScreen login = controller.get();
        type(login, R.id.emailEditText, "store@example.com");
        type(login, R.id.passwordEditText, "secret123");
        click(login, R.id.loginButton);
        // Without an id, login shows an alert instead of sending anything.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Google Play"));

        background.runAll();
        // Idles the main looper once so the finished task's result is delivered.
        waitFor("registration", () -> true);
        String registrationId = LoginSession.getInstance(login).getGcmId();
        // The id is built from the package name, a colon and the sender id resource.
        assertTrue(registrationId.startsWith("com.calvatra.store:" + login.getString(R.string.Sender_Id)));
        // Finishing registration must not replay the earlier login tap.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        controller.pause().resume();
        // With an id already stored, resuming must queue no new registration and keep the same id.
        assertFalse(background.hasQueuedTasks());
        assertEquals(registrationId, LoginSession.getInstance(login).getGcmId());
    }

    @Test
    public void loginOpensHomeWithTheStoreNameAndTheNewOrders() {
        BaseHomeScreen home = login().get();
        LoginSession session = LoginSession.getInstance(home);
        assertTrue(session.isLoggedin());
        // The session keeps the backend's user id and store name, and the title shows the name.
        assertEquals("7", session.getuserid());
        assertEquals("Corner Kitchen", session.Get_Resname());
        assertEquals("Corner Kitchen", text(home, R.id.actionBarTitleTextview));
        rows(home, R.id.orderListView, 3);
    }

    @Test
    public void loginChecksShowTheirMessageAndSendNothing() {
        LoginScreen login = openLogin();
        click(login, R.id.loginButton);
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        type(login, R.id.emailEditText, "store@example");
        click(login, R.id.loginButton);
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        type(login, R.id.emailEditText, "store@example.com");
        click(login, R.id.loginButton);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        // The email and password now pass the local checks, so connectivity is the next thing
        // checked.
        type(login, R.id.passwordEditText, "wrong");
        online(login, false);
        click(login, R.id.loginButton);
        assertEquals("No Internet Connection!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The offline attempt showed an alert, not a toast, so only the three check toasts count.
        assertEquals(3, ShadowToast.shownToastCount());

        online(login, true);
        click(login, R.id.loginButton);
        waitForToast("Invalid email or password");
        // A refused login leaves the screen open and the session logged out.
        assertFalse(login.isFinishing());
        assertFalse(LoginSession.getInstance(login).isLoggedin());
    }

    @Test
    public void forgotPasswordSendsTheMailForTheRegisteredEmailOnly() {
        LoginScreen login = openLogin();
        click(login, R.id.forgotButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView mail = dialog.findViewById(R.id.forgotmail);

        // The dialog checks its email field locally before sending, in the same order as the login
        // screen.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        mail.setText("store.example.com");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());

        mail.setText("someone@example.com");
        dialog.findViewById(R.id.submit).performClick();
        waitForToast("This email is not registered");
        // An unknown email is refused by the backend and the dialog stays open for another try.
        assertTrue(dialog.isShowing());

        mail.setText("store@example.com");
        dialog.findViewById(R.id.submit).performClick();
        waitForToast("Password reset mail sent to store@example.com");
        // Success closes the dialog and names the address in the toast.
        assertFalse(dialog.isShowing());
    }
}
