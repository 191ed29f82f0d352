/*
 * Sets the dash and cap style of the outlines of selected shapes from a clicked menu item. onClick
 * builds extras that carry this action's id, result code -1 and a close-popup flag, then calls
 * action. computeResult maps that id to a pair of dash style and cap style. applySelection turns
 * the pair into one LineFormat with the line on and gives it to every line-capable shape. It does
 * this inside an undo update when the host is a ShowEditorActivity.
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

public final class ShapeLineDashAction extends ShapeAction {
    @Override
    protected final boolean applySelection(List items, Object result, ActionExtras extras) {
        boolean changed= false;
        int[] value = (int[])result;
        // Needs a non-empty list and a pair of at least two values; an unknown id yields a null
        // pair from computeResult, so the method returns false without touching any shape.
        if (items != null && !items.isEmpty() && value != null && value.length > 1) {
            LineFormat lineFormat = new LineFormat();
            lineFormat.setLineOn(true);
            // value[0] feeds the dash style and value[1] the cap style, in the order computeResult
            // builds the pairs.
            lineFormat.setDashStyle(value[0]);
            lineFormat.setCapStyle(value[1]);

            // Stays null when the host is not a ShowEditorActivity, so no edit is recorded and the
            // update is never opened or closed.
            ShowUndoManager2 undoManager = null;
            if (getShowActivity() instanceof com.fendavio.office.dislikeshow.ShowEditorActivity) {
                com.fendavio.office.dislikeshow.ShowEditorActivity showActivivty = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
                undoManager = showActivivty.getUndoManager2();
                undoManager.slideEdits.beginUpdate();
                undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
            }
            for (IShape shape : (List<IShape>) items) {
                if (ShapeTypeUtil.supportsLine(shape)) {
                    if (shape.isDefined(IShape.LINE_FORMAT)) {
                        shape.setLineFormat(lineFormat);
                    } else {
                        shape.setLineFormat(lineFormat.copyFormat());
                    }
                    changed = true;
                }
            }
            // The action type is tagged only when at least one shape supports a line.
            if (changed)
                setExtraActionType(extras, ShowActionType.SHAPE_STYLE.toString());
            // endUpdate and notifyChanged run only if beginUpdate was called above.
            if (undoManager != null) {
                undoManager.slideEdits.endUpdate();
                undoManager.slideEdits.notifyChanged();
            }
        }
        return changed;
    }

    @Override
    protected final Object computeResult(Object param) {
        // The default {0, 0} survives only when param is null, and an id that matches no branch
        // returns null. Example: the round-dot id gives {2, 0}, which is dash style 2 with cap
        // style 0.
        int[] result = new int[2];
        // param must be an Integer; onClick supplies this action's id through setExtraSelected.
        Integer id = (Integer) param;
        if (id != null) {
            if (id == R.id.show_action_format_shape_line_dash_solid) {
                result = new int[]{0, 2};
            } else if (id == R.id.show_action_format_shape_line_dash_round_dot) {
                result = new int[]{2, 0};
            } else if (id == R.id.show_action_format_shape_line_dash_square_dot) {
                result = new int[]{2, 2};
            } else if (id == R.id.show_action_format_shape_line_dash_dash) {
                result = new int[]{6, 2};
            } else if (id == R.id.show_action_format_shape_line_dash_dash_dot) {
                result = new int[]{8, 2};
            } else if (id == R.id.show_action_format_shape_line_dash_long_dash) {
                result = new int[]{7, 2};
            } else if (id == R.id.show_action_format_shape_line_dash_long_dash_dot) {
                result = new int[]{9, 2};
            } else if (id == R.id.show_action_format_shape_line_dash_long_dash_dot_dot) {
                result = new int[]{10, 2};
            } else {
                result = null;
            }
        }
        return result;
    }

    public ShapeLineDashAction(ShowEditorActivity actionTarget, int actionID) {
        super(actionTarget, actionID);
    }

    @Override
    public final void onClick(View v) {
        final ActionExtras actionExtras = new ActionExtras(1);
        // The selected value is this action's own id, which computeResult later maps to a dash and
        // cap pair.
        setExtraSelected(actionExtras, getActionID());
        setExtraResultCode(actionExtras, -1);
        // The popup closes once a dash style has been chosen.
        setExtraClosePopup(actionExtras, true);
        action(actionExtras);
    }
}
