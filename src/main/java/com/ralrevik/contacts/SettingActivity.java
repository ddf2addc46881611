/*
 * Presents a settings screen that loads two banner ads and an interstitial, and binds the
 * on-screen controls to stored preferences. Three switches store "true" or "false" strings and
 * enable or disable the matching manifest component (BroadReceiver, SMSReceiver, FlashService)
 * through PackageManager. Four spinners map their selected position to an enum constant of the
 * same ordinal in Preferences and write it back on every selection. onCreate must run first to
 * find the views and register the listeners; onResume then seeds first-run defaults and unchecks
 * switches whose stored value is off, and those changes go through onCheckedChanged.
 */
package com.ralrevik.contacts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.AppFlags;
import unnamed.Preferences;

/**
 * Acts as the single checked-change listener for all three switches, telling them apart by view id
 * in onCheckedChanged.
 */
public class SettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    ActionBar actionBar;
    SwitchCompat callSwitch, smsSwitch, flashSwitch;
    Spinner tvCountSpinner,tvLanguageSpinner,tvModeSpinner,tvRateSpinner;
    Button xiaomiButton;
    /**
     * Replaced with a fresh instance each time loadInterstitialAd runs, so onBackPressed always
     * checks whichever ad was loaded last.
     */
    InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Shown only when isNetworkConnected reports a connection at creation time; its visibility is
     * not rechecked later.
     */
    private AdView bottomAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        // Starts loading the interstitial right away so it has time to be ready by the time the
        // user presses back.
        loadInterstitialAd();
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();

        adView.loadAd(adRequest);
        actionBar = getSupportActionBar();

        if (AppFlags.callEnabled && AppFlags.contactEnabled) {
        }


        bottomAdView = findViewById(R.id.adView1);

        AdRequest bottomAdRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();

        bottomAdView.loadAd(bottomAdRequest);
        // Must come after bottomAdView is assigned, because updateAdVisibility dereferences it.
        updateAdVisibility();


        // getSupportActionBar may return null; all action bar calls are skipped then.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }
        if (actionBar != null)
            actionBar.setTitle("Settings");

        xiaomiButton = findViewById(R.id.xiaomiset);
        // equalsIgnoreCase on the literal tolerates any capitalisation of the manufacturer string;
        // on other devices the button keeps the visibility set by the layout.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
            xiaomiButton.setVisibility(View.VISIBLE);

        xiaomiButton.setOnClickListener(new XiaomiSettingsClickListener());

        callSwitch = findViewById(R.id.callswitch);
        smsSwitch = findViewById(R.id.smsswitch);
        flashSwitch = findViewById(R.id.flashswitch);
        tvCountSpinner = findViewById(R.id.tvcount);
        tvLanguageSpinner = findViewById(R.id.tvlanguage);
        tvModeSpinner = findViewById(R.id.tvmode);
        tvRateSpinner = findViewById(R.id.tvrate);

        // Each listener is attached before setSelection, so the selection made from the stored
        // value also reaches onItemSelected and writes that same value back.
        tvCountSpinner.setOnItemSelectedListener(new TvCountSelectListener());
        // The spinner position is the enum ordinal: for example a stored third constant (ordinal
        // 2) selects the third spinner entry. The spinner entries therefore have to follow the
        // enum's declaration order.
        tvCountSpinner.setSelection(Preferences.getInstance(getApplicationContext()).getTime(getApplicationContext()).ordinal());

        tvLanguageSpinner.setOnItemSelectedListener(new TvLanguageSelectListener());
        tvLanguageSpinner.setSelection(Preferences.getInstance(getApplicationContext()).getLanguage(getApplicationContext()).ordinal());

        tvModeSpinner.setOnItemSelectedListener(new TvModeSelectListener());
        tvModeSpinner.setSelection(Preferences.getInstance(getApplicationContext()).getMode(getApplicationContext()).ordinal());

        tvRateSpinner.setOnItemSelectedListener(new TvRateSelectListener());
        tvRateSpinner.setSelection(Preferences.getInstance(getApplicationContext()).getRate(getApplicationContext()).ordinal());

        // Registered in onCreate, before onResume, so the setChecked calls in onResume go through
        // onCheckedChanged and update the components as well as the switches.
        registerCheckListeners();


        findViewById(R.id.btn_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back button through the same interstitial-then-finish path
                // as the hardware back key.
                onBackPressed();
            }
        });


        findViewById(R.id.rlPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL held in a string resource with whatever app handles ACTION_VIEW
                // for it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.privacy_policy))));
            }
        });
        findViewById(R.id.rlMoreApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.more_app))));
            }
        });


    }

    private void registerCheckListeners() {
        callSwitch.setOnCheckedChangeListener(this);
        smsSwitch.setOnCheckedChangeListener(this);
        flashSwitch.setOnCheckedChangeListener(this);
    }

    public void updateAdVisibility() {
        if (isNetworkConnected()) {
            bottomAdView.setVisibility(View.VISIBLE);
        } else {
            bottomAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the mobile and Wi-Fi network types are checked, so a connection over any other
     * transport counts as not connected here.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Devices without a mobile radio report no info for TYPE_MOBILE
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Either network in CONNECTED state is enough: for example Wi-Fi connected with mobileInfo
        // null returns true, while both null returns false.
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch stores the flag as a string and then sets the component state, so the stored
        // value and the enabled component stay in step. An id outside the three switches falls
        // through and does nothing.
        switch (buttonView.getId()) {
            case R.id.callswitch:
                if (isChecked) {
                    Preferences.putString(this, Preferences.callAnnouncerKey, "true");
                    PackageManager p = getApplicationContext().getPackageManager();
                    ComponentName componentName = new ComponentName(getApplicationContext(), BroadReceiver.class);
                    // DONT_KILL_APP keeps the app process running while the component state
                    // changes; an enabled receiver can be started by the system again.
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                } else {
                    Preferences.putString(this, Preferences.callAnnouncerKey, "false");
                    PackageManager p = getApplicationContext().getPackageManager();
                    ComponentName componentName = new ComponentName(getApplicationContext(), BroadReceiver.class);
                    // A disabled component is not started by the system, so turning the switch off
                    // stops its broadcasts until it is enabled again.
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                break;
            case R.id.smsswitch:
                if (isChecked) {
                    Preferences.putString(this, Preferences.smsAnnouncerKey, "true");
                    PackageManager p = getApplicationContext().getPackageManager();
                    ComponentName componentName = new ComponentName(getApplicationContext(), SMSReceiver.class);
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } else {
                    Preferences.putString(this, Preferences.smsAnnouncerKey, "false");
                    PackageManager p = getApplicationContext().getPackageManager();
                    ComponentName componentName = new ComponentName(getApplicationContext(), SMSReceiver.class);
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                break;
            case R.id.flashswitch:
                if (isChecked) {
                    Preferences.putString(this, Preferences.flashKey, "true");
                    PackageManager p = getApplicationContext().getPackageManager();
                    ComponentName componentName = new ComponentName(getApplicationContext(), FlashService.class);
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } else {
                    Preferences.putString(this, Preferences.flashKey, "false");
                    PackageManager p = getApplicationContext().getPackageManager();
                    ComponentName componentName = new ComponentName(getApplicationContext(), FlashService.class);
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First launch: enable every feature by default
        if(!Preferences.contains(this,Preferences.firstTimeKey)) {
            Preferences.putString(this, Preferences.firstTimeKey, "false");
            Preferences.putString(this, Preferences.callAnnouncerKey, "true");
            Preferences.putString(this, Preferences.smsAnnouncerKey, "true");
            Preferences.putString(this, Preferences.flashKey, "true");
            // setChecked only notifies the listener when the state actually changes, so if a
            // switch is already checked its component is not touched here.
            callSwitch.setChecked(true);
            smsSwitch.setChecked(true);
            flashSwitch.setChecked(true);
        }
        // A missing key defaults to "true" and stays checked; parseBoolean returns false for any
        // text other than a case-insensitive "true", so only such values uncheck the switch. This
        // code never checks a switch again, so a checked state comes from the layout or the
        // first-run block.
        if (!Boolean.parseBoolean(Preferences.getString(this, Preferences.callAnnouncerKey, "true"))) {
            callSwitch.setChecked(false);
        }
        if (!Boolean.parseBoolean(Preferences.getString(this, Preferences.smsAnnouncerKey, "true"))) {
            smsSwitch.setChecked(false);
        }
        if (!Boolean.parseBoolean(Preferences.getString(this, Preferences.flashKey, "true"))) {
            flashSwitch.setChecked(false);
        }
    }


    /**
     * Creates a new InterstitialAd rather than reusing the old one; onBackPressed calls it again
     * after an ad closes.
     */
    public void loadInterstitialAd(){
        interstitialAd  = new InterstitialAd(this);
        interstitialAd .setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd .loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // If the ad has not finished loading, the screen closes at once instead of waiting for it.
        if (interstitialAd.isLoaded()) {
            // The listener is attached just before show, so finish runs only once the user closes
            // the ad and the activity stays open while it is visible.
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    // Starts loading a replacement ad before finishing.
                    loadInterstitialAd();
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Maps the chosen position directly into Preferences.Time.values(). A position past the last
     * constant would throw ArrayIndexOutOfBoundsException, so the spinner must have no more
     * entries than the enum has constants.
     */
    class TvCountSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Preferences.getInstance(getApplicationContext()).setTime(getApplicationContext(), Preferences.Time.values()[position]);
        }

        /**
         * Clearing the selection leaves the stored value unchanged.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    /**
     * Same position-to-ordinal mapping as the count spinner, applied to Preferences.Language.
     */
    class TvLanguageSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Preferences.getInstance(getApplicationContext()).setLanguage(getApplicationContext(), Preferences.Language.values()[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    /**
     * Stores Preferences.Mode.values()[position], for example position 0 stores the first declared
     * Mode constant.
     */
    class TvModeSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Preferences.getInstance(getApplicationContext()).setMode(getApplicationContext(), Preferences.Mode.values()[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    /**
     * Stores Preferences.Rate.values()[position] on each selection, including the one triggered by
     * setSelection in onCreate.
     */
    class TvRateSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Preferences.getInstance(getApplicationContext()).setRate(getApplicationContext(), Preferences.Rate.values()[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Opens XiaomiSettings; reachable only while the button is visible.
     */
    class XiaomiSettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getApplicationContext(), XiaomiSettings.class));
        }
    }

}
