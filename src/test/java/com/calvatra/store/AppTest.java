package com.calvatra.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.base.LoginScreen;
import com.calvatra.store.common.Contents;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.common.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StoreBackend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: a fresh backend replacement for each test, the screens started the
 * way the app starts them, fields filled and views clicked.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StoreBackend backend;
    static NetworkInfo network;

    @Before
    public void startBackend() throws Exception {
        LoginSession.loginSession = null;
        Utility.utility = null;
        Utility.lastTab = "000";
        backend = StoreBackend.start();
        Contents.Server_url = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds; requests run on real threads meanwhile. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the toast with this text shows. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static LoginScreen openLogin() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The registrations of onCreate and onResume run one after the other; the last closes its dialog.
        waitFor("registration id", () -> !LoginSession.getInstance(login).getGcmId().isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());
        return login;
    }

    /** Taps refresh this many times while the background work is held, then lets it all run. */
    protected static void refreshWhileHeld(Activity activity, int taps) {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        for (int i = 0; i < taps; i++) {
            click(activity, R.id.refreshImageView);
        }
        background.runAll();
        waitFor("refreshes", () -> true);
    }

    /** Takes the connection away, or gives back the one there was. */
    protected static void online(Context context, boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    /** Logs in with the seeded account and opens the home screen that the login starts. */
    protected static ActivityController<BaseHomeScreen> login() {
        LoginScreen login = openLogin();
        type(login, R.id.emailEditText, "store@example.com");
        type(login, R.id.passwordEditText, "secret123");
        click(login, R.id.loginButton);
        waitFor("login", login::isFinishing);
        return started(login, BaseHomeScreen.class);
    }

    /** Starts the activity that this one asked for, as the system would. */
    protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits until the list shows this many rows, or its error views. */
    protected static ListView rows(Activity activity, int listId, int count) {
        waitFor(count + " rows", () -> {
            ListView list = activity.findViewById(listId);
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                    && list.getAdapter().getCount() == count;
        });
        return activity.findViewById(listId);
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A request from another device of the store, straight to the backend. */
    protected void post(Map<String, String> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        new OkHttpClient().newCall(new Request.Builder().url(Contents.Server_url).post(form.build()).build()).execute().close();
    }
}
