/*
 * Implementations get no arguments and must find the new state themselves.
 */
package com.tf.thinkdroid.calc.ctrl;

/** Told when a control's availability may have changed. */
public interface CalcControlListener {

	void updateActionState();
}
