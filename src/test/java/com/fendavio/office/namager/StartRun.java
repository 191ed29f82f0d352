package com.fendavio.office.namager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.tf.thinkdroid.common.app.TFLauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
		StartFlow flow = new StartFlow(System.out);
		Activity last = flow.start();
		String open = System.getProperty("start.open");
		if (open != null && open.length() > 0) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(open).getAbsoluteFile()));
			view.setClass(last, TFLauncherActivity.class);
			last = flow.follow(flow.answered(Robolectric.buildActivity(TFLauncherActivity.class, view).setup().get()));
		}
		StartFlow.idle(last);
		View root = last.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File(System.getProperty("start.out", "target/screen.png")).getAbsoluteFile();
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("last screen: " + last.getClass().getName() + ", written to " + out);
	}

	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(StartRun.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric leaves a non-daemon thread behind, on which exec:java would wait forever.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
