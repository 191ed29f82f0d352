/*
 * For each shape from getShapes, it derives a new outline width from kind and writes it back with
 * the line shown. It then records the chosen value in the extras. doIt wraps this run and
 * afterwards tells the book view that shape properties changed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/** Sets the outline width of the selected shapes: the width chosen (kind 0), or one point thinner (1, down to a quarter point) or thicker (2). */
public final class ShapeLineWidthAction extends ShapeAction {

    /** 0 the width chosen, 1 thinner, 2 thicker. */
    private final byte kind;

    public ShapeLineWidthAction(TFActivity activity, int actionId, byte kind) {
        super(activity, actionId);
        this.kind = kind;
    }

    /** The new width shows on the popup's pages, as the shape style actions' changes do. */
    @Override
    protected void doIt(ActionExtras extras) {
        // The notice goes out after the base run, so listeners read the widths already written.
        super.doIt(extras);
        firePropertyChange(getEditorActivity().getEditorBookView(), "shapeProperties", null, null);
    }

    @Override
    protected final void performAction(ActionExtras extras) {
        List shapes = getShapes();
        if (shapes == null)
            return;
        Object value = getExtraSelected(extras);
        for (Object o : shapes) {
            IShape shape = (IShape) o;
            LineFormat line = shape.getLineFormat();
            double width = line.getWidth();
            // Example: 1.0 made thinner gives 0.25 after the clamp, not 0, and 3.0 made thicker
            // gives 4.0. Kind 0 with no Number among the extras keeps each width.
            if (kind == 1)
                width = Math.max(0.25, width - 1);
            else if (kind == 2)
                width = width + 1;
            else if (value instanceof Number)
                width = ((Number) value).doubleValue();
            line.setVisible(true);
            line.setWidth(width);
            shape.setLineFormat(line);
        }
        // The selected value is passed on even for kinds 1 and 2, which did not use it.
        setExtraNewValue(extras, value);
    }
}
