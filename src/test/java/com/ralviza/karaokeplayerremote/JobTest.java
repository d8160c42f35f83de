package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.squareup.picasso.PicassoProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.audio.http.EncryptedHttpDataSource;
import app.config.ServerConfig;
import app.download.core.EventDispatcher;
import app.network.RemoteClient;
import app.network.WifiCredentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.PlayerServer;
import stubs.server.RemoteApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.google.android.gms.auth.api.signin.internal.SignInHelper;
import org.robolectric.RuntimeEnvironment;

/**
 * A job run from its start under Robolectric, against the stub player and remote API on
 * 127.0.0.1. The app reaches them through settings only: the saved player address and an OkHttp
 * client that sends the API's hosts to the stub.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected MainApp app;
    protected PlayerServer player;
    protected RemoteApiServer api;

    /** The token the stub player asks for, or null. */
    protected String playerToken() {
        return null;
    }

    @Before
    public void startHosts() throws Exception {
        app = (MainApp) RuntimeEnvironment.getApplication();
        // static state outlives a test in the shared sandbox
        RemoteClient.failureCount = 0;
        EventDispatcher.Instance = null;
        // an address that no job uses and nothing answers: each job sets its own
        ServerConfig.serverAddress = "192.0.2.1";
        ServerConfig.serverPassword = "";
        ServerConfig.serverEnabled = true;
        KaraokeRemoteActivity.filterType = "ALL";
        KaraokeRemoteActivity.searchText = "";
        SignInHelper.lastAccount = null;
        WifiCredentials.instance = null;
        player = new PlayerServer("127.0.0.1", playerToken());
        player.start();
        api = new RemoteApiServer("127.0.0.1", player);
        api.start();
        app.httpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(api.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
        // the key store holds no key: the content key is handed to the data source
        EncryptedHttpDataSource.secretKeySpec = new SecretKeySpec(PlayerServer.CONTENT_KEY, "AES");
        EncryptedHttpDataSource.ivParameterSpec = new IvParameterSpec(PlayerServer.CONTENT_IV);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopHosts() {
        api.stop();
        player.stop();
    }

    protected void saveServer(String address) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ip_server", address).commit();
    }

    protected String savedServer() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("ip_server", "");
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 10, condition);
    }

    protected static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // the clock moves with real time, so layout passes and delayed posts run too
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts an activity and checks which one. */
    protected Intent waitForStart(Class<?> activity) {
        Intent[] started = new Intent[1];
        waitFor(activity.getSimpleName(), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Waits until the stub player has received the command. */
    protected void waitForCommand(String command) {
        waitFor(command, () -> player.received().contains(command));
    }

    /** Does what the user does, then waits until the stub player receives the command it sends. */
    protected void waitForCommand(Runnable tap, String command) {
        int before = player.received().size();
        tap.run();
        waitFor(command, () -> {
            List<String> received = player.received();
            return received.subList(before, received.size()).contains(command);
        });
    }
}
