/*
 * Shows the remote player's playlist in a RecyclerView and turns each row action into a text
 * command for that player. Preview plays the chosen entry locally through the host activity's
 * player fragment. Play, delete, move up and move down send "POST#PLAYLIST#<ACTION>#<position>",
 * and on any response the fragment asks again with "GET#PLAYLIST", whose reply goes to
 * PlaylistCommandCallback. The adapter is built over the same playlists object, so updateEmptyHint
 * is what makes changes to that list visible. onCreate runs before onViewCreated in the Fragment
 * lifecycle, so the client already exists for the first load; failures go through
 * handleConnectionError and showError.
 */
package com.ralviza.karaokeplayerremote.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.ConnectActivity;
import com.ralviza.karaokeplayerremote.KaraokeRemoteActivity;
import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.entity.LaguPlayList;

import g.w.b0;

import app.config.ServerConfig;
import app.network.RemoteClient;
import app.ui.listeners.PlaylistCommandCallback;
import app.ui.adapters.PlaylistSongAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment untuk menampilkan detail playlist lagu.
 * Menyediakan fitur preview, play, hapus, naik, turun untuk lagu dalam playlist.
 */
public class PlaylistDetailFragment extends Fragment implements PlaylistSongAdapter.OnPlaylistActionListener {

    /**
     * Visible only while playlists is empty; updateEmptyHint switches it.
     */
    public TextView emptyHint;
    /**
     * Shared with the adapter; a row's index here is the number sent to the server in each
     * playlist command.
     */
    public List<LaguPlayList> playlists;
    public Context context;
    public PlaylistSongAdapter adapter;
    public KaraokeRemoteActivity activity;
    public RecyclerView playlistView;
    public RemoteClient client;
    /**
     * Created on the thread that builds the fragment, so toasts posted to it from network
     * callbacks run on that thread.
     */
    public Handler handler;

    // The system rebuilds the fragment through this constructor, so it prepares the handler and
    // the playlist too.
    public PlaylistDetailFragment() {
        handler = new Handler();
        playlists = new ArrayList<>();
    }

    public PlaylistDetailFragment(int unused) {
        this();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist_lagu_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        playlistView = view.findViewById(R.id.rv_lagu);
        emptyHint = view.findViewById(R.id.txt_hint);

        // The adapter gets this fragment as its listener, so row actions come back as onPreview,
        // onPlay, onDelete, onMoveUp and onMoveDown with the row index.
        adapter = new PlaylistSongAdapter(getContext(), playlists, this);
        playlistView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        playlistView.setLayoutManager(layoutManager);
        playlistView.setAdapter(adapter);

        // First fetch of the list; it uses the client that onCreate built from
        // ServerConfig.serverAddress.
        loadPlaylist(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize with server address from ServerConfig
        client = new RemoteClient(ServerConfig.serverAddress);
        // The cast throws ClassCastException if the host is any other activity; onPreview relies
        // on this field for the player fragment.
        activity = (KaraokeRemoteActivity) getActivity();
        // Kept for toasts; showError and handleConnectionError skip the toast while it is null.
        context = getContext();
    }

    // ── PlaylistSongAdapter.OnPlaylistActionListener ──

    @Override
    public void onPreview(int position) {
        // Preview sends nothing to the server: path and vocal mode are copied from the row into
        // the local player fragment before playVideo is called.
        PlayerViewLocalFragment playerViewLocalFragment = activity.playerFragment;
        String videoPath = playlists.get(position).getPath();
        int vocalMode = playlists.get(position).getVocal();
        playerViewLocalFragment.videoPath = videoPath;
        playerViewLocalFragment.vocalMode = vocalMode;
        activity.playerFragment.playVideo();
    }

    @Override
    public void onPlay(int position) {
        // Positions are zero-based, so tapping the third row sends "POST#PLAYLIST#PLAY#2".
        client.send("POST#PLAYLIST#PLAY#" + position, new RemoteClient.Callback() {
            @Override
            public void onFailure() {
                // The failure counter check runs first, so the generic toast still follows any
                // reconnect prompt.
                handleConnectionError(PlaylistDetailFragment.this);
                showError(PlaylistDetailFragment.this, "Error sending command to server");
            }

            @Override
            public void onResponse(String hasil) {
                // The reply text is not read; any answer just triggers a full reload of the list.
                loadPlaylist(PlaylistDetailFragment.this);
            }
        });
    }

    @Override
    public void onDelete(int position) {
        // The index refers to the list as last loaded; the reload afterwards brings the rows back
        // in line with the server.
        client.send("POST#PLAYLIST#DEL#" + position, new RemoteClient.Callback() {
            @Override
            public void onFailure() {
                handleConnectionError(PlaylistDetailFragment.this);
                showError(PlaylistDetailFragment.this, "Error sending command to server");
            }

            @Override
            public void onResponse(String hasil) {
                loadPlaylist(PlaylistDetailFragment.this);
            }
        });
    }

    @Override
    public void onMoveUp(int position) {
        // Same request pattern as onPlay, with the UP action.
        client.send("POST#PLAYLIST#UP#" + position, new RemoteClient.Callback() {
            @Override
            public void onFailure() {
                handleConnectionError(PlaylistDetailFragment.this);
                showError(PlaylistDetailFragment.this, "Error sending command to server");
            }

            @Override
            public void onResponse(String hasil) {
                loadPlaylist(PlaylistDetailFragment.this);
            }
        });
    }

    @Override
    public void onMoveDown(int position) {
        // Same request pattern as onPlay, with the DOWN action.
        client.send("POST#PLAYLIST#DOWN#" + position, new RemoteClient.Callback() {
            @Override
            public void onFailure() {
                handleConnectionError(PlaylistDetailFragment.this);
                showError(PlaylistDetailFragment.this, "Error sending command to server");
            }

            @Override
            public void onResponse(String hasil) {
                loadPlaylist(PlaylistDetailFragment.this);
            }
        });
    }

    // ── Helper methods ──

    public void updateEmptyHint() {
        // Also notifies the adapter of a whole-list change, because it draws from this same list
        // object.
        emptyHint.setVisibility(playlists.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public static void handleConnectionError(final PlaylistDetailFragment fragment) {
        // Acts only while the fragment is attached and the shared RemoteClient failure counter
        // equals 3; at 2 nothing happens beyond showError's toast.
        if (fragment.getActivity() != null && RemoteClient.failureCount == 3) {
            if (fragment.handler != null && fragment.context != null) {
                fragment.handler.post(
                        () -> Toast.makeText(fragment.context, "Error lebih dari 3x, Silahkan check jaringan anda, sudah sesuai atau belum",
                                Toast.LENGTH_SHORT).show()
                );
            }
            // The saved server address is cleared with a synchronous commit before the user is
            // sent elsewhere.
            PreferenceManager.getDefaultSharedPreferences(fragment.context)
                    .edit().putString("ip_server", "").commit();
            // The first click handler opens ConnectActivity and the second opens ScannerActivity;
            // each one dismisses the dialog and finishes the current activity.
            b0.a(fragment.getActivity(), fragment.handler,
                    (dialog, which) -> {
                        dialog.dismiss();
                        fragment.startActivity(new Intent(fragment.getContext(), ConnectActivity.class));
                        fragment.getActivity().finish();
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        fragment.startActivity(new Intent(fragment.getContext(), ScannerActivity.class));
                        fragment.getActivity().finish();
                    }
            );
        }
    }

    public static void loadPlaylist(PlaylistDetailFragment fragment) {
        // The callback gets the fragment itself, and it handles the server's reply to the list
        // request.
        fragment.client.send("GET#PLAYLIST", new PlaylistCommandCallback(fragment));
    }

    public static void showError(PlaylistDetailFragment fragment, String message) {
        if (fragment.handler != null && fragment.context != null) {
            // Posting lets callbacks from any thread show the toast on the handler's thread.
            fragment.handler.post(() -> Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
