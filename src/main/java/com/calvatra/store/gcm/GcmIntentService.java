/*
 * Processes each push intent that GcmBroadcastReceiver forwards, on the IntentService worker
 * thread. It reads the stored user id from the "login" preferences and sorts the intent by its
 * message type. For send errors and deleted messages it posts a notification describing the
 * extras. For an ordinary message it waits, posts the intent's message text as a notification, and
 * broadcasts a local "com.update.ui" event. The receiver's wake lock is released at the end of
 * each handled intent.
 */
package com.calvatra.store.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calvatra.store.R;
import com.calvatra.store.base.BaseHomeScreen;
import com.calvatra.store.base.LoginScreen;

public class GcmIntentService extends IntentService
{
    /**
     * Fixed id, so each new notification replaces the one before it rather than stacking.
     */
    int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;
    Context context;
    LocalBroadcastManager localBroadcastManager;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String userid = "";

    public GcmIntentService()
    {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        editor = preferences.edit();

        // Read before any notification is built, because SendNotification uses it to pick the
        // screen to open.
        userid = preferences.getString("userid","");

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        Bundle extras = intent.getExtras();

        String message = intent.getStringExtra("message");

        Log.e("notification", "" + message);

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messagetype = gcm.getMessageType(intent);
        // An intent with no extras posts nothing and goes straight to releasing the wake lock.
        if (!extras.isEmpty())
        {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messagetype))
            {
                SendNotification("Send error :" + extras.toString());
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messagetype))
            {
                SendNotification("Deleted messages on server :" + extras.toString());
            }

            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messagetype))
            {
                // Five passes of 500 ms, about 2.5 seconds in all, elapse before the notification
                // is posted and the screen update is broadcast.
                for (int i = 0; i < 5; i++)
                {
                    Log.d("GCM", "message came" + SystemClock.elapsedRealtime());
                    try
                    {
                        Thread.sleep(500);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                }

                SendNotification(message);
                Log.d("Received: ", "" + extras.toString());

                Update_UI();
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    public void SendNotification(String message)
    {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent nIntent;

        // A non-empty stored user id opens BaseHomeScreen; an empty one, as after logout, opens
        // LoginScreen.
        if(!userid.isEmpty())
        {
           nIntent = new Intent(this,BaseHomeScreen.class);
        }
        else
        {
           nIntent = new Intent(this,LoginScreen.class);
        }
        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK drops any
        // activities already in that task.
        nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent is updated in
        // place rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(true).setContentTitle("Sample Store Order Status").setStyle(
                new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message).setContentIntent(pendingIntent);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setColor(getResources().getColor(R.color.colorPrimary));
        }
        else
        {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // notification sound from the app's raw resources
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
        builder.setSound(path);

        notificationManager.notify(NOTIFICATION_ID,builder.build());
    }

    // UPDATING ORDERS SCREEN WHEN WE GET PUSH
    public void Update_UI()
    {
        // Local broadcast only, so only receivers registered in this app's process for
        // "com.update.ui" hear it.
        Intent intent = new Intent("com.update.ui");
        intent.putExtra("update", true);
        localBroadcastManager.sendBroadcast(intent);
    }
}
