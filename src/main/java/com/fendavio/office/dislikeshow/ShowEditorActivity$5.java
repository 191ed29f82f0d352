/*
 * Forwards each shape in the changed list to the document holder with change code 2, one call per
 * shape in list order, so an empty list makes no calls. It then calls getFilePath and discards the
 * result.
 */
package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.widget.ShapeChangeListener;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;

final class ShowEditorActivity$5
    implements ShapeChangeListener
{

    final ShowEditorActivity activity;

    @Override
    public final void onShapesChanged(ShapeList shapelist)
    {
        for (int i = 0; i < shapelist.size(); i++)
        {
            IShape ishape = shapelist.get(i);
            activity.getController().getDocumentHolder().onShapeChanged(ishape, 2);
        }
        activity.getController().getFilePath();
    }

    ShowEditorActivity$5(ShowEditorActivity activity)
    {
        this.activity = activity;
    }
}
