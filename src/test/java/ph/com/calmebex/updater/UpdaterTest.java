/*
 * Robolectric tests that run the updater module end to end against a local StubServer. Each test
 * starts from cleared static state and points Constants.UPDATER_URL at the server. It then opens
 * the check screen or the update center, or starts the service directly. Since Robolectric records
 * but does not run started services, check() and startInBackground() build and start the recorded
 * UpdaterService by hand. waitFor then idles the main looper and polls until the expected view,
 * toast, notification or started activity appears. Installed version codes, set through the shadow
 * PackageManager by install() and upgradeHost(), decide which apps count as current.
 */
package ph.com.calmebex.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import ph.com.calmebex.updater.model.UpdateObject;
import ph.com.calmebex.updater.receivers.FetchUpdatesResultReceiver;
import ph.com.calmebex.updater.services.FetchUpdatesIntentService;
import ph.com.calmebex.updater.utilities.SharedPreferencesHelper;
import ph.com.calmebex.updater.volley.VolleyHelper;
import stubserver.StubServer;
import stubserver.UpdaterApi;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    /**
     * Package name of the application under test; upgradeHost reads and reinstalls the PackageInfo
     * registered under this name, so it must match the test application's package.
     */
    private static final String HOST = "ph.com.calmebex.headlines";
    /**
     * Started fresh in every setUp and stopped in tearDown; tests change server.updater fields
     * such as chunkDelayMillis or corruptApks before any download begins, so the change applies to
     * it.
     */
    private StubServer server;
    /**
     * Set only by openCenter, so tests that never open the center must not use it; it lets a test
     * recreate, pause or stop the center screen.
     */
    private ActivityController<UpdaterListActivity> centerController;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Set before any service is built and cleared in tearDown, so the property does not carry
        // into other test classes running in the same JVM.
        System.setProperty("robolectric.bindRealServices", "true");
        UpdaterApi.trustByDefault();
        app = RuntimeEnvironment.getApplication();
        // Runs before the recorded service starts are drained and before the server starts, so no
        // earlier test's cached updates, busy flag or singletons reach this one.
        resetStatics();
        // Starts recorded while the application came up are not this test's.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // Registers the data directory with 100000 blocks in total, all free and available, so
        // free-space queries on internal storage report it as entirely empty and downloads are not
        // refused for lack of room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        server = StubServer.start();
        // Every test starts against the served updater path; the error tests overwrite this
        // afterwards with a path the server has no file for.
        Constants.UPDATER_URL = server.url() + UpdaterApi.PATH;
    }

    /** The module keeps its state in statics, which outlive each test's application (as in a new process, cleared). */
    private static void resetStatics() {
        // ReflectionHelpers looks each field up by name and throws if it is absent, so this list
        // has to follow the fields UpdaterService actually declares.
        for (String field : new String[] {"mContext", "sCurrentService", "sRelatedUpdates", "sSharedPreferences", "sMainUpdate", "sClient"}) {
            ReflectionHelpers.setStaticField(UpdaterService.class, field, null);
        }
        // The busy flag returns to false so a fetch left running by an earlier test does not look
        // like one still in progress; a later test waits on this same flag.
        ReflectionHelpers.setStaticField(UpdaterService.class, "sIsBusy", false);
        // The singletons are dropped so each is created again by this test's code path rather than
        // kept from a previous test's application.
        ReflectionHelpers.setStaticField(NotificationUtil.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SharedPreferencesHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(VolleyHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DownloadWorkerThreadQueue.class, "sInstance", null);
        // The center's static self reference and its downloading and installing flags are cleared;
        // queuedDownloadsKeepTheCenterOpenUntilTheLastEnds reads mIsDownloading directly.
        ReflectionHelpers.setStaticField(UpdaterListActivity.class, "mUpdaterListActivity", null);
        ReflectionHelpers.setStaticField(UpdaterListActivity.class, "mIsDownloading", false);
        ReflectionHelpers.setStaticField(UpdaterListActivity.class, "mIsInstalling", false);
        // The fetch service keeps its own copy of the main and related updates, cleared apart from
        // UpdaterService's.
        ReflectionHelpers.setStaticField(FetchUpdatesIntentService.class, "sMainUpdate", null);
        ReflectionHelpers.setStaticField(FetchUpdatesIntentService.class, "sRelatedUpdates", null);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        // Stopping the server frees its port, so the next test's setUp can start a new one.
        server.stop();
    }

    /**
     * Polls every 20 ms for at most 15 seconds and throws an AssertionError naming what, so a hang
     * fails the test instead of blocking it. Because each round also spends time idling, the loop
     * runs fewer than the 750 rounds that 15000 / 20 would give.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Idling first runs callbacks that background work has posted to the main thread, such
            // as view updates and notifications, before the condition reads their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Registers a bare package whose version code is compared with the server's offer; setting
     * nonLocalizedLabel makes the package manager report the label given here as the app's name.
     */
    private void install(String pkg, int versionCode, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Installs a newer build of this app over the one running. */
    private void upgradeHost(int versionCode) throws Exception {
        // The flags load the installed package's activities, services and receivers into the info,
        // so the package reinstalled below still declares them and started services and receivers
        // keep resolving.
        PackageInfo info = app.getPackageManager().getPackageInfo(HOST, PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
        // Only the version code changes; version 104 is what the center shows for the main app, so
        // upgrading to it makes the host current.
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the check screen and runs the service it starts, as Android would; returns the screen. */
    private UpdaterActivity check() throws Exception {
        return check(false);
    }

    /** As check(), with the screen paused and resumed (a dialog over it, say) before the service answers. */
    private UpdaterActivity check(boolean pausedOnce) throws Exception {
        // setup() runs create, start and resume, and the screen starts UpdaterService itself
        // during that sequence.
        ActivityController<UpdaterActivity> controller = Robolectric.buildActivity(UpdaterActivity.class).setup();
        if (pausedOnce) {
            // Pausing and resuming before the service has answered checks that the screen still
            // shows the result that arrives later.
            controller.pause().resume();
        }
        final UpdaterActivity activity = controller.get();
        // The start may be posted rather than immediate, so the test waits until it is recorded.
        // peek leaves it in place for the next line.
        waitFor("the service start", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        // The recorded intent is consumed here and delivered to a service built from it, with
        // start flags 0 and start id 1, as the system would deliver a first start.
        Robolectric.buildService(UpdaterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return activity;
    }

    private boolean shown(UpdaterActivity activity, int id) {
        // The id must exist in the activity's layout, or findViewById returns null and this
        // throws.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * With updates available, the check screen finishes itself and starts the center. The center
     * is built from that exact intent so it receives the same extras.
     */
    private UpdaterListActivity openCenter() throws Exception {
        final UpdaterActivity activity = check();
        waitFor("the update center", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent center = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdaterListActivity.class.getName(), center.getComponent().getClassName());
        // The controller is kept in the field so tests can recreate, pause or stop this center
        // later.
        centerController = Robolectric.buildActivity(UpdaterListActivity.class, center).setup();
        return centerController.get();
    }

    @Test
    public void checkShowsUpToDateWhenEveryInstalledVersionIsCurrent() throws Exception {
        // Host 104, weather 7 and radio 12 match every offered version, so nothing is out of date.
        // Passing true also covers a pause and resume before the answer arrives.
        upgradeHost(104);
        install("ph.com.calmebex.weather", 7, "Weather");
        install("ph.com.calmebex.radio", 12, "Radio");
        final UpdaterActivity activity = check(true);
        waitFor("up to date", new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity, R.id.upToDateLayout);
            }
        });
        // Once the result is shown, the checking layout must be hidden and not left visible beside
        // it.
        assertFalse(shown(activity, R.id.checkingForUpdatesLayout));
    }

    @Test
    public void checkShowsItsErrorStateWhenTheServerFails() throws Exception {
        // A path the stub server holds no file for, so the request fails and the screen must show
        // its error layout rather than the up-to-date one.
        Constants.UPDATER_URL = server.url() + "/updater/v1/missing.json";
        final UpdaterActivity activity = check();
        waitFor("the error state", new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity, R.id.responseCodeErrorLayout);
            }
        });
        assertFalse(shown(activity, R.id.upToDateLayout));
    }

    @Test
    public void centerListsTheMainAndRelatedApps() throws Exception {
        UpdaterListActivity center = openCenter();
        View main = center.findViewById(R.id.updater_update_center_linearlayout_main_app_item);
        assertEquals("Headlines", ((TextView) main.findViewById(R.id.updater_app_item_textview_name)).getText().toString());
        // The version text is "v" followed by the offered version code, 104 here.
        assertEquals("v104", ((TextView) main.findViewById(R.id.updater_app_item_textview_version)).getText().toString());
        ListView related = (ListView) center.findViewById(R.id.updater_update_center_listview_related_apps);
        // Both related apps are listed, weather at position 0 and radio at position 1; later tests
        // rely on this order.
        assertEquals(2, related.getAdapter().getCount());
        // Neither related app is installed, so neither counts as current.
        UpdateObject weather = (UpdateObject) related.getAdapter().getItem(0);
        assertEquals("ph.com.calmebex.weather", weather.package_name);
        assertFalse(weather.currentVersionUpdated);
        // A null convertView gives a freshly inflated row; the same row is then passed back in to
        // test how the adapter reuses views.
        View row = related.getAdapter().getView(0, null, related);
        assertEquals("Forecasts and typhoon warnings for your province.",
                ((TextView) row.findViewById(R.id.updater_app_item_textview_related_app_description)).getText().toString());

        // A row that showed a download, reused for an app now current, shows no download controls.
        weather.downloading = true;
        weather.download_progress = 50;
        // While downloading at 50 percent, the reused row shows the cancel control.
        assertEquals(View.VISIBLE, related.getAdapter().getView(0, row, related).findViewById(R.id.updater_app_item_imageview_download_cancel).getVisibility());
        weather.currentVersionUpdated = true;
        // The same reused row, once the app is marked current, must hide the cancel control again,
        // so the adapter has to reset visibility on every bind and not only on inflation.
        assertEquals(View.GONE, related.getAdapter().getView(0, row, related).findViewById(R.id.updater_app_item_imageview_download_cancel).getVisibility());

        // Turned, the new screen lists the related apps again, and its rows act on it.
        weather.currentVersionUpdated = false;
        weather.downloading = false;
        // recreate() destroys the center and builds a new instance, as a rotation does; the list
        // must be filled again on the new instance.
        UpdaterListActivity turned = centerController.recreate().get();
        related = (ListView) turned.findViewById(R.id.updater_update_center_listview_related_apps);
        assertNotNull(related.getAdapter());
        assertEquals(2, related.getAdapter().getCount());
        // A 200 ms delay per chunk keeps the download running, so it is still in progress when the
        // flag is checked.
        server.updater.chunkDelayMillis = 200;
        related.getAdapter().getView(0, null, related).findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        // The item comes from the new adapter, so the click must mark the recreated screen's
        // object as downloading, not the one from before.
        assertTrue(((UpdateObject) related.getAdapter().getItem(0)).downloading);
    }

    @Test
    public void whitelistedDownloadShowsProgressPassesItsChecksumAndPromptsTheInstall() throws Exception {
        // Chunks are slowed so that a partly filled progress bar can be observed before the
        // download completes.
        server.updater.chunkDelayMillis = 200;
        final UpdaterListActivity center = openCenter();
        final View main = center.findViewById(R.id.updater_update_center_linearlayout_main_app_item);
        main.findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        waitFor("progress", new Callable<Boolean>() {
            public Boolean call() {
                ProgressBar bar = (ProgressBar) main.findViewById(R.id.updater_app_item_download_progressbar);
                return bar.getVisibility() == View.VISIBLE && bar.getProgress() > 0;
            }
        });
        // The install prompt is an activity start recorded on the center; peek leaves it so the
        // next line can consume it.
        waitFor("the install prompt", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(center).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The standard MIME type for an Android package archive, which hands the file to the
        // system installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file is saved in the app's files directory and named after the label and version
        // code, "Headlines-104.apk" here.
        assertEquals(new File(app.getFilesDir(), "Headlines-104.apk"), apk);
        // The saved file's checksum must equal the one the server gave for the main update.
        assertTrue(Utilities.isCheckSumEqual(apk.getPath(), UpdaterService.getMainUpdate().checksum));
    }

    @Test
    public void corruptedDownloadFailsTheChecksum() throws Exception {
        // The server now serves altered bytes, so the computed checksum cannot match the expected
        // one.
        server.updater.corruptApks = true;
        final UpdaterListActivity center = openCenter();
        center.findViewById(R.id.updater_update_center_linearlayout_main_app_item)
                .findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        waitFor("the failure", new Callable<Boolean>() {
            public Boolean call() {
                // The failure is reported only through a toast, so the test waits for its exact
                // text.
                return "Download of Headlines failed.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A file that fails the check is deleted, and no install prompt is started for it.
        assertFalse(new File(app.getFilesDir(), "Headlines-104.apk").exists());
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        // A 300 ms delay per chunk keeps the main app's download running long enough for the
        // cancel control to appear and be tapped.
        server.updater.chunkDelayMillis = 300;
        final UpdaterListActivity center = openCenter();
        final View main = center.findViewById(R.id.updater_update_center_linearlayout_main_app_item);
        ListView related = (ListView) center.findViewById(R.id.updater_update_center_listview_related_apps);
        UpdateObject weather = (UpdateObject) related.getAdapter().getItem(0);
        // A cancel before any download has started changes nothing.
        center.actionCancelAppDownload(weather);
        // The main app's download starts first, so it is the active one when its cancel control
        // appears.
        main.findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        // Weather waits in the queue behind Headlines; the cancel below is Headlines'.
        related.getAdapter().getView(0, null, related).findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        waitFor("the cancel control", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.updater_app_item_imageview_download_cancel).getVisibility() == View.VISIBLE;
            }
        });
        // One tap cancels all downloads, as the plural toast shows, including the weather download
        // still waiting in the queue.
        main.findViewById(R.id.updater_app_item_imageview_download_cancel).performClick();
        waitFor("the cancel", new Callable<Boolean>() {
            public Boolean call() {
                return "Downloads canceled.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The queued weather item is cleared too, not only the active download.
        assertFalse(weather.downloading);
        // Nothing is left downloading, so the screen closes when it leaves.
        centerController.pause().stop();
        // Stopping with nothing downloading makes the center finish itself.
        assertTrue(center.isFinishing());
        // A second's wait and an idle give any late download callback the chance to run; it must
        // not start an install prompt.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void queuedDownloadsKeepTheCenterOpenUntilTheLastEnds() throws Exception {
        // A 100 ms delay per chunk keeps weather's download going after the main app's download
        // has finished.
        server.updater.chunkDelayMillis = 100;
        final UpdaterListActivity center = openCenter();
        center.findViewById(R.id.updater_update_center_linearlayout_main_app_item)
                .findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        ListView related = (ListView) center.findViewById(R.id.updater_update_center_listview_related_apps);
        related.getAdapter().getView(0, null, related).findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        // getNextStartedActivity consumes the prompt here, so the second wait can only end on a
        // new start.
        waitFor("the first install prompt", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(center).getNextStartedActivity() != null;
            }
        });
        // Weather is still downloading, so the screen stays when it leaves.
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(UpdaterListActivity.class, "mIsDownloading"));
        // The second prompt is weather's, the last download to finish.
        waitFor("the second install prompt", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(center).getNextStartedActivity() != null;
            }
        });
        // Once no download remains, the flag is false, so the center may close when it leaves.
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(UpdaterListActivity.class, "mIsDownloading"));
    }

    @Test
    public void notWhitelistedAppGoesToThePlayStore() throws Exception {
        UpdaterListActivity center = openCenter();
        ListView related = (ListView) center.findViewById(R.id.updater_update_center_listview_related_apps);
        // Position 1 is radio, which the server lists as not whitelisted, so the tap opens the
        // store instead of downloading.
        related.getAdapter().getView(1, null, related).findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        waitFor("the Play Store", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // The market URI carries radio's package name; it is read from the application's started
        // activities, not the center's.
        assertEquals(Uri.parse("market://details?id=ph.com.calmebex.radio"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void installAllPromptsForEachDownloadedWhitelistedApp() throws Exception {
        // Headlines was downloaded on an earlier visit; the center finds it by its checksum.
        Files.copy(new File(StubServer.dataDir, "updater/files/ph.com.calmebex.headlines-104.apk").toPath(),
                new File(app.getFilesDir(), "Headlines-104.apk").toPath());
        // The copied file sits at the path the center expects, with the served bytes, so its
        // checksum matches the offer.
        final UpdaterListActivity center = openCenter();
        ListView related = (ListView) center.findViewById(R.id.updater_update_center_listview_related_apps);
        // Only weather is downloaded in this test; the main app's file is already on disk.
        related.getAdapter().getView(0, null, related).findViewById(R.id.updater_app_item_textview_download_selector).performClick();
        waitFor("the Weather download", new Callable<Boolean>() {
            public Boolean call() {
                // This call consumes weather's own install prompt, so the prompts checked below
                // all come from install all.
                return shadowOf(center).getNextStartedActivity() != null;
            }
        });
        // Install all starts one install prompt for each whitelisted app whose file is present.
        center.findViewById(R.id.updater_action_bar_textview_install_all).performClick();
        // The last start comes back first.
        assertEquals(new File(app.getFilesDir(), "Weather-7.apk").getPath(), shadowOf(center).getNextStartedActivity().getData().getPath());
        // The main app's prompt was started first, and exactly two prompts were started, one per
        // downloaded whitelisted app.
        assertEquals(new File(app.getFilesDir(), "Headlines-104.apk").getPath(), shadowOf(center).getNextStartedActivity().getData().getPath());
        // Radio is not whitelisted: the Play Store installs it.
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    /** The package broadcast handed to the receiver the open center registered, with the center as context as on a device. */
    private static void packageAdded(UpdaterListActivity center, String pkg) {
        // The package: URI is how the system carries the package name in package broadcasts.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        // Checking the registration first means that delivering the broadcast by hand tests a
        // receiver the center really registered for this intent.
        assertTrue(shadowOf(center.getApplication()).getReceiversForIntent(added).contains(center.mInstallReceiver));
        // The center itself is the context, as the system passes to a receiver registered by an
        // activity.
        center.mInstallReceiver.onReceive(center, added);
    }

    @Test
    public void installsWhileTheCenterIsOpenRemoveTheirRowsThenShowUpToDate() throws Exception {
        // The host is current, so only the related rows decide when the center is done.
        upgradeHost(104);
        UpdaterListActivity center = openCenter();
        ListView related = (ListView) center.findViewById(R.id.updater_update_center_listview_related_apps);
        install("ph.com.calmebex.weather", 7, "Weather");
        packageAdded(center, "ph.com.calmebex.weather");
        // Weather, now installed at the offered version, loses its row and radio is left.
        assertEquals(1, related.getAdapter().getCount());
        assertEquals("ph.com.calmebex.radio", ((UpdateObject) related.getAdapter().getItem(0)).package_name);
        // The center stays open while radio still has a row.
        assertFalse(center.isFinishing());

        install("ph.com.calmebex.radio", 12, "Radio");
        packageAdded(center, "ph.com.calmebex.radio");
        // Removing the last row finishes the center and starts the check screen with SHOW_UPDATED
        // set to true.
        assertTrue(center.isFinishing());
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals("ph.com.calmebex.updater.MAIN", next.getAction());
        assertTrue(next.getBooleanExtra(UpdaterActivity.SHOW_UPDATED, false));
    }

    /** UpdaterService.start with no screen open, and the service it starts run as Android would. */
    private void startInBackground() throws Exception {
        // Starting with the application context means no screen takes part, so the result can only
        // be reported by a notification.
        UpdaterService.start(app);
        Robolectric.buildService(UpdaterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The notification is posted with id 1, the same id every later lookup uses.
        final NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        waitFor("the notification", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(nm).getNotification(1) != null;
            }
        });
    }

    @Test
    public void startInTheBackgroundNotifiesSetsTheRepeatingAlarmAndCachesTheStatus() throws Exception {
        startInBackground();
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Updates Available", shadowOf(n).getContentTitle().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // RTC runs on wall-clock time and does not wake the device.
        assertEquals(AlarmManager.RTC, alarm.getType());
        // 86400000 ms is 24 hours, so the check repeats once a day.
        assertEquals(86400000L, alarm.getIntervalMs());

        // A new process whose refresh fails answers from the preferences the check left.
        Constants.UPDATER_URL = server.url() + "/updater/v1/missing.json";
        // Clearing only the statics mimics a new process: the shared preferences written by the
        // check survive.
        resetStatics();
        // The refresh fails, so the status comes from the preferences the check left.
        assertEquals(UpdaterService.STATUS_OPTIONAL_UPDATE_AVAILABLE, UpdaterService.getMainUpdateStatus(app));
        assertEquals(UpdaterService.STATUS_OPTIONAL_UPDATE_AVAILABLE, UpdaterService.getComponentUpdateStatus("ph.com.calmebex.weather"));
        // A package the server never offered is reported as up to date.
        assertEquals(UpdaterService.STATUS_UP_TO_DATE, UpdaterService.getComponentUpdateStatus("ph.com.calmebex.unknown"));
        upgradeHost(104);
        install("ph.com.calmebex.weather", 7, "Weather");
        // With the installed versions raised to the offered ones, the same cached data now yields
        // up to date, so the status is compared against what is installed.
        assertEquals(UpdaterService.STATUS_UP_TO_DATE, UpdaterService.getMainUpdateStatus(app));
        assertEquals(UpdaterService.STATUS_UP_TO_DATE, UpdaterService.getComponentUpdateStatus("ph.com.calmebex.weather"));
        // Waiting for the busy flag to clear lets the failed refresh end before this test does, so
        // it cannot run into the next test.
        waitFor("the failed refresh", new Callable<Boolean>() {
            public Boolean call() {
                return !ReflectionHelpers.<Boolean>getStaticField(UpdaterService.class, "sIsBusy");
            }
        });
    }

    @Test
    public void packageReplacedForAListedPackageNotifies() throws Exception {
        startInBackground();
        // Weather is installed first so the receiver can find it when it handles the package
        // broadcasts.
        install("ph.com.calmebex.weather", 7, "Weather");
        // An update's added broadcast is flagged as replacing; only the replaced one that follows notifies.
        new PackageReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:ph.com.calmebex.weather"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // The added broadcast with EXTRA_REPLACING left the earlier notification as it was.
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals("Updates Available", shadowOf(shadowOf(nm).getNotification(1)).getContentTitle().toString());
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:ph.com.calmebex.weather"));
        // Robolectric gives manifest receivers their actions but not their data schemes, so the
        // broadcast is handed to the receiver the manifest names for it, as Android would.
        assertTrue(shadowOf(app).hasReceiverForIntent(replaced));
        new PackageReplacedReceiver().onReceive(app, replaced);
        // Idling runs any notification work the receiver posted to the main thread before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
        // The replaced broadcast replaces notification 1 with one titled with the app's label.
        assertEquals("Weather", shadowOf(n).getContentTitle().toString());
        assertEquals("Successfully installed", shadowOf(n).getContentText().toString());
    }

    @Test
    public void fetchServiceWritesUpdatesDatAndReportsToItsReceiver() throws Exception {
        // One-element arrays act as mutable holders that the anonymous callback can write to.
        final Bundle[] result = new Bundle[1];
        final int[] code = new int[1];
        // The handler is on the main looper, so the callback runs only when waitFor idles that
        // looper.
        FetchUpdatesResultReceiver receiver = new FetchUpdatesResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setFetchUpdatesCallback(new FetchUpdatesResultReceiver.FetchUpdatesCallback() {
            public void onFetchUpdatesReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                result[0] = resultData;
            }
        });
        // The receiver travels in the intent, and the request type asks for the related updates.
        Intent intent = new Intent(app, FetchUpdatesIntentService.class)
                .putExtra(FetchUpdatesIntentService.BUNDLE_EXTRA_RECEIVER, receiver)
                .putExtra(FetchUpdatesIntentService.REQUEST_TYPE, FetchUpdatesIntentService.REQUEST_FETCH_RELATED_UPDATES);
        Robolectric.buildService(FetchUpdatesIntentService.class, intent).create().startCommand(0, 1);
        waitFor("the result", new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        // The result code reports that optional updates exist.
        assertEquals(FetchUpdatesIntentService.STATUS_OPTIONAL_UPDATE_AVAILABLE, code[0]);
        @SuppressWarnings("unchecked")
        ArrayList<UpdateObject> related = (ArrayList<UpdateObject>) result[0].getSerializable(FetchUpdatesIntentService.REQUEST_FETCH_RELATED_UPDATES);
        assertEquals(2, related.size());
        // The fetched updates are also written to UPDATE_OBJECT_FILENAME in the app's files
        // directory.
        assertTrue(new File(app.getFilesDir(), FetchUpdatesIntentService.UPDATE_OBJECT_FILENAME).isFile());
    }

    @Test
    public void xmlHandlerParsesAnUpdatesDocument() throws Exception {
        // A main update with a name, version 104, a file size, disable set to true and whitelisted
        // set to 1, followed by a related update whitelisted with 0.
        String xml = "<updates><update type=\"main\"><application_name>Headlines</application_name>"
                + "<version_code>104</version_code><filesize>6339</filesize><disable>true</disable>"
                + "<is_whitelisted>1</is_whitelisted></update><update type=\"related\">"
                + "<package_name>ph.com.calmebex.radio</package_name><is_whitelisted>0</is_whitelisted></update></updates>";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // A namespace-aware parser gives the handler each element's local name.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        UpdateXMLHandler handler = new UpdateXMLHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        assertTrue(handler.isParseComplete());
        UpdateObject main = handler.getMainUpdate();
        assertNotNull(main);
        assertEquals("Headlines", main.name);
        assertEquals(104, main.versionCode);
        // The file size is parsed as a long.
        assertEquals(6339L, main.fileSize);
        // The text "true" is read as true for disable.
        assertTrue(main.disableCurrentVersion);
        // The value "1" is read as whitelisted.
        assertTrue(main.isWhiteListed);
        assertEquals(1, handler.getComponentUpdateList().size());
        assertEquals("ph.com.calmebex.radio", handler.getComponentUpdateList().get(0).package_name);
        // The value "0" is read as not whitelisted.
        assertFalse(handler.getComponentUpdateList().get(0).isWhiteListed);
    }
}
