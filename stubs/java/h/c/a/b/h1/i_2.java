package h.c.a.b.h1;

/** Stand-in for ExoPlayer 2.11.1's Download: request a and state (0 queued, 3 completed). */
public final class i_2 {
    public final o a;
    public final int state;

    public i_2(o request, int state) {
        a = request;
        this.state = state;
    }
}
