/*
 * Process-wide facade the game calls into: init builds an MSDK adapter from the activity, the init
 * options and the listener, and every other method passes straight to that adapter. init must come
 * first, because mPlatform stays null until then and any other call would throw a
 * NullPointerException.
 */
package com.syvidex.msdk;

import android.app.Activity;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.sdk.MSDK;
import com.syvidex.msdk.api.sdk.Platform;

import java.util.HashMap;

/**
 * The SDK's entry for the game: init creates the platform adapter, the rest hands on to it.
 */
public class CXGame {

    private static CXGame instance;

    /**
     * Replaced on each init, so a second init drops the earlier adapter from this facade.
     */
    private Platform mPlatform;

    public static synchronized CXGame getInstance() {
        if (instance == null) {
            instance = new CXGame();
        }
        return instance;
    }

    public void init(Activity activity, InitBean initBean, YXMResultListener listener) {
        mPlatform = new MSDK(activity, initBean, listener);
    }

    public void login(Activity activity, YXMResultListener listener) {
        // The activity argument is not passed on; the adapter's login takes only the listener.
        mPlatform.login(listener);
    }

    public void changeAccount(Activity activity, YXMResultListener listener) {
        mPlatform.changeAccount(activity, listener);
    }

    public void pay(Activity activity, DSOrderBean orderInfo, YXMResultListener listener) {
        mPlatform.pay(activity, orderInfo, listener);
    }

    public void reportData(int type, HashMap<String, String> data) {
        mPlatform.reportData(type, data);
    }

    public void exitGame(Activity activity, YXMResultListener listener) {
        mPlatform.exitGame(activity, listener);
    }
}
