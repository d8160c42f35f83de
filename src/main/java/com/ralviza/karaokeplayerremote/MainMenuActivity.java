/*
 * Main menu screen that shows banners fetched over HTTP, the last saved server address and the
 * signed-in account name, and turns taps on its image tiles into navigation. onCreate does all the
 * setup in order: it inflates the layout, starts an asynchronous banner request when online, reads
 * the "ip_server" preference, builds a sign-in client, and attaches one click listener per tile.
 * The karaoke tile either sends a player status request to the saved address through RemoteClient
 * and PlayerStatusCallback, or passes two screen-opening listeners to b0.a. The handler and
 * context fields are shared by toasts, the back-press timer, the loading dialog and the unread
 * count, so onCreate must run before any of them is used.
 */
package com.ralviza.karaokeplayerremote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviza.karaokeplayerremote.entity.Banner;
import com.ralviza.karaokeplayerremote.ui.DemoActivity;
import com.ralviza.karaokeplayerremote.ui.LoginActivity;
import com.ralviza.karaokeplayerremote.ui.MessageActivity;
import com.ralviza.karaokeplayerremote.ui.ScannerActivity;
import com.ralviza.karaokeplayerremote.ui.WebViewActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import androidx.appcompat.app.AppCompatActivity;
import g.w.b0;

import app.remote.common.ActivityTracker;
import app.remote.main.BannerCallback;
import app.remote.main.PlayerStatusCallback;
import app.config.DatabaseHelper;
import app.config.ServerConfig;
import app.download.core.EventDispatcher;
import app.ui.adapters.BannerSliderAdapter;
import app.util.NetworkUtils;
import app.network.RemoteClient;
import karaoke.remote.client.network.LoadingDialog;
import com.google.android.gms.auth.api.signin.internal.SignInHelper;
import com.google.android.gms.auth.api.signin.internal.SignOutCall;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.internal.PendingResultToTaskListener;
import com.google.android.gms.common.internal.VoidResultConverter;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Request;

import ss.com.bannerslider.Slider;

/**
 * Main menu screen. It listens for message 115 from EventDispatcher between onCreate and
 * onDestroy, and recounts unread inbox rows when that message arrives.
 */
public class MainMenuActivity extends AppCompatActivity implements EventDispatcher.EventListener {
    public ImageView karaokeImage, demoImage, orderImage, partnerImage, communityImage, logoutImage, howToImage;
    public Slider bannerSlider;
    public TextView lastConnectedText, accountText, titleMoreText;
    /**
     * Backing list handed to each new BannerSliderAdapter; refreshBanners reads whatever this same
     * list holds at the moment it is called.
     */
    public List<Banner> banners = new ArrayList<>();
    public BannerSliderAdapter bannerAdapter;
    public MainApp mainApp;
    /**
     * Created with no Looper argument in onCreate, so it binds to the thread running onCreate (the
     * main thread) and every posted task runs on the UI thread.
     */
    public Handler handler;
    /**
     * Set from getBaseContext in onCreate; showToast and updateUnreadCount both read it, so
     * neither works before onCreate.
     */
    public Context context;
    public GoogleSignInClient signInClient;
    /**
     * True only during the 2000 ms window after a first back press; onBackPressed both reads and
     * arms it.
     */
    public boolean exitPending = false;

    /**
     * Left null until the first updateUnreadCount call creates it, then reused by later calls.
     */
    public DatabaseHelper databaseHelper;

    @Override
    public void onEvent(int message, Object... data) {
        if (message == 115) {
            updateUnreadCount();
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with register in onCreate. Without it the EventDispatcher instance
        // keeps a reference to the destroyed activity and keeps calling it.
        EventDispatcher.getInstance().unregister(this, 115);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // ActivityTracker is told of each start after the superclass has run its own onStart.
        super.onStart();
        ActivityTracker.onActivityStart(this);
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            AppExit.exit();
        } else {
            exitPending = true;
            showToast("Please click BACK again to exit");
            handler.postDelayed(() -> exitPending = false, 2000L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDispatcher.getInstance().register(this, 115);
        // Must be set before updateUnreadCount runs further down, because that method builds its
        // DatabaseHelper from this field.
        context = getBaseContext();
        handler = new Handler();

        mainApp = (MainApp) getApplication();
        setContentView(R.layout.main_activity);
        lastConnectedText = (TextView) findViewById(R.id.txt_last_connected);
        accountText = (TextView) findViewById(R.id.txt_account_google);
        titleMoreText = (TextView) findViewById(R.id.txt_title_more);
        bannerSlider = (Slider) findViewById(R.id.banner_slider);
        // The slider first gets an adapter over the current banners list, which is empty on a
        // fresh activity; refreshBanners later swaps in a new adapter over the same list.
        bannerAdapter = new BannerSliderAdapter(banners);
        bannerSlider.setAdapter(bannerAdapter);
        // Offline, no request is made and the slider keeps its empty adapter. enqueue returns at
        // once; the response is delivered later to BannerCallback, which is given this activity.
        if (NetworkUtils.isOnline(context)) {
            Request.Builder private_request = new Request.Builder();
            private_request.url("http://api.example/api/karaoke/v1/remote/banner");
            Request request = private_request.build();
            mainApp.httpClient.newCall(request).enqueue(new BannerCallback(this));
        }
        karaokeImage = (ImageView) findViewById(R.id.img_karaoke);
        demoImage = (ImageView) findViewById(R.id.img_demo);
        orderImage = (ImageView) findViewById(R.id.img_order);
        partnerImage = (ImageView) findViewById(R.id.img_partner);
        communityImage = (ImageView) findViewById(R.id.img_community);
        logoutImage = (ImageView) findViewById(R.id.img_logout);
        howToImage = (ImageView) findViewById(R.id.img_how_to);
        // Because the default is a non-null empty string, the call yields either the stored
        // address or "", and an empty value is shown as a dash.
        String ip_server = PreferenceManager.getDefaultSharedPreferences(this).getString("ip_server", "");
        Objects.requireNonNull(ip_server);
        if (ip_server.isEmpty()) {
            lastConnectedText.setText("-");
        } else {
            lastConnectedText.setText(ip_server);
        }

        // Options start from DEFAULT_SIGN_IN, add the email scope and ask for a server auth code;
        // the resulting client is used only by the logout listener below.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        gsoBuilder.requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        GoogleSignInOptions gso = gsoBuilder.build();
        Preconditions.checkNotNull(gso);
        signInClient = new GoogleSignInClient(this, gso);
        // With no previously signed-in account, accountText keeps whatever text the layout gave
        // it.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            accountText.setText(account.displayName);
        }
        updateUnreadCount();
        // Opens the message screen and finishes this one, so backing out of that screen does not
        // return here.
        titleMoreText.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MessageActivity.class));
            finish();
        });
        karaokeImage.setOnClickListener(view -> {
            // The preference is read again at click time rather than reusing the value from
            // onCreate, so an address saved since then is picked up.
            String ip_server_connect = PreferenceManager.getDefaultSharedPreferences(this).getString("ip_server", "");
            if (ip_server_connect.length() > 0) {
                // ServerConfig.serverAddress is a static field, so the address stays set for other
                // code after this screen finishes.
                ServerConfig.serverAddress = PreferenceManager.getDefaultSharedPreferences(this).getString("ip_server", "");
                RemoteClient playerClient = new RemoteClient(ServerConfig.serverAddress);
                String connectingMessage = "Connecting to " + ServerConfig.serverAddress;
                // Posting queues the loading dialog for the UI thread; send is started right away
                // without waiting for the dialog to appear, and PlayerStatusCallback gets this
                // activity.
                handler.post(() -> LoadingDialog.show(this, connectingMessage, "Please wait..."));
                playerClient.send("GET#PLAYER#STATUS", new PlayerStatusCallback(this));
            } else {
                // With no saved address, the two listeners passed to b0.a each dismiss their
                // DialogInterface, then open ConnectActivity or ScannerActivity respectively, and
                // finish this activity.
                b0.a(MainMenuActivity.this, handler, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    MainMenuActivity.this.startActivity(new Intent(MainMenuActivity.this.getApplicationContext(), ConnectActivity.class));
                    MainMenuActivity.this.finish();
                }, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    MainMenuActivity.this.startActivity(new Intent(MainMenuActivity.this.getApplicationContext(), ScannerActivity.class));
                    MainMenuActivity.this.finish();
                });
            }
        });
        // The demo tile finishes this activity after starting DemoActivity, unlike the web tiles
        // below.
        demoImage.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), DemoActivity.class));
            finish();
        });
        // This and the next three tiles open WebViewActivity with url, title and custom_header
        // extras but do not call finish, so back returns to this menu.
        orderImage.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", "https://shop.example/beli");
            intent.putExtra("title", "Acme Order");
            intent.putExtra("custom_header", true);
            startActivity(intent);
        });
        partnerImage.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", "https://shop.example/partner");
            intent.putExtra("title", "Acme Partner");
            intent.putExtra("custom_header", true);
            startActivity(intent);
        });
        communityImage.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", "https://shop.example/komunitas");
            intent.putExtra("title", "Acme Community");
            intent.putExtra("custom_header", true);
            startActivity(intent);
        });
        howToImage.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", "https://shop.example/how_to");
            intent.putExtra("title", "Acme How To");
            intent.putExtra("custom_header", true);
            startActivity(intent);
        });
        logoutImage.setOnClickListener(view -> {
            // Google sign-out; the login screen opens without waiting for the result
            GoogleSignInClient client = signInClient;
            GoogleApiClient apiClient = client.apiClient;
            Context clientContext = client.context;
            boolean signedOutLocally = client.getImplementation() == 3;
            SignInHelper.logger.d("Signing out");
            SignInHelper.signOut(clientContext);
            BasePendingResult result;
            // When getImplementation() returns 3, the result is built already completed with RESULT_SUCCESS
            // instead of going through apiClient. Either way its status completes the task source.
            if (signedOutLocally) {
                Status status = Status.RESULT_SUCCESS;
                Preconditions.checkNotNull(status, "Result must not be null");
                result = new StatusPendingResult(apiClient);
                result.setResult(status);
            } else {
                result = apiClient.execute(new SignOutCall(apiClient));
            }
            VoidResultConverter converter = new VoidResultConverter();
            PendingResultUtil.StatusConverter statusConverter = PendingResultUtil.STATUS_CONVERTER;
            TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
            result.addStatusListener(new PendingResultToTaskListener(result, taskSource, converter, statusConverter));
            // finish after starting the login screen leaves no menu instance behind the logged-out
            // user.
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
            finish();
        });
    }

    public void showToast(final String msg) {
        // Returns silently if onCreate has not yet set handler or context; otherwise posting lets
        // callers on any thread show the toast on the UI thread.
        if (handler == null || context == null) return;
        handler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * A fresh adapter makes the slider re-read the whole banners list; since it touches a view, it
     * has to be called on the UI thread.
     */
    public void refreshBanners() {
        bannerAdapter = new BannerSliderAdapter(banners);
        bannerSlider.setAdapter(bannerAdapter);
    }

    /**
     * Creates the DatabaseHelper on first use, then counts inbox rows whose is_read column is
     * false; any SQLException is swallowed, so a failing query changes nothing.
     */
    public final void updateUnreadCount() {
        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(context);
        try {
            databaseHelper.inboxDao.queryBuilder().where().eq("is_read", false).countOf();
        } catch (SQLException ignored) {
        }
    }
}
