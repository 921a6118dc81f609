/*
 * Arms a single wake-up alarm that fires SendAnalyticsAlarmReceiver about half an hour from now,
 * shifted by up to ten minutes either way.
 */
package com.selvarex.analytics.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selvarex.analytics.receivers.SendAnalyticsAlarmReceiver;

import java.util.Random;

/**
 * Schedules the next sending of the analytics data
 */
public class SendAlarmScheduler {
    private static final String TAG = SendAlarmScheduler.class.getSimpleName();

    public static void scheduleSend(Context context) {
        Intent sendAnalyticsAlarmIntent = new Intent(context, SendAnalyticsAlarmReceiver.class);

        long repeatInterval = AlarmManager.INTERVAL_HALF_HOUR;
        // RandomDelay returns 0 to 1,200,000 ms, so after the offset the jitter spans -10 to +10
        // minutes and the alarm lands 20 to 40 minutes out.
        long jitter = RandomDelay.randomDelay(new Random()) - 600000; // Offset -10 minutes
        long alarmTime = System.currentTimeMillis() + repeatInterval + jitter;
        String alarmTimeStr = DateUtils.formatDate(alarmTime, "EEE, MMM dd, yyyy hh:mm a zzz");
        Logger.debug(TAG, "Set Send Analytics Alarm Time: " + alarmTimeStr);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, sendAnalyticsAlarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching PendingIntent clears any earlier alarm for the same intent
        // before the new one is set.
        alarmManager.cancel(pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context, 0, sendAnalyticsAlarmIntent, 0);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP measures wall-clock time and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
    }
}
