/*
 * On launch, this activity saves the ad unit ids, tidies a stored package list and uses it to
 * start or stop MyService. Online, it posts this app's package name for ads data; offline, it
 * waits 3 seconds instead. An ads response, or a random bundled asset when the request fails, is
 * stored and parsed into the parallel lists in ExitData. On the first run a second request fetches
 * a config that may schedule a reminder alarm. The chain then reaches showAdOrContinue, which
 * shows an interstitial or waits for one before opening MainScreen, unless the user has already
 * pressed back.
 */
package com.ralrevik.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.support.exitpage.service.MyService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdsConfig;
import unnamed.AdsDatabaseHelper;
import unnamed.AppRankStore;
import unnamed.DefaultConfigHelper;
import unnamed.ExitData;
import unnamed.ReminderScheduler;
import unnamed.Answers;
import unnamed.Fabric;
import unnamed.qi;

public class SplashScreenActivity extends Activity {
    
    InterstitialAd interstitialAd;
    public static Context appContext;
    /**
     * Starts true so the first showAdOrContinue waits for the load already in progress. It becomes
     * false after a failed load and true again after a successful one.
     */
    public boolean adLoaded = true;
    
    AdsDatabaseHelper         adsStore;
    DefaultConfigHelper      configStore;

    public void stopMyService() {
        stopService(new Intent(SplashScreenActivity.this, MyService.class));
    }

    public void startMyService() {
        startService(new Intent(SplashScreenActivity.this, MyService.class));
    }

    public void saveSetting(String key, String value) {
        SharedPreferences.Editor Editor = getSharedPreferences(ExitData.prefsName,
                MODE_PRIVATE).edit();
        Editor.putString(key, value);
        Editor.apply();
    }

    public String getSetting(String key, String value) {
        SharedPreferences prefs = getSharedPreferences(ExitData.prefsName, MODE_PRIVATE);
        return prefs.getString(key, value);

    }
    
    /**
     * Falls back to defaultConfig as a whole on any failure, including a null string, a missing
     * key or a non-numeric total_in_day. A config is never partly parsed.
     */
    public AdsConfig parseAdsConfig(String responseList) {
        boolean isServiceRunning = false;
        int totalAdsInDay = 1;
        ArrayList<String> rolloutList = new ArrayList<String>();
        AdsConfig adsConfig;

        try {
            JSONObject ConfigObject = new JSONObject(responseList);

            // matches needs the whole string to equal "true", case-sensitively. A value of "True"
            // or "yes" gives false.
            isServiceRunning = String.valueOf(
                    ConfigObject.get("is_service_enabled").toString()).matches("true");
            totalAdsInDay = Integer.parseInt(ConfigObject.get("total_in_day")
                    .toString());

            JSONArray rolloutArray = new JSONArray(ConfigObject.get("time_rollout")
                    .toString());

            for (int i = 0; i < rolloutArray.length(); i++) {
                rolloutList.add("" + rolloutArray.get(i).toString());
            }

            adsConfig = new AdsConfig(isServiceRunning, totalAdsInDay, rolloutList);

        } catch (final JSONException e) {
            adsConfig = defaultConfig();

        } catch (Exception e) {
            adsConfig = defaultConfig();

        }

        return adsConfig;

    }

    /**
     * Used whenever the config cannot be read. This means a failed config fetch still reports the
     * service as enabled, with a total of 1 and the rollout values "9", "13" and "20".
     */
    public AdsConfig defaultConfig() {
        boolean isServiceRunning = true;
        ArrayList<String> defaultConfigList = new ArrayList<String>();
        defaultConfigList.add("9");
        defaultConfigList.add("13");
        defaultConfigList.add("20");
        return new AdsConfig(isServiceRunning, 1, defaultConfigList);
    } 
    
    /**
     * The five lists are replaced before parsing, so earlier data is dropped even when the new
     * response is empty. Entries are taken from every array under every object value of the
     * top-level object.
     */
    public void parseAdsData(String responseList) {

        ExitData.selectedTitles = new ArrayList<String>();
        ExitData.selectedIcons = new ArrayList<String>();
        ExitData.selectedBanners = new ArrayList<String>();
        ExitData.selectedPackages = new ArrayList<String>();
        ExitData.selectedDescriptions = new ArrayList<String>();

        if (responseList.length() != 0) {
            try {

                JSONObject object = new JSONObject(responseList);
 
                // The loop starts at 1, so the key at index 0 of names() is never read.
                for (int i = 1; i < object.length(); i++) {
                    JSONObject fetchObject = new JSONObject(object.get(
                            object.names().getString(i)).toString());

                    for (int j = 0; j < fetchObject.length(); j++) {
                        JSONArray fetchArray = fetchObject.getJSONArray(fetchObject
                                .names().getString(j));

                        for (int k = 0; k < fetchArray.length(); k++) {
                            JSONObject fetchJsonObj = new JSONObject(
                                    fetchArray.get(k).toString());
                            // A failure in one entry drops the fields of that entry already added,
                            // so the five lists stay in step. Later entries are still read.
                            try {

                                ExitData.selectedPackages.add(""
                                        + fetchJsonObj.get("pkg_name").toString());
                                ExitData.selectedTitles.add(""
                                        + fetchJsonObj.get("app_name").toString());
                                ExitData.selectedIcons.add(""
                                        + fetchJsonObj.get("icon_url").toString());
                                ExitData.selectedDescriptions.add(""
                                        + fetchJsonObj.get("app_desc").toString());
                                ExitData.selectedBanners.add(""
                                        + fetchJsonObj.get("banner_url").toString());

                            } catch (Exception e) {
                                // Banners are added last, so their count is the number of complete
                                // entries. For example, three good entries and a fourth failing at
                                // app_desc leave packages, titles and icons at 4 and banners at 3;
                                // each list is then cut back to 3.
                                int size = ExitData.selectedBanners.size();
                                ExitData.selectedPackages.subList(size, ExitData.selectedPackages.size()).clear();
                                ExitData.selectedTitles.subList(size, ExitData.selectedTitles.size()).clear();
                                ExitData.selectedIcons.subList(size, ExitData.selectedIcons.size()).clear();
                                ExitData.selectedDescriptions.subList(size, ExitData.selectedDescriptions.size()).clear();
                            }

                        }
                    }

                }

            } catch (final JSONException e) {
                e.printStackTrace();

                // Parsing restarts on a randomly chosen bundled asset. Since the lists are
                // recreated at the top, entries already read from the bad response are discarded.
                parseAdsData(readLocalAdsJson());

            } catch (Exception e) {
                e.printStackTrace();

                parseAdsData(readLocalAdsJson());

            }
        }

    }

    /**
     * Only checks that some active network exists. isOnline additionally requires it to be
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null);
    }

    public void scheduleAlarm() {

        ReminderScheduler.scheduleDailyFromNextHour(this);

        ReminderScheduler.enableBootReceiver(this);

    }

    /**
     * Picks one of five files under serverAds at random, so repeated fallbacks can yield different
     * ads. The whole file is read with one read of available() bytes. Returns null if the asset
     * cannot be opened or read.
     */
    public String readLocalAdsJson() {
        String json = null;

        String[] jsonList = new String[]{"json1.json", "json2.json",
                "json3.json", "json4.json", "json5.json"};
        Random random = new Random();
        int randomNumber = random.nextInt(jsonList.length);

        try {
            InputStream is = getAssets().open("serverAds/" + jsonList[randomNumber]);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        return json;

    }

    Handler splashHandler;
    Runnable splashRunnable;
    boolean backPressed;

    /**
     * splashHandler is only created on the offline path, so removeCallbacks throws on the online
     * path and the empty catch swallows it. The backPressed flag covers the online path, where the
     * network tasks can finish after the user has left.
     */
    @Override
    public void onBackPressed() {
        try {
            splashHandler.removeCallbacks(splashRunnable);
        } catch (Exception e) {
        }

        backPressed = true;
        super.onBackPressed();
    }

    /**
     * Chooses among three cases. A loaded ad is shown at once. While a load may still succeed
     * (adLoaded true), the listener is replaced so the pending load shows the ad or, on failure,
     * moves on. After a failed load, or when offline, MainScreen opens directly.
     */
    public void showAdOrContinue() {

        // The user left with back while the ads requests ran: nothing more is shown or opened.
        if (backPressed) {
            return;
        }

        if (isOnline()) {

            if (interstitialAd.isLoaded()) {

                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // A fresh ad is requested before leaving, after the shown one has been
                        // closed.
                        loadInterstitialAd();
                        openMainScreen();
                    }

                });

                interstitialAd.show();
            } else if (adLoaded) {

                // Replacing the listener drops the one set in loadInterstitialAd, so adLoaded is
                // no longer updated for this request.
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitialAd();
                        openMainScreen();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitialAd.show();

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        openMainScreen();
                    }
                });

            } else {
                openMainScreen();
            }

        } else {
            openMainScreen();
        }

    }

    /**
     * finish removes the splash from the back stack, so back from MainScreen does not return here.
     */
    public void openMainScreen() {
        startActivity(new Intent(SplashScreenActivity.this, MainScreen.class));
        finish();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Each call creates a new InterstitialAd, which loses any listener set on the old instance.
     * adLoaded keeps its previous value until one of these callbacks fires.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoaded = false;

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.splashscreen);
        Fabric.with(this, new Answers(), new qi());
             
        appContext = this;
        
        loadInterstitialAd();
        adsStore = new AdsDatabaseHelper(this);
        configStore =new DefaultConfigHelper(this);
        
        // The three ad unit ids from resources are copied into the ExitData.prefsName preferences
        // under fixed keys on every launch.
        saveSetting("BannerAds", "" + getString(R.string.banner));
        saveSetting("IntAds", "" + getString(R.string.interestial));
        saveSetting("RewordAds", "" + getString(R.string.reword_ads));
        
        // isOurAppInstalled is true when the store lists any package other than this one.
        // MyService is only started or stopped when it is false.
        boolean isInstalled = isOurAppInstalled(this);
        if (!isInstalled) {

            // An unset SmartLockEnable reads as the default "0", which counts as enabled just like
            // "Yes" (case ignored). Any other value stops the service.
            if (getSetting("SmartLockEnable", "0").equalsIgnoreCase("Yes") || getSetting("SmartLockEnable", "0").equalsIgnoreCase("0")) {
                Log.e("service", "started");
                startMyService();
            } else {
                Log.e("service", "stopped");
                stopMyService();
            }

        }
        
        
        // Online, ServerAdsTask continues the chain from its callbacks. Offline, the same endpoint
        // is reached through a delayed runnable that onBackPressed can cancel.
        if (isNetworkAvailable()) {
            new ServerAdsTask()
                    .execute("https://ads.example/www/serverdata/getadsdata.php");
        } else {
            splashHandler = new Handler();
            splashRunnable = new Runnable() {

                @Override
                public void run() {
                    showAdOrContinue();
                }
            };

            splashHandler.postDelayed(splashRunnable, 3000);

        }
        
        
    }
    
    /**
     * Deletes every stored package other than this one that the PackageManager no longer finds. It
     * also inserts this app's package if it is missing, so the store always ends up listing it. A
     * failed open is only printed, and querying continues on the store regardless.
     */
    public void cleanUpInstalledApps(Context context) {

        AppRankStore store = new AppRankStore();
        try {
            store.open();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cursor c = store.queryPackages();

        boolean isOurAppExist = false;

        if (c != null && c.moveToFirst()) {
            String packageName;
            do {
                packageName = c.getString(c.getColumnIndex("pkg_name"));

                Log.w("msg", "" + packageName);
                if (packageName.matches(getPackageName())) {
                    isOurAppExist = true;

                } else if (!isPackageInstalled(context, packageName)) {

                    store.deletePackage(packageName);

                }

            } while (c.moveToNext());

        }
        if (!isOurAppExist) {
            store.insertPackage("" + getPackageName());

        }
        if (c != null) {
            c.close();
        }
        store.close();
    }

    /**
     * Defaults to true, so any failure other than NameNotFoundException is treated as installed
     * and the package stays in the store.
     */
    private boolean isPackageInstalled(Context context, String to_check_package_name) {
        boolean found = true;

        PackageManager pm = context.getPackageManager();

        try {
            // Only NameNotFoundException counts as "not installed".
            pm.getPackageInfo(to_check_package_name, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;

        }

        return found;
    }

    /**
     * Cleanup runs first, so uninstalled packages cannot count. The result is true if at least one
     * remaining row holds a package name other than this app's.
     */
    public boolean isOurAppInstalled(Context context) {
        cleanUpInstalledApps(context);

        AppRankStore store = new AppRankStore();
        boolean otherAppFound = false;
        try {
            store.open();
        } catch (Exception e) {
            e.printStackTrace();
        }

        
        String packageName;

        Cursor c = store.queryPackages();
        if (c != null) {
            Log.w("msg", "1");
            if (c.moveToFirst()) {
                Log.w("msg", "2");

                do {
                    packageName = c.getString(c
                            .getColumnIndex("pkg_name"));

                    Log.w("msg", "" + packageName);
                    if (!packageName.matches(getPackageName())) {
                        otherAppFound = true;
                    }

                } while (c.moveToNext());

            }
            c.close();
        }

        Log.w("msg", "isOurAppInstalled " + otherAppFound);
        try {
            store.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return otherAppFound;
    }
    
    
    /**
     * Posts the package id on a background thread and hands the response to handleResult on the UI
     * thread.
     */
    class ServerAdsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            return postToServer(params);
        }

        /**
         * Sends pkg_id as a form field, with a 5000 ms socket timeout. A missing entity or an I/O
         * failure is replaced by a random bundled asset, so only other exception types leave this
         * without data.
         */
        protected String postToServer(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            String responseString = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                httppost.setParams(httpParameters);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

                nameValuePairs.add(new BasicNameValuePair("pkg_id", ""
                        + getPackageName()));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    responseString = EntityUtils.toString(entity).trim();
                    Log.v("msg", "Response: " + responseString);
                } else {
                    responseString = readLocalAdsJson();

                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                responseString = readLocalAdsJson();

            } catch (IOException e) {
                e.printStackTrace();
                responseString = readLocalAdsJson();

            }

            return responseString;
        }

        /**
         * A non-null response is saved and parsed before the first-run check. isFrist is read with
         * default "1", so on the first run it is set to "0" and DefaultConfigTask runs before
         * continuing. Later runs go straight to showAdOrContinue.
         */
        protected void handleResult(String response) {
            super.onPostExecute(response);

            if (response != null) {
                adsStore.saveAdsData(response);
                Log.w("msg", "" + response);

                parseAdsData(response);

                String value = getSetting("isFrist", "1");
                Log.w("msg", "Post Execute");
                if (value.matches("1")) {
                    saveSetting("isFrist", "0");
                    new DefaultConfigTask().execute("https://ads.example/www/serverdata/defaultconfiguration.php");

                } else {
                    showAdOrContinue();
                }

            } else {
                showAdOrContinue();
            }
        }

    }

    class DefaultConfigTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            return fetchUrl(params);
        }

        /**
         * Issues a plain GET and joins the lines with "\n". Returns null on any I/O failure. The
         * finally block disconnects and closes the reader on every path.
         */
        protected String fetchUrl(String... params) {
            StringBuffer data = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                Log.w("msg", "" + url);
                // Creating an http connection to communcate with url
                urlConnection = (HttpURLConnection) url.openConnection();

                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                InputStream iStream = urlConnection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(iStream));

                data = new StringBuffer();

                String line = "";
                while ((line = reader.readLine()) != null) {
                    data.append(line + "\n");
                    Log.d("Response: ", "> " + line);

                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return data == null ? null : data.toString();

        }

        /**
         * A null result is still saved and passed on. parseAdsConfig then returns defaultConfig,
         * which has the service enabled, so the alarm is scheduled even when the fetch failed.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);

            configStore.saveDefaultConfig(result);
            Log.w("msg", "" + result);
            AdsConfig config = parseAdsConfig(result);

            if (config.isServiceEnabled()) {
                // set the default alarm
                scheduleAlarm();
            }
            showAdOrContinue();

        }

    }


}
