/*
 * Streams a resource over HTTP POST with an optional Range header and, when encrypted, decrypts
 * the body with AES in CTR mode as it is read. open builds and executes the request with retries,
 * wraps the body in a CipherInputStream, checks status and content type, and works out how many
 * bytes to skip and how many remain. read first discards any bytes the server sent before the
 * requested position, then reads at most the remaining length. Key and IV are static, so they are
 * built once and shared by all instances.
 */
package app.audio.http;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.ralviza.karaokeplayerremote.MainApp;

import g.w.b0;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Predicate;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;
import cz.msebera.android.httpclient.config.Registry;
import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.BasicHttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedHttpDataSource implements HttpDataSource {
    /**
     * Holds one 4096-byte skip buffer shared across instances; getAndSet(null) gives it to one
     * caller at a time, and a concurrent caller allocates its own.
     */
    public static final AtomicReference<byte[]> bufferCache = new AtomicReference<>();

    public final CloseableHttpClient connectionManager;
    public final String userAgent;
    public final Predicate<String> contentPredicate;
    public final HashMap<String, String> requestProperties;
    public final boolean encrypted;

    /**
     * Kept across requests; c() reads the last executed request back from it.
     */
    public HttpClientContext client = new HttpClientContext(new BasicHttpContext());

    public final TransferListener transferListener;

    public DataSpec dataSpec;
    public CloseableHttpResponse response;
    public InputStream inputStream;

    public boolean opened;

    /**
     * Bytes discarded so far toward startOffset; reset by each open.
     */
    public long bytesSkipped;
    /**
     * Bytes returned by read since open, compared against contentLength.
     */
    public long bytesRead;
    /**
     * Bytes left to read after skipping, or -1 when unknown.
     */
    public long contentLength;
    /**
     * Failed executions in a row; cleared on success or when the limit is reached.
     */
    public int retryCount = 0;
    public int maxRetries = 3;
    /**
     * Bytes to discard before returning data; non-zero only when a 200 answers a request starting
     * past zero.
     */
    public long startOffset;
    /**
     * Derived by the first encrypted instance and reused by later ones.
     */
    public static SecretKeySpec secretKeySpec;
    public static IvParameterSpec ivParameterSpec;
    public CipherInputStream cipherStream;

    /**
     * Optional receiver for errors; reportError skips it when null.
     */
    public ErrorListener errorListener;

    public EncryptedHttpDataSource(MainApp app, CloseableHttpClient connectionManager, String userAgent, Predicate<String> contentPredicate, TransferListener transferListener, boolean encrypted, Registry registry) {
        if (connectionManager == null) {
            throw null;
        }
        this.connectionManager = connectionManager;

        ActionFileUpgradeUtil.a(userAgent);
        this.userAgent = userAgent;
        this.contentPredicate = contentPredicate;
        this.transferListener = transferListener;
        this.requestProperties = new HashMap<>();
        this.encrypted = encrypted;

        if (encrypted) {
            try {
                // Key and IV are built only while both are unset, each base64-decoded from a value
                // passed through b0.b with the first key parameter.
                if (secretKeySpec == null && ivParameterSpec == null) {
                    String key = app.getKeyParams()[0];
                    byte[] keyVal = Base64.decode(b0.b(app.getAuthChain("A")[0], key), Base64.DEFAULT);
                    secretKeySpec = new SecretKeySpec(keyVal, "AES");
                    byte[] ivVal = Base64.decode(b0.b(app.getAuthChain("A")[1], key), Base64.DEFAULT);
                    ivParameterSpec = new IvParameterSpec(ivVal);
                }
            } catch (IllegalBlockSizeException e) {
                if (errorListener != null) {
                    errorListener.onError("Error opening video", e);
                }
            } catch (InvalidKeyException e) {
                if (errorListener != null) {
                    errorListener.onError("Error opening video", e);
                }
            } catch (BadPaddingException e) {
                if (errorListener != null) {
                    errorListener.onError("Error opening video", e);
                }
            } catch (NoSuchAlgorithmException e) {
                if (errorListener != null) {
                    errorListener.onError("Error opening video", e);
                }
            } catch (NoSuchPaddingException e) {
                if (errorListener != null) {
                    errorListener.onError("Error opening video", e);
                }
            }
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        String LOG_TAG = "ApacheHttpDataSource";

        Log.i(LOG_TAG, "open dataSpec: " + dataSpec.g + " / " + dataSpec.f);

        // Kept so a retry can reopen the same spec and so later reads and listener calls refer to
        // it.
        this.dataSpec = dataSpec;

        // Counters restart on each open, including the recursive retries below.
        this.bytesRead = 0;
        bytesSkipped = 0;

        HttpPost request = buildRequest(dataSpec);

        try {
            response = connectionManager.execute(request, client);
            response.getStatusLine().getStatusCode();
            retryCount = 0;
        } catch (IOException e) {
            // Failures in a row are counted in retryCount; reaching maxRetries throws without
            // trying to reconnect, and the next open starts counting again.
            retryCount += 1;
            request.getURI().toASCIIString();
            if (retryCount == maxRetries) {
                retryCount = 0;
                throw new HttpDataSource.HttpDataSourceException("Failed when reconnecting", dataSpec, 1);
            }
            // Example: with maxRetries 3, the first two failures reopen recursively and the third
            // throws.
            close();
            return open(this.dataSpec);
        }

        try {
            // Content is taken before the status check, so the body of an error response is
            // wrapped too; closeConnection below discards it.
            inputStream = response.getEntity().getContent();

            if (encrypted) {
                // CTR needs no padding, so the decrypted output has the same length as the body
                // and byte counts stay aligned.
                Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
                cipherStream = new CipherInputStream(inputStream, cipher);

                // The cipher starts where the body starts: at dataSpec.f for a range (206), at 0 for
                // the whole file (200), whose first bytes the skip then reads through the cipher.
                b0.a(cipher, secretKeySpec, ivParameterSpec,
                        response.getStatusLine().getStatusCode() == 200 ? 0 : dataSpec.f);
            }
        } catch (NoSuchPaddingException e) {
            throw new HttpDataSource.HttpDataSourceException("Error when load video", dataSpec, 1);
        } catch (InvalidAlgorithmParameterException e) {
            throw new HttpDataSource.HttpDataSourceException("Error when load video", dataSpec, 1);
        } catch (NoSuchAlgorithmException e) {
            throw new HttpDataSource.HttpDataSourceException("Error when load video", dataSpec, 1);
        } catch (InvalidKeyException e) {
            throw new HttpDataSource.HttpDataSourceException("Error when load video", dataSpec, 1);
        } catch (IOException e) {
            closeConnection();
            throw new HttpDataSource.HttpDataSourceException("Error when load video from server", dataSpec,
                    1);
        }

        int responseCode = response.getStatusLine().getStatusCode();

        // Only 200 and 206 are accepted; any other code closes the response and leaves as an
        // HttpDataSourceException wrapping InvalidResponseCodeException.
        if (responseCode != 200 && responseCode != 206) {
            Map<String, List<String>> headers = collectResponseHeaders();

            // Close the connection before throwing an exception.
            closeConnection();

            HttpDataSource.InvalidResponseCodeException exception = new HttpDataSource.InvalidResponseCodeException(responseCode,
                    null, headers, dataSpec);

            // A 416 also gets a DataSourceException built with 0 as its cause.
            if (responseCode == 416) {
                exception.initCause(new DataSourceException(0));
            }

            // Thrown and caught here so the listener is told before the wrapped exception leaves
            // open.
            try {
                throw exception;
            } catch (HttpDataSource.InvalidResponseCodeException e) {
                reportError("Error loading video response code from server " + responseCode, e);
                throw new HttpDataSource.HttpDataSourceException(e, dataSpec,
                        1);
            }
        }

        if (response.getEntity() == null) {
            closeConnection();
            throw new HttpDataSource.HttpDataSourceException("Null response from server", dataSpec,
                    1);
        }

        // Check for a valid content type.
        Header contentType = response.getEntity().getContentType();

        String contentTypeString = contentType != null ? contentType.getValue() : null;

        // A null predicate accepts every content type; a rejected type closes the response first.
        if (contentPredicate != null && !contentPredicate.a(contentTypeString)) {
            closeConnection();
            throw new HttpDataSource.HttpDataSourceException(new HttpDataSource.InvalidContentTypeException(contentTypeString, dataSpec),
                    dataSpec, 1);
        }

        // If we requested a range starting from a non-zero position and received a 200 rather than a
        // 206, then the server does not support partial requests. We'll need to manually skip to the
        // requested position.
        startOffset = (responseCode == 200 && dataSpec.f != 0) ? dataSpec.f : 0;

        // Determine the length of the data to be read, after skipping.
        long contentLength = response.getEntity().getContentLength();

        // g wins when set. Example: a range from 1000 with g of -1 answered by a 200 of 5000 bytes
        // gives startOffset 1000 and contentLength 4000; a 206 gives startOffset 0 and the entity
        // length as is.
        if (dataSpec.g != -1) {
            this.contentLength = dataSpec.g;
        } else if (contentLength != -1) {
            this.contentLength = contentLength - startOffset;
        } else {
            this.contentLength = -1;
        }

        // Marks the source open, so close notifies the listener only once.
        opened = true;
        if (transferListener != null) {
            transferListener.b(this, dataSpec, true);
        }

        return this.contentLength;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSource.HttpDataSourceException {
        try {
            // Runs on every read but returns at once after the first full skip.
            skipToOffset();
            return readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            // Any I/O failure, including EOF and interruption, becomes an HttpDataSourceException.
            throw new HttpDataSource.HttpDataSourceException(dataSpec, 2);
        }
    }

    @Override
    public void close() {
        // Guarded by opened, so a second close, or one after a failed open, does nothing.
        if (opened) {
            opened = false;
            if (transferListener != null) {
                transferListener.a(this, dataSpec, true);
            }
            closeConnection();
        }
    }

    public final HttpPost buildRequest(DataSpec dataSpec) {
        long position = dataSpec.f;
        long length = dataSpec.g;
        // When bit 1 of i is clear, identity encoding is requested below.
        boolean allowGzip = (dataSpec.i & 1) != 0;

        // POST is used whether or not the spec carries a body.
        HttpPost request = new HttpPost(dataSpec.a_4.toString());

        // Headers are copied while holding the map's own lock.
        synchronized (requestProperties) {
            for (Map.Entry<String, String> property : requestProperties.entrySet()) {
                request.addHeader(property.getKey(), property.getValue());
            }
        }

        // A Range is sent unless the whole resource is wanted. Example: position 100 with length
        // 50 gives bytes=100-149; position 100 with length -1 gives bytes=100-.
        if (!(position == 0 && length == -1)) {
            String rangeRequest = "bytes=" + position + "-";
            if (length != -1) {
                rangeRequest += (position + length - 1);
            }
            request.addHeader("Range", rangeRequest);
        }

        request.addHeader("User-Agent", userAgent);

        if (!allowGzip) {
            request.addHeader("Accept-Encoding", "identity");
        }

        // A non-null c is sent as an octet-stream body, then its content type is cleared and
        // chunking turned off.
        if (dataSpec.c != null) {
            byte[] body = dataSpec.c;
            AbstractHttpEntity entity;
            if (body != null) {
                entity = new ByteArrayEntity(body, ContentType.APPLICATION_OCTET_STREAM);
            } else {
                entity = new BasicHttpEntity();
            }
            entity.setContentType((Header) null);
            entity.setChunked(false);
            request.setEntity(entity);
        }

        return request;
    }

    @Override
    public Uri c() {
        // URI of the last request executed through the shared context, or null without a response.
        return response == null ? null : Uri.parse(client.getAttribute("http.request", HttpRequest.class).getRequestLine().getUri());
    }

    @Override
    public void addTransferListener(TransferListener listener) {

    }

    @Override
    public Map<String, List<String>> d() {
        return response == null ? null : collectResponseHeaders();
    }

    /**
     * Each header name maps to the values of its parsed elements; a repeated name keeps only the
     * last header's values, since put replaces.
     */
    public final Map<String, List<String>> collectResponseHeaders() {
        Map<String, List<String>> headers = new HashMap<>();
        Header[] allHeaders = response.getAllHeaders();
        for (Header header : allHeaders) {
            ArrayList<String> values = new ArrayList<>();
            for (HeaderElement value : header.getElements()) {
                values.add(value.getValue());
            }
            headers.put(header.getName(), values);
        }
        return headers;
    }

    public final void reportError(String message, Exception e) {
        ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.onError(message, e);
        }
    }

    /**
     * Discards bytes through the same stream that read uses, so when encrypted the cipher advances
     * over them and stays aligned with the body.
     */
    public final void skipToOffset() throws IOException {
        if (bytesSkipped == startOffset) {
            return;
        }

        InputStream inputStream = this.encrypted ? this.cipherStream : this.inputStream;

        // Acquire the shared skip buffer.
        byte[] skipBuffer = bufferCache.getAndSet(null);
        if (skipBuffer == null) {
            skipBuffer = new byte[4096];
        }

        // Reads at most 4096 bytes per step; an interrupt or early end of stream aborts without
        // returning the shared buffer, so a later caller allocates a new one.
        while (bytesSkipped != startOffset) {
            int read = inputStream.read(skipBuffer, 0, (int) Math.min(startOffset - bytesSkipped,
                    skipBuffer.length));
            if (Thread.interrupted()) {
                throw new InterruptedIOException();
            }
            if (read == -1) {
                throw new EOFException();
            }
            bytesSkipped += read;
            if (transferListener != null) {
                transferListener.a(this, dataSpec, true, read);
            }
        }

        // Returned for reuse only after the skip completes.
        bufferCache.set(skipBuffer);
    }

    public final int readInternal(byte[] buffer, int offset, int length) throws IOException {
        InputStream inputStream = this.encrypted ? this.cipherStream : this.inputStream;

        // Caps the request at what remains. Example: contentLength 4000, bytesRead 3900 and a
        // request of 4096 read 100; at 4000 the length is 0 and -1 signals the end.
        if (contentLength != -1) {
            long bytesRemaining = contentLength - bytesRead;
            length = (int) Math.min(length, bytesRemaining);
        }

        if (length == 0) {
            return -1;
        }

        int read = inputStream.read(buffer, offset, length);
        if (read == -1) {
            if (contentLength != -1) {
                // End of stream reached having not read sufficient data.
                throw new EOFException();
            }
            // With an unknown length, end of stream is a normal end.
            return -1;
        }

        bytesRead += read;
        if (transferListener != null) {
            transferListener.a(this, dataSpec, true, read);
        }
        return read;
    }

    /**
     * Closes the response quietly and drops both references, so a later close or reopen starts
     * from nothing.
     */
    public final void closeConnection() {
        try {
            response.close();
        } catch (IOException ignored) {
        }
        response = null;
        inputStream = null;
    }
}
