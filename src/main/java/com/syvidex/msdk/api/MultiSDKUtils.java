/*
 * Static helpers over two stores: the manifest meta-data, read through PackageManager afresh on
 * every call, and the private preferences file yx_user, written by the setters. The platform URLs
 * are the YX_URL setting with an endpoint name appended.
 */
package com.syvidex.msdk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the settings from the manifest's meta-data and keeps the verified platform user.
 */
public class MultiSDKUtils {

    /**
     * Kept apart from the sdk_user file in Util, so each layer stores its own copy of the user.
     */
    private static final String PREFS_NAME = "yx_user";

    /**
     * The meta-data value as text. Numbers are stored by Android as Integer, hence valueOf.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A key that is absent gives null from get, which String.valueOf turns into the text
            // "null", not an empty string.
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPID(Context context) {
        return getMetaData(context, "YX_PID");
    }

    public static String getGID(Context context) {
        return getMetaData(context, "YX_GID");
    }

    public static String getVerifyTokenUrl(Context context) {
        // Plain concatenation: a YX_URL ending in "/" gives ".../verifyToken", while one without
        // the slash runs the name straight into the preceding text.
        return getMetaData(context, "YX_URL") + "verifyToken";
    }

    public static String getOrderUrl(Context context) {
        return getMetaData(context, "YX_URL") + "createOrder";
    }

    public static void setYXUserid(Context context, String userid) {
        save(context, "yx_userid", userid);
    }

    public static void setYXUsername(Context context, String username) {
        save(context, "yx_username", username);
    }

    public static void setYXToken(Context context, String token) {
        save(context, "yx_token", token);
    }

    private static void save(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a later read in the same process already sees the value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
