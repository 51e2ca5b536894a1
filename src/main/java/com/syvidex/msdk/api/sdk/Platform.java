/*
 * Shared login and payment flow for platform adapters, with the channel steps left to a subclass.
 * The constructor runs initPlatform at once. pay posts the order, with the channel's extra
 * parameter and the common pid and gid, to the createOrder URL, and calls payPlatform only when
 * the reply's state is 1. A refusal, an unreadable reply or a failed request each end in the
 * listener's onFailture and never reach the channel's pay.
 */
package com.syvidex.msdk.api.sdk;

import android.content.Context;

import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MRequestManager;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the platform adapters. Login and pay start here: pay first creates the order on the
 * platform server, then hands the server's order to the adapter.
 */
public abstract class Platform {

    protected Context platformContext;

    public Platform(Context context, InitBean initBean, YXMResultListener callback) {
        platformContext = context;
        // Runs inside the superclass constructor, so a subclass's initPlatform runs before that
        // subclass's field initializers and constructor body.
        initPlatform(callback);
    }

    protected abstract void initPlatform(YXMResultListener callback);

    protected abstract void loginPlatform(YXMResultListener callback);

    protected abstract void payPlatform(Context context, DSOrderBean orderInfo,
                                        String payinfo, String gameServerOrders, YXMResultListener callback);

    public abstract void logout(Context context);

    public abstract void setLogoutListener(YXMResultListener logoutListener);

    public abstract void changeAccount(Context context, YXMResultListener accountListener);

    public abstract void reportData(int type, HashMap<String, String> data);

    public abstract void exitGame(Context context, YXMResultListener exitCallback);

    public void login(YXMResultListener callback) {
        // No shared step comes before login; the adapter's loginPlatform does all of it.
        loginPlatform(callback);
    }

    /**
     * 向平台下单: only state == 1 goes on to the channel's pay, with the reply's "data" (the
     * platform order, "moid" among it).
     */
    public void pay(final Context context, final DSOrderBean orderInfo, final YXMResultListener callback) {
        AjaxParams params = new AjaxParams();
        params.put("cporderid", orderInfo.getCpOrderID());
        // Float.toString form, e.g. 6f becomes "6.0" and 0.59f "0.59".
        params.put("price", String.valueOf(orderInfo.getPrice()));
        params.put("productname", orderInfo.getProductName());
        try {
            // A JSONException here drops only this extra parameter, and the order is still sent
            // without it. PayTest shows the key is "pext".
            QOtherpayinfo otherInfo = Channel.payOtherInfo(orderInfo);
            params.put(otherInfo.getKey(), otherInfo.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adds pid and gid from the manifest's YX_PID and YX_GID.
        new MRequestManager(context).addCommonParams(params);

        new FinalHttp().post(MultiSDKUtils.getOrderUrl(context), params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject ret = new JSONObject(result);
                    // A reply without "state" throws here and ends in the code 1 branch below.
                    // E.g. a price of 0 is answered with state 0 and code 2002, and the listener
                    // receives 2002.
                    if (1 == ret.getInt("state")) {
                        // The whole reply text goes on as payinfo, and the "data" member, the
                        // platform's order, goes on as gameServerOrders.
                        payPlatform(context, orderInfo, result, ret.getString("data"), callback);
                    } else {
                        callback.onFailture(ret.getInt("code"), ret.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Code 1 marks a reply that could not be read as the expected JSON.
                    callback.onFailture(1, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // errorNo is whatever FinalHttp reports; PayTest expects 0 when the server is
                // unreachable.
                callback.onFailture(errorNo, strMsg);
            }
        });
    }
}
