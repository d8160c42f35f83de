package h.c.a.b;

/** Stand-in for ExoPlayer 2.11.1's BasePlayer; only its listener holder. */
public abstract class r {
    /** Holds one listener; holders of the same listener are equal. */
    public static final class a {
        public final q0.a listener;

        public a(q0.a listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a && ((a) other).listener.equals(listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
