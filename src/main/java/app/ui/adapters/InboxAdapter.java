/*
 * Lists inbox messages in a RecyclerView, showing each message's title and text in bold while it
 * is unread and its picture loaded through Picasso, or the logo when it has no picture URL. A tap
 * anywhere on a row's background goes to OnInboxClickListener with the row's position, and the
 * caller finds the message in the same list.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.entity.Inbox;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public List<Inbox> messages;
	
	public OnInboxClickListener listener;
	
	public InboxAdapter(Context context, List<Inbox> messages, OnInboxClickListener listener) {
        this.messages = messages;
	    this.listener=listener;
    }
	
	@Override
	public int getItemCount() {
		return messages.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		ItemHolder h = (ItemHolder)holder;
		// The style is set on every bind, not only for unread rows, so a reused row that last
		// showed an unread message goes back to normal weight for a read one.
		int value = Typeface.NORMAL;
		if(!messages.get(i).isIs_read()) {
			value = Typeface.BOLD;
		}
		// Typeface.create derives the bold or normal variant from the view's current typeface, and
		// the same style value is passed to setTypeface as well.
		h.titleText.setTypeface(Typeface.create(h.titleText.getTypeface(), value), value);
		h.messageText.setTypeface(Typeface.create(h.messageText.getTypeface(), value), value);
		h.messageText.setText(messages.get(i).getMessage());
		h.titleText.setText(messages.get(i).getTitle());
		h.backgroundLayout.setOnClickListener(view -> listener.onItemClick(i));
		// getUrl_picture must not be null; an empty string starts no picture load for this row and
		// puts back the logo in place of a reused row's picture.
		if (!messages.get(i).getUrl_picture().isEmpty()) {
			RequestCreator request = Picasso.get().load(messages.get(i).getUrl_picture());
			request.placeholder(R.drawable.logo);
			request.into(h.pictureImage, null);
		} else {
			// Cancelling first stops a load started for the row's earlier message from finishing
			// later and replacing the logo.
			Picasso.get().cancelRequest(h.pictureImage);
			h.pictureImage.setImageResource(R.drawable.logo);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.activity_inbox_item, null);
		ItemHolder holder = new ItemHolder(itemView);
		return holder;
	}
	
	public class ItemHolder extends RecyclerView.ViewHolder {
		public TextView titleText;
		public TextView messageText;
		public ImageView pictureImage;
		public RelativeLayout backgroundLayout;
		
		public ItemHolder(View view) {
			super(view);
			titleText = (TextView) view.findViewById(R.id.txt_title);
			messageText = (TextView) view.findViewById(R.id.txt_message);
			pictureImage = (ImageView) view.findViewById(R.id.img_inbox);
			backgroundLayout = (RelativeLayout) view.findViewById(R.id.rl_background);
		}
	}
	
	public interface OnInboxClickListener {
		void onItemClick(int i);
	}
}
