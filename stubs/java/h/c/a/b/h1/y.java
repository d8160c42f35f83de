package h.c.a.b.h1;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.11.1's WritableDownloadIndex: adds or replaces a download. */
public interface y {
    void putDownload(i_2 download) throws IOException;
}
