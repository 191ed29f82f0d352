/*
 * Runs the launcher's start-up work after onCreateBeWraped passes it to the network dialog helper.
 * It may first flag a pending update. It then fills TFLauncherActivity's static class-name fields
 * by matching each of the package's own activities against activityLabels. Next it creates the
 * handler, LaunchTask and maximum-apps dialog that resolveIntentByType and deliverIntent depend
 * on, so it must run before either of them. Finally it either calls deliverIntent or, when fonts
 * must be initialised first, leaves delivery to onActivityResult.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.util.IntentHelper;

final class LaunchRunnable implements Runnable {
    /**
     * The intent read from getIntent() in onCreateBeWraped; deliverIntent receives this same
     * object.
     */
    final Intent intent;
    final TFLauncherActivity activity;

    LaunchRunnable(TFLauncherActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // onActivityResult sets intentHandled for request 3000 just before re-entering
        // onCreateBeWraped, so the runnable created by that second pass returns here without
        // repeating the setup.
        if (activity.intentHandled) {
            return;
        }
        // launchPending is static, so it outlives a single launcher instance; once set, later runs
        // show the update notification again without calling checkForUpdate. Only the request-3000
        // results in onActivityResult clear it.
        if (!TFLauncherActivity.launchPending) {
            if (IntentHelper.checkForUpdate(activity)) {
                TFLauncherActivity.launchPending = true;
                IntentHelper.showSamsungAppsUpdateNotification(activity);
            }
        } else {
            TFLauncherActivity.launchPending = true;
            IntentHelper.showSamsungAppsUpdateNotification(activity);
        }

        // Now we get retrieved activity list to analyze the class name.
        TFLauncherActivity.ownPackage = activity.getPackageName();
        PackageManager pm = activity.getPackageManager();
        try {
            // GET_ACTIVITIES fills packageInfo.activities with this package's activity entries.
            // Only entries with a description resource are considered, and that string, compared
            // case-insensitively with activityLabels, picks the static field that receives the
            // activity's class name; for example a description reading calc2 sets calc2Class. A
            // later entry with the same label overwrites an earlier one, and labels that never
            // match leave their fields unchanged.
            PackageInfo packageInfo = pm.getPackageInfo(TFLauncherActivity.ownPackage, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] list = packageInfo.activities;

            for (ActivityInfo info : list) {
                if (info.descriptionRes != 0) {
                    String activityLabel = activity.getString(info.descriptionRes);
                    if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.CALC])) {
                        TFLauncherActivity.calcClass = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.CALC2])) {
                        TFLauncherActivity.calc2Class = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.CALC3])) {
                        TFLauncherActivity.calc3Class = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.SHOW])) {
                        TFLauncherActivity.showClass = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.SHOW2])) {
                        TFLauncherActivity.show2Class = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.SHOW3])) {
                        TFLauncherActivity.show3Class = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.WRITE])) {
                        TFLauncherActivity.writeClass = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.WRITE2])) {
                        TFLauncherActivity.write2Class = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.WRITE3])) {
                        TFLauncherActivity.write3Class = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.PDF])) {
                        TFLauncherActivity.pdfClass = info.name;
                    } else if (activityLabel.equalsIgnoreCase(TFLauncherActivity.activityLabels[TFLauncherActivity.HWPVIEWER])) {
                        TFLauncherActivity.hwpViewerClass = info.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed package lookup the class fields keep whatever they held before, and the
            // rest of the setup still runs.
            if (DebugFlags.isDebug()){
                e.printStackTrace();
            }
        }

        // These objects are created here rather than in onCreate, so resolveIntentByType's
        // handler.post, deliverIntent's maxAppsDialog and its contentLoader.execute all need this
        // runnable to have run first.
        activity.handler = new Handler();
        activity.contentLoader = new LaunchTask(activity);
        // One dialog instance serves the maximum-apps, file-not-found and invalid-format cases,
        // because deliverIntent swaps its message before showing it; cancelling it finishes the
        // launcher.
        activity.maxAppsDialog = new AlertDialog.Builder(activity, 5)
                                         .setTitle(R.string.app_name)
                                         .setMessage(R.string.msg_alert_maximum_apps)
                                         .setPositiveButton(R.string.ok, new FinishOnOkDialogListener(activity))
                                         .setOnCancelListener(new FinishOnCancelListener(activity))
                                         .create();

        TFLauncherActivity.isEnabled();

        if (DebugFlags.isDebug()){
            Log.d("TFLauncherActivity", "[TFLauncherActivity] intent = " + intent);
        }

        // when fonts need initializing, the intent is delivered from onActivityResult instead
        if (!activity.checkAndInitFonts()) {
            activity.deliverIntent(intent);
        }
    }
}
