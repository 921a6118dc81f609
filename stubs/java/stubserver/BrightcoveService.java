/*
 * Issues client-credentials tokens, then serves folder pages and single videos from
 * data/brightcove/<account> to any bearer it has issued.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video platform's OAuth and catalogue APIs of the stand-in server: /v3/access_token issues and
 * remembers client-credentials tokens; for an issued bearer, /v1/accounts/<account>/folders/<folder>/videos
 * pages (limit, offset) through data/brightcove/<account>/folders/<folder>.json and
 * /v1/accounts/<account>/videos/<id> finds one video in data/brightcove/<account>/videos.json.
 */
public final class BrightcoveService {
    /** Every token issued, in order. */
    public final List<String> tokens = new CopyOnWriteArrayList<String>();

    void register(final StubServer server) {
        // Any POST with grant_type=client_credentials gets a token whatever its client id and
        // secret, and issuedBearer keeps accepting that token after the advertised 300 seconds;
        // Brightcove's OAuth service checks the credentials, and its tokens expire.
        server.handle("/v3/access_token", HeadlinesService.tokenIssuer(tokens, ",\"expires_in\":300"));
        server.handle("/v1/accounts/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                if (!HeadlinesService.issuedBearer(exchange, tokens)) {
                    StubServer.sendJson(exchange, 401, "[{\"error_code\":\"UNAUTHORIZED\"}]");
                    return;
                }
                // account, "folders", folder, "videos"  or  account, "videos", id
                String[] parts = exchange.getRequestURI().getPath().substring("/v1/accounts/".length()).split("/");
                String folderFile = parts.length == 4 && "folders".equals(parts[1]) && "videos".equals(parts[3])
                        ? "brightcove/" + parts[0] + "/folders/" + parts[2] + ".json" : null;
                String videosFile = parts.length == 3 && "videos".equals(parts[1])
                        ? "brightcove/" + parts[0] + "/videos.json" : null;
                if (folderFile != null && new File(StubServer.dataDir, folderFile).isFile()) {
                    Map<String, String> query = StubServer.params(exchange.getRequestURI().getRawQuery());
                    int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 20;
                    int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
                    StubServer.sendJson(exchange, 200, HeadlinesService.slice(server, folderFile, offset, limit).toString());
                    return;
                }
                if (videosFile != null && new File(StubServer.dataDir, videosFile).isFile()) {
                    JsonArray videos = JsonParser.parseString(StubServer.readData(videosFile).replace("{server}", server.url())).getAsJsonArray();
                    for (JsonElement video : videos) {
                        if (parts[2].equals(video.getAsJsonObject().get("id").getAsString())) {
                            StubServer.sendJson(exchange, 200, video.toString());
                            return;
                        }
                    }
                }
                StubServer.sendJson(exchange, 404, "[{\"error_code\":\"RESOURCE_NOT_FOUND\"}]");
            }
        });
    }
}
