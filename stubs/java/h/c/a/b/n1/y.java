package h.c.a.b.n1;

/** Stand-in for ExoPlayer 2.11.1's FileDataSourceFactory: nothing in the app reads through it. */
public final class y implements l_2.a {
}
