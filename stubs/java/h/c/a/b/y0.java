package h.c.a.b;

/** Stand-in for ExoPlayer 2.11.1's WakeLockManager: only its enabled flag a; this stand-in takes no wake lock. */
public final class y0 {
    public boolean a;
}
