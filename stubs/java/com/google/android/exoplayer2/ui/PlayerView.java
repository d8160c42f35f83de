package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import h.c.a.b.m1.g_2;
import h.c.a.b.o1.k_2;
import h.c.a.b.q0;
import h.c.a.b.r;
import h.c.a.b.w0;
import h.c.a.b.z;

/**
 * Stand-in for ExoPlayer 2.11.1's PlayerView: a frame holding the controller (a g_2 child), shown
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
    final q0.a playerListener = new q0.a() {
        @Override
        public void a(boolean playWhenReady, int playbackState) {
            if (playbackState != 1) {
                errorView.setVisibility(GONE);
            }
        }

        @Override
        public void a(z error) {
            if (errorMessageProvider != null) {
                errorView.setText(errorMessageProvider.a(error).second);
                errorView.setVisibility(VISIBLE);
            }
        }
    };
    w0 player;
    ControllerVisibilityListener controllerVisibilityListener;
    k_2<? super z> errorMessageProvider;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorView = new TextView(context);
        errorView.setVisibility(GONE);
        addView(errorView);
    }

    public void setPlayer(w0 player) {
        if (this.player != null) {
            this.player.c.h_4.remove(new r.a(playerListener));
        }
        this.player = player;
        if (player != null) {
            player.c.h_4.addIfAbsent(new r.a(playerListener));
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

    public void setErrorMessageProvider(k_2<? super z> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
    }

    /** Hides the controller. */
    public void c() {
        setControllerVisibility(GONE);
    }

    void setControllerVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof g_2 && child.getVisibility() != visibility) {
                child.setVisibility(visibility);
                if (controllerVisibilityListener != null) {
                    controllerVisibilityListener.onVisibilityChange(visibility);
                }
            }
        }
    }
}
