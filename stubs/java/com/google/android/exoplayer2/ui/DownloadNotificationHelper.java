package com.google.android.exoplayer2.ui;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11.1's DownloadNotificationHelper: constructor only, nothing is notified. */
public final class DownloadNotificationHelper {
    public DownloadNotificationHelper(Context context, String channelId) {
    }
}
