package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11.1's DefaultDataSourceFactory: constructor only (nothing in the app reads through it). */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, HttpDataSource.Factory baseDataSourceFactory) {
    }
}
