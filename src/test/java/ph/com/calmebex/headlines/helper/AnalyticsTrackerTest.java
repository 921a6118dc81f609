/*
 * Checks that a tracked event is first stored in the analytics events table and that running the
 * sending service posts it to the stub server's collector and deletes it. The database and tracker
 * singletons are cleared so this test gets its own. The test waits up to ten seconds for the row
 * to appear, then calls the service's handler directly on the test thread.
 */
package ph.com.calmebex.headlines.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.selvarex.analytics.database.DatabaseHelper;
import com.selvarex.analytics.services.SendAnalyticsIntentService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    private static int events(Application app) {
        // Counts every row in the events table and closes the cursor each time, since it is polled
        // in a loop.
        Cursor cursor = DatabaseHelper.getInstance(app).query("events_table", null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void trackedEventsReachTheCollectorAndAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Process-wide singletons: this test gets its own database and tracker.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "dbHelper", null);
        ReflectionHelpers.setStaticField(HeadlinesApplication.class, "analyticsTracker", null);
        StubServer server = StubServer.start();
        try {
            StartApp.useStubServer(server);
            AnalyticsTracker.trackEvent("ViewNewsSource_tap", Collections.singletonMap("article title", "Clear skies"));
            // Polled because the row is written off the test thread; after ten seconds the
            // assertion below reports the failure.
            for (long end = System.currentTimeMillis() + 10000; events(app) == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            assertEquals(1, events(app));

            // onHandleIntent is called through reflection with a null intent, so the upload runs
            // synchronously here rather than on the service's own thread.
            ReflectionHelpers.callInstanceMethod(Robolectric.buildService(SendAnalyticsIntentService.class).create().get(),
                    "onHandleIntent", ClassParameter.from(Intent.class, null));

            assertEquals(1, server.analytics.payloads.size());
            assertTrue(server.analytics.payloads.get(0).contains("Clear skies"));
            assertEquals(0, events(app));
        } finally {
            server.stop();
        }
    }
}
