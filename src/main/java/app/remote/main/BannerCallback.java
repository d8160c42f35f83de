/*
 * Runs on the result of the asynchronous banner request. A failure only shows a toast. A
 * successful reply replaces the activity's banner list line by line and then posts a refresh. The
 * list is cleared before parsing, so an empty body leaves the menu with no banners.
 */
package app.remote.main;

import com.ralviza.karaokeplayerremote.MainMenuActivity;
import com.ralviza.karaokeplayerremote.entity.Banner;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fills the main menu's banners from the "title|url|url_action" lines of the banner request and
 * has the slider show them.
 */
public class BannerCallback implements Callback {
    public final MainMenuActivity activity;

    public BannerCallback(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.showToast("Error request to server " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx status throws here, before the list is touched, so the old banners stay and no
        // refresh is posted.
        if (!response.isSuccessful())
            throw new IOException("Unexpected code " + response);
        ResponseBody body = response.body();
        if (body != null) {
            String values = body.string();
            activity.banners.clear();
            if (!values.isEmpty()) {
                for (String value : values.split("\n")) {
                    try {
                        // A line the Banner constructor rejects is skipped, and the remaining
                        // lines still load.
                        activity.banners.add(new Banner(value));
                    } catch (Exception ignored) { }
                }
            }
        }
        // The refresh is posted even when the body is null. refreshBanners then runs on the
        // handler's thread rather than on the thread that delivered the response.
        activity.handler.post(() -> activity.refreshBanners());
    }
}
