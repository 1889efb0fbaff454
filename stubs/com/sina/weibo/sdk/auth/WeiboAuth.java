package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.utils.Utility;

import java.util.Random;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): the web sign-in, which here issues the token itself. */
public class WeiboAuth {
    public final String appKey, redirectUrl, scope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    /**
     * Answers at once, only through onComplete; the real SDK answers after a web page.
     */
    public void anthorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(1 + new Random().nextInt(Integer.MAX_VALUE - 1)));
        values.putString("access_token", Utility.generateGUID());
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }
}
