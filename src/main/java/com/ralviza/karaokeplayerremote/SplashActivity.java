/*
 * Splash screen that registers a notification channel on Android 8 and later, then routes on its
 * launch extras after a 2-second delay. Without extras, or when title, message or url_content is
 * empty, it opens the login screen. Otherwise it saves the extras as an unread Inbox row and opens
 * the message screen. Both paths finish the splash so it is not left on the back stack.
 */
package com.ralviza.karaokeplayerremote;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.ralviza.karaokeplayerremote.entity.Inbox;
import com.ralviza.karaokeplayerremote.ui.LoginActivity;
import com.ralviza.karaokeplayerremote.ui.MessageActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.config.DatabaseHelper;

import java.sql.SQLException;

public class SplashActivity extends AppCompatActivity {
    public Handler handler;
    public Context context;
    public DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new Handler();
        context = getBaseContext();
        // NotificationChannel exists only from API 26; creating a channel whose id already exists
        // updates it rather than failing, so this can run on every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }
        // All three extras must be non-empty, while url_picture is optional. Example: extras
        // carrying title and message but no url_content take the login path.
        if (getIntent().getExtras() == null || getIntent().getExtras().getString("title", "").isEmpty()
                || getIntent().getExtras().getString("message", "").isEmpty() || getIntent().getExtras().getString("url_content", "").isEmpty()) {
            handler.postDelayed(() -> {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            }, 2000L);
        } else {
            handler.postDelayed(() -> {
                String title = getIntent().getExtras().getString("title", "");
                String message = getIntent().getExtras().getString("message", "");
                String url_content = getIntent().getExtras().getString("url_content", "");
                String url_picture = getIntent().getExtras().getString("url_picture", "");
                // The helper is created only on this path, inside the delayed task.
                databaseHelper = new DatabaseHelper(context);
                Inbox inbox = new Inbox();
                inbox.setTitle(title);
                inbox.setMessage(message);
                inbox.setUrl_content(url_content);
                inbox.setUrl_picture(url_picture);
                // Saved as unread so the main menu's count of rows with is_read false includes it.
                inbox.setIs_read(false);
                try {
                    databaseHelper.inboxDao.create(inbox);
                } catch (SQLException e) {
                    // A failed insert is only printed; the message screen still opens.
                    e.printStackTrace();
                }
                startActivity(new Intent(getApplicationContext(), MessageActivity.class));
                finish();
            }, 2000L);
        }
    }
}
