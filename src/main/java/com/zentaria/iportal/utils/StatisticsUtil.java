package com.zentaria.iportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage statistics kept on the device: each event (an id such as "6001" with a value such as "1")
 * and each menu click is counted in the STATISTICS preferences under "eventId:value" or
 * "menu:name", and logged.
 */
public class StatisticsUtil {

    private static final String PREFS = "STATISTICS";

    public static void recordEvent(Context context, String eventId, String value) {
        count(context, eventId + ":" + value);
    }

    public static void recordEvent(Context context, String eventName) {
        count(context, "event:" + eventName);
    }

    public static void onEvent(Context context, String eventId, String value) {
        recordEvent(context, eventId, value);
    }

    public static void record(Context context, String eventId, String value) {
        recordEvent(context, eventId, value);
    }

    public static void recordMenuClick(Context context, String menuName) {
        count(context, "menu:" + menuName);
    }

    private static synchronized void count(Context context, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int times = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, times).apply();
        Logger2.log("StatisticsUtil", key + " = " + times);
    }
}
