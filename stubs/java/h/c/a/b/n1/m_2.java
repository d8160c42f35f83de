package h.c.a.b.n1;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.11.1's DataSourceException (reason 0: position out of range). */
public final class m_2 extends IOException {
    public m_2(int reason) {
        super("Data source error, reason " + reason);
    }
}
