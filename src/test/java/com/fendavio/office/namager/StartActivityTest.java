/*
 * Drives the app's start-up through StartFlow, which runs the start screens in turn, records each
 * Activity it shows in flow.screens and returns the last one. Each test sets flow options such as
 * acceptEula or activateNow before start(), then checks the order of the recorded screen classes,
 * the stored preferences, the licence state, or what the home screen shows. Output from the flow
 * is written to a PrintStream over a buffer that is never read.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.activity.ActivationActivity;
import com.fendavio.office.activity.EULAActivity;
import com.fendavio.office.provider.RecentFilesProvider;
import com.slidingmenu.lib.SlidingMenu;
import com.tf.thinkdroid.common.font.InitializeFontActivity;
import com.tf.thinkdroid.common.stub.LicenseServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/** The preferences singleton outlives a test: each test starts as a fresh install. */
	@Before
	public void freshInstall() {
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().clear().commit();
	}

	/**
	 * Reduces the recorded screens to their classes, in the order shown, so tests can compare
	 * positions with indexOf or check presence with contains.
	 */
	private static List<Class<?>> kinds(StartFlow flow) {
		List<Class<?>> kinds = new ArrayList<Class<?>>();
		for (Activity screen : flow.screens) {
			kinds.add(screen.getClass());
		}
		return kinds;
	}

	@Test
	public void freshInstallGoesThroughEulaActivationAndFontsToHome() {
		StartFlow flow = new StartFlow(new PrintStream(new ByteArrayOutputStream()));
		Activity last = flow.start();

		assertTrue(last instanceof HomeActivity);
		List<Class<?>> kinds = kinds(flow);
		// The "> 0" check means the EULA screen is shown but is not the first screen. Each later
		// check compares against an index already shown to exist, so a missing Activation or font
		// screen gives -1 and fails the chain.
		assertTrue(kinds.indexOf(EULAActivity.class) > 0);
		assertTrue(kinds.indexOf(ActivationActivity.class) > kinds.indexOf(EULAActivity.class));
		assertTrue(kinds.indexOf(InitializeFontActivity.class) > kinds.indexOf(ActivationActivity.class));
		assertTrue(AppPreferences.getInstance(last).preferences.getBoolean("accepted_eula", false));
		assertFalse(ActivationActivity.hasLicense(last));
	}

	@Test
	public void eulaIsAskedOnlyUntilAccepted() {
		StartFlow first = new StartFlow(new PrintStream(new ByteArrayOutputStream()));
		first.start();
		// The second flow starts from the preferences the first one stored, because the clearing
		// in @Before runs only once per test.
		StartFlow second = new StartFlow(new PrintStream(new ByteArrayOutputStream()));
		Activity last = second.start();

		assertTrue(last instanceof HomeActivity);
		assertFalse(kinds(second).contains(EULAActivity.class));
	}

	@Test
	public void activatingNowIsRefusedWithNoLicenceAndTheStartGoesOn() throws Exception {
		LicenseServerStandIn server = new LicenseServerStandIn();
		System.setProperty("tf.license.url", server.getUrl());
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "0123456789abcdef");
		try {
			StartFlow flow = new StartFlow(new PrintStream(new ByteArrayOutputStream()));
			flow.activateNow = true;
			Activity last = flow.start();

			// Exactly one request reaches the server. An answer is recorded, but no licence is
			// kept, and the start still ends at home.
			assertEquals(1, server.getRequestCount());
			assertNotNull(flow.activationAnswer);
			assertFalse(ActivationActivity.hasLicense(last));
			assertTrue(last instanceof HomeActivity);
		} finally {
			System.clearProperty("tf.license.url");
			server.stop();
		}
	}

	@Test
	public void homeShowsTheRecentFiles() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File document = new File(context.getFilesDir(), "report.docx");
		new FileOutputStream(document).close();
		// The row goes straight into the recent-files provider, so home has an entry without any
		// document ever being opened.
		ContentValues values = new ContentValues();
		values.put("name", document.getName());
		values.put("description", "0 B");
		values.put("file_path", document.getPath());
		values.put("file_size", Long.valueOf(0));
		values.put("modify_date", Long.valueOf(document.lastModified()));
		values.put("state", Integer.valueOf(1));
		context.getContentResolver().insert(RecentFilesProvider.getRecentFilesUri(context), values);

		Activity last = new StartFlow(new PrintStream(new ByteArrayOutputStream())).start();
		last.findViewById(R.id.home_recent).performClick();
		List<String> texts = new ArrayList<String>();
		// The list fills after the click, so each pass idles and collects the texts afresh, for up
		// to 20 passes. texts.toString() in the failure message shows what was found.
		for (int i = 0; i < 20 && !texts.contains("report.docx"); i++) {
			StartFlow.idle(last);
			texts.clear();
			StartFlow.collectTexts(last.getWindow().getDecorView(), texts);
		}
		assertTrue(last instanceof HomeActivity);
		assertTrue(texts.toString(), texts.contains("report.docx"));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void aTabletShowsHomeInTheSlidingMenu() {
		Activity last = new StartFlow(new PrintStream(new ByteArrayOutputStream())).start();

		assertTrue(last instanceof HomeActivity);
		View top = ((ViewGroup) last.getWindow().getDecorView()).getChildAt(0);
		assertTrue(top instanceof SlidingMenu);
	}

	/** Home turned around is made anew: the one it replaces lets go of its desktop-mode receiver. */
	@Test
	public void homeMadeAnewLeavesOneDesktopModeReceiver() {
		Activity home = new StartFlow(new PrintStream(new ByteArrayOutputStream())).start();
		home.recreate();
		StartFlow.idle(home);

		// Counts every registered receiver that is a KnoxModeReceiver. Zero would mean the new
		// home never registered one; two would mean the replaced home kept its own.
		int knoxReceivers = 0;
		for (org.robolectric.shadows.ShadowApplication.Wrapper registered : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			knoxReceivers += registered.broadcastReceiver instanceof KnoxModeReceiver ? 1 : 0;
		}
		assertEquals(1, knoxReceivers);
	}

	@Test
	public void decliningTheEulaEndsTheApp() {
		StartFlow flow = new StartFlow(new PrintStream(new ByteArrayOutputStream()));
		// With the EULA declined, the flow stops at StartActivity, which is finishing, and
		// HomeActivity is never recorded.
		flow.acceptEula = false;
		Activity last = flow.start();

		assertEquals(StartActivity.class, last.getClass());
		assertTrue(last.isFinishing());
		assertFalse(kinds(flow).contains(HomeActivity.class));
	}
}
