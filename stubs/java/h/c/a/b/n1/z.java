package h.c.a.b.n1;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for ExoPlayer 2.11.1's HttpDataSource, with its factories, request properties and exceptions. */
public interface z extends l_2 {
    interface b extends l_2.a {
    }

    /** Base factory: b() makes a source through a(f_2) with the factory's default request properties. */
    abstract class a implements b {
        final f_2 defaultRequestProperties = new f_2();

        public final z b() {
            return a(defaultRequestProperties);
        }

        public abstract z a(f_2 defaultRequestProperties);
    }

    final class f_2 extends HashMap<String, String> {
    }

    class c extends IOException {
        public c(String message, o_2 dataSpec, int type) {
            super(message);
        }

        public c(IOException cause, o_2 dataSpec, int type) {
            super(cause);
        }

        public c(o_2 dataSpec, int type) {
        }
    }

    final class d extends c {
        public d(String contentType, o_2 dataSpec) {
            super("Content type " + contentType + " not accepted", dataSpec, 1);
        }
    }

    final class e extends c {
        public e(int responseCode, String message, Map<String, List<String>> headerFields, o_2 dataSpec) {
            super("Server answered " + responseCode, dataSpec, 1);
        }
    }
}
