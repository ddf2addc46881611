package com.ralrevik.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Announces the sender of an incoming SMS through TTSCallService, as BroadReceiver does for a
 * call. The settings' SMS switch enables and disables it.
 */
public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null || pdus.length == 0) {
            return;
        }
        SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[0]);
        Intent tts = new Intent(context, TTSCallService.class);
        // The same "NAME" extra that TTSCallService reads for a caller.
        tts.putExtra("NAME", message.getOriginatingAddress());
        context.startService(tts);
    }
}
