/*
 * Turns call events into service commands: when a call rings it starts the speech service, passing
 * the caller's number under the "NAME" extra, and starts the flash blinker. Answering or missing
 * the call stops both services, while ended and outgoing events do nothing.
 */
package com.ralrevik.contacts;

import android.content.Context;
import android.content.Intent;

import unnamed.CallReceiver;

public class BroadReceiver extends CallReceiver{

    @Override
    public void onRinging(Context context, String number) {
        Intent tts = new Intent(context, TTSCallService.class);
        // The extra is named NAME but holds the number exactly as passed to onRinging, not a
        // looked-up contact name.
        tts.putExtra("NAME", number);
        context.startService(tts);

        Intent fl = new Intent(context, FlashService.class);
        context.startService(fl);

    }

    @Override
    public void onAnswered(Context context, String number) {
        Intent fl = new Intent(context, FlashService.class);
        context.stopService(fl);
        Intent tts = new Intent(context, TTSCallService.class);
        context.stopService(tts);

    }

    @Override
    public void onEnded(Context context, String number) {
    }

    @Override
    public void onOutgoingStarted(Context context, String number) {
    }

    @Override
    public void onOutgoingEnded(Context context, String number) {
    }

    @Override
    public void onMissed(Context context, String number) {
        Intent fl = new Intent(context, FlashService.class);
        context.stopService(fl);
        Intent tts = new Intent(context, TTSCallService.class);
        context.stopService(tts);
    }
}
