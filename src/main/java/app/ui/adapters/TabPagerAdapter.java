package app.ui.adapters;

import g.l.d.q;
import g.l.d.y;

import java.util.List;

public class TabPagerAdapter extends y {

	public int pageCount;
	public List<String> titles;

	/**
	 * Page count and titles are held separately; a() reports only pageCount.
	 */
	public TabPagerAdapter(q fm, int pageCount, List<String> titles) {
		super(fm, 1);
		this.pageCount = pageCount;
		this.titles = titles;
	}

	@Override
	public int a() {
		return pageCount;
	}
}
