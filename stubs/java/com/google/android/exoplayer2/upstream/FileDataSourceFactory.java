package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.11.1's FileDataSourceFactory: nothing in the app reads through it. */
public final class FileDataSourceFactory implements DataSource.Factory {
}
