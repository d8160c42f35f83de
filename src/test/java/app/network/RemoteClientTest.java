/*
 * Runs RemoteClient against a local ServerSocket. serveOnce() answers one connection on a
 * background thread and records the command it received. The callbacks push their outcomes into
 * results, and next() waits up to five seconds for each one. failureCount is static and shared by
 * all tests, so setUp zeroes it before every test.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The player protocol: one command per connection, failure counting and error paths. */
public class RemoteClientTest {
    private ServerSocket server;
    /**
     * Holds the commands the server thread received, in arrival order.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Holds "response:<text>" or "failure" entries, written from the client's executor thread and
     * read by the test thread.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    private final RemoteClient.Callback callback = new RemoteClient.Callback() {
        @Override
        public void onResponse(String response) {
            results.add("response:" + response);
        }

        @Override
        public void onFailure() {
            results.add("failure");
        }
    };

    @Before
    public void setUp() throws IOException {
        RemoteClient.failureCount = 0;
        server = new ServerSocket(0);
    }

    @After
    public void tearDown() throws IOException {
        server.close();
    }

    /** Serves one connection: reads the command to its end, then answers reply (null: never answers). */
    private void serveOnce(String reply) {
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                // readAllBytes returns only after the client shuts its output down, so the whole
                // command is read before any reply is written.
                received.add(new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                if (reply == null) {
                    // Keeping the socket silent for longer than the client's timeout makes the
                    // client's read time out.
                    Thread.sleep(2000);
                } else {
                    socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException | InterruptedException ignored) {
            }
        }).start();
    }

    private RemoteClient client() {
        RemoteClient client = new RemoteClient("127.0.0.1");
        client.port = server.getLocalPort();
        return client;
    }

    private String next() throws InterruptedException {
        String result = results.poll(5, TimeUnit.SECONDS);
        // Fails the test instead of hanging when no callback arrives.
        assertTrue("no callback", result != null);
        return result;
    }

    @Test
    public void consecutiveFailuresAreCountedAndASuccessResetsThem() throws Exception {
        RemoteClient closed = new RemoteClient("127.0.0.1");
        closed.port = server.getLocalPort();
        // With the server closed, every connect fails, so three sends raise the count to 1, then
        // 2, then 3.
        server.close();
        for (int i = 1; i <= 3; i++) {
            closed.send("GET#PLAYLIST", callback);
            assertEquals("failure", next());
            assertEquals(i, RemoteClient.failureCount);
        }
        // Rebinding the same port lets the fourth send succeed, which drops the count from 3
        // straight to 0.
        server = new ServerSocket(closed.port);
        serveOnce("OK");
        closed.send("GET#PLAYLIST", callback);
        assertEquals("response:OK", next());
        assertEquals(0, RemoteClient.failureCount);
    }

    @Test
    public void probesThatDoNotCountLeaveTheCountAlone() throws Exception {
        RemoteClient.failureCount = 2;
        server.close();
        // The task is built directly so countFailures can be switched off. With no client set, it
        // falls back to the 3000 ms timeout.
        RemoteClient.CommandTask task = new RemoteClient.CommandTask("127.0.0.1", server.getLocalPort(), callback, "GET#PLAYER#IP");
        task.countFailures = false;
        task.execute();
        assertEquals("failure", next());
        // The failure still reaches the callback, but the count stays at 2.
        assertEquals(2, RemoteClient.failureCount);
    }

    @Test
    public void aPlayerThatDoesNotAnswerTimesOut() throws Exception {
        serveOnce(null);
        RemoteClient client = client();
        // 200 ms is well under the server's 2000 ms silence. The ResponseListener overload reports
        // the timeout through onError.
        client.timeout = 200;
        client.send("GET#PLAYER#STATUS", new RemoteClient.ResponseListener() {
            @Override
            public void onResponse(String response) {
                results.add("response:" + response);
            }

            @Override
            public void onError() {
                results.add("error");
            }
        });
        assertEquals("error", next());
        // A timeout is counted just like a failed connect.
        assertEquals(1, RemoteClient.failureCount);
    }

    @Test
    public void connectAsksTheGivenAddressForItsStatus() throws Exception {
        serveOnce("0\nsecret\n0");
        // The client's own host is never contacted, because connect() uses the ip and port it is
        // given.
        new RemoteClient("192.0.2.1").connect("127.0.0.1", server.getLocalPort(), callback);
        assertEquals("response:0\nsecret\n0", next());
        // The command goes out with no terminator, since shutting down the output marks its end.
        assertEquals("GET#PLAYER#STATUS", received.take());
    }
}
