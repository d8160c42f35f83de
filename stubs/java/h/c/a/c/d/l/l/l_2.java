package h.c.a.c.d.l.l;

import com.google.android.gms.common.api.internal.BasePendingResult;

import h.c.a.c.d.l.e;

/** Stand-in for Play services' status pending result, set by its maker. */
public class l_2 extends BasePendingResult {
    public l_2(e client) {
    }
}
