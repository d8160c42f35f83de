package h.c.a.c.d.m;

import h.c.a.c.d.l.i_2;

/** Stand-in for Play services' result converter to a Void task value. */
public class k0 {
    public Void a(i_2 result) {
        return null;
    }
}
