/*
 * Full-screen alarm screen for a calendar reminder. Window flags turn the screen on and show it
 * over the keyguard, the phone vibrates once, and a dialog shows the intent's "content" text.
 * Confirm opens AtyMyCalendarNew and cancel just closes; both stop the vibration first. A wake
 * lock is held from onResume until onPause.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zentaria.iportal.service.CalendarAlarmReceiver;
import com.zentaria.iportal.view.IportalAlarmDialog;

import java.util.Calendar;

public class AtyAlarmRingDialog extends AppCompatActivity {

    private Vibrator vibrator;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // These flags let the alarm appear and light the screen while the device is locked or
        // asleep.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        startVibration();
        showAlarmDialog();
    }

    private void showAlarmDialog() {
        String content = getIntent().getStringExtra("content");
        IportalAlarmDialog dialog = new IportalAlarmDialog(this, content);
        dialog.setListener(new IportalAlarmDialog.AlarmListener() {
            @Override
            public void onConfirm(View view) {
                vibrator.cancel();//关闭震动
                Intent intent = new Intent(AtyAlarmRingDialog.this, AtyMyCalendarNew.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel(View view) {
                vibrator.cancel();//关闭震动
                finish();
            }
        });
        dialog.show();
    }

@Override
protected void onResume() {
    super.onResume();
    // Pairs with onPause, so the lock is held only while this screen is in the foreground.
    acquireWakeLock();
}

@Override
protected void onPause() {
    super.onPause();
    releaseWakeLock();
}

//十分钟后再次提醒
private void scheduleSnooze() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
    // Calendar is lenient, so minute 55 + 10 = 65 rolls over to 05 of the next hour. Seconds and
    // milliseconds are zeroed, so the alarm fires at the start of that minute.
    calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    Intent intent = new Intent(this, CalendarAlarmReceiver.class);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces the
    // previously scheduled snooze.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
}

    private void startVibration() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 10 ms and then vibrates for 500 ms; a repeat index of -1 plays it only
        // once.
        long[] pattern = {10, 500};
        vibrator.vibrate(pattern, -1);
    }

    //下面代码是为了亮屏
    @SuppressLint({"InvalidWakeLockTag","InlinedApi","Wakelock","WrongConstant"})
    private void acquireWakeLock()
    {
        // The null check stops repeated onResume calls from creating a second lock;
        // releaseWakeLock resets the field so the next resume acquires a new one.
        if (null == wakeLock)
        {
            PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    //释放设备电源锁
    @SuppressLint("Wakelock")
    private void releaseWakeLock()
    {
        // Releasing only a held lock avoids the exception that WakeLock.release throws when the
        // lock is not held.
        if (null != wakeLock && wakeLock.isHeld())
        {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
