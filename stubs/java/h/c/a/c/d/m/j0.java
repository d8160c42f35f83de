package h.c.a.c.d.m;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import h.c.a.c.d.l.i_2;
import h.c.a.c.k.h_2;

/** Stand-in for Play services' pending-result-to-task listener: completes the task source. */
public class j0 {
    private final h_2<Void> source;
    private final k0 converter;
    private final t.b toException;

    public j0(BasePendingResult pending, h_2<Void> source, k0 converter, t.b toException) {
        this.source = source;
        this.converter = converter;
        this.toException = toException;
    }

    public void a(i_2 result) {
        Status status = result.getStatus();
        if (status.isSuccess()) {
            source.a.b(converter.a(result));
        } else {
            source.a.a(toException.a(status));
        }
    }
}
