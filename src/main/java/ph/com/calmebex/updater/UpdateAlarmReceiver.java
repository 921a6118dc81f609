/*
 * Schedules a repeating wall-clock alarm whose broadcast comes back to this receiver, and each
 * delivery calls UpdaterService.start. setupAlarmInterval must run once to arm the cycle, and
 * fetchInterval supplies its period from a resource.
 */
package ph.com.calmebex.updater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// This is the class that fires upon the new BroadcastIntent
public class UpdateAlarmReceiver extends BroadcastReceiver {

    private static final long hour = AlarmManager.INTERVAL_HOUR;
    private static final long delay_daily = hour * 24;

    // This method sets up the alarm by specifying the start time and interval
    protected static void setupAlarmInterval(Context context) {
        long alarmInterval = fetchInterval(context);
        Intent alarmReceiverIntent = new Intent(context, UpdateAlarmReceiver.class);
        PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(context, 0, alarmReceiverIntent, 0);

        // Schedule the repeating broadcast using AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels any earlier alarm for this same broadcast, so repeated setup calls replace the
        // schedule rather than adding a second one.
        alarmManager.cancel(pendingUpdateIntent);
        // RTC does not wake a sleeping device, and the first run comes one full interval after
        // now.
        alarmManager.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + alarmInterval,
                alarmInterval, pendingUpdateIntent);
    }

    private static long fetchInterval(Context context) {
        long delay;
        // The resource value is used as milliseconds: for example, 3600000 gives hourly checks,
        // while 0 falls back to 86400000, which is 24 hours.
        int intervalDelay = context.getResources().getInteger(R.integer.updater_alarm_interval);

        if (intervalDelay != 0) {
            Log.d("UpdaterAlarmReceiver", "The value of updater_alarm_interval is: " + intervalDelay);
            delay = intervalDelay;
        } else {
            Log.d("UpdaterAlarmReceiver", "Value for updater_alarm_interval cannot be found.");
            delay = delay_daily;
        }
        return delay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the updater
        UpdaterService.start(context);
    }
}
