package app.remote.common;

import android.app.Activity;

/**
 * Remembers the activity that started last, so that the app can be closed from anywhere.
 */
public class ActivityTracker {
    public static Activity current;

    public static void onActivityStart(Activity activity) {
        current = activity;
    }
}
