/*
 * Shows every app of one exit-page section as a list. The section title and its JSON array come
 * from ExitData's static fields, so they must be set before this activity starts. Each JSON object
 * becomes an AppItem. Its version, size, rating and download count are drawn at random from
 * ExitData's arrays, and AppListItemAdapter renders the list.
 */
package com.android.support.exitpage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrevik.contacts.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AppItem;
import unnamed.AppListItemAdapter;
import unnamed.ExitData;

/**
 * All apps of the exit-page section whose header was tapped, as ExitData.currentTitle and
 * currentSectionJson hold it.
 */
public class MoreAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_more_apps);
        ((TextView) findViewById(R.id.more_title)).setText(ExitData.currentTitle);

        ArrayList<AppItem> apps = new ArrayList<>();
        Random rand = new Random();
        // Starts as an empty array so that, if the stored JSON fails to parse, the loop below runs
        // zero times and the screen shows no rows.
        JSONArray section = new JSONArray();
        try {
            section = new JSONArray(ExitData.currentSectionJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As the section's header row reads it: an app that lacks a field is skipped.
        for (int i = 0; i < section.length(); i++) {
            // The try sits inside the loop, so a bad entry is dropped while the entries after it
            // are still read.
            try {
                JSONObject app = section.getJSONObject(i);
                // The four random picks are made per app and per launch, so opening the same
                // section again can show different numbers.
                apps.add(new AppItem(app.getString("app_name"), app.getString("icon_url"), app.getString("banner_url"),
                        app.getString("pkg_name"), app.getString("app_desc"), app.getString("app_tag"),
                        ExitData.placeholderVersions[rand.nextInt(ExitData.placeholderVersions.length)],
                        ExitData.fileSizes[rand.nextInt(ExitData.fileSizes.length)],
                        ExitData.ratings[rand.nextInt(ExitData.ratings.length)],
                        ExitData.downloadCounts[rand.nextInt(ExitData.downloadCounts.length)]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((ListView) findViewById(R.id.more_list)).setAdapter(new AppListItemAdapter(this, apps));
    }
}
