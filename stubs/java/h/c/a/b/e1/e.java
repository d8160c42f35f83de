package h.c.a.b.e1;

/** Stand-in for ExoPlayer 2.11.1's DefaultExtractorsFactory: the stand-in reads raw PCM only, so no flag changes it. */
public final class e {
    public e a(int flags) {
        return this;
    }
}
