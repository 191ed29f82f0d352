/*
 * Runs a single test through JUnitCore from main. It sets up device storage, follows the start
 * with StartFlow printing to System.out, and optionally opens the file named by start.open. It
 * then redraws the last screen until it stops changing and writes that drawing as a PNG. The
 * qualifiers fix a 360 by 640 dp xhdpi screen, and native graphics mode makes drawing produce real
 * pixels.
 */
package com.fendavio.office.namager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;

import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MimeTypes;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The README's start command: starts the program at StartActivity as on a fresh install, goes on
 * from screen to screen, opens the document given as start.open (if any) through
 * TFLauncherActivity, prints each screen and writes a PNG of the last one to start.out.
 * Not a *Test: surefire skips it; main runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

	@Test
	public void run() throws Exception {
		// a device's storage: free space, and the primary volume mounted
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, 1 << 16, 1 << 16);
		// Both directories are registered with 1 << 16, that is 65536, as the total, free and
		// available block counts.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 16, 1 << 16, 1 << 16);
		// Together with the primary volume below, this reports external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
				"primary", Environment.getExternalStorageDirectory(), "Internal storage", UserHandle.getUserHandleForUid(0), "mounted")
				.setIsPrimary(true).build());
		StartFlow flow = new StartFlow(System.out);
		Activity last = flow.start();
		String open = System.getProperty("start.open");
		// An unset or empty start.open skips the document and takes the picture of the screen the
		// start ended on.
		if (open != null && open.length() > 0) {
			// handed as the file manager hands it (FileActions.openFile): the file URI with its MIME type
			Intent view = new Intent(Intent.ACTION_VIEW);
			// The MIME type is derived from the path's extension, and the path is made absolute
			// before it becomes a file URI.
			view.setDataAndType(Uri.fromFile(new File(open).getAbsoluteFile()),
					MimeTypes.getMimeType(FileUtils.getPathExtension(open)));
			view.setClass(last, TFLauncherActivity.class);
			// answered comes before follow because follow only answers what it starts, and follow
			// then carries on through whatever the launcher starts.
			last = flow.follow(flow.answered(Robolectric.buildActivity(TFLauncherActivity.class, view).setup().get()));
		}
		// the document is read and drawn in the background: the screen is taken once it stays the same with no task running
		View root = last.getWindow().getDecorView();
		// bitmap holds the previous round's drawing, so the first round never ends the loop; after
		// 60 rounds the last drawing is used as it is.
		Bitmap bitmap = null;
		for (int i = 0; i < 60; i++) {
			StartFlow.idle(last);
			// The size is read again every round, from the decor view as laid out by the preceding
			// idle.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			// The loop stops only when two drawings in a row are equal and no AsyncTask pool
			// thread is active.
			if (bitmap != null && shot.sameAs(bitmap) && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0) {
				break;
			}
			bitmap = shot;
		}
		// With no start.out set, the picture goes to target/screen.png relative to the working
		// directory.
		File out = new File(System.getProperty("start.out", "target/screen.png")).getAbsoluteFile();
		// mkdirs creates any missing folders of a new output path before the stream opens.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		List<String> texts = new ArrayList<String>();
		StartFlow.collectTexts(root, texts);
		System.out.println("last screen: " + last.getClass().getName() + " " + texts + ", written to " + out);
	}

	public static void main(String[] args) {
		// Failure traces go to stderr, and the exit code is 0 for success and 1 otherwise.
		org.junit.runner.Result result = JUnitCore.runClasses(StartRun.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric leaves a non-daemon thread behind, on which exec:java would wait forever.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
