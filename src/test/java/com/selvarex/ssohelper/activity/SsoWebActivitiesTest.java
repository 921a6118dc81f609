/*
 * Drives the sign-in, registration, forgotten-password and edit-profile web screens under
 * Robolectric, against a StubServer whose URL replaces the staging accounts host and the test API
 * host. Each test starts an activity with the extras a caller would pass and fetches the server's
 * pages over HTTP. It then hands the resulting redirect target to the WebView client's
 * shouldOverrideUrlLoading, as the page would. Any request the library started through
 * HttpRequestIntentService is run on the test thread, and the activity's result code and extras
 * are checked. The outcomes expected are 101, 104, 108, 109, 201, 301 and 401.
 */
package com.selvarex.ssohelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.support.v4.app.Fragment;

import com.selvarex.ssohelper.ViewIds;
import com.selvarex.ssohelper.callback.ProfileListener;
import com.selvarex.ssohelper.api.ApiRequester;
import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.constant.SocialNetwork;
import com.selvarex.ssohelper.model2.ClientCredentials;
import com.selvarex.ssohelper.model2.UserProfile;
import com.selvarex.ssohelper.network.service.HttpRequestIntentService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/** The four SSO web screens, started as a caller starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SsoWebActivitiesTest {
    /**
     * Passed in each sign-in and registration intent, and expected in the page URL as client_id.
     */
    static final String CLIENT_ID = "YOUR_SSO_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_SSO_CLIENT_SECRET";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The app's own start has started the updater; only this test's requests are run.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        server = StubServer.start();
        // Both hosts point at one server, so it serves the web pages and answers the API requests
        // alike.
        EndpointUrls.stagingAccountsHost = server.url();
        EndpointUrls.testApiHost = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the request the library handed to startService, as the service would, on this thread. */
    public static void runStartedRequest() {
        // Reads the next started service, so anything the library started earlier would break the
        // class check; this is why setUp clears the list.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HttpRequestIntentService.class.getName(), intent.getComponent().getClassName());
        HttpRequestIntentService service = Robolectric.buildService(HttpRequestIntentService.class, intent).create().get();
        // onHandleIntent is called by reflection with the same intent. Idling the main looper then
        // runs the callbacks it queued, so the activity or listener has its result before the test
        // checks.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A ProfileListener that records each call as "method" or "method:argument". */
    static ProfileListener recorder(final List<Object> calls) {
        // Records the method name, followed by the first argument when the call has any, so calls
        // holds the name at an even index and that argument right after it.
        return (ProfileListener) Proxy.newProxyInstance(ProfileListener.class.getClassLoader(),
                new Class<?>[]{ProfileListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (args != null) calls.add(args[0]);
                    return null;
                });
    }

    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302 yields its Location, the URL the web view would be
        // sent to. Statuses of 400 and above are read from the error stream, so a refusal page
        // still returns its body.
        connection.setInstanceFollowRedirects(false);
        if (connection.getResponseCode() == 302) return connection.getHeaderField("Location");
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) out.write(chunk, 0, n);
        return out.toString("UTF-8");
    }

    public static String link(String page, String text) {
        Matcher m = Pattern.compile("href=\"([^\"]+)\">" + text).matcher(page);
        // The page itself is the failure message, so a missing link shows what was served.
        assertTrue(page, m.find());
        return m.group(1);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; idling then runs the work
        // that was queued, such as the first page load.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private WebView webView(Activity activity) {
        // All four screens are looked up by this one WebView id.
        return (WebView) activity.findViewById(ViewIds.sso_fragment_web_webview_content);
    }

    /** The page's navigation to url, delivered to the WebView client as the page would send it. */
    private boolean navigate(Activity activity, String url) {
        WebView view = webView(activity);
        // The return value says whether the client took over the navigation, and every test
        // expects true.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private SsoWebSignInActivity startSignIn() {
        return startSignIn(null);
    }

    /** The sign-in screen; with a network, its social variant. */
    private SsoWebSignInActivity startSignIn(SocialNetwork network) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SsoWebSignInActivity.class)
                .putExtra("Web Sign In Fragment Client Id Key", CLIENT_ID)
                .putExtra("Web Sign In Fragment Client Secret", CLIENT_SECRET)
                .putExtra("Web Sign In Fragment Is Prod", false);
        if (network != null) {
            // The Parcelable cast selects the putExtra overload that stores the network as a
            // Parcelable.
            intent.putExtra("Web Sign In Fragment Is Social Sign In", true)
                    .putExtra("Web Sign In Fragment Social Network", (Parcelable) network);
        }
        return start(SsoWebSignInActivity.class, intent);
    }

    private ShadowActivity signIn(String username, String password) throws Exception {
        return signIn(null, username, password);
    }

    private ShadowActivity signIn(SocialNetwork network, String username, String password) throws Exception {
        SsoWebSignInActivity activity = startSignIn(network);
        String page = shadowOf(webView(activity)).getLastLoadedUrl();
        // The plain screen loads /authorize?, and the Facebook variant loads /login/facebook?.
        assertTrue(page, page.startsWith(server.url() + (network == null ? "/authorize?" : "/login/facebook?")));
        assertTrue(get(page).contains("<title>Sign in</title>"));
        assertTrue(page, page.contains("client_id=" + CLIENT_ID));
        // The sign-in form sends the user to /authorize/login, which redirects to /done?code=...
        String done = get(server.url() + "/authorize/login?client_id=" + CLIENT_ID + "&username=" + username + "&password=" + password);
        assertTrue(done, done.startsWith(server.url() + "/done?code="));
        // Navigating to the done URL is intercepted and makes the library start the code exchange,
        // which must run before the activity finishes.
        assertTrue(navigate(activity, done));
        runStartedRequest();
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void signInExchangesThePageCodeForTokensAndTheProfile() throws Exception {
        ShadowActivity result = signIn("juan", "juan-pass");

        // 101 marks a completed sign-in, and the session key and the refresh token must not be
        // empty.
        assertEquals(101, result.getResultCode());
        Intent data = result.getResultIntent();
        assertFalse(data.getStringExtra("Web Sign In SKey").isEmpty());
        assertFalse(data.getStringExtra("Web Sign In Refresh Token").isEmpty());
        List<Object> calls = new ArrayList<>();
        // fetchProfile starts its request through the service just as the exchange did, so calls
        // stays empty until runStartedRequest.
        new ApiRequester(RuntimeEnvironment.getApplication(), new ClientCredentials(CLIENT_ID, CLIENT_SECRET), false)
                .fetchProfile(data.getStringExtra("Web Sign In Access Token"), recorder(calls));
        runStartedRequest();
        assertEquals("onProfileReceived", calls.get(0));
        // The recorder stores the method name at index 0 and the profile at index 1.
        UserProfile profile = (UserProfile) calls.get(1);
        assertEquals("Juan", profile.firstName);
        assertEquals("juan", profile.username);
        assertEquals("1001", profile.userId);
    }

    @Test
    public void socialSignInLoadsTheNetworksPageAndEndsIn101WithTokens() throws Exception {
        ShadowActivity result = signIn(SocialNetwork.FACEBOOK, "maria", "maria-pass");

        assertEquals(101, result.getResultCode());
        assertFalse(result.getResultIntent().getStringExtra("Web Sign In Access Token").isEmpty());
    }

    @Test
    public void aCodeTheServerRefusesEndsInTheRefusedOutcome() throws Exception {
        SsoWebSignInActivity activity = startSignIn();
        // The server has never issued this code, so the exchange is refused: the result is 104 and
        // no data intent is set.
        assertTrue(navigate(activity, server.url() + "/done?code=never-issued"));
        runStartedRequest();

        assertTrue(activity.isFinishing());
        assertEquals(104, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void signInPageLinksReportRegisterAndForgotPassword() throws Exception {
        SsoWebSignInActivity first = startSignIn();
        String page = get(shadowOf(webView(first)).getLastLoadedUrl());
        // The link found on the first page is reused for a second screen, since every start loads
        // the same page. Register gives 108 and forgot-password gives 109, and neither starts a
        // service.
        assertTrue(navigate(first, link(page, "Create an account")));
        assertEquals(108, shadowOf(first).getResultCode());

        SsoWebSignInActivity second = startSignIn();
        assertTrue(navigate(second, link(page, "Forgot password")));
        assertEquals(109, shadowOf(second).getResultCode());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void registrationEndsIn201WithTokens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SsoWebRegistrationActivity.class)
                .putExtra("Web Registration Client Id Key", CLIENT_ID)
                .putExtra("Web Registration Client Secret", CLIENT_SECRET)
                .putExtra("Web Registration Is Prod", false);
        SsoWebRegistrationActivity activity = start(SsoWebRegistrationActivity.class, intent);
        String page = shadowOf(webView(activity)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/register?"));

        // Submits the registration form as query parameters, and hands its redirect target to the
        // web view.
        String done = get(server.url() + "/register/new?client_id=" + CLIENT_ID + "&username=ana&password=pw&first_name=Ana&last_name=Reyes");
        assertTrue(navigate(activity, done));
        runStartedRequest();

        assertEquals(201, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getStringExtra("Web Registration Access Token").isEmpty());
    }

    @Test
    public void forgotPasswordReports301OnItsPageRedirect() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SsoWebForgetPassActivity.class)
                .putExtra("Web Forget Password Is Prod", false);
        SsoWebForgetPassActivity activity = start(SsoWebForgetPassActivity.class, intent);
        // The forgotten-password screen loads /password exactly, with no query.
        assertEquals(server.url() + "/password", shadowOf(webView(activity)).getLastLoadedUrl());

        // The reset redirect is enough to finish with 301; no request is run through the service.
        assertTrue(navigate(activity, get(server.url() + "/password/reset?username=maria")));

        assertTrue(activity.isFinishing());
        assertEquals(301, shadowOf(activity).getResultCode());
    }

    @Test
    public void editProfileOffersTheImageChooserAndReports401() throws Exception {
        // A real sign-in supplies the session key that the profile page must receive as its s
        // parameter.
        String session = signIn("maria", "maria-pass").getResultIntent().getStringExtra("Web Sign In SKey");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SsoWebEditProfileActivity.class)
                .putExtra("Web Change Profile Picture S Key", session)
                .putExtra("Web Change Profile Picture Fragment Is Prod", false);
        SsoWebEditProfileActivity activity = start(SsoWebEditProfileActivity.class, intent);
        WebView view = webView(activity);
        String page = shadowOf(view).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/profile?") && page.contains("s=" + session));

        // The page's file input opens the chooser; the picked image goes back to the page.
        final Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The activity's result is expected to reach the callback as a one-element array holding
        // the picked Uri.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertNotNull(picked[0]);
        assertEquals(image, picked[0][0]);

        // A camera answers with an intent that holds no data: the photo is in the file it was given.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null));
        chooser = shadowOf(activity).getNextStartedActivity();
        Uri photo = Uri.parse("file:///sdcard/Pictures/Headlines/IMG_1.jpg");
        // No camera runs here, so the fragment's cameraImageUri is set directly, and a result
        // without data must then return that file.
        ReflectionHelpers.setField(ReflectionHelpers.getField(shadowOf(view).getWebChromeClient(), "fragment"), "cameraImageUri", photo);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(photo, picked[0][0]);

        // Below API 21 the web view asks through openFileChooser and takes a single Uri back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            final Uri[] legacy = new Uri[1];
            ValueCallback<Uri> legacyCallback = value -> legacy[0] = value;
            Object client = shadowOf(view).getWebChromeClient();
            // openFileChooser is called by reflection with the three arguments older web views
            // pass, and its callback takes a single Uri.
            ReflectionHelpers.callInstanceMethod(client, "openFileChooser", ClassParameter.from(ValueCallback.class, legacyCallback),
                    ClassParameter.from(String.class, "image/*"), ClassParameter.from(String.class, ""));
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
            // The result as the host hands it to the fragment (the host's own dispatch differs before API 21).
            ((Fragment) ReflectionHelpers.getField(client, "fragment")).onActivityResult(1, Activity.RESULT_OK, new Intent().setData(image));
            assertEquals(image, legacy[0]);
        } finally {
            // Restored to VANILLA_ICE_CREAM after the legacy case.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }

        String done = get(server.url() + "/profile/save?s=" + session + "&first_name=Mariella");
        // Saving the profile redirects to /done with no code, and navigating there must end the
        // screen with 401.
        assertEquals(server.url() + "/done", done);
        assertTrue(navigate(activity, done));
        assertEquals(401, shadowOf(activity).getResultCode());
    }
}
