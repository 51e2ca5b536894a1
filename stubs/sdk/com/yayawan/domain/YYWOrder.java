/* Stand-in for the YaYaWan channel SDK (a sign-in and billing service, not to be had here). */
package com.yayawan.domain;

public class YYWOrder {

    public String orderId;
    public String goods;
    /** in cents */
    public long money;
    public String ext;

    public YYWOrder(String orderId, String goods, long money, String ext) {
        this.orderId = orderId;
        this.goods = goods;
        this.money = money;
        this.ext = ext;
    }
}
