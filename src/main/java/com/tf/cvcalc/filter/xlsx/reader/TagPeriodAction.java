package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * The Class TagPeriodAction.
 */
class TagPeriodAction extends TagAction {
    /**
     * Instantiates a new tag period action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagPeriodAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        short period;
        try {
            // A missing or non-numeric val is logged and the trendline is left unchanged.
            period = Short.parseShort(attr.getValue("val"));
        } catch (NumberFormatException nfe) {
            TFLog.logException(TFLog.Category.CALC, nfe.getMessage(), nfe);
            return;
        }

        // The period goes into the same order field as the polynomial order and is narrowed to a
        // byte, so 130 becomes -126.
        drawingMLChartImporter.chartDoc.getTrendline(drawingMLChartImporter.chartDoc.trendlines.items.size() - 1).trendlineRec.order = (byte) period;

    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
