/*
 * The counters are static and shared by all callers. create writes a debug-level line under the
 * tag "Ads".
 */
package com.fendavio.office.namager.generis;

import android.util.Log;

/**
 * Logs the ad screens' steps. The counters start at 0, so the callers' guarded set-up loops
 * ("while (counter++ < 0)") never run.
 */
public final class Logger {
    public static int counter;
    public static int initCounter;

    public static void create(String message) {
        Log.d("Ads", message);
    }
}
