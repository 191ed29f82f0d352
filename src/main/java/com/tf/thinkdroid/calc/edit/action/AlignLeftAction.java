/*
 * Aligns the selected shapes to a shared horizontal edge chosen by the active sheet's direction.
 * On a left-to-right sheet each shape keeps its width and moves so its left edge matches the
 * smallest left edge. On a right-to-left sheet each shape's right edge moves to the largest right
 * edge instead. Each pass converts cell anchors to view rectangles through the book view and
 * converts the moved rectangle back with toRangeFromRectF before setting it on the shape.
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

public final class AlignLeftAction extends ShapeAlignAction {

    @Override
    protected final void alignShapes(ActionExtras actionextras) {
        CalcEditorActivity editoractivity = getEditorActivity();
        ShapeList shapelist = editoractivity.getSelectedShapes();
        int i = shapelist.size();
        BookView workbookview = editoractivity.getBookView();
        // The active sheet's direction decides which edge is shared, so this action mirrors
        // automatically on right-to-left sheets.
        if (!editoractivity.getBook().getActiveSheet().isRightToLeft()) {
            // Starts at Float.MAX_VALUE so the first shape's left always replaces it; with an
            // empty selection no shape is touched.
            float minLeft = Float.MAX_VALUE;
            for (int j = 0; j < i; j++) {
                CellAnchoredBounds anchor = (CellAnchoredBounds) shapelist.getShape(j).getBounds();
                RectF rect1 = workbookview.toRectFOffset(anchor);
                if (rect1.left < minLeft) {
                    minLeft = rect1.left;
                }
            }

            for (int k = 0; k < i; k++) {
                IShape shape = shapelist.getShape(k);
                CellAnchoredBounds anchor1 = (CellAnchoredBounds) shape.getBounds();
                RectF rect2 = workbookview.toRectFOffset(anchor1);
                // The width is saved first because changing left would change width(); for
                // example, with minLeft 15 and width 40, the shape spans 15 to 55.
                float width = rect2.width();
                rect2.left = minLeft;
                rect2.right = width + rect2.left;
                anchor1 = workbookview.toRangeFromRectF(rect2);
                shape.setBounds(anchor1);
            }

        } else {
            // On right-to-left sheets the shapes are aligned to the rightmost edge.
            float maxRight = -1.0F;
            // Finds the largest right edge, computed as left plus width; the starting value of -1
            // is replaced by the first shape.
            for (int l = 0; l < i; l++) {
                CellAnchoredBounds anchor2 = (CellAnchoredBounds) shapelist.getShape(l).getBounds();
                RectF rect3 = workbookview.toRectFOffset(anchor2);
                float left = rect3.left;
                float right = left + rect3.width();
                if (right > maxRight) {
                    maxRight = right;
                }
            }

            for (int i1 = 0; i1 < i; i1++) {
                IShape shape1 = shapelist.getShape(i1);
                CellAnchoredBounds anchor3 = (CellAnchoredBounds) shape1.getBounds();
                RectF rect4 = workbookview.toRectFOffset(anchor3);
                float width = rect4.width();
                // Example: with maxRight 200 and width 50, left becomes 150 and right becomes 200.
                rect4.left = maxRight - rect4.width();
                rect4.right = width + rect4.left;
                anchor3 = workbookview.toRangeFromRectF(rect4);
                shape1.setBounds(anchor3);
            }

        }
    }

    public AlignLeftAction(TFActivity tfactivity, int i, ControlFactory controlFactory) {
        super(tfactivity, i,
              new CalcControl[]{
                  controlFactory.getControl(35)
              });
    }
}
