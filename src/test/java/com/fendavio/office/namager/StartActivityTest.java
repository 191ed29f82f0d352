package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendavio.office.activity.ActivationActivity;
import com.fendavio.office.activity.EULAActivity;
import com.tf.thinkdroid.common.font.InitializeFontActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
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
		StartFlow second = new StartFlow(new PrintStream(new ByteArrayOutputStream()));
		Activity last = second.start();

		assertTrue(last instanceof HomeActivity);
		assertFalse(kinds(second).contains(EULAActivity.class));
	}

	@Test
	public void decliningTheEulaEndsTheApp() {
		StartFlow flow = new StartFlow(new PrintStream(new ByteArrayOutputStream()));
		flow.acceptEula = false;
		Activity last = flow.start();

		assertEquals(StartActivity.class, last.getClass());
		assertTrue(last.isFinishing());
		assertFalse(kinds(flow).contains(HomeActivity.class));
	}
}
