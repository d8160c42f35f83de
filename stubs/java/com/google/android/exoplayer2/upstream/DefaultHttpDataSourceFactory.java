package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.11.1's DefaultHttpDataSourceFactory: constructor only (nothing in the app reads through it). */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
