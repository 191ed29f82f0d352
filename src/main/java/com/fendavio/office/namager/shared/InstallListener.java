/*
 * Callbacks a host implements; SharedInstallActivity turns them into an OK or cancelled result.
 */
package com.fendavio.office.namager.shared;

/**
 * Install listener
 * 
 */
public interface InstallListener {

	void onInstallDone();

	void onInstallCancelled();

}
