package app.ui.listeners;

import com.ralviza.karaokeplayerremote.entity.LaguPlayList;
import com.ralviza.karaokeplayerremote.ui.CariLaguDetailFragment;

import app.network.RemoteClient;

public class DetailFragmentRequestCallback implements RemoteClient.ResponseListener {
    public final CariLaguDetailFragment fragment;
    public DetailFragmentRequestCallback(CariLaguDetailFragment fragment) { this.fragment = fragment; }

    @Override
    public void onError() {
        // The page was counted in advance, so all 40 positions are returned to offset.
        CariLaguDetailFragment.handleRepeatedErrors(fragment);
        fragment.loading = false;
        fragment.offset -= 40L;
        CariLaguDetailFragment.showToast(fragment, "Error getting next music from server");
    }

    @Override
    public void onResponse(String response) {
        // String.split drops trailing empty strings, so an empty record means a blank line inside
        // the response or an empty response.
        final String[] recs = response.split("\n");
        int loadedCount = 0;
        for (final String rec : recs) {
            if (rec.isEmpty()) {
                fragment.endReached = true;
                break;
            }
            try {
                fragment.songs.add(new LaguPlayList(rec));
                // Every record the server returned counts, parsed or not. With 25 of a 40-record
                // page returned, offset drops by 15.
                loadedCount++;
            } catch (final Exception e) {
                loadedCount++;
                CariLaguDetailFragment.showToast(fragment, "Error getting next music " + e.getMessage());
            }
        }

        // Give back the part of the requested page that the server did not return.
        if (loadedCount != 40)
            fragment.offset -= (long) (40 - loadedCount);
        fragment.handler.post(() -> fragment.refreshList());
        fragment.loading = false;
    }
}
