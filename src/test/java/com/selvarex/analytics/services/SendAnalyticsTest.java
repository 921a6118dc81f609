/*
 * Runs the analytics upload end to end under Robolectric, against a loopback HttpServer that
 * records each posted body and answers with a JSON status the test can change. Tests track events
 * or save views through Analyzer and wait until the rows reach the database. They then call
 * SendAnalyticsIntentService.onHandleIntent on the test thread and check what was posted and what
 * is left in events_table. One test instead checks that creating an Analyzer leaves a single
 * wakeup alarm whose operation starts that service.
 */
package com.selvarex.analytics.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.selvarex.analytics.core.Analyzer;
import com.selvarex.analytics.core.ViewSaveTask;
import com.selvarex.analytics.database.DatabaseHelper;
import com.selvarex.analytics.network.AnalyticsClient;
import com.selvarex.analytics.payload.View;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SendAnalyticsTest {
    /**
     * The server's handler thread appends to this list while the test thread reads it.
     */
    private final List<String> posted = new CopyOnWriteArrayList<String>();
    private HttpServer collector;
    /**
     * Read on the server thread for each request; it defaults to a success status, and a test may
     * replace it before uploading.
     */
    private volatile String answer = "{\"status\":\"success\"}";
    /**
     * Called inside the handler after the body is recorded and before the reply is sent, so a test
     * can act while the upload is still waiting for its answer.
     */
    private volatile Callable<?> duringPost;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The helper is a process-wide singleton; each test has a new database file.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "dbHelper", null);
        // Port 0 lets the system pick a free port, which is read back below to build collectorUrl.
        collector = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        collector.createContext("/submit", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws java.io.IOException {
                posted.add(StubServer.body(exchange));
                try {
                    if (duringPost != null) duringPost.call();
                } catch (Exception e) {
                    // handle may only throw IOException, so a failure in the hook is wrapped in
                    // one.
                    throw new java.io.IOException(e);
                }
                byte[] body = answer.getBytes("UTF-8");
                // The exact body length is sent as the content length, so the client reads the
                // reply to its end.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        collector.start();
        // collectorUrl is static, so every upload in the test posts to this server.
        AnalyticsClient.collectorUrl = "http://127.0.0.1:" + collector.getAddress().getPort() + "/submit";
    }

    @After
    public void tearDown() {
        collector.stop(0);
    }

    /**
     * Counts rows with a full query and closes the cursor each time, since it is polled
     * repeatedly.
     */
    private int rows(String table) {
        Cursor cursor = DatabaseHelper.getInstance(app).query(table, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Storing a tracked event may finish after the call returns, so this polls every 20 ms for up
     * to ten seconds. The last assertEquals then reports the count that was reached.
     */
    private void waitForRows(String table, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; rows(table) < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(count, rows(table));
    }

    @Test
    public void trackedEventIsPostedThenDeletedOnSuccess() throws Exception {
        Analyzer analyzer = new Analyzer(app, "Headlines-Android-Prod");
        analyzer.trackEvent("ViewNewsSource_tap", Collections.singletonMap("article title", "Rain in Manila"));
        waitForRows("events_table", 1);
        new ViewSaveTask(analyzer, new View(5L, "", "", "2026-12-13T00:00:00Z", "Latest", 0L)).execute();
        waitForRows("views_table", 1);

        // Calling onHandleIntent directly runs the whole upload on this thread, so the post has
        // been made and answered by the time it returns.
        Robolectric.buildService(SendAnalyticsIntentService.class).create().get().onHandleIntent(null);

        assertEquals(1, posted.size());
        String payload = posted.get(0);
        // The payload must carry the app name under "n", the event name, its property value, and
        // the saved view's "Latest" under "p".
        assertTrue(payload, payload.contains("\"n\":\"Headlines-Android-Prod\""));
        assertTrue(payload, payload.contains("ViewNewsSource_tap"));
        assertTrue(payload, payload.contains("Rain in Manila"));
        assertTrue(payload, payload.contains("\"p\":\"Latest\""));
        // A success answer removes the events that were sent.
        assertEquals(0, rows("events_table"));
    }

    @Test
    public void anEventTrackedDuringThePostStaysForTheNextUpload() throws Exception {
        final Analyzer analyzer = new Analyzer(app, "Headlines-Android-Prod");
        analyzer.trackEvent("ViewNewsSource_tap", Collections.singletonMap("article title", "Rain in Manila"));
        waitForRows("events_table", 1);
        duringPost = new Callable<Void>() {
            @Override public Void call() throws Exception {
                // While the service waits for the reply, the hook tracks a second event and waits
                // until it is stored. That row therefore exists before the success answer is
                // handled.
                Thread.sleep(5);
                analyzer.trackEvent("Watch_video_play", Collections.singletonMap("video name", "Live"));
                waitForRows("events_table", 2);
                return null;
            }
        };

        Robolectric.buildService(SendAnalyticsIntentService.class).create().get().onHandleIntent(null);

        // Only the first event was posted, and only the second is left afterwards, so on success
        // only the rows that were sent may be deleted.
        assertTrue(posted.get(0), !posted.get(0).contains("Watch_video_play"));
        Cursor cursor = DatabaseHelper.getInstance(app).query("events_table", null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Watch_video_play", cursor.getString(cursor.getColumnIndex("event")));
        cursor.close();
    }

    @Test
    public void theSendAlarmStartsTheUpload() throws Exception {
        long now = System.currentTimeMillis();
        // Two Analyzers in a row, yet exactly one RTC_WAKEUP alarm is expected: the second one's
        // scheduling replaces the first.
        new Analyzer(app, "Headlines-Android-Prod");
        new Analyzer(app, "Headlines-Android-Prod");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> sends = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getType() == AlarmManager.RTC_WAKEUP) sends.add(alarm);
        }
        // One alarm, the earlier one cancelled, half an hour ahead give or take ten minutes.
        assertEquals(1, sends.size());
        long delay = sends.get(0).getTriggerAtMs() - now;
        // The accepted delay is 20 to 40 minutes, plus 5 s of slack for the time between taking
        // now and scheduling.
        assertTrue(delay >= 20 * 60000 && delay <= 40 * 60000 + 5000);
        // Clearing earlier starts means the next started service read below is the one the alarm
        // caused.
        shadowOf(app).clearStartedServices();

        sends.get(0).operation.send();
        // Idling the main looper runs whatever sending the PendingIntent queued, before the
        // started service is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SendAnalyticsIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eventsStayWhenTheCollectorAnswersOtherwise() throws Exception {
        // With status error the collector still receives one post, but the event row must stay.
        answer = "{\"status\":\"error\"}";
        new Analyzer(app, "Headlines-Android-Prod").trackEvent("Watch_video_play", Collections.singletonMap("video name", "Live"));
        waitForRows("events_table", 1);

        Robolectric.buildService(SendAnalyticsIntentService.class).create().get().onHandleIntent(null);

        assertEquals(1, posted.size());
        assertEquals(1, rows("events_table"));
    }
}
