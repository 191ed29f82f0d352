/*
 * Undo and redo both go through set, which removes the kept links from the sheet and adds them
 * back only when they should be present: with added true, undo leaves them out and redo puts them
 * back in.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Hyperlink;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/** Hyperlinks added to (added) or removed from a sheet: undo takes back the one, redo does it again. */
public class HyperlinkAddRemoveEdit extends AbstractUndoableEdit {

	private final CVSheet sheet;
	private final List<Hyperlink> links;
	private final boolean added;

	public HyperlinkAddRemoveEdit(CVSheet sheet, List<Hyperlink> links, boolean added) {
		this.sheet = sheet;
		// A copy, so later changes to the caller's list leave the step as it was.
		this.links = new ArrayList<Hyperlink>(links);
		this.added = added;
	}

	@Override
	public void undo() {
		super.undo();
		set(!added);
	}

	@Override
	public void redo() {
		super.redo();
		set(added);
	}

	private void set(boolean present) {
		sheet.hyperlinks.removeAll(links);
		if (present)
			sheet.hyperlinks.addAll(links);
	}
}
