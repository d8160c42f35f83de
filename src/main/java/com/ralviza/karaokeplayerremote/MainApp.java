/*
 * Application class that loads the native "keys" library when the class is first used and declares
 * two native methods implemented there. It lazily builds an ExoPlayer download stack: a database
 * provider, a storage directory, a never-evicting SimpleCache under "downloads", and a
 * DownloadManager with a DownloadTracker. onCreate only sets up the slider image service, the user
 * agent, and two HTTP clients. The HTTP data source reads userAgent, so download and cache
 * factories should be built after onCreate.
 */
package com.ralviza.karaokeplayerremote;

import android.util.Log;

import app.audio.EmptyImageLoadingService;
import app.download.core.DownloadTracker;

import androidx.multidex.MultiDexApplication;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import ss.com.bannerslider.Slider;

public class MainApp extends MultiDexApplication {
    static {
        System.loadLibrary("keys");
    }

    public native String[] getKeyParams();

    public native String[] getAuthChain(String apiHost);

    public String userAgent;

    public DatabaseProvider databaseProvider;

    public File storageDir;
    public Cache downloadCache;
    public DownloadManager downloadManager;
    public OkHttpClient httpClient;
    public CloseableHttpClient mediaService;

    /**
     * Builds everything once, guarded by the null check and synchronized. Old action files are
     * migrated into the index before the DownloadManager reads it.
     */
    public final synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            upgradeActionFile("actions", downloadIndex, false);
            // Entries from "tracked_actions" are imported as already completed; entries from
            // "actions" are not.
            upgradeActionFile("tracked_actions", downloadIndex, true);
            DownloaderConstructorHelper downloaderConstructorHelper = new DownloaderConstructorHelper(getDownloadCache(), createHttpDataSourceFactory());
            DefaultDownloaderFactory downloaderFactory = new DefaultDownloaderFactory(downloaderConstructorHelper);
            downloadManager = new DownloadManager(
                    /* context= */ this, downloadIndex, downloaderFactory);
            new DownloadTracker(this, buildCacheFactory(), downloadManager);
        }
    }

    /**
     * A new factory on each call; it uses userAgent, which is null until onCreate has run.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    public final DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    /**
     * Synchronized so only one SimpleCache is created for the directory; NoOpCacheEvictor means
     * cached downloads are never evicted.
     */
    public synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(),
                    getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Imports a legacy action file from the storage dir into the download index with no id
     * provider. An IOException is logged, not thrown, so the manager still starts.
     */
    public final void upgradeActionFile(
            String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(getStorageDir(), fileName),
                    null,
                    downloadIndex,
                    true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            Log.e("MainApp", "Failed to upgrade action file: " + fileName, e);
        }
    }

    public final File getStorageDir() {
        if (storageDir == null) {
            // External app storage is preferred; when it is unavailable, getExternalFilesDir
            // returns null and internal files storage is used. The choice is cached afterward.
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

    public static CacheDataSourceFactory buildCacheDataSourceFactory(
            DataSource.Factory upstreamFactory, Cache cache) {
        // Cache reads go through FileDataSourceFactory, and misses go to the given upstream
        // factory.
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSourceFactory(),
                null, 2, null);
    }

    /** Returns a {@link DataSource.Factory} for use when loading media. */
    public DataSource.Factory buildCacheFactory() {
        // Network reads go through DefaultDataSourceFactory around the HTTP factory, and are
        // wrapped by the shared download cache.
        DataSource.Factory upstreamFactory =
                new DefaultDataSourceFactory(this, createHttpDataSourceFactory());
        return buildCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Slider.init(new EmptyImageLoadingService());

        userAgent = Util.getUserAgent(
                this,
                "samplePlayer");

        httpClient = new OkHttpClient();
        mediaService = createExecutor();
    }
}
