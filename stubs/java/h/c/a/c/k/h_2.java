package h.c.a.c.k;

/** Stand-in for Play services' TaskCompletionSource: the task it completes. */
public class h_2<T> {
    public final c0<T> a = new c0<>();
}
