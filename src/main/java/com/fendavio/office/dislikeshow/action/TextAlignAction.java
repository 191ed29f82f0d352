/*
 * Sets paragraph alignment on the selected text shapes. Alignment is held as the flags 1, 2, 4 and
 * 8 that the align subclasses pass. computeResult turns a flag into an index from 0 to 3, and
 * transformResult turns an index back into a flag. getSelectionFromItems reports the
 * first-paragraph alignment shared by the selected text shapes, and applySelection writes the
 * chosen value to all items inside one undoable compound edit.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.AlertDialog;
import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.AlignDialog;

import java.util.Iterator;
import java.util.List;

public class TextAlignAction  extends ShapeAction {
    
    public TextAlignAction(ShowEditorActivity activity, int viewId) {
        super(activity, viewId);
    }

    @Override
    protected final int getTitleRes() {
        return R.string.align;
    }

    @Override
    protected final Object getDialogValue(AlertDialog dialog) {
        return ((AlignDialog) dialog).selection;
    }

    @Override
    protected final AlertDialog newDialog(Context context, Object preSelection) {
        // preSelection is cast to Integer, so it must be an Integer or null.
        return AlignDialog.create(context, 1, (Integer) preSelection);
    }

    @Override
    protected final Object computeResult(Object param) {
        Integer align = (Integer) param;

        Integer ret = null;
        if (align != null) {
            final int algn = align.intValue();
            // alignment flags to selection index
            if ((algn & 2) != 0) {
                ret = 1;
            } else if ((algn & 4) != 0) {
                ret = 2;
            } else if ((algn & 8) != 0) {
                ret = 3;
            } else {
                ret = 0;
            }
        }

        return ret;
    }

    @Override
    protected final Object transformResult(Object param) {
        Integer align = (Integer) param;

        // Index 0, unknown indexes and null all give flag 1; for example 2 gives 4, the reverse of
        // computeResult.
        int ret = 1;
        if (align != null) {
            switch (align.intValue()) {
                case 1:
                    ret = 2;
                    break;
                case 2:
                    ret = 4;
                    break;
                case 3:
                    ret = 8;
                    break;
            }
        }

        return ret;
    }

    @Override
    protected final Object getSelectionFromItems(List items) {
        final Integer MULTI_SELECTED = null; // marker for multi-selected

        Integer ret = MULTI_SELECTED;
        if (items != null && !items.isEmpty()) {
            Integer intid = null;
            for (Iterator iter2 = items.iterator(); iter2.hasNext();) {
                IShape shape = (IShape) iter2.next();
                // Only text shapes with a style for paragraph 0 count; other shapes are ignored,
                // so a selection with none of them yields null.
                if (ShapeTypeUtil.isTextShape(shape)) {
                    TextParagraph paraStyle = ShapeTextUtils.findParagraphStyle(shape, 0,true);
                    if (paraStyle != null) {
                        Integer alignment = Integer.valueOf(ParagraphAttributes.getAlignment(paraStyle));
                        if (intid == null) {
                            intid = alignment;
                        } else {
                            // The first disagreement returns null at once, for instance flags 1
                            // and 2 among the shapes.
                            if (!intid.equals((alignment))) {
                                return MULTI_SELECTED;
                            }
                        }
                    }
                }
            }

            ret = intid;
        }

        return ret;
    }

    @Override
    protected final boolean applySelection(List items, Object selection, ActionExtras extras) {
        boolean ret = false;

        // An empty list or a null selection leaves everything unchanged and returns false.
        if (items != null && !items.isEmpty() && selection != null) {
            ShowUndoManager2 undoMgr2 = null;
            if (getShowActivity() instanceof ShowEditorActivity) {
                undoMgr2 = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
            }

            // The before state is stored and the edit posted before any attribute changes, and the
            // compound edit is closed after them, so one undo reverts every shape.
            if (undoMgr2 != null) {
                undoMgr2.createCompoundEdit();
                ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getShowActivity()
                        .getController(), items);
                edit.storeBeforeState();
                undoMgr2.postEdit(edit);
            }

            // The attribute set is borrowed from AttributeSetCache, carries only the alignment and
            // is returned to the cache after use.
            SimpleAttributeSet aset = AttributeSetCache.obtain();
            ParagraphAttributes.setAlignment(aset, ((Integer) selection).intValue());

            ret = TextActionHelper.applyAttributes(getShowActivity(), items, aset, true);

            AttributeSetCache.recycle(aset);

            if (undoMgr2 != null) {
                undoMgr2.endCompoundEdit();
            }
        }

        return ret;
    }

}
