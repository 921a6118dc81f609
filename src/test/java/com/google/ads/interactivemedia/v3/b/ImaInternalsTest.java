/*
 * Drives IMA SDK internals under Robolectric. setUp builds an ad display container holding a
 * FrameLayout and a GoogleIMAVideoAdPlayer, asks the factory for an ads manager, and keeps that
 * manager's bridge. The tests read the bridge's messages back as a list of names. One test feeds
 * player callbacks and progress updates and expects an exact sequence of message types. The other
 * checks which view the container holds as ads change, and that a click is recorded and opens the
 * landing page.
 */
package com.google.ads.interactivemedia.v3.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.brightcove.ima.GoogleIMAVideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.b.a.a;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImaInternalsTest {
    private Application app;
    private t bridge;
    private AdDisplayContainer container;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        container = factory.createAdDisplayContainer();
        container.setAdContainer(new FrameLayout(app));
        container.setPlayer(new GoogleIMAVideoAdPlayer());
        AdsRequest request = factory.createAdsRequest();
        request.setAdDisplayContainer(container);
        // Every assertion reads from this one bridge, so it is passed to each object the tests
        // build.
        bridge = factory.createAdsManager(app, request).bridge;
    }

    private List<String> sent() {
        List<String> types = new ArrayList<>();
        for (s message : bridge.messages) types.add(message.b.name());
        return types;
    }

    @Test
    public void playerCallbacksBecomeVideoDisplayEvents() {
        d display = new d(bridge, "ad1", new e(container.getPlayer(), 250));
        display.a(new VideoProgressUpdate(0, 0));
        display.a(new VideoProgressUpdate(0, 5000));
        display.a(new VideoProgressUpdate(1000, 5000));
        display.a(new VideoProgressUpdate(2000, 5000));
        display.onVolumeChanged(0);
        display.onVolumeChanged(0);
        display.onVolumeChanged(40);
        display.onVolumeChanged(80);
        display.onPause();
        display.onResume();
        display.onPlay();
        display.a(new VideoProgressUpdate(500, 5000));
        display.onError();
        // Four progress updates give four messages: (0, 0) a timeupdate, the first update with a
        // duration a start, and then two timeupdates. The four volume calls give only mute and
        // unmute. onResume, onPlay and the 500 ms update together give play, start and timeupdate.
        assertEquals("[timeupdate, start, timeupdate, timeupdate, mute, unmute, pause, play, start, timeupdate, error]",
                sent().toString());
        // The message at index 3 is the fourth one, from the 2000 ms update. getCurrentTime
        // reports seconds, so it reads back as 2.
        assertEquals(2f, ((VideoProgressUpdate) bridge.messages.get(3).d).getCurrentTime(), 0f);
    }

    @Test
    public void linearAdUiShowsOnlyTheCurrentAdAndSendsClicks() {
        i ui = new i("ad1", new v(v.a.nativeUi), bridge, container, app);
        // The first ad leaves the container empty. The next one, built with true and a landing
        // URL, adds exactly one view.
        ui.a(new a(false, null));
        assertEquals(0, container.getAdContainer().getChildCount());

        a ad = new a(true, "https://ads.example/landing");
        ui.a(ad);
        assertEquals(1, container.getAdContainer().getChildCount());
        // One click is expected to record a single click message and to start an activity whose
        // data is the landing URL.
        container.getAdContainer().getChildAt(0).performClick();
        assertEquals("[click]", sent().toString());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("https://ads.example/landing", browser.getDataString());

        // Passing the new ad still leaves one view. The casts to Ad select the other overload of
        // a: given the earlier ad it changes nothing, and given the current one it empties the
        // container and removes the bridge's nativeUis entry for ad1.
        a next = new a(true, null);
        ui.a(next);
        assertEquals(1, container.getAdContainer().getChildCount());
        ui.a((Ad) ad);
        assertEquals(1, container.getAdContainer().getChildCount());
        ui.a((Ad) next);
        assertEquals(0, container.getAdContainer().getChildCount());
        assertNull(bridge.nativeUis.get("ad1"));

        // For ad2, built with v.a.webView, the test expects the container's first child to be
        // whatever bridge.a() returns, and the container to be empty after web.a().
        i web = new i("ad2", new v(v.a.webView), bridge, container, app);
        web.a(ad);
        assertEquals(bridge.a(), container.getAdContainer().getChildAt(0));
        web.a();
        assertEquals(0, container.getAdContainer().getChildCount());
    }
}
