package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt). */
public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
