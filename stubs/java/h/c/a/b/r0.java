package h.c.a.b;

/** Stand-in for ExoPlayer 2.11.1's PlayerMessage: type and payload, delivered to a renderer on the playback thread. */
public final class r0 {
    final b0 player;
    final t0 target;
    int type;
    Object payload;

    r0(b0 player, t0 target) {
        this.player = player;
        this.target = target;
    }

    public void a(int messageType) {
        type = messageType;
    }

    public void a(Object payload) {
        this.payload = payload;
    }

    public void c() {
        player.h_4.a.obtainMessage(b0.MSG_SEND_MESSAGE, this).sendToTarget();
    }
}
