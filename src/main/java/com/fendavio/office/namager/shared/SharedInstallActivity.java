/*
 * Hosts the shared install dialog while holding an exclusive lock on SharedPaths.lockFile, and
 * finishes at once if the lock is held elsewhere. The lock handle and dialogShown are static, so
 * the static finishWithResult can release the lock and onDestroy releases it again and resets the
 * flag. The dialog's InstallListener callbacks end the activity with RESULT_OK or RESULT_CANCELED.
 */
package com.fendavio.office.namager.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class SharedInstallActivity extends LordedorActivity implements
        InstallListener {

    /**
     * Static so the static finishWithResult and releaseLock can reach it; null whenever no lock is
     * held.
     */
    private static FileLock lockHandle = null;
    /**
     * Keeps a recreated activity from adding a second dialog; onDestroy clears it.
     */
    private static boolean dialogShown = false;

    private SharedInstallDialog installDialog;

    @Override
    protected void onCreateBeWraped(Bundle savedInstanceState) {
        super.onCreateBeWraped(savedInstanceState);
        try {
            if (!SharedPaths.lockFile.exists())
                SharedPaths.lockFile.createNewFile();

            RandomAccessFile raf = new RandomAccessFile(SharedPaths.lockFile, "rw");
            try {
                // tryLock returns null without blocking when another process holds the lock, and
                // this instance then exits.
                lockHandle = raf.getChannel().tryLock();
                if (lockHandle == null) {
                    finish();
                    return;
                }
                // Writes this task's id at the start of the locked file.
                raf.writeInt(getTaskId());
            } catch (IOException ioe) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The device's ANDROID_ID is saved into sharedInfoFile only when this launcher package is
        // installed.
        if (SamsungUtils.isInstalledApplication(this, "com.lordedor.androidpc.launcher.shared")) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            LauncherHelper.saveAndroidId(SharedPaths.sharedInfoFile, androidId);
        }

        setContentView(R.layout.shared_install);

        if (!dialogShown) {
            dialogShown = true;
            installDialog = (SharedInstallDialog) getFragmentManager()
                    .findFragmentByTag("SharedInstallDialog");
            // Reuses a fragment already attached under the tag, such as a retained one, rather
            // than adding a duplicate.
            if (installDialog == null || !installDialog.isAdded()) {
                installDialog = new SharedInstallDialog();
                installDialog.listener = this;
                installDialog.show(getFragmentManager(),
                        "SharedInstallDialog");
            }
        }
    }

    public static void finishWithResult(Context context, boolean success) {
        // Released before finishing so a new instance can take the lock; calling it again is
        // harmless because the handle is nulled.
        releaseLock();

        if (context != null) {
            Intent resultIntent = new Intent();

            if (success)
                ((Activity) context).setResult(RESULT_OK, resultIntent);
            else
                ((Activity) context).setResult(RESULT_CANCELED, resultIntent);

            ((Activity) context).finish();
        }
    }

    private static void releaseLock() {
        try {
            if (lockHandle != null) {
                lockHandle.release();
                lockHandle = null;
            }
            if (SharedPaths.lockFile.exists())
                if (!SharedPaths.lockFile.delete())
                    SharedPaths.lockFile.deleteOnExit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onInstallDone() {
        // Toast needs a prepared Looper on the thread that shows it, so this worker thread
        // prepares one and loops on it.
        new Thread() {
            @Override
            public final void run() {
                Looper.prepare();
                Toast.makeText(SharedInstallActivity.this,
                        com.estrong.office.document.editor.global.R.string.unpacked_dialog_finish_title,
                        Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        try {
            // Blocks the calling thread for one second so the toast can appear before the activity
            // finishes.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Log.e("SharedInstallActivity", e.getMessage());
        }
        finishWithResult(this, true);
    }

    @Override
    public final void onInstallCancelled() {
        finishWithResult(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        releaseLock();
        dialogShown = false;
        super.onDestroy();
    }
}
