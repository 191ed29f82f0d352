/*
 * Built on the update level of UndoableEditSupport, so regroups nest, and only the outermost end
 * posts the grouped edit.
 */
package com.tf.thinkdroid.calc.edit.undo;

import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Groups the edits that one editor command makes into one undo step: the edits added between
 * startRegroup and endRegroup reach the listeners as one compound edit; abortRegroup drops them.
 */
public class RegroupUndoManager extends UndoableEditSupport {

	public void startRegroup() {
		beginUpdate();
	}

	public void addEdit(UndoableEdit edit) {
		postEdit(edit);
	}

	public void endRegroup() {
		if (updateLevel > 0)
			endUpdate();
	}

	public void abortRegroup() {
		// Leaves one level. At the outermost level the compound edit is dropped without being
		// ended or posted; at inner levels, its edits stay in it.
		if (updateLevel > 0 && --updateLevel == 0)
			compoundEdit = null;
	}
}
