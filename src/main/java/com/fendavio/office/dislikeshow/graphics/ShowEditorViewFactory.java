/*
 * Picks the view that draws each shape in the editor: groups, tables and charts get dedicated
 * views, and any other shape gets an EmptyTextShapeRenderer, which draws placeholder prompts and
 * skips the text being edited.
 */
package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.drawing.view.RotatableShapeView;
import com.tf.thinkdroid.drawing.view.DrawingRenderer;
import com.tf.thinkdroid.drawing.view.ShapeView;

/**
 * View factory for the editor; skips the text being edited and draws placeholder texts.
 *
 */
public final class ShowEditorViewFactory extends ShowViewFactory {
    /**
     * Constructs a new {@link ShowEditorViewFactory} instance.
     * @param context The {@link Context} instance.
     */
    ShowEditorViewFactory(Context context) {
        super(context);
    }

    @Override
    public final ShapeView createView(IShape shape, boolean isEditable, boolean suppressDefaultTexts) {
        ShapeView view = null;
        if (shape != null) {
            if (shape instanceof GroupShape) {
                // The group view receives this editor factory, not the base one.
                view =  new RotatableShapeView((GroupShape) shape, this);
            } else if (shape instanceof ShowTableShape) {
                // TableShapeRenderer leaves the cell being edited undrawn.
                view = new TableShapeRenderer(context, (ShowTableShape) shape);
            } else if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).getChartDoc() instanceof com.tf.cvchart.doc.ChartModel) {
                view = new com.tf.thinkdroid.calcchart.view.ChartGroupRenderer(shape, (com.tf.cvchart.doc.ChartModel) ((CVHostControlShape) shape).getChartDoc());
            }else{
        		// No text drawer is set here because EmptyTextShapeRenderer installs its own;
        		// isEditable turns on placeholder outlines and suppressDefaultTexts hides
        		// empty-placeholder text.
        		view = new EmptyTextShapeRenderer(context, shape, isEditable, suppressDefaultTexts);
            }
        }
        // A null shape yields null.
        return view;
    }
    
}
