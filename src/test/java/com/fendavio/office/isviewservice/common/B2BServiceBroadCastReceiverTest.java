package com.fendavio.office.isviewservice.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tf.thinkdroid.common.font.InitializeFontActivity;
import com.tf.thinkdroid.common.service.FontInstallCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class B2BServiceBroadCastReceiverTest {
	private final List<Boolean> results = new ArrayList<Boolean>();
	private final Context context = RuntimeEnvironment.getApplication();

	/** Registered as the office service registers it. */
	private void register() {
		context.registerReceiver(new B2BServiceBroadCastReceiver(new FontInstallCallback() {
			@Override
			public void onInstallResult(boolean success) {
				results.add(success);
			}
		}), new IntentFilter("com.lordedor.office.b2b.service.font.initialized"));
	}

	@Test
	public void installOnlyFontInitialisationReportsItsResult() {
		register();
		Intent intent = new Intent(context, InitializeFontActivity.class);
		intent.putExtra("storage_path", context.getFilesDir().getPath() + "/");
		intent.putExtra("mode", "install_only");

		Robolectric.buildActivity(InitializeFontActivity.class, intent).setup();
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[true]", results.toString());
	}

	@Test
	public void aBroadcastWithoutResultReportsFailure() {
		register();
		context.sendBroadcast(new Intent("com.lordedor.office.b2b.service.font.initialized"));
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[false]", results.toString());
	}
}
