/*
 * Builds the views that draw slide shapes for display: groups, tables, chart host shapes holding a
 * ChartModel, and for any other shape a ShowShapeRenderer with a ShapeTextRenderer for its text.
 * ShowEditorViewFactory overrides the three-argument createView to swap in editor renderers.
 */
package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.drawing.view.ShapeViewFactoryBase;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartModel;
import com.tf.thinkdroid.calcchart.view.ChartGroupRenderer;
import com.tf.thinkdroid.drawing.view.RotatableShapeView;
import com.tf.thinkdroid.drawing.view.DrawingRenderer;
import com.tf.thinkdroid.drawing.view.ShapeView;

/**
 * This class creates rendering delegate objects used by Show
 * 
 * 
 */
public class ShowViewFactory extends ShapeViewFactoryBase {

    protected final Context context;

    /**
     * Constructs a new {@link ShowViewFactory} instance.
     * @param ctx The {@link Context} instance.
     */
    public ShowViewFactory(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final ShapeView createView(IShape shape) {
        // The one-argument form turns off both placeholder outlines and the hiding of
        // empty-placeholder text.
        return createView(shape, false, false);
    }

    public ShapeView createView(IShape shape, boolean isEditable, boolean suppressSpecial) {
        ShapeView view = null;
        if (shape != null) {
            if (shape instanceof GroupShape) {
                view =  new RotatableShapeView((GroupShape) shape, this);
            }
            else if (shape instanceof ShowTableShape) {
                // Tables get the plain TableCellRenderer rather than the editor's
                // TableShapeRenderer.
                view = new TableCellRenderer(context, (ShowTableShape) shape);
            }
            else if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).getChartDoc() instanceof ChartModel) {
                view = new ChartGroupRenderer(shape, (ChartModel) ((CVHostControlShape) shape).getChartDoc());
            }
            else {
                // isEditable is passed as outlineEnabled, and suppressSpecial as the fourth
                // argument, which the renderer stores as suppressSpecial.
                view = new ShowShapeRenderer(context, shape, isEditable, suppressSpecial);
                
                ((DrawingRenderer) view).setTextDrawer(new ShapeTextRenderer(context));
            }
        }
        // Null for a null shape.
        return view;
    }
}
