/*
 * Asks the screen for a new layout pass. onSizeChanged posts it so that the margins changed there
 * take effect in a later pass.
 */
package com.fendavio.office.dislikeshow.view.animation;

final class SlideShowExternalObjectScreen$3 implements Runnable {
	final SlideShowExternalObjectScreen screen;
	SlideShowExternalObjectScreen$3(SlideShowExternalObjectScreen screen) {
		this.screen = screen;
	}
	public final void run() {
		 screen.requestLayout();
	 }
}
