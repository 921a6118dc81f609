/*
 * Answers any non-empty BCOV-Policy key and looks for the video id in every account folder under
 * data/brightcove, so the account in the path plays no part; Brightcove's Playback API checks the
 * policy key and looks only in the named account.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

/**
 * The video player's playback API of the stand-in server: for a request that carries a policy key,
 * /playback/v1/accounts/<account>/videos/<id> finds the video among the catalogue's data files
 * (data/brightcove/<any account>/videos.json and folders/*.json) and answers its id, name and
 * source address.
 */
public final class BrightcovePlayback {
    void register(final StubServer server) {
        server.handle("/playback/v1/accounts/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                String policy = exchange.getRequestHeaders().getFirst("BCOV-Policy");
                if (policy == null || policy.isEmpty()) {
                    StubServer.sendJson(exchange, 401, "[{\"error_code\":\"INVALID_POLICY_KEY\"}]");
                    return;
                }
                String path = exchange.getRequestURI().getPath();
                String id = path.substring(path.lastIndexOf('/') + 1);
                JsonObject video = find(server, new File(StubServer.dataDir, "brightcove"), id);
                if (video == null) {
                    StubServer.sendJson(exchange, 404, "[{\"error_code\":\"VIDEO_NOT_FOUND\"}]");
                    return;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                answer.add("name", video.get("name"));
                JsonObject source = new JsonObject();
                source.addProperty("src", server.url() + "/media/" + id + ".mp4");
                JsonArray sources = new JsonArray();
                sources.add(source);
                answer.add("sources", sources);
                StubServer.sendJson(exchange, 200, answer.toString());
            }
        });
    }

    private static JsonObject find(StubServer server, File dir, String id) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File file : files) {
            if (file.isDirectory()) {
                JsonObject found = find(server, file, id);
                if (found != null) return found;
            } else if (file.getName().endsWith(".json")) {
                String name = StubServer.dataDir.toPath().relativize(file.toPath()).toString();
                JsonArray videos = JsonParser.parseString(StubServer.readData(name).replace("{server}", server.url())).getAsJsonArray();
                for (JsonElement video : videos) {
                    if (id.equals(video.getAsJsonObject().get("id").getAsString())) {
                        return video.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
