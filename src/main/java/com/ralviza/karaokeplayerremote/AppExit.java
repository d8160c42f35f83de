package com.ralviza.karaokeplayerremote;

import android.app.Activity;

import app.remote.common.ActivityTracker;

/**
 * Closes the app: finishes every activity of the task of the last started activity.
 */
public class AppExit {
    public static void exit() {
        Activity activity = ActivityTracker.current;
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
