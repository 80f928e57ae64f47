/*
 * Stand-in for the app-store update checker, which no registry serves. It asks no store and
 * finds no update, so it never shows its notice.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.util.Log;

import com.rampo.updatechecker.notice.Notice;
import com.rampo.updatechecker.store.Store;

public class UpdateChecker {

    Activity activity;
    Store store;
    Notice notice;
    int successfulChecksRequired;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setSuccessfulChecksRequired(int successfulChecksRequired) {
        this.successfulChecksRequired = successfulChecksRequired;
    }

    public void start() {
        Log.i("UpdateChecker", "No update found on " + store + " for " + activity.getPackageName());
    }
}
