/*
 * Exposes the activity's soft keyboard state, and a flag that popup code reads and sets.
 */
package com.tf.thinkdroid.write.ni.action;

/** An activity that tells whether the soft keyboard is up, so that a popup opens in its place. */
public interface IKeyboardStatusSPopup {
	boolean getShowingKeyboard();

	boolean getKeyboardIsClosedOpenSpopup();

	void setKeyboardIsClosedOpenSpopup(boolean value);
}
