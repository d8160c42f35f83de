/*
 * When a tab page is selected, it reports the selected tab position and the tab count through the
 * shared EventDispatcher as event 114. It then picks a search term for the page and dispatches
 * event 111, which carries the tab position and a GET#SEARCH#ARTIST# command built from that term.
 * Every page restores the fragment's controls except page 0, which posts showConnectedStatus
 * instead.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;

import app.download.core.EventDispatcher;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final CariLaguFragment.TabsHolder holder;
    public PageChangeListener(CariLaguFragment.TabsHolder holder) { this.holder = holder; }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        EventDispatcher.getInstance().dispatch(
                114, String.valueOf(holder.fragment.tabLayout.getSelectedTabPosition()), String.valueOf(holder.fragment.tabLayout.getTabCount()));

        String searchQuery = "";
        if (position == 0) {
            holder.fragment.handler.post(() -> holder.fragment.showConnectedStatus());
            searchQuery = "NEW";
        } else if (position == 1) {
            searchQuery = "NEW";
            CariLaguFragment.restoreControls(holder.fragment);

        } else if (position == 2) {
            searchQuery = "TOP40";
            CariLaguFragment.restoreControls(holder.fragment);

        } else if (holder.fragment.viewPager.getAdapter().getCount() - 1 == position) {
            searchQuery = "ALL";
            CariLaguFragment.restoreControls(holder.fragment);

        } else {
            CariLaguFragment.restoreControls(holder.fragment);

            final String selectedItem = CariLaguFragment.songList.get(holder.fragment.tabLayout.getSelectedTabPosition() - 3);
            // Other tabs read CariLaguFragment.songList at the selected tab position minus 3 and
            // keep the text before the first '|'. For example, tab 4 with the entry "Abc|12"
            // produces the command GET#SEARCH#ARTIST#Abc#.
            searchQuery = CariLaguFragment.songList.get(holder.fragment.tabLayout.getSelectedTabPosition() - 3).split("\\|")[0];
        }

        // Request the songs of the selected tab.
        EventDispatcher.getInstance().dispatch(
                111,
                String.valueOf(holder.fragment.tabLayout.getSelectedTabPosition()),
                "GET#SEARCH#ARTIST#" + searchQuery + "#");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
