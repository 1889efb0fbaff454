package com.sina.weibo.sdk.api;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): the parts of one share. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
