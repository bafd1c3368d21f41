package com.garvivik.qr_events.utils;

import android.util.Log;

/**
 * The app's log, handed on to android.util.Log. success marks a finished step at info level; log
 * is the most verbose level.
 */
public final class Logger {

    private Logger() {}

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void success(String tag, String message) {
        Log.i(tag, "SUCCESS: " + message);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }
}
