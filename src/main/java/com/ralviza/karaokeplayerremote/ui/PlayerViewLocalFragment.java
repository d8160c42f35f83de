/*
 * Plays a video from the configured server in an ExoPlayer view. A mic toggle switches the audio
 * channel mode, and a fullscreen toggle moves the view into a dialog. playVideo rewrites the
 * stored videoPath into a server URL, releases any current player, and calls preparePlayer. That
 * method builds a SimpleExoPlayer whose only audio processor is a VolumeAudioProcessor, registers
 * a state listener that swaps the view's foreground drawable, and loads a progressive source
 * through EncryptedHttpDataSourceFactory, driving the player's internals through its fields.
 * ServerConfig.serverEnabled is shared state: the mic button flips it, and updateAudioMode reads
 * it with vocalMode to pick the channel mode. onCreate must run before onViewCreated and
 * playVideo, since it sets the handler and activity they use.
 */
package com.ralviza.karaokeplayerremote.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralviza.karaokeplayerremote.MainApp;
import com.ralviza.karaokeplayerremote.R;
import com.google.android.exoplayer2.ui.PlayerView;

import app.config.ServerConfig;
import app.audio.VolumeAudioProcessor;
import app.audio.http.EncryptedHttpDataSourceFactory;
import app.ui.listeners.PlayerBackDialog;
import app.network.WifiCredentials;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.PlaybackInfo;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.google.android.exoplayer2.AudioBecomingNoisyManager;
import com.google.android.exoplayer2.AudioFocusManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import java.util.Collections;

public class PlayerViewLocalFragment extends Fragment {

    public static final String TAG = PlayerViewLocalFragment.class.getSimpleName();
    public View rootView;
    public PlayerView playerView;
    public Context context;
    public Activity activity;
    public MainApp app;
    public SimpleExoPlayer player;
    public VolumeAudioProcessor audioProcessor;
    /**
     * playVideo rewrites this field in place, so after a call it holds the final URL, not the path
     * first given.
     */
    public String videoPath;
    public ImageButton micButton;
    public ImageButton vrButton;
    public ImageButton nextButton;
    public ImageButton prevButton;
    public ImageView fullscreenIcon;
    public FrameLayout fullscreenButton;
    public Dialog fullscreenDialog;
    /**
     * This is read only by updateAudioMode, together with ServerConfig.serverEnabled, and starts
     * at 0.
     */
    public int vocalMode = 0;
    /**
     * updateAudioMode sets this to 1 or 2. It starts at 1 and is applied to each new
     * VolumeAudioProcessor in preparePlayer.
     */
    public int audioMode = 1;
    /**
     * This is true while playerView sits in fullscreenDialog. onDestroy checks it to put the view
     * back before release.
     */
    public boolean isFullscreen;
    /**
     * The handler is created in onCreate on the thread running it. Toasts and mic icon updates are
     * posted to it.
     */
    public Handler handler;

    /**
     * Every exception maps to the same pair, 0 and "error ", so the view shows that fixed text
     * whatever the cause.
     */
    public class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {
        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = "error ";
            return Pair.create(0, errorString);
        }
    }

    /**
     * The teardown runs on the UI thread. It does nothing when onCreate found no activity or when
     * no player was ever prepared.
     */
    private void releasePlayer() {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if(player != null) {
                    // stop playback and reset the player
                    player.c();
                    ExoPlayerImpl playerImpl = player.player;
                    PlaybackInfo playbackInfo = playerImpl.a(true, true, true, 1);
                    playerImpl.o++;
                    playerImpl.f.h_4.a(6, 1, 0).sendToTarget();
                    playerImpl.a(playbackInfo, false, 4, 1, false);
                    // The current source, if any, is detached and player.C is set to null. That
                    // makes the same check in the release half below find null and skip its second
                    // detach.
                    MediaSource mediaSource = player.C;
                    if (mediaSource != null) {
                        mediaSource.a(player.m);
                        player.m.j();
                        player.C = null;
                    }
                    player.o.a(true);
                    player.D = Collections.emptyList();

                    // release the player's resources
                    player.c();
                    // The receiver is unregistered only while receiverManager.c is true. The flag
                    // is then set false so a later pass does not unregister it twice.
                    AudioBecomingNoisyManager receiverManager = player.audioBecomingNoisyManager;
                    if (receiverManager.c) {
                        receiverManager.a.unregisterReceiver(receiverManager.b);
                        receiverManager.c = false;
                    }
                    player.o.a(true);
                    player.p.a = false;
                    ExoPlayerImpl releasedImpl = player.player;
                    // Logs the identity hash of the released impl in hex, so a hash of 305419896
                    // prints as 12345678.
                    Log.i("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(releasedImpl))
                            + " [" + "ExoPlayerLib/2.11.1" + "] [" + Util.DEVICE_DEBUG_INFO + "] [" + ExoPlayerLibraryInfo.registeredModules() + "]");
                    releasedImpl.f.i();
                    releasedImpl.e.removeCallbacksAndMessages(null);
                    releasedImpl.t_2 = releasedImpl.a(false, false, false, 1);
                    player.b();
                    // The surface itself is released only when player.t_2 is set, but the player's
                    // reference to it is dropped either way.
                    Surface surface = player.s;
                    if (surface != null) {
                        if (player.t_2) {
                            surface.release();
                        }
                        player.s = null;
                    }
                    MediaSource currentSource = player.C;
                    if (currentSource != null) {
                        currentSource.a(player.m);
                        player.C = null;
                    }
                    if (player.I) {
                        throw null;
                    }
                    player.l.a(player.m);
                    player.D = Collections.emptyList();
                    playerView.c();
                }
            });
        }
    }

    // Fragment lifecycle callback: releases the player
    @Override
    public void onDestroy() {
        // Fullscreen is undone first, so playerView goes back into frame_playerview and the dialog
        // is dismissed before the player is released.
        if (isFullscreen) {
            exitFullscreen();
        }
        releasePlayer();
        super.onDestroy();
    }

    /**
     * This builds a new player on each call and assigns it to the player field, replacing whatever
     * was there. playVideo releases the old one just before calling this.
     */
    public final void preparePlayer(Context context, Uri uri) {

        audioProcessor = new VolumeAudioProcessor();
        audioProcessor.volumeScales = new float[]{1f, 1f};
        // The audioMode from the last updateAudioMode call is applied, so a mic toggle made before
        // playback carries into the new player.
        audioProcessor.setChannelMode(audioMode);
        // buildAudioProcessors returns only this processor. Later setChannelMode calls through the
        // audioProcessor field therefore act on the processor inside this player.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity()) {
            @Override
            public AudioProcessor[] buildAudioProcessors() {
                return new AudioProcessor[]{audioProcessor};
            }
        };

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultLoadControl loadControl = new DefaultLoadControl();
        Looper looper = Util.getLooper();
        AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);

        player = new SimpleExoPlayer(context, renderersFactory, trackSelector, loadControl,
            null, bandwidthMeter, analyticsCollector, Clock.DEFAULT, looper);

        // Listen for player state changes and errors
        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int i) {
                // Each playback state maps to a foreground drawable over the video. Ready and any
                // unlisted state clear it.
                switch (i) {
                    // buffering
                    case 2:
                        // The WifiManager comes from the application context held by the
                        // WifiCredentials singleton.
                        final WifiManager my_wifiManager =
                            (WifiManager) WifiCredentials.getInstance(context).context.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        boolean isApEnabled = false;

                        try {
                            // getWifiApState is not in the public WifiManager API, so it is looked
                            // up by reflection. Any lookup or invocation failure counts as hotspot
                            // off.
                            Method method = my_wifiManager.getClass().getMethod("getWifiApState");
                            int tmp = (Integer) method.invoke(my_wifiManager);
                            // 13: hotspot enabled
                            isApEnabled = tmp == 13;
                        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                            isApEnabled = false;
                        }
                        // For example, a state of 13 shows loading2, and any other value, or a
                        // failed lookup, shows loading.
                        if (isApEnabled) {
                            playerView.setForeground(getResources().getDrawable(R.drawable.loading2));
                        } else {
                            playerView.setForeground(getResources().getDrawable(R.drawable.loading));
                        }
                        break;
                    // ready
                    case 3:
                        playerView.setForeground(null);
                        break;
                    // ended
                    case 4:
                        playerView.setForeground(getResources().getDrawable(R.drawable.bg_player_stop));
                        break;
                    // idle
                    case 1:
                        // Idle and ended both show the stop background.
                        playerView.setForeground(getResources().getDrawable(R.drawable.bg_player_stop));
                        break;
                    default:
                        playerView.setForeground(null);
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // Errors are only printed here. The text shown in the view comes from
                // PlayerErrorMessageProvider.
                error.printStackTrace();
            }
        };
        player.c();
        // The listener is added straight to the ExoPlayerImpl's listener collection, wrapped in a
        // new BasePlayer.ListenerHolder.
        player.player.h_4.addIfAbsent(new BasePlayer.ListenerHolder(listener));

        // Set the content of the player and start playback
        DefaultExtractorsFactory parameters = new DefaultExtractorsFactory();
        parameters.a(1);

        // Sets the resize mode
        playerView.setResizeMode(3);

        // send a scaling mode message to every video renderer
        player.c();
        for (Renderer renderer : player.renderers) {
            if (renderer.m() == 2) {
                PlayerMessage exoPlayerMessage = player.player.createMessage(renderer);
                exoPlayerMessage.a(4);
                exoPlayerMessage.a(Integer.valueOf(1));
                exoPlayerMessage.c();
            }
        }
        // Error callbacks are posted to the handler, so the toast is shown on the thread that
        // created it in onCreate(). They are dropped if onCreate() never got an activity.
        EncryptedHttpDataSourceFactory dataSourceFactory =
            new EncryptedHttpDataSourceFactory(app.mediaService, "acme-player", null, app);
        dataSourceFactory.errorListener = (text, detail) -> {
            if (handler != null && this.context != null) {
                // Only the text is shown; the detail argument is ignored.
                handler.post(() -> Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show());
            }
        };
        ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, parameters);
        MediaSource videoSource = new ProgressiveMediaSource(uri, sourceFactory.dataSourceFactory, sourceFactory.extractorsFactory, sourceFactory.c, sourceFactory.d,
            null, sourceFactory.e, null);

        player.a(true);
        // Attaching the player to the view connects the control bar, including the mic and
        // fullscreen buttons found in onViewCreated.
        playerView.setPlayer(player);

        // Nothing happens when the controls ask to prepare playback
        playerView.setPlaybackPreparer(() -> {
        });

        // Prepare the player with the new media source
        player.c();
        // After playVideo's releasePlayer, player.C is already null, so this detach step is
        // skipped on that path.
        MediaSource previousSource = player.C;
        if (previousSource != null) {
            previousSource.a(player.m);
            player.m.j();
        }
        player.C = videoSource;
        videoSource.a(player.d, player.m);
        AudioFocusManager audioFocusManager = player.o;
        boolean shouldPlay = player.k();
        int focusResult;
        // focusResult is 1 when player.k() returns true and -1 otherwise. For example, when it
        // returns false, audioFocusManager is left untouched and -1 is passed on.
        if (shouldPlay) {
            if (audioFocusManager.d != 0) {
                audioFocusManager.a(true);
            }
            focusResult = 1;
        } else {
            focusResult = -1;
        }
        player.a(player.k(), focusResult);
        ExoPlayerImpl playerImpl = player.player;
        PlaybackInfo playbackInfo = playerImpl.a(true, true, true, 2);
        playerImpl.p = true;
        playerImpl.o++;
        playerImpl.f.h_4.a.obtainMessage(0, 1, 1, videoSource).sendToTarget();
        playerImpl.a(playbackInfo, false, 4, 1, false);
    }

    // Choose the audio processor's channel mode from the mic toggle
    public final void updateAudioMode() {
        // With vocalMode 0, server on gives vocalOff false and audioMode 2, while server off gives
        // vocalOff true and audioMode 1. A nonzero vocalMode reverses both.
        Boolean vocalOff = ServerConfig.serverEnabled ? vocalMode != 0 : vocalMode == 0;
        audioMode = vocalOff ? 1 : 2;
        // Before the first preparePlayer there is no processor, so only audioMode is stored, and
        // preparePlayer applies it later.
        if (audioProcessor != null) {
            audioProcessor.setChannelMode(audioMode);
        }
    }

    /**
     * Reverses the fullscreen click: forces portrait, moves playerView back into frame_playerview,
     * clears the flag, dismisses the dialog and restores the enter icon. The view is removed from
     * its current parent first, because Android rejects addView for a view that already has a
     * parent.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public final void exitFullscreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) rootView.findViewById(R.id.frame_playerview)).addView(playerView);
        isFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_player_fullscreen));
    }

    public void playVideo(){
        // Without an activity from onCreate, the call returns silently.
        if(activity == null){
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                // An empty path shows a toast and stops. A null path throws here, and the catch
                // below only logs it.
                if (videoPath.equals("")) {
                    if (handler != null && context != null) {
                        handler.post(() -> Toast.makeText(getContext(), "Please select video first", Toast.LENGTH_SHORT).show());
                    }
                    return;
                }
                updateAudioMode();
                // This lambda already runs on the UI thread, so releasePlayer's runOnUiThread
                // executes immediately, and the old player is torn down before preparePlayer
                // replaces it.
                releasePlayer();

                // turn the local file path into a URL on the server
                if (videoPath.contains("E:")) {
                    // The pattern matches "E:" followed by two backslashes. For example,
                    // E:\\songs\a.mp4 becomes the server address followed by songs\a.mp4, then
                    // songs\a.bef after the next step, and songs/a.bef after the one after.
                    videoPath = videoPath.replaceAll("E:\\\\\\\\", ServerConfig.serverAddress);
                }
                if (videoPath.contains(".mp4")) {
                    videoPath = videoPath.replaceAll(".mp4", ".bef");
                }
                if (videoPath.contains("\\")) {
                    // As a regex, "\\\\" matches one backslash, and each backslash becomes a
                    // forward slash.
                    videoPath = videoPath.replaceAll("\\\\", "/");
                }
                // Any path not already starting with "http" gets the server address prefixed,
                // including an "E:" path that the first rule did not match.
                if (!videoPath.startsWith("http")) {
                    videoPath = ServerConfig.serverAddress + videoPath;
                }
                Uri videoURI = Uri.parse(videoPath);
                preparePlayer(getContext(), videoURI);
            } catch (Exception e) {
                Log.e(TAG, "error: " + e.toString());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout_ attributes are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_player_view_local, null);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before the activity check, but context stays null when there is
        // no activity. The toast posts in playVideo and in the error listener then do nothing.
        handler = new Handler();
        activity = getActivity();
        if(activity == null){
            return;
        }
        app = ((MainApp) activity.getApplication());
        context = activity.getBaseContext();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;

        playerView = rootView.findViewById(R.id.player_view);

        // micButton is assigned further down in this method. The posted runnable runs only after
        // onViewCreated returns, so it finds the button set.
        handler.post(() -> micButton.setImageResource(ServerConfig.serverEnabled ? R.drawable.ic_action_mic_off : R.drawable.ic_action_mic_on));
        // No player exists yet, so this only stores audioMode for preparePlayer.
        updateAudioMode();
        playerView.setControllerVisibilityListener(visibility -> {
        });
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());

        fullscreenDialog = new PlayerBackDialog(this, activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        PlayerControlView controlLayout = playerView.findViewById(R.id.exo_controller);
        fullscreenIcon = controlLayout.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton = controlLayout.findViewById(R.id.exo_fullscreen_button);
        micButton = controlLayout.findViewById(R.id.btn_mic);
        nextButton = controlLayout.findViewById(R.id.exo_next);
        prevButton = controlLayout.findViewById(R.id.exo_prev);
        vrButton = controlLayout.findViewById(R.id.exo_vr);

        // The next, VR and previous controls are hidden, leaving the mic and fullscreen controls
        // as the custom ones.
        nextButton.setVisibility(View.GONE);
        vrButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);

        fullscreenButton.setOnClickListener(view12 -> {
            if (!isFullscreen) {
                // Entering fullscreen locks landscape, moves playerView out of its frame into the
                // dialog filling the screen, and swaps the icon. exitFullscreen undoes each of
                // these steps.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ((ViewGroup) playerView.getParent()).removeView(playerView);
                fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_player_unfullscreen));
                isFullscreen = true;
                fullscreenDialog.show();
            } else {
                exitFullscreen();
            }
        });

        micButton.setOnClickListener(v -> {
            // The flag is shared through ServerConfig. For example, turning it on with vocalMode 0
            // shows the mic-off icon and switches the processor to audioMode 2.
            ServerConfig.serverEnabled = !ServerConfig.serverEnabled;
            handler.post(() -> micButton.setImageResource(ServerConfig.serverEnabled ? R.drawable.ic_action_mic_off : R.drawable.ic_action_mic_on));
            updateAudioMode();
        });

    }
}
