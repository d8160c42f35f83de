package h.c.a.b.o1;

/** Stand-in for ExoPlayer 2.11.1's Predicate. */
public interface u<T> {
    boolean a(T input);
}
