/*
 * Shares an image of the first shape in the activity's drawing source, rendered by
 * ShapeBoundsUtils.createShapeBitmap; when the source is empty, the helper receives null. The
 * constructor ignores commandID and always registers under R.id.show_action_share.
 */
package com.fendavio.office.dislikeshow.action;

import android.graphics.Bitmap;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;

public final class ShareShapeAction extends ShareImageAction {

    @Override
    protected final Bitmap createBitmap(ShowActivity showActivity) {
        final int shapeIndex = 0;
        ShapeList shapeList = showActivity.getDrawingSource();
        final IShape shape = shapeList.size() > 0 ? shapeList.get(shapeIndex) : null;
        Bitmap bmp = ShapeBoundsUtils.createShapeBitmap(showActivity, shape);

        return bmp;
    }

    public ShareShapeAction(ShowActivity activity, int commandID) {
        super(activity, R.id.show_action_share);
    }
}
