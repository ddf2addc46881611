/*
 * When started, this service sets the ring volume and ringer mode from Preferences, then looks up
 * the contact name for the number in the NAME extra. It builds messages repeating that name one to
 * five times and creates a new text-to-speech engine. Once the engine reports ready, onInit
 * applies the preferred language and speech rate. It then speaks the message for the preferred
 * repeat count, but only in normal ringer mode with a known caller. onDestroy stops and releases
 * the engine.
 */
package com.ralrevik.contacts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

import unnamed.Preferences;

public class TTSCallService extends Service implements TextToSpeech.OnInitListener {

    TextToSpeech tts;
    AudioManager audioManager;
    Vibrator vibrator;
    String callerName, shortMessage, doubleMessage, tripleMessage, quadMessage, fiveMessage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the ring stream to volume index 1, with no flags, before the ringer mode is chosen.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


        switch (Preferences.getInstance(getApplicationContext()).getMode(getApplicationContext())) {
            case NORMAL: {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            }
            case SILANT: {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            }
            // stopSelf does not end this method: the messages and engine are still created. onInit
            // then stays silent because it only speaks in normal ringer mode.
            case VIBRATE: {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                vibrator.vibrate(500);
                stopSelf();
                break;
            }
        }
        try {
            // If the lookup throws, callerName is null, not the previous caller's name. The
            // messages are still built, but onInit speaks only when callerName is non-null.
            callerName = getContactName(intent.getStringExtra("NAME"), TTSCallService.this);
        } catch (Exception e) {
            e.printStackTrace();
            callerName = null;
        }
        // Each message repeats callerName followed by "calling." and ends with "Thank you.". For
        // example, the name Ann gives doubleMessage "Ann  calling.  Ann  calling.    Thank you. ".
        shortMessage = callerName + "  calling.    Thank you. ";
        doubleMessage = callerName + "  calling.  " + callerName + "  calling.    Thank you. ";
        tripleMessage = callerName + "  calling.  " + callerName + "  calling.  " + callerName + "  calling.    Thank you. ";
        quadMessage = callerName + "  calling.  " + callerName + "  calling.  " + callerName + "  calling.  " + callerName + "  calling.    Thank you. ";
        fiveMessage = callerName + "  calling.  " + callerName + "  calling.  " + callerName + "  calling.  " + callerName + "  calling.  " + callerName + "  calling.    Thank you. ";
        // A start while running replaces the engine, so the previous one is shut down first.
        if (tts != null) {
            tts.shutdown();
        }
        // Passing this service as the listener means onInit runs later, once the engine is ready,
        // and reads the fields set above.
        tts = new TextToSpeech(this, this);
        tts.setOnUtteranceProgressListener(new SpeechProgressListener());
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onInit(int i) {
        // A language value with no case here leaves the engine's own default language in place.
        if (i != TextToSpeech.ERROR) {

            switch (Preferences.getInstance(getApplicationContext()).getLanguage(getApplicationContext())) {
                case US: {
                    tts.setLanguage(Locale.US);
                    break;
                }
                case UK: {
                    tts.setLanguage(Locale.UK);
                    break;
                }
                case FRANCE: {
                    tts.setLanguage(Locale.FRANCE);
                    break;
                }
                case GERMANY: {
                    tts.setLanguage(Locale.GERMANY);
                    break;
                }
                case JAPAN: {
                    tts.setLanguage(Locale.JAPAN);
                    break;
                }
                case CHINA: {
                    tts.setLanguage(Locale.CHINA);
                    break;
                }
            }
            // Maps the preferred rate to a multiplier, where 1.0 is normal speed. For example,
            // VERY_SLOW uses a tenth of it and VERY_FAST double it.
            switch (Preferences.getInstance(getApplicationContext()).getRate(getApplicationContext())) {
                case VERY_SLOW: {
                    tts.setSpeechRate(0.1f);
                    break;
                }
                case SLOW: {
                    tts.setSpeechRate(0.5f);
                    break;
                }
                case NORMAL: {
                    tts.setSpeechRate(1.0f);
                    break;
                }
                case FAST: {
                    tts.setSpeechRate(1.5f);
                    break;
                }
                case VERY_FAST: {
                    tts.setSpeechRate(2.0f);
                    break;
                }
            }
            Preferences.Time pTime = Preferences.getInstance(getApplicationContext()).getTime(getApplicationContext());
            // The ringer mode is read again here, so it reflects the mode set in onStartCommand.
            // QUEUE_FLUSH drops any speech still queued before starting the chosen message.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && callerName != null) {
                switch (pTime) {
                    case One: {
                        tts.speak(shortMessage, TextToSpeech.QUEUE_FLUSH, null);
                        break;
                    }
                    case Two: {
                        tts.speak(doubleMessage, TextToSpeech.QUEUE_FLUSH, null);
                        break;
                    }
                    case Three: {
                        tts.speak(tripleMessage, TextToSpeech.QUEUE_FLUSH, null);
                        break;
                    }
                    case Four: {
                        tts.speak(quadMessage, TextToSpeech.QUEUE_FLUSH, null);
                        break;
                    }
                    case Five: {
                        tts.speak(fiveMessage, TextToSpeech.QUEUE_FLUSH, null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * All callbacks are empty, so utterance progress has no effect.
     */
    class SpeechProgressListener extends UtteranceProgressListener {

        @Override
        public void onStart(String s) {

        }

        @Override
        public void onDone(String s) {

        }

        @Override
        public void onError(String s) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Looks the number up through the PhoneLookup filter URI and takes the display name of the
     * first match. The number itself is returned when there is no cursor, no match or an empty
     * display name.
     */
    private String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.HAS_PHONE_NUMBER,
        };

        String name = "";

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();
        }
        if (name.equals("")) {
            name = phoneNumber;
        }

        return name;
    }
}
