/*
 * Checks that the shared-font install result reaches OfficeBaseService's static flags through the
 * broadcast its running service listens for. Each test starts with both flags false and a freshly
 * created EngineService, which is destroyed afterwards. Only what the font activity or a sent
 * broadcast delivers, once the main looper is idled, then changes the flags.
 */
package com.fendavio.office.isviewservice.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tf.thinkdroid.common.font.InitializeFontActivity;
import com.tf.thinkdroid.common.service.OfficeBaseService;
import com.tf.thinkdroid.common.service.OfficeBaseServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/** The office service hears the shared fonts' install result through its receiver. */
@RunWith(RobolectricTestRunner.class)
public class B2BServiceBroadCastReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ServiceController<OfficeBaseServiceTest.EngineService> service;

	@Before
	public void startService() {
		// The flags are static, so a value left by an earlier test would pass these asserts
		// without any broadcast; both are cleared before the service is created.
		OfficeBaseService.isInstalledSharedFonts = false;
		OfficeBaseService.resultInstallSharedFonts = false;
		service = Robolectric.buildService(OfficeBaseServiceTest.EngineService.class).create();
	}

	@After
	public void stopService() {
		service.destroy();
	}

	@Test
	public void installOnlyFontInitialisationReportsItsResult() {
		Intent intent = new Intent(context, InitializeFontActivity.class);
		intent.putExtra("storage_path", context.getFilesDir().getPath() + "/");
		intent.putExtra("mode", "install_only");

		Robolectric.buildActivity(InitializeFontActivity.class, intent).setup();
		// In Robolectric's paused looper mode, a broadcast is delivered only when the main looper
		// is idled, so the flags are read after this.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		assertTrue(OfficeBaseService.isInstalledSharedFonts);
		assertTrue(OfficeBaseService.resultInstallSharedFonts);
	}

	@Test
	public void aBroadcastWithoutResultReportsFailure() {
		// The intent carries no result extra, so the installed flag becomes true while the result
		// flag stays false.
		context.sendBroadcast(new Intent("com.lordedor.office.b2b.service.font.initialized"));
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		assertEquals(true, OfficeBaseService.isInstalledSharedFonts);
		assertFalse(OfficeBaseService.resultInstallSharedFonts);
	}
}
