package com.syvidex.msdk.api;

/**
 * Init options handed to the platform. The channel reads none.
 */
public class InitBean {
}
