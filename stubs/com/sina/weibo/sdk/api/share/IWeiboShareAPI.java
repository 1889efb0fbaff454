package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): sharing through the Weibo app. */
public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** The Weibo app's version code, or -1 when it is absent. */
    int getWeiboAppSupportAPI();

    /** Starts the Weibo app with the message; false when the app is absent. */
    boolean sendRequest(SendMultiMessageToWeiboRequest request);

    /** Hands the answer carried by the intent (extras errCode, errMsg) to the handler; false if none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
