/*
 * Mutable model of one order attempt: every field has a plain getter and setter with no checks,
 * and each stays null until set. amount is a BigDecimal, so decimal prices keep their exact
 * digits, and quantity is boxed, so an absent count is null rather than 0.
 */
package com.garvirix.octopus.rest;

import java.math.BigDecimal;

/**
 * Field names are the JSON keys used by BaseModel's reflection mapping. Renaming a field changes
 * the wire format.
 */
public class OrderAttempt extends BaseModel {
    private String id;

    private String userId;

    private String sessionId;

    private String channelAppId;

    /**
     * BigDecimal.equals also compares scale, so 600 and 600.00 are unequal; compare amounts with
     * compareTo.
     */
    private BigDecimal amount;

    private Integer quantity;

    private String productId;

    private String appOrderId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChannelAppId() {
        return channelAppId;
    }

    public void setChannelAppId(String channelAppId) {
        this.channelAppId = channelAppId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

}
