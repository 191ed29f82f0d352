/*
 * Applies a width typed as text to the outlines of the selected line-capable shapes.
 * getSelectionFromItems finds the width those shapes share, and transformResult shows it as a
 * string, with 0.75 as the default. computeResult parses the edited text back into a Float.
 * applySelection gives one LineFormat with that width to each line-capable shape inside an undo
 * update and reports the width as the new value in the extras.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class ShapeLineWidthValueAction extends ShapeAction {
    @Override
    protected final boolean applySelection(List items, Object result, ActionExtras extras) {
        Float width = (Float) result;
        boolean changed = false;
        // Text that does not parse leaves width null, so no shape changes and false is returned.
        if (items != null && !items.isEmpty() && width != null) {
            LineFormat linefmt = new LineFormat();
            // Stays null when the host is not a ShowEditorActivity, which skips both opening and
            // closing the update.
            ShowUndoManager2 undoManager = null;
            if (getShowActivity() instanceof com.fendavio.office.dislikeshow.ShowEditorActivity) {
                com.fendavio.office.dislikeshow.ShowEditorActivity showActivivty = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
                undoManager = showActivivty.getUndoManager2();
                undoManager.slideEdits.beginUpdate();
                undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
            }
            linefmt.setLineOn(true);
            // A negative width is clamped to 0 for the shapes, but the extras below receive width
            // as passed in, before clamping.
            linefmt.setWidth(width < 0.0f ? 0.0 : width);
            for (IShape shape : (List<IShape>) items) {
                if (ShapeTypeUtil.supportsLine(shape)) {
                    if (shape.isDefined(IShape.LINE_FORMAT)) {
                        shape.setLineFormat(linefmt);
                    } else {
                        shape.setLineFormat(linefmt.copyFormat());
                    }
                    changed = true;
                }
            }
            if (changed) {
                // The new value and action type are set only when at least one shape supports a
                // line.
                setExtraNewValue(extras, width);
                setExtraActionType(extras, ShowActionType.SHAPE_STYLE.toString());
            }
            if (undoManager != null) {
                undoManager.slideEdits.endUpdate();
                undoManager.slideEdits.notifyChanged();
            }
        }
        return changed;
    }

    /**
     * Example: "2.5" gives 2.5, while "abc" or null gives null.
     */
    private static Float parseFloatValue(String param) {
        Float result = null;
        if (param != null) {
            try {
                result = Float.parseFloat(param);
            } catch (NumberFormatException e) {
                // not a number, leave the result null
            }
        }
        return result;
    }

    @Override
    protected final Object transformResult(Object param) {
        Float width = (Float) param;
        if (width == null) {
            width = 0.75F;
        }
        // Example: 1.5 gives "1.5"; null, for mixed or absent widths, gives "0.75".
        return width.toString();
    }

    @Override
    protected final Object computeResult(Object param) {
        // param must be a String or null.
        return parseFloatValue((String) param);
    }

    @Override
    protected final void onPrepareData(ActionExtras extras) {
        // Keeps the popup open after the action runs.
        extras.put("thinkdroid.action.closepopup", false);
    }

    @Override
    protected final Object getSelectionFromItems(List items) {
        // Returns null for an empty list, when no shape supports a line, or when two line-capable
        // shapes have different widths.
        Float result = null;
        if (items != null && !items.isEmpty()) {
            Float width = null;
            for (IShape shape : (List<IShape>) items) {
                    if (ShapeTypeUtil.supportsLine(shape)) {
                        LineFormat linefmt = shape.getLineFormat();
                        // A line that is switched off counts as width 0.
                        Float sel = linefmt.getBooleanProperty(LineFormat.LINE_ON) ? (float) linefmt.getDoubleProperty(LineFormat.LINE_WIDTH) : 0.0f;
                        if (width == null) {
                            width = sel;
                        } else if (!width.equals(sel)) {
                            // the shapes have different widths
                            return null;
                        }
                    }
                }
            result = width;
        }
        return result;
    }

    public ShapeLineWidthValueAction(ShowEditorActivity actionTarget, int actionID) {
        // actionID is not used; the id passed up is always the thicker-width id.
        super(actionTarget, R.id.show_action_format_shape_line_width_thicker);
    }
}
