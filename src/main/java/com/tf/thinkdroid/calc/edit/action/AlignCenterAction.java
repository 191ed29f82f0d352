/*
 * Centres the selected shapes horizontally on the middle of the box that encloses them all,
 * leaving their vertical position alone. The first pass builds the union of every shape's
 * on-screen rectangle. The second pass keeps each shape's width, places its centre on the union's
 * centre, and writes the result back to the shape as a cell anchor.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.graphics.RectF;

import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class AlignCenterAction extends ShapeAlignAction {

    @Override
    protected final void alignShapes(ActionExtras actionextras) {
        CalcEditorActivity editoractivity = getEditorActivity();
        ShapeList shapelist = editoractivity.getSelectedShapes();
        int i = shapelist.size();
        BookView workbookview = editoractivity.getBookView();
        RectF groupRect = null;
        for (int j = 0; j < i; j++) {
            CellAnchoredBounds anchor = (CellAnchoredBounds) shapelist.getShape(j).getBounds();
            android.graphics.RectF shapeRect = workbookview.toRectFOffset(anchor);
            // The first shape's rectangle is copied to start the union, so the shape's own
            // rectangle is never changed by union().
            if (groupRect == null) {
                groupRect = new RectF(shapeRect);
            } else {
                groupRect.union(shapeRect);
            }
        }

        // Example: a union from 10 to 110 gives centerX 60, so a shape 20 wide gets left 50 and
        // right 70.
        float centerX = groupRect.left + groupRect.width() / 2.0F;
        for (int l = 0; l < i; l++) {
            IShape shape = shapelist.getShape(l);
            CellAnchoredBounds anchor1 = (CellAnchoredBounds) shape.getBounds();
            RectF rect = workbookview.toRectFOffset(anchor1);
            // The width is read before left changes, because width() depends on left and right.
            float width = rect.width();
            rect.left = centerX - rect.width() / 2.0F;
            rect.right = width + rect.left;
            anchor1 = workbookview.toRangeFromRectF(rect);
            shape.setBounds(anchor1);
        }

    }

    public AlignCenterAction(TFActivity tfactivity, int i, ControlFactory controlFactory) {
        super(tfactivity, i,
              new CalcControl[]{
                  controlFactory.getControl(35)
              });
    }
}
