/*
 * Keeps one listener registered on whichever player is set, moving it over on each setPlayer call.
 * An error shows the provider's text in a plain TextView, which is hidden again once the player's
 * state is anything other than 1.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Stand-in for ExoPlayer 2.11.1's PlayerView: a frame holding the controller (a PlayerControlView child), shown
 * while a player is set and hidden by c(); a player error shows the provider's text.
 */
public class PlayerView extends FrameLayout {
    public interface PlaybackPreparer {
        void preparePlayback();
    }

    public interface ControllerVisibilityListener {
        void onVisibilityChange(int visibility);
    }

    final TextView errorView;
    final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState != 1) {
                errorView.setVisibility(GONE);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (errorMessageProvider != null) {
                errorView.setText(errorMessageProvider.getErrorMessage(error).second);
                errorView.setVisibility(VISIBLE);
            }
        }
    };
    SimpleExoPlayer player;
    ControllerVisibilityListener controllerVisibilityListener;
    ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorView = new TextView(context);
        errorView.setVisibility(GONE);
        addView(errorView);
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            this.player.player.h_4.remove(new BasePlayer.ListenerHolder(playerListener));
        }
        this.player = player;
        if (player != null) {
            player.player.h_4.addIfAbsent(new BasePlayer.ListenerHolder(playerListener));
            setControllerVisibility(VISIBLE);
        }
    }

    /** The stand-in shows no video, so there is nothing to resize. */
    public void setResizeMode(int resizeMode) {
    }

    /** The stand-in's controller has no retry button that would ask for it. */
    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
    }

    /** Hides the controller. */
    public void c() {
        setControllerVisibility(GONE);
    }

    /**
     * Tells the visibility listener once for each controller child whose visibility actually
     * changes, so repeated calls with the same value stay silent.
     */
    void setControllerVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PlayerControlView && child.getVisibility() != visibility) {
                child.setVisibility(visibility);
                if (controllerVisibilityListener != null) {
                    controllerVisibilityListener.onVisibilityChange(visibility);
                }
            }
        }
    }
}
