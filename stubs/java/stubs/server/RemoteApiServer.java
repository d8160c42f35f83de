// Stand-in for the app's remote HTTP API: banners (stubs/data/banners.txt, with generated PNGs), demo
// songs from the player's catalogue, login (stubs/data/accounts.txt) and push token updates.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class RemoteApiServer {
    static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");

    final String bind;
    final PlayerServer songs;
    final HttpServer http;
    final List<String> received = new ArrayList<>();
    final List<String> banners;
    final Map<String, String[]> accounts = new HashMap<>();

    public RemoteApiServer(String bindAddress, PlayerServer songs) throws IOException {
        bind = bindAddress;
        this.songs = songs;
        banners = PlayerServer.lines("banners.txt");
        for (String l : PlayerServer.lines("accounts.txt")) accounts.put(l.split("\\|")[0], l.split("\\|", -1));
        http = HttpServer.create(new InetSocketAddress(bindAddress, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(PlayerServer.DAEMONS);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // "METHOD path name=value ..." per request
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Map<String, String> form = form(x);
        StringBuilder b = new StringBuilder(x.getRequestMethod() + " " + path);
        form.forEach((k, v) -> b.append(' ').append(k).append('=').append(v));
        synchronized (received) {
            received.add(b.toString());
        }
        b.setLength(0);
        Matcher image = Pattern.compile("/images/([1-9]\\d{0,3})\\.png").matcher(path);
        if (path.equals("/api/karaoke/v1/remote/banner")) {
            for (int i = 0; i < banners.size(); i++) {
                String[] f = banners.get(i).split("\\|");
                b.append(i > 0 ? "\n" : "").append(f[0]).append("|http://").append(bind).append(':').append(port())
                        .append("/images/").append(i + 1).append(".png|").append(f[1]);
            }
        } else if (path.equals("/api/karaoke/v1/remote/demo")) {
            for (String[] s : songs.songs)
                if (s[7].equals("1"))
                    b.append(b.length() > 0 ? "\n" : "").append(String.join("|", s[2], s[1], songs.songUrl(s[0]), s[6]));
        } else if (path.equals("/api/karaoke/v1/login")) {
            String[] a = accounts.get(form.get("auth_code"));
            if (a == null) b.append("ERR|Invalid auth code");
            else {
                b.append("OK|Welcome ").append(a[2]);
                if (!a[1].isEmpty()) b.append('|').append(a[1]).append('|').append(UUID.randomUUID());
            }
        } else if (path.equals("/api/karaoke/v1/fcm_update")) {
            b.append("OK");
        } else if (image.matches() && Integer.parseInt(image.group(1)) - 1 < banners.size()) {
            // a 320x120 block of one colour per banner
            BufferedImage img = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(image.group(1)) * 0x3f6a91 & 0xffffff;
            for (int i = 0; i < 320 * 120; i++) img.setRGB(i % 320, i / 320, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            PlayerServer.send(x, 200, "image/png", out.toByteArray());
            return;
        } else {
            PlayerServer.send(x, 404, "text/plain", new byte[0]);
            return;
        }
        PlayerServer.send(x, 200, "text/plain; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    // the text fields of a multipart/form-data body
    static Map<String, String> form(HttpExchange x) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String type = x.getRequestHeaders().getFirst("Content-Type");
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type == null || !type.contains("boundary=")) return form;
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(part);
            if (i > 0 && m.find() && m.start() < i) form.put(m.group(1), part.substring(i + 4, part.length() - 2));
        }
        return form;
    }

    // args: bind address [player token]; starts the player too, as the demo song links point at it
    public static void main(String[] args) throws Exception {
        PlayerServer player = new PlayerServer(args[0], args.length > 1 ? args[1] : null);
        player.start();
        RemoteApiServer api = new RemoteApiServer(args[0], player);
        api.start();
        System.out.println("Player on " + args[0] + ":1234, songs at " + player.songUrl("<kode>")
                + "\nRemote API at http://" + args[0] + ":" + api.port() + "/api/karaoke/v1/");
        Thread.currentThread().join();
    }
}
