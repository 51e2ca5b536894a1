/* Stand-in for the YaYaWan channel SDK (a sign-in and billing service, not to be had here). */
package com.yayawan.callback;

public interface YYWExitCallback {

    void onExit();
}
