/*
 * Starts StoreBackend on this machine, points Contents.Server_url at its url, then lets
 * Robolectric build and run the launcher activity named in the manifest, so the screen's requests
 * go to that backend. The test prints every visible text on the first screen and checks that it is
 * LoginScreen with the expected hints and button labels.
 */
package com.calvatra.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatra.store.common.Contents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StoreBackend;

import static org.junit.Assert.assertEquals;

/**
 * The app's start here: the backend replacement on this machine, Contents.Server_url pointed at
 * it, and the manifest's launcher activity started by Robolectric, the host. It prints what the
 * first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static Activity launch() throws Exception {
        // The url is set before the activity is built, so any request made while the screen starts
        // already goes to the local backend.
        Contents.Server_url = StoreBackend.start().url();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so the layout is in place
        // when the views are read.
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    /**
     * Walks the view tree depth first. EditText and Button extend TextView, so fields and buttons
     * print too, and an empty field prints its hint; an empty email field, for example, adds
     * "[Email]".
     */
    static void print(View view, StringBuilder shown) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            shown.append("\n  [").append(textView.getText()).append(textView.getText().length() == 0 ? textView.getHint() : "").append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    @Test
    public void startsTheLauncherActivityWithTheLoginForm() throws Exception {
        Activity activity = launch();
        StringBuilder shown = new StringBuilder(activity.getClass().getSimpleName() + " (backend " + Contents.Server_url + ")");
        print(activity.getWindow().getDecorView(), shown);
        System.out.println(shown);
        assertEquals("LoginScreen", activity.getClass().getSimpleName());
        assertEquals("Email", ((TextView) activity.findViewById(R.id.emailEditText)).getHint().toString());
        assertEquals("Password", ((TextView) activity.findViewById(R.id.passwordEditText)).getHint().toString());
        assertEquals("Login", ((TextView) activity.findViewById(R.id.loginButton)).getText().toString());
        assertEquals("Forgot password?", ((TextView) activity.findViewById(R.id.forgotButton)).getText().toString());
    }
}
