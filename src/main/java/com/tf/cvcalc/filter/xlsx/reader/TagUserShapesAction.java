/*
 * Loads the user shapes drawing part linked from a chart and registers a child importer for it on
 * the chart importer. The part is resolved from r:id. It is bound to the chart document, the host
 * shape's drawing container, the theme and the chart size, then added to childImporters.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;

import org.xml.sax.Attributes;

class TagUserShapesAction extends TagAction {

    TagUserShapesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    private final DrawingMLChartImporter drawingMLChartImporter;

    @Override
    public void start(String name, Attributes attributes) {
        DrawingMLChartDrawingImporter childImporter = null;
        try {
            String id = attributes.getValue("r:id");

            // Nothing happens without an r:id or a host shape, since the child importer takes the
            // host's drawing container.
            if (id != null && drawingMLChartImporter.hostControlShape != null) {

                childImporter = drawingMLChartImporter.getPartImporter(null, id, drawingMLChartImporter.sheet);
                childImporter.setChartDoc(drawingMLChartImporter.chartDoc);
                // A chart with no book is attached to the sheet's book before the theme is read
                // below.
                if (drawingMLChartImporter.chartDoc.book == null) {
                    drawingMLChartImporter.chartDoc.initBook(drawingMLChartImporter.sheet.getBook(), 1);
                }

                childImporter.setDrawingContainer( drawingMLChartImporter.hostControlShape.getDrawingContainer() );
                childImporter.theme = drawingMLChartImporter.chartDoc.getTheme();
                childImporter.setChartHeight( drawingMLChartImporter.chartHeight );
                childImporter.setChartWidth( drawingMLChartImporter.chartWidth );

                drawingMLChartImporter.childImporters.add(childImporter);
            }
        } catch (PartNotFoundException e) {
            // A missing part is logged, and the chart is imported without its user shapes.
            TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
        }
    }//end of start()

}//end of TagUserShapesAction
