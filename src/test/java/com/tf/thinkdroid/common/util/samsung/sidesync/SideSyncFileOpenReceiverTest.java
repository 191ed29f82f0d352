/*
 * A broadcast carrying a file path and a page must be turned by the receiver into an activity
 * start for TFLauncherActivity, with the file's URI as its data and the page in "extra_page".
 */
package com.tf.thinkdroid.common.util.samsung.sidesync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tf.thinkdroid.common.app.TFLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SideSyncFileOpenReceiverTest {

	@Test
	public void aSideSyncRequestOpensTheFileAtTheGivenPageThroughTheLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.sec.android.sidesync.action.REQUEST_LORDEDOR_FILEOPEN")
				.putExtra("filePath", "/sdcard/report.docx").putExtra("page", 3));
		// Idling the main looper delivers the broadcast to the receiver, which starts the launcher
		// activity.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TFLauncherActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Uri.fromFile(new File("/sdcard/report.docx")), started.getData());
		// Page 3 in the broadcast becomes 2 in "extra_page", so the receiver turns the one-based
		// page into a zero-based one.
		assertEquals(2, started.getIntExtra("extra_page", -1));
	}
}
