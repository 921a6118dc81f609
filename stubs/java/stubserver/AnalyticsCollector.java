/*
 * Keeps every POSTed analytics body in arrival order and answers success without checking its
 * content.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The analytics collector of the stand-in server: keeps each posted payload and answers success. */
public final class AnalyticsCollector {
    public final List<String> payloads = new CopyOnWriteArrayList<String>();

    void register(StubServer server) {
        server.handle("/analytics/submit", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    StubServer.sendJson(exchange, 405, "{\"status\":\"error\"}");
                    return;
                }
                payloads.add(StubServer.body(exchange));
                StubServer.sendJson(exchange, 200, "{\"status\":\"success\"}");
            }
        });
    }
}
