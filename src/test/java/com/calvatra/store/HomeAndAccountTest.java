/*
 * Checks the home screen's bottom navigation and the My Account tab: the profile it shows, editing
 * it, changing the password and logging out. tab() selects a navigation item and returns the
 * fragment that then sits in frameLayout; account() builds on it and waits until the profile name
 * is filled, so tests start from a loaded account tab. Screens opened from the account tab are
 * built by started() from the intent the home screen sent, and the home screen is paused and
 * resumed to check what it shows after they finish. Effects on the backend are checked through the
 * app itself, for example by logging in again with the new password.
 */
package com.calvatra.store;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.base.LoginScreen;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.historytab.HistoryManageScreen;
import com.calvatra.store.myaccounttab.ChangePasswordScreen;
import com.calvatra.store.myaccounttab.MyAccountFragment;
import com.calvatra.store.myaccounttab.ProfileScreen;
import com.calvatra.store.orderstab.OrderManageScreen;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeAndAccountTest extends AppTest {

    static Fragment tab(BaseHomeScreen home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        // A condition that is always true makes waitFor idle the main looper once and return, so
        // pending main-thread work such as a posted fragment transaction runs before the lookup.
        waitFor("tab", () -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static BaseHomeScreen account(ActivityController<BaseHomeScreen> controller) {
        BaseHomeScreen home = controller.get();
        tab(home, R.id.navigation_profile);
        // Waits for any non-empty name, not a particular one, so it also serves after the name has
        // been edited.
        waitFor("profile", () -> text(home, R.id.userNameTextView).length() > 0);
        return home;
    }

    @Test
    public void bottomNavigationSwapsTheTabsWithTheirTitleAndIcons() {
        BaseHomeScreen home = login().get();
        assertTrue(tab(home, R.id.navigation_order) instanceof OrderManageScreen);
        // The order tab hides the calendar icon that the history tab shows.
        assertEquals(View.GONE, home.findViewById(R.id.calendarImageView).getVisibility());

        Fragment history = tab(home, R.id.navigation_history);
        assertTrue(history instanceof HistoryManageScreen);
        assertEquals("Corner Kitchen", text(home, R.id.actionBarTitleTextview));
        assertEquals(View.VISIBLE, home.findViewById(R.id.calendarImageView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.refreshImageView).getVisibility());
        // Selecting the tab already shown must keep the same fragment instance.
        assertSame(history, tab(home, R.id.navigation_history));

        assertTrue(tab(home, R.id.navigation_profile) instanceof MyAccountFragment);
        assertEquals("My Account", text(home, R.id.actionBarTitleTextview));
        assertEquals(View.GONE, home.findViewById(R.id.calendarImageView).getVisibility());
        // The account tab hides both the calendar and the refresh icons and uses its own title
        // instead of the store name.
        assertEquals(View.GONE, home.findViewById(R.id.refreshImageView).getVisibility());

        assertTrue(tab(home, R.id.navigation_order) instanceof OrderManageScreen);
        assertEquals("Corner Kitchen", text(home, R.id.actionBarTitleTextview));
        assertEquals(View.VISIBLE, home.findViewById(R.id.refreshImageView).getVisibility());
    }

    @Test
    public void myAccountShowsTheStoreProfile() {
        BaseHomeScreen home = account(login());
        assertEquals("Corner Kitchen", text(home, R.id.userNameTextView));
        assertEquals("5550100", text(home, R.id.userMobileTextView));
        assertEquals("store@example.com", text(home, R.id.userEmailTextView));
    }

    @Test
    public void editProfileSavesTheChangeAndTheAccountShowsIt() {
        ActivityController<BaseHomeScreen> controller = login();
        BaseHomeScreen home = account(controller);
        click(home, R.id.editProfileButton);
        // The profile screen is filled with the same values the account tab shows.
        ProfileScreen profile = started(home, ProfileScreen.class).get();
        assertEquals("Corner Kitchen", text(profile, R.id.firstname));
        assertEquals("store@example.com", text(profile, R.id.emailEditText));
        assertEquals("5550100", text(profile, R.id.mobileEditTex));

        type(profile, R.id.firstname, "Corner Kitchen Two");
        type(profile, R.id.mobileEditTex, "5550199");
        click(profile, R.id.updateButton);
        waitForToast("Profile updated successfully");
        // A successful update both shows the toast and closes the screen.
        assertTrue(profile.isFinishing());

        // Pausing and resuming stands in for coming back from the profile screen; the test expects
        // the account tab to show the saved values afterwards.
        controller.pause().resume();
        waitFor("new name", () -> text(home, R.id.userNameTextView).equals("Corner Kitchen Two"));
        assertEquals("5550199", text(home, R.id.userMobileTextView));
    }

    @Test
    public void editProfileChecksSetTheirErrorAndSendNothing() {
        BaseHomeScreen home = account(login());
        click(home, R.id.editProfileButton);
        ProfileScreen profile = started(home, ProfileScreen.class).get();
        // Each row holds name, email and mobile, then the error expected; fields[i] is the field
        // that must carry that error, so both email rows check emailEditText.
        String[][] checks = {
                {"", "a@b.com", "1", "please enter your name"},
                {"Name", "", "1", "please enter your email"},
                {"Name", "not-an-email", "1", "please enter valid email"},
                {"Name", "a@b.com", " ", "please enter your phone number"}};
        int[] fields = {R.id.firstname, R.id.emailEditText, R.id.emailEditText, R.id.mobileEditTex};
        // Counted before the loop so the end can prove no check produced a toast.
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < checks.length; i++) {
            type(profile, R.id.firstname, checks[i][0]);
            type(profile, R.id.emailEditText, checks[i][1]);
            // The last row's mobile is a single space, which must count as empty.
            type(profile, R.id.mobileEditTex, checks[i][2]);
            click(profile, R.id.updateButton);
            assertEquals(checks[i][3], ((EditText) profile.findViewById(fields[i])).getError().toString());
        }
        // The screen staying open and no new toast show nothing was sent, since a successful
        // update toasts and finishes, as the test above checks.
        waitFor("nothing sent", () -> true);
        assertFalse(profile.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheCurrentPassword() {
        BaseHomeScreen home = account(login());
        click(home, R.id.changePasswordButton);
        ChangePasswordScreen screen = started(home, ChangePasswordScreen.class).get();
        String[][] checks = {
                {"", "", "", "please enter your current password"},
                {"secret123", "", "", "please enter your new password"},
                {"secret123", "fresh456", "", "please enter your new password again"},
                {"secret123", "fresh456", "fresh457", "passwords do not match"}};
        // The last two rows both report on the confirm field.
        int[] fields = {R.id.oldPasswordEditText, R.id.newPasswordEditText, R.id.confirmPasswordEditText, R.id.confirmPasswordEditText};
        for (int i = 0; i < checks.length; i++) {
            type(screen, R.id.oldPasswordEditText, checks[i][0]);
            type(screen, R.id.newPasswordEditText, checks[i][1]);
            type(screen, R.id.confirmPasswordEditText, checks[i][2]);
            click(screen, R.id.changePasswordButton);
            assertEquals(checks[i][3], ((EditText) screen.findViewById(fields[i])).getError().toString());
        }

        // The new password still holds fresh456 from the last row, so only the current and confirm
        // fields are retyped to get past the local checks.
        type(screen, R.id.oldPasswordEditText, "wrong");
        type(screen, R.id.confirmPasswordEditText, "fresh456");
        click(screen, R.id.changePasswordButton);
        waitForToast("Current password is wrong");
        // A wrong current password is refused by the backend, and the screen stays open.
        assertFalse(screen.isFinishing());

        type(screen, R.id.oldPasswordEditText, "secret123");
        click(screen, R.id.changePasswordButton);
        waitForToast("Password changed successfully");
        assertTrue(screen.isFinishing());

        // A fresh login screen must refuse the old password and accept the new one, which shows
        // the change reached the backend.
        LoginScreen login = openLogin();
        type(login, R.id.emailEditText, "store@example.com");
        type(login, R.id.passwordEditText, "secret123");
        click(login, R.id.loginButton);
        waitForToast("Invalid email or password");
        type(login, R.id.passwordEditText, "fresh456");
        click(login, R.id.loginButton);
        waitFor("login", login::isFinishing);
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        BaseHomeScreen home = account(login());
        // Going offline stores the current network so the later call can give it back.
        online(home, false);
        click(home, R.id.logoutButton);
        assertEquals("No Internet Connection!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Offline, logout only shows the alert and leaves the session logged in.
        assertTrue(LoginSession.getInstance(home).isLoggedin());

        online(home, true);
        click(home, R.id.logoutButton);
        waitFor("logout", home::isFinishing);
        started(home, LoginScreen.class);
        assertFalse(LoginSession.getInstance(home).isLoggedin());
        // Logout must also empty the stored user id, not just clear the logged-in flag.
        assertEquals("", LoginSession.getInstance(home).getuserid());
    }
}
