/*
 * Long-lived background service that reconnects IM when the connection drops. onCreate registers
 * the instance as ClientIoHandler's static disconnect listener and schedules an alarm that starts
 * this same service, using the exact-alarm call available on the device's API level. onDisconnect
 * calls IMHelper.connectIm, and onDestroy unregisters only if the static field still points at
 * this instance.
 */
package com.zentaria.iportal.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.DisconnectListener;

public class IportalService extends Service implements DisconnectListener {

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;


    @Override
    public void onCreate() {
        super.onCreate();
        scheduleAlarm();
        ClientIoHandler.disconnectListener = this;

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, which runs onCreate again and
        // re-registers the listener.
        return START_STICKY;
    }

    @SuppressLint("WrongConstant")
    private void scheduleAlarm() {
        Intent alarmIntent = new Intent(getApplicationContext(), IportalService.class);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any pending intent this service scheduled before.
        pendingIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        long currentTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The trigger time is the current elapsed time, so the alarm fires at once;
            // doze-allowed exact alarms exist only from API 23.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), currentTime, pendingIntent);
        }
    }


    @Override
    public void onDestroy() {
        // Checked so that destroying an old instance does not clear a newer instance's
        // registration.
        if (ClientIoHandler.disconnectListener == this) {
            ClientIoHandler.disconnectListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDisconnect() {
        IMHelper.connectIm(this);
    }
}
