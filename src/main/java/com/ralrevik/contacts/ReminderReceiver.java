package com.ralrevik.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.support.exitpage.service.MyService;

/**
 * Receives the alarms that ReminderScheduler sets and starts the exit page's service.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyService.class));
    }
}
