/*
 * Opens a size dialog for the first shape of the drawing source and, on confirmation, sets that
 * shape to the entered pixel size while keeping its top-left position. runFallback resolves the
 * current size in drawing units, converts it to pixels, caps it to 800 by 600 and passes it with
 * those limits to SizeDialog. The dialog's listener calls applyResize, which converts the size
 * back and records the change through the slide-edit undo manager.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.RelativeBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.tf.drawing.util.DrawingUnitConverter;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.PositiveDialogListener;
import com.tf.thinkdroid.common.widget.SizeDialog;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * An implementation of Resize picture dialog.
 *
 */
public final class PictureResizeAction extends ShowAction {

    /**
     * @param context The show activity
     */
    public PictureResizeAction(ShowEditorActivity context, int id) {
        super(context, R.id.show_action_picture_resize);
    }

    @Override
    protected final boolean runFallback(ActionExtras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        ShapeList shapeList = activity.getDrawingSource();
        // With no shape in the drawing source no dialog is shown, and the base fallback decides
        // the result.
        if (shapeList.size() <= 0) {
            return super.runFallback(extras);
        }

        final IShape shape = shapeList.get(0);
        ShapeBounds anchor = shape.getBounds();
        int shapeWidth = 0;
        int shapeHeight = 0;
        // Relative bounds are resolved against the shape; any other bounds use the shape's
        // coordinate space.
        if (anchor instanceof RelativeBounds) {
            Rectangle2D bounds = ((RelativeBounds) anchor).resolve(shape);
            shapeWidth = (int) bounds.getWidth();
            shapeHeight = (int) bounds.getHeight();
        } else {
            Rectangle2D bounds = shape.getCoordinateSpace().space;
            shapeWidth = (int) bounds.getWidth();
            shapeHeight = (int) bounds.getHeight();
        }

        int[] wh = new int[2];

        wh[0] = DrawingUnitConverter.toPixels(shapeWidth);
        wh[1] = DrawingUnitConverter.toPixels(shapeHeight);

        final int rw = 800;
        final int rh = 600;

        // A size over the limit is scaled by its larger side, keeping the ratio: 1600 by 900
        // becomes 800 by round(900 * 800 / 1600) = 450, and 500 by 1000 becomes round(500 * 600 /
        // 1000) = 300 by 600; equal sides take the height branch, so 900 by 900 becomes 600 by
        // 600.
        if (wh[0] > rw || wh[1] > rh) {
            if (wh[0] > wh[1]) {
                int refW = wh[0];
                wh[0] = rw;
                wh[1] = Math.round(wh[1] * (float) wh[0] / refW);
            } else {
                int refH = wh[1];
                wh[1] = rh;
                wh[0] = Math.round(wh[0] * (float) wh[1] / refH);
            }
        }

        PositiveDialogListener listener = 
                new PositiveDialogListener() {

            @Override
            public void onPositive(final DialogInterface dialogInterface, final int width, final int height) {
                applyResize(shape, width, height);
            }
        };

        // The dialog receives the start size and 800 by 600 as its limits; the shape changes only
        // if the user confirms.
        SizeDialog.create(activity, wh[0], wh[1], rw, rh, listener).show();
        return super.runFallback(extras);
    }

    /**
     * Keeps the x and y from the shape's resolved relative bounds or its coordinate space,
     * converts the entered pixel width and height back to drawing units, rounds them, and replaces
     * the bounds with plain rectangular bounds.
     */
    protected final void applyResize(IShape shape, int width, int height) {
        boolean change = false;
        ShowEditorActivity showEditor = (ShowEditorActivity) getShowActivity();
        ShowUndoManager2 undoManager2 = showEditor.getUndoManager2();
        ShowUndoManager ddm = undoManager2.slideEdits;
        // The bounds change sits between one begin and end update on the slide-edit undo manager,
        // which is then notified; notifyChanged runs only when a shape was actually resized.
        ddm.beginUpdate();

        if (shape != null) {
            ShapeBounds bounds = shape.getBounds();
            Rectangle r = new Rectangle();

            if (bounds instanceof RelativeBounds) {
                Rectangle2D bound = ((RelativeBounds) bounds).resolve(shape);
                r.x = (int) bound.getX();
                r.y = (int) bound.getY();
            } else {
                Rectangle2D bound = shape.getCoordinateSpace().space;
                r.x = (int) bound.getX();
                r.y = (int) bound.getY();
            }

            r.width = Math.round(DrawingUnitConverter.fromPixels(width));
            r.height = Math.round(DrawingUnitConverter.fromPixels(height));

            shape.setBounds(new RectangularBounds(r));
            change = true;
        }

        if (undoManager2 != null) {
            ddm.endUpdate();
            ddm.notifyChanged();
        }

        if (change) {
            notifyChanged();
        }
    }
}
