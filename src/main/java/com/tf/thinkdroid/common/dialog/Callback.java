/*
 * Declares a single action, execute, taking no arguments and returning nothing.
 */
package com.tf.thinkdroid.common.dialog;

public interface Callback {

	public void execute();

}
