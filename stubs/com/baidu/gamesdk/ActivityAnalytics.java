package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Baidu's game SDK (a sign-in and billing service, not rebuilt): the play-time
 * analytics, which only logs the activity's pauses and resumes under the tag "BDGameSDK".
 */
public class ActivityAnalytics {
    private final Activity activity;

    public ActivityAnalytics(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        Log.i(BDGameSDK.TAG, "analytics resume " + activity.getLocalClassName());
    }

    public void onPause() {
        Log.i(BDGameSDK.TAG, "analytics pause " + activity.getLocalClassName());
    }
}
