package h.c.a.b.m1;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11.1's DownloadNotificationHelper: constructor only, nothing is notified. */
public final class f_2 {
    public f_2(Context context, String channelId) {
    }
}
