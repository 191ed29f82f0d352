/*
 * Makes the outlines of selected line-capable shapes thinner by 0.25 on each click. onClick sends
 * extras with a placeholder selection and a keep-popup-open flag to action. applySelection then
 * adjusts each shape's own width, or the width of a new LineFormat when the shape defines none,
 * and sets the format back. It works inside an undo update when the host is a ShowEditorActivity.
 * computeResult returns null, and the result argument is not read.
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

public final class ShapeLineWidthDecreaseAction extends ShapeAction {
    @Override
    protected final boolean applySelection(List items, Object result, ActionExtras extras) {

        boolean changed = false;
        if (items != null && !items.isEmpty()) {
            // Stays null when the host is not a ShowEditorActivity; the shapes are then changed
            // without a recorded edit.
            ShowUndoManager2 undoManager = null;
            if (getShowActivity() instanceof com.fendavio.office.dislikeshow.ShowEditorActivity) {
                com.fendavio.office.dislikeshow.ShowEditorActivity showActivivty = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
                undoManager = showActivivty.getUndoManager2();
                undoManager.slideEdits.beginUpdate();
                undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
            }
            for (IShape shape : (List<IShape>) items) {
                if (ShapeTypeUtil.supportsLine(shape)) {
                    LineFormat lineFormat;

                    // A shape with no line format of its own starts from a new LineFormat's width;
                    // otherwise the shape's existing format is changed and set back.
                    if (!shape.isDefined(IShape.LINE_FORMAT)) {
                        lineFormat = new LineFormat();
                    } else
                        lineFormat = shape.getLineFormat();

                    double currentSize1 = lineFormat.getDoubleProperty(LineFormat.LINE_WIDTH);


                    // Example: a width of 1.0 becomes 0.75; a width of 0.25 gives 0, which fails
                    // the check below, so the width stays at 0.25.
                    double newWidth = currentSize1 - (0.25d);

                    // The line is switched on and changed is set for every line-capable shape,
                    // even one whose width could not shrink any further.
                    lineFormat.setLineOn(true);
                    if (newWidth > 0) {
                        lineFormat.setWidth(newWidth);
                    }

                    shape.setLineFormat(lineFormat);
                    changed = true;

                }
            }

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

    public ShapeLineWidthDecreaseAction(ShowEditorActivity val, int val1) {
        super(val, R.id.show_action_format_shape_line_width_thinner);
    }

    @Override
    public final void onClick(View v) {
        final ActionExtras actionExtras = new ActionExtras(1);
        setExtraSelected(actionExtras, "what...?");
       // The popup stays open so repeated taps keep thinning the line.
       setExtraClosePopup(actionExtras, false);
        action(actionExtras);
    }
}
