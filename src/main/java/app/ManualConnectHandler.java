package app;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.ralviza.karaokeplayerremote.ConnectActivity;
import com.ralviza.karaokeplayerremote.ui.TokenActivity;

import app.config.ServerConfig;
import app.network.RemoteClient;

/**
 * Answers the status request sent to the address typed on the connect screen. A status reply
 * saves the address and opens the remote; a player asking for a token opens the token screen.
 */
public class ManualConnectHandler implements RemoteClient.Callback {
    public final ConnectActivity activity;

    public ManualConnectHandler(ConnectActivity activity) {
        this.activity = activity;
    }

    /** The address the status request went to. */
    public String address() {
        return activity.ipInput.getText().toString();
    }

    @Override
    public void onResponse(String response) {
        String ip = address();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ip_server", ip).apply();
        ServerConfig.serverAddress = ip;
        // The password is the second-to-last line of a 3, 4 or 5 line reply.
        String[] lines = response.split("\n");
        if (lines.length >= 3 && lines.length <= 5) {
            ServerConfig.serverPassword = lines[lines.length - 2];
            ConnectActivity.startRemote(activity);
        } else if (response.contains("ERR|")) {
            activity.startActivity(new Intent(activity.context, TokenActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onFailure() {
        activity.showToast("Gagal konek ke player " + address());
    }
}
