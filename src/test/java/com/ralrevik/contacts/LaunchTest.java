/*
 * Tests SplashScreenActivity: one full launch against the providers from Host, plus its ad and
 * config parsing, its server request and the back key checked on their own. Because Host runs
 * AsyncTasks in place, a launch followed by Host.idle() has finished loading ads and config. The
 * back test instead queues the tasks so it can press back before they run.
 */
package com.ralrevik.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AdsDatabaseHelper;
import unnamed.DefaultConfigHelper;
import unnamed.ExitData;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    Context context = RuntimeEnvironment.getApplication();
    SplashScreenActivity splash;

    @Before
    public void setUp() {
        Host.install();
        // The activity is built but not created, so none of its launch work runs; tests call its
        // parsing methods and inner task directly.
        splash = Robolectric.buildActivity(SplashScreenActivity.class).get();
    }

    @Test
    public void launchSavesTheBundledAdsAndConfigSetsTheAlarmAndOpensMainScreen() throws Exception {
        // Launched with the launcher intent, as from the home screen.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        Host.idle();

        // The ads server cannot be reached, so one of the bundled files is saved and read.
        List<String> saved = new AdsDatabaseHelper(context).loadAdsData();
        // Exactly one saved entry, which must match one of the five bundled files json1 to json5.
        assertEquals(1, saved.size());
        List<String> bundled = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            try (InputStream in = context.getAssets().open("serverAds/json" + i + ".json")) {
                bundled.add(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        }
        assertTrue(bundled.contains(saved.get(0)));
        assertFalse(ExitData.selectedPackages.isEmpty());
        // Packages and banners are filled together, one entry per selected app.
        assertEquals(ExitData.selectedPackages.size(), ExitData.selectedBanners.size());
        assertEquals(1, new DefaultConfigHelper(context).loadDefaultConfig().size());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The next scheduled alarm's PendingIntent targets ReminderReceiver.
        assertEquals(ReminderReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));

        assertEquals(MainScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringTheAdsRequestsOpensNothingAfterwards() {
        List<Runnable> requests = new ArrayList<>();
        // Tasks are queued rather than run, so back can be pressed while the ad requests are still
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        activity.onBackPressed();
        MainScreenTest.run(requests);
        // The ads are still saved after back, but no screen is opened.
        assertEquals(1, new AdsDatabaseHelper(context).loadAdsData().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStalledAdsServerTimesOutToTheBundledAds() throws Exception {
        // Port 0 picks a free port on the loopback address. The thread accepts the connection and
        // holds it without replying.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread stall = new Thread(() -> {
                try (Socket accepted = server.accept()) {
                    // The thread sleeps well past the 15 s the test allows, so only a timeout
                    // inside postToServer can end the request.
                    Thread.sleep(20000);
                } catch (Exception e) {
                    // interrupted: the test is over
                }
            });
            stall.start();
            long start = System.currentTimeMillis();
            String response = splash.new ServerAdsTask().postToServer("http://127.0.0.1:" + server.getLocalPort() + "/");
            // Wakes the thread so it closes the connection.
            stall.interrupt();
            assertTrue(System.currentTimeMillis() - start < 15000);
            // The server sent nothing, so a reply holding pkg_name came from bundled data.
            assertTrue(response.contains("pkg_name"));
        }
    }

    @Test
    public void onlyTheExactTextTrueEnablesTheServiceAndBrokenConfigGivesTheDefault() {
        String config = "{\"is_service_enabled\":\"%s\",\"total_in_day\":\"3\",\"time_rollout\":[\"8\",\"12\"]}";
        // Only the exact lowercase text true enables the service; True does not.
        assertTrue(splash.parseAdsConfig(String.format(config, "true")).isServiceEnabled());
        assertFalse(splash.parseAdsConfig(String.format(config, "True")).isServiceEnabled());
        // The default config is enabled.
        assertTrue(splash.parseAdsConfig("{\"is_service_enabled\":\"false\"").isServiceEnabled());
        assertTrue(splash.parseAdsConfig(null).isServiceEnabled());
    }

    @Test
    public void parseAdsDataSkipsTheFirstKeyAndBadEntries() {
        String app = "{\"pkg_name\":\"com.example.%s\",\"app_name\":\"%s\",\"icon_url\":\"i\",\"app_desc\":\"d\","
                + "\"banner_url\":\"b\",\"app_tag\":\"t\"}";
        // Apps under the first key, status, are not taken, and the entry with only an app_name is
        // dropped. The rest keep their order, Games before Tools.
        splash.parseAdsData("{\"status\":{\"Skipped\":[" + String.format(app, "skipped", "Skipped") + "]},"
                + "\"data\":{\"Games\":[{\"app_name\":\"No package\"}," + String.format(app, "one", "One") + "],"
                + "\"Tools\":[" + String.format(app, "two", "Two") + "]}}");
        assertEquals("[com.example.one, com.example.two]", ExitData.selectedPackages.toString());
        assertEquals("[One, Two]", ExitData.selectedTitles.toString());
    }

    @Test
    public void brokenAdsDataIsReadAgainFromABundledFile() {
        // The data array is cut off, so parsing fails and a bundled file is read instead; titles
        // and descriptions come out filled and of equal length.
        splash.parseAdsData("{\"status\":\"ok\",\"data\":[");
        assertFalse(ExitData.selectedTitles.isEmpty());
        assertEquals(ExitData.selectedTitles.size(), ExitData.selectedDescriptions.size());
    }
}
