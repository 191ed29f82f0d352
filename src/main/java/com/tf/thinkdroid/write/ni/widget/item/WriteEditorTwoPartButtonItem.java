/*
 * A two-part toolbar button whose left icon becomes clickable once it has something to apply: a
 * non-zero mValue, an mObject, or a call to setClick. setClick records the flag, and every layout
 * recomputes clickability from those three sources.
 */
package com.tf.thinkdroid.write.ni.widget.item;

import android.content.Context;

import com.tf.thinkdroid.spopup.v2.item.TwoPartButtonItem;

/**
 * A format toolbar button of two parts: the left applies the value chosen last (underline style,
 * colour, bullet, numbering), the arrow opens the choices.
 */
public class WriteEditorTwoPartButtonItem extends TwoPartButtonItem {
	/** Whether the left part is to apply its value from the start, before any choice. */
	private boolean clickable;

	public WriteEditorTwoPartButtonItem(Context context, int actionId, int iconId, int type, String description) {
		super(context, actionId, iconId, type, description);
	}

	/** Lets the left part apply the button's value at once, from the value it starts with. */
	public void setClick() {
		// Kept in a field because layout resets the icon's clickable state each time it runs;
		// without the flag a later layout would switch it off again.
		clickable = true;
		// Before the first layout the icon may not exist yet; the flag alone then carries the
		// choice into layout.
		if (mIcon != null) {
			mIcon.setClickable(true);
		}
	}

	@Override
	public void layout() {
		super.layout();
		// Clickable if setClick was called, or mValue is non-zero, or mObject is set; with none of
		// these the left part stays inert until a value is chosen.
		mIcon.setClickable(clickable || mValue != 0 || mObject != null);
	}
}
