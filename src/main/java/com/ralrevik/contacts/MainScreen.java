/*
 * Hosts the main three-page screen: a pager holding recent calls, contacts and favourites, a row
 * of three tab buttons kept in step with it, a banner ad and an interstitial ad. onCreate loads
 * the interstitial, the banner and the pager, then wires the click handlers. The add-contact,
 * settings and tab buttons share the one interstitialAd field and run their action either at once
 * or from the ad's close callback, which also loads a fresh ad. The back key opens an exit screen
 * for a result, and onActivityResult either finishes or opens the app's store page.
 */
package com.ralrevik.contacts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.support.exitpage.ExitActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppFlags;
import unnamed.CallLogFragment;
import unnamed.ContactListFragment;
import unnamed.FavouriteListFragment;
import unnamed.Answers;
import unnamed.Fabric;
import unnamed.qi;

public class MainScreen extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * A chosen tab button gets its press drawable and white text, and the other two get their
     * unpress drawable and black text, both in onPageSelected and in every tab click path.
     */
    private TextView allContactsButton, recentButton, favouriteButton;
    private AdView adView;
    FrameLayout adBar;
    private int[] tabIcons = {
            R.drawable.schedule,
            R.drawable.user,
            R.drawable.heart

    };
    /**
     * Shared by all three tab buttons. Taps one to three switch pages and raise it to 3. From the
     * fourth tap on, a tap shows an interstitial instead when one is ready, and the page only
     * switches when that ad closes, which resets the count to 0.
     */
    int clickCount = 0;
    /**
     * Replaced by a new instance on each loadInterstitialAd call, so click handlers test whichever
     * ad was loaded last.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen);
        // Runs first so the interstitialAd field is set before any click can happen, since every
        // click handler below reads interstitialAd.isLoaded().
        loadInterstitialAd();
        Fabric.with(this, new Answers(), new qi());
        adView = (AdView) findViewById(R.id.adView);
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // Needs adView from the line above. The network is checked when the screen is created, and
        // being offline at that moment hides the banner.
        updateAdVisibility();

        allContactsButton = (TextView) findViewById(R.id.llAllContact);
        recentButton = (TextView) findViewById(R.id.llRecent);
        favouriteButton = (TextView) findViewById(R.id.llFavourite);
        adBar = (FrameLayout) findViewById(R.id.adBar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Pages are added Recent, Contact, Favourite, so positions 0, 1 and 2 match the Recent,
        // All Contacts and Favourite buttons used below.
        setupViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

                // Keeps the buttons in step when the user swipes: page 1, for example, presses
                // allContactsButton and resets the other two. Positions outside 0 to 2 change
                // nothing.
                if (i == 0) {
                    recentButton.setBackgroundResource(R.drawable.btn_recent_contact_press);
                    recentButton.setTextColor(Color.WHITE);
                    allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_unpress);
                    allContactsButton.setTextColor(Color.BLACK);
                    favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_unpress);
                    favouriteButton.setTextColor(Color.BLACK);
                }
                if (i == 1) {
                    allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_press);
                    allContactsButton.setTextColor(Color.WHITE);
                    recentButton.setBackgroundResource(R.drawable.btn_recent_contact_unpress);
                    recentButton.setTextColor(Color.BLACK);
                    favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_unpress);
                    favouriteButton.setTextColor(Color.BLACK);
                }
                if (i == 2) {
                    favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_press);
                    favouriteButton.setTextColor(Color.WHITE);
                    recentButton.setBackgroundResource(R.drawable.btn_recent_contact_unpress);
                    recentButton.setTextColor(Color.BLACK);
                    allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_unpress);
                    allContactsButton.setTextColor(Color.BLACK);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        findViewById(R.id.ivAddContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded ad, the contact insert screen opens only after the ad closes. The
                // listener is set again on each click, replacing any earlier one, so the close
                // opens this button's target and not another's.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A new ad is loaded so a later click can find one ready, since this
                            // one has already been shown.
                            loadInterstitialAd();
                            Intent i = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                            startActivity(i);

                        }
                    });
                    interstitialAd.show();
                } else {
                    // No ad ready, or still loading: the insert screen opens straight away, so the
                    // click does not wait on an ad.
                    Intent i = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                    startActivity(i);

                }


            }
        });

        findViewById(R.id.ivSettings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern as the add-contact button, with SettingActivity as the target.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            Intent i = new Intent(getApplicationContext(), SettingActivity.class);
                            startActivity(i);
                        }
                    });
                    interstitialAd.show();

                }else {
                    Intent i = new Intent(getApplicationContext(), SettingActivity.class);
                    startActivity(i);
                }

            }
        });

        findViewById(R.id.llDialer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the shared flag before the dialer opens. The dial intent carries no
                // number, so the dialer starts with an empty field.
                if (AppFlags.callEnabled) {
                    AppFlags.callEnabled = false;
                }
                startActivity(new Intent(Intent.ACTION_DIAL));
            }
        });
        // onPageSelected fires only when the page changes, so the starting page 0 would otherwise
        // show no pressed button, and Recent is styled here to match it.
        recentButton.setBackgroundResource(R.drawable.btn_recent_contact_press);
        recentButton.setTextColor(Color.WHITE);
        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: the count is 3 after three taps on any mix of buttons, so this fourth
                // tap takes the ad path when an ad is ready. Without one, the page switches and the
                // count goes on.
                if (clickCount >= 3 && interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            // Reset before switching, so the next three taps go straight to their
                            // pages again.
                            clickCount = 0;
                            viewPager.setCurrentItem(0);
                            recentButton.setBackgroundResource(R.drawable.btn_recent_contact_press);
                            recentButton.setTextColor(Color.WHITE);
                            allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_unpress);
                            allContactsButton.setTextColor(Color.BLACK);
                            favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_unpress);
                            favouriteButton.setTextColor(Color.BLACK);
                        }
                    });
                    interstitialAd.show();
                } else {
                    // Counts only taps that switch at once. A tap that shows an ad leaves the
                    // count as it is until the ad closes and resets it.
                    clickCount++;
                    viewPager.setCurrentItem(0);
                    recentButton.setBackgroundResource(R.drawable.btn_recent_contact_press);
                    recentButton.setTextColor(Color.WHITE);
                    allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_unpress);
                    allContactsButton.setTextColor(Color.BLACK);
                    favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_unpress);
                    favouriteButton.setTextColor(Color.BLACK);
                }

            }
        });

        allContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the Recent button, for page 1. The count is shared, so for example
                // two Recent taps and one All Contacts tap make 3, and the next tap on any of the
                // three buttons can show the ad.
                if (clickCount >= 3 && interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            clickCount = 0;
                            viewPager.setCurrentItem(1);
                            allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_press);
                            allContactsButton.setTextColor(Color.WHITE);
                            recentButton.setBackgroundResource(R.drawable.btn_recent_contact_unpress);
                            recentButton.setTextColor(Color.BLACK);
                            favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_unpress);
                            favouriteButton.setTextColor(Color.BLACK);
                        }
                    });
                    interstitialAd.show();
                } else {
                    clickCount++;
                    viewPager.setCurrentItem(1);
                    allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_press);
                    allContactsButton.setTextColor(Color.WHITE);
                    recentButton.setBackgroundResource(R.drawable.btn_recent_contact_unpress);
                    recentButton.setTextColor(Color.BLACK);
                    favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_unpress);
                    favouriteButton.setTextColor(Color.BLACK);
                }


            }
        });

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule again for page 2. Its close callback styles the buttons just as the
                // direct path does.
                if (clickCount >= 3 && interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            clickCount = 0;
                            viewPager.setCurrentItem(2);
                            favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_press);
                            favouriteButton.setTextColor(Color.WHITE);
                            recentButton.setBackgroundResource(R.drawable.btn_recent_contact_unpress);
                            recentButton.setTextColor(Color.BLACK);
                            allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_unpress);
                            allContactsButton.setTextColor(Color.BLACK);
                        }
                    });
                    interstitialAd.show();
                } else {
                    clickCount++;
                    viewPager.setCurrentItem(2);
                    favouriteButton.setBackgroundResource(R.drawable.btn_favourite_contact_press);
                    favouriteButton.setTextColor(Color.WHITE);
                    recentButton.setBackgroundResource(R.drawable.btn_recent_contact_unpress);
                    recentButton.setTextColor(Color.BLACK);
                    allContactsButton.setBackgroundResource(R.drawable.btn_all_contact_unpress);
                    allContactsButton.setTextColor(Color.BLACK);
                }
            }
        });
    }

    /**
     * Shows the banner when isNetworkConnected reports a connection and uses GONE otherwise, so
     * the hidden banner takes no layout space.
     */
    public void updateAdVisibility() {
        if (isNetworkConnected())
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    /**
     * Checks only the mobile and Wi-Fi network types, and reports connected if either is in the
     * CONNECTED state. Any other network type, and a null NetworkInfo for a type the device lacks,
     * count as not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: the activity stays open and ExitActivity is started
        // with request code 19999, whose answer onActivityResult handles.
        startActivityForResult(new Intent(this, ExitActivity.class), 19999);

    }

    private void setupViewPager(ViewPager viewPager) {
        // New fragments are created here, and the adapter keeps them in add order, which is also
        // their page index.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CallLogFragment(), "Recent");
        adapter.addFragment(new ContactListFragment(), "Contact");
        adapter.addFragment(new FavouriteListFragment(), "Favourite");
        viewPager.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exit screen's answer is handled. Result 29999 finishes this activity and 39999
        // opens the store listing for this package. Any other result, such as backing out of the
        // exit screen, leaves the main screen as it was.
        if (requestCode == 19999) {
            if (resultCode == 29999) {
                finish();
            } else if (resultCode == 39999) {
                try {
                    // Tries the store app's scheme first. If no app handles it, startActivity
                    // throws ActivityNotFoundException and the catch opens the same listing as a
                    // web page instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            uri));
                } catch (ActivityNotFoundException anfe) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            uri));
                }
            }
        }
    }

    /**
     * Serves fragments by position from a list filled through addFragment, and titles is a
     * parallel list filled in the same order.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount(), so this lookup stays in range as
            // long as the addFragment calls come before setAdapter, as setupViewPager does.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    public void loadInterstitialAd() {
        // Each call builds a new ad object and starts loading it. isLoaded() stays false until
        // that load completes, so clicks made meanwhile take the direct path.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interestial));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
