package h.c.a.c.d.l;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' Result: anything carrying a Status. */
public interface i_2 {
    Status getStatus();
}
