package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): sign-in through the Weibo app (package
 * com.sina.weibo), whose activity result carries the token or an "error" extra. */
public class SsoHandler {
    static final int REQUEST_CODE = 0x5150;
    private final Activity activity;
    private final WeiboAuth auth;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent i = new Intent("com.sina.weibo.action.AUTHORIZE").setPackage("com.sina.weibo")
                .putExtra("appKey", auth.appKey).putExtra("redirectUrl", auth.redirectUrl)
                .putExtra("scope", auth.scope).putExtra("callerPackage", activity.getPackageName());
        // Without the Weibo app this reports onWeiboException; the real SDK falls back to the web
        // sign-in of WeiboAuth.
        try {
            activity.startActivityForResult(i, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            this.listener = null;
            listener.onWeiboException(new WeiboException("Weibo app not found"));
        }
    }

    /** Turns the Weibo app's result into one call on the listener; other results are ignored. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WeiboAuthListener l = listener;
        if (requestCode != REQUEST_CODE || l == null) return;
        listener = null;
        Bundle values = data == null ? null : data.getExtras();
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) l.onWeiboException(new WeiboException(error));
        else if (resultCode == Activity.RESULT_OK) l.onComplete(values == null ? new Bundle() : values);
        else l.onCancel();
    }
}
