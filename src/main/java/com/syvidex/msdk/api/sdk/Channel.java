/*
 * Bridges the game's SDK calls to the YaYaWan SDK through one shared Channel instance, and returns
 * each result through a YXMResultListener. The lifecycle hooks and init only record the current
 * Activity in mActivity, and every later SDK call passes it on, so one of them must run before
 * login, pay, exit or role reporting. Login runs in stages: the SDK login succeeds, its uid and a
 * JSON of token and userName go to the verify-token server, and only a state of 1 in the reply
 * stores the account and tells the login listener. Pay reads the order id from the game server's
 * order JSON and sends the price in the smallest currency unit. Role events are passed to the
 * SDK's setData with a type code of "1", "2" or "3".
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.MRequestManager;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.utils.Util;
import com.yayawan.callback.YYWApiCallback;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;
import com.yayawan.main.YaYaWan;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel {

    /**
     * Null until init or a lifecycle hook runs; each of them replaces it with the Activity it is
     * given.
     */
    private Activity mActivity = null;

    private YXMResultListener pInitCallback;
    private YXMResultListener pLogoutCallback;
    private YXMResultListener pLoginCallback;
    private YXMResultListener pSwitchCallback;
    private YXMResultListener pPayCallback;
    private YXMResultListener pExitCallback;

    public String mPlayerId;
    private Bundle accountBundle;

    private boolean mIsLandscape;
    private String mOpenid;

    /**
     * When true, the next login first logs out of the SDK session and then clears the flag. It is
     * set by changeAccount, by the SDK's logout callback, by a successful verification and by any
     * login that finds it false. So a second login after a successful one, or after a cancelled
     * one, always logs out first.
     */
    private boolean isSwitchAccount = false;

    /**
     * volatile makes sure that a thread which sees a non-null instance in the unlocked check also
     * sees it fully built.
     */
    private volatile static Channel instance = null;

    private String mAppId = "YOUR_APP_ID";
    private String mPayId = "YOUR_MERCHANT_ID";
    private String mPublickey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIDCu6/V+fjcbAwltnPdQT1bfXoRifixvp+10RLst10O3h3RpQM66j0vxfgCga/V+23Al/1c8LxlI9rG2pIiYqsCAwEAAQ==";

    /**
     * Double-checked locking: only the first caller takes the lock and creates the instance, and
     * later callers return it without locking.
     */
    public static Channel getInstance() {
        if (instance == null) {
            synchronized (Channel.class) {
                if (instance == null) {
                    instance = new Channel();
                }
            }
        }
        return instance;
    }

    /**
     * Like the other lifecycle hooks here, this only refreshes the Activity that later SDK calls
     * use.
     */
    public void onRestart(Activity activity) {
        this.mActivity = activity;
    }

    public void onStart(Activity activity) {
        this.mActivity = activity;
    }

    public void onResume(Activity activity) {
        this.mActivity = activity;
    }

    public void onPause(Activity activity) {
        this.mActivity = activity;
    }

    public void onStop(Activity activity) {
        this.mActivity = activity;
    }

    public void onDestory(Activity activity) {
        this.mActivity = activity;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        this.mActivity = activity;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.mActivity = activity;
    }

    /**
     * Reports success at once with an empty Bundle and makes no SDK call. The stored listener is
     * told again whenever the SDK reports a logout during login.
     */
    public void init(final Activity activity, YXMResultListener callback) {
        pInitCallback = callback;
        this.mActivity = activity;
        pInitCallback.onSuccess(new Bundle());
    }

    /**
     * Example: the first call finds the flag false, sets it true and logs in. A second call finds
     * it true, clears it, logs out of the SDK and then logs in.
     */
    public void login(final YXMResultListener callback) {
        //判断是否需要重新登陆
        pLoginCallback = callback;
        Log.i("YayaWan","Login Platform");
        if (isSwitchAccount) {
            isSwitchAccount = false;
            YaYaWan.getInstance().logout(mActivity);
        } else {
            isSwitchAccount = true;
            Log.i("YayaWan","YayaWan Login");
        }
        // The login result reaches pLoginCallback only through login2Server, with the verified
        // account.
        YaYaWan.getInstance().login(mActivity, new YYWUserCallBack() {

            @Override
            public void onLogout(Object tag) {
                // An SDK-side logout arms the flag and reports through the init listener, not the
                // logout listener.
                isSwitchAccount = true;
                pInitCallback.onSuccess(new Bundle());
            }

            @Override
            public void onLoginSuccess(YYWUser user, Object tag) {
                Log.i("YayaWan","User : " + user);

                final String uid = user.uid;
                final String token = user.token;
                final String userName = user.userName;

                // Serialised and sent as pdata with the uid as ptoken, so the server receives both
                // the token and the user name.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token",token);
                jsonObject.addProperty("userName",userName);

                // 查询实名认证信息, 结果不做处理
                YaYaWan.getInstance().doGetVerifiedInfo(mActivity, new YYWApiCallback() {
                    @Override
                    public void onVerifySuccess(String msg) {
                    }
                    @Override
                    public void onVerifyCancel() {
                    }
                });

                Log.i("YayaWan","桥接平台, Uid : " + uid + "," +
                        "Token : " + jsonObject.toString());
                // 向平台验证token是否有效
                login2Server(uid, jsonObject.toString(), new YXMResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        Log.i("YayaWan", "Verify Return : " + bundle.toString());
                        accountBundle = bundle;
                        // Re-armed so that the next login logs out of this verified session first.
                        isSwitchAccount = true;
                        pLoginCallback.onSuccess(bundle);
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        Log.i("YayaWan", "Verify Failed, Code " + code +
                                ", Msg : " + msg);
                        pLoginCallback.onFailture(code, msg);
                    }
                });
            }

            @Override
            public void onLoginFailed(String msg, Object tag) {
                System.out.println("失败");
                Toast.makeText(mActivity, "失败", Toast.LENGTH_SHORT).show();
                // An SDK failure maps to code 1 with the SDK message. A cancel, handled just
                // below, maps to code 2.
                pLoginCallback.onFailture(1, msg);
            }

            @Override
            public void onCancel() {
                System.out.println("取消");
                Toast.makeText(mActivity, "取消1", Toast.LENGTH_SHORT).show();
                pLoginCallback.onFailture(2, "取消");
            }

        });
    }

    private void initBoom(Activity activity, final YXMResultListener callback) {
    }

    /**
     * Makes no SDK call and reports success immediately with an empty Bundle.
     */
    public void logout(YXMResultListener callBack) {
        Log.i("Boom", "logout request");
        pLogoutCallback = callBack;
        callBack.onSuccess(new Bundle());
    }

    /**
     * Reports nothing to the listener here. It only sets the flag, so the next login call logs out
     * of the SDK before logging in again.
     */
    public void changeAccount(YXMResultListener callBack) {
        Log.i("Boom", "ChangeAccount request");
        pSwitchCallback = callBack;
        isSwitchAccount = true;
    }

    /**
     * Converts the price to the smallest currency unit for YYWOrder. For example, 6.0 becomes 600.
     * The product is rounded to the nearest cent, so 0.59 gives 59 (a plain cast gave 58).
     */
    public void pay(String gameServerOrders,DSOrderBean orderInfo,final YXMResultListener callback) {
        pPayCallback = callback;
        float amount = orderInfo.getPrice() * 100;
        long longAmount = Math.round(amount);
        // If gameServerOrders is not JSON or has no "moid", the exception is printed, tradeno
        // stays "" and the payment still goes to the SDK.
        String tradeno = "";
        try {
            JSONObject json = new JSONObject(gameServerOrders);
            tradeno = json.getString("moid");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Log.i("YayaWan","Pay Request Data : " + gameServerOrders
                    + ", Price : " + longAmount);

        try {
            // The arguments are the trade number, a fixed product name, the amount in the smallest
            // unit (for example 600 for a price of 6.0) and an empty final string.
            YYWOrder order = new YYWOrder(tradeno,"游戏充值",longAmount,"");
            YaYaWan.getInstance().pay(mActivity, order, new YYWPayCallBack() {

                // Success, failure (code 1) and cancel (code 2) each reach the pay listener.
                @Override
                public void onPaySuccess(YYWUser user, YYWOrder order, Object tag) {
                    pPayCallback.onSuccess(new Bundle());
                }
                @Override
                public void onPayFailed(String msg, Object tag) {
                    System.out.println("支付失败");
                    Log.i("YayaWan","支付失败");
                    pPayCallback.onFailture(1, msg);
                }
                @Override
                public void onPayCancel(String msg, Object tag) {
                    System.out.println("支付退出");
                    Log.i("YayaWan","支付退出");
                    pPayCallback.onFailture(2, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats the price with two decimals and at least one integer digit, so 0.5 becomes "0.50"
     * and 12 becomes "12.00".
     */
    public static QOtherpayinfo payOtherInfo(DSOrderBean orderInfo) throws JSONException {
        float amount = orderInfo.getPrice();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String amount1 = decimalFormat.format(amount);
        // Builds fixed application, merchant, country and currency fields with the price and
        // product data. The product name fills both productName and productDesc, and the JSON text
        // is returned under the key "pext".
        JSONObject json = new JSONObject();
        json.put("applicationID","YOUR_APP_ID");
        json.put("amount",amount1);
        json.put("productName",orderInfo.getProductName());
        json.put("productDesc",orderInfo.getProductName());
        json.put("merchantId","YOUR_MERCHANT_ID");
        json.put("country","CN");
        json.put("currency","CNY");
        json.put("sdkChannel",1);
        json.put("urlver","2");
        json.put("cporderid",orderInfo.getCpOrderID());
        return new QOtherpayinfo("pext",json.toString());
    }

    public void exitPage(final YXMResultListener exitCallback) {
        Log.i("Boom", "Exit Game");

        // The exit listener is stored and told when the SDK reports onExit.
        YaYaWan.getInstance().exit(mActivity, new YYWExitCallback() {
            @Override
            public void onExit() {
                pExitCallback = exitCallback;
                pExitCallback.onSuccess(new Bundle());
            }
        });
    }


    /**
     * Each public role event passes its own type string to reportRoleData: "1" to enter the game,
     * "2" to create a role and "3" for a level-up.
     */
    public void createRole(HashMap<String, String> extData) {
            String type = "2";
            reportRoleData(extData,type);
    }

    public void roleUpgrade(HashMap<String, String> extData) {
        String type = "3";
        reportRoleData(extData,type);
    }

    /**
     * extData must not be null, because toString is called on it first. A missing key leaves that
     * field as an empty string, so {roleId=7} sends roleId "7" and empty name, level and server
     * fields.
     */
    private void reportRoleData(HashMap<String, String> extData,String type) {
        Log.i("YayaWan", "Report Role Data, RoleInfo : " + extData.toString());
        String roleId = "";
        String roleName = "";
        String roleLevel = "";
        String serverId = "";
        String serverName = "";
        if(extData.containsKey("roleId")) {
            roleId = extData.get("roleId");
        }

        if (extData.containsKey("roleName")) {
            roleName = extData.get("roleName");
        }

        if (extData.containsKey("roleLevel")) {
            roleLevel = extData.get("roleLevel");
        }

        if(extData.containsKey("serverId")) {
            serverId = extData.get("serverId");
        }

        if (extData.containsKey("serverName")) {
            serverName = extData.get("serverName");
        }

        // Current time in whole seconds, for example 1700000000123 ms gives "1700000000".
        String RoleCTime = (System.currentTimeMillis()/1000)+"";
        Log.i("YayaWan", "Report RoleId : " + roleId +
                ",RoleName : " + roleName +
                ", RoleLevel : " + roleLevel +
                ", ServerId : " + serverId +
                ", ServerName : " + serverName +
                ", RoleCTime : " + RoleCTime +
                ",Ext : " + type);
        YaYaWan.getInstance().setData(mActivity, roleId, roleName, roleLevel, serverId, serverName, RoleCTime, type);

    }

    public void enterGame(HashMap<String,String> extData) {
        Log.i("Boom", "enterGame request");
        String type = "1";
        reportRoleData(extData,type);
    }

    /**
     * login2Server 请求登陆服务器进行登陆，登陆失败则调用onFailture方法，否则调用onSuccess方法
     */
    private void login2Server(String uid, String token, YXMResultListener accountListener) {
        JSONObject args = new JSONObject();

        try {
            args.put("uid", uid);
            args.put("token", token);
            // Verification runs only if both puts succeed. On a JSONException the listener never
            // gets a result.
            verifyToken(uid, token, accountListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * verifyToken 发送uid和token数据到服务器，进行验证
     */
    private void verifyToken(String uid, String token, final YXMResultListener accountListener) {

        // The request manager adds the shared request parameters to params before the post.
        MRequestManager requestManager = new MRequestManager(mActivity);

        AjaxParams params = new AjaxParams();
        params.put("ptoken", uid);
        params.put("pdata", token);

        requestManager.addCommonParams(params);
        String verifyUrl = MultiSDKUtils.getVerifyTokenUrl(mActivity);

        FinalHttp finalHttp = new FinalHttp();
        Log.i("YayaWan", "Verify Token Send Url : " + verifyUrl
                + ", Params : " + params.toString());
        // The post is asynchronous. Exactly one of onSuccess or onFailure below sends the result
        // to accountListener.
        finalHttp.post(verifyUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("Boom", "Verify Token Success : " + result);
                try {
                    JSONObject ret = new JSONObject(result);
                    // A reply with state 1 carries data as a JSON string, which is parsed again to
                    // read uid, uname and token. Any other state passes the reply's code and msg
                    // through unchanged.
                    int state = ret.getInt("state");
                    if (1 == state) {
                        String dataString = ret.getString("data");
                        JSONObject data = new JSONObject(dataString);
                        // The verified account is saved through both MultiSDKUtils and Util before
                        // the listener runs, so they hold it by the time the login listener is
                        // called.
                        MultiSDKUtils.setYXUserid(mActivity, data.getString("uid"));
                        MultiSDKUtils.setYXUsername(mActivity, data.getString("uname"));
                        MultiSDKUtils.setYXToken(mActivity, data.getString("token"));
                        Util.setUserid(mActivity, data.getString("uid"));
                        Util.setToken(mActivity, data.getString("token"));
                        Util.setUsername(mActivity,data.getString("uname"));

                        Bundle b = new Bundle();
                        b.putString("token", data.getString("token"));
                        b.putString("pid", MultiSDKUtils.getPID(mActivity));
                        b.putString("gid", MultiSDKUtils.getGID(mActivity));
                        // The global login flag is set before the listener is told, so code that
                        // runs from the callback already sees a logged-in state.
                        BaseYXMCore.isLoginSuccess = true;
                        accountListener.onSuccess(b);
                    } else {
                        accountListener.onFailture(ret.getInt("code"),ret.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing field in the reply turns into failure code 1, with the
                    // exception text as the message.
                    e.printStackTrace();
                    Log.i("Boom", "Verify Token Fialed : " + e.toString());
                    accountListener.onFailture(1,e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Transport errors pass the library's error number and message through unchanged.
                accountListener.onFailture(errorNo, strMsg);
            }

        });
    }


}
