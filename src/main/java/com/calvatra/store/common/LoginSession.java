/*
 * Keeps the store's session in private preference files: user id, a name and a logged-in flag in
 * "login", a push registration id in "GCM", and a tab name in "TABNAME". The constructor makes one
 * editor per file, and each write commits at once. GcmIntentService reads the userid key from the
 * same "login" file to choose which screen a notification opens.
 */
package com.calvatra.store.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginSession
{
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPreferences gcm_preferences;
    SharedPreferences.Editor gcm_Editor;

    SharedPreferences tabNamePreferences;
    SharedPreferences.Editor tabNameEditor;

    Activity activity;

    public static LoginSession loginSession = null;

    String userid;


    /**
     * Lazily creates one shared instance bound to the first activity passed; later calls ignore
     * their argument and return that instance.
     */
    public static LoginSession getInstance(Activity activity)
    {
        if (loginSession == null)
        {
            loginSession = new LoginSession(activity);
        }
        return loginSession;
    }

    public LoginSession(Activity activity)
    {

        this.activity = activity;

        preferences = this.activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = preferences.edit();

        gcm_preferences = this.activity.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        gcm_Editor = gcm_preferences.edit();

        tabNamePreferences = this.activity.getSharedPreferences("TABNAME", Context.MODE_PRIVATE);
        tabNameEditor = tabNamePreferences.edit();


    }

    public void Save_userid(String userid,String res_name)
    {
        // This is the flag isLoggedin reads, and only this method sets it, so a session counts as
        // logged in from the first save until logout.
        editor.putBoolean("boolean",true);
        editor.putString("userid", userid);
        editor.putString("res_name",res_name);
        editor.commit();

    }

    public boolean isLoggedin()
    {
        return preferences.getBoolean("boolean", false);
    }

    public void logout()
    {
        // Clears only the "login" file, so the GCM id and the tab name survive a logout.
        editor.clear();
        editor.commit();
    }

    public String getuserid()
    {
        userid = preferences.getString("userid", "");

        return userid;
    }

    public String Get_Resname()
    {
        return preferences.getString("res_name","");
    }

    public void SaveGcmId(String gcm_id)
    {
        gcm_Editor.putString("gcmid",gcm_id);
        gcm_Editor.commit();
    }

    public String getGcmId()
    {
        return gcm_preferences.getString("gcmid","");
    }

    public void saveTabName(String name)
    {
        tabNameEditor.putString("name",name);
        tabNameEditor.commit();
    }

    public String getTabName()
    {
        return tabNamePreferences.getString("name","");
    }
}
