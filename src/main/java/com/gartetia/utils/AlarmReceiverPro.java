/*
 * Hands the alarmId extra to MyNotifyManager.showNotification. An intent without that extra yields
 * row 0.
 */
package com.gartetia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that MyNotifyManager.setAlarm arms and shows the row's notification.
 */
public class AlarmReceiverPro extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyNotifyManager.showNotification(context, intent.getIntExtra("alarmId", 0));
    }
}
