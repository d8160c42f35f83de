package h.c.a.b.l1;

/** Stand-in for ExoPlayer 2.11.1's DefaultTrackSelector: the stand-in player plays its one audio stream. */
public class c {
    /** A selection override for the track group b. */
    public static final class e {
        public int b;
    }
}
