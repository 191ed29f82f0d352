/*
 * Turns the Escher shape records of an embedded chart drawing into drawing-model shapes. It serves
 * as the per-record callback set that DrawingRecordParser.readDrawing hands to
 * DrawingFilterReader. Each shape is built from its shape record, and its id is resolved against
 * the sheet. Its name and text come from the chart data, whose shapeNames and textboxes maps must
 * already be filled; readChartformatRecord fills textboxes. Client anchors become ratio bounds,
 * other anchors become absolute rectangles, and child shapes are clipped to their parent
 * rectangle. Option records get one extra rule before the base conversion, while data and extended
 * option records are ignored.
 */
package com.tf.cvchart.filter;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.EditorPopupHost;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeOptUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ShapeConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.filter.ShapeIdUtil;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ChartShapeConverter extends ShapeConverter {
    
    /**
     * Factory used to create shapes by Escher shape type.
     */
    private DrawingDocument shapeFactory;
    private ChartDocument chartContext;
    /**
     * Chart data is taken once from chartContext at construction. Its shapeNames and textboxes
     * maps are read by resolved id in createShapeInstance and convertTextbox.
     */
    private EditorPopupHost chartData;

    public ChartShapeConverter(DocumentSession session, DrawingDocument shapeFactory, ChartDocument chartContext) {
        super(session);
        this.shapeFactory = shapeFactory;
        this.chartContext = chartContext;
        this.chartData = this.chartContext.getChartData();
    }

    @Override
    public final IShape createShapeInstance(MContainer cont) {

        // The cast fails if the child found is another record type. An invalid shape record yields
        // null, so no shape is created for this container.
        MsofbtSp sp = (MsofbtSp) cont.findChild(61450);
        if (!sp.isValid())
            return null;
        
        IShape shape = shapeFactory.createShape(sp.getShapeType(), false, false);
        
        // The raw spid is narrowed to int and mapped through the sheet context. The stored
        // SHAPE_ID, and the key used for the name lookup, is therefore the resolved id rather than
        // the raw spid.
        int spid = (int) sp.spid;
        int id = ShapeIdUtil.resolveShapeId(chartContext.getSheetContext(), spid);
        shape.put(IShape.SHAPE_ID, id);
        
        shape.put(IShape.SHAPE_NAME, chartData.shapeNames.get(id));
        shape.put(IShape.SHAPE_FLAG, sp.getFlag(0x10));
        
        return shape;
    }

    @Override
    public final ShapeBounds createBounds(MsofbtAnchor anchor, IShape shape) {

        // Anchor bytes are read little-endian.
        ByteBuffer b = ByteBuffer.wrap(anchor.m_anchor);
        b.order(ByteOrder.LITTLE_ENDIAN);
        ShapeBounds shapeBounds;
        
        // A client anchor holds nine 16-bit values, and only the second, fourth, sixth and eighth
        // are kept as left, top, right and bottom. Each is divided by 4000 to give a fraction, so
        // 1000 becomes 0.25 and 4000 becomes 1.0.
        if (anchor instanceof MsofbtClientAnchor) {
            b.getShort();
            short left = b.getShort();
            b.getShort();
            short top = b.getShort();
            b.getShort();
            short right = b.getShort();
            b.getShort();
            short bottom = b.getShort();
            b.getShort();
            
            RatioBounds ratioBounds = new RatioBounds();
            ratioBounds.left = left/4000.0;
            ratioBounds.top = top/4000.0;
            ratioBounds.right = right/4000.0;
            ratioBounds.bottom = bottom/4000.0;

            shapeBounds = new ChildBounds(ratioBounds);
        } else {
            // Other anchors hold four 32-bit edges, and width and height are their differences.
            // For example, left 100, top 200, right 400, bottom 500 gives Rectangle(100, 200, 300,
            // 300). That rectangle is stored under GROUP_BOUNDS for groups and under ANCHOR_BOUNDS
            // otherwise.
            int left = b.getInt();
            int top = b.getInt();
            int right = b.getInt();
            int bottom = b.getInt();
            int width = right - left;
            int height = bottom - top;
            Rectangle rc = new Rectangle(left, top, width, height);
            shape.put(shape instanceof GroupShape ? IShape.GROUP_BOUNDS : IShape.ANCHOR_BOUNDS, rc);
            
            shapeBounds = new RectangularBounds(rc);
        }
        return shapeBounds;
    }

    @Override
    public final void convertChildBounds(IShape shape, ShapeBounds parentBounds, ShapeBounds childBounds) {
        
        // Both the parent bounds and the shape's current bounds must be RectangularBounds, as made
        // by the non-client branch of createBounds; otherwise these casts throw.
        Rectangle parent = ((RectangularBounds)parentBounds).getRectangle();
        Rectangle child = ((RectangularBounds)shape.getBounds()).getRectangle();
        
        // The shape's bounds are replaced by only the overlap of the parent and child rectangles.
        childBounds = new ChildBounds(ShapeFillUtil.intersect(parent, child));
        shape.setBounds(childBounds);
    }
    
    @Override
    public final void convertData(MRecord data, IShape shape) {
    }

    @Override
    public final void convertOpt(MsofbtOPT opt, IShape shape) {
        // For shape type 75, an option value of -1 locks the aspect ratio. The lock is set before
        // super.convertOpt handles the options.
        if (shape.getShapeType() == 75 && 
                ShapeOptUtil.getOptValue(opt) == -1) {
            shape.setLockAspectRatio(true);
        }
        super.convertOpt(opt, shape);
    }

    @Override
    public final void convertExOpt(MsofbtExOPT exOpt, IShape shape) {
    }
    
    @Override
    public final void convertTextbox(MRecord msodrawing, IShape shape) {
        // The id is resolved from the shape through ShapeIdUtil with the sheet context. A shape
        // with no entry in textboxes gets no client textbox.
        int id = ShapeIdUtil.resolveShapeId(chartContext.getSheetContext(), shape);
        ClientTextbox data = (ClientTextbox)chartData.textboxes.get(id);
        if (data != null)
            shape.setClientTextbox(data);
    }
}
