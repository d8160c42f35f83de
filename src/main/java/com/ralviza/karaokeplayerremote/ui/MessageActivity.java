/*
 * Shows the stored inbox messages, newest first, in a RecyclerView. The activity keeps one
 * `inboxes` list, which the adapter is built on and which every reload clears and refills in
 * place. The list is loaded in onCreate and reloaded on each onResume and whenever the event
 * dispatcher delivers message 115. The activity registers for that message in onCreate and
 * unregisters in onDestroy. Tapping a row marks the message read in the database and opens
 * WebViewActivity with its title and URL, while both back paths start MainMenuActivity.
 */
package com.ralviza.karaokeplayerremote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.MainMenuActivity;
import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.entity.Inbox;

import app.config.DatabaseHelper;
import app.download.core.EventDispatcher;
import app.ui.adapters.InboxAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends AppCompatActivity implements InboxAdapter.OnInboxClickListener, EventDispatcher.EventListener {

    public RecyclerView inboxRecycler;
    public InboxAdapter adapter;
    public List<Inbox> inboxes;
    public DatabaseHelper dbHelper;
    public ImageView backButton;
    public TextView hintText;
    public Handler handler;

    @Override
    public void onEvent(int msg, Object... objects) {
        switch (msg) {
            // event this activity registers for: reload the inbox
            case 115:
                // The reload is posted to the handler made in onCreate, so the list, adapter and
                // views are updated on that handler's thread, the main thread that created them.
                handler.post(() -> {
                    // The list is refilled in place rather than reassigned, so it stays the same
                    // instance that was handed to InboxAdapter in onCreate.
                    inboxes.clear();
                    try {
                        // If the query fails, the list stays empty after the clear, and the hint
                        // text is shown below.
                        inboxes.addAll(dbHelper.inboxDao.queryBuilder().orderBy("id",false).query());
                    } catch (SQLException throwables) {
                    }
                    adapter.notifyDataSetChanged();
                    // The hint is visible only when no message was loaded, and the recycler only
                    // when at least one was.
                    hintText.setVisibility(inboxes.size() > 0 ? View.GONE : View.VISIBLE);
                    inboxRecycler.setVisibility(inboxes.size() > 0 ? View.VISIBLE : View.GONE);
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // MainMenuActivity is started before super.onBackPressed() finishes this activity.
        Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        handler = new Handler();

        // The handler is created first because onEvent posts to it.
        EventDispatcher.getInstance().register(this, 115);

        dbHelper = new DatabaseHelper(getBaseContext());
        backButton = findViewById(R.id.img_back);
        TextView titleText = findViewById(R.id.txt_title);
        inboxRecycler = findViewById(R.id.rv_inbox);
        hintText = findViewById(R.id.txt_hint);

        inboxRecycler.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        inboxRecycler.setItemAnimator(new DefaultItemAnimator());
        try {
            // Sorting by id descending puts the newest row first: rows with ids 3, 1 and 2 are
            // shown as 3, 2, 1.
            inboxes = dbHelper.inboxDao.queryBuilder().orderBy("id",false).query();
        } catch (SQLException throwables) {
            // an inbox that can't be read is shown empty
            inboxes = new ArrayList<>();
        }
        // Passing this as the listener routes row taps to onItemClick.
        adapter = new InboxAdapter(getBaseContext(), inboxes, this);
        inboxRecycler.setAdapter(adapter);

        if(inboxes.size() > 0) {
            hintText.setVisibility(View.GONE);
            inboxRecycler.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            inboxRecycler.setVisibility(View.GONE);
        }

        // The back button starts the main menu and finishes this activity, like onBackPressed.
        backButton.setOnClickListener((view) -> {
            Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
            startActivity(intent);
            finish();
        });

    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up changes made elsewhere, such as the read flag set in
        // onItemClick before WebViewActivity opened.
        handler.post(() -> {
            inboxes.clear();
            try {
                inboxes.addAll(dbHelper.inboxDao.queryBuilder().orderBy("id",false).query());
            } catch (SQLException throwables) {
            }
            adapter.notifyDataSetChanged();
            hintText.setVisibility(inboxes.size() > 0 ? View.GONE : View.VISIBLE);
            inboxRecycler.setVisibility(inboxes.size() > 0 ? View.VISIBLE : View.GONE);
        });
        super.onResume();
    }

    @Override
    public void onItemClick(int position) {
        try {
            // The read flag is set on the in-memory item before the update. A failed update is
            // ignored, and the message still opens.
            inboxes.get(position).setIs_read(true);
            dbHelper.inboxDao.update(inboxes.get(position));
        } catch (SQLException throwables) {
        }
        Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
        intent.putExtra("title", inboxes.get(position).getTitle());
        intent.putExtra("url", inboxes.get(position).getUrl_content());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // This matches the register call in onCreate, so no event reaches a destroyed activity.
        EventDispatcher.getInstance().unregister(this, 115);
        super.onDestroy();
    }
}
