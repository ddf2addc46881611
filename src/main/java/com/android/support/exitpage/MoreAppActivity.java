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
        try {
            JSONArray section = new JSONArray(ExitData.currentSectionJson);
            for (int i = 0; i < section.length(); i++) {
                JSONObject app = section.optJSONObject(i);
                if (app == null || !app.has("pkg_name")) {
                    continue;
                }
                apps.add(new AppItem(app.optString("app_name"), app.optString("icon_url"), app.optString("banner_url"),
                        app.getString("pkg_name"), app.optString("app_desc"), app.optString("app_tag"),
                        ExitData.placeholderVersions[rand.nextInt(ExitData.placeholderVersions.length)],
                        ExitData.fileSizes[rand.nextInt(ExitData.fileSizes.length)],
                        ExitData.ratings[rand.nextInt(ExitData.ratings.length)],
                        ExitData.downloadCounts[rand.nextInt(ExitData.downloadCounts.length)]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.more_list)).setAdapter(new AppListItemAdapter(this, apps));
    }
}
