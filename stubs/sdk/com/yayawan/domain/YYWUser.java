/* Stand-in for the YaYaWan channel SDK (a sign-in and billing service, not to be had here). */
package com.yayawan.domain;

public class YYWUser {

    public String uid;
    public String userName;
    public String token;

    @Override
    public String toString() {
        return "YYWUser{uid=" + uid + ", userName=" + userName + "}";
    }
}
