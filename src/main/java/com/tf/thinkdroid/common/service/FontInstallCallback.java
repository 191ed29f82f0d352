/*
 * Receives one boolean saying whether the shared font install succeeded.
 */
package com.tf.thinkdroid.common.service;

/**
 * Told the result of the shared font install that InitializeFontActivity's install_only mode
 * broadcasts (B2BServiceBroadCastReceiver).
 */
public interface FontInstallCallback {

	void onInstallResult(boolean success);
}
