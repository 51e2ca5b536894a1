/*
 * Stores the wrapper's copy of the logged-in user in the private preferences file sdk_user; each
 * setter writes one key.
 */
package com.syvidex.sdk.utils;

import android.content.Context;

/**
 * Keeps the logged-in user for the wrapper.
 */
public class Util {

    private static final String PREFS_NAME = "sdk_user";

    public static void setUserid(Context context, String userid) {
        save(context, "userid", userid);
    }

    public static void setToken(Context context, String token) {
        save(context, "token", token);
    }

    public static void setUsername(Context context, String username) {
        save(context, "username", username);
    }

    private static void save(Context context, String key, String value) {
        // apply makes the value readable at once in this process, while the disk write happens
        // later.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
