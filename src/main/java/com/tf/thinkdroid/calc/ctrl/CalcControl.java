/*
 * Each control keeps an on/off flag and its listeners. Every state call ends in update, which asks
 * the listeners to look again. isAvailable works out the answer fresh on each call from the flag,
 * the activity's loaded state and the book's context.
 */
package com.tf.thinkdroid.calc.ctrl;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether something the viewer offers can be used now, for the actions bound to it: 0 the
 * workbook is loaded; 5 (send) and 6 (properties) it is also a file on this device.
 */
public class CalcControl {

	private final CalcViewerActivity activity;
	private final int id;
	private final List<CalcControlListener> listeners = new ArrayList<CalcControlListener>();

	public CalcControl(CalcViewerActivity activity, int id) {
		this.activity = activity;
		this.id = id;
	}

	/**
	 * Starts true, so a new control counts as switched on.
	 */
	private boolean enabled = true;

	public void addListener(CalcControlListener listener) {
		listeners.add(listener);
	}

	public boolean isAvailable() {
		if (!enabled)
			return false;
		// The checks run in order: a control switched off, or a workbook not fully loaded, gives
		// false before the id is looked at.
		if (!activity.allLoaded)
			return false;
		if (id == 5 || id == 6) {
			DocumentContext context = DocumentContext.getDocumentContext(activity.getBook());
			// A book with no document context, or with no file path, gives false.
			return context != null && context.getFilePath() != null;
		}
		return true;
	}

	/** Turns the control off (its actions disabled) or on again, and tells the listeners. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		update();
	}

	/** The editor's names for update: the listeners look at the control again. */
	public void refresh() {
		update();
	}

	/**
	 * run and stop only notify the listeners and change no state.
	 */
	public void run() {
		update();
	}

	public void stop() {
		update();
	}

	/** Tells the listeners to look at the control again. */
	public void update() {
		// Listeners are told in the order they were added; one added twice is told twice.
		for (CalcControlListener l : listeners)
			l.updateActionState();
	}
}
