/*
 * Keeps the viewer's shape selection in step with the engine. Each update asks the write interface
 * to fill one reused ShapeInfo for the open document. When it reports a selected shape, the
 * document view is redrawn through postInvalidate, which works from any thread.
 */
package com.tf.thinkdroid.write.ni.widget;

import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** The viewer's shape selection: the shape the engine has selected, redrawn in the document view. */
public class WriteViewerShapeSelectionHandler extends ViewerShapeSelectionHandler {
    private final AbstractWriteActivity activity;
    private final ShapeInfo shapeInfo = new ShapeInfo();

    public WriteViewerShapeSelectionHandler(AbstractWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateShapeSelection() {
        // Skipped while the handler is disabled or no document is open (a negative id). The engine
        // is asked only once both checks pass, and the view is redrawn only when the engine
        // returns true.
        if (enabled && activity.getDocId() >= 0
                && activity.getWriteInterface().getSelectedShapeInfo(activity.getDocId(), shapeInfo)) {
            activity.getWriteView().postInvalidate();
        }
    }
}
