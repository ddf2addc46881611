/*
 * Checks that ReminderScheduler's daily alarm, its exact one-shot alarm, and the daily alarm set
 * again after a boot broadcast each launch MyService when delivered. Robolectric's shadow alarm
 * manager records every scheduled alarm. fire() sends the alarm's pending intent, lets queued work
 * run through Host.idle() and reads the next service recorded as started. Each schedule call is
 * therefore matched by exactly one alarm read and one fire.
 */
package com.ralrevik.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.ReminderScheduler;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * getNextScheduledAlarm() removes and returns one alarm at a time, so each read below sees the
     * alarm scheduled just before it.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Delivers the alarm and returns the service its receiver started. */
    String fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        // Queued work must run before the started-service queue is read.
        Host.idle();
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void dailyAndExactAlarmsStartTheServiceAndBootSetsTheDailyOneAgain() throws Exception {
        ReminderScheduler.scheduleDailyAt(app, 2026, 11, 24, 9, 30);
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, so this alarm repeats daily.
        assertEquals(24 * 60 * 60 * 1000, daily.interval);
        assertEquals("com.android.support.exitpage.service.MyService", fire(daily));

        // The argument is an epoch-millisecond trigger time; a one-shot alarm keeps it unchanged
        // and has a repeat interval of 0.
        ReminderScheduler.scheduleExactAt(app, 1798000000000L);
        ShadowAlarmManager.ScheduledAlarm exact = alarms.getNextScheduledAlarm();
        assertEquals(1798000000000L, exact.triggerAtTime);
        assertEquals(0, exact.interval);
        assertEquals("com.android.support.exitpage.service.MyService", fire(exact));

        // Enabled first so that the boot broadcast below reaches the receiver.
        ReminderScheduler.enableBootReceiver(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        ShadowAlarmManager.ScheduledAlarm again = alarms.getNextScheduledAlarm();
        assertEquals(24 * 60 * 60 * 1000, again.interval);
        // Only checks that the new trigger lies ahead of the current clock; its exact time is not
        // pinned.
        assertTrue(again.triggerAtTime > System.currentTimeMillis());
        assertEquals("com.android.support.exitpage.service.MyService", fire(again));
    }
}
