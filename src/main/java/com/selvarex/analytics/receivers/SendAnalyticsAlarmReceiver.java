/*
 * Handles the send alarm by starting the upload service and then arming the next alarm, so uploads
 * keep recurring without a repeating alarm.
 */
package com.selvarex.analytics.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvarex.analytics.services.SendAnalyticsIntentService;
import com.selvarex.analytics.util.SendAlarmScheduler;

/**
 * This is the alarm receiver
 */
public class SendAnalyticsAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent sendIntentService = new Intent(context, SendAnalyticsIntentService.class);
        context.startService(sendIntentService);
        // Rescheduling here keeps the chain of one-shot alarms going.
        SendAlarmScheduler.scheduleSend(context);
    }
}
