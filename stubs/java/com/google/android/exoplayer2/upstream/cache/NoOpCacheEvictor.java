package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer 2.11.1's NoOpCacheEvictor: evicts nothing. */
public final class NoOpCacheEvictor {
}
