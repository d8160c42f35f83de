package com.ralviza.karaokeplayerremote;

import android.util.Log;

import app.audio.EmptyImageLoadingService;
import app.download.core.DownloadTracker;

import androidx.multidex.MultiDexApplication;

import h.c.a.b.b1.c;
import h.c.a.b.h1.f_2;
import h.c.a.b.h1.g_2;
import h.c.a.b.h1.h_2;
import h.c.a.b.h1.m_2;
import h.c.a.b.n1.l_2;
import h.c.a.b.n1.s;
import h.c.a.b.n1.u;
import h.c.a.b.n1.y;
import h.c.a.b.n1.z;
import h.c.a.b.o1.d0;

import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;

import ss.com.bannerslider.Slider;

/**
 * Application object that builds the download database, cache and manager lazily, once per
 * process.
 */
public class MainApp extends MultiDexApplication {
    static {
        // Loaded in the static block so the native methods are bound before first use. If loading
        // fails, class initialisation fails.
        System.loadLibrary("keys");
    }

    public native String[] getKeyParams();

    public native String[] getAuthChain(String apiHost);

    public String userAgent;

    public h.c.a.b.b1.b databaseProvider;

    public File storageDir;
    public h.c.a.b.n1.h0.b downloadCache;
    public m_2 downloadManager;
    public OkHttpClient httpClient;
    public CloseableHttpClient mediaService;

    /**
     * Synchronized, so only one manager is built. Both action files are upgraded into the index
     * before the manager reads it, and tracked actions are added as completed.
     */
    public final synchronized void initDownloadManager() {
        if (downloadManager == null) {
            g_2 downloadIndex = new g_2(getDatabaseProvider());
            upgradeActionFile("actions", downloadIndex, false);
            upgradeActionFile("tracked_actions", downloadIndex, true);
            h.c.a.b.h1.s downloaderConstructorHelper = new h.c.a.b.h1.s(getDownloadCache(), createHttpDataSourceFactory());
            h_2 downloaderFactory = new h_2(downloaderConstructorHelper);
            downloadManager = new m_2(
                    /* context= */ this, downloadIndex, downloaderFactory);
            new DownloadTracker(this, buildCacheFactory(), downloadManager);
        }
    }

    public z.b createHttpDataSourceFactory() {
        return new u(userAgent);
    }

    public final h.c.a.b.b1.b getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new c(this);
        }
        return databaseProvider;
    }

    /**
     * Synchronized, so only one cache is ever created over the "downloads" directory.
     */
    public synchronized h.c.a.b.n1.h0.b getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), "downloads");
            downloadCache = new h.c.a.b.n1.h0.u(downloadContentDirectory, new h.c.a.b.n1.h0.s(),
                    getDatabaseProvider());
        }
        return downloadCache;
    }

    public final void upgradeActionFile(
            String fileName, g_2 downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            f_2.a(
                    new File(getStorageDir(), fileName),
                    null,
                    downloadIndex,
                    true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            // A failed upgrade is only logged; initialisation continues without those actions.
            Log.e("MainApp", "Failed to upgrade action file: " + fileName, e);
        }
    }

    /**
     * External app storage is preferred, with internal storage used when it is unavailable. The
     * choice is kept for the life of the process.
     */
    public final File getStorageDir() {
        if (storageDir == null) {
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }

    public CloseableHttpClient createExecutor() {
        return HttpClientBuilder.create().build();
    }

    public static h.c.a.b.n1.h0.f_2 buildCacheDataSourceFactory(
            l_2.a upstreamFactory, h.c.a.b.n1.h0.b cache) {
        return new h.c.a.b.n1.h0.f_2(cache, upstreamFactory, new y(),
                null, 2, null);
    }

    /** Returns a {@link l_2.a} for use when loading media. */
    public l_2.a buildCacheFactory() {
        l_2.a upstreamFactory =
                new s(this, createHttpDataSourceFactory());
        return buildCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Slider.init(new EmptyImageLoadingService());

        userAgent = d0.a(
                this,
                "samplePlayer");

        httpClient = new OkHttpClient();
        mediaService = createExecutor();
    }
}
