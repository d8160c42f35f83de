package h.c.a.b.h1;

/** Stand-in for ExoPlayer 2.11.1's DownloadCursor. */
public interface k_2 {
    boolean moveToNext();
}
