/*
 * Reads, writes and clears one order counter, stored under key order_count in the private "count"
 * preferences file. GcmBroadcastReceiver increments the same file and key on each broadcast it
 * receives.
 */
package com.calvatra.store.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CountPreferences
{
    Activity activity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public CountPreferences(Activity activity)
    {
        this.activity = activity;
        preferences = this.activity.getSharedPreferences("count", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void SaveCount(int count)
    {
        editor.putInt("order_count",count);
        editor.commit();
    }

    public int Get_Count()
    {
        return preferences.getInt("order_count",0);
    }

    public void ClearCount()
    {
        // Clears every key in the file, not only the counter.
        editor.clear();
        editor.commit();
    }


}
