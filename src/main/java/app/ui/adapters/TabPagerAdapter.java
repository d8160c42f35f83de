package app.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralviza.karaokeplayerremote.ui.CariLaguDetailFragment;
import com.ralviza.karaokeplayerremote.ui.PlaylistDetailFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

	public int pageCount;
	public List<String> titles;

	/**
	 * Page count and titles are held separately; getCount() reports only pageCount.
	 */
	public TabPagerAdapter(FragmentManager fm, int pageCount, List<String> titles) {
		super(fm, 1);
		this.pageCount = pageCount;
		this.titles = titles;
	}

	/**
	 * Page 0 is the playlist; every other page lists the songs of its tab.
	 */
	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new PlaylistDetailFragment(0);
		}
		return new CariLaguDetailFragment(position);
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
