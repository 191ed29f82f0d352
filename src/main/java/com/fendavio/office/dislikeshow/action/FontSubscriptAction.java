/*
 * Reports and toggles subscript on the selected text shapes by writing a negative baseline offset.
 * getSelectionFromItems reads the current state, computeResult inverts it, and applySelection
 * writes the baseline inside one compound undo edit, then tags the extras with the font-style
 * action type.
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
 * Apply subscript to the selected shapes.
 *
 */
public final class FontSubscriptAction extends ShapeAction {

	/**
	 * Baseline offset written when subscript is switched on; switching it off writes 0 instead.
	 */
	private static final int DEFAULT_SUBSCRIPT_VALUE = -25;

	@Override
	protected Object getSelectionFromItems(List shapes) {
		Boolean lastIsSub = null;
		if (shapes != null && !shapes.isEmpty()) {
			for (Object item : shapes) {
				IShape shape = (IShape) item;
				// only shapes that can hold text
				if (ShapeTypeUtil.isTextShape(shape)) {
					// In edit mode each text shape overwrites the result with no comparison, so
					// the last text shape read decides.
					if (getShowActivity().getStateManager().isEditing()) {
						EditableRootView editableRootView = (EditableRootView) getShowActivity().getStateManager().getSelectableRootView();
						 TextSelection selection = editableRootView.getTextEditor().getSelection();
						 // With only a caret, the style of the paragraph at the caret offset is
						 // read; with a range, the editor's combined attributes decide.
						 if (!selection.hasSelection()) {
							 TextParagraph tp = ShapeTextUtils.findParagraphStyle(shape, selection.getStart(), false);
							 lastIsSub = ParagraphAttributes.isSubscript(tp);
						 } else {
							 lastIsSub = TextAttributes.isSubscript(editableRootView);
						 }
					} else {
						// mixed states give false
						TextParagraph tp = ShapeTextUtils.findParagraphStyle(shape, 0, false);
						// Outside edit mode only the style at offset 0 of each shape is checked,
						// and shapes with no style there are skipped.
						if (tp != null) {
							boolean subApplied = ParagraphAttributes.isSubscript(tp);
							if (lastIsSub == null) {
								lastIsSub = subApplied;
							} else if (!lastIsSub.equals(subApplied)) {
								return false;
							}
						}
					}	
				}
			}
		}
		// Null when the list is empty or holds no text shape.
		return lastIsSub;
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
		// A null state leaves the shapes unchanged and reports false.
		if (shapes == null || shapes.isEmpty() || oldValue == null) {
			return applied;
		}
		final ShowUndoManager2 undoManager;
		if (getShowActivity() instanceof ShowEditorActivity) {
			undoManager = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
		} else {
			undoManager = null;
		}
		if (undoManager != null) {
			undoManager.createCompoundEdit();
			ShowTextCompoundEdit textedit = new ShowTextCompoundEdit(getShowActivity().getController(), shapes);
			// Captured before the baseline changes so undo restores the prior text.
			textedit.storeBeforeState();
			undoManager.postEdit(textedit);
		}

		// apply subscript
		SimpleAttributeSet attributeSet = AttributeSetCache.obtain();
		// Example: true writes -25 and false writes 0. Superscript writes the same baseline
		// attribute, so 0 here also clears a superscript offset.
		ParagraphAttributes.setBaseline(attributeSet, (oldValue ? DEFAULT_SUBSCRIPT_VALUE : 0));
		
		applied = TextActionHelper.applyAttributes(getShowActivity(), shapes, attributeSet, false);
		// The set returns to the cache once applied and must not be used after this point.
		AttributeSetCache.recycle(attributeSet);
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
	public FontSubscriptAction(ShowEditorActivity showActivity, int actionId) {
		// The actionId argument is ignored and the fixed subscript resource id is passed instead.
		super(showActivity, R.id.show_action_format_text_font_sub);
	}
}
