package app.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the karaoke player's command port. Each command gets its own TCP connection: the
 * command is written in UTF-8, the output is shut down, and the whole reply is read until the
 * player closes the connection. The exchange runs off the UI thread and the callback is called
 * there too.
 */
public class RemoteClient {

    /**
     * Consecutive failures of counted commands; a success sets it back to 0. Screens offer a new
     * connection when it reaches 3.
     */
    public static volatile int failureCount = 0;

    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "RemoteClient");
        thread.setDaemon(true);
        return thread;
    });

    public String host;
    public int port = 1234;
    /** Connect and read timeout in milliseconds. */
    public int timeout = 3000;

    public interface Callback {
        void onResponse(String response);

        void onFailure();
    }

    public interface ResponseListener {
        void onResponse(String response);

        void onError();
    }

    public RemoteClient(String host) {
        this.host = host;
    }

    public void send(String command) {
        send(command, (Callback) null);
    }

    public void send(String command, Callback callback) {
        CommandTask task = new CommandTask(host, port, callback, command);
        task.client = this;
        task.execute();
    }

    public void send(String command, ResponseListener listener) {
        send(command, new Callback() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }

            @Override
            public void onFailure() {
                listener.onError();
            }
        });
    }

    /** Asks the player at ip:port for its status. */
    public void connect(String ip, int port, Callback callback) {
        CommandTask task = new CommandTask(ip, port, callback, "GET#PLAYER#STATUS");
        task.client = this;
        task.execute();
    }

    public static class CommandTask {
        public final String host;
        public final int port;
        public final Callback callback;
        public final String command;
        /** Gives the timeout; null keeps the default. */
        public RemoteClient client;
        public boolean countFailures = true;

        public CommandTask(String host, int port, Callback callback, String command) {
            this.host = host;
            this.port = port;
            this.callback = callback;
            this.command = command;
        }

        public void execute(String... unused) {
            executor.execute(this::run);
        }

        public void run() {
            String response;
            try {
                response = exchange(client != null ? client.timeout : 3000);
            } catch (IOException e) {
                if (countFailures) {
                    failureCount++;
                }
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            }
            if (countFailures) {
                failureCount = 0;
            }
            if (callback != null) {
                callback.onResponse(response);
            }
        }

        public String exchange(int timeout) throws IOException {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), timeout);
                socket.setSoTimeout(timeout);
                socket.getOutputStream().write(command.getBytes(StandardCharsets.UTF_8));
                socket.shutdownOutput();
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, read);
                }
                return reply.toString("UTF-8");
            }
        }
    }
}
