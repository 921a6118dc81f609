package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The updater API of the stand-in server (not the real update service). GET
 * /updater/v1/updates.json?package_name=..&os=android&related=1 answers from stubs/data/updater:
 * apps.json describes each app, and files/ holds its APKs (named package-versionCode.apk, the
 * highest version wins) and its icon (package.png); versions, sizes and SHA-1 checksums come from
 * those files. Icons are served over HTTP, APKs over HTTPS from a second listener whose
 * self-signed certificate (for 127.0.0.1) is made once per JVM with keytool; {@link #trustByDefault}
 * makes this JVM's default trust managers trust it.
 */
public final class UpdaterApi {
    public static final String PATH = "/updater/v1/updates.json";
    private static final String FILES = "/updater/files/";
    private static final Pattern APK = Pattern.compile("(.+)-(\\d+)\\.apk");
    private static final String STORE_PASSWORD = "updater";
    private static File keyStore;

    /** While set, APK bytes are sent in 1 KB pieces this many milliseconds apart (a slow network). */
    public volatile int chunkDelayMillis;
    /** While set, each APK is sent with its last byte changed (a download damaged on the way). */
    public volatile boolean corruptApks;

    private StubServer server;
    private HttpsServer https;

    void register(StubServer server) throws IOException {
        this.server = server;
        HttpHandler files = new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange);
            }
        };
        server.handle(PATH, new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                try {
                    updates(exchange);
                } catch (Exception e) {
                    StubServer.sendJson(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
                }
            }
        });
        server.handle(FILES, files);
        try {
            // The JVM's first provider (under Robolectric, Conscrypt); its own trust managers, so
            // that the JVM's default ones are first made by the client, after trustByDefault.
            SSLContext ssl = SSLContext.getInstance("TLS");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(loadKeyStore(), STORE_PASSWORD.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(loadKeyStore());
            ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (Exception e) {
            throw new IOException("HTTPS listener for the updater", e);
        }
        https.createContext(FILES, files);
        https.start();
    }

    /** https://127.0.0.1:port of the APK listener. */
    public String httpsUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
    }

    /**
     * Points javax.net.ssl.trustStore at the certificate of the APK listener, and drops the default
     * trust manager that Conscrypt (which Robolectric installs) keeps from its first TLS context, so
     * that the next one is made from that trust store even if an earlier test already used TLS.
     */
    public static void trustByDefault() throws IOException {
        System.setProperty("javax.net.ssl.trustStore", keyStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            Field cached = Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ClassNotFoundException e) {
            // No Conscrypt: the JDK's trust managers read the trust store afresh.
        } catch (ReflectiveOperationException e) {
            throw new IOException("resetting Conscrypt's default trust manager", e);
        }
    }

    private static synchronized File keyStore() throws IOException {
        if (keyStore == null) {
            File dir = Files.createTempDirectory("updater-tls").toFile();
            File file = new File(dir, "updater.p12");
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "updater", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", STORE_PASSWORD,
                    "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
            try {
                if (p.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            file.deleteOnExit();
            dir.deleteOnExit();
            keyStore = file;
        }
        return keyStore;
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStore());
        try {
            store.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        return store;
    }

    private void updates(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = StubServer.params(exchange.getRequestURI().getRawQuery());
        JSONObject apps = new JSONObject(StubServer.readData("updater/apps.json"));
        String pkg = query.get("package_name");
        if (!PATH.equals(exchange.getRequestURI().getPath()) || !"android".equals(query.get("os"))
                || pkg == null || !apps.has(pkg)) {
            StubServer.sendJson(exchange, 404, "{\"error\":\"unknown application\"}");
            return;
        }
        JSONObject answer = new JSONObject().put("main", entry(apps, pkg));
        if ("1".equals(query.get("related"))) {
            JSONArray related = new JSONArray();
            JSONArray names = apps.getJSONObject(pkg).optJSONArray("related");
            for (int i = 0; names != null && i < names.length(); i++) related.put(entry(apps, names.getString(i)));
            answer.put("related", related);
        }
        StubServer.sendJson(exchange, 200, answer.toString());
    }

    /** One app's entry: its data from apps.json plus version, size and SHA-1 of its newest APK. */
    private JSONObject entry(JSONObject apps, String pkg) throws IOException, JSONException {
        JSONObject app = apps.getJSONObject(pkg);
        JSONObject entry = new JSONObject().put("package_name", pkg);
        for (String key : new String[] {"application_name", "description", "is_whitelisted", "is_mandatory",
                "min_sdk_version", "baseline_version"}) {
            if (app.has(key)) entry.put(key, app.get(key));
        }
        File newest = null;
        int version = -1;
        File[] files = new File(StubServer.dataDir, "updater/files").listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher m = APK.matcher(file.getName());
            if (m.matches() && m.group(1).equals(pkg) && Integer.parseInt(m.group(2)) > version) {
                version = Integer.parseInt(m.group(2));
                newest = file;
            }
        }
        if (newest != null) {
            byte[] apk = Files.readAllBytes(newest.toPath());
            entry.put("version_code", version).put("filesize", apk.length).put("checksum", sha1(apk))
                    .put("url", httpsUrl() + FILES + newest.getName());
        }
        if (new File(StubServer.dataDir, "updater/files/" + pkg + ".png").isFile()) {
            entry.put("img_url", server.url() + FILES + pkg + ".png");
        }
        return entry;
    }

    private void sendFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES.length());
        File file = new File(StubServer.dataDir, "updater/files/" + name);
        boolean apk = name.endsWith(".apk");
        // APKs only over HTTPS, as the download code expects.
        if (name.contains("/") || !file.isFile() || (apk && !(exchange instanceof com.sun.net.httpserver.HttpsExchange))) {
            StubServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (apk && corruptApks) body[body.length - 1] ^= 0x5a;
        exchange.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive" : "image/png");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int off = 0; off < body.length; off += 1024) {
                out.write(body, off, Math.min(1024, body.length - off));
                out.flush();
                if (apk && chunkDelayMillis > 0) Thread.sleep(chunkDelayMillis);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // The client went away (a cancelled download).
        } finally {
            exchange.close();
        }
    }

    static String sha1(byte[] data) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
