/*
 * Handles the OkHttp reply for the demo playlist. The body is split into lines, each line is
 * parsed into a DemoLaguPlaylist on the activity's playlist, and the UI refresh is posted to the
 * activity's handler.
 */
package app.ui.listeners;

import com.ralviza.karaokeplayerremote.entity.DemoLaguPlaylist;
import com.ralviza.karaokeplayerremote.ui.DemoActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DemoPlaylistCallback implements Callback {
    public final DemoActivity activity;
    public DemoPlaylistCallback(DemoActivity activity) { this.activity = activity; }
    @Override
    public void onFailure(Call call, IOException e) {
        final String msg = "Error request to server " + e.getMessage();
        if (activity.handler != null && activity.context != null) {
            activity.handler.post(() -> activity.showToast(msg));
        }
        // showPlaylist is posted whether or not the error toast was.
        activity.handler.post(() -> activity.showPlaylist());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The playlist is cleared before the status check, so an unsuccessful reply leaves it
        // empty when the IOException is thrown.
        activity.playlist.clear();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        final ResponseBody body = response.body();
        if (body != null) {
            final String values = body.string();
            if (!values.isEmpty()) {
                // For example, "a\nb\n" splits into two records, because split drops trailing
                // empty strings; a line whose constructor throws is skipped and the others are
                // kept.
                for (final String value : values.split("\n")) {
                    try {
                        activity.playlist.add(new DemoLaguPlaylist(value));
                    } catch (final Exception ignored) { }
                }
            }
        }
        activity.handler.post(() -> activity.clearPlaylist());
        activity.handler.post(() -> activity.showPlaylist());
    }
}
