package h.c.a.b;

/** Stand-in for ExoPlayer 2.11.1's PlaybackInfo: the playback state. */
public final class m0 {
    public final int playbackState;

    m0(int playbackState) {
        this.playbackState = playbackState;
    }
}
