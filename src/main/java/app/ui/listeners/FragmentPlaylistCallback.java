/*
 * On success it posts a karaoke-icon update to the fragment's handler, skipped when the handler is
 * null. The reply text is not read, and errors go to CariLaguFragment.handleError.
 */
package app.ui.listeners;

import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;

import app.network.RemoteClient;

public class FragmentPlaylistCallback implements RemoteClient.ResponseListener {
    public final CariLaguFragment fragment;
    public FragmentPlaylistCallback(CariLaguFragment fragment) { this.fragment = fragment; }
    @Override
    public void onError() {CariLaguFragment.handleError(fragment);}

    @Override
    public void onResponse(String response) {
        if (fragment.handler != null) {
            fragment.handler.post(() -> fragment.updateKaraokeIcon());
        }
    }
}
