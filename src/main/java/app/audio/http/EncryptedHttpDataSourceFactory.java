/*
 * Creates EncryptedHttpDataSource instances sharing one HTTP client, user agent, transfer listener
 * and app, always with decryption on and no content-type check, and passes on the error listener
 * if one is set.
 */
package app.audio.http;

import com.ralviza.karaokeplayerremote.MainApp;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;

public class EncryptedHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    public final String userAgent;
    public final TransferListener transferListener;
    public final okhttp3.CacheControl sessionState;
    public CloseableHttpClient connectionManager;

    public MainApp app;

    public ErrorListener errorListener;

    public EncryptedHttpDataSourceFactory(CloseableHttpClient connectionManager, String userAgent,
                                          TransferListener transferListener, MainApp app) {
        this.connectionManager = connectionManager;
        this.userAgent = userAgent;
        this.transferListener = transferListener;
        this.sessionState = null;
        this.app = app;
    }

    @Override
    public HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        // Each source starts with its own empty request property map.
        EncryptedHttpDataSource source = new EncryptedHttpDataSource(
                this.app,
                this.connectionManager,
                this.userAgent,
                null,
                this.transferListener,
                true,
                null);
        // Assigned after construction, so a listener set on the factory later reaches only sources
        // created afterwards.
        if (errorListener != null) {
            source.errorListener = errorListener;
        }
        return source;
    }

}
