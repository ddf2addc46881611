/*
 * Drives the call announcer under Robolectric. Phone-state and SMS broadcasts go through the
 * application, and the services they start or stop are read back in order. A recording
 * BroadReceiver checks which callbacks a run of states produces. TTSCallService is started
 * directly to check what it speaks, and FlashService is timed on the main looper. Before each
 * test, setUp calls Host.install, adds contact 1 and resets CallReceiver's static lastState to
 * idle.
 */
package com.ralrevik.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CallReceiver;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class AnnouncerTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.install().contact(1, "Ann Lee", "555-0101", false);
        // lastState is static, so without this reset a test that ended mid-call would make the
        // next test's first state look like a transition.
        ReflectionHelpers.setStaticField(CallReceiver.class, "lastState", TelephonyManager.CALL_STATE_IDLE);
    }

    static Intent phoneState(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Host.idle follows each send, so the work queued by the broadcast has run before services
        // are read back.
        Host.idle();
    }

    String nextStarted() {
        // Each call consumes one queued start, so successive calls read starts in order; null
        // means none is left.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    String nextStopped() {
        // Same as nextStarted, for the queue of stopped services.
        Intent stopped = shadowOf(app).getNextStoppedService();
        return stopped == null ? null : stopped.getComponent().getClassName();
    }

    @Test
    public void ringingStartsTheAnnouncerAndFlashAndAnswerOrIdleStopsThem() {
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101"));
        Intent tts = shadowOf(app).getNextStartedService();
        assertEquals(TTSCallService.class.getName(), tts.getComponent().getClassName());
        assertEquals("555-0101", tts.getStringExtra("NAME"));
        assertEquals(FlashService.class.getName(), nextStarted());

        broadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null));
        // Answering stops both services, flash first; the idle that follows an answered call stops
        // nothing more.
        assertEquals(FlashService.class.getName(), nextStopped());
        assertEquals(TTSCallService.class.getName(), nextStopped());
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        assertNull(nextStopped());

        // Rang and went idle unanswered: missed.
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101"));
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        // An unanswered ring that goes idle stops the same two services in the same order as
        // answering did.
        assertEquals(FlashService.class.getName(), nextStopped());
        assertEquals(TTSCallService.class.getName(), nextStopped());
    }

    /** Records CallReceiver's callbacks in the order they come. */
    static class Recorder extends BroadReceiver {
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onMissed(Context context, String number) {
            calls.add("missed " + number);
        }

        @Override
        public void onEnded(Context context, String number) {
            calls.add("ended " + number);
        }

        @Override
        public void onOutgoingEnded(Context context, String number) {
            calls.add("outgoing ended " + number);
        }

        @Override
        public void onOutgoingStarted(Context context, String number) {
            calls.add("outgoing started " + number);
        }

        @Override
        public void onAnswered(Context context, String number) {
            calls.add("answered " + number);
        }

        @Override
        public void onRinging(Context context, String number) {
            calls.add("ringing " + number);
        }
    }

    @Test
    public void callStatesBecomeMissedAnsweredEndedAndOutgoingCalls() {
        Recorder receiver = new Recorder();
        // calls is static and shared by every Recorder, so it is cleared before this run.
        Recorder.calls.clear();
        // The leading idle from an idle state gives no callback. Ringing then idle gives ringing
        // and missed; ringing, offhook, idle gives ringing, answered and ended.
        String[][] states = {
                {TelephonyManager.EXTRA_STATE_IDLE, null},
                {TelephonyManager.EXTRA_STATE_RINGING, "555-0101"}, {TelephonyManager.EXTRA_STATE_IDLE, null},
                {TelephonyManager.EXTRA_STATE_RINGING, "555-0102"}, {TelephonyManager.EXTRA_STATE_OFFHOOK, null},
                {TelephonyManager.EXTRA_STATE_IDLE, null}};
        for (String[] state : states) {
            receiver.onReceive(app, phoneState(state[0], state[1]));
            Host.idle();
        }
        // The outgoing number arrives first, so the following offhook counts as outgoing started
        // and the next idle as outgoing ended.
        receiver.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "555-0199"));
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null));
        Host.idle();
        // No Host.idle follows this last state, and the expected list still ends with "outgoing
        // ended", so that callback is recorded during onReceive itself.
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        assertEquals("[ringing 555-0101, missed 555-0101, ringing 555-0102, answered 555-0102, ended 555-0102,"
                + " outgoing started 555-0199, outgoing ended 555-0199]", Recorder.calls.toString());
    }

    TextToSpeech announce(String number) {
        Intent start = new Intent(app, TTSCallService.class).putExtra("NAME", number);
        // startCommand(0, 1) delivers the start intent with start id 1; the TextToSpeech the
        // service creates is then the last instance the shadow tracks.
        Robolectric.buildService(TTSCallService.class, start).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The host's engine is ready at once.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void announcerSpeaksTheContactNameAsOftenAsSetInTheStoredLanguageAndRate() {
        Preferences preferences = Preferences.getInstance(app);
        // Time.Two makes the name-and-"calling." phrase play twice, as the expected text shows.
        // Language.FRANCE changes the engine locale, while the phrase stays in English.
        preferences.setTime(app, Preferences.Time.Two);
        preferences.setLanguage(app, Preferences.Language.FRANCE);
        ShadowTextToSpeech tts = shadowOf(announce("555-0101"));
        assertEquals("Ann Lee  calling.  Ann Lee  calling.    Thank you. ", tts.getLastSpokenText());
        assertEquals(Locale.FRANCE, tts.getCurrentLanguage());
        // The ringer mode is normal after announcing.
        assertEquals(AudioManager.RINGER_MODE_NORMAL,
                ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

        // A number with no contact is spoken as it is.
        assertEquals("555-0199  calling.  555-0199  calling.    Thank you. ",
                shadowOf(announce("555-0199")).getLastSpokenText());

        // A later call whose lookup fails (a contact with no name) is not announced as the one before.
        Host.providers.contact(2, null, "555-0102", false);
        Intent start = new Intent(app, TTSCallService.class).putExtra("NAME", "555-0101");
        // withIntent swaps the intent, so the second startCommand, with start id 2, reaches the
        // same service object.
        Robolectric.buildService(TTSCallService.class, start).create().startCommand(0, 1)
                .withIntent(new Intent(start).putExtra("NAME", "555-0102")).startCommand(0, 2);
        TextToSpeech later = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(later).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(shadowOf(later).getLastSpokenText());

        // In SILANT mode the service still starts, but nothing is spoken.
        preferences.setMode(app, Preferences.Mode.SILANT);
        assertNull(shadowOf(announce("555-0101")).getLastSpokenText());
    }

    @Test
    public void smsStartsTheAnnouncerWithTheSender() {
        // A GSM SMS-DELIVER PDU from +31641600986.
        byte[] pdu = hex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07");
        // The PDU goes in the "pdus" extra as an Object array, the form SMSReceiver reads; only
        // the first element is decoded.
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        Intent tts = shadowOf(app).getNextStartedService();
        assertEquals(TTSCallService.class.getName(), tts.getComponent().getClassName());
        assertEquals("+31641600986", tts.getStringExtra("NAME"));
    }

    /**
     * Reads two hex digits per byte, and an odd last digit is ignored because length / 2 rounds
     * down. For example, "0A1" gives one byte, 10.
     */
    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void flashBlinksHalfASecondOnAndOffAndReleasesTheCameraOnDestroy() {
        // create turns the flash on at once: torch mode with the preview running.
        FlashService flash = Robolectric.buildService(FlashService.class).create().get();
        Camera on = ReflectionHelpers.getStaticField(FlashService.class, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, on.getParameters().getFlashMode());
        assertTrue(shadowOf(on).isPreviewing());
        // The flash is still on at 499 ms. One more millisecond, at 500, releases the camera and
        // clears the static field: the off half of the blink.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(shadowOf(on).isPreviewing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shadowOf(on).isReleased());
        assertNull(ReflectionHelpers.getStaticField(FlashService.class, "camera"));

        // After another 500 ms a camera is held again, the next on phase, and onDestroy releases
        // that one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Camera held = ReflectionHelpers.getStaticField(FlashService.class, "camera");
        flash.onDestroy();
        assertTrue(shadowOf(held).isReleased());
        assertNull(ReflectionHelpers.getStaticField(FlashService.class, "camera"));
        // A further second with the field still null shows that the blinking does not resume after
        // onDestroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ReflectionHelpers.getStaticField(FlashService.class, "camera"));
    }
}
