package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player (not rebuilt): it holds the current activity and prints
 * each message that Unity's scripts would receive, one line per message.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
