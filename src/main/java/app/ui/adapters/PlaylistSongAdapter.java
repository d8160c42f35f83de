/*
 * Lists the songs of a playlist in a RecyclerView with a 1-based number, title and artist, and
 * routes five buttons on each row (preview, play, delete, move up and move down) to
 * OnPlaylistActionListener with the row's position. The adapter changes nothing itself: deleting
 * or reordering is left to the listener, which edits the shared songs list and then notifies the
 * adapter so that rows rebind with their new positions and numbers.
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

public class PlaylistSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public List<LaguPlayList> songs;
	
	public OnPlaylistActionListener listener;
	
	public PlaylistSongAdapter(Context context, List<LaguPlayList> songs, OnPlaylistActionListener listener) {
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
		h.numberText.setText(Integer.valueOf(i+1).toString()+". ");
		h.titleText.setText(songs.get(i).getNama_lagu());
		h.artistText.setText(songs.get(i).getArtis());
		// Each lambda captures i from this bind, so every button reports the position the row had
		// when it was last bound.
		h.deleteButton.setOnClickListener(view -> listener.onDelete(i));
		h.playButton.setOnClickListener(view -> listener.onPlay(i));
		// There is no bounds check here: onMoveUp(0) on the first row and onMoveDown on the last
		// row reach the listener unchanged, so the listener must handle both ends.
		h.downButton.setOnClickListener(view -> listener.onMoveDown(i));
		h.upButton.setOnClickListener(view -> listener.onMoveUp(i));
		h.previewImage.setOnClickListener(view -> listener.onPreview(i));
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fragment_playlist_lagu_item, null);
		ItemHolder holder = new ItemHolder(itemView);
		return holder;
	}
	
	public class ItemHolder extends RecyclerView.ViewHolder {
		public TextView numberText;
		public TextView titleText;
		public TextView artistText;
		public ImageView playButton;
		public ImageView deleteButton;
		public ImageView upButton;
		public ImageView downButton;
		public ImageView previewImage;
		
		public ItemHolder(View view) {
			super(view);
			numberText = (TextView) view.findViewById(R.id.txt_nomor);
			titleText = (TextView) view.findViewById(R.id.txt_judul);
			artistText = (TextView) view.findViewById(R.id.txt_artis);
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
			playButton = (ImageView) view.findViewById(R.id.img_playlist_play);
			deleteButton = (ImageView) view.findViewById(R.id.img_playlist_del);
			upButton = (ImageView) view.findViewById(R.id.img_playlist_up);
			downButton = (ImageView) view.findViewById(R.id.img_playlist_down);
			previewImage = (ImageView) view.findViewById(R.id.img_playlist_preview);
		}
	}
	
	public interface OnPlaylistActionListener {
		void onPreview(int i);
		void onPlay(int i);
		void onDelete(int i);
		void onMoveUp(int i);
		void onMoveDown(int i);
	}
}
