/* Stand-in for the afinal HTTP library (a third-party copy under the maker's package, not to be had here). */
package com.syvidex.afinal.http;

public abstract class AjaxCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable t, int errorNo, String strMsg);
}
