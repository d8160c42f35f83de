package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2.11.1's DefaultExtractorsFactory: the stand-in reads raw PCM only, so no flag changes it. */
public final class DefaultExtractorsFactory {
    public DefaultExtractorsFactory a(int flags) {
        return this;
    }
}
