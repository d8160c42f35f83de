/*
 * Parses the player-status reply into the fragment's karaokeMode and playing fields and the shared
 * ServerConfig.serverPassword, then posts play and karaoke icon updates. Errors go to handleError
 * and a toast that names the server address.
 */
package app.ui.listeners;

import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;

import app.config.ServerConfig;
import app.network.RemoteClient;

public class PlayerStatusCallback implements RemoteClient.ResponseListener {
    public final CariLaguFragment fragment;
    public PlayerStatusCallback(CariLaguFragment fragment) { this.fragment = fragment; }
    @Override
    public void onError() {
        CariLaguFragment.handleError(fragment);
        final String errorMsg = "Error getting player status at address " + ServerConfig.serverAddress;
        if (fragment.handler != null && fragment.context != null) {
            fragment.handler.post(() -> fragment.showToast(errorMsg));
        }
    }

    @Override
    public void onResponse(String response) {
        final String[] recs = response.split("\n");
        // In each accepted layout the first line is the mode, the last is the play state and the
        // one before last is the password. For example, "1\npw\n0" gives mode 1, password pw and
        // playing 0. Any other line count changes no field but still refreshes the icons. A
        // non-numeric mode or play line throws NumberFormatException before the icons are posted.
        if (recs.length == 5) {
            fragment.karaokeMode = Integer.valueOf(recs[0]);
            ServerConfig.serverPassword = recs[3];
            fragment.playing = Integer.valueOf(recs[4]);
        } else if (recs.length == 3) {
            fragment.karaokeMode = Integer.valueOf(recs[0]);
            ServerConfig.serverPassword = recs[1];
            fragment.playing = Integer.valueOf(recs[2]);
        } else if (recs.length == 4) {
            fragment.karaokeMode = Integer.valueOf(recs[0]);
            ServerConfig.serverPassword = recs[2];
            fragment.playing = Integer.valueOf(recs[3]);
        }

        if (fragment.handler != null) {
            fragment.handler.post(() -> fragment.updatePlayIcon());
        }

        if (fragment.handler != null) {
            fragment.handler.post(() -> fragment.updateKaraokeIcon());
        }
    }
}
