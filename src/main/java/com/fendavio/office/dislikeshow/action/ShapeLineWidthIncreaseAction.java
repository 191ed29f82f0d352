/*
 * Makes the outlines of selected line-capable shapes thicker by 0.25 on each click, up to a limit.
 * onClick sends extras with a placeholder selection, result code -1 and a keep-popup-open flag to
 * action. applySelection reads each shape's line format, widens it and sets it back. It does this
 * inside an undo update when the host is a ShowEditorActivity. computeResult returns null, and the
 * result argument is not read.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class ShapeLineWidthIncreaseAction extends ShapeAction {
    @Override
    protected final boolean applySelection(List items, Object result, ActionExtras extras) {

        boolean changed = false;
        if (items != null && !items.isEmpty()) {
            // Stays null when the host is not a ShowEditorActivity, in which case no edit is
            // recorded.
            ShowUndoManager2 undoManager = null;
            if (getShowActivity() instanceof com.fendavio.office.dislikeshow.ShowEditorActivity) {
                com.fendavio.office.dislikeshow.ShowEditorActivity showActivivty = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
                undoManager = showActivivty.getUndoManager2();
                undoManager.slideEdits.beginUpdate();
                undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
            }
            for (IShape shape : (List<IShape>) items) {
                if (ShapeTypeUtil.supportsLine(shape)) {
                    // The shape's own line format is read, changed and set back, whether or not
                    // the shape defines one.
                    LineFormat lineFormat = shape.getLineFormat();
                    double currentSize = Double.valueOf(lineFormat.getDoubleProperty(LineFormat.LINE_WIDTH));
                    // Only widths below 32 grow. Example: 31.75 becomes 32.0, and the next click
                    // leaves it unchanged and does not count as a change. A width just under 32
                    // can end up as much as 0.25 above it.
                    if (currentSize < 32) {
                        lineFormat.setLineOn(true);
                        lineFormat.setWidth(currentSize + 0.25);
                        shape.setLineFormat(lineFormat);
                        changed = true;
                    }
                }
            }
            // Tagged only when at least one shape actually grew.
            if (changed)
                setExtraActionType(extras, ShowActionType.SHAPE_STYLE.toString());
            if (undoManager != null) {
                undoManager.slideEdits.endUpdate();
                undoManager.slideEdits.notifyChanged();
            }
        }

        return changed;
    }


    @Override
    protected final Object computeResult(Object param) {
        return null;
    }

    @Override
    public final void onClick(View v) {
        final ActionExtras actionExtras = new ActionExtras(1);
        setExtraSelected(actionExtras, "what?");
        setExtraResultCode(actionExtras, -1);
        // The popup stays open so the user can keep widening.
        setExtraClosePopup(actionExtras, false);
        action(actionExtras);
    }

    public ShapeLineWidthIncreaseAction(ShowEditorActivity val, int val1) {
        super(val, R.id.show_action_format_shape_line_width_thicker);
    }
}
