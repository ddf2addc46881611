/*
 * Checks the crash kit start-up provider and the event attribute rules. The first test creates the
 * provider and scans ShadowLog for the "Started" line logged by the Fabric stub. It then turns the
 * manifest flag off and expects nothing about crashlytics in the log. The second test drives
 * EventParams with a validator that allows two entries of at most six characters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.crashlytics.android.CrashlyticsInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * True when any captured log message contains the text. Logs build up until cleared, so each
     * check clears them first.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void providerStartsTheCrashKitUnlessMetaDataTurnsCollectionOff() {
        ShadowLog.clear();
        Robolectric.setupContentProvider(CrashlyticsInitProvider.class);
        assertTrue(logged("Started com.crashlytics.sdk.android:crashlytics"));

        Bundle metaData = new Bundle();
        metaData.putBoolean("firebase_crashlytics_collection_enabled", false);
        // Replaces the package's application meta-data, so the next provider created sees
        // collection turned off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        ShadowLog.clear();
        Robolectric.setupContentProvider(CrashlyticsInitProvider.class);
        assertTrue(!logged("crashlytics"));
    }

    @Test
    public void eventParamsRefuseNullsKeepTheNewestValueAndRefuseNewKeysOnceFull() {
        EventParams params = new EventParams(new AnswersEventValidator(2, 6));
        // A null key or a null value is refused, so neither call adds an entry.
        params.addEntry(null, "value");
        params.addEntry("key", null);
        assertTrue(params.params.isEmpty());

        params.addEntry("a", "first");
        params.addEntry("a", "second");
        // Values longer than six characters are cut: "longer than six" becomes "longer".
        params.addEntry("b", "longer than six");
        assertEquals("second", params.params.get("a"));
        assertEquals("longer", params.params.get("b"));
        // With two keys held the map is full, so the new key "c" is dropped, while the existing
        // key "b" can still be replaced.
        params.addEntry("c", "third");
        assertEquals(2, params.params.size());
        params.addEntry("b", "new");
        assertEquals("new", params.params.get("b"));
    }
}
