/*
 * Keeps the IM account and token in the private "nim" preferences file. Reads return null when
 * nothing is saved, and ChatRoomHelper uses that to decide whether to sign in at startup.
 */
package com.taltetix.newway.live.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltetix.newway.app.TemApplication;

/** The IM account and token the live room signs in with. */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // commit writes synchronously, so a read right after sees the new value.
        preferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public static String getUserAccount() {
        return preferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        preferences().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    public static String getUserToken() {
        return preferences().getString(KEY_USER_TOKEN, null);
    }

    private static SharedPreferences preferences() {
        // Goes through the application object, so these methods work from any class once
        // TemApplication.temApplication is set.
        return TemApplication.temApplication.getSharedPreferences("nim", Context.MODE_PRIVATE);
    }
}
