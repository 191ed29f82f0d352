/*
 * Keeps the controller's shape selection in step with the selection overlay. The new target list
 * becomes a list of shape ids passed to applySelectedShapes, without the flag. A null new target
 * passes null rather than an empty list. The document holder and file path calls discard their
 * results.
 */
package com.fendavio.office.dislikeshow;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.widget.track.OnTargetChangeListener;

import java.util.ArrayList;

final class ShowEditorActivity$6
    implements OnTargetChangeListener
{

    final ShowEditorActivity activity;

    @Override
    public final void onTargetChange(Object oldTarget, Object newTarget)
    {
        ShapeList oldShapes = (ShapeList)oldTarget;
        ShapeList newShapes = (ShapeList)newTarget;
        ArrayList shapeIds = null;
        if (newShapes != null)
        {
            shapeIds = new ArrayList();
            for (int i = 0; i < newShapes.size(); i++)
            {
                shapeIds.add(Long.valueOf(newShapes.get(i).getShapeID()));
            }

        }
        activity.showController.applySelectedShapes(shapeIds, false);
        if (activity.getController().isDocumentReady())
        {
            activity.getController().getDocumentHolder();
        }
        if ((activity.getController().getCurrentSlide() != null))
        {
            IShape shape = activity.getController().getCurrentSlide();
            // The null and size checks guard get(0), so an empty or missing old selection skips
            // the comparison with the current slide.
            if ((oldShapes != null) && (oldShapes.size() > 0) && (shape.equals(oldShapes.get(0))))
            {
                activity.getController().getFilePath();
            }
        }
    }

    ShowEditorActivity$6(ShowEditorActivity activity)
    {
        this.activity = activity;
    }
}
