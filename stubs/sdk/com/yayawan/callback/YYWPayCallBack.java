/* Stand-in for the YaYaWan channel SDK (a sign-in and billing service, not to be had here). */
package com.yayawan.callback;

import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;

public interface YYWPayCallBack {

    void onPaySuccess(YYWUser user, YYWOrder order, Object tag);

    void onPayFailed(String msg, Object tag);

    void onPayCancel(String msg, Object tag);
}
