/*
 * A download service built on ExoPlayer's DownloadService that does its own setup in onCreate. On
 * API 26 and later it creates a low-importance notification channel. It then reuses, or on first
 * start builds and stores, the DownloadManagerHelper kept for this class in the library's static
 * map. That helper uses the application's download manager and, on API 21 and later, a
 * PlatformScheduler. Finally the service attaches itself to the helper and makes a
 * DownloadNotificationHelper on the same channel.
 */
package com.ralviza.karaokeplayerremote.system.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.ralviza.karaokeplayerremote.MainApp;
import com.ralviza.karaokeplayerremote.R;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.util.Util;

public class DownloadService extends com.google.android.exoplayer2.offline.DownloadService {

    private static final String CHANNEL_ID = "download_channel";
    /**
     * Passed to the parent constructor and also used as the PlatformScheduler job id, so both
     * refer to the same number.
     */
    private static final int JOB_ID = 1;

    public DownloadNotificationHelper notificationHelper;
    /**
     * Static and reset to 2 by every constructor call, so all instances share one value.
     */
    public static int notificationId = 2;

    public DownloadService() {
        super(JOB_ID, 1000, CHANNEL_ID, R.string.exo_download_notification_channel_name);
        notificationId = 2;
    }

    @Override
    public void onCreate() {

        String channelId = this.c;
        // The channel is set up only when this value is non-null.
        if (channelId != null) {
            int channelNameResourceId = this.d;
            int channelDescriptionResourceId = this.e;

            // Notification channels exist only from API 26, so older devices skip this block.
            if (Util.SDK_INT >= 26) {
                NotificationManager notificationManager =
                        (NotificationManager) this.getSystemService(
                                Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel =
                        new NotificationChannel(
                                channelId,
                                this.getString(channelNameResourceId),
                                NotificationManager.IMPORTANCE_LOW);
                // A resource id of 0 means no description is set.
                if (channelDescriptionResourceId != 0) {
                    notificationChannel.setDescription(this.getString(channelDescriptionResourceId));
                }
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // The map is keyed by this class and outlives any one service instance, so the helper and
        // its download manager are built only on the first start in a process.
        com.google.android.exoplayer2.offline.DownloadService.DownloadManagerHelper helper = com.google.android.exoplayer2.offline.DownloadService.downloadManagerHelpers.get(DownloadService.class);
        if (helper == null) {

            MainApp application = (MainApp) getApplication();
            // initDownloadManager must run before downloadManager is read, or the helper would be
            // built around whatever the field held before.
            application.initDownloadManager();
            DownloadManager dm = application.downloadManager;
            dm.a();
            PlatformScheduler scheduler =
                    Util.SDK_INT >= 21 ? new PlatformScheduler(this, JOB_ID) : null;
            helper = new com.google.android.exoplayer2.offline.DownloadService.DownloadManagerHelper(this.getApplicationContext(), dm, scheduler, DownloadService.class, null);
            com.google.android.exoplayer2.offline.DownloadService.downloadManagerHelpers.put(DownloadService.class, helper);
        }
        this.f = helper.b;
        boolean c = helper.e == null;
        ActionFileUpgradeUtil.b(c);
        helper.e = this;

        // Uses CHANNEL_ID, the same channel created above on API 26 and later.
        this.notificationHelper = new DownloadNotificationHelper(this, DownloadService.CHANNEL_ID);
    }
}
