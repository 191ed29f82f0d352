/*
 * A control is made on its first request and kept under its id, so later requests for that id
 * share one control and its listeners; activate updates only the controls made so far.
 */
package com.tf.thinkdroid.calc.ctrl;

import com.tf.thinkdroid.calc.CalcViewerActivity;

import java.util.HashMap;
import java.util.Map;

/** Makes and keeps the viewer's controls by their number. */
public class ControlFactory {

	private final CalcViewerActivity activity;
	private final Map<Integer, CalcControl> controls = new HashMap<Integer, CalcControl>();

	public ControlFactory(CalcViewerActivity activity) {
		this.activity = activity;
	}

	/** Brings every control's actions up to date, once the book is shown. */
	public void activate() {
		for (CalcControl control : controls.values())
			control.update();
	}

	/** The control of the id, as the editor names it. */
	public CalcControl getAction(int id) {
		return getControl(id);
	}

	public CalcControl getControl(int id) {
		// Boxed keys compare by value, so id 5 asked for twice gives the same object.
		CalcControl control = controls.get(id);
		if (control == null) {
			control = new CalcControl(activity, id);
			controls.put(id, control);
		}
		return control;
	}
}
