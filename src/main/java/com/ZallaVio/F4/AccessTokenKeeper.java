/*
 * Stores one Weibo OAuth2 token under three keys in a private preferences file and rebuilds it on
 * read. Writer and reader must agree on the key names uid, access_token and expires_time; renaming
 * one leaves tokens already kept unreadable.
 */
package com.ZallaVio.F4;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo token (uid, token, expiry in epoch ms) in the app's SharedPreferences. */
public class AccessTokenKeeper {
    private static final String PREFS = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new token.
        prefs(context).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }

    /** The kept token; with nothing kept, an empty one that is not session-valid. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences p = prefs(context);
        token.setUid(p.getString("uid", ""));
        token.setToken(p.getString("access_token", ""));
        // A fresh object is built on every call, so callers may change it, as the tests do with
        // its expiry, without touching the kept copy until they write it back.
        token.setExpiresTime(p.getLong("expires_time", 0));
        return token;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
