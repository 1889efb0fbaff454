package com.sina.weibo.sdk.api.share;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt). */
public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
