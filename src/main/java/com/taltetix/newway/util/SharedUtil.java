/*
 * Wraps SharedPreferences behind static calls that all go through one shared reference. Choosing a
 * store with personal() or PayResult() switches it for every later call anywhere in the app, and
 * store() falls back to the personal file on the application context while nothing has been
 * chosen. Lists are kept as Gson JSON strings.
 */
package com.taltetix.newway.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltetix.newway.app.TemApplication;
import com.taltetix.newway.bean.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: personal() and PayResult() choose the store that the static calls after them use (the
 * personal one until a screen chooses).
 */
public class SharedUtil {
    private static SharedPreferences preferences;

    public static SharedPreferences personal(Context context) {
        preferences = context.getSharedPreferences("personal", Context.MODE_PRIVATE);
        return preferences;
    }

    public static SharedPreferences PayResult(Context context) {
        preferences = context.getSharedPreferences("payResult", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * Falls back to the personal store only while no store has been chosen; after that it returns
     * the last one chosen.
     */
    private static SharedPreferences store() {
        return preferences != null ? preferences : personal(TemApplication.temApplication);
    }

    public static void saveString(String key, String value) {
        // commit() writes to disk before returning, on the calling thread.
        store().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    public static void saveInt(String key, int value) {
        store().edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return store().getBoolean(key, defValue);
    }

    public static <T> void setDataList(Context context, String key, List<T> list) {
        // The list is stored as one JSON string under key in whichever store is current.
        store().edit().putString(key, new Gson().toJson(list)).commit();
    }

    public static List<UserData.ChildBean> getDataList(Context context, String key) {
        String json = store().getString(key, null);
        // A key never saved gives an empty list, not null; the JSON is always read back as
        // UserData.ChildBean items.
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<UserData.ChildBean>>() {
        }.getType());
    }
}
