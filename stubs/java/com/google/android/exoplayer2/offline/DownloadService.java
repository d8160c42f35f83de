package com.google.android.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import java.util.HashMap;

/**
 * Stand-in for ExoPlayer 2.11.1's DownloadService: notification channel c (name d, description e),
 * download manager f; downloadManagerHelpers holds one helper per service class, which the running service attaches to.
 */
public abstract class DownloadService extends Service {
    public static final HashMap<Class<? extends DownloadService>, DownloadManagerHelper> downloadManagerHelpers = new HashMap<>();

    public final String c;
    public final int d;
    public final int e;
    public DownloadManager f;

    public DownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval, String channelId,
             int channelNameResourceId) {
        c = channelId;
        d = channelNameResourceId;
        e = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        DownloadManagerHelper helper = downloadManagerHelpers.get(getClass());
        if (helper != null && helper.e == this) {
            helper.e = null;
        }
    }

    /** The download manager b of a service class and the service e attached to it. */
    public static final class DownloadManagerHelper {
        public final DownloadManager b;
        public DownloadService e;

        public DownloadManagerHelper(Context context, DownloadManager downloadManager, PlatformScheduler scheduler, Class<? extends DownloadService> serviceClass,
                 Object unused) {
            b = downloadManager;
        }
    }
}
