/*
 * Reports and toggles underline on the selected text shapes. getSelectionFromItems derives the
 * current state from the underline type or the typing attributes, computeResult inverts it, and
 * applySelection writes the underline type inside one compound undo edit and tags the extras as a
 * font-style action.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.EditableRootView;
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
 * Apply underline to the selected shapes.
 * 
 *
 */
public final class FontUnderlineAction extends ShapeAction {

	@Override
	protected Object getSelectionFromItems(List shapes) {
		Boolean lastIsUnderline = null;
		if (shapes != null && !shapes.isEmpty()) {
			for (int i = 0; i < shapes.size(); i++) {
				IShape shape = (IShape) shapes.get(i);
				// only shapes that can hold text
				if (ShapeTypeUtil.isTextShape(shape)) {
					// The state manager is fetched again for each text shape, so its edit mode is
					// checked on every pass.
					ShowBaseMode stateManager = getShowActivity().getStateManager();
					if (stateManager.isEditing()) {
						EditableRootView editableRootView = (EditableRootView) getShowActivity().getStateManager().getSelectableRootView();
						TextSelection selection = editableRootView.getTextEditor().getSelection();
						// With several shapes selected in edit mode, only the secondary shape is
						// read, and setting i to the size ends the loop after this pass.
						if (shapes.size() > 1) {
							shape = stateManager.getSecondaryShape();
							i = shapes.size();	
						}
						// With only a caret, the paragraph at the caret offset counts as
						// underlined when its underline type is nonzero.
						if (!selection.hasSelection()) {
							TextParagraph tp = ShapeTextUtils.findParagraphStyle(shape, selection.getStart(), false);
							boolean applied = ParagraphAttributes.getUnderlineType(tp) != 0;
							lastIsUnderline = applied;
						} else {
							// underline attribute of the typing attributes
							TextParagraph tp = editableRootView.getInputAttributes();
							// An undefined attribute counts as not underlined; a defined one
							// counts only when its value is nonzero.
							boolean applied = tp.isDefined(28) ? (Integer) tp.getAttribute(28) != 0 : false;
							lastIsUnderline = applied;
						}
						
					} else {
						// mixed states give false
						TextParagraph tp = ShapeTextUtils.findParagraphStyle(shape, 0, false);
						// Outside edit mode only the style at offset 0 of each shape is checked,
						// and shapes with no style there are skipped.
						if (tp != null) {
							boolean underlineApplied = ParagraphAttributes.getUnderlineType(tp) != 0;
							if (lastIsUnderline == null) {
								lastIsUnderline = underlineApplied;
							} else if (!lastIsUnderline.equals(underlineApplied)) {
								return false;
							}
						}
					}
				}
			}
		}

		// Null when the list is empty or holds no text shape.
		return lastIsUnderline;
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

		// A null state leaves the shapes unchanged and reports false.
		if (shapes == null || shapes.isEmpty() || oldValue == null) {
			return false;
		}

		ShowUndoManager2 undoManager = null;
		if (getShowActivity() instanceof ShowEditorActivity) {
			undoManager = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
		}
		if (undoManager != null) {
			undoManager.createCompoundEdit();
			ShowTextCompoundEdit textedit = new ShowTextCompoundEdit(getShowActivity().getController(), shapes);
			textedit.storeBeforeState();
			// Stored before the underline type changes so undo restores the prior text.
			undoManager.postEdit(textedit);
		}

		boolean applied;
		SimpleAttributeSet attributeSet = AttributeSetCache.obtain();
		// Example: true writes underline type 2 and false writes 0, which the read side above
		// treats as not underlined.
		if (oldValue.booleanValue()) {
			ParagraphAttributes.setUnderlineType(attributeSet, 2);
		} else {
			ParagraphAttributes.setUnderlineType(attributeSet, 0);
		}
		applied = TextActionHelper.applyAttributes(getShowActivity(), shapes, attributeSet, false);
		setExtraActionType(extras, ShowActionType.FONT_STYLE.toString());
		// The set is recycled only after it has been applied.
		AttributeSetCache.recycle(attributeSet);

		if (undoManager != null) {
			// Closes the compound edit so the whole change undoes in one step.
			undoManager.endCompoundEdit();
		}
		
		return applied;
	}

	/**
	 * Constructor.
	 * 
	 * @param showActivity ShowEditorActivity.
	 * @param actionId int.
	 */
	public FontUnderlineAction(ShowEditorActivity showActivity, int actionId) {
		// The actionId argument is ignored and the fixed underline resource id is used.
		super(showActivity, R.id.show_action_format_text_font_underline);
	}
}
