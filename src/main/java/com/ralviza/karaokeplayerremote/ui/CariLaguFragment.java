/*
 * Shows the song-search screen of the remote: a tab strip and pager whose tabs come from the
 * server, and a bottom bar of player buttons that each send a command string through a
 * RemoteClient. onCreate sets up the handler, client and activity link that every later step uses,
 * so it has to run before onViewCreated and onResume. onViewCreated finds the views and sends
 * GET#SEARCH#BAHASA. When the reply arrives, the tabs and pager are built on the main thread; if
 * the request fails, handleError checks the client's failure count. The karaokeMode and playing
 * fields pick the button icons, and for play they also pick which callback class handles the
 * reply.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralviza.karaokeplayerremote.ConnectActivity;
import com.ralviza.karaokeplayerremote.KaraokeRemoteActivity;
import com.ralviza.karaokeplayerremote.R;
import com.google.android.material.tabs.TabLayout;

import g.w.b0;

import app.config.ServerConfig;
import app.download.core.EventDispatcher;
import app.ui.listeners.FragmentPlaylistCallback;
import app.ui.listeners.FragmentRefreshCallback;
import app.ui.listeners.FragmentReloadCallback;
import app.ui.listeners.FragmentSearchCallback;
import app.ui.listeners.PageChangeListener;
import app.ui.listeners.PlayerStatusCallback;
import app.ui.adapters.TabPagerAdapter;
import app.network.RemoteClient;
import common.text.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CariLaguFragment extends Fragment {

    /**
     * Holds the lines of the last tab reply, one "tag|label" entry each, and is also the list
     * handed to TabPagerAdapter. Being static, it is shared by every instance, and each reply
     * clears it before refilling it, so entries never pile up across replies.
     */
    public static List<String> songList = new ArrayList<>();

    public Handler handler;
    public Context context;

    public KaraokeRemoteActivity activity;
    public RemoteClient playerClient;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Either 0 or 1. The karaoke button flips it and sends it as the command suffix, and 1 selects
     * the mic-off icon in updateKaraokeIcon.
     */
    public int karaokeMode = 0;
    /**
     * Starts at 1. A value of 1 shows the pause icon; any other value shows the play icon. When it
     * is 0, a play tap is answered through FragmentRefreshCallback instead of
     * FragmentReloadCallback.
     */
    public int playing = 1;

    public ImageView playButton;
    public ImageView stopButton;
    public ImageView replayButton;
    public ImageView karaokeButton;
    public ImageView nextButton;
    public ImageView volumeDownButton;
    public ImageView volumeUpButton;
    public ImageView speedUpButton;
    public ImageView speedDownButton;
    public ImageView pitchUpButton;
    public ImageView pitchDownButton;
    public RelativeLayout bottomLayout;

    /**
     * Receives the GET#SEARCH#BAHASA reply that builds the tabs, and hands its fragment to the
     * PageChangeListener it installs.
     */
    public abstract static class TabsHolder implements RemoteClient.ResponseListener {
        /**
         * Final, so the PageChangeListener that gets this holder always reaches the fragment that
         * sent the request.
         */
        public final CariLaguFragment fragment;

        public TabsHolder(CariLaguFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Undoes showConnectedStatus. It posts to the fragment's handler, so it can be called from a
     * network thread, but only after onCreate has set that handler.
     */
    public static void restoreControls(CariLaguFragment fragment) {
        fragment.handler.post(() -> {
            fragment.activity.filterSpinner.setVisibility(View.VISIBLE);
            fragment.activity.searchInput.setVisibility(View.VISIBLE);
            fragment.activity.connectedInfo.setVisibility(View.GONE);
        });
    }

    public static void handleError(CariLaguFragment fragment) {
        // A detached fragment has no activity to show the dialog on or to finish, so nothing is
        // done.
        if (fragment.getActivity() == null) {
            return;
        }

        // Only the exact count 3 triggers the reset; at 2 or at 4 this method does nothing beyond
        // the detach check.
        if (RemoteClient.failureCount == 3) {
            if (fragment.handler != null && fragment.context != null) {
                fragment.handler.post(() -> fragment.showToast("Error lebih dari 3x, Silahkan check jaringan anda, sudah sesuai atau belum"));
            }

            // commit() writes synchronously, so the cleared "ip_server" is stored before the
            // dialog step below runs.
            PreferenceManager.getDefaultSharedPreferences(fragment.context)
                    .edit()
                    .putString("ip_server", "")
                    .commit();
            // Each of the two listeners passed here dismisses the dialog it gets, starts a screen
            // (ConnectActivity for the first, ScannerActivity for the second) and finishes the
            // host activity, so Back does not return to this screen.
            b0.a(fragment.getActivity(), fragment.handler, (dialog, which) -> {
                dialog.dismiss();

                Intent intent = new Intent(fragment.getActivity(), ConnectActivity.class);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            }, (dialog, which) -> {
                dialog.dismiss();

                Intent intent = new Intent(fragment.getActivity(), ScannerActivity.class);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            });
        }
    }

    /**
     * Sends the same status request that onResume sends, for callers outside the fragment.
     */
    public static void requestPlayerStatus(CariLaguFragment fragment) {
        fragment.playerClient.send("GET#PLAYER#STATUS", new PlayerStatusCallback(fragment));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Handler built with no argument binds to the Looper of the thread running onCreate, the
        // main thread, so every post in this class runs its UI work there.
        this.handler = new Handler();
        this.context = getContext();

        // The client reads the server address once, at creation.
        this.playerClient = new RemoteClient(ServerConfig.serverAddress);
        this.activity = (KaraokeRemoteActivity) getActivity();

        // getActivity() may be null here; when it is set, the host keeps a reference to this
        // fragment in searchFragment.
        if (this.activity != null) {
            this.activity.searchFragment = this;
        }
    }

    @Override
    public void onResume() {
        // Status is asked for on every resume, not just the first one, so the play state is
        // requested again each time the screen returns.
        this.playerClient.send("GET#PLAYER#STATUS", new PlayerStatusCallback(this));

        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root layout's parameters are not taken from the container.
        View view = inflater.inflate(R.layout.fragment_cari_lagu, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.viewPager = view.findViewById(R.id.viewpager);
        this.tabLayout = view.findViewById(R.id.tablayout);
        this.playButton = view.findViewById(R.id.img_play);
        this.stopButton = view.findViewById(R.id.img_stop);
        this.replayButton = view.findViewById(R.id.img_replay);
        this.karaokeButton = view.findViewById(R.id.img_karaoke);
        this.nextButton = view.findViewById(R.id.img_next);
        this.volumeDownButton = view.findViewById(R.id.img_vol_min);
        this.volumeUpButton = view.findViewById(R.id.img_vol_plus);
        this.speedUpButton = view.findViewById(R.id.img_speed_plus);
        this.speedDownButton = view.findViewById(R.id.img_speed_min);
        this.pitchUpButton = view.findViewById(R.id.img_pitch_plus);
        this.pitchDownButton = view.findViewById(R.id.img_pitch_min);
        this.bottomLayout = view.findViewById(R.id.rl_bottom2);
        // The tab list is requested once per view creation; the anonymous TabsHolder handles the
        // reply or the failure.
        this.playerClient.send("GET#SEARCH#BAHASA", new TabsHolder(this) {
            @Override
            public void onResponse(String response) {
                // The two posts run in order on the main thread, so the connected banner is shown
                // before the tabs are built.
                handler.post(() -> showConnectedStatus());
                handler.post(() -> {
                    // The screen may have been left before the reply came.
                    if (getActivity() == null) {
                        return;
                    }
                    // Fixed tabs first, then one tab per response line, then ALL
                    TabLayout.Tab tab;
                    tab = tabLayout.newTab();
                    tab.setTag("PLAYLIST");
                    tab.setText("PLAYLIST");
                    // The second argument selects the tab only while the strip is empty, so
                    // PLAYLIST ends up selected at index 0 and every later tab is added
                    // unselected.
                    tabLayout.addTab(tab, tabLayout.getTabCount() == 0);

                    tab = tabLayout.newTab();
                    tab.setTag("NEW");
                    tab.setText("NEW");
                    tabLayout.addTab(tab, tabLayout.getTabCount() == 0);

                    tab = tabLayout.newTab();
                    tab.setTag("TOP40");
                    // The tag "TOP40" is the key and differs from the visible label "TOP".
                    tab.setText("TOP");
                    tabLayout.addTab(tab, tabLayout.getTabCount() == 0);

                    songList.clear();
                    // Each newline-separated line of the reply becomes one entry; for example, a
                    // reply "a|A\nb|B" gives two entries.
                    songList.addAll(Arrays.asList(response.split("\n")));

                    for (String song : songList) {
                        tab = tabLayout.newTab();
                        // The text before the first "|" becomes the tag and the second field
                        // becomes the label; any further fields are ignored. For example, "a|A"
                        // gives tag "a" and label "A".
                        tab.setTag(song.split("\\|")[0]);
                        tab.setText(song.split("\\|")[1]);

                        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
                    }

                    // Counted before ALL is added, so it covers only the server-provided tabs.
                    int songLength = songList.size();

                    tab = tabLayout.newTab();
                    tab.setTag("ALL");
                    tab.setText("ALL");

                    tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
                    // Four extra pages cover PLAYLIST, NEW, TOP and ALL; for example, 5 reply
                    // lines give 9 pages, matching the 9 tabs.
                    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), songLength + 4, songList));
                    // These two listeners keep the pager and the tab strip in step in both
                    // directions.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                    // Here "this" is the TabsHolder, whose fragment field lets the listener reach
                    // this fragment.
                    viewPager.addOnPageChangeListener(new PageChangeListener(this));
                    // Sends event 111 with the selected tab index, 0 (PLAYLIST) after the build
                    // above, together with the given request prefix.
                    EventDispatcher.getInstance().dispatch(111, String.valueOf(tabLayout.getSelectedTabPosition()), "GET#SEARCH#ARTIST#NEW#");
                });
            }

            @Override
            public void onError() {
                // handleError acts only when the failure count is exactly 3, but the toast below
                // is shown on every failure.
                handleError(CariLaguFragment.this);

                if (handler != null && context != null) {
                    handler.post(() -> showToast("Can't send request to server"));
                }
            }
        });
        // Both branches send the same command and differ only in the callback:
        // FragmentRefreshCallback when playing is 0, FragmentReloadCallback otherwise.
        this.playButton.setOnClickListener(view12 -> {
            if (playing == 0) {
                playerClient.send("POST#PLAYER#PLAY", new FragmentRefreshCallback(CariLaguFragment.this));
            } else {
                playerClient.send("POST#PLAYER#PLAY", new FragmentReloadCallback(CariLaguFragment.this));
            }
        });
        if (this.handler != null) {
            // Posting it makes the icon match karaokeMode once the view set up here is in place.
            this.handler.post(() -> updateKaraokeIcon());
        }
        // Stop, replay and the volume, speed and pitch buttons send their commands with no
        // callback, so their replies are not handled here.
        this.stopButton.setOnClickListener(view1 -> playerClient.send("POST#PLAYER#STOP"));
        this.replayButton.setOnClickListener(view13 -> playerClient.send("POST#PLAYER#REPLAY"));
        this.karaokeButton.setOnClickListener(view14 -> {
            // The mode is flipped before sending, so the server gets the new value: from 0, the
            // command sent is "POST#PLAYER#KARAOKE#1". The icon is not changed here;
            // updateKaraokeIcon does that.
            karaokeMode = karaokeMode == 0 ? 1 : 0;

            playerClient.send("POST#PLAYER#KARAOKE#" + karaokeMode, new FragmentPlaylistCallback(CariLaguFragment.this));
        });
        this.nextButton.setOnClickListener(view15 -> playerClient.send("POST#PLAYER#NEXT", new FragmentSearchCallback(CariLaguFragment.this)));
        this.volumeDownButton.setOnClickListener(view16 -> playerClient.send("POST#PLAYER#VOLUME_DOWN"));
        this.volumeUpButton.setOnClickListener(view17 -> playerClient.send("POST#PLAYER#VOLUME_UP"));
        this.speedUpButton.setOnClickListener(view18 -> playerClient.send("POST#PLAYER#SPEED_UP"));
        this.speedDownButton.setOnClickListener(view19 -> playerClient.send("POST#PLAYER#SPEED_DOWN"));
        this.pitchUpButton.setOnClickListener(view110 -> playerClient.send("POST#PLAYER#PITCH_UP"));
        this.pitchDownButton.setOnClickListener(view111 -> playerClient.send("POST#PLAYER#PITCH_DOWN"));
    }

    public void updateKaraokeIcon() {
        if (karaokeMode == 1) {
            this.karaokeButton.setImageResource(R.drawable.ic_action_mic_off);
        } else {
            this.karaokeButton.setImageResource(R.drawable.ic_action_mic_on);
        }
    }

    public void updatePlayIcon() {
        if (playing == 1) {
            this.playButton.setImageResource(R.drawable.ic_action_paused);
        } else {
            this.playButton.setImageResource(R.drawable.ic_action_play);
        }
    }

    /**
     * Touches the host activity's views, so it must run on the main thread, as the post in the tab
     * reply handler ensures; it needs activity to have been set in onCreate.
     */
    public void showConnectedStatus() {
        this.activity.filterSpinner.setVisibility(View.GONE);
        this.activity.searchInput.setVisibility(View.GONE);
        this.activity.connectedInfo.setText(Text.builder("Connected to ").append(ServerConfig.serverAddress).toString());
        this.activity.connectedInfo.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        this.bottomLayout.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        this.bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the context captured in onCreate, so it must not run before onCreate.
     */
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
