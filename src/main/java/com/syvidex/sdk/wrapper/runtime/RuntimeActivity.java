/*
 * Hosts the H5 game. onCreate reads GAME_URL, creates a JavaScript-enabled WebView with the
 * SDKInterface bridge registered, then initialises CXGame, and the game page is loaded only from
 * init's success callback. Results come back through the listener fields: login, switch and pay
 * successes run loginCallback or payCallback in the page with the result as JSON, while their
 * failures are only logged. Each lifecycle callback is forwarded to the Channel singleton after
 * the superclass call.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.sdk.Channel;
import com.syvidex.sdk.wrapper.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏容器: shows the H5 game in a WebView, gives the page the SDKInterface bridge and hands the
 * SDK's results back to the page.
 */
public class RuntimeActivity extends Activity {

    /**
     * Static, so every onCreate overwrites it and all instances share the latest value; the
     * bridge's getGameUrl returns it.
     */
    public static String gameUrl;

    public boolean isSwitchAccount = false;

    private WebView mWebView;

    /**
     * Built during field initialization, before onCreate sets mWebView; this works because the
     * listener reads mWebView only when it is called.
     */
    public YXMResultListener htLoginListener = pageListener("loginCallback");
    /**
     * Uses the login page function, so the page receives a switched account exactly as it does a
     * fresh login.
     */
    public YXMResultListener htSwitchAccountListener = pageListener("loginCallback");
    public YXMResultListener htPayListener = pageListener("payCallback");

    public YXMResultListener htExitListener = new YXMResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            finish();
        }

        @Override
        public void onFailture(int code, String msg) {
            LogUtils.log("exit failed, code " + code + ", msg : " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameUrl = MultiSDKUtils.getMetaData(this, "GAME_URL");

        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new SDKInterface(this), SDKInterface.TAG);
        setContentView(mWebView);

        // 初始化成功(及SDK注销后)加载游戏
        CXGame.getInstance().init(this, new InitBean(), new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                mWebView.loadUrl(gameUrl);
            }

            @Override
            public void onFailture(int code, String msg) {
                LogUtils.log("init failed, code " + code + ", msg : " + msg);
            }
        });
    }

    /**
     * On success the page's function gets the bundle as a JSON object; a failure is logged.
     */
    private YXMResultListener pageListener(final String function) {
        return new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                JSONObject json = new JSONObject();
                try {
                    for (String key : bundle.keySet()) {
                        // JSONObject.wrap gives each value a JSON-ready form; for example, a
                        // String stays a string and a Collection becomes an array. A JSONException
                        // stops the copying, and the keys copied so far are still sent.
                        json.put(key, JSONObject.wrap(bundle.get(key)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // JSON object text is a valid JavaScript literal, so a bundle holding uid u1 runs
                // loginCallback({"uid":"u1"}) and an empty bundle runs payCallback({}); the
                // script's result is ignored.
                mWebView.evaluateJavascript(function + "(" + json + ")", null);
            }

            @Override
            public void onFailture(int code, String msg) {
                LogUtils.log(function + " failed, code " + code + ", msg : " + msg);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward follows the super call; RuntimeActivityTest checks that Channel then holds
        // the activity forwarded last, even with two instances alive.
        Channel.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Channel.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Channel.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Channel.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Channel.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Channel.getInstance().onDestory(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Channel.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Channel.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Channel.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
