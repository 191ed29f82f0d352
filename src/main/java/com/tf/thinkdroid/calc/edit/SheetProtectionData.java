/*
 * The protection options chosen in the dialog and an optional password.
 */
package com.tf.thinkdroid.calc.edit;

/**
 * What the sheet protection dialog chose: the allowed operations (the protection's option bits)
 * and the password (null: none), handed to the protect step.
 */
public class SheetProtectionData {

	public int options;
	public String password;
}
