/*
 * Checks that ThreadGate.hold blocks a thread until ThreadGate.release is given that same thread,
 * and that a release made before the hold lets the hold pass at once.
 */
package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The loader thread waits for the dialog's answer, which may also come before it waits. */
public class ThreadGateTest {

	@Test
	public void holdWaitsForItsRelease() throws Exception {
		// Release comes first here, so the hold that follows must return at once, or the test
		// would hang.
		ThreadGate.release(Thread.currentThread());
		ThreadGate.hold(Thread.currentThread());

		final boolean[] passed = new boolean[1];
		Thread loader = new Thread() {
			@Override
			public void run() {
				ThreadGate.hold(this);
				passed[0] = true;
			}
		};
		loader.start();
		loader.join(200);
		assertFalse(passed[0]);
		ThreadGate.release(loader);
		loader.join(2000);
		assertTrue(passed[0]);
	}
}
