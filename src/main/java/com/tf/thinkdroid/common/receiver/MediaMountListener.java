/*
 * Both events fall through to onMediaChanged by default, so an implementer overrides a specific
 * method to tell them apart; overriding none makes every event a no-op.
 */
package com.tf.thinkdroid.common.receiver;

/**
 * Hears a storage volume being mounted or unmounted. A listener that only cares that the media
 * changed overrides onMediaChanged, which both events reach.
 */
public interface MediaMountListener {

	default void onMediaMounted() {
		onMediaChanged();
	}

	default void onMediaUnmounted() {
		onMediaChanged();
	}

	default void onMediaChanged() {
	}
}
