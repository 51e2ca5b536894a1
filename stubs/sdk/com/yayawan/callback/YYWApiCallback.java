/* Stand-in for the YaYaWan channel SDK (a sign-in and billing service, not to be had here). */
package com.yayawan.callback;

public interface YYWApiCallback {

    void onVerifySuccess(String msg);

    void onVerifyCancel();
}
