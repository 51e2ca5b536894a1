/*
 * Logs each message at info level under the tag SDKWrapper.
 */
package com.syvidex.sdk.wrapper.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SDKWrapper";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
