/*
 * Works out whether numbering is on across the selected text shapes and applies a numbering scheme
 * to them. computeBulletState builds a three-way Boolean (true, false, or null when shapes
 * disagree) that serves both as the selection value and as the value recorded in the extras.
 * applySelection opens one compound undo edit and stores the before-state first. It then reads the
 * chosen scheme from the action intent, marks the matching icon on the popup's bullet item, and
 * applies bullet, auto-number and scheme attributes through TextActionHelper before closing the
 * edit.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.TextRangeSummary;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.TextAttributes;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextParagraph;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

/**
 * Apply bullet to the selected shapes.
 * 
 *
 */
public final class BulletListAction extends ShapeAction {

	/**
	 * Computes Bullet state.
	 * 
	 * @param shapes List<IShape>.
	 * @return Boolean.
	 */
	private Boolean computeBulletState(List<IShape> shapes) {
		// Stays null until the first text shape is read, and non-text shapes are skipped, so an
		// empty list or a selection without text shapes also yields null.
		Boolean bulletState = null;
		// returns null when the shapes disagree
		if (shapes != null && !shapes.isEmpty()) {
			for (int i = 0; i < shapes.size(); i++) {
				IShape shape = shapes.get(i);
				ShowBaseMode stateManager = getShowActivity().getStateManager();
				if (stateManager.isEditing()) {
					// While editing with several shapes selected, only the secondary shape is
					// inspected, and setting i to the size ends the loop after this pass.
					if (shapes.size() > 1) {
						shape = stateManager.getSecondaryShape();
						i = shapes.size();
					}
				}

				if (ShapeTypeUtil.isTextShape(shape)) {
					boolean applied;
					int type;
					if (stateManager.isEditing()) {
						// In edit mode the paragraph context of the editor view decides, not the
						// shape's whole text.
						final TextParagraph tp = TextAttributes.getParagraphContext((EditableRootView) getShowActivity().getStateManager().getSelectableRootView()).getAttributes();
						applied = ParagraphAttributes.isBulletOn(tp);
						type = ParagraphAttributes.getBulletType(tp);
					} else {
						final DefaultStyledDocument doc = ShapeTextUtils.getTextDocument(shape);
						// Outside edit mode the summary spans the whole document, from offset 0 to
						// its length.
						TextRangeSummary summary = new TextRangeSummary(doc, 0, doc.getLength());
						applied = summary.hasBullet();
						type = summary.bulletType;
					}

					if (applied) {
						switch (type) {
						// A reported type of 2 counts as not applied even when the bullet flag is
						// on.
						case 2:
							applied = false;
							break;
						default:
							break;
						}
					}

					if (bulletState == null) {
						bulletState = applied;
					} else if (!bulletState.equals(applied)) {
						return null;
					}
				}
			}
		}

		return bulletState;
	}

	@Override
	protected Object getSelectionFromItems(List shapes) {
		return computeBulletState(shapes);
	}

	@Override
	protected void showDialog(Context context, Object oldValue) {
		// no dialog
		applyResult((Boolean) oldValue);
	}

	@Override
	protected Object computeResult(Object original) {
		// Unlike the toggle actions, the state is returned as given rather than inverted.
		return (Boolean) original;
	}

	@Override
	protected Object transformResult(Object original) {
		return (Boolean) original;
	}

	@Override
	protected boolean applySelection(List shapes, Object o, ActionExtras extras) {
		Boolean oldValue = (Boolean) o;

		// Continues only when the passed state is null; a shared true or false state makes this
		// return false without touching the shapes.
		if (shapes == null || shapes.isEmpty() || oldValue != null) {
			return false;
		}

		// Computed before any attribute changes, so the value later recorded in the extras is the
		// shapes' prior state.
		Boolean newBulletState = computeBulletState(shapes);

		// decimal numbering unless a grid item was picked
		int type = 196609;
		ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
		final ShowUndoManager2 undoManager;
		if (showActivity instanceof ShowEditorActivity) {
			undoManager = showActivity.getUndoManager2();
		} else {
			undoManager = null;
		}

		if (undoManager != null) {
			undoManager.createCompoundEdit();
			ShowTextCompoundEdit textedit = new ShowTextCompoundEdit(showActivity.getController(),
					shapes);
			// The before-state is captured ahead of the attribute change so undo can restore it.
			textedit.storeBeforeState();
			undoManager.postEdit(textedit);
		}

		// get the selected numbering type
		if (extras.get("thinkdroid.action.intent") != null) {
			Intent confirmIntent = ((Intent) extras.get("thinkdroid.action.intent"));
			// A missing extra yields 0, which further down turns bullets and numbering off.
			int selectedGridItem = confirmIntent.getIntExtra("selectedGridItem", 0);
			type = selectedGridItem;
			int imageId = R.string.show_label_none;

			// A type not listed here keeps the none label resource as the icon id.
			switch (type) {
			case 65537: /* A */
				imageId = R.drawable.sp_btn_list_numbering_alpha_upper_dot;
				break;
			case 1: /* a */
				imageId = R.drawable.sp_btn_list_numbering_alpha_lower_dot;
				break;
			case 1769473: /* i. */
				imageId = R.drawable.sp_btn_list_numbering_roman_lower_dot;
				break;
			case 458753: /* I. */
				imageId = R.drawable.sp_btn_list_numbering_roman_upper_dot;
				break;
			case 1179649: /* Num(blackCircled) */
				imageId = R.drawable.sp_btn_list_numbering_decimal_enclosed;
				break;
			case 196609: /* Num. */
				imageId = R.drawable.sp_btn_list_numbering_decimal_dot;
				break;
			case 131073: /* Num) */
				imageId = R.drawable.sp_btn_list_numbering_decimal_brace;
				break;
			}
			EditorSpopup spopupViewManager = showActivity.getSpopupViewManager();
			// Marks the chosen icon on the bullet item of the popup content found at itemIds[8].
			spopupViewManager.spopupManager.getContent(spopupViewManager.activity.itemIds[8])
					.setSelectedObject(R.id.show_action_format_text_font_bullet, imageId);
		}

		// Example: grid item 0 gives enable false, so bullet and auto-number are cleared and no
		// scheme is set; any other value, such as the default 196609, turns both on and sets that
		// value as the scheme.
		boolean enable = type != 0;
		SimpleAttributeSet attributeSet = AttributeSetCache.obtain();
		ParagraphAttributes.setBulletOn(attributeSet, enable);
		ParagraphAttributes.setAutoNumbered(attributeSet, enable);
		if (enable) {
			ParagraphAttributes.setAutoNumberScheme(attributeSet, (type));
		}
		boolean applied = TextActionHelper.applyAttributes(showActivity, shapes, attributeSet, true);
		setExtraNewValue(extras, newBulletState);
		// The pooled attribute set goes back to the cache only after applyAttributes has finished
		// with it.
		AttributeSetCache.recycle(attributeSet);

		if (undoManager != null) {
			// Closes the compound edit opened above so the stored text edit and the new attributes
			// undo as one step.
			undoManager.endCompoundEdit();
		}
		return applied;
	}

	public BulletListAction(ShowEditorActivity showActivity, int actionId) {
		super(showActivity, actionId);
	}
}
