/*
 * Keeps an index into END_STYLES that is fixed at construction. For each shape from getShapes, it
 * writes that pair's head and tail styles into the line format and stores the format back.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/** Sets the arrowheads at the two ends of the selected lines, one of eleven pairs. */
public final class ShapeLineEndAction extends ShapeAction {

    /** Head and tail arrowheads (0 none, 1 triangle, 2 stealth, 3 diamond, 4 oval, 5 open) of each entry. */
    public static final int[][] END_STYLES = { {0, 0}, {0, 1}, {1, 0}, {1, 1}, {0, 2}, {2, 0}, {2, 2},
            {0, 5}, {5, 5}, {4, 4}, {3, 3} };

    private final byte style;

    public ShapeLineEndAction(TFActivity activity, int actionId, byte style) {
        super(activity, actionId);
        // The style must lie in 0 to 10; any other value makes the array read throw.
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
            // The line is made visible so that arrowheads on a hidden outline show.
            line.setVisible(true);
            // Example: style 3 gives {1, 1}, a triangle at both ends.
            line.setHeadStyle(END_STYLES[style][0]);
            line.setTailStyle(END_STYLES[style][1]);
            shape.setLineFormat(line);
        }
    }
}
