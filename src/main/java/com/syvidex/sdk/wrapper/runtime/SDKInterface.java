/*
 * Exposes methods to a WebView's JavaScript as a bridge into the CXGame SDK. Each callable method
 * first writes a tagged log line. All except getGameUrl then post a Runnable to a main-thread
 * Handler, which calls the CXGame singleton with the activity and one of its listener fields.
 * String payloads from the page pass through DataTransform inside that Runnable before reaching
 * the SDK. The only state shared between calls is the activity reference, whose isSwitchAccount
 * flag and listeners are read when each Runnable runs.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.syvidex.msdk.CXGame;
import com.syvidex.sdk.wrapper.utils.LogUtils;

public class SDKInterface {

    private RuntimeActivity mActivity;

    /**
     * JavaScript interface methods run on a WebView background thread, so SDK calls are queued
     * here to execute on the UI thread in the order the page made them.
     */
    private Handler mDeliver = new Handler(Looper.getMainLooper());

    public static final String TAG = "SDKInterface";

    public SDKInterface(RuntimeActivity activity) {
        mActivity = activity;
    }

    /**
     * 获取游戏入口
     */
    @JavascriptInterface
    public String getGameUrl() {
        sendLog("call getGameUrl.");
        // Read directly on the calling bridge thread, with no posting to the main thread.
        return RuntimeActivity.gameUrl;
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void webLogin() {

        sendLog("call webLogin.");

        mDeliver.post(new Runnable() {
            @Override
            public void run() {

                // The flag is read when the Runnable runs, not when the page called, so the choice
                // between changeAccount and login follows its value at that later moment.
                if (mActivity.isSwitchAccount) {
                    sendLog("changeAccount");
                    CXGame.getInstance().changeAccount(mActivity, mActivity.htSwitchAccountListener);
                }
                else {
                    sendLog("login");
                    CXGame.getInstance().login(mActivity, mActivity.htLoginListener);
                }
            }
        });
    }

    /**
     * 注销（切换账号）
     */
    @JavascriptInterface
    public void webLoginout() {

        sendLog("call webLoginout.");

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same SDK call and listener as the switch branch of webLogin.
                CXGame.getInstance().changeAccount(mActivity, mActivity.htSwitchAccountListener);
            }
        });
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void webPay(final String data) {

        sendLog("call webPay. -> data ->  " + data);

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().pay(mActivity,
                        DataTransform.transformPayData(data),
                        mActivity.htPayListener);
            }
        });
    }

    /**
     * 创建角色
     */
    @JavascriptInterface
    public void webCreateInfo(final String data) {

        sendLog("call webCreateInfo. data -> " + data);

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // The three report methods differ only in the integer code given here: 10, 11 or
                // 12.
                CXGame.getInstance().reportData(10, DataTransform.transformSubmitData(data));
            }
        });
    }

    /**
     * 进入游戏
     */
    @JavascriptInterface
    public void webEnterInfo(final String data) {

        sendLog("call webEnterInfo. data -> " + data);

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().reportData(11, DataTransform.transformSubmitData(data));
            }
        });
    }

    /**
     * 角色升级
     */
    @JavascriptInterface
    public void webUpInfo(final String data) {

        sendLog("call webUpInfo. data -> " + data);

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().reportData(12, DataTransform.transformSubmitData(data));
            }
        });
    }

    /**
     * 退出游戏
     */
    @JavascriptInterface
    public void webExitGame() {

        sendLog("call webExitGame.");

        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().exitGame(mActivity, mActivity.htExitListener);
            }
        });
    }

    private void sendLog(String msg) {
        LogUtils.log(TAG + " --> " + msg);
    }

}
