package com.syvidex.msdk.api;

import android.content.Context;

import com.syvidex.afinal.http.AjaxParams;

/**
 * Adds the parameters that every request to the platform server carries.
 */
public class MRequestManager {

    private Context mContext;

    public MRequestManager(Context context) {
        mContext = context;
    }

    /**
     * Both values are read afresh from the manifest meta-data on every call.
     */
    public void addCommonParams(AjaxParams params) {
        params.put("pid", MultiSDKUtils.getPID(mContext));
        params.put("gid", MultiSDKUtils.getGID(mContext));
    }
}
