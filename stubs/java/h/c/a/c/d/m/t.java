package h.c.a.c.d.m;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' status-to-exception converter. */
public class t {
    public static final b a = ApiException::new;

    public interface b {
        ApiException a(Status status);
    }
}
