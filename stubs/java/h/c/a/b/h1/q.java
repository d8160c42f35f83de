package h.c.a.b.h1;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import java.util.HashMap;

/**
 * Stand-in for ExoPlayer 2.11.1's DownloadService: notification channel c (name d, description e),
 * download manager f; j holds one helper per service class, which the running service attaches to.
 */
public abstract class q extends Service {
    public static final HashMap<Class<? extends q>, b> j = new HashMap<>();

    public final String c;
    public final int d;
    public final int e;
    public m_2 f;

    public q(int foregroundNotificationId, long foregroundNotificationUpdateInterval, String channelId,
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
        b helper = j.get(getClass());
        if (helper != null && helper.e == this) {
            helper.e = null;
        }
    }

    /** The download manager b of a service class and the service e attached to it. */
    public static final class b {
        public final m_2 b;
        public q e;

        public b(Context context, m_2 downloadManager, PlatformScheduler scheduler, Class<? extends q> serviceClass,
                 Object unused) {
            b = downloadManager;
        }
    }
}
