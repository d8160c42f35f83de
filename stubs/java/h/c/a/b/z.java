package h.c.a.b;

/** Stand-in for ExoPlayer 2.11.1's ExoPlaybackException: the failure (a source IOException or other) as cause. */
public final class z extends Exception {
    z(Exception cause) {
        super(cause);
    }
}
