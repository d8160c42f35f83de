/*
 * Loads the first page of the detail song list. A reply resets the fragment's paging state and
 * replaces its songs, while an error goes to the fragment's repeated-error handling and shows a
 * toast.
 */
package app.ui.listeners;

import com.ralviza.karaokeplayerremote.entity.LaguPlayList;
import com.ralviza.karaokeplayerremote.ui.CariLaguDetailFragment;

import app.network.RemoteClient;

public class DetailFragmentLoadCallback implements RemoteClient.ResponseListener {
    public final CariLaguDetailFragment fragment;
    public DetailFragmentLoadCallback(CariLaguDetailFragment fragment) { this.fragment = fragment; }

    @Override
    public void onError() {
        CariLaguDetailFragment.handleRepeatedErrors(fragment);
        CariLaguDetailFragment.showToast(fragment, "Error getting music to server");
    }

    @Override
    public void onResponse(String response) {
        fragment.loading = false;
        fragment.endReached = false;
        fragment.offset = 0;
        // Parsing is all-or-nothing: one record that fails to parse empties the list, so a partly
        // parsed page is never shown.
        fragment.songs.clear();
        final String[] recs = response.split("\n");
        for (final String rec : recs) {
            try {
                fragment.songs.add(new LaguPlayList(rec));
            } catch (final Exception e) {
                fragment.songs.clear();
                break;
            }
        }
        fragment.handler.post(() -> fragment.refreshList());
    }
}
