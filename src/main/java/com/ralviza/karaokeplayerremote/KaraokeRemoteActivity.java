/*
 * Remote screen that hosts PlayerViewLocalFragment and a song search bar. The text box and the
 * ARTIST/TITLE spinner build "GET#SEARCH#..." queries and dispatch them as event 111 through
 * EventDispatcher. Event 114 reports the current player position and filter count; these values
 * set which filter a typed search uses. The static filterType and searchText hold the last query
 * parts across instances. On every start it reports itself to ActivityTracker, whose current
 * activity ConnectActivity's failure callback reads.
 */
package com.ralviza.karaokeplayerremote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;
import com.ralviza.karaokeplayerremote.ui.PlayerViewLocalFragment;
import com.ralviza.karaokeplayerremote.ui.ScannerActivity;

import app.download.core.EventDispatcher;
import app.remote.common.ActivityTracker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import g.w.b0;

import java.util.Timer;
import java.util.TimerTask;

public class KaraokeRemoteActivity extends AppCompatActivity implements EventDispatcher.EventListener {

    public ImageView remoteButton;
    public ImageView backButton;
    public Spinner filterSpinner;
    public TextView connectedInfo;

    public ArrayAdapter<String> adapter;
    /**
     * Position reported by event 114; the search timer maps it to filterType.
     */
    public int playerId = 0;
    /**
     * Also from event 114; the position filterCount - 1 selects the "ALL" filter.
     */
    public int filterCount = 0;
    public static String filterType = "ALL";
    public static String searchText = "";
    public EditText searchInput;
    public Timer searchTimer;
    public FrameLayout contentFrame;
    public PlayerViewLocalFragment playerFragment;
    public Handler handler;
    public int fullHeight = 0;
    public CariLaguFragment searchFragment;
    public RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for event 114 before any view exists; onDestroy unregisters the same id.
        EventDispatcher.getInstance().register(this, 114);

        setContentView(R.layout.activity_lagu);

        backButton = (ImageView) findViewById(R.id.img_back);
        remoteButton = (ImageView) findViewById(R.id.img_remote);
        filterSpinner = (Spinner) findViewById(R.id.spn_filter);
        searchInput = (EditText) findViewById(R.id.edt_cari);
        connectedInfo = (TextView) findViewById(R.id.txt_connected_info);
        contentFrame = (FrameLayout) findViewById(R.id.frameLayout);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main);

        handler = new Handler();

        playerFragment = new PlayerViewLocalFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.frameLayout, playerFragment);
        transaction.commit();

        backButton.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainMenuActivity.class));
            finish();
        });

        remoteButton.setOnClickListener(v -> {
            // Clears the saved address, so ConnectActivity shows the IP form or scanner instead of
            // reconnecting to the old server.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ip_server", "").commit();
            b0.a(this, handler,
                    (di, i) -> {
                        di.dismiss();
                        Intent intent = new Intent(getApplicationContext(), ConnectActivity.class);
                        startActivity(intent);
                        finish();
                    },
                    (di, i) -> {
                        di.dismiss();
                        Intent intent = new Intent(getApplicationContext(), ScannerActivity.class);
                        startActivity(intent);
                        finish();
                    });
        });

        adapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.simple_list, new String[]{
                "ARTIST",
                "TITLE"});
        filterSpinner.setAdapter(adapter);

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is "ARTIST" and 1 is "TITLE". Example: filterType "ALL" and text
                // "love" with TITLE give "GET#SEARCH#TITLE#ALL#love". The current filterType is
                // used as is, without recomputing it from playerId.
                if(i == 0) {
                    EventDispatcher.getInstance().dispatch(111, String.valueOf(playerId), "GET#SEARCH#ARTIST#" + filterType + "#" + searchText);
                }
                else {
                    EventDispatcher.getInstance().dispatch(111, String.valueOf(playerId), "GET#SEARCH#TITLE#" + filterType + "#" + searchText);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search, so only the last edit within 300 ms
                // sends a query.
                searchText = s.toString();
                if(searchTimer != null)
                    searchTimer.cancel();
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Example: positions 0 and 1 map to "NEW" and 2 to "TOP40". If filterCount
                        // is 8, position 7 maps to "ALL", and position 5 uses the text before the
                        // first "|" of CariLaguFragment.songList entry 2. The checks run in order,
                        // so "TOP40" wins when filterCount - 1 is 2.
                        if(playerId == 0 || playerId == 1) {
                            KaraokeRemoteActivity.filterType = "NEW";
                        }
                        else if(playerId == 2) {
                            KaraokeRemoteActivity.filterType = "TOP40";
                        }
                        else if(playerId == filterCount - 1) {
                            KaraokeRemoteActivity.filterType = "ALL";
                        }
                        else {
                            KaraokeRemoteActivity.filterType = CariLaguFragment.songList.get(playerId - 3).split("\\|")[0];
                        }

                        // Runs on the Timer thread, not the UI thread, and reads the spinner
                        // position from there.
                        if(filterSpinner.getSelectedItemPosition() == 0) {
                            EventDispatcher.getInstance().dispatch(111, String.valueOf(playerId), "GET#SEARCH#ARTIST#" + filterType + "#" + searchText);
                        }
                        else {
                            EventDispatcher.getInstance().dispatch(111, String.valueOf(playerId), "GET#SEARCH#TITLE#" + filterType + "#" + searchText);
                        }
                    }
                }, 300);
            }
        });

        rootLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The first non-zero height is kept as the reference full height and is never updated
            // later.
            if(rootLayout.getHeight() > 0 && fullHeight == 0) {
                fullHeight = rootLayout.getHeight();
            }

            // a large height drop means the soft keyboard is shown
            if(fullHeight - rootLayout.getHeight() > 200) {
                contentFrame.setVisibility(View.GONE);
                CariLaguFragment fragment = searchFragment;
                // Bar changes are posted to the fragment's own handler rather than made inside the
                // layout callback.
                fragment.handler.post(() -> {
                    fragment.hideBottomBar();
                });
            }
            else {
                contentFrame.setVisibility(View.VISIBLE);
                CariLaguFragment fragment = searchFragment;
                fragment.handler.post(() -> {
                    fragment.showBottomBar();
                });
            }
        });
    }

    @Override
    public void onEvent(int event, Object... args) {
        if(event == 114) {
            // Both arguments are parsed from their string form; a non-numeric value throws
            // NumberFormatException.
            playerId = Integer.parseInt(args[0].toString());
            filterCount = Integer.parseInt(args[1].toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Goes to the main menu and finishes without calling super.onBackPressed.
        startActivity(new Intent(getApplicationContext(), MainMenuActivity.class));
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.onActivityStart(this);
    }

    @Override
    public void onDestroy() {
        EventDispatcher.getInstance().unregister(this, 114);

        super.onDestroy();
    }
}
