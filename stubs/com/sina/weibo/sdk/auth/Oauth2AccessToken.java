package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): a signed-in user's token. */
public class Oauth2AccessToken {
    private String uid = "", token = "";
    private long expiresTime;

    /** Reads uid, access_token and expires_in (seconds from now) from a sign-in answer. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        // A null bundle gives an empty token here; the real SDK returns null.
        if (values == null) return t;
        t.setUid(values.getString("uid"));
        t.setToken(values.getString("access_token"));
        try {
            t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000);
        } catch (NumberFormatException e) {
            t.setExpiresTime(0);
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid == null ? "" : uid; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token == null ? "" : token; }

    /** Expiry in epoch milliseconds. */
    public long getExpiresTime() { return expiresTime; }

    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }

    @Override
    public String toString() {
        return "uid: " + uid + ", access_token: " + token + ", expires_time: " + expiresTime;
    }
}
