/*
 * Routes the two media broadcasts to the listener given at construction and ignores every other
 * action, so it only hears them when registered for these actions.
 */
package com.tf.thinkdroid.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the media mount and unmount broadcasts to its listener.
 */
public class MediaMountReceiver extends BroadcastReceiver {

	private final MediaMountListener listener;

	public MediaMountReceiver(MediaMountListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Comparing against the constant keeps a null action from throwing; it simply matches
		// neither branch.
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			listener.onMediaMounted();
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
			listener.onMediaUnmounted();
		}
	}
}
