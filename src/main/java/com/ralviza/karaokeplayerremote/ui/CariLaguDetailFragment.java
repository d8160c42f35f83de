/*
 * Lists songs from the remote karaoke server and pages through them as the user scrolls. The
 * fragment registers for event 111. When an event's first value matches requestId, its second
 * value becomes the query, which is sent through RemoteClient with a load callback. Scrolling near
 * the end sends the query with an offset that grows by 40, guarded by the loading and endReached
 * flags. The callbacks get the fragment itself, so they can reach these public fields. Row actions
 * send add or play commands to the server, or preview the song locally through the activity's
 * player fragment.
 */
package com.ralviza.karaokeplayerremote.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.ConnectActivity;
import com.ralviza.karaokeplayerremote.KaraokeRemoteActivity;
import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.entity.LaguPlayList;

import app.config.ServerConfig;
import app.download.core.EventDispatcher;
import app.network.RemoteClient;
import app.ui.listeners.DetailFragmentLoadCallback;
import app.ui.listeners.DetailFragmentRequestCallback;
import app.ui.adapters.SongListAdapter;

import androidx.recyclerview.widget.DefaultItemAnimator;
import g.w.b0;

import java.util.ArrayList;
import java.util.List;

public class CariLaguDetailFragment extends Fragment implements SongListAdapter.OnSongActionListener, EventDispatcher.EventListener {
    /**
     * Raised by 40 before each page request, so the first scroll request asks for offset 40.
     */
    public long offset = 0;
    /**
     * Holds the whole event string and is reused as the prefix of every page request.
     */
    public String query = "";
    public int requestId;
    public boolean endReached = false;
    public boolean loading = false;
    public RemoteClient presenter;
    public SongListAdapter adapter;

    public List<LaguPlayList> songs;

    public RecyclerView recyclerView;
    public KaraokeRemoteActivity activity;
    public Context context;

    /**
     * Created in the constructor with no looper given, so it posts to the thread that built the
     * fragment.
     */
    public Handler handler;

    /**
     * The toast is posted through the fragment's handler. It is silently skipped when context is
     * null: context is set only in onCreate().
     */
    public static void showToast(CariLaguDetailFragment f, final String content){
        final Handler h = f.handler;
        final Context ct = f.context;

        if (h != null && ct != null) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ct, content, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void handleRepeatedErrors(final CariLaguDetailFragment f){
        if (f.getActivity() != null) {
            // Fires only when the count is exactly 3, so a fourth or later failure does not open
            // the dialog again.
            if (RemoteClient.failureCount == 3) { //auto switch
                showToast(f, "Error lebih dari 3x, Silahkan check jaringan anda, sudah sesuai atau belum");

                // commit writes the empty ip_server value at once, so the failing address is no
                // longer stored when the user reaches the connect or scanner screen.
                PreferenceManager.getDefaultSharedPreferences(f.context).edit().putString("ip_server", "").commit();

                b0.a(f.getActivity(), f.handler, new DialogInterface.OnClickListener() { //ke connect screen
                   @Override
                   public void onClick(DialogInterface dialogInterface, int i) {
                       dialogInterface.dismiss();

                       f.startActivity(new Intent(f.getContext(), ConnectActivity.class));
                       // The hosting activity is closed after the new screen starts, so back does
                       // not return to this list.
                       f.getActivity().finish();
                   }
                }, new DialogInterface.OnClickListener() { //ke scan qr screen
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        f.startActivity(new Intent(f.getContext(), ScannerActivity.class));
                        f.getActivity().finish();
                    }
                });

            }
        }
    }

    public void refreshList(){
        // The adapter was given the songs list in onViewCreated, so this redraws rows after that
        // list changes.
        adapter.notifyDataSetChanged();
    }

    // The system rebuilds the fragment through this constructor: the request id comes back from
    // the arguments in onCreate().
    public CariLaguDetailFragment() {
        handler = new Handler();
        songs = new ArrayList<>();
    }

    public CariLaguDetailFragment(int requestId) {
        this();
        this.requestId = requestId;
        Bundle arguments = new Bundle();
        arguments.putInt("requestId", requestId);
        setArguments(arguments);
    }

    public CariLaguDetailFragment(int requestId, String initialData) {
        this(requestId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cari_lagu_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_lagu);

        // Passing this makes the adapter call onAdd, onPlay and onPreview with the tapped row
        // position.
        adapter = new SongListAdapter(getContext(), songs, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if (loading == false && endReached == false) {
                    // For example, with 10 rows visible, the first visible at 15 and 40 loaded: 10
                    // + 15 + 20 = 45 ≥ 40, so the next page is requested when within 20 rows of
                    // the end.
                    if ((visibleItemCount + pastVisibleItems + 20) >= totalItemCount) {
                        // findFirstVisibleItemPosition gives -1 when no row is visible, so no page
                        // is requested then.
                        if (pastVisibleItems >= 0) {
                            if (loading == false) {
                                loading = true;
                                offset += 40;
                                // For example, query "abc" and offset 40 send "abc#40".
                                presenter.send(query + "#" + offset, new DetailFragmentRequestCallback(CariLaguDetailFragment.this));
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAdd(int position) {
        // The command is the fixed prefix followed by the song code, e.g. code 123 sends
        // "POST#PLAYLIST#ADD#123".
        presenter.send("POST#PLAYLIST#ADD#" + songs.get(position).getKode_lagu()); //AddSong to Playlist
    }

    @Override
    public void onPlay(int position) {
        presenter.send("POST#PLAYER#PLAY#" + songs.get(position).getKode_lagu()); //Play Song
    }

    @Override
    public void onPreview(int position) {
        // The preview plays locally: path and vocal are set on the player fragment before
        // playVideo reads them.
        PlayerViewLocalFragment player = activity.playerFragment;
        String path = songs.get(position).getPath();
        int vocal = songs.get(position).getVocal();
        player.videoPath = path;
        player.vocalMode = vocal;
        // Only the player's fields are set before this call: playVideo is given nothing and reads
        // videoPath and vocalMode.
        activity.playerFragment.playVideo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding requestId, which the requestId constructors set and the
        // system restores when it rebuilds the fragment.
        requestId = getArguments().getInt("requestId");

        // The address is read once here, so this client keeps the server address current at
        // creation.
        presenter = new RemoteClient(ServerConfig.serverAddress);
        // Registered here and unregistered in onDestroy() for the same code, so no listener is left
        // behind.
        EventDispatcher.getInstance().register(this, 111);

        // The hosting activity must be a KaraokeRemoteActivity, or this cast throws
        // ClassCastException.
        activity = (KaraokeRemoteActivity)getActivity();
        context = getContext();
    }

    @Override
    public void onEvent(int eventCode, Object... objects) {
        if (eventCode == 111) {
            // Events for other fragments are ignored: for example, requestId 7 accepts only events
            // whose first value is "7".
            if (objects[0].equals(String.valueOf(requestId))) {
                query = objects[1].toString();
                String responsePacket = objects[1].toString();

                if (songs != null) {
                    // The same string is stored as query and sent as the first request, and its
                    // callback gets this fragment.
                    presenter.send(responsePacket, new DetailFragmentLoadCallback(this));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventDispatcher.getInstance().unregister(this, 111);
        super.onDestroy();
    }
}
