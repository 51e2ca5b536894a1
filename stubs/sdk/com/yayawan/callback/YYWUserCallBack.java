/* Stand-in for the YaYaWan channel SDK (a sign-in and billing service, not to be had here). */
package com.yayawan.callback;

import com.yayawan.domain.YYWUser;

public interface YYWUserCallBack {

    void onLoginSuccess(YYWUser user, Object tag);

    void onLoginFailed(String msg, Object tag);

    void onLogout(Object tag);

    void onCancel();
}
