/*
 * When a cat element starts, gives the last series a new, empty category reference of type 2,
 * replacing any earlier one.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.LinkedDataRec;

import org.xml.sax.Attributes;

/**
 * <c:cat>
 */
class TagCatAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagCatAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categories = new LinkedDataRec((byte) 2);
    }
}
