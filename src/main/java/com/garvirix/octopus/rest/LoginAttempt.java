/*
 * Holds the fields of a login attempt, sent as a request and read back as the reply, with plain
 * getters and setters. BaseModel's reflection uses these field names as JSON keys, so renaming a
 * field changes what goes over the wire.
 */
package com.garvirix.octopus.rest;

public class LoginAttempt extends BaseModel {
    /**
     * Round-trips by name like the other fields; a null value is left out of the toJsonObject
     * output.
     */
    private String sessionId;

    private String authenticatorToken;

    /**
     * The only non-String field. fromJsonObject parses it with Short.valueOf, so a reply value
     * outside -32768..32767 stops the filling of the model at that point.
     */
    private Short authenticatorId;

    private String authenticatorUserId;

    private String authenticatorAccessToken;

    private String channelAppId;

    private String userId;


    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String id) {
        this.sessionId = id;
    }

    public String getAuthenticatorToken() {
        return authenticatorToken;
    }

    public void setAuthenticatorToken(String authenticatorToken) {
        this.authenticatorToken = authenticatorToken;
    }

    public Short getAuthenticatorId() {
        return authenticatorId;
    }

    public void setAuthenticatorId(Short authenticatorId) {
        this.authenticatorId = authenticatorId;
    }

    public String getAuthenticatorUserId() {
        return authenticatorUserId;
    }

    public void setAuthenticatorUserId(String authenticatorUserId) {
        this.authenticatorUserId = authenticatorUserId;
    }

    public String getAuthenticatorAccessToken() {
        return authenticatorAccessToken;
    }

    public void setAuthenticatorAccessToken(String authenticatorAccessToken) {
        this.authenticatorAccessToken = authenticatorAccessToken;
    }

    public String getChannelAppId() {
        return channelAppId;
    }

    public void setChannelAppId(String channelAppId) {
        this.channelAppId = channelAppId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
