package com.sina.weibo.sdk.exception;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): a failed sign-in. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
