// Stand-in for the karaoke player on the local network: its command port 1234 and the HTTP server
// of its songs (raw PCM, AES/CTR encrypted), with the catalogue read from stubs/data/songs.txt.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PlayerServer {
    public static final byte[] CONTENT_KEY = "stub-content-key".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] CONTENT_IV = "stub-content-iv!".getBytes(StandardCharsets.US_ASCII);
    static final ExecutorService DAEMONS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    final String bind, token;
    final Map<String, String> langs = new LinkedHashMap<>();
    // kode, title, artist, language tag, new, top-40 rank, vocal channel, demo
    final List<String[]> songs = new ArrayList<>();
    final List<String[]> playlist = new ArrayList<>();
    final List<String> received = new ArrayList<>();
    String current = "-";
    int mode, volume = 50, speed, pitch, playing;
    boolean tokenOk;
    ServerSocket socket;
    Thread acceptor;
    HttpServer http;

    public PlayerServer(String bindAddress, String token) throws IOException {
        bind = bindAddress;
        this.token = token;
        tokenOk = token == null;
        for (String line : lines("songs.txt")) {
            String[] f = line.split("\\|");
            if (f.length == 2) langs.put(f[0], f[1]);
            else songs.add(f);
        }
    }

    // Data lines of stubs/data/<name> (directory overridable by -Dstubs.data), without comments.
    static List<String> lines(String name) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(Paths.get(System.getProperty("stubs.data", "stubs/data"), name)))
            if (!l.isBlank() && !l.startsWith("#")) out.add(l);
        return out;
    }

    public void start() throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(bind, 1234));
        http = HttpServer.create(new InetSocketAddress(bind, 0), 0);
        http.createContext("/songs/", this::serveSong);
        http.setExecutor(DAEMONS);
        http.start();
        acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket s = socket.accept();
                    DAEMONS.execute(() -> handle(s));
                }
            } catch (IOException closed) {
                // stop() closed the socket
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    // Returns once port 1234 is free again: a socket closed during accept() only closes when
    // accept() returns.
    public void stop() {
        try {
            socket.close();
            acceptor.join();
        } catch (IOException | InterruptedException ignored) {
        }
        http.stop(0);
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public String songUrl(String kode) {
        return "http://" + bind + ":" + http.getAddress().getPort() + "/songs/" + kode + ".mp4";
    }

    void handle(Socket s) {
        try (s) {
            s.setSoTimeout(5000);
            String cmd = new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            s.getOutputStream().write(answer(cmd).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    synchronized String answer(String cmd) {
        received.add(cmd);
        String[] p = (cmd + "#####").split("#", -1);
        int n = p[3].matches("\\d+") ? Integer.parseInt(p[3]) : -1;
        if (!tokenOk && !cmd.startsWith("POST#TOKEN#") && !cmd.equals("GET#PLAYER#IP")) return "ERR|Token required";
        switch (p[0] + "#" + p[1]) {
            case "POST#TOKEN":
                if (token != null && !token.equals(p[2])) return "ERR|Wrong token";
                tokenOk = true;
                return "OK";
            case "GET#PLAYER":
                if (p[2].equals("IP")) return bind + "|Karaoke Player";
                if (!p[2].equals("STATUS")) break;
                return mode + "\n" + volume + "\n" + current + "\n" + (token == null ? "-" : token) + "\n" + playing;
            case "GET#SEARCH":
                if (p[2].equals("BAHASA")) {
                    StringBuilder b = new StringBuilder();
                    langs.forEach((tag, label) -> b.append(b.length() > 0 ? "\n" : "").append(tag).append('|').append(label));
                    return b.toString();
                }
                if (p[2].equals("ARTIST") || p[2].equals("TITLE"))
                    return search(p[2].equals("TITLE") ? 1 : 2, p[3], p[4].toLowerCase(Locale.ROOT), p[5].matches("\\d+") ? Integer.parseInt(p[5]) : 0);
                break;
            case "GET#PLAYLIST":
                return rows(playlist);
            case "POST#PLAYLIST":
                if (p[2].equals("ADD")) {
                    String[] s = song(p[3]);
                    if (s == null) return "ERR|Unknown song";
                    playlist.add(s);
                    return "OK";
                }
                if (!Arrays.asList("PLAY", "DEL", "UP", "DOWN").contains(p[2])) break;
                if (n < 0 || n >= playlist.size()) return "ERR|No such index";
                String[] s = playlist.remove(n);
                if (p[2].equals("PLAY")) play(s);
                else if (p[2].equals("UP")) playlist.add(Math.max(n - 1, 0), s);
                else if (p[2].equals("DOWN")) playlist.add(Math.min(n + 1, playlist.size()), s);
                return "OK";
            case "POST#PLAYER":
                switch (p[2]) {
                    case "PLAY":
                        if (!p[3].isEmpty()) {
                            if (song(p[3]) == null) return "ERR|Unknown song";
                            play(song(p[3]));
                        } else if (playing == 1) playing = 0;
                        else if (!current.equals("-")) playing = 1;
                        else next();
                        return "OK";
                    case "STOP":
                        playing = 0;
                        current = "-";
                        return "OK";
                    case "REPLAY":
                        playing = current.equals("-") ? 0 : 1;
                        return "OK";
                    case "NEXT":
                        next();
                        return "OK";
                    case "KARAOKE":
                        mode = n == 1 ? 1 : 0;
                        return "OK";
                    case "VOLUME_UP": return "OK|" + (volume = Math.min(100, volume + 5));
                    case "VOLUME_DOWN": return "OK|" + (volume = Math.max(0, volume - 5));
                    case "SPEED_UP": return "OK|" + (speed = Math.min(5, speed + 1));
                    case "SPEED_DOWN": return "OK|" + (speed = Math.max(-5, speed - 1));
                    case "PITCH_UP": return "OK|" + (pitch = Math.min(6, pitch + 1));
                    case "PITCH_DOWN": return "OK|" + (pitch = Math.max(-6, pitch - 1));
                }
        }
        return "ERR|Unknown command";
    }

    void play(String[] s) {
        current = s[0];
        playing = 1;
    }

    void next() {
        if (playlist.isEmpty()) {
            current = "-";
            playing = 0;
        } else play(playlist.remove(0));
    }

    String[] song(String kode) {
        for (String[] s : songs) if (s[0].equals(kode)) return s;
        return null;
    }

    // filter NEW, TOP40 (by rank), ALL or a language tag; 40 rows from offset
    String search(int field, String filter, String text, int offset) {
        List<String[]> hits = new ArrayList<>();
        for (String[] s : songs)
            if ((filter.equals("ALL") || filter.equals("NEW") && s[4].equals("1") || filter.equals("TOP40") && !s[5].equals("0")
                    || filter.equals(s[3])) && s[field].toLowerCase(Locale.ROOT).contains(text)) hits.add(s);
        if (filter.equals("TOP40")) hits.sort(Comparator.comparingInt(s -> Integer.parseInt(s[5])));
        return rows(hits.subList(Math.min(offset, hits.size()), Math.min(offset + 40, hits.size())));
    }

    String rows(List<String[]> list) {
        StringBuilder b = new StringBuilder();
        for (String[] s : list)
            b.append(b.length() > 0 ? "\n" : "").append(String.join("|", s[0], s[1], s[2], songUrl(s[0]), s[6]));
        return b.toString();
    }

    // GET or POST /songs/<kode>.bef|.mp4: 0.5 s of 16-bit stereo PCM at 44.1 kHz, an 880 Hz tone on
    // the vocal channel and 220 Hz on the other, encrypted whole.
    void serveSong(HttpExchange x) throws IOException {
        Matcher k = Pattern.compile("/songs/(.+)\\.(bef|mp4)").matcher(x.getRequestURI().getPath());
        String[] s = k.matches() ? song(k.group(1)) : null;
        if (s == null) {
            send(x, 404, "text/plain", new byte[0]);
            return;
        }
        ByteBuffer pcm = ByteBuffer.allocate(22050 * 4).order(ByteOrder.LITTLE_ENDIAN);
        int vocal = Integer.parseInt(s[6]);
        for (int i = 0; i < 22050; i++)
            for (int ch = 0; ch < 2; ch++)
                pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * (ch == vocal ? 880 : 220) * i / 44100.0)));
        byte[] data;
        try {
            Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONTENT_KEY, "AES"), new IvParameterSpec(CONTENT_IV));
            data = c.doFinal(pcm.array());
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(x, 200, "application/octet-stream", data);
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getRequestBody().readAllBytes();
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    public static void main(String[] args) throws Exception {
        PlayerServer player = new PlayerServer(args[0], args.length > 1 ? args[1] : null);
        player.start();
        System.out.println("Player on " + args[0] + ":1234, songs at " + player.songUrl("<kode>"));
        Thread.currentThread().join();
    }
}
