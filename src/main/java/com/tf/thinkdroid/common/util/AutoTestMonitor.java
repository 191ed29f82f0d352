/*
 * Collects timing figures for automated tests and sends them out as broadcast intents, but only
 * after setEnabled(true). startLoading records a start time and resets the frame counters.
 * reportLoadingTime then sends the elapsed milliseconds once. onScrollEvent maps an event code to
 * a time window and FPS limits, and counts frames across calls. All state lives in static fields
 * with no synchronization.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.Intent;

public final class AutoTestMonitor {

    /** 로딩 상태 */
    private static boolean loading;

    private static boolean pending;

    /** 마지막 프레임 측정 시간 */
    private static long lastFrameTime;

    /** 로딩 시작 시간  */
    private static long loadStartTime;

    /** 프레임 수 */
    private static long frameCount;

    /**
     * Gates every reporting method and startLoading. It stays false until setEnabled(true) is
     * called.
     */
    private static boolean enabled;

    static {
        loading = false;
        pending = false;
        loadStartTime = 0;
        // A negative value means no frame window is open yet. reportScrollFps treats the next call
        // as the start of a window.
        lastFrameTime = -1;
        frameCount = 0;
        enabled = false;
    }
    
    public static void reportLoadingTime(Context context) {
        if (!loading)
            return;
        if (!enabled)
            return;
        // Cleared before sending, so later calls report nothing until startLoading runs again.
        loading = false;
        long time = System.currentTimeMillis() - loadStartTime;
        final Intent intent = new Intent("android.action.auto.test.loading.time");
        intent.putExtra("loading", time);
        context.sendBroadcast(intent);
    }

    /**
     * Each call counts one frame. Once the window's age is strictly between minDuration and
     * maxDuration, it computes FPS and broadcasts it if FPS is above minFps and, when maxFps is
     * positive, below maxFps. A negative maxFps means there is no upper limit. Windows shorter
     * than minDuration keep accumulating frames.
     */
    private static void reportScrollFps(Context context, int minDuration, int maxDuration, int minFps, int maxFps) {
        if (!enabled)
            return;
        long currentTime = System.currentTimeMillis();
        if (lastFrameTime < 0) {
            lastFrameTime = currentTime;
            lastFrameTime = 0;
        } else {
            frameCount++;
            long duration = currentTime - lastFrameTime;
            if (duration > minDuration && duration < maxDuration) {
                // Integer division truncates. For example, 12 frames over 450 ms gives 1000*12/450
                // = 26, which is reported for minFps 25.
                long fps = 1000 * frameCount / duration;
                if (fps > minFps && (maxFps < 0 || (maxFps > 0 && fps < maxFps))) {
                    final Intent intent = new Intent("android.action.auto.test.scroll.fps");
                    intent.putExtra("fps", fps);
                    context.sendBroadcast(intent);
                }
                lastFrameTime = currentTime;
                frameCount = 0;
            } else if (duration >= maxDuration) {
                lastFrameTime = currentTime;
                frameCount = 0;
            }
        }
    }
    
    public static void disable() {
        enabled = false;
    }

    /**
     * Each known code selects its own window and thresholds; unknown codes are ignored.
     */
    public static void onScrollEvent(Context context, int eventType) {
        switch (eventType) {
        case 100:
            reportScrollFps(context, 400, 500, 25, -1);
            break;
        case 200:
            reportScrollFps(context, 400, 500, 15, -1);
            break;
        case 210:
            reportScrollFps(context, 80, 160, 10, -1);
            break;
        case 300:
            reportScrollFps(context, 500, 600, 15, -1);
            break;
        case 400:
            reportScrollFps(context, 200, 300, 15, 35);
            break;
        case 500:
            reportScrollFps(context, 500, 600, 20, -1);
            break;
        case 600:
            reportScrollFps(context, 500, 600, 30, -1);
            break;
        case 700:
            reportScrollFps(context, 500, 600, 30, -1);
            break;
        case 800:
            reportScrollFps(context, 700, 800, 15, -1);
            break;
        default:
            break;
        }
    }
    
    public static void setEnabled(boolean enabled) {
        AutoTestMonitor.enabled = enabled;
    }
    
    public static void startLoading() {
        if (enabled) {
            loading = true;
            // Resetting the frame window makes the next scroll call open a fresh window instead of
            // measuring across the load.
            lastFrameTime = -1;
            frameCount = 0;
            loadStartTime = System.currentTimeMillis();
        }
    }

    public static boolean isLoading() {
        return loading;
    }

}
