package com.syvidex.msdk.api.sdk;

/**
 * One extra parameter that the channel adds to each order request.
 */
public class QOtherpayinfo {

    /**
     * One key/value pair that Platform.pay puts into the order parameters exactly as given.
     */
    private String key;
    private String value;

    public QOtherpayinfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
