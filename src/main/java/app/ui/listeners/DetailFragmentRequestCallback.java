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
                // Only parsed records count. With 25 of a 40-record page loaded, offset drops by
                // 15.
                loadedCount++;
            } catch (final Exception e) {
                CariLaguDetailFragment.showToast(fragment, "Error getting next music " + e.getMessage());
            }
        }

        // Give back the part of the requested page that was not loaded.
        if (loadedCount != 40)
            fragment.offset -= (long) (40 - loadedCount);
        fragment.handler.post(() -> fragment.refreshList());
        fragment.loading = false;
    }
}
