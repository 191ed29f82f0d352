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

	public void addListener(CalcControlListener listener) {
		listeners.add(listener);
	}

	public boolean isAvailable() {
		if (!activity.allLoaded)
			return false;
		if (id == 5 || id == 6) {
			DocumentContext context = DocumentContext.getDocumentContext(activity.getBook());
			return context != null && context.getFilePath() != null;
		}
		return true;
	}

	/** Tells the listeners to look at the control again. */
	public void update() {
		for (CalcControlListener l : listeners)
			l.updateActionState();
	}
}
