package h.c.a.b.m1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for ExoPlayer 2.11.1's PlayerControlView: a frame for the app's own controls, shown by PlayerView. */
public class g_2 extends FrameLayout {
    public g_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
