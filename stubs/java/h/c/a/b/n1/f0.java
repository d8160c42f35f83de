package h.c.a.b.n1;

/** Stand-in for ExoPlayer 2.11.1's TransferListener: told when a transfer starts, moves bytes and ends. */
public interface f0 {
    void b(l_2 source, o_2 dataSpec, boolean isNetwork);

    void a(l_2 source, o_2 dataSpec, boolean isNetwork, int bytesTransferred);

    void a(l_2 source, o_2 dataSpec, boolean isNetwork);
}
