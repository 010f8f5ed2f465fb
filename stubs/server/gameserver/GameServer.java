// Stand-in for the game's server: a small HTTP server on 127.0.0.1 that answers /api/NAME from
// data/NAME.json ('/' in NAME becomes '_', $SERVER$ its own address), /page/NAME from data/NAME.html
// or data/NAME.png, and logs each request.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GameServer {

    private final HttpServer server;
    private final File dataDir;
    private final List<String> requests = new ArrayList<>();

    private GameServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start(int port, File dataDir) {
        try {
            return new GameServer(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the game server stand-in", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new TreeMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String line = exchange.getRequestMethod() + " " + path + " " + params;
            System.out.println(line);
            synchronized (requests) {
                requests.add(line);
            }
            if (path.startsWith("/api/")) {
                File file = file(path.substring(5), ".json");
                String body = file.isFile() ? Files.readString(file.toPath()) : "{\"code\":404}";
                // pictures in the answers point at this server
                body = body.replace("$SERVER$", "http://127.0.0.1:" + getPort());
                send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/") && path.endsWith(".png") && file(path.substring(6), "").isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file(path.substring(6), "").toPath()));
            } else if (path.startsWith("/page/") && file(path.substring(6), ".html").isFile()) {
                send(exchange, 200, "text/html; charset=utf-8",
                        Files.readAllBytes(file(path.substring(6), ".html").toPath()));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private File file(String name, String suffix) {
        return new File(dataDir, name.replace('/', '_').replace('\\', '_') + suffix);
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        GameServer server = start(port, dataDir);
        System.out.println("game server stand-in on http://127.0.0.1:" + server.getPort());
    }
}
