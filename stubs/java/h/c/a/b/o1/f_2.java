package h.c.a.b.o1;

import android.os.SystemClock;

/** Stand-in for ExoPlayer 2.11.1's Clock; a is the system clock, b() its elapsed real time in ms. */
public interface f_2 {
    f_2 a = SystemClock::elapsedRealtime;

    long b();
}
