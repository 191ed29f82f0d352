/*
 * Keeps a popup index that is fixed at construction. For each shape from getShapes, it maps the
 * index through DASH_STYLES to a dash code, shows the line and stores the format back.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/** Sets the dash of the selected shapes' outlines: solid, round dot, square dot, dash, dash-dot, long dash, long dash-dot, long dash-dot-dot. */
public final class ShapeLineStyleAction extends ShapeAction {

    /** The line format's dash style for each entry, in the popup's order. */
    public static final int[] DASH_STYLES = { 0, 2, 5, 6, 8, 7, 9, 10 };

    private final int style;

    public ShapeLineStyleAction(TFActivity activity, int actionId, int style) {
        super(activity, actionId);
        // The index must lie in 0 to 7, within the bounds of DASH_STYLES.
        this.style = style;
    }

    @Override
    protected final void performAction(ActionExtras extras) {
        List shapes = getShapes();
        if (shapes == null)
            return;
        for (Object o : shapes) {
            IShape shape = (IShape) o;
            LineFormat line = shape.getLineFormat();
            // Setting a dash on a hidden outline also makes it visible.
            line.setVisible(true);
            // Example: entry 4 maps to dash code 8.
            line.setDashStyle(DASH_STYLES[style]);
            shape.setLineFormat(line);
        }
    }
}
