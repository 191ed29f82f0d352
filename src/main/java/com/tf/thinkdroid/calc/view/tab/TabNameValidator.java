/*
 * Callback that applies a typed name to a sheet, by shown index.
 */
package com.tf.thinkdroid.calc.view.tab;

/** Renames the sheet of a shown tab; answers whether the name was taken. */
public interface TabNameValidator {
	boolean rename(int index, String name);
}
