package h.c.a.b.o1;

import android.util.Pair;

/** Stand-in for ExoPlayer 2.11.1's ErrorMessageProvider: an error code and text for an error. */
public interface k_2<T extends Throwable> {
    Pair<Integer, String> a(T throwable);
}
