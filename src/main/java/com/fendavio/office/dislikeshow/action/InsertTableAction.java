/*
 * Builds a table shape for the current slide from a row and column count carried in the result
 * intent, and hands it to the InsertShapeAction2 flow. By default the table is sized by
 * ShowTableFactory from two thirds of the slide width and three tenths of its height. When
 * ShapeFinder finds a shape of type 11 on the slide, the table takes that shape's bounds and
 * resolve parent, keeps the default height, and replaces it in the shape list. createTableShape
 * lays the table out with TableLayout2, registers the layout by shape id, and writes the row
 * heights, column widths and overall size back into the model in base units.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.fendavio.office.dislikeshow.table.TableCellLayout;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableFactory;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;

import java.awt.Rectangle;

public final class InsertTableAction extends InsertShapeAction2 {

    public InsertTableAction(ShowEditorActivity showActivity, int actionId) {
        super(showActivity, R.id.show_action_insert_table);
    }

    @Override
    protected final ShapeList createShapeRange(Intent data) {
        
        ShowActivity showActvity = getShowActivity();
        
        SlideStateManager controller = showActvity.getController();
        Slide currentSlide = controller.getCurrentSlide();
        ShapeList currentSlideShapeList = currentSlide.getShapeList();
        ShowTableShape tableShape = null;
        

        // setting bounds
        final float SLIDE_WIDTH_RATIO = (float) 2 / 3;
        final float SLIDE_HEIGHT_RATIO = (float) 3 / 10;
        Rectangle tableBounds = ShowTableFactory.createDefaultTableBounds(
                currentSlide, SLIDE_WIDTH_RATIO, SLIDE_HEIGHT_RATIO);

        // if placeholder exist, align with placeholder
        IShape baseShape = ShapeFinder.findShape(getShowActivity().getController()
                .getCurrentSlide(), 11);

        if (baseShape != null) {
            final double tableHeight = tableBounds.height;
            Rectangle placeholderBounds = ShapeBoundsUtil.getBounds(baseShape);
            // keep the placeholder width, use the default table height
            placeholderBounds.setSize(placeholderBounds.width,
                    Math.round((float) tableHeight));
            tableBounds = placeholderBounds;            
            tableShape = createTableShape(data, showActvity, currentSlide, tableBounds);
            // The table takes over the placeholder's resolve parent before the placeholder is
            // removed, so it stands in the placeholder's place.
            tableShape.setResolveParent(baseShape.getResolveParent());
            currentSlideShapeList.remove(baseShape);
        } else {
            tableShape = createTableShape(data, showActvity, currentSlide, tableBounds);
        }

        // The table is added to the slide's shape list here. The base class then only re-adjusts
        // its existing bounds, because tables skip computeBounds there.
        currentSlideShapeList.add(tableShape);
        
        Tracker tracker = showActvity.getCurrentSlideView().getTracker(0);
        if (tracker != null) {
            // The extra data of tracker 0 is treated as a TableSelectionController and reset, so
            // no table selection state carries over to the new table.
            TableSelectionController dataExtra = (TableSelectionController) ((ShapeTracker) tracker).getExtraData();
            dataExtra.reset();
        }

        ShapeList sl = null;

        if (tableShape != null) {
            sl = new ShapeRange();
            sl.add(tableShape);
        }
        
        return sl;
    }

    private static ShowTableShape createTableShape(Intent data, ShowActivity showActvity,
            Slide currentSlide, Rectangle tableBounds) {
        // values must hold at least two ints, rows first and then columns; a missing or shorter
        // array throws here.
        int[] rol = data.getIntArrayExtra("values");
        int rowCount = rol[0];
        int colCount = rol[1];
        ShowTableShape table = ShowTableFactory.createTable(rowCount, colCount,
                tableBounds, currentSlide);

        // The bounds are captured before layout so that, when they are RectangularBounds, they can
        // be resized in place at the end.
        final IBounds boundsInDoc = table.getBounds();

        TableLayout2 layout = new TableLayout2();
        layout.layoutTable(showActvity, table);

        // enroll the layout
        TableCellLayout.registerLayout(table.getShapeID(), layout);

        // finally, apply the layout to the table
        final Integer rowSize = table.getRowSize();
        final Integer columnSize = table.getColumnSize();
        
        // set the row heights of the table
        TableElementList rows = table.getTableRowList();
        for (int row = 0; row < rowSize; row++) {
            TableRow rol2 = (TableRow) rows.get(row);
            // Each row height from the layout is converted with ShowUtils.toBaseUnits, rounded to
            // an int and stored as an STCoordinate. The loop reads rowHeights by row index up to
            // rowSize.
            rol2.setRowHeight(STCoordinate.valueOf(Integer.valueOf(Math
                            .round(ShowUtils.toBaseUnits(layout.rowHeights[row])))));
        }
        java.util.List<TableGridColumn> list = table.tableGrid.getGridColumnList();
        
        // set the column widths of the table
        for (int col = 0; col < columnSize; col++) {
            // Column widths go through the same conversion and are written to the table grid's
            // columns rather than to the rows.
            TableGridColumn column = list.get(col);
            column.setWidth(STCoordinate.valueOf(Integer.valueOf(Math
                    .round(ShowUtils.toBaseUnits(layout.columnWidths[col])))));
        }

        // base bounds to doc
        final RectangularBounds baseBounds = layout.bounds;

        // Only RectangularBounds get the layout's total width and height. Their position stays as
        // created, and other bounds types are left unchanged.
        if (boundsInDoc instanceof RectangularBounds) {
            RectangularBounds rbounds = (RectangularBounds) boundsInDoc;
            int width = Math.round(ShowUtils.toBaseUnits((float) baseBounds.getWidth()));
            int height = Math.round(ShowUtils.toBaseUnits((float) baseBounds.getHeight()));
            rbounds.setWidth(width);
            rbounds.setHeight(height);
            table.setBounds(rbounds);
        }
        return table;
    }
}
