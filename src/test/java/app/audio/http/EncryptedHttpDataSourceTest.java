/*
 * Runs EncryptedHttpDataSource against a local JDK HttpServer that serves AES/CTR-encrypted random
 * bytes. The server can honour Range, ignore it, cut the body short, answer with a bare status or
 * drop connections. Each test first sets answer. It then checks the Range header the source sent,
 * the length open returned, and whether the bytes read equal the plain text from the requested
 * offset.
 */
package app.audio.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ralviza.karaokeplayerremote.MainApp;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the data source asks for a range of the encrypted song and how it treats the answer. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedHttpDataSourceTest {
    /**
     * 1000 random bytes from seed 7. Their first 32 bytes also become the AES key and IV, so every
     * run uses the same key, IV and ciphertext.
     */
    private final byte[] plain = new byte[1000];
    private byte[] encrypted;
    private HttpServer server;
    /**
     * Chooses the reply: "partial", "whole", "cut", or a status code as text. It is volatile
     * because the server thread reads what the test thread writes.
     */
    private volatile String answer;
    private volatile String range;
    /**
     * Counts how many more connections to drop before answering.
     */
    private volatile int drops;
    /**
     * Counts every connection the server takes, dropped ones included.
     */
    private volatile int requests;

    @Before
    public void serveSong() throws Exception {
        new Random(7).nextBytes(plain);
        // The test sets the data source's static key and IV to the same ones used for encrypting
        // below.
        EncryptedHttpDataSource.secretKeySpec = new SecretKeySpec(Arrays.copyOf(plain, 16), "AES");
        EncryptedHttpDataSource.ivParameterSpec = new IvParameterSpec(Arrays.copyOfRange(plain, 16, 32));
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, EncryptedHttpDataSource.secretKeySpec, EncryptedHttpDataSource.ivParameterSpec);
        // CTR adds no padding, so the ciphertext is also 1000 bytes and each offset lines up with
        // the same offset in the plain text.
        encrypted = cipher.doFinal(plain);
        // Port 0 lets the system pick a free port, which spec() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            if (drops > 0) {
                // the connection ends with no answer
                drops--;
                throw new java.io.IOException("dropped");
            }
            range = exchange.getRequestHeaders().getFirst("Range");
            // Takes the first number of a header such as bytes=100-149. With no header the offset
            // is 0.
            int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            switch (answer) {
                case "partial":
                    // Sends from the start offset to the end whatever end was asked. For
                    // bytes=100-149 that is still 900 bytes.
                    exchange.sendResponseHeaders(206, encrypted.length - start);
                    exchange.getResponseBody().write(encrypted, start, encrypted.length - start);
                    break;
                case "whole":
                    // Answers 200 with the whole file from byte 0, as a server that ignores Range
                    // would.
                    exchange.sendResponseHeaders(200, encrypted.length);
                    exchange.getResponseBody().write(encrypted);
                    break;
                case "cut":
                    // Announces 1000 bytes but writes only 100 before closing, so a reader runs
                    // out partway.
                    exchange.sendResponseHeaders(200, encrypted.length);
                    exchange.getResponseBody().write(encrypted, 0, 100);
                    break;
                default:
                    // Sends a status with no body, since -1 means no response body.
                    exchange.sendResponseHeaders(Integer.parseInt(answer), -1);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopSong() {
        server.stop(0);
    }

    private EncryptedHttpDataSource source() {
        return new EncryptedHttpDataSource((MainApp) RuntimeEnvironment.getApplication(), HttpClientBuilder.create().build(), "test", null, null, true, null);
    }

    private DataSpec spec(long position, long length) {
        // In DataSpec, position is the byte offset and length -1 means to the end.
        return new DataSpec(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/song.bef"), position, length);
    }

    private static byte[] readAll(EncryptedHttpDataSource source) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        // Reads in 64-byte chunks until -1, so decryption is checked across chunk edges that do
        // not fall on 16-byte blocks.
        for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Test
    public void aRangeIsAskedForAndDecryptedFromItsStart() throws Exception {
        answer = "partial";
        EncryptedHttpDataSource source = source();
        // Offset 100 lies 4 bytes into block 6 (100 = 6×16 + 4), so decryption has to start
        // mid-block. open returns the 50 bytes asked for even though the server sends 900.
        assertEquals(50, source.open(spec(100, 50)));
        assertEquals("bytes=100-149", range);
        assertArrayEquals(Arrays.copyOfRange(plain, 100, 150), readAll(source));
        source.close();
        // An open-ended range returns the 900 bytes that remain of the 1000.
        assertEquals(900, source.open(spec(100, -1)));
        assertEquals("bytes=100-", range);
        assertArrayEquals(Arrays.copyOfRange(plain, 100, 1000), readAll(source));
        source.close();
        // Reading from offset 0 to the end sends no Range header at all.
        source.open(spec(0, -1));
        assertNull(range);
    }

    @Test
    public void aServerThatIgnoresTheRangeIsSkippedToTheOffset() throws Exception {
        answer = "whole";
        EncryptedHttpDataSource source = source();
        // The server sends all 1000 bytes, yet open reports 900. The first byte read is plain byte
        // 100, so the leading 100 are discarded.
        assertEquals(900, source.open(spec(100, -1)));
        assertArrayEquals(Arrays.copyOfRange(plain, 100, 1000), readAll(source));
        // The test expects d() to contain a Date key, which the JDK server adds to each reply.
        assertTrue(source.d().containsKey("Date"));
    }

    @Test
    public void aDroppedConnectionIsTriedThreeTimesAtMostOnEachOpen() throws Exception {
        answer = "whole";
        EncryptedHttpDataSource source = source();
        // Two opens in a row each make exactly 3 requests, so the attempt count starts over on
        // every open.
        for (int open = 0; open < 2; open++) {
            drops = 3;
            requests = 0;
            assertThrows(HttpDataSource.HttpDataSourceException.class, () -> source.open(spec(0, -1)));
            assertEquals(3, requests);
        }
        // After two drops the third attempt succeeds, and the whole plain text comes back.
        drops = 2;
        assertEquals(1000, source.open(spec(0, -1)));
        assertArrayEquals(plain, readAll(source));
    }

    @Test
    public void otherAnswersFailTheOpenOrTheRead() throws Exception {
        answer = "416";
        // Offset 2000 lies past the 1000-byte file, so the server answers 416. The error arrives
        // as an InvalidResponseCodeException inside the HttpDataSourceException, with a
        // DataSourceException beneath it.
        HttpDataSource.HttpDataSourceException unsatisfiable = assertThrows(HttpDataSource.HttpDataSourceException.class, () -> source().open(spec(2000, -1)));
        assertTrue(unsatisfiable.getCause() instanceof HttpDataSource.InvalidResponseCodeException);
        assertTrue(unsatisfiable.getCause().getCause() instanceof DataSourceException);
        answer = "500";
        assertTrue(assertThrows(HttpDataSource.HttpDataSourceException.class, () -> source().open(spec(0, -1))).getCause() instanceof HttpDataSource.InvalidResponseCodeException);
        answer = "cut";
        EncryptedHttpDataSource source = source();
        // The open succeeds on the 200 status. The missing 900 bytes only surface while reading.
        source.open(spec(0, -1));
        assertThrows(HttpDataSource.HttpDataSourceException.class, () -> readAll(source));
    }
}
