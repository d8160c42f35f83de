/*
 * Collects a token typed by the user and sends it to the player chosen earlier as
 * "POST#TOKEN#<token>" plus a newline. The reply goes to a TokenCallback built with this activity.
 * onTokenAccepted is the success step: it shows a toast, opens the remote screen and finishes this
 * activity. Toasts go through showToast, which posts on the handler created in onCreate.
 */
package com.ralviza.karaokeplayerremote.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralviza.karaokeplayerremote.KaraokeRemoteActivity;
import com.ralviza.karaokeplayerremote.MainMenuActivity;
import com.ralviza.karaokeplayerremote.R;

import app.config.ServerConfig;
import app.network.RemoteClient;
import app.ui.listeners.TokenCallback;

/**
 * Activity untuk input token.
 * Digunakan ketika player meminta password/token untuk koneksi.
 */
public class TokenActivity extends AppCompatActivity {
    /** Context aplikasi untuk Toast */
    public Context appContext;
    public EditText tokenInput;
    public Button connectButton;
    public Handler handler;

    @Override
    public void onBackPressed() {
        // Opens the main menu before the default back handling finishes this activity.
        startActivity(new Intent(getBaseContext(), MainMenuActivity.class));
        super.onBackPressed();
    }

    public void showToast(final String message) {
        // Does nothing until onCreate has set both fields; posting lets callers on other threads
        // show the toast.
        if (handler != null && appContext != null) {
            handler.post(() ->
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        handler = new Handler();
        setContentView(R.layout.activity_input_token);

        tokenInput = findViewById(R.id.edt_input);
        connectButton = findViewById(R.id.btn_connect);

        connectButton.setOnClickListener(view -> {
            // Empty input is ignored without sending anything or showing a message.
            if (tokenInput.getText() == null) return;
            if (tokenInput.getText().toString().isEmpty()) return;

            // Each tap builds a new client and sends the token again.
            RemoteClient client = new RemoteClient(ServerConfig.serverAddress);
            // The token goes to ServerConfig.serverAddress, which was set when the player was
            // chosen, and is terminated by a newline.
            String token = "POST#TOKEN#" + tokenInput.getText().toString() + "\n";
            client.send(token, new TokenCallback(this));
        });
    }

    public static void onTokenAccepted(final TokenActivity activity) {
        activity.showToast("Connected. Starting Remote...");
        // Started from appContext, then this activity finishes so it is not kept behind the remote
        // screen.
        activity.startActivity(new Intent(activity.appContext, KaraokeRemoteActivity.class));
        activity.finish();
    }
}
