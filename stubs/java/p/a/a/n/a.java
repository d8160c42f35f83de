package p.a.a.n;

import android.widget.ImageView;

/** Stand-in for the banner slider library's slide holder. */
public class a {
    public final ImageView t;

    public a(ImageView image) {
        t = image;
    }
}
