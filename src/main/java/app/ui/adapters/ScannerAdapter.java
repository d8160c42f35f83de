/*
 * Lists found players in a RecyclerView, one numbered row per PlayerList showing its IP and name,
 * and passes a tap on a row's connect button to OnConnectListener with that row's position. The
 * players list is read on every call, so when entries are added the list has to be updated and the
 * adapter notified before the new rows appear.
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
import com.ralviza.karaokeplayerremote.entity.PlayerList;

import java.util.List;

public class ScannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public List<PlayerList> players;
	
	public OnConnectListener listener;
	
	public ScannerAdapter(Context context, List<PlayerList> players, OnConnectListener listener) {
        this.players = players;
	    this.listener=listener;
    }
	
	@Override
	public int getItemCount() {
		return players.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		ItemHolder h = (ItemHolder)holder;
		// Numbering is 1-based: the third player, at position 2, shows "3. ".
		h.numberText.setText(Integer.valueOf(i+1).toString()+". ");
		h.ipText.setText(players.get(i).getIp());
		h.nameText.setText(players.get(i).getName());
		// The position comes from this bind, and the listener looks the player up in the same
		// list, so that list must not change between bind and tap unless the adapter is notified.
		h.connectButton.setOnClickListener(view -> listener.onConnect(i));
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.activity_scanner_item, null);
		ItemHolder holder = new ItemHolder(itemView);
		return holder;
	}
	
	public class ItemHolder extends RecyclerView.ViewHolder {
		public TextView numberText;
		public TextView ipText;
		public TextView nameText;
		public ImageView connectButton;
		
		public ItemHolder(View view) {
			super(view);
			numberText = (TextView) view.findViewById(R.id.txt_nomor);
			ipText = (TextView) view.findViewById(R.id.txt_ip);
			nameText = (TextView) view.findViewById(R.id.txt_fbox_name);
			connectButton = (ImageView) view.findViewById(R.id.img_remote_connect);
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
		}
	}
	
	public interface OnConnectListener {
		void onConnect(int i);
	}
}
