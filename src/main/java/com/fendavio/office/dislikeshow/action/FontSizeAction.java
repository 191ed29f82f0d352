/*
 * Sets a fixed font size on the selected shapes' text. computeResult turns the chosen value,
 * either a Number or a String, into an Integer, and applySelection writes it as a font size
 * together with a font scale of 1000 inside a compound undo edit. The size is reported as a string
 * in the extras only when the change was applied.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

/**
 * This action makes the font size of the selected shapes the given action's new value.
 */
public final class FontSizeAction extends ShapeAction {

    public FontSizeAction(ShowEditorActivity ctx, int actionId) {
        super(ctx, R.id.show_action_format_text_font_size);
    }

    /**
     * A Number is truncated toward zero, so 10.5 becomes 10 and 12.9 becomes 12.
     */
    @Override
    protected Object computeResult(Object belongings) {
        // A string that is not a whole number gives null, and applySelection then does nothing;
        // the popup's page of sizes hands a Float.
        return belongings instanceof Number ? Integer.valueOf(((Number) belongings).intValue()) : parseFontSize((String) belongings);
    }

    /**
     * Parse fontsize value.
     * 
     * @param fontNumberStr
     * @return Integer, null if fontNumberStr is null or invalid string.
     */
    private static Integer parseFontSize(String fontNumberStr) {
        // "12" gives 12, while "12.5" or "abc" throw NumberFormatException and give null; a null
        // string also gives null.
        try {
            if (fontNumberStr != null) {
                return Integer.parseInt(fontNumberStr);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    @Override
    protected boolean applySelection(List shapes, Object shapesBelongings,
            ActionExtras extras) {
        boolean applied = false;
        Integer newFontSize = (Integer) shapesBelongings;
        // Without shapes or with a null size nothing changes and false is returned.
        if (shapes != null && !shapes.isEmpty() && newFontSize != null) {
            ShowActivity act = getShowActivity();
            ShowUndoManager2 undoManager = null;
            if (act instanceof ShowEditorActivity) {
                undoManager = ((ShowEditorActivity) act).getUndoManager2();
            }
            if (undoManager != null) {
                undoManager.createCompoundEdit();
                ShowTextCompoundEdit textMultiEdit = new ShowTextCompoundEdit(act.getController(),
                        shapes);
                textMultiEdit.storeBeforeState();
                undoManager.postEdit(textMultiEdit);
            }

            // size
            SimpleAttributeSet ap = AttributeSetCache.obtain();
            // The int size is widened to float, so 12 is stored as 12.0.
            ParagraphAttributes.setFontSize((MutableAttributeSet) ap, (float) newFontSize.intValue());
            ParagraphAttributes.setFontScale(ap, 1000);

            boolean foregroundChange = false;
            applied = TextActionHelper.applyAttributes(act, shapes, ap, foregroundChange);
            AttributeSetCache.recycle(ap);

            if (undoManager != null) {
                undoManager.endCompoundEdit();
            }

            // The extras are filled only on success, so a size of 12 reports "12".
            if (applied) {
                setExtraNewValue(extras, String.valueOf(newFontSize));
                setExtraActionType(extras, ShowActionType.FONT_SIZE.toString());
            }
        }
        return applied;
    }
}
