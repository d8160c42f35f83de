/*
 * Plays demo songs. onCreate adds a PlayerViewLocalFragment, sets up a list backed by the playlist
 * field, and, when the device is online, fetches the demo list over HTTP with a
 * DemoPlaylistCallback. Tapping a row copies that row's url and vocal value into the player
 * fragment and starts playback. clearPlaylist and showPlaylist refresh the list and swap the
 * loading spinner for it.
 */
package com.ralviza.karaokeplayerremote.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.MainApp;
import com.ralviza.karaokeplayerremote.MainMenuActivity;
import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.entity.DemoLaguPlaylist;

import app.ui.listeners.DemoPlaylistCallback;
import app.ui.adapters.DemoPlaylistAdapter;
import app.util.NetworkUtils;

import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends AppCompatActivity implements DemoPlaylistAdapter.OnItemClickListener {

    public Handler handler;
    public Context context;

    public MainApp app;

    public PlayerViewLocalFragment playerFragment;

    public ImageView backButton;

    public RecyclerView recyclerView;
    public DemoPlaylistAdapter adapter;
    /**
     * This same list instance is given to the adapter, so its contents have to be changed in
     * place, followed by notifyDataSetChanged, rather than assigning a new list to the field.
     */
    public List<DemoLaguPlaylist> playlist = new ArrayList<>();

    public ProgressBar progressBar;

    @Override
    public void onItemClick(int position) {
        // The position indexes playlist directly, and both fields must be set on the fragment
        // before playVideo is called.
        String url = playlist.get(position).getUrl();
        int vocal = playlist.get(position).getVocal();
        playerFragment.videoPath = url;
        playerFragment.vocalMode = vocal;
        playerFragment.playVideo();
    }

    @Override
    public void onBackPressed() {
        // MainMenuActivity is started before the default back handling closes this activity.
        startActivity(new Intent(getBaseContext(), MainMenuActivity.class));

        super.onBackPressed();
    }

    public void clearPlaylist() {
        // Only tells the adapter to redraw from the current contents of playlist; the list itself
        // is left as it is.
        adapter.notifyDataSetChanged();
    }

    public void showPlaylist() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        this.handler = new Handler();
        this.context = getBaseContext();
        this.app = (MainApp) getApplication();

        // commit() is asynchronous, so the fragment's views may not exist yet when onCreate
        // returns.
        this.playerFragment = new PlayerViewLocalFragment();

        this.getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.frameLayout, playerFragment)
            .commit();

        this.backButton = findViewById(R.id.img_back);
        this.backButton.setOnClickListener(view -> {
            startActivity(new Intent(getBaseContext(), MainMenuActivity.class));
            finish();
        });

        this.progressBar  = findViewById(R.id.pgr_loading);

        this.recyclerView = findViewById(R.id.rv_lagu);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);

        this.adapter = new DemoPlaylistAdapter(context, playlist, DemoActivity.this);

        recyclerView.setAdapter(adapter);

        // When offline, no request is made, the spinner is never shown and the list stays empty.
        if (NetworkUtils.isOnline(context)) {
            handler.post(() -> {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            });

            // A plain GET to the demo endpoint; the reply is handled entirely by
            // DemoPlaylistCallback.
            Request request = new Request.Builder()
                    .url("http://karaoke-api.example/api/karaoke/v1/remote/demo")
                    .build();

            // enqueue returns at once and runs the call on OkHttp's own threads; the callback gets
            // this activity to update the list and the views.
            app.httpClient.newCall(request).enqueue(new DemoPlaylistCallback(DemoActivity.this));
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
