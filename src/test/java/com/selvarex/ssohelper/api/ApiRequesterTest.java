package com.selvarex.ssohelper.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selvarex.ssohelper.callback.ProfileListener;
import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.model2.ClientCredentials;
import com.selvarex.ssohelper.network.service.HttpRequestIntentService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    private List<String> fetchProfile(String token) {
        final List<String> calls = new ArrayList<>();
        ProfileListener listener = (ProfileListener) Proxy.newProxyInstance(ProfileListener.class.getClassLoader(),
                new Class<?>[]{ProfileListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        new ApiRequester(RuntimeEnvironment.getApplication(), new ClientCredentials("YOUR_SSO_CLIENT_ID", "YOUR_SSO_CLIENT_SECRET"), false)
                .fetchProfile(token, listener);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        HttpRequestIntentService service = Robolectric.buildService(HttpRequestIntentService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void fetchProfileReportsTheServersRefusalAndTransportFailures() throws Exception {
        // The app's own start has started the updater; only this test's requests are run.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        StubServer server = StubServer.start();
        try {
            EndpointUrls.testApiHost = server.url();
            // A token the server did not issue: the gateway's "fault" answer.
            assertEquals(Arrays.asList("onCancelled"), fetchProfile("not-issued"));
        } finally {
            server.stop();
        }
        // Nothing listens there any more, while the device still reports a network.
        assertEquals(Arrays.asList("onError"), fetchProfile("not-issued"));
    }
}
