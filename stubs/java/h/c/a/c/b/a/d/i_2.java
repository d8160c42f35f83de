package h.c.a.c.b.a.d;

/** Stand-in for Google Sign-In's switch map: implementation kind (b.b() - 1) to how the intent is built. */
public class i_2 {
    /** Kind 1 builds the plain sign-in intent (case 2). */
    public static final int[] a_4 = {2};
}
