/*
 * Stores incoming push data messages as unread inbox rows and reports each new token to a server.
 * A data message with a non-empty title, message and url_content becomes an Inbox row through the
 * lazily created DatabaseHelper, and event 115 is dispatched once the insert succeeds. onNewToken
 * resets retryCount and calls sendFcmToken, which posts the signed-in Google account id and the
 * token as a multipart form through the application's shared HTTP client. Failed posts resend the
 * same token while retryCount is below 3, and retryCount is shared by every call until the next
 * token resets it.
 */
package com.ralviza.karaokeplayerremote.system;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ralviza.karaokeplayerremote.MainApp;
import com.ralviza.karaokeplayerremote.entity.Inbox;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.config.DatabaseHelper;
import app.download.core.EventDispatcher;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.IOException;
import java.sql.SQLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class FCMService extends FirebaseMessagingService {

    public DatabaseHelper dbHelper;
    /**
     * Counts resends since the last onNewToken, the only place it is reset; a successful response
     * leaves it as it is.
     */
    public int retryCount = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCMService", "From: " + remoteMessage.bundle.getString("from"));

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FCMService", "Message data payload: " + remoteMessage.getData());

            // Created on the first data message and reused for all later messages handled by this
            // service instance.
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(getBaseContext());
            }

            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            String url_content = remoteMessage.getData().get("url_content");
            String url_picture = remoteMessage.getData().get("url_picture");

            // Missing keys become "" so that the single isEmpty check below covers both missing
            // and empty values.
            if (title == null) title = "";
            if (message == null) message = "";
            if (url_content == null) url_content = "";
            if (url_picture == null) url_picture = "";

            // url_picture is the only optional field: for example, a message with no url_picture
            // is still stored with an empty picture URL.
            if (title.isEmpty() || message.isEmpty() || url_content.isEmpty()) {
                return;
            }

            Inbox i = new Inbox();

            i.setTitle(title);
            i.setMessage(message);
            i.setUrl_content(url_content);
            i.setUrl_picture(url_picture);
            i.setIs_read(false);

            try {
                dbHelper.inboxDao.create(i);

                // Dispatched only after create returns, so a SQLException skips the event and the
                // message is dropped after its stack trace is printed.
                EventDispatcher.getInstance().dispatch(115);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification payload is only logged here.
            Log.d("FCMService", "Message Notification Body: " + remoteMessage.getNotification().body);
        }
    }

    public final void sendFcmToken(final String fcmToken) {
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        // With no signed-in account nothing is sent and retryCount is left unchanged.
        if (acct != null) {
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("google_id", acct.id)
                    .addFormDataPart("fcm_id", fcmToken)
                    .build();

            Request request = new Request.Builder()
                    .url("https://remote-api.example/api/karaoke/v1/fcm_update")
                    .post(requestBody)
                    .build();

            ((MainApp) getApplication()).httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Starting from 0, failures raise the count to 1, 2 and 3 with a resend each,
                    // so one token is posted at most four times. A toast is still shown for every
                    // failure, including ones that trigger a resend.
                    if (retryCount < 3) { //limit retry
                        retryCount++;

                        sendFcmToken(fcmToken);
                    }

                    // the callback runs off the main thread, so the toast is posted to it
                    final String errorText = "ERROR : " + e.getMessage();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), errorText, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // The response is not read, and success does not reset retryCount.
                @Override
                public void onResponse(Call call, final Response response) {

                }
            });
        }
    }

    @Override
    public void onNewToken(String s) {
        Log.d("FCMService", "Refreshed token: " + s);

        /**
         // update fcm token to server
         */
        retryCount = 0;

        sendFcmToken(s);
    }
}
