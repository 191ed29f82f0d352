/*
 * Walks this app's tasks from ActivityManager, looks up each task's base activity through
 * PackageManager, and compares the string of its description resource with a name, ignoring case.
 */
package com.tf.thinkdroid.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Tasks of this program.
 */
public final class TaskUtils {

    private TaskUtils() {
    }

    /**
     * Whether one of this program's tasks has as its base an activity whose label (its description,
     * as TFLauncherActivity reads the slots "CALC", "CALC2", ..., "WRITE3") is the given name,
     * ignoring case.
     */
    public static boolean isTaskRunning(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only the tasks that belong to the calling app.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.AppTask task : tasks) {
            ComponentName base;
            try {
                // A task whose info can't be read, signalled by IllegalArgumentException, is
                // skipped.
                base = task.getTaskInfo().baseActivity;
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (base == null) {
                continue;
            }
            try {
                ActivityInfo info = pm.getActivityInfo(base, 0);
                // Activities with no description resource (0) never match, and a null name never
                // matches, because equalsIgnoreCase(null) is false.
                if (info.descriptionRes != 0 && context.getString(info.descriptionRes).equalsIgnoreCase(name)) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not one of ours
            }
        }
        // Also false when the app has no tasks.
        return false;
    }
}
