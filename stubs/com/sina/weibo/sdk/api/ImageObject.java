package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): the image part of a share. */
public class ImageObject {
    public Bitmap image;

    /**
     * Keeps the Bitmap; the real SDK compresses it into imageData bytes.
     */
    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
