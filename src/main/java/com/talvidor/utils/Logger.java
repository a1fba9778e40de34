package com.talvidor.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the data layer for its trace and error output.
 */
public class Logger {

    private static final String TAG = "Logger";

    /**
     * Debug trace.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Informational output (query texts, values read).
     */
    public static void output(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Logs a caught exception with its stack trace.
     */
    public static void printException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
