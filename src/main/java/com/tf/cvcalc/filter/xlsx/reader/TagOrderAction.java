/*
 * Reads the val of an order tag and stores it either as the series order of the latest series or
 * as the order of the latest trendline, depending on the parent tag.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * The Class TagOrderAction.
 */
class TagOrderAction extends TagAction {

    /**
     * Instantiates a new tag order action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagOrderAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        short order;
        // Short.parseShort throws NumberFormatException for a null, non-numeric or out-of-range
        // val such as "40000", so a missing attribute is logged and the tag is ignored.
        try {
            order = Short.parseShort(attr.getValue("val"));
        } catch (NumberFormatException nfe) {
            TFLog.logException(TFLog.Category.CALC, nfe.getMessage(), nfe);
            return;
        }

        if (drawingMLChartImporter.getParent().equals("ser")) {
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).dataPointFormat.dataFormatRec.seriesOrder = order;
        }

        else if (drawingMLChartImporter.getParent().equals("trendline")) {
            // The parsed short is narrowed to a byte here; under any parent other than ser or
            // trendline nothing is written.
            drawingMLChartImporter.chartDoc.getTrendline(drawingMLChartImporter.chartDoc.trendlines.items.size() - 1).trendlineRec.order = (byte) order;
        }

    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;

}
