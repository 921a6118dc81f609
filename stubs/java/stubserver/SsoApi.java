package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The single-sign-on service of the stand-in server (not the real one): the accounts site's small web pages
 * (sign in, social sign in, registration, forgot password, profile edit), the code-for-token exchange and the
 * signed-in user's profile. Users and clients come from stubs/data/sso; codes, tokens and sessions are issued
 * here. Pages navigate as the real site is expected to: to /done?code=... after sign in or registration, to
 * /login?src=forgot_password after a reset, to /done after a profile edit.
 */
public final class SsoApi {
    private final Gson gson = new Gson();
    /** username to profile fields (with the password). */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();
    private Map<String, String> clients;
    /** Issued authorization codes: code to {client id, username}; each is used once. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

    void register(StubServer server) throws IOException {
        List<Map<String, String>> list = gson.fromJson(StubServer.readData("sso/users.json"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        for (Map<String, String> user : list) users.put(user.get("username"), user);
        clients = gson.fromJson(StubServer.readData("sso/clients.json"), new TypeToken<Map<String, String>>() { }.getType());

        HttpHandler signIn = new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
                String clientId = q.get("client_id");
                if ("forgot_password".equals(q.get("src"))) {
                    page(exchange, 200, "Password reset", "<p>Check your mail, then sign in again from the app.</p>");
                } else if (!clients.containsKey(clientId)) {
                    page(exchange, 400, "Unknown client", "");
                } else if (exchange.getRequestURI().getPath().endsWith("/login") && q.containsKey("username")) {
                    Map<String, String> user = users.get(q.get("username"));
                    if (user != null && user.get("password").equals(q.get("password"))) {
                        redirect(exchange, "/done?code=" + issueCode(clientId, user.get("username")));
                    } else {
                        page(exchange, 200, "Sign in", "<p>Wrong username or password.</p>" + signInForm(exchange, clientId));
                    }
                } else {
                    page(exchange, 200, "Sign in", signInForm(exchange, clientId));
                }
            }
        };
        server.handle("/authorize", signIn);
        server.handle("/login", signIn);

        server.handle("/register", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
                String clientId = q.get("client_id");
                String username = q.get("username");
                if (!clients.containsKey(clientId)) {
                    page(exchange, 400, "Unknown client", "");
                } else if (exchange.getRequestURI().getPath().equals("/register/new") && username != null
                        && !username.isEmpty() && !users.containsKey(username)) {
                    Map<String, String> user = new LinkedHashMap<String, String>();
                    user.put("user_id", String.valueOf(1001 + users.size()));
                    for (String key : new String[]{"username", "password", "first_name", "last_name", "email", "mobile_number"}) {
                        user.put(key, q.containsKey(key) ? q.get(key) : "");
                    }
                    user.put("photo_url", "");
                    String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new java.util.Date());
                    user.put("created_at", now);
                    user.put("updated_at", now);
                    users.put(username, user);
                    redirect(exchange, "/done?code=" + issueCode(clientId, username));
                } else {
                    page(exchange, 200, "Create an account", (username != null ? "<p>That username is taken.</p>" : "")
                            + "<form action=\"/register/new\"><input type=\"hidden\" name=\"client_id\" value=\"" + clientId + "\">"
                            + "<input name=\"username\"><input name=\"password\" type=\"password\"><input name=\"first_name\">"
                            + "<input name=\"last_name\"><input name=\"email\"><button>Create</button></form>"
                            + "<a href=\"/register?abandoned=1&client_id=" + clientId + "\">Cancel</a>");
                }
            }
        });

        server.handle("/password", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
                if (exchange.getRequestURI().getPath().equals("/password/reset") && users.containsKey(q.get("username"))) {
                    redirect(exchange, "/login?src=forgot_password");
                } else {
                    page(exchange, 200, "Forgot password", (q.containsKey("username") ? "<p>No such account.</p>" : "")
                            + "<form action=\"/password/reset\"><input name=\"username\"><button>Reset</button></form>"
                            + "<a href=\"/password?abandoned=1\">Cancel</a>");
                }
            }
        });

        server.handle("/profile", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
                String session = q.get("s");
                Map<String, String> user = session == null || !sessions.containsKey(session) ? null : users.get(sessions.get(session));
                if (user == null) {
                    page(exchange, 401, "Not signed in", "");
                } else if (exchange.getRequestURI().getPath().equals("/profile/save")) {
                    if (q.containsKey("first_name")) user.put("first_name", q.get("first_name"));
                    if (q.containsKey("last_name")) user.put("last_name", q.get("last_name"));
                    redirect(exchange, "/done");
                } else {
                    page(exchange, 200, "Edit profile", "<form action=\"/profile/save\"><input type=\"hidden\" name=\"s\" value=\"" + session + "\">"
                            + "<input name=\"first_name\" value=\"" + user.get("first_name") + "\">"
                            + "<input name=\"last_name\" value=\"" + user.get("last_name") + "\">"
                            + "<input type=\"file\" name=\"photo\" accept=\"image/*\"><button>Save</button></form>");
                }
            }
        });

        server.handle("/done", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                page(exchange, 200, "Done", "");
            }
        });

        server.handle("/accesstoken", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
                String clientId = q.get("client_id");
                String[] issued = q.get("code") == null ? null : codes.remove(q.get("code"));
                if (clientId == null || !clients.containsKey(clientId) || !clients.get(clientId).equals(q.get("client_secret"))) {
                    StubServer.sendJson(exchange, 401, "{\"ErrorCode\":\"invalid_client\",\"Error\":\"ClientId is Invalid\"}");
                } else if (issued == null || !issued[0].equals(clientId)) {
                    StubServer.sendJson(exchange, 400, "{\"ErrorCode\":\"invalid_request\",\"Error\":\"Invalid Authorization Code\"}");
                } else {
                    Map<String, String> tokens = new LinkedHashMap<String, String>();
                    tokens.put("s", UUID.randomUUID().toString());
                    tokens.put("access_token", UUID.randomUUID().toString());
                    tokens.put("refresh_token", UUID.randomUUID().toString());
                    sessions.put(tokens.get("s"), issued[1]);
                    accessTokens.put(tokens.get("access_token"), issued[1]);
                    StubServer.sendJson(exchange, 200, gson.toJson(tokens));
                }
            }
        });

        HttpHandler profile = new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String username = auth == null || !auth.startsWith("Bearer ") ? null : accessTokens.get(auth.substring(7));
                if (username == null) {
                    StubServer.sendJson(exchange, 401, "{\"fault\":{\"faultstring\":\"Invalid Access Token\","
                            + "\"detail\":{\"errorcode\":\"keymanagement.service.invalid_access_token\"}}}");
                } else {
                    Map<String, String> body = new LinkedHashMap<String, String>(users.get(username));
                    body.remove("password");
                    StubServer.sendJson(exchange, 200, gson.toJson(body));
                }
            }
        };
        server.handle("/portal/v1/users/me/profile", profile);
        server.handle("/portal-staging/v1/users/me/profile", profile);
    }

    private String issueCode(String clientId, String username) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, new String[]{clientId, username});
        return code;
    }

    private static String origin(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String signInForm(HttpExchange exchange, String clientId) {
        return "<form action=\"/authorize/login\"><input type=\"hidden\" name=\"client_id\" value=\"" + clientId + "\">"
                + "<input name=\"username\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>"
                + "<a href=\"" + origin(exchange) + "/register?client_id=" + clientId + "&src=native\">Create an account</a> "
                + "<a href=\"" + origin(exchange) + "/password\">Forgot password?</a>";
    }

    private static void redirect(HttpExchange exchange, String path) throws IOException {
        exchange.getResponseHeaders().set("Location", origin(exchange) + path);
        StubServer.send(exchange, 302, "text/html", new byte[0]);
    }

    private static void page(HttpExchange exchange, int status, String title, String body) throws IOException {
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        StubServer.send(exchange, status, "text/html; charset=utf-8", html.getBytes("UTF-8"));
    }
}
