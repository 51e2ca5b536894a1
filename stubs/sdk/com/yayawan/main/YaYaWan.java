/*
 * Stand-in for the YaYaWan channel SDK (a sign-in and billing service, not to be had here).
 * The account comes from the system properties yayawan.uid, yayawan.user and yayawan.token; pay
 * answers unpaid unless a test called setPaid(true); exit confirms at once.
 */
package com.yayawan.main;

import android.app.Activity;
import android.util.Log;

import com.yayawan.callback.YYWApiCallback;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;

public class YaYaWan {

    private static final String TAG = "YaYaWanStub";

    private static YaYaWan instance;

    private YYWUserCallBack userCallBack;
    private YYWUser user;
    private boolean paid = false;

    public static synchronized YaYaWan getInstance() {
        if (instance == null) {
            instance = new YaYaWan();
        }
        return instance;
    }

    /** For tests only: whether the next payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * The activity is ignored, and the callback runs before login returns, with no sign-in screen
     * shown, whereas the real SDK uses the activity to show its own sign-in UI.
     */
    public void login(Activity activity, YYWUserCallBack callBack) {
        userCallBack = callBack;
        String uid = System.getProperty("yayawan.uid");
        if (uid == null || uid.isEmpty()) {
            Log.i(TAG, "login failed: no account (set -Dyayawan.uid)");
            callBack.onLoginFailed("no account", null);
            return;
        }
        user = new YYWUser();
        user.uid = uid;
        user.userName = System.getProperty("yayawan.user", "");
        user.token = System.getProperty("yayawan.token", "");
        Log.i(TAG, "login " + user);
        callBack.onLoginSuccess(user, null);
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout " + user);
        user = null;
        if (userCallBack != null) {
            userCallBack.onLogout(null);
        }
    }

    public void doGetVerifiedInfo(Activity activity, YYWApiCallback callback) {
        callback.onVerifyCancel();
    }

    public void pay(Activity activity, YYWOrder order, YYWPayCallBack callBack) {
        Log.i(TAG, "pay order " + order.orderId + ", money " + order.money + ", paid " + paid);
        if (paid) {
            callBack.onPaySuccess(user, order, null);
        } else {
            callBack.onPayFailed("unpaid", null);
        }
    }

    public void exit(Activity activity, YYWExitCallback callback) {
        Log.i(TAG, "exit");
        callback.onExit();
    }

    public void setData(Activity activity, String roleId, String roleName, String roleLevel,
                        String serverId, String serverName, String roleCTime, String ext) {
        Log.i(TAG, "setData type " + ext + ": roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleCTime=" + roleCTime);
    }
}
