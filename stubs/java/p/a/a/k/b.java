package p.a.a.k;

import p.a.a.n.a;

/** Stand-in for the banner slider library's slider adapter. */
public abstract class b {
    /** The number of slides. */
    public abstract int a();

    /** Binds the slide at position to its holder. */
    public abstract void a(int position, a holder);
}
