/*
 * Runs later to put focus back in the function wizard's search box, and does nothing when the
 * wizard has lost focus or has no box yet.
 */
package com.tf.thinkdroid.calc.edit.view;

/** Gives the focus back to the function wizard's search box once the popup has settled. */
final class FunctionWizardRefresh implements Runnable {
	private final FunctionWizard wizard;

	FunctionWizardRefresh(FunctionWizard wizard) {
		this.wizard = wizard;
	}

	public void run() {
		if (wizard.hasFocus && wizard.searchBox != null)
			wizard.searchBox.requestFocus();
	}
}
