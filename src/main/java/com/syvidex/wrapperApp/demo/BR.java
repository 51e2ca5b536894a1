/*
 * Holds a single constant, _all, set to zero.
 */
package com.syvidex.wrapperApp.demo;

public class BR {
  public static final int _all = 0;
}
