package com.android.support.exitpage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrevik.contacts.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import unnamed.AdsDatabaseHelper;
import unnamed.ExitAppListAdapter;
import unnamed.ExitSliderAdapter;

/**
 * The exit page: the apps of the newest saved ads data, section by section. Exit ends with result
 * 29999 and rate with 39999; back ends with neither.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_activity);

        // Row 0 is the top space and the last row the extra space; each section's apps are kept
        // under "key" plus its row.
        ArrayList<String> titles = new ArrayList<>();
        HashMap<String, String> sectionJson = new HashMap<>();
        titles.add("");
        List<String> saved = new AdsDatabaseHelper(this).loadAdsData();
        try {
            // Read as SplashScreenActivity.parseAdsData reads it: the first key is skipped, and each
            // later key holds an object of sections.
            JSONObject object = new JSONObject(saved.get(saved.size() - 1));
            for (int i = 1; i < object.length(); i++) {
                JSONObject sections = object.getJSONObject(object.names().getString(i));
                for (int j = 0; j < sections.length(); j++) {
                    String name = sections.names().getString(j);
                    titles.add(name);
                    sectionJson.put("key" + (titles.size() - 1), sections.getJSONArray(name).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        titles.add("");

        RecyclerView list = (RecyclerView) findViewById(R.id.exit_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Random().nextBoolean() ? new ExitSliderAdapter(this, titles, sectionJson)
                : new ExitAppListAdapter(this, titles, sectionJson));

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(29999);
                finish();
            }
        });
        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(39999);
                finish();
            }
        });
    }
}
