/*
 * Turns bullets on or off for the paragraphs of the selected text shapes, taking the bullet
 * character from the grid item carried in the action's intent. computeBulletState reads whether
 * the selection is bulleted, either from the paragraph at the caret while editing or from a
 * summary of each shape's whole text. applySelection wraps the change in a compound undo edit,
 * sets the popup's numbering icon to match the chosen character, builds a bullet attribute set
 * whose font index comes from the document's font table, and applies it through TextActionHelper.
 * The state read before the change is reported as the new value in the extras.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.TextRangeSummary;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class BulletAction extends ShapeAction {
    /**
     * Compute bullet-state of shapes
     * 
     * @param shapes
     * @return the common bullet state, true when the states differ, null if no text shape
     */
    private Boolean computeBulletState(List shapes) {
        Boolean isAttributeExist = null;
        if (shapes != null && !shapes.isEmpty()) {
            for (int i = 0; i < shapes.size(); i++) {
                IShape shape = (IShape) shapes.get(i);
                ShowBaseMode presenter = getShowActivity().getStateManager();
                if (presenter.isEditing()) {
                    // While editing with several shapes, the secondary shape replaces the current
                    // one and i is pushed past the end, so only that shape is read; here the swap
                    // happens before the text-shape test.
                    if (shapes.size() > 1) {
                        shape = presenter.getSecondaryShape();
                        i = shapes.size();
                    }
                }
                if (ShapeTypeUtil.isTextShape(shape)) {
                    boolean bulleted = true;
                    int bulletType = 0;
                    if (presenter.isEditing()) { // multi-text shape
                        EditableRootView ertv = (EditableRootView) presenter.getSelectableRootView();
                        // While editing, the paragraph comes from the root view's document at the
                        // caret's dot offset, not from the shape's own document.
                        int offset = ertv.getSelectionManager().getSelection().dotOffset;
                        DefaultStyledDocument doc = ertv.getDocument();
                        AbstractDocument.BranchElement pe = doc.getParagraphElement(offset);
                        bulleted = ParagraphAttributes.isBulletOn(pe.getAttributes());
                        bulletType = ParagraphAttributes.getBulletType(pe.getAttributes());
                    } else { // single-text shape
                        DefaultStyledDocument doc = ShapeTextUtils.getTextDocument(shape);
                        // Outside editing, the summary spans the shape's whole text, from offset 0
                        // to the document length.
                        TextRangeSummary trs = new TextRangeSummary(doc, 0, doc.getLength());
                        bulleted = trs.hasBullet();
                        bulletType = trs.bulletType;
                    }
                    // A bulleted paragraph whose bullet type is 2 is counted as not bulleted.
                    if (bulleted) {
                        switch (bulletType) {
                            case 2:
                                bulleted = false;
                                break;
                            default:
                                break;
                        }
                    }

                    // The first text shape sets the state; any later one that differs ends the
                    // scan with true, so a mixed selection reads as bulleted.
                    if (isAttributeExist == null) {
                        isAttributeExist = bulleted;
                    } else if (!isAttributeExist.equals(bulleted)) { // value differ -> mixed state
                        return true;
                    }
                }
            }
        }
        // Null when no shape was a text shape.
        return isAttributeExist;
    }

    @Override
    protected Object computeResult(Object belongings) {
        return (Boolean) belongings;
    }

    @Override
    protected boolean applySelection(List shapes, Object shapesBelongings,
            ActionExtras extras) {
        // Work goes ahead only with a null shapesBelongings; the bullet to apply comes from the
        // intent in the extras.
        if (shapes == null || shapes.isEmpty() || shapesBelongings != null) {
            return false;
        }

        // toggle the bullet
        Boolean isBulleted = computeBulletState(shapes);
        ShowEditorActivity act = (ShowEditorActivity) getShowActivity();
        ShowUndoManager2 undoManager = null;
        if (act instanceof ShowEditorActivity) {
            undoManager = act.getUndoManager2();
        }
        if (undoManager != null) {
            undoManager.createCompoundEdit();
            ShowTextCompoundEdit textMultiEdit = new ShowTextCompoundEdit(getShowActivity()
                    .getController(), shapes);
            textMultiEdit.storeBeforeState();
            undoManager.postEdit(textMultiEdit);
        }

        boolean applied = false;
        Intent data = (Intent) extras.get("thinkdroid.action.intent");

        // Without an intent this code is kept, so bullets are switched on with it.
        int bulletType = 8226;

        if (data != null) {
            // A missing grid item yields 0, which further down switches bullets off.
            bulletType = data.getIntExtra("selectedGridItem", 0);

            // Set actual symbol as tabsheet icon
            int ic = R.string.show_label_none;
            // Each listed code picks its own drawable; any other code leaves ic as
            // R.string.show_label_none.
            switch (bulletType) {
                case 8226:
                    ic = R.drawable.show_symbol_bullet_2;
                    break;
                case 167:
                    ic = R.drawable.show_symbol_bullet_4;
                    break;
                case 216:
                    ic = R.drawable.show_symbol_bullet_7;
                    break;
                case 108:
                    ic = R.drawable.show_symbol_bullet_5;
                    break;
                case 118:
                    ic = R.drawable.show_symbol_bullet_6;
                    break;
                case 117:
                    ic = R.drawable.show_symbol_bullet_3;
                    break;
                case 252:
                    ic = R.drawable.show_symbol_bullet_8;
                    break;
            }
            EditorSpopup fp = act.getSpopupViewManager();
            // The numbering item's icon in the popup content is set to the value chosen above.
            fp.spopupManager.getContent(fp.activity.itemIds[11]).setItemIcon(
                    R.id.show_action_format_text_font_numbering, ic);
        }

        boolean foregroundChange = false;
        // Zero turns bullets off and sets nothing else; every other code turns them on and also
        // sets the character, its font and the two flags below.
        boolean bFlag = bulletType != 0;
        SimpleAttributeSet attrs = AttributeSetCache.obtain();
        ParagraphAttributes.setBulletOn(attrs, bFlag);
        if (bFlag) {
            ParagraphAttributes.setBulletChar(attrs, bulletType);
            ParagraphAttributes.setBulletHasCharacter(attrs, true);
            ParagraphAttributes.setBulletHasColor(attrs, false);
            // Code 8226 gets Arial; every other nonzero code gets Wingdings.
            String fontName = (bulletType == 8226) ? "Arial"
                    : "Wingdings";

            // font index of the bullet character
            ShowDoc doc = act.getController().getDocumentHolder().owner.document;
            int idx = doc.findFontIndex(fontName);
            // A font missing from the document's font table is added and its new index used; for
            // example code 167 on a document without Wingdings adds Wingdings first.
            if (idx == -1) {
                idx = doc.addFont(fontName);
            }
            ParagraphAttributes.setBulletFontIndex(attrs, idx);
        }

        // applied starts false, so the result is exactly what applyAttributes returns.
        applied |= TextActionHelper.applyAttributes(getShowActivity(), shapes, attrs,
                foregroundChange);
        setExtraNewValue(extras, isBulleted);

        // The edit is closed and the pooled set recycled only after the attributes have been
        // applied.
        if (undoManager != null) {
            undoManager.endCompoundEdit();
        }

        AttributeSetCache.recycle(attrs);
        return applied;
    }

    @Override
    protected void showDialog(Context context, Object belongings) {
        applyResult((Boolean) belongings);
    }

    /**
     * actionId is ignored in favour of the fixed bullet action id.
     */
    public BulletAction(ShowEditorActivity ctx, int actionId) {
        super(ctx, R.id.show_action_format_text_font_bullet);
    }

    @Override
    protected Object getSelectionFromItems(List shapes) {
        // Returns the same reading applySelection uses, including true for a mixed selection and
        // null without text shapes.
        return computeBulletState(shapes);
    }

    @Override
    protected Object transformResult(Object belongings) {
        return ((Boolean) belongings);
    }
}
