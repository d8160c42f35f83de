package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer 2.11.1's Predicate. */
public interface Predicate<T> {
    boolean a(T input);
}
