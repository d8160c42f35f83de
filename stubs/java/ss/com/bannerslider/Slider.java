package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Stand-in for the banner slider library's Slider: a horizontally scrolling row with one
 * ImageView per slide, each bound by the adapter.
 */
public class Slider extends HorizontalScrollView {
    public final LinearLayout slides;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        slides = new LinearLayout(context);
        addView(slides);
    }

    /** Takes the application's image loading service; the adapter loads each slide itself. */
    public static void init(ImageLoadingService service) {
    }

    public void setAdapter(SliderAdapter adapter) {
        slides.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            slides.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            adapter.onBindImageSlide(position, new ImageSlideViewHolder(image));
        }
    }
}
