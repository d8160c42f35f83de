package h.c.a.c.b.a.d.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import h.c.a.c.d.l.e;

/** Stand-in for Google Sign-In's sign-out call: with no Play services to tell, it succeeds when run. */
public class j_2 extends BasePendingResult {
    public j_2(e client) {
    }

    public void run() {
        a(Status.f);
    }
}
