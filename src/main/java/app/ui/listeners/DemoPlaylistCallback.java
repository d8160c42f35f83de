package app.ui.listeners;

import com.ralviza.karaokeplayerremote.entity.DemoLaguPlaylist;
import com.ralviza.karaokeplayerremote.ui.DemoActivity;

import java.io.IOException;

import n.e0;
import n.f_2;
import n.g0;
import n.g_2;

public class DemoPlaylistCallback implements g_2 {
    public final DemoActivity activity;
    public DemoPlaylistCallback(DemoActivity activity) { this.activity = activity; }
    @Override
    public void a(f_2 call, IOException e) {
        final String msg = "Error request to server " + e.getMessage();
        if (activity.handler != null && activity.context != null) {
            activity.handler.post(() -> activity.showToast(msg));
        }
        activity.handler.post(() -> activity.showPlaylist());
    }

    @Override
    public void a(f_2 call, e0 response) throws IOException {
        // Cleared before the status check, so a non-successful response leaves the playlist empty.
        activity.playlist.clear();
        if (!response.b())
            throw new IOException("Unexpected code " + response);
        final g0 body = response.i;
        if (body != null) {
            final String values = body.e();
            // Skipped because splitting an empty string yields one empty record.
            if (!values.isEmpty()) {
                for (final String value : values.split("\n")) {
                    try {
                        // Unparseable lines are skipped one by one; the other lines stay in the
                        // playlist.
                        activity.playlist.add(new DemoLaguPlaylist(value));
                    } catch (final Exception ignored) { }
                }
            }
        }
        activity.handler.post(() -> activity.clearPlaylist());
        activity.handler.post(() -> activity.showPlaylist());
    }
}
