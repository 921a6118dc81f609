package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The headlines API of the stand-in server: a client-credentials token endpoint that issues and
 * remembers tokens, the feeds (/headlines/<feed>?more=N, a page of data/headlines/<feed>.json for
 * an issued bearer), and the article and poster images (data/images). "{server}" in the data
 * stands for this server's address.
 */
public final class HeadlinesService {
    public static final int PAGE_SIZE = 3;

    /** Every token issued, in order. */
    public final List<String> tokens = new CopyOnWriteArrayList<String>();

    void register(final StubServer server) {
        server.handle("/auth/v1/accesstoken", tokenIssuer(tokens, ""));
        server.handle("/headlines/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                if (!issuedBearer(exchange, tokens)) {
                    StubServer.sendJson(exchange, 401, "{\"error\":{}}");
                    return;
                }
                String feed = exchange.getRequestURI().getPath().substring("/headlines/".length());
                File file = new File(StubServer.dataDir, "headlines/" + feed + ".json");
                if (feed.contains("/") || !file.isFile()) {
                    StubServer.sendJson(exchange, 404, "{\"error\":{}}");
                    return;
                }
                String more = StubServer.params(exchange.getRequestURI().getRawQuery()).get("more");
                int page = more == null ? 0 : Integer.parseInt(more);
                JsonObject reply = new JsonObject();
                reply.add("data", slice(server, "headlines/" + feed + ".json", page * PAGE_SIZE, PAGE_SIZE));
                StubServer.sendJson(exchange, 200, reply.toString());
            }
        });
        server.handle("/images/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/images/".length());
                File file = new File(StubServer.dataDir, "images/" + name);
                if (name.contains("/") || !file.isFile()) {
                    StubServer.send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                StubServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            }
        });
    }

    /**
     * A client-credentials token endpoint: a form POST with grant_type=client_credentials gets a new
     * token, which is remembered in tokens; extra is more JSON members for the answer.
     */
    static HttpHandler tokenIssuer(final List<String> tokens, final String extra) {
        return new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = StubServer.params(StubServer.body(exchange));
                if (!"POST".equals(exchange.getRequestMethod())
                        || !"client_credentials".equals(form.get("grant_type"))) {
                    StubServer.sendJson(exchange, 400, "{\"error\":\"invalid_request\"}");
                    return;
                }
                // No client id or secret is checked before a token is issued, though an OAuth
                // client-credentials grant authenticates the client. Tokens are kept for good, so
                // none expires.
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                StubServer.sendJson(exchange, 200,
                        "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\"" + extra + "}");
            }
        };
    }

    /** True when the request carries "Authorization: Bearer <one of the tokens>". */
    static boolean issuedBearer(HttpExchange exchange, List<String> tokens) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7));
    }

    /** Items [offset, offset + limit) of a data file's array, with "{server}" filled in. */
    static JsonArray slice(StubServer server, String dataFile, int offset, int limit) throws IOException {
        JsonArray all = JsonParser.parseString(StubServer.readData(dataFile).replace("{server}", server.url())).getAsJsonArray();
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && i < offset + limit; i++) page.add(all.get(i));
        return page;
    }
}
