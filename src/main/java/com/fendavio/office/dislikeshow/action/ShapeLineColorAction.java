/*
 * Sets the outline colour and transparency of the selected shapes that can carry a line, or turns
 * their outline off. applyColor builds one LineFormat from the colour and transparency and opens
 * an undo update when the host is a ShowEditorActivity. It gives that format to each line-capable
 * shape, then closes the update. getAutomaticColor gives the parent colour action the value 1.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class ShapeLineColorAction extends ShapeColorAction {
    @Override
    protected final boolean applyColor(List items, MSOColor color, float transparency, ActionExtras extras) {
        boolean changed = false;

        // Built once, before the loop, and handed to every line-capable shape.
        LineFormat lineFormat= new LineFormat();
        // A positive transparency such as 0.5 turns the line on with fill type 0 and the given
        // colour; zero or a negative value only switches the line off and sets no colour.
        if (transparency > 0) {
            lineFormat.setLineOn(true);
            lineFormat.setFillType(0);
            lineFormat.setColor(color);
            lineFormat.setTransparency(transparency);

        } else { //if the  transparency is 0, it means None
            lineFormat.setLineOn(false);
        }

        // Stays null when the host is not a ShowEditorActivity; the shapes still change, but no
        // edit is recorded and the closing block below is skipped.
        ShowUndoManager2 undoManager = null;
        if (getShowActivity() instanceof com.fendavio.office.dislikeshow.ShowEditorActivity) {
            com.fendavio.office.dislikeshow.ShowEditorActivity showEditorActivity = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
            undoManager = showEditorActivity.getUndoManager2();
            undoManager.slideEdits.beginUpdate();
            undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
        }

        for (IShape shape : (List<IShape>) items) {
            if (ShapeTypeUtil.supportsLine(shape)) {
                // A shape that already defines a line format receives the shared object, while a
                // shape without one receives its own copy from copyFormat.
                if (shape.isDefined(IShape.LINE_FORMAT)) {
                    shape.setLineFormat(lineFormat);
                } else {
                    shape.setLineFormat(lineFormat.copyFormat());
                }
                changed = true;
            }
        }
        // True as soon as any shape supports a line, even if its colour was already the same.
        if (changed)
            setExtraActionType(extras, ShowActionType.SHAPE_STYLE.toString());
        if (undoManager != null) {
            undoManager.slideEdits.endUpdate();
            undoManager.slideEdits.notifyChanged();
        }
        return changed;
    }

    @Override
    protected final int getAutomaticColor() {
        return 1;
    }

    public ShapeLineColorAction(ShowEditorActivity val, int val1) {
        super(val, R.id.show_action_format_shape_line_color);
    }
}
