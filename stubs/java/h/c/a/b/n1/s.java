package h.c.a.b.n1;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11.1's DefaultDataSourceFactory: constructor only (nothing in the app reads through it). */
public final class s implements l_2.a {
    public s(Context context, z.b baseDataSourceFactory) {
    }
}
