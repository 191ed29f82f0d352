package com.tf.thinkdroid.common.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

/**
 * Scrolls a list by scrollAmount pixels again and again while a dragged row is held near its top
 * or bottom edge, until stopped.
 */
final class AutoScrollHandler extends Handler implements Runnable {

    private final ListView list;
    int scrollAmount;
    private long delay;

    AutoScrollHandler(ListView list) {
        super(Looper.getMainLooper());
        this.list = list;
    }

    void scheduleScroll(long delay) {
        this.delay = delay;
        removeCallbacks(this);
        postDelayed(this, delay);
    }

    void stopScroll() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        list.smoothScrollBy(scrollAmount, (int) delay);
        postDelayed(this, delay);
    }
}
