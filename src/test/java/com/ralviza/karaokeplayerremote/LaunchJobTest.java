/*
 * Launches SplashActivity with notification extras in its intent and steps the main looper clock
 * to test its timed hand-off. When the extras have no title, it creates the default notification
 * channel and starts LoginActivity at exactly two seconds. With a title, it stores the message in
 * the inbox table and starts MessageActivity instead.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.ralviza.karaokeplayerremote.entity.Inbox;
import com.ralviza.karaokeplayerremote.ui.LoginActivity;
import com.ralviza.karaokeplayerremote.ui.MessageActivity;

import java.util.concurrent.TimeUnit;
import java.util.List;

import app.config.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The launcher screen. */
public class LaunchJobTest extends JobTest {
    /**
     * setup runs the activity through create, start and resume, so the delayed hand-off is already
     * posted when this returns.
     */
    private SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void createsTheChannelAndOpensLoginAfterTwoSeconds() {
        // a notification without a title is not kept
        SplashActivity splash = launch(new Intent(app, SplashActivity.class)
                .putExtra("message", "m").putExtra("url_content", "https://shop.example/x"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
        // At 1.9 s nothing has started yet; the extra 100 ms brings the clock to 2 s and releases
        // the delayed start.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitForStart(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNotificationIsKeptUnreadAndOpensTheInbox() throws Exception {
        launch(new Intent(app, SplashActivity.class).putExtra("title", "Promo").putExtra("message", "Half price")
                .putExtra("url_content", "https://shop.example/promo").putExtra("url_picture", ""));
        // Two seconds of looper time fire the hand-off, which goes to the inbox because the
        // notification has a title.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitForStart(MessageActivity.class);
        // Exactly one row, matching the extras and still unread, shows that the launch saved the
        // message before opening the inbox.
        List<Inbox> rows = new DatabaseHelper(app).inboxDao.queryForAll();
        assertEquals(1, rows.size());
        assertEquals("Promo", rows.get(0).getTitle());
        assertEquals("https://shop.example/promo", rows.get(0).getUrl_content());
        assertFalse(rows.get(0).isIs_read());
    }
}
