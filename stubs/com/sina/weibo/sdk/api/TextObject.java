package com.sina.weibo.sdk.api;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): the text part of a share. */
public class TextObject {
    public String text;
}
