package h.c.a.c.k;

import com.google.android.gms.tasks.Task;

/** Stand-in for Play services' task implementation: b(result) or a(exception) completes it. */
public class c0<T> extends Task<T> {
    public void b(T value) {
        result = value;
        finish();
    }

    public void a(Exception failure) {
        exception = failure;
        finish();
    }
}
