package h.c.a.b.n1.h0;

/** Stand-in for ExoPlayer 2.11.1's NoOpCacheEvictor: evicts nothing. */
public final class s {
}
