/*
 * Saves and reads one login flag in the private preferences file named by APP_NAME.
 */
package com.taltetix.newway.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    private static final String APP_NAME="app_name";
    private static final String IS_LOGIN="is_login";

    private static SharedPreferences getPreference(Context context){
        return context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolLogin(Context context,boolean is){
        SharedPreferences.Editor editor= getPreference(context).edit();
        editor.putBoolean(IS_LOGIN,is);
        // commit writes synchronously, so the flag is on disk once this returns.
        editor.commit();
    }
    public static boolean getBoolLogin(Context context){
        // Falls back to false when the flag has never been saved.
        return getPreference(context).getBoolean(IS_LOGIN,false);
    }
}
