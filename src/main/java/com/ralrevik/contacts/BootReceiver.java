package com.ralrevik.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.ExitData;
import unnamed.ReminderScheduler;

/**
 * Alarms do not survive a reboot: sets the daily one again, an hour from now, as
 * SplashScreenActivity.scheduleAlarm does. ReminderScheduler.enableBootReceiver enables it.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Calendar alarmCal = Calendar.getInstance(TimeZone.getDefault());
            alarmCal.add(Calendar.HOUR_OF_DAY, 1);
            ReminderScheduler.scheduleDailyAt(context, alarmCal.get(Calendar.YEAR), alarmCal.get(Calendar.MONTH),
                    alarmCal.get(Calendar.DAY_OF_MONTH), alarmCal.get(Calendar.HOUR_OF_DAY), ExitData.currentIndex);
        }
    }
}
