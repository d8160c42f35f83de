package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

/** Stand-in for the banner slider library's slide holder. */
public class ImageSlideViewHolder {
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView image) {
        imageView = image;
    }
}
