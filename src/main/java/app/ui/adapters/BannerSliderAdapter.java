/*
 * Feeds the banner slider with one image per Banner, loading each URL through Picasso into the
 * slide's ImageView; the slider asks getItemCount for the number of slides and then calls
 * onBindImageSlide for each position.
 */
package app.ui.adapters;

import android.widget.ImageView;

import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.entity.Banner;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class BannerSliderAdapter extends SliderAdapter {
	
	public List<Banner> banners;
	
	public BannerSliderAdapter(List<Banner> banners) {
        this.banners = banners;
    }
	
	@Override
	public int getItemCount() {
		return banners.size();
	}
	
	@Override
	public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
		// banners must hold an entry for every position below getItemCount().
		String bannerUrl = banners.get(position).getUrl();
		ImageView target = imageSlideViewHolder.imageView;
		// The same drawable serves as the placeholder while the image loads and as the image shown
		// when the load fails.
		RequestCreator request = Picasso.get().load(bannerUrl);
		request.placeholder(R.drawable.bg_player_stop);
		request.error(R.drawable.bg_player_stop);
		request.into(target, null);
	}
}
