/*
 * Drives MainScreen on top of Host. setUp installs the providers, tests add rows before the screen
 * starts, and start() idles the main looper so the three lists (recent calls, all contacts and
 * favourites) are bound. The helpers read which drawable a tab's background came from, bind one
 * list row by hand, and read texts and the next started intent. The tests cover tab switching with
 * an interstitial ad on some taps, the exit page result codes, how each list formats and acts on
 * its rows, and refreshes while loads are queued by hand with run() and pullToRefresh().
 */
package com.ralrevik.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    Host host;

    @Before
    public void setUp() {
        host = Host.install();
    }

    MainScreen start() {
        // setup() runs the lifecycle up to resume. The idle then delivers the loads' results,
        // since Host runs their background part in place.
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        Host.idle();
        return screen;
    }

    static int background(View view) {
        // The drawable resource the background was made from, which tells a pressed tab from an
        // unpressed one.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The row at position, made and bound as the list does it. */
    static View row(MainScreen screen, int listId, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        // Every row is made with view type 0; only the bind uses the position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent started(MainScreen screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static void grantCalls() {
        // Until this grant, a tap that would call starts nothing, as the call log test checks
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void tabsSwitchPagesAndButtonsStartTheirScreens() {
        MainScreen screen = start();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        View recent = screen.findViewById(R.id.llRecent);
        View all = screen.findViewById(R.id.llAllContact);
        View favourite = screen.findViewById(R.id.llFavourite);
        // The recent-calls tab starts out pressed, on page 0.
        assertEquals(R.drawable.btn_recent_contact_press, background(recent));

        // Each tab tap moves the pager and moves the pressed drawable from the previous tab to the
        // tapped one.
        all.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.btn_all_contact_press, background(all));
        assertEquals(R.drawable.btn_recent_contact_unpress, background(recent));
        favourite.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.btn_favourite_contact_press, background(favourite));
        assertEquals(R.drawable.btn_all_contact_unpress, background(all));
        recent.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.btn_favourite_contact_unpress, background(favourite));
        // The fourth tap shows an ad and switches once it has closed; the count then starts again.
        all.performClick();
        assertEquals(0, pager.getCurrentItem());
        Host.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.btn_all_contact_press, background(all));
        favourite.performClick();
        assertEquals(2, pager.getCurrentItem());
        // Past the third tap, with no ad ready yet, each tab switches at once.
        recent.performClick();
        all.performClick();
        // This only asks for an ad; with no idle before the next taps, none is ready for them.
        screen.loadInterstitialAd();
        favourite.performClick();
        assertEquals(2, pager.getCurrentItem());
        recent.performClick();
        assertEquals(0, pager.getCurrentItem());
        all.performClick();
        assertEquals(1, pager.getCurrentItem());
        Host.idle();

        // Add and Settings show an ad too, and start their screen once it has closed.
        screen.findViewById(R.id.ivAddContact).performClick();
        // Nothing starts before the ad has closed on the main looper.
        assertNull(started(screen));
        Host.idle();
        Intent add = started(screen);
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        // An insert intent on the contacts URI asks the device for its new-contact form.
        assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
        screen.findViewById(R.id.ivSettings).performClick();
        Host.idle();
        assertEquals(SettingActivity.class.getName(), started(screen).getComponent().getClassName());
        screen.findViewById(R.id.llDialer).performClick();
        // The dialer button starts its intent at once, without an ad.
        assertEquals(Intent.ACTION_DIAL, started(screen).getAction());
    }

    @Test
    public void backGoesThroughTheExitPageWhoseResultFinishesOrRates() {
        MainScreen screen = start();
        screen.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(screen).getNextStartedActivityForResult();
        // The exit page is started for a result with request code 19999.
        assertEquals(19999, exit.requestCode);
        assertEquals("com.android.support.exitpage.ExitActivity", exit.intent.getComponent().getClassName());

        // 39999, the code the exit page's rate button sets, opens the store page for this app's
        // own package and keeps the screen open. 29999, from the exit button, finishes it.
        shadowOf(screen).receiveResult(exit.intent, 39999, null);
        assertEquals("market://details?id=com.ralrevik.contacts", started(screen).getDataString());
        assertTrue(!screen.isFinishing());
        shadowOf(screen).receiveResult(exit.intent, 29999, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callLogShowsEachCallAndATapDialsWhenAllowed() {
        // GregorianCalendar counts months from zero, so the month argument 2 shows as 03 in the
        // day/month text.
        long date = new java.util.GregorianCalendar(2026, 2, 7, 14, 5).getTimeInMillis();
        // Calls are added newest first, one second apart, and the list shows them in that order.
        // They are a named outgoing call, a nameless missed call, a call of type 6 and an incoming
        // call with an empty name.
        host.call("Ann Lee", "555-0101", CallLog.Calls.OUTGOING_TYPE, date, 3725)
                .call(null, "555-0199", CallLog.Calls.MISSED_TYPE, date - 1000, 59)
                .call("Cy", "555-0103", 6, date - 2000, 1)
                .call("", "555-0104", CallLog.Calls.INCOMING_TYPE, date - 3000, 125);
        MainScreen screen = start();

        View ann = row(screen, R.id.call_log_re, 0);
        assertEquals("Ann Lee", text(ann, R.id.phone_name));
        assertEquals("555-0101", text(ann, R.id.phone_number));
        // 3725 s is 1 h, 2 min and 5 s. The hour part is left out when it is zero, as 125 s shows
        // below.
        assertEquals("1h 2m 5s", text(ann, R.id.phone_time));
        assertEquals("07/03 14:05", text(ann, R.id.phone_date));
        assertEquals(R.drawable.ic_call_made_black_24dp,
                shadowOf(((ImageView) ann.findViewById(R.id.phone_type)).getDrawable()).getCreatedFromResId());
        // A picture is shown even though no photo was stored.
        assertNotNull(((ImageView) ann.findViewById(R.id.profile_pic)).getDrawable());

        View unknown = row(screen, R.id.call_log_re, 1);
        assertEquals("Unknown", text(unknown, R.id.phone_name));
        assertEquals(R.drawable.ic_call_missed_black_24dp,
                shadowOf(((ImageView) unknown.findViewById(R.id.phone_type)).getDrawable()).getCreatedFromResId());
        // A call type the log does not name shows no type icon.
        assertNull(((ImageView) row(screen, R.id.call_log_re, 2).findViewById(R.id.phone_type)).getDrawable());
        // An empty cached name is no name.
        View noName = row(screen, R.id.call_log_re, 3);
        assertEquals("Unknown", text(noName, R.id.phone_name));
        assertEquals("2m 5s", text(noName, R.id.phone_time));

        ann.performClick();
        // Without CALL_PHONE, the tap starts nothing.
        assertNull(started(screen));
        grantCalls();
        ann.performClick();
        Intent call = started(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0101", call.getDataString());
    }

    @Test
    public void contactsAreListedByNameWithAvatarsAndCallOrOpen() {
        // The contacts are added out of name order; the list sorts them by name, so the second one
        // added comes first.
        host.contact(7, "Zoe Park", "555-0107", false).contact(3, "Adam Fox", "555-0103", true);
        MainScreen screen = start();

        View adam = row(screen, R.id.contact_re, 0);
        assertEquals("Adam Fox", text(adam, R.id.name));
        assertEquals("555-0103", text(adam, R.id.no));
        assertEquals("Zoe Park", text(row(screen, R.id.contact_re, 1), R.id.name));
        assertNotNull(((ImageView) adam.findViewById(R.id.pic)).getDrawable());

        grantCalls();
        adam.findViewById(R.id.ccbtn).performClick();
        // The call button dials the row's number.
        assertEquals("tel:555-0103", started(screen).getDataString());
        adam.findViewById(R.id.info).performClick();
        Intent open = started(screen);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The info button opens the contact by its contact_id.
        assertEquals("content://com.android.contacts/contacts/3", open.getDataString());
    }

    @Test
    public void favouritesListOnlyStarredContactsAndCallOrOpen() {
        // Bea is not starred and sorts before both favourites.
        host.contact(5, "Bea Ortiz", "555-0105", false).contact(5, "Bea Ortiz", "555-0106", false)
                .contact(3, "Carl Dunn", "555-0103", true).contact(9, "Zed Quinn", "555-0109", true);
        MainScreen screen = start();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        Host.idle();

        RecyclerView favourites = (RecyclerView) screen.findViewById(R.id.fv_re);
        // Only the two starred contacts are listed; the unstarred one with two number rows adds
        // nothing.
        assertEquals(2, favourites.getAdapter().getItemCount());
        View carl = row(screen, R.id.fv_re, 0);
        assertEquals("Carl Dunn", text(carl, R.id.name_fv));
        assertNotNull(((ImageView) carl.findViewById(R.id.pic_fv)).getDrawable());

        grantCalls();
        carl.findViewById(R.id.ccbtn_fv).performClick();
        assertEquals("tel:555-0103", started(screen).getDataString());
        View zed = row(screen, R.id.fv_re, 1);
        assertEquals("Zed Quinn", text(zed, R.id.name_fv));
        // A tap on the row itself opens the contact.
        zed.performClick();
        assertEquals("content://com.android.contacts/contacts/9", started(screen).getDataString());
    }

    static void run(List<Runnable> loads) {
        // Runs queued background parts first in, first out, idling after each so its result
        // reaches the main looper before the next starts. Loads queued in the meantime are run
        // too, since the loop rechecks the list.
        while (!loads.isEmpty()) {
            loads.remove(0).run();
            Host.idle();
        }
    }

    static void pullToRefresh(MainScreen screen, int... layouts) {
        for (int id : layouts) {
            // SwipeRefreshLayout keeps its listener in the field mListener; calling onRefresh on
            // it does what a pull down would trigger.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(screen.findViewById(id), "mListener")
                    .onRefresh();
        }
    }

    @Test
    public void listsRefreshedWhileLoadingShowEachRowOnceAndLoadsOutliveTheScreen() {
        host.call("Ann Lee", "555-0101", CallLog.Calls.OUTGOING_TYPE, 1000, 5)
                .contact(3, "Adam Fox", "555-0103", true);
        List<Runnable> loads = new ArrayList<>();
        // Loads are only queued, so refreshes can be made before any load has run.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen screen = controller.get();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        Host.idle();

        // Pulled while the first loads are still to run.
        pullToRefresh(screen, R.id.relative_re, R.id.contact_lin, R.id.fav_lin);
        run(loads);
        for (int list : new int[]{R.id.call_log_re, R.id.contact_re, R.id.fv_re}) {
            // Each list shows one row, though it was loaded twice, once by setup and once by the
            // refresh.
            assertEquals(1, ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount());
        }

        // The screen is left while the lists are loading.
        pullToRefresh(screen, R.id.relative_re, R.id.contact_lin, R.id.fav_lin);
        controller.pause().stop().destroy();
        // Results that arrive after destroy must not throw; the test has no assertion past this
        // point.
        run(loads);
    }
}
