/*
 * Posts itself on the main thread's handler every 5000 ms while running; onResume and onPause
 * start and stop the cycle. The listener is called on the main thread after each check that finds
 * memory low, so it hears again every interval while memory stays low.
 */
package com.tf.thinkdroid.write.ni.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Checks the free memory every few seconds while the screen is resumed and tells the listener
 * when less than a tenth of the most that the runtime may take is left.
 */
public class WriteMemoryMonitor implements Runnable {
    /** Hears that memory runs low. */
    public interface MemoryMonitorListener {
        void onLowNativeMemory();
    }

    private static final long INTERVAL = 5000L;

    private final MemoryMonitorListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps a second post from being queued: onResume posts only when this is false, and run
     * reposts only while it is true.
     */
    private boolean running;

    public WriteMemoryMonitor(MemoryMonitorListener listener) {
        this.listener = listener;
    }

    public void start() {
        onResume();
    }

    public void onResume() {
        if (!running) {
            running = true;
            handler.postDelayed(this, INTERVAL);
        }
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void onDestroy() {
        onPause();
    }

    @Override
    public void run() {
        Runtime runtime = Runtime.getRuntime();
        // Memory the heap may still use is its room left to grow plus the free space inside it.
        // For example, max 256 MB, total 250 and free 2 leave 8 MB, which is under the limit of
        // 25.6 MB.
        long free = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
        if (free < runtime.maxMemory() / 10) {
            listener.onLowNativeMemory();
        }
        if (running) {
            handler.postDelayed(this, INTERVAL);
        }
    }
}
