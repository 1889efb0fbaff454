/*
 * Mutable bean for one purchase request that does no validation of its own; in the tests the
 * service rejects a missing token or user id before using it. Each setter overwrites its field,
 * and fields never set stay null.
 */
package com.garvirix.octopus;

/**
 * One purchase, as the game asks for it. channelUserId and channelToken first hold the GarviRix uid
 * and session; OctopusHandler swaps in the channel's own values before the channel purchase.
 */
public class PurchaseInfo {
    private String channelToken;
    private String channelUserId;
    private String appOrderId;
    private String appName;
    private String productCode;
    private String productName;
    /**
     * Boxed, so it stays null until setAmount is called; in the tests a purchase whose amount was
     * never read is charged as 0 cents.
     */
    private Double amount;

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Takes a primitive double, so once the amount is set it can no longer be made null through
     * this setter.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }
}
