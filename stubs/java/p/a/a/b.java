package p.a.a;

/** Stand-in for the banner slider library's image loading service type. */
public interface b {
}
