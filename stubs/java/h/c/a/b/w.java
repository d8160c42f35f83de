package h.c.a.b;

/** Stand-in for ExoPlayer 2.11.1's DefaultLoadControl: the stand-in player reads its source without buffer limits. */
public final class w {
}
