package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): the webpage part of a share. */
public class WebpageObject {
    public String title, identify, description, actionUrl, defaultText;
    public Bitmap thumb;

    /**
     * Keeps the Bitmap; the real SDK compresses it into thumbData bytes.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
