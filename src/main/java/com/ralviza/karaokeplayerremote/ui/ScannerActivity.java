/*
 * Finds players on the device's 192.x local network by probing host addresses .1 to .254 with
 * "GET#PLAYER#IP", lists the ones that answer, and connects to the one the user picks. onCreate
 * takes the subnet from the first non-loopback site-local IPv4 address that starts with "192." and
 * calls scanNextHost, which submits one ScanTask and advances nextIp. Each finished probe
 * decrements pendingTasks and starts the next one, so the scan is a chain driven by replies.
 * nextIp, pendingTasks and isStopped are shared between the UI thread and probe callbacks.
 * onConnect saves the chosen address, reads the password from the player's status and opens the
 * remote or token screen.
 */
package com.ralviza.karaokeplayerremote.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.KaraokeRemoteActivity;
import com.ralviza.karaokeplayerremote.MainMenuActivity;
import com.ralviza.karaokeplayerremote.R;
import com.ralviza.karaokeplayerremote.entity.PlayerList;

import g.w.b0;

import app.config.ServerConfig;
import karaoke.remote.client.network.LoadingDialog;
import app.network.RemoteClient;
import app.ui.adapters.ScannerAdapter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity untuk scan dan connect ke player di local network.
 * Melakukan scan di subnet IP 192.x.x.x milik perangkat dan menampilkan list player.
 */
public class ScannerActivity extends AppCompatActivity implements ScannerAdapter.OnConnectListener {

    public TextView hintText;
    public TextView progressText;
    public Context appContext;
    /**
     * Filled by ScanTask replies; the adapter draws from this same list.
     */
    public List<PlayerList> players = new ArrayList<>();
    /** Thread pool untuk scan — 2 threads bersamaan */
    public ExecutorService executor;
    public RecyclerView playerList;
    /** Scan IP berurutan (1-254), update UI di awal setiap IP */
    public int nextIp = 1;
    /** Jumlah host yang belum selesai discan */
    public int pendingTasks = 0;
    /**
     * Divisor for the progress percentage; a float so the division keeps its fraction, set to 254
     * for every scan.
     */
    public float totalTasks = 0;
    public ScannerAdapter adapter;
    public ImageView backButton;
    public ProgressBar progressBar;
    /**
     * Main-thread handler created in onCreate; probe callbacks post UI work through it.
     */
    public Handler handler;
    /** Timeout per request */
    public int timeout = 150;
    public Button stopButton;
    /**
     * First three octets with a trailing dot, such as "192.168.1.", so appending nextIp gives a
     * full host address.
     */
    public String subnet;
    /** Flag untuk menghentikan scan jika activity di-destroy atau tombol Stop ditekan */
    public boolean isStopped = false;

    @Override
    public void onConnect(int position) {
        // apply writes the address asynchronously; ServerConfig is set as well so clients built
        // later use this player.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putString("ip_server", players.get(position).getIp()).apply();
        ServerConfig.serverAddress = players.get(position).getIp();
        RemoteClient client = new RemoteClient(ServerConfig.serverAddress);
        String message = "Connecting to " + ServerConfig.serverAddress;
        // A loading dialog stays up until the status reply decides where to go.
        handler.post(() -> LoadingDialog.show(this,
                message,
                "Please wait..."));
        client.send("GET#PLAYER#STATUS", new RemoteClient.Callback() {
            @Override
            public void onFailure() {
                handler.post(LoadingDialog::dismiss);
                handler.post(() -> Toast.makeText(getBaseContext(), "Gagal konek ke player ini", Toast.LENGTH_SHORT).show());
                // On failure the saved address is cleared and the scanner restarts as a new
                // activity with a fresh scan.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .edit()
                        .putString("ip_server", "")
                        .commit();
                startActivity(new Intent(getApplicationContext(), ScannerActivity.class));
                finish();
            }

            @Override
            public void onResponse(String hasil) {
                // Line count picks the password position: 5 lines gives index 3, 4 gives index 2
                // and 3 gives index 1, so it is always the second-to-last line. For example
                // "a\nb\nPW\nd" splits into 4 parts and "PW" is read.
                String[] split = hasil.split("\n");
                String password;
                // Posisi nilai bergantung pada jumlah baris respons status
                if (split.length == 5) {
                    password = split[3];
                } else if (split.length == 3) {
                    password = split[1];
                } else if (split.length == 4) {
                    password = split[2];
                } else {
                    // Any other line count ends the attempt; only a reply containing "ERR|" moves
                    // to TokenActivity, otherwise the user stays on the scanner list.
                    handler.post(LoadingDialog::dismiss);
                    if (hasil.contains("ERR|")) {
                        // Token diminta
                        startActivity(new Intent(appContext, TokenActivity.class));
                        finish();
                    }
                    return;
                }
                ServerConfig.serverPassword = password;
                // Password stored in ServerConfig before the remote screen starts.
                scheduleRemoteLaunch(ScannerActivity.this);
            }
        });
    }

    public static void scheduleRemoteLaunch(final ScannerActivity activity) {
        // After 2000 ms the dialog is dismissed, KaraokeRemoteActivity starts and the scanner
        // finishes.
        activity.handler.postDelayed(() -> {
            activity.handler.post(LoadingDialog::dismiss);
            activity.startActivity(new Intent(activity.getApplicationContext(), KaraokeRemoteActivity.class));
            activity.finish();
        }, 2000L);
    }

    public void updateProgress() {
        // nextIp has already been advanced when this runs, so the first update shows 2 × 100 / 254
        // ≈ 0.79, printed as "1%"; after the last probe nextIp is 255 and the text reads "100%".
        float progress = (nextIp * 100.0f) / totalTasks;
        progressText.setText(String.format("%.0f%%", progress));
        adapter.notifyDataSetChanged();
        // This runs after every probe, but the completion branch runs only once pendingTasks has
        // dropped to zero or below.
        if (pendingTasks <= 0) {
            stopButton.setVisibility(View.GONE);
            Toast.makeText(getBaseContext(), "Pencarian selesai", Toast.LENGTH_SHORT).show();
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // If at least one player answered, the list stays shown and no rescan is offered.
            if (players.size() > 0) {
                return;
            }
            hintText.setVisibility(View.VISIBLE);
            // Both click handlers reset the counters to a full 254-host scan and restart the
            // chain; they differ only in the timeout given to new probes, 150 or 300. players is
            // empty on this path, so nothing has to be cleared.
            handler.post(() -> b0.b(this,
                    (dialog, which) -> {
                        dialog.dismiss();
                        timeout = 150;
                        nextIp = 1;
                        pendingTasks = 254;
                        totalTasks = 254.0f;
                        progressBar.setMax(254);
                        progressBar.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                        stopButton.setVisibility(View.VISIBLE);
                        scanNextHost();
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        timeout = 300;
                        nextIp = 1;
                        pendingTasks = 254;
                        totalTasks = 254.0f;
                        progressBar.setMax(254);
                        progressBar.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                        stopButton.setVisibility(View.VISIBLE);
                        scanNextHost();
                    }
            ));
        }
    }

    public final void scanNextHost() {
        // After Stop or onDestroy no new probe is submitted, which ends the chain.
        if (isStopped) return;
        // The bar shows the address about to be probed, read before the increment.
        handler.post(() -> progressBar.setProgress(nextIp));
        // The ScanTask constructor copies the current timeout, so a change affects only tasks
        // created later.
        executor.submit(new ScanTask(subnet + nextIp));
        // Incremented after submitting so the task gets the current address and the next call
        // moves on.
        nextIp++;
        // Dispatch progress ke main thread agar TextView bisa diubah
        handler.post(this::updateProgress);
    }

    @Override
    public void onBackPressed() {
        // Opens the main menu before the default handling finishes this activity.
        startActivity(new Intent(getBaseContext(), MainMenuActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        // Also used as the context for the intent that opens TokenActivity.
        appContext = getBaseContext();
        handler = new Handler();

        backButton = findViewById(R.id.img_back);
        playerList = findViewById(R.id.rv_player);
        progressBar = findViewById(R.id.pgr_loading);
        progressText = findViewById(R.id.txt_progress);
        stopButton = findViewById(R.id.btn_stop);
        hintText = findViewById(R.id.txt_hint);

        backButton.setOnClickListener(v -> {
            startActivity(new Intent(getBaseContext(), MainMenuActivity.class));
            finish();
        });
        playerList.setItemAnimator(new DefaultItemAnimator());
        playerList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new ScannerAdapter(getBaseContext(), players, this);
        playerList.setAdapter(adapter);

        // Thread pool 2 threads untuk scan paralel
        executor = Executors.newFixedThreadPool(2);

        // Stop hides the button, sets isStopped so pending callbacks return without touching
        // counters, and interrupts the pool.
        stopButton.setOnClickListener(v -> {
            stopButton.setVisibility(View.GONE);
            isStopped = true;
            executor.shutdownNow();
        });

        // Ambil IP device sendiri untuk tentukan subnet scan
        String selfIp = "0.0.0.0";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The labelled break ends both loops at the first matching address.
            search:
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addrs = interfaces.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4
                            && addr.isSiteLocalAddress() && addr.getHostAddress().startsWith("192.")) {
                        selfIp = addr.getHostAddress();
                        break search;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("NetworkHelper", e.toString());
        }

        String[] octets = selfIp.split("\\.");
        subnet = octets[0] + "." + octets[1] + "." + octets[2] + ".";
        // Hosts .1 to .254 are scanned, leaving out .0 and .255.
        pendingTasks = 254;
        totalTasks = 254.0f;
        progressBar.setMax(254);
        // Starts the chain; every further probe is started from a ScanTask callback.
        scanNextHost();
    }

    @Override
    public void onDestroy() {
        // Sets the flag before shutting down the pool so late callbacks neither count nor start
        // another probe.
        isStopped = true;
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * One probe of one address; the pool only calls its run method.
     */
    public class ScanTask extends Thread {
        public String ip;
        public RemoteClient client;

        public ScanTask(String ip) {
            this.ip = ip;
            // A separate client per host, carrying the activity's timeout at the time the task was
            // created.
            client = new RemoteClient(ip);
            client.timeout = timeout;
        }

        @Override
        public void run() {
            // The command is passed to CommandTask along with this client's host and port, and the
            // callback drives the chain.
            RemoteClient.CommandTask task = new RemoteClient.CommandTask(client.host, client.port, new RemoteClient.Callback() {
                @Override
                public void onFailure() {
                    // Once stopped, results are ignored: no decrement and no next probe.
                    if (isStopped) return;
                    pendingTasks--;
                    if (pendingTasks > 0) {
                        scanNextHost();
                        // updateProgress sudah dipanggil di scanNextHost
                    } else {
                        handler.post(ScannerActivity.this::updateProgress);
                    }
                }

                @Override
                public void onResponse(String hasil) {
                    if (isStopped) return;
                    // Any reply counts as a player, whatever its content; it is listed under a
                    // fixed display name with the probed address.
                    players.add(new PlayerList(ip, "FBOX Player"));
                    pendingTasks--;
                    if (pendingTasks > 0) {
                        scanNextHost();
                    } else {
                        handler.post(ScannerActivity.this::updateProgress);
                    }
                }
            }, "GET#PLAYER#IP");
            task.client = client;
            task.countFailures = false;
            // The command was already given to the constructor, so execute gets an empty argument
            // array.
            task.execute(new String[0]);
        }
    }

}
