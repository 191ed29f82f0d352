/*
 * Bottom-aligns the shapes selected in the spreadsheet editor, using the lowest bottom edge among
 * them as the common line. A first pass turns each shape's cell anchor into an on-screen rectangle
 * through the book view and finds the largest bottom. A second pass moves each shape so its bottom
 * sits on that line, keeps its height, and turns the rectangle back into a cell anchor.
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

public final class AlignBottomAction extends ShapeAlignAction {

    @Override
    protected final void alignShapes(ActionExtras actionextras) {
        CalcEditorActivity editoractivity = getEditorActivity();
        ShapeList shapelist = editoractivity.getSelectedShapes();
        int i = shapelist.size();
        BookView workbookview = editoractivity.getBookView();
        // Starts below any real edge, so the first shape's bottom always replaces it; with no
        // shapes selected both loops are skipped and nothing moves.
        float bottom = -1.0F;
        for (int j = 0; j < i; j++) {
            CellAnchoredBounds anchor = (CellAnchoredBounds) shapelist.getShape(j).getBounds();
            RectF shapeRect = workbookview.toRectFOffset(anchor);
            float top = shapeRect.top;
            float shapeBottom = top + shapeRect.height();
            if (shapeBottom > bottom) {
                bottom = shapeBottom;
            }
        }

        for (int k = 0; k < i; k++) {
            IShape shape = shapelist.getShape(k);
            CellAnchoredBounds anchor1 = (CellAnchoredBounds) shape.getBounds();
            RectF rect2 = workbookview.toRectFOffset(anchor1);
            // The height is saved before the top is moved, because height() depends on top; for
            // example, with a common bottom of 100 and a height of 30, top becomes 70 and bottom
            // becomes 100.
            float height = rect2.height();
            rect2.top = bottom - rect2.height();
            rect2.bottom = height + rect2.top;
            anchor1 = workbookview.toRangeFromRectF(rect2);
            shape.setBounds(anchor1);
        }
    }

    /**
     * The constructor's int goes to the superclass; the single control from the factory is also
     * passed up.
     */
    public AlignBottomAction(TFActivity tfactivity, int i, ControlFactory controlFactory) {
        super(tfactivity, i,
              new CalcControl[]{
                  controlFactory.getControl(35)
              });
    }
}
