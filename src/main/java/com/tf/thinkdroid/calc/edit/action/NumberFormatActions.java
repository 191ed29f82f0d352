/*
 * Holds one static id shared by all callers. It starts at 0 and keeps whatever markSelected last
 * stored.
 */
package com.tf.thinkdroid.calc.edit.action;

/** Which of the number format actions (general, number, currency ...) the menu shows as chosen. */
public final class NumberFormatActions {
	private static int selectedId;

	private NumberFormatActions() {
	}

	public static void markSelected(int actionId) {
		selectedId = actionId;
	}

	public static int getSelected() {
		return selectedId;
	}
}
