/*
 * Shows a numbered list of demo playlist songs in a RecyclerView and reports taps on a row's
 * preview image to OnItemClickListener with that row's position. The adapter reads the list it was
 * given on every call, so after changing that list the caller has to notify the adapter before the
 * rows update.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.entity.DemoLaguPlaylist;

import java.util.List;

public class DemoPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public List<DemoLaguPlaylist> items;
	
	public OnItemClickListener listener;
	
	public DemoPlaylistAdapter(Context context, List<DemoLaguPlaylist> items, OnItemClickListener listener) {
        this.items = items;
	    this.listener=listener;
    }
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		ItemHolder h = (ItemHolder)holder;
		// Numbers are 1-based: position 0 shows "1. " and position 9 shows "10. ".
		h.numberText.setText(Integer.valueOf((i+1)).toString()+". ");
		h.titleText.setText(items.get(i).getTitle());
		h.artistText.setText(items.get(i).getArtis());
		// The lambda captures i from this bind, so the listener gets the position the row had when
		// it was last bound; the listener field is read at tap time, so it must be non-null by
		// then.
		h.previewImage.setOnClickListener(view -> listener.onItemClick(i));
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.activity_demo_item, null);
		ItemHolder holder = new ItemHolder(itemView);
		return holder;
	}
	
	public class ItemHolder extends RecyclerView.ViewHolder {
		public TextView numberText;
		public TextView titleText;
		public TextView artistText;
		public ImageView previewImage;
		
		public ItemHolder(View view) {
			super(view);
			numberText = (TextView) view.findViewById(R.id.txt_nomor);
			titleText = (TextView) view.findViewById(R.id.txt_judul);
			artistText = (TextView) view.findViewById(R.id.txt_artis);
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
			previewImage = (ImageView) view.findViewById(R.id.img_playlist_preview);
		}
	}
	
	public interface OnItemClickListener {
		void onItemClick(int i);
	}
}
