/*
 * Creates the editor's popup manager lazily on first use and hands out that one instance for both
 * formula and chart editing. isShowing and hide never create it, so they do nothing before setup.
 * The formula-mode flag is only stored here, for callers to read back.
 */
package com.tf.thinkdroid.calc.edit.view;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.spopup.v2.SPopupManager;

/**
 * The popup that stands over the sheet while a formula or a chart is edited; set up once the
 * first sheet is shown.
 */
public class OverlayTracker {
	private final CalcEditorActivity activity;
	private SPopupManager popup;
	private boolean formulaMode;

	public OverlayTracker(CalcEditorActivity activity) {
		this.activity = activity;
	}

	public void setup() {
		// Repeated calls keep the first manager, so every caller shares one popup state.
		if (popup == null) {
			popup = new SPopupManager(activity);
		}
	}

	public SPopupManager getPopup() {
		setup();
		return popup;
	}

	/** The chart being edited is driven from the same popup. */
	public SPopupManager getChartController() {
		return getPopup();
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public void hide() {
		if (isShowing()) {
			popup.hide();
		}
	}

	public boolean isFormulaMode() {
		return formulaMode;
	}

	public void setFormulaMode(boolean formulaMode) {
		this.formulaMode = formulaMode;
	}

	/** Redraws the sheet under the overlay. */
	public void refresh() {
		// Without a book view there is nothing to redraw.
		if (activity.getBookView() != null) {
			activity.getBookView().invalidate();
		}
	}
}
