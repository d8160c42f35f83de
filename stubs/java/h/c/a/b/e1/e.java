package h.c.a.b.e1;

/** Stand-in for ExoPlayer 2.11.1's DefaultExtractorsFactory: keeps the flags set; the stand-in reads raw PCM only. */
public final class e {
    int flags;

    public e a(int flags) {
        this.flags = flags;
        return this;
    }
}
