/*
 * Reports and toggles superscript on the selected text shapes by writing a positive baseline
 * offset. getSelectionFromItems reads the current state, computeResult inverts it, and
 * applySelection writes the baseline inside one compound undo edit and tags the extras as a
 * font-style action.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.TextAttributes;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextParagraph;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

/**
 * Apply superscript to the selected shapes.
 * 
 *
 */
public final class FontSuperscriptAction extends ShapeAction {

	/**
	 * Offset written when superscript is switched on; switching it off writes 0.
	 */
	private static final int DEFAULT_SUPERSCRIPT_VALUE = 30;

	@Override
	protected Object getSelectionFromItems(List shapes) {
		Boolean lastIsSuper = null;
		if (shapes != null && !shapes.isEmpty()) {
			for (Object item : shapes) {
				IShape shape = (IShape) item;
				// only shapes that can hold text
				if (ShapeTypeUtil.isTextShape(shape)) {
					// In edit mode every text shape overwrites the result without comparison, so
					// the last one read wins.
					if (getShowActivity().getStateManager().isEditing()) {
						EditableRootView editableRootView = (EditableRootView) getShowActivity().getStateManager().getSelectableRootView();
						TextSelection selection = editableRootView.getTextEditor().getSelection();
						// A bare caret reads the paragraph style at the caret offset; a selected
						// range uses the editor's combined attributes.
						if (!selection.hasSelection()) {
							TextParagraph tp = ShapeTextUtils.findParagraphStyle(shape, selection.getStart(), false);
							lastIsSuper = ParagraphAttributes.isSuperscript(tp);
						} else {
							lastIsSuper = TextAttributes.isSuperscript(editableRootView);
						}
						
					} else {
						// Outside edit mode only offset 0 of each shape is checked; a missing
						// style there skips the shape.
						TextParagraph tp = ShapeTextUtils.findParagraphStyle(shape, 0, false);
						if (tp != null) {
							boolean superApplied = ParagraphAttributes.isSuperscript(tp);
							if (lastIsSuper == null) {
								lastIsSuper = superApplied;
							} else if (!lastIsSuper.equals(superApplied)) {
								// Conflicting values give false rather than null, so a mixed
								// selection reads as not applied and toggles on.
								return false;
							}
						}
					}
				}
			}
		}

		// Null when the list is empty or holds no text shape.
		return lastIsSuper;
	}

	@Override
	protected void showDialog(Context context, Object oldValue) {
		// no dialog
		applyResult((Boolean) oldValue);
	}

	@Override
	protected Object computeResult(Object original) {
		return !(Boolean) original; // toggle action
	}

	@Override
	protected Object transformResult(Object original) {
		return (Boolean) original;
	}

	@Override
	protected boolean applySelection(List shapes, Object o, ActionExtras extras) {

		Boolean oldValue = (Boolean) o;
		boolean applied = false;
		// Without a known state nothing is changed and false is reported.
		if (shapes == null || shapes.isEmpty() || oldValue == null) {
			return applied;
		}
		ShowUndoManager2 undoManager = null;
		if (getShowActivity() instanceof ShowEditorActivity) {
			undoManager = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
		}
		if (undoManager != null) {
			undoManager.createCompoundEdit();
			ShowTextCompoundEdit textedit = new ShowTextCompoundEdit(getShowActivity().getController(), shapes);
			// The before-state is stored ahead of the change so undo restores it.
			textedit.storeBeforeState();
			undoManager.postEdit(textedit);
		}

		SimpleAttributeSet attributeSet = AttributeSetCache.obtain();
		// Example: true writes 30 and false writes 0. This is the same baseline attribute that
		// subscript writes, so switching superscript on replaces a subscript offset.
		ParagraphAttributes.setBaseline(attributeSet, (oldValue? DEFAULT_SUPERSCRIPT_VALUE : 0));
		applied = TextActionHelper.applyAttributes(getShowActivity(), shapes, attributeSet, false);
		AttributeSetCache.recycle(attributeSet);
		// Tags the extras as a font-style action after the attributes are applied.
		setExtraActionType(extras, ShowActionType.FONT_STYLE.toString());

		if (undoManager != null) {
			undoManager.endCompoundEdit();
		}
		
		return applied;
	}

	/**
	 * Constructor
	 * 
	 * @param showActivity ShowEditorActivity
	 * @param actionId int
	 */
	public FontSuperscriptAction(ShowEditorActivity showActivity, int actionId) {
		// The actionId argument is ignored and the fixed superscript resource id is used.
		super(showActivity, R.id.show_action_format_text_font_super);
	}
}
