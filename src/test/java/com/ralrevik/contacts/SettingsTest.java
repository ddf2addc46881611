/*
 * Drives SettingActivity through Robolectric and checks what its controls persist. The three
 * switches write "true" or "false" under Preferences keys and enable or disable a matching
 * component. The four spinners store enum choices, and the links and a manufacturer-dependent
 * button start activities. start() builds a fresh activity each time and idles Host so posted work
 * finishes before any check. Results are read back through Preferences and the package manager
 * rather than from the activity's fields.
 */
package com.ralrevik.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Context context = RuntimeEnvironment.getApplication();

    SettingActivity start() {
        // setup() takes the activity through create, start, resume and visible, so anything done
        // on resume has already run.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Host.idle();
        return settings;
    }

    /**
     * Returns one of PackageManager's COMPONENT_ENABLED_STATE_* values for the component, as last
     * set by the app.
     */
    int state(Class<?> component) {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, component));
    }

    @Test
    public void firstResumeTurnsAllOnAndEachSwitchStoresAndTogglesItsComponent() {
        SettingActivity settings = start();
        // The three arrays are parallel: index i pairs a switch with its preference key and the
        // receiver or service it toggles.
        int[] switches = {R.id.callswitch, R.id.smsswitch, R.id.flashswitch};
        String[] keys = {Preferences.callAnnouncerKey, Preferences.smsAnnouncerKey, Preferences.flashKey};
        Class<?>[] components = {BroadReceiver.class, SMSReceiver.class, FlashService.class};
        for (int i = 0; i < 3; i++) {
            // The choice is stored as text, so the check is against "true", not a boolean.
            assertEquals("true", Preferences.getString(context, keys[i], null));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(components[i]));
            ((SwitchCompat) settings.findViewById(switches[i])).setChecked(false);
            assertEquals("false", Preferences.getString(context, keys[i], null));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(components[i]));
        }
        // A stored "false" keeps the switch off on the next visit.
        assertTrue(!((SwitchCompat) start().findViewById(R.id.smsswitch)).isChecked());

        // Back shows an ad and closes the screen once it has closed.
        settings.onBackPressed();
        // The stub interstitial posts onAdClosed to the main looper, so the activity is not
        // finishing until that message runs.
        assertFalse(settings.isFinishing());
        Host.idle();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void spinnersStoreTheirChoices() {
        SettingActivity settings = start();
        ((Spinner) settings.findViewById(R.id.tvcount)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.tvlanguage)).setSelection(5);
        ((Spinner) settings.findViewById(R.id.tvmode)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.tvrate)).setSelection(4);
        // Spinner selection callbacks are posted, so idle before reading the stored values.
        Host.idle();
        Preferences preferences = Preferences.getInstance(context);
        // Positions map to constants: position 2 gives Time.Three, 5 gives Language.CHINA, 1 gives
        // Mode.SILANT and 4 gives Rate.VERY_FAST.
        assertEquals(Preferences.Time.Three, preferences.getTime(context));
        assertEquals(Preferences.Language.CHINA, preferences.getLanguage(context));
        assertEquals(Preferences.Mode.SILANT, preferences.getMode(context));
        assertEquals(Preferences.Rate.VERY_FAST, preferences.getRate(context));
    }

    @Test
    public void xiaomiButtonShowsOnlyOnXiaomiAndLinksOpenTheirPages() {
        SettingActivity settings = start();
        // Under the default test manufacturer the button is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.xiaomiset).getVisibility());
        settings.findViewById(R.id.rlPrivacyPolicy).performClick();
        // Each link starts an activity whose data string is the URL held in the matching string
        // resource.
        assertEquals(settings.getString(R.string.privacy_policy),
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.rlMoreApp).performClick();
        assertEquals(settings.getString(R.string.more_app), shadowOf(settings).getNextStartedActivity().getDataString());

        // MANUFACTURER is a static final field, so it is set by reflection. A new activity is then
        // built because visibility is decided during setup.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        settings = start();
        View xiaomi = settings.findViewById(R.id.xiaomiset);
        assertEquals(View.VISIBLE, xiaomi.getVisibility());
        xiaomi.performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(XiaomiSettings.class.getName(), open.getComponent().getClassName());

        // create() is enough here, since the activity starts the other package's screen and
        // finishes during onCreate.
        XiaomiSettings autostart = Robolectric.buildActivity(XiaomiSettings.class, open).create().get();
        assertEquals("com.miui.securitycenter", shadowOf(autostart).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(autostart.isFinishing());
    }
}
