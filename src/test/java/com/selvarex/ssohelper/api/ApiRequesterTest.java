/*
 * Checks which listener callback ApiRequester reaches for each kind of server answer, by running
 * each request on the test thread. The requester only starts an intent service; the helper builds
 * that service under Robolectric, calls its onHandleIntent directly and then drains the main
 * looper so that posted callbacks run. Listeners are dynamic proxies that record method names, so
 * each test compares the ordered list of callbacks. The hosts are static fields on EndpointUrls
 * and are pointed at a local server before the requests. The queue of started services must be
 * cleared first, so that getNextStartedService returns the request's own intent.
 */
package com.selvarex.ssohelper.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selvarex.ssohelper.callback.ProfileListener;
import com.selvarex.ssohelper.callback.TokenListener;
import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.model2.ClientCredentials;
import com.selvarex.ssohelper.network.service.HttpRequestIntentService;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {

    /** Makes one request with a listener that records its calls, and runs it as the service would. */
    @SuppressWarnings("unchecked")
    private <T> List<String> request(Class<T> listenerType, BiConsumer<ApiRequester, T> call) {
        // Filled by the proxy handler in call order and returned only after the looper has been
        // drained.
        final List<String> calls = new ArrayList<>();
        // The proxy implements every method of the listener interface: any call records its name
        // and returns null, so the recorded list shows exactly which callbacks fired.
        T listener = (T) Proxy.newProxyInstance(listenerType.getClassLoader(),
                new Class<?>[]{listenerType}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // The requester only queues the work as a service intent, so no callback has fired by the
        // time this returns.
        call.accept(new ApiRequester(RuntimeEnvironment.getApplication(), new ClientCredentials("YOUR_SSO_CLIENT_ID", "YOUR_SSO_CLIENT_SECRET"), false), listener);
        // Pops the oldest started intent, so an intent left in the queue from an earlier start
        // would be taken instead of this request's intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        HttpRequestIntentService service = Robolectric.buildService(HttpRequestIntentService.class, intent).create().get();
        // onHandleIntent is protected, so it is reached by reflection; running it here makes the
        // HTTP call finish before the next step.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
        // Callbacks posted to the main looper run only when it is idled; without this the list
        // would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    private List<String> fetchProfile(String token) {
        return request(ProfileListener.class, (requester, listener) -> requester.fetchProfile(token, listener));
    }

    @Test
    public void fetchProfileReportsTheServersRefusalAndTransportFailures() throws Exception {
        // The app's own start has started the updater; only this test's requests are run.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        StubServer server = StubServer.start();
        try {
            // The profile request in this configuration goes to testApiHost, so the stub server
            // answers it.
            EndpointUrls.testApiHost = server.url();
            // A token the server did not issue: the gateway's "fault" answer.
            assertEquals(Arrays.asList("onCancelled"), fetchProfile("not-issued"));
        } finally {
            // Stopped in finally so the port is released even if the assertion fails; the next
            // request then reaches a port with nothing listening.
            server.stop();
        }
        // Nothing listens there any more, while the device still reports a network.
        assertEquals(Arrays.asList("onError"), fetchProfile("not-issued"));
    }

    @Test
    public void errorBodiesThatAreEmptyOrNotJsonEndInOnStarted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // A one-element array lets the handler lambda read a body the test changes later; the
        // first pass uses an empty body.
        final String[] body = {""};
        final List<String> queries = new ArrayList<>();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            // Records each raw query in arrival order: index 0 is the first profile fetch and
            // index 1 the token request.
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] bytes = body[0].getBytes("UTF-8");
            // In HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length, so an empty body needs -1.
            exchange.sendResponseHeaders(502, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        gateway.start();
        try {
            String url = "http://127.0.0.1:" + gateway.getAddress().getPort();
            EndpointUrls.testApiHost = url;
            // The token request goes to stagingAccountsHost, so both hosts point at the same
            // gateway.
            EndpointUrls.stagingAccountsHost = url;
            assertEquals(Arrays.asList("onStarted"), fetchProfile("t"));
            // The code goes in the query string with its & and space encoded.
            assertEquals(Arrays.asList("onStarted"), request(TokenListener.class,
                    (requester, listener) -> requester.fetchAccessToken("a&b c", listener)));
            // For the code "a&b c", the & is sent as %26 so it is not read as a parameter
            // separator, and the space is sent as %20.
            assertTrue(queries.get(1), queries.get(1).contains("code=a%26b%20c"));
            // Second pass: a plain-text body that does not parse as JSON, still under status 502.
            body[0] = "Bad Gateway";
            assertEquals(Arrays.asList("onStarted"), fetchProfile("t"));
            assertEquals(Arrays.asList("onStarted"), request(TokenListener.class,
                    (requester, listener) -> requester.fetchAccessToken("c", listener)));
        } finally {
            gateway.stop(0);
        }
    }
}
