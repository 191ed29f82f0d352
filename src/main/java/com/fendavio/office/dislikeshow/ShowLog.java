/*
 * Writes messages to the Android log under one tag, and prints timing and trace lines to standard
 * error when their flags are set. startTiming resets both clocks, and each checkTime prints the
 * milliseconds since the previous check and since the start.
 */
package com.fendavio.office.dislikeshow;

import android.util.Log;

import java.util.Timer;

public final class ShowLog {

    private static final String TAG = "Slide Viewer";

    private static long lastTimeMillis = 0;
    private static long startTimeMillis = 0;


    public static void startTiming() {
        if (timingEnabled) {
            lastTimeMillis = startTimeMillis = System.currentTimeMillis();

        }
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void checkTime(String message) {
        if (timingEnabled) {
            long cur = System.currentTimeMillis();
            long last = cur - lastTimeMillis;
            long start = cur - startTimeMillis;
            // Example: a start at 1000 and checks at 1250 and 1400 print 250 / 250, then 150 /
            // 400.
            System.err.println(" [CHECK_TIME] " + last + " / " + start + " :: " + message);
            lastTimeMillis = cur;
        }
    }

    public static void trace(String message) {
        if (verbose) {
            System.err.println("[SOOO] " + message);
        }
    }

    static boolean verbose = false;
    static boolean traceEnabled = false;
    /**
     * Copied from verbose when the class loads, so setting verbose later does not turn timing on.
     */
    private static boolean timingEnabled = verbose;
    static int sequence = 0;
    static boolean flowEnabled = false;
    static Timer timer = new Timer();
}
