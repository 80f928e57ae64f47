/*
 * Handles each incoming push broadcast in two steps. It adds one to order_count in the "count"
 * preferences it shares with CountPreferences. It then hands the same intent to GcmIntentService
 * while holding a wake lock.
 */
package com.calvatra.store.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
    Activity activity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        preferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        editor = preferences.edit();
        int count = preferences.getInt("order_count",0);

        editor.putInt("order_count",count+1);
        editor.commit();

        ComponentName componentName = new ComponentName(context.getPackageName(),GcmIntentService.class.getName());
        // GcmIntentService releases this wake lock through completeWakefulIntent once it has
        // handled the intent.
        startWakefulService(context,intent.setComponent(componentName));
        setResultCode(Activity.RESULT_OK);
    }
}
