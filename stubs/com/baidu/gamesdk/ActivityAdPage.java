package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Baidu's game SDK (a sign-in and billing service, not rebuilt): the pause page that
 * shows while the game is resumed. closeShownPage() is the player closing it.
 */
public class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    private static ActivityAdPage shown;

    private final Listener listener;

    public ActivityAdPage(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        shown = this;
        Log.i(BDGameSDK.TAG, "pause page shown");
    }

    public void onStop() {
        if (shown == this) {
            shown = null;
        }
        Log.i(BDGameSDK.TAG, "pause page hidden");
    }

    /**
     * Returns false when no page is showing.
     */
    public static boolean closeShownPage() {
        ActivityAdPage page = shown;
        if (page == null) {
            return false;
        }
        shown = null;
        page.listener.onClose();
        return true;
    }
}
