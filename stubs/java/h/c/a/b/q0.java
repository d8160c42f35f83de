package h.c.a.b;

/** Stand-in for ExoPlayer 2.11.1's Player; only its listener. States: 1 idle, 2 buffering, 3 ready, 4 ended. */
public interface q0 {
    interface a {
        void a(boolean playWhenReady, int playbackState);

        void a(z error);
    }
}
