/*
 * Shows a list of songs in a RecyclerView with a 1-based number, title and artist on each row, and
 * routes the row's preview, play and add buttons to OnSongActionListener with the row's position.
 * It uses the same song type as PlaylistSongAdapter but offers add in place of delete and
 * reordering, and leaves it to the listener to decide what adding does.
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
import com.ralviza.karaokeplayerremote.entity.LaguPlayList;

import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public List<LaguPlayList> songs;
	
	public OnSongActionListener listener;
	
	public SongListAdapter(Context context, List<LaguPlayList> songs, OnSongActionListener listener) {
        this.songs = songs;
	    this.listener=listener;
    }
	
	@Override
	public int getItemCount() {
		return songs.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		ItemHolder h = (ItemHolder)holder;
		// Position 4 becomes "5. "; the number follows the row's place in the list, not any field
		// of the song.
		h.numberText.setText(Integer.valueOf(i+1).toString()+". ");
		h.titleText.setText(songs.get(i).getNama_lagu());
		h.artistText.setText(songs.get(i).getArtis());
		// All three lambdas capture this bind's i, so each click reports the position the row had
		// when it was last bound, and a null listener fails only when a button is clicked.
		h.addButton.setOnClickListener(view -> listener.onAdd(i));
		h.playButton.setOnClickListener(view -> listener.onPlay(i));
		h.previewImage.setOnClickListener(view -> listener.onPreview(i));
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fragment_cari_lagu_item, null);
		ItemHolder holder = new ItemHolder(itemView);
		return holder;
	}
	
	public class ItemHolder extends RecyclerView.ViewHolder {
		public TextView numberText;
		public TextView titleText;
		public TextView artistText;
		public ImageView playButton;
		public ImageView addButton;
		public ImageView previewImage;
		
		public ItemHolder(View view) {
			super(view);
			numberText = (TextView) view.findViewById(R.id.txt_nomor);
			titleText = (TextView) view.findViewById(R.id.txt_judul);
			artistText = (TextView) view.findViewById(R.id.txt_artis);
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
			playButton = (ImageView) view.findViewById(R.id.img_playlist_play);
			addButton = (ImageView) view.findViewById(R.id.img_playlist_add);
			previewImage = (ImageView) view.findViewById(R.id.img_playlist_preview);
		}
	}
	
	public interface OnSongActionListener {
		void onPreview(int i);
		void onPlay(int i);
		void onAdd(int i);
	}
}
