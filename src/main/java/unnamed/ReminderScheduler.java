/*
 * Schedules broadcasts to ReminderReceiver through AlarmManager, either daily from a calendar time
 * or once at an exact moment, and can enable BootReceiver. Every alarm uses the same
 * PendingIntent, built from requestCode and the same explicit intent, so a new schedule replaces
 * the previous alarm instead of adding one. The static fields keep the handles from the most
 * recent call.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ralrevik.contacts.BootReceiver;
import com.ralrevik.contacts.ReminderReceiver;

import java.util.Calendar;
import java.util.TimeZone;

public class ReminderScheduler {
    /**
     * A different value here gives a separate PendingIntent, so an alarm set under the old value
     * stays set.
     */
    public static int requestCode = 100;
    private static PendingIntent pendingIntent;
    private static AlarmManager alarmManager;

    public static void scheduleDailyAt(Context context, int year, int month, int day, int hour, int minute) {

        Calendar calendar = Calendar.getInstance();

        // Set calendar time as at present time
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds keep their current values because set changes only the fields
        // given. Month is zero-based, so 0 means January, and hour uses the 24-hour clock.
        calendar.set(year, month, day, hour, minute);


        // The log text shows the month zero-based, as Calendar stores it.
        String msg = "" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.YEAR) + "- at " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        Log.w("msg", "scheduleRepeatingRTCN " + msg);
        Log.w("msg", "calendar.getTimeInMillis()  " + calendar.getTimeInMillis());

        Intent reminderIntent = new Intent(context, ReminderReceiver.class);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras.
        pendingIntent = PendingIntent.getBroadcast(context, requestCode, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Repeats daily. The alarm is inexact, so the system may shift each delivery.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    /**
     * The daily alarm at the start of the next hour, at minute ExitData.currentIndex. Calendar.add
     * rolls over fields: at 23:30 on 31 December it gives hour 0 of 1 January of the next year.
     */
    public static void scheduleDailyFromNextHour(Context context) {
        Calendar alarmCal = Calendar.getInstance(TimeZone.getDefault());
        alarmCal.add(Calendar.HOUR_OF_DAY, 1);
        // Calendar is lenient by default, so a minute value of 75 rolls over to 15 past the
        // following hour.
        scheduleDailyAt(context, alarmCal.get(Calendar.YEAR),
                alarmCal.get(Calendar.MONTH), alarmCal.get(Calendar.DAY_OF_MONTH),
                alarmCal.get(Calendar.HOUR_OF_DAY), ExitData.currentIndex);
    }

    public static void scheduleExactAt(Context context, long dateTime) {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        // The given epoch milliseconds fully define the trigger; the calendar only feeds the log
        // lines.
        calendar.setTimeInMillis(dateTime);
        String msg = "" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.YEAR) + "- at " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        Log.w("msg", "scheduleRepeatingRTCN " + msg);

        Log.w("msg", "calendar.getTimeInMillis()  " + calendar.getTimeInMillis());


        Intent reminderIntent = new Intent(context, ReminderReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, requestCode, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // From API 23 the alarm may fire during Doze idle. From API 19 exact timing needs setExact
        // because set became inexact there, and older releases deliver set exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

    }

    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);

        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
