/*
 * Mutable holder for one game-side order, filled by the caller or by DataTransform from page JSON,
 * and read by Platform.pay when it builds the order request.
 */
package com.syvidex.msdk.api;

/**
 * 游戏订单: the game's order number, price (yuan) and product name.
 */
public class DSOrderBean {

    private String cpOrderID;
    /**
     * A float, so cents are approximate; Platform.pay sends String.valueOf(price), e.g. 0.59f goes
     * out as "0.59".
     */
    private float price;
    private String productName;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
