package com.syvidex.msdk.api;

import android.os.Bundle;

/**
 * Result of an SDK operation: a bundle on success, a code and a message on failure.
 */
public interface YXMResultListener {

    void onSuccess(Bundle bundle);

    /**
     * The code is either the server's refusal code or the HTTP layer's error number (see
     * Platform.pay).
     */
    void onFailture(int code, String msg);
}
