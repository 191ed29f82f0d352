/*
 * Sets a font face on the selected shapes' text. applySelection looks the name up in the
 * document's font table, adding it when absent, and writes the resulting index into an attribute
 * set: always as the main font index, and also as the East Asian or complex-script index when
 * FontTypeUtil classes the name that way. The set is applied through TextActionHelper and the name
 * is reported as the new value in the extras.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.FontTypeUtil;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

/**
 * This action sets the given font name to the selected shapes.
 */
public final class FontNameAction extends ShapeAction {

    @Override
    protected Object computeResult(Object belongings) {
        return (String) belongings;
    }

    @Override
    protected boolean applySelection(List shapes, Object shapesBelongings, ActionExtras ae) {
        // A null name applies nothing and reports null as the new value, and the method returns
        // false; without shapes neither happens.
        String typefaceName = (String) shapesBelongings;
        boolean applied = false;
        if (shapes != null && !shapes.isEmpty()) {
            if (typefaceName != null) {
                ShowActivity act = getShowActivity();
                SimpleAttributeSet attrs = AttributeSetCache.obtain();

                // font name
                ShowDoc doc = act.getController().getDocumentHolder().owner.document;
                ShowUndoManager2 undoManager = null;
                if (act instanceof ShowEditorActivity) {
                    undoManager = ((ShowEditorActivity) act).getUndoManager2();
                }
                if (undoManager != null) {
                    undoManager.createCompoundEdit();
                    ShowTextCompoundEdit textMultiEdit = new ShowTextCompoundEdit(act
                            .getController(), shapes);
                    // The snapshot is taken before any attribute is built or applied.
                    textMultiEdit.storeBeforeState();
                    undoManager.postEdit(textMultiEdit);
                }
                // findFontIndex gives -1 for an unknown name; addFont then adds it and returns the
                // index of the new entry.
                int idx = doc.findFontIndex(typefaceName);
                if (idx == -1) {
                    idx = doc.addFont(typefaceName);
                }

                // A name counted as both East Asian and complex script gets the same index written
                // into all three slots.
                if (FontTypeUtil.isEastAsianFont(typefaceName)) {
                    ParagraphAttributes.setEastAsianFontIndex(attrs, idx);
                }
                if (FontTypeUtil.isComplexScriptFont(typefaceName)) {
                    ParagraphAttributes.setComplexScriptFontIndex(attrs, idx);
                }
                ParagraphAttributes.setFontIndex(attrs, idx);

                if (undoManager != null) {
                    undoManager.endCompoundEdit();
                }

                boolean foregroundChange = false;
                // applied starts false, so the result is what applyAttributes returns.
                applied |= TextActionHelper.applyAttributes(getShowActivity(), shapes, attrs,
                        foregroundChange);
                setExtraNewValue(ae, typefaceName);

                AttributeSetCache.recycle(attrs);
            } else {
                setExtraNewValue(ae, null);
            }
        }
        return applied;
    }

    @Override
    protected void showDialog(Context context, Object belongings) {
        applyResult((String) belongings);
    }

    /**
     * actionId is ignored in favour of the fixed font name action id.
     */
    public FontNameAction(ShowEditorActivity ctx, int actionId) {
        super(ctx, R.id.show_action_format_text_font_name);
    }
}
