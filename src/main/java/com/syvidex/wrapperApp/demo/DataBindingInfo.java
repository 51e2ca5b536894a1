/*
 * Declares an empty public class with no members of its own.
 */
package com.syvidex.wrapperApp.demo;

public class DataBindingInfo {
}
