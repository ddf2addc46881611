package com.ralrevik.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ReminderScheduler;

/**
 * Alarms do not survive a reboot: sets the daily one again, as SplashScreenActivity.scheduleAlarm
 * does. ReminderScheduler.enableBootReceiver enables it.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            ReminderScheduler.scheduleDailyFromNextHour(context);
        }
    }
}
