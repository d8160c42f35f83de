package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

/** Stand-in for ExoPlayer 2.11.1's Util: the SDK level, device info, the player looper and the user agent. */
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final String DEVICE_DEBUG_INFO = Build.MANUFACTURER + " " + Build.MODEL + ", SDK " + SDK_INT;

    public static Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    /** The application's name and version, or its name alone when the version can't be read. */
    public static String getUserAgent(Context context, String applicationName) {
        try {
            return applicationName + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return applicationName;
        }
    }
}
