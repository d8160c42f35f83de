package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;

import com.ralviza.karaokeplayerremote.ui.PlayerViewLocalFragment;

/**
 * Dialog whose back press first leaves the fragment's fullscreen mode when it is on, then runs the
 * normal Dialog back handling in either case.
 */
public class PlayerBackDialog extends Dialog {
    public final PlayerViewLocalFragment fragment;
    public PlayerBackDialog(PlayerViewLocalFragment fragment, Context context, int resId) {
        super(context, resId);
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if(fragment.isFullscreen) fragment.exitFullscreen();
        super.onBackPressed();
    }
}
