package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server for the outside services the app calls (not the real services): plain JDK HTTP on
 * 127.0.0.1 at a free port. It works from the small data files under stubs/data and its own state
 * (issued tokens, stored uploads). Each service registers its paths from its own class.
 */
public final class StubServer {
    /** Where the data files live, relative to the project root (the working directory of runs and tests). */
    public static File dataDir = new File("stubs/data");

    public final HttpServer http;
    public final AnalyticsCollector analytics = new AnalyticsCollector();
    public final SsoApi sso = new SsoApi();
    public final HeadlinesService headlines = new HeadlinesService();
    public final BrightcoveService brightcove = new BrightcoveService();
    public final BrightcovePlayback playback = new BrightcovePlayback();
    public final UpdaterApi updater = new UpdaterApi();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server on a free loopback port with every service registered. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    /** Starts the server on this loopback port (0: a free one), as when a stopped server comes back. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        server.analytics.register(server);
        server.sso.register(server);
        server.headlines.register(server);
        server.brightcove.register(server);
        server.playback.register(server);
        server.updater.register(server);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, with no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        updater.stop();
        http.stop(0);
    }

    public void handle(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    // Helpers shared by the services.

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), "UTF-8");
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) out.write(chunk, 0, n);
        return out.toString("UTF-8");
    }

    /** Decodes a query string or a form body into its parameters. */
    public static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes("UTF-8"));
    }
}
