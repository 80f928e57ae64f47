/*
 * Main screen after login: a bottom navigation bar swaps the orders, history and account fragments
 * into one frame and sets the toolbar title and icons to match each tab. The current tab name is
 * kept in LoginSession, and each branch checks it so that tapping the tab already shown changes
 * nothing. onCreate wires the toolbar views and opens the orders tab first. Every switch goes
 * through fragmentChange.
 */
package com.calvatra.store.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.common.Utility;
import com.calvatra.store.historytab.HistoryManageScreen;
import com.calvatra.store.myaccounttab.MyAccountFragment;
import com.calvatra.store.orderstab.OrderManageScreen;

public class BaseHomeScreen extends BaseActivity {

    Toolbar toolbar;
    BottomNavigationView navigation;
    FrameLayout frameLayout;
    /**
     * Static fields hold the toolbar views from the latest onCreate, and the public ones can be
     * reached from outside this activity.
     */
    static TextView actionBarTitleTextview;
    public static ImageView calendarImageView, refreshImageView;
    public static TextView resetButton;

    Utility utility;
    LoginSession loginSession;
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_home_screen);
        hideActionBar();


        toolbar = findViewById(R.id.toolbar);
        actionBarTitleTextview = toolbar.findViewById(R.id.actionBarTitleTextview);
        calendarImageView = toolbar.findViewById(R.id.calendarImageView);
        refreshImageView = toolbar.findViewById(R.id.refreshImageView);
        resetButton = toolbar.findViewById(R.id.resetButton);

        frameLayout = findViewById(R.id.frameLayout);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        loginSession = LoginSession.getInstance(this);
        utility = Utility.getInstance(this);

        // The field starts null on each new instance, so every fresh onCreate shows the orders tab
        // and records "ORDERSTAB".
        if (fragment == null) {
            actionBarTitleTextview.setText(loginSession.Get_Resname());
            calendarImageView.setVisibility(View.GONE);
            refreshImageView.setVisibility(View.VISIBLE);

            fragment = new OrderManageScreen();
            fragmentChange(fragment);
            loginSession.saveTabName("ORDERSTAB");
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true tells BottomNavigationView to mark the item as selected. The final
            // false leaves the selection unchanged for ids not handled here.
            switch (item.getItemId()) {
                case R.id.navigation_order:

                    // The saved tab name acts as a guard: if "ORDERSTAB" is already recorded, the
                    // existing fragment and toolbar stay as they are.
                    if (!loginSession.getTabName().equals("ORDERSTAB")) {
                        actionBarTitleTextview.setText(loginSession.Get_Resname());
                        calendarImageView.setVisibility(View.GONE);
                        refreshImageView.setVisibility(View.VISIBLE);
                        resetButton.setVisibility(View.GONE);

                        loginSession.saveTabName("ORDERSTAB");
                        fragment = new OrderManageScreen();
                        fragmentChange(fragment);
                    }

                    return true;
                case R.id.navigation_history:

                    if (!loginSession.getTabName().equals("HISTORYTAB")) {
                        actionBarTitleTextview.setText(loginSession.Get_Resname());
                        loginSession.saveTabName("HISTORYTAB");
                        // The history tab is the only one that shows the calendar icon. Refresh
                        // stays visible here as on orders.
                        calendarImageView.setVisibility(View.VISIBLE);
                        refreshImageView.setVisibility(View.VISIBLE);
                        resetButton.setVisibility(View.GONE);

                        fragment = new HistoryManageScreen();
                        fragmentChange(fragment);
                    }
                    return true;
                case R.id.navigation_profile:
                    if (!loginSession.getTabName().equals("ACCOUNTTAB")) {
                        // The account tab uses a fixed title instead of the restaurant name and
                        // hides every toolbar icon.
                        actionBarTitleTextview.setText("My Account");
                        loginSession.saveTabName("ACCOUNTTAB");
                        calendarImageView.setVisibility(View.GONE);
                        refreshImageView.setVisibility(View.GONE);
                        resetButton.setVisibility(View.GONE);

                        fragment = new MyAccountFragment();
                        fragmentChange(fragment);
                    }
                    return true;
            }
            return false;
        }
    };


    public void fragmentChange(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes whatever sits in the frameLayout container before adding the new
        // fragment. commit runs asynchronously. No back stack entry is added, so Back does not
        // step back through tabs.
        fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }
}
