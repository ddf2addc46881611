/*
 * Checks the exit page and the screen that lists one section, all inside Robolectric. setUp saves
 * one bundled ad file through AdsDatabaseHelper, so each ExitActivity launched afterwards builds
 * its section list from that data. The row and apps helpers bind one RecyclerView row the way the
 * list would and count the apps in the grid or list inside it. Other tests build the two section
 * adapters directly from a titles list and a map of section JSON, to check broken JSON, rebinding
 * and slide clicks. The last test sets ExitData's static fields before MoreAppActivity starts,
 * because that activity reads its section from them.
 */
package com.ralrevik.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.support.exitpage.ExitActivity;
import com.android.support.exitpage.MoreAppActivity;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AdsDatabaseHelper;
import unnamed.ExitAppListAdapter;
import unnamed.ExitData;
import unnamed.ExitSliderAdapter;

@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {

    /**
     * The Robolectric application, used for its assets and as the context of the ads database.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // json1.json holds the sections Trending, Popular Apps, Top Games and Tools, three apps each.
        try (InputStream in = app.getAssets().open("serverAds/json1.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one string. It is saved before any ExitActivity is built, so the page has
            // saved data to show.
            new AdsDatabaseHelper(app).saveAdsData(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The row at position, made and bound as the list does it. */
    static View row(RecyclerView list, int position) {
        // The position is also passed as the view type, so each row gets the holder the adapter
        // makes for that value rather than one chosen by getItemViewType.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, position);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * GridView and ListView both extend AbsListView, so one cast reads a section's app count
     * whichever layout it uses; listId picks R.id.gv or R.id.lv.
     */
    static int apps(View section, int listId) {
        return ((AbsListView) section.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void exitPageShowsTheSavedSectionsWithEitherAdapter() {
        Set<Class<?>> adapters = new HashSet<>();
        // ExitActivity does not use the same adapter class on every launch, so it is started up to
        // 40 times until both classes have been seen. The assertion after the loop fails if either
        // class never turned up.
        for (int i = 0; i < 40 && adapters.size() < 2; i++) {
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            RecyclerView list = (RecyclerView) exit.findViewById(R.id.exit_list);
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            adapters.add(adapter.getClass());
            // Six rows: an untitled row at each end, with the four saved sections between them and
            // Trending first.
            assertEquals(6, adapter.getItemCount());
            assertNull(row(list, 0).findViewById(R.id.title));
            View grid = row(list, 1);
            assertEquals("Trending", ((TextView) grid.findViewById(R.id.title)).getText().toString());
            assertEquals(3, apps(grid, R.id.gv));
            View second = row(list, 2);
            // Only the second section's row depends on the adapter: ExitSliderAdapter shows a
            // slider there, and ExitAppListAdapter a three-app list.
            if (adapter instanceof ExitSliderAdapter) {
                assertNotNull(second.findViewById(R.id.slider));
            } else {
                assertEquals(3, apps(second, R.id.lv));
            }
            assertEquals(3, apps(row(list, 3), R.id.gv));
            assertEquals(3, apps(row(list, 4), R.id.lv));
            assertNull(row(list, 5).findViewById(R.id.title));

            // A header opens its whole section.
            // The ripple layout hands its click listener to the title inside it.
            grid.findViewById(R.id.title).performClick();
            assertEquals(MoreAppActivity.class.getName(),
                    shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
            // The tapped section's title is left in ExitData's static field, which MoreAppActivity
            // reads, as the last test shows.
            assertEquals("Trending", ExitData.currentTitle);
        }
        assertEquals(new HashSet<>(Arrays.asList(ExitSliderAdapter.class, ExitAppListAdapter.class)), adapters);
    }

    @Test
    public void exitAndRateEndWithTheirResults() {
        // Each pair is a button id and the result code it must set before finishing.
        // MainScreenTest feeds the same two codes back to MainScreen.
        int[][] buttons = {{R.id.btn_exit, 29999}, {R.id.btn_rate, 39999}};
        for (int[] button : buttons) {
            // Each button gets a fresh page, since the first click already finishes its activity.
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            exit.findViewById(button[0]).performClick();
            assertEquals(button[1], shadowOf(exit).getResultCode());
            assertTrue(exit.isFinishing());
        }
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.onBackPressed();
        // Back ends with the cancelled result, not with either button's code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test
    public void brokenSectionJsonShowsTheSectionEmpty() {
        // Rows 0 and 5 are untitled ends. Rows 1 to 4 are sections, each read from the map under
        // "key" plus its position.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("", "Broken", "Slider", "Grid", "List", ""));
        HashMap<String, String> sections = new HashMap<>();
        for (int i = 1; i <= 4; i++) {
            // A JSON array cut off inside its first object, so parsing fails for every section.
            sections.put("key" + i, "[{\"app_name\":");
        }
        // A plain activity only hosts the list and serves as the adapters' context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ExitAppListAdapter(activity, titles, sections));
        // In ExitAppListAdapter, row 1 is a grid and row 2 a list, and both come out with zero
        // apps instead of the bind failing.
        assertEquals(0, apps(row(list, 1), R.id.gv));
        assertEquals(0, apps(row(list, 2), R.id.lv));
        // ExitSliderAdapter puts a grid at row 3 and a slider at row 2.
        list.setAdapter(new ExitSliderAdapter(activity, titles, sections));
        assertEquals(0, apps(row(list, 3), R.id.gv));
        SliderLayout slider = (SliderLayout) row(list, 2).findViewById(R.id.slider);
        // getRealAdapter is reached by reflection; its count is the number of slides the row
        // added.
        assertEquals(0, ReflectionHelpers.<SliderAdapter>callInstanceMethod(slider, "getRealAdapter").getCount());
    }

    @Test
    public void sliderClickLogsItsEventAndOpensTheStorePage() {
        // Only key2 has data, so row 2, the slider, holds one app.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("", "Grid", "Slider", ""));
        HashMap<String, String> sections = new HashMap<>();
        sections.put("key2", "[{\"app_name\":\"Star Run\",\"icon_url\":\"i\",\"banner_url\":\"b\","
                + "\"pkg_name\":\"com.example.starrun\",\"app_desc\":\"d\",\"app_tag\":\"game\"}]");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ExitSliderAdapter(activity, titles, sections));
        // The row is bound again when it scrolls back into view: it still shows each app once.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 2);
        list.getAdapter().bindViewHolder(holder, 2);
        list.getAdapter().bindViewHolder(holder, 2);
        SliderLayout slider = (SliderLayout) holder.itemView.findViewById(R.id.slider);
        assertEquals(1, ReflectionHelpers.<SliderAdapter>callInstanceMethod(slider, "getRealAdapter").getCount());
        // The log is cleared so that only lines logged by the click are searched.
        ShadowLog.clear();
        // With one app, the current slide is that app's, and a tap on its view both logs and opens
        // the store page.
        slider.getCurrentSlider().getView().performClick();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any log line holding this text counts, whatever its tag or level.
            logged |= item.msg.contains("ExitActivity Click Star Run");
        }
        assertTrue(logged);
        assertEquals("market://details?id=com.example.starrun",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsListsTheSectionAndATapOpensTheStorePage() {
        // MoreAppActivity takes its title and apps from these static fields, which ExitActivity
        // sets when a header is tapped.
        ExitData.currentTitle = "Tools";
        // The bare number 7 is not an app object and is dropped, so the list holds one tile.
        ExitData.currentSectionJson = "[{\"app_name\":\"Tile Craft\",\"icon_url\":\"i\",\"banner_url\":\"b\","
                + "\"pkg_name\":\"com.example.tilecraft\",\"app_desc\":\"d\",\"app_tag\":\"app\"}, 7]";
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        assertEquals("Tools", ((TextView) more.findViewById(R.id.more_title)).getText().toString());
        ListView list = (ListView) more.findViewById(R.id.more_list);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a new tile.
        View tile = list.getAdapter().getView(0, null, list);
        assertEquals("Tile Craft", ((TextView) tile.findViewById(R.id.app_name)).getText().toString());
        tile.performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals("market://details?id=com.example.tilecraft", store.getDataString());
    }
}
