package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.11.1's TransferListener: told when a transfer starts, moves bytes and ends. */
public interface TransferListener {
    void b(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void a(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

    void a(DataSource source, DataSpec dataSpec, boolean isNetwork);
}
