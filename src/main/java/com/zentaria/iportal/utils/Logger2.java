/*
 * Sends log lines to Android's Log at a chosen priority, and every public method forwards to the
 * one private println. The one-argument methods log under the fixed TAG. The two-argument methods
 * take a tag object, which println turns into text. The three-argument error adds the throwable's
 * stack trace to the message. Before logging, println splits the message into pieces of at most
 * MAX_LENGTH characters and writes each piece as its own line.
 */
package com.zentaria.iportal.utils;

import android.util.Log;

/**
 * The app's log. A tag may be a String or a Class (its simple name is used); a message may be any
 * object (String.valueOf). Long messages are split into pieces that logcat accepts.
 */
public class Logger2 {

    private static final String TAG = "iPortal";

    /**
     * Longest piece, in characters, that println writes as one log line.
     */
    private static final int MAX_LENGTH = 3000;

    /**
     * One-argument forms: each logs under TAG at DEBUG, ERROR or INFO, and the names differ only
     * in which of these priorities they pick.
     */
    public static void d(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void debug(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void debugLog(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void error(Object msg) {
        println(Log.ERROR, TAG, msg);
    }

    public static void i(Object msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void info(Object msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void log(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void logError(Object msg) {
        println(Log.ERROR, TAG, msg);
    }

    public static void logInfo(Object msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void logMessage(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void d(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debugClass(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debugFor(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void e(Object tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void error(Object tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void i(Object tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void info(Object tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void log(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logByClass(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logClass(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logDebug(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logForClass(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logInfo(Object tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void logResult(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logTag(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logTime(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logWithClass(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void print(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void timing(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    /**
     * trace and verbose are the only methods that log at VERBOSE.
     */
    public static void trace(Object tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void verbose(Object tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void warn(Object tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void write(Object tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    /**
     * The stack trace follows the message after a line break, and the combined text is split like
     * any other message, so a long trace spans several lines.
     */
    public static void error(Object tag, Object msg, Throwable tr) {
        println(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    private static void println(int priority, Object tag, Object msg) {
        String tagText;
        // A Class tag gives its simple name; an anonymous class has an empty simple name, so it
        // falls back to TAG below.
        if (tag instanceof Class) {
            tagText = ((Class<?>) tag).getSimpleName();
        } else {
            // Any other tag goes through String.valueOf, so a null tag becomes the text "null"
            // rather than TAG.
            tagText = String.valueOf(tag);
        }
        if (tagText.length() == 0) {
            tagText = TAG;
        }
        String text = String.valueOf(msg);
        // The start == 0 term makes an empty message still log once, as an empty line. A
        // 7000-character message logs three lines: characters 0 to 3000, 3000 to 6000 and 6000 to
        // 7000.
        for (int start = 0; start < text.length() || start == 0; start += MAX_LENGTH) {
            Log.println(priority, tagText, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
            // Ends the loop after the single empty line of an empty message.
            if (text.length() == 0) {
                break;
            }
        }
    }
}
