/*
 * Adapts the Platform hooks to the Channel singleton by forwarding init, login, pay, account
 * change, role reporting and exit, each inside a try/catch that only prints the exception. The
 * context passed in is treated as the Activity that Channel needs. Logout depends on an earlier
 * setLogoutListener call, because the stored listener is the only thing logout forwards. Most
 * callback fields are only stored here and the results come back through the listeners given to
 * Channel.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;

import java.util.HashMap;

public class MSDK extends Platform {
    private Context mContext;

    private YXMResultListener pInitCallback;
    private YXMResultListener pLogoutCallback;
    private YXMResultListener pLoginCallback;
    private YXMResultListener pSwitchCallback;
    private YXMResultListener pPayCallback;
    private YXMResultListener pExitCallback;

    private boolean isSwitchAccount = false;

    public MSDK(Context context, InitBean initBean,
                YXMResultListener callback) {
        super(context, initBean, callback);
    }

    @Override
    protected void initPlatform(final YXMResultListener callback) {
        mContext = platformContext;
        pInitCallback = callback;
        try {
            // platformContext must be an Activity. Otherwise the ClassCastException is caught and
            // the init listener is never told.
            Channel.getInstance().init((Activity) mContext, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loginPlatform(final YXMResultListener callback) {
        pLoginCallback = callback;
        try {
            Channel.getInstance().login(callback);
            Log.e("mcl","SDK登录");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Context context) {
        Log.i("RuntimeActivity", "logout game");
        // If setLogoutListener has not been called, logout does nothing.
        if (null != pLogoutCallback) {
            Channel.getInstance().logout(pLogoutCallback);
        }
    }

    @Override
    public void setLogoutListener(final YXMResultListener logoutListener) {
        Log.i("YayaWan", "Logout");
        pLogoutCallback = logoutListener;
    }

    @Override
    public void changeAccount(Context context,final YXMResultListener accountListener) {
        Log.i("RuntimeActivity", "changeAccount");
        pSwitchCallback = accountListener;
        isSwitchAccount = true;
        // Channel only arms its flag here, so the account change happens on the next login call
        // and this listener gets no immediate result.
        Channel.getInstance().changeAccount(accountListener);
    }

    @Override
    protected void payPlatform(Context context, DSOrderBean orderInfo,
                               String payinfo, String gameServerOrders, YXMResultListener callback) {
        pPayCallback = callback;
        try {
            Channel.getInstance().pay(gameServerOrders, orderInfo, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any type other than 10, 11 or 12 is ignored.
     */
    @Override
    public void reportData(int type, HashMap<String, String> data) {
        // 11: 进入游戏, 10: 创建角色, 12: 角色升级
        if (type == 11) {
            Channel.getInstance().enterGame(data);
        } else if (type == 10) {
            Channel.getInstance().createRole(data);
        } else if (type == 12) {
            Channel.getInstance().roleUpgrade(data);
        }
    }

    @Override
    public void exitGame(Context context, final YXMResultListener exitCallback) {
        pExitCallback = exitCallback;
        try {
            // The exit listener gets a result only when the SDK reports onExit, and exceptions are
            // only printed.
            Channel.getInstance().exitPage(exitCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
