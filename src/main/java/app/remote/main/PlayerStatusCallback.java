package app.remote.main;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.ralviza.karaokeplayerremote.ConnectActivity;
import com.ralviza.karaokeplayerremote.KaraokeRemoteActivity;
import com.ralviza.karaokeplayerremote.MainMenuActivity;
import com.ralviza.karaokeplayerremote.ui.ScannerActivity;
import com.ralviza.karaokeplayerremote.ui.TokenActivity;

import app.config.ServerConfig;
import app.network.RemoteClient;
import g.w.b0;
import karaoke.remote.client.network.LoadingDialog;

/**
 * Answers the status request the main menu sends to the saved player: the remote opens, or the
 * token screen when the player asks for one. A failure offers a new connection.
 */
public class PlayerStatusCallback implements RemoteClient.Callback {
    public final MainMenuActivity activity;

    public PlayerStatusCallback(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.handler.post(LoadingDialog::dismiss);
        // The password is the second-to-last line of a 3, 4 or 5 line reply.
        String[] lines = response.split("\n");
        if (lines.length >= 3 && lines.length <= 5) {
            ServerConfig.serverPassword = lines[lines.length - 2];
        }
        Class<?> next = response.contains("ERR|") ? TokenActivity.class : KaraokeRemoteActivity.class;
        activity.startActivity(new Intent(activity.getApplicationContext(), next));
        activity.finish();
    }

    @Override
    public void onFailure() {
        activity.handler.post(LoadingDialog::dismiss);
        activity.showToast("Gagal konek ke player " + ServerConfig.serverAddress);
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .edit().putString("ip_server", "").commit();
        b0.a(activity, activity.handler, (dialog, which) -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity.getApplicationContext(), ConnectActivity.class));
            activity.finish();
        }, (dialog, which) -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity.getApplicationContext(), ScannerActivity.class));
            activity.finish();
        });
    }
}
