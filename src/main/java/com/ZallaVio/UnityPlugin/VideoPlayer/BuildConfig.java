package com.ZallaVio.UnityPlugin.VideoPlayer;

public final class BuildConfig {
    /** 是否為 debug 模式 */
    public final static boolean DEBUG = true;

}
