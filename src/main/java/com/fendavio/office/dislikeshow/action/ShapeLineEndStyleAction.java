/*
 * Sets the start and end arrowheads of the outlines of selected shapes from a clicked menu item.
 * onClick puts this action's id, result code -1 and a close-popup flag into new extras and calls
 * action. computeResult maps the id to a pair of start and end arrowhead values. applySelection
 * builds one LineFormat from the pair and gives it to every shape that supports arrowheads. It
 * does this inside an undo update when the host is a ShowEditorActivity.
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

public final class ShapeLineEndStyleAction extends ShapeAction {
    @Override
    protected final boolean applySelection(List items, Object result, ActionExtras extras) {
        int[] value = (int[])result;

        boolean changed = false;
        // Needs a non-empty list and a pair of at least two values; an unrecognised id gives a
        // null pair, so nothing changes and false is returned.
        if (items != null && !items.isEmpty() && value != null && value.length > 1) {
            LineFormat lineFormat = new LineFormat();
            lineFormat.setLineOn(true);
            // value[0] is the start arrowhead and value[1] the end arrowhead, as paired in
            // computeResult.
            lineFormat.setStartArrowhead(value[0]);
            lineFormat.setEndArrowhead(value[1]);

            // Stays null when the host is not a ShowEditorActivity, in which case shapes change
            // without a recorded edit.
            ShowUndoManager2 undoManager = null;
            if (getShowActivity() instanceof com.fendavio.office.dislikeshow.ShowEditorActivity) {
                com.fendavio.office.dislikeshow.ShowEditorActivity showActivivty = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
                undoManager = showActivivty.getUndoManager2();
                undoManager.slideEdits.beginUpdate();
                undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
            }
            for (IShape shape : (List<IShape>) items) {
                    // The test is supportsArrowheads, not supportsLine, so a shape that has an
                    // outline but cannot take arrowheads is left as it was.
                    if (ShapeTypeUtil.supportsArrowheads(shape)) {
                        // A shape with its own line format gets the shared object; one without
                        // gets a copy from copyFormat.
                        if (shape.isDefined(IShape.LINE_FORMAT)) {
                            shape.setLineFormat(lineFormat);
                        } else {
                            shape.setLineFormat(lineFormat.copyFormat());
                        }
                        changed = true;
                    }
                }
            // The action type is tagged only when at least one shape supports arrowheads.
            if (changed)
                setExtraActionType(extras, ShowActionType.SHAPE_STYLE.toString());
            // The update is closed and listeners notified only if it was opened above.
            if (undoManager != null) {
                undoManager.slideEdits.endUpdate();
                undoManager.slideEdits.notifyChanged();
            }
        }
        return changed;
    }

    @Override
    protected final Object computeResult(Object param) {
        // The default {0, 0} is returned only for a null param; any id outside the eleven listed
        // ones gives null. Example: style_02 gives {0, 5}, which is start arrowhead 0 and end
        // arrowhead 5, while style_03 mirrors it as {5, 0}.
        int[] result = new int[2];
        Integer id = (Integer) param;
        if (id != null) {
            if (id == R.id.show_action_format_shape_line_end_style_01) {
                result = new int[]{0, 0};
            } else if (id == R.id.show_action_format_shape_line_end_style_02) {
                result = new int[]{0, 5};
            } else if (id == R.id.show_action_format_shape_line_end_style_03) {
                result = new int[]{5, 0};
            } else if (id == R.id.show_action_format_shape_line_end_style_04) {
                result = new int[]{5, 5};
            } else if (id == R.id.show_action_format_shape_line_end_style_05) {
                result = new int[]{0, 1};
            } else if (id == R.id.show_action_format_shape_line_end_style_06) {
                result = new int[]{1, 0};
            } else if (id == R.id.show_action_format_shape_line_end_style_07) {
                result = new int[]{1, 1};
            } else if (id == R.id.show_action_format_shape_line_end_style_08) {
                result = new int[]{3, 1};
            } else if (id == R.id.show_action_format_shape_line_end_style_09) {
                result = new int[]{4, 1};
            } else if (id == R.id.show_action_format_shape_line_end_style_10) {
                result = new int[]{3, 3};
            } else if (id == R.id.show_action_format_shape_line_end_style_11) {
                result = new int[]{4, 4};
            } else {
                result = null;
            }
        }
        return result;
    }

    public ShapeLineEndStyleAction(ShowEditorActivity actionTarget, int actionID) {
        super(actionTarget, actionID);
    }

    @Override
    public final void onClick(View v) {
        final ActionExtras actionExtras = new ActionExtras(1);
        // The selected value is this action's id, which computeResult turns into the arrowhead
        // pair.
        setExtraSelected(actionExtras, getActionID());
        setExtraResultCode(actionExtras, -1);
        // The popup closes after a choice, unlike the width step actions.
        setExtraClosePopup(actionExtras, true);
        action(actionExtras);
    }
}
