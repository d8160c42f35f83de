package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.audio.AudioProcessor;

/** Stand-in for ExoPlayer 2.11.1's DefaultRenderersFactory: a video renderer and an audio one running buildAudioProcessors()'s processors. */
public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }

    public AudioProcessor[] buildAudioProcessors() {
        return new AudioProcessor[0];
    }

    Renderer[] b() {
        return new Renderer[] {new Renderer(2, new AudioProcessor[0]), new Renderer(1, buildAudioProcessors())};
    }
}
