/*
 * Exercises the app's local stores directly: AppRankStore's package table, the single-value ads
 * and default-config stores, and Preferences' enum defaults and setters. Each store is built from
 * the Robolectric application context. AppRankStore is opened before use and closed in a finally
 * block. packages() walks a cursor from it and copies the pkg_name column into a list.
 */
package com.ralrevik.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdsDatabaseHelper;
import unnamed.AppRankStore;
import unnamed.DefaultConfigHelper;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects every pkg_name in cursor order. Try-with-resources closes the cursor even if a read
     * throws.
     */
    static List<String> packages(AppRankStore store) {
        List<String> names = new ArrayList<>();
        try (Cursor c = store.queryPackages()) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("pkg_name")));
            }
        }
        return names;
    }

    @Test
    public void appRankStoreInsertsQueriesAndDeletes() {
        // open() returns the store itself, which lets it chain onto the constructor.
        AppRankStore store = new AppRankStore().open();
        try {
            assertTrue(store.insertPackage("com.example.rank.one"));
            assertTrue(store.insertPackage("com.example.rank.two"));
            // The name column refuses null.
            assertTrue(!store.insertPackage(null));
            List<String> names = packages(store);
            // containsAll rather than equals, so other rows in the table do not fail the check.
            assertTrue(names.containsAll(java.util.Arrays.asList("com.example.rank.one", "com.example.rank.two")));
            assertTrue(store.deletePackage("com.example.rank.one"));
            // Deleting a name that is not present also reports true, so the return value does not
            // prove a row was removed.
            assertTrue(store.deletePackage("com.example.rank.absent"));
            // A frequency of 0 means no row with that name remains.
            assertEquals(Collections.frequency(packages(store), "com.example.rank.one"), 0);
        } finally {
            // The deletes run again in finally, so a failed assertion does not leave these rows
            // behind for later tests.
            store.deletePackage("com.example.rank.one");
            store.deletePackage("com.example.rank.two");
            store.close();
        }
    }

    @Test
    public void adsAndConfigStoresKeepOnlyTheNewestValue() {
        AdsDatabaseHelper ads = new AdsDatabaseHelper(context);
        assertTrue(ads.loadAdsData().isEmpty());
        // Each save replaces the earlier value: after "first" then "second", loading gives a
        // one-element list holding "second".
        ads.saveAdsData("first");
        ads.saveAdsData("second");
        assertEquals(Collections.singletonList("second"), ads.loadAdsData());

        DefaultConfigHelper config = new DefaultConfigHelper(context);
        assertTrue(config.loadDefaultConfig().isEmpty());
        config.saveDefaultConfig("first");
        config.saveDefaultConfig("second");
        assertEquals(Collections.singletonList("second"), config.loadDefaultConfig());
    }

    @Test
    public void preferencesHaveDefaultsAndKeepTheChosenEnums() {
        Preferences preferences = Preferences.getInstance(context);
        // These defaults show because Robolectric gives each test fresh shared preferences, even
        // though the spinners test stores other values.
        assertEquals(Preferences.Time.One, preferences.getTime(context));
        assertEquals(Preferences.Language.US, preferences.getLanguage(context));
        assertEquals(Preferences.Mode.NORMAL, preferences.getMode(context));
        assertEquals(Preferences.Rate.NORMAL, preferences.getRate(context));

        preferences.setTime(context, Preferences.Time.Five);
        preferences.setLanguage(context, Preferences.Language.JAPAN);
        preferences.setMode(context, Preferences.Mode.VIBRATE);
        preferences.setRate(context, Preferences.Rate.SLOW);
        assertEquals(Preferences.Time.Five, preferences.getTime(context));
        assertEquals(Preferences.Language.JAPAN, preferences.getLanguage(context));
        assertEquals(Preferences.Mode.VIBRATE, preferences.getMode(context));
        assertEquals(Preferences.Rate.SLOW, preferences.getRate(context));
        // Setting the four enums does not record the first-time key.
        assertTrue(!Preferences.contains(context, Preferences.firstTimeKey));
    }
}
