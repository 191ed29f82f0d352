/*
 * Paints a chart that is itself a drawing shape, then draws the chart's own child shapes over it.
 * The constructor finds the drawing container from the root shape. It takes the sheet document
 * from that container, or failing that from the chart. In draw, a CalcChartRenderer paints the
 * chart body in a translated canvas. When the container is not the sheet, the sheet's zoom is
 * swapped for the drawn zoom during painting and put back afterwards. Child shapes are then laid
 * out by their ratio bounds in the untranslated coordinates.
 */
package com.tf.thinkdroid.calcchart.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartBase;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.thinkdroid.calcchart.view.chart.CalcChartRenderer;
import com.tf.thinkdroid.drawing.view.DrawingRenderer;
import com.tf.thinkdroid.drawing.view.ShapeView;

public final class ChartGroupRenderer extends DrawingRenderer {

    /**
     * The document.
     */
    private DrawingDocument container;
    
    /**
     * The sheet.
     */
    private ChartActionInfo sheetDoc;
    
    /**
     * The chart document.
     */
    private ChartModel chartDoc;
    
    /**
     * {@link ShapeView} factory.
     */
    private ShapeViewFactory viewFactory;
    
    /**
     * Draw child shapes.
     */
    private final void drawChildren(Canvas canvas, ChartBase chart, Rect screenRect, float zoom) {

        // The list order is the paint order, so a later child is drawn over an earlier one.
        ShapeList children = chart.getShapes();
        // Draw all child shapes.
        for (int i = 0; i < children.size(); i++) {
            
            IShape child = children.get(i);

            // Get child shape bound.
            ShapeBounds bounds = child.getBounds();
            
            // Without ChildBounds there is no ratio to map into the chart rectangle, so such
            // children are not drawn.
            if (bounds instanceof ChildBounds == false) {
                continue;
            }
            
            ChildBounds childBounds = (ChildBounds) bounds;
            
            RatioBounds ratio = childBounds.ratioBounds;

            // Each ratio is a fraction of the chart rectangle, e.g. screenRect.left 100, width
            // 200, ratio.left 0.25 gives left 150.
            float left = (float) (screenRect.left + (screenRect.width() * ratio.left));
            float top = (float) (screenRect.top + (screenRect.height() * ratio.top));
            float right = (float) (screenRect.left + (screenRect.width() * ratio.right));
            float bottom = (float) (screenRect.top + (screenRect.height() * ratio.bottom));
            
            // The view receives both the exact float rectangle and its rounded integer copy.
            RectF bound2 = new RectF(left, top, right, bottom);
        	Rect bound = new Rect();
        	bound2.round(bound);
        	
            // Get the shape view.
            ShapeView view = viewFactory.createView(child);
            
            // Draw shape.
            view.draw(canvas, bound, bound2, zoom);
        }
    }
    
    /**
     * If the container is not a ChartActionInfo and the chart is not a ChartElement, sheetDoc
     * stays null.
     */
    public ChartGroupRenderer(IShape shape, ChartModel chart) {
        super(shape);
        
        // Get the document.
        this.container = ShapeFillUtil.getRootShape(shape).getContainer();

		// Get the workbook.
		if(this.container instanceof ChartActionInfo){
			this.sheetDoc = (ChartActionInfo)this.container;
		}else if(chart instanceof ChartElement){
			this.sheetDoc = ((ChartElement)chart).document;	
		}
   
        this.chartDoc = chart;
        this.viewFactory = new ShapeViewFactory();
    }
    
    @Override
	public final void draw(Canvas canvas, Rect screenRect, RectF rect,
			float zoom) {

        // Saving first lets the chart be painted at origin 0,0 after the translate, and
        // restoreToCount undoes both the translate and the chart painter's changes before the
        // children are drawn.
        int sc = canvas.save();
        
        canvas.translate(rect.left, rect.top);
        
        // -1 records that the sheet's zoom was not replaced, so nothing is put back at the end.
        float prevZoom = -1;
        if(container instanceof ChartActionInfo == false){
			prevZoom = sheetDoc.getZoom();
			sheetDoc.setZoom(zoom);
		}

        // Holding the CalcChartRenderer class lock makes prepare and paint from different
        // renderers run one at a time.
        synchronized (CalcChartRenderer.class) {
        	CalcChartRenderer chartRenderer = new CalcChartRenderer(chartDoc, container, sheetDoc);            
    		chartRenderer.prepare();
            // The width and height are truncated to whole pixels.
            chartRenderer.paint(canvas, 0, 0, (int) rect.width(), (int) rect.height());      
		}

        if(container instanceof ChartActionInfo == false && prevZoom != -1){
			sheetDoc.setZoom(prevZoom);
		}
        
        canvas.restoreToCount(sc);

        // Draw child shapes.
        Rect r = new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
        drawChildren(canvas, chartDoc, r, zoom);

    }


}
