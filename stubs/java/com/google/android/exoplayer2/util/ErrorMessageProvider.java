package com.google.android.exoplayer2.util;

import android.util.Pair;

/** Stand-in for ExoPlayer 2.11.1's ErrorMessageProvider: an error code and text for an error. */
public interface ErrorMessageProvider<T extends Throwable> {
    Pair<Integer, String> getErrorMessage(T throwable);
}
