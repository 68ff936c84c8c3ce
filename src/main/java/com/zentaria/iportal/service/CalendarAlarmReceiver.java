/*
 * Handles an alarm broadcast by opening the main activity in a new task, marked to show a
 * notification and flagged as an alarm, and passing along the broadcast's "content" string.
 */
package com.zentaria.iportal.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zentaria.iportal.aty.AtyMain;

public class CalendarAlarmReceiver extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Intent iIntent = new Intent(context, AtyMain.class);
        iIntent.putExtra("AtyMain", "showNotification");
        iIntent.putExtra("IS_ALARM", true);
        iIntent.putExtra("content", bundle.getString("content"));
        // A receiver has no activity task of its own, so starting an activity from its context
        // needs FLAG_ACTIVITY_NEW_TASK.
        iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(iIntent);

    }

}
