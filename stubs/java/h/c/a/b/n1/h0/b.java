package h.c.a.b.n1.h0;

/** Stand-in for ExoPlayer 2.11.1's Cache. */
public interface b {
}
