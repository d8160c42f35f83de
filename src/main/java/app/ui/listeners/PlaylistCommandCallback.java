/*
 * Refreshes the playlist detail list after a command is sent to the server. A reply replaces
 * fragment.playlists with its parsed lines, while an error runs the fragment's connection-error
 * handling, shows a message and empties the list. Both paths post updateEmptyHint.
 */
package app.ui.listeners;

import com.ralviza.karaokeplayerremote.entity.LaguPlayList;
import com.ralviza.karaokeplayerremote.ui.PlaylistDetailFragment;

import app.network.RemoteClient;

public class PlaylistCommandCallback implements RemoteClient.ResponseListener {
    public final PlaylistDetailFragment fragment;
    public PlaylistCommandCallback(PlaylistDetailFragment fragment) { this.fragment = fragment; }
    @Override
    public void onError() {
        PlaylistDetailFragment.handleConnectionError(fragment);
        PlaylistDetailFragment.showError(fragment, "Error sending command to server");
        fragment.playlists.clear();
        fragment.handler.post(() -> fragment.updateEmptyHint());
    }

    @Override
    public void onResponse(String response) {
        fragment.playlists.clear();
        final String[] recs = response.split("\n");
        for (final String rec : recs) {
            try {
                // One unparsable line empties the whole list and stops parsing, so the list holds
                // either every record or none.
                fragment.playlists.add(new LaguPlayList(rec));
            } catch (final Exception e) {
                fragment.playlists.clear();
                break;
            }
        }
        // The hint update is run on the UI thread, also when the screen was left meanwhile.
        fragment.handler.post(() -> fragment.updateEmptyHint());
    }
}
