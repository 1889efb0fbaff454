package com.sina.weibo.sdk.api.share;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): the Weibo app's answer to a share. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
}
