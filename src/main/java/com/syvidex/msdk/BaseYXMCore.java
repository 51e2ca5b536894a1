package com.syvidex.msdk;

/**
 * Static, so every caller in the process shares one login flag.
 */
public class BaseYXMCore {

    /**
     * Set once the platform server has verified a login.
     */
    public static boolean isLoginSuccess = false;
}
