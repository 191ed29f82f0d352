/*
 * Copies the point count of a data cache into the counts of the series added last, choosing the
 * field by the data element that encloses the tag.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * The Class TagPtCountAction.
 */
class TagPtCountAction extends TagAction {

    /**
     * Instantiates a new tag pt count action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagPtCountAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        short dataCount;
        try {
            // A missing or non-numeric val, or one outside the short range, throws
            // NumberFormatException, and the count is skipped after logging.
            dataCount = Short.parseShort(attr.getValue("val"));
        } catch (NumberFormatException nfe) {
            TFLog.logException(TFLog.Category.CALC, nfe.getMessage(), nfe);
            return;
        }

        // the data element is four levels above the ptCount tag
        if (drawingMLChartImporter.trace.size() >= 4) {

            // The size check keeps get(size - 4) in range; with fewer than four entries in trace
            // nothing is stored.
            if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("bubbleSize")) {

                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesRec.bubbleSizeCount = dataCount;

            } else if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("val")
                    || drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("yVal")) {

                // A val or yVal count is written to both valueCount and categoryCount. Counts
                // under any other element, such as cat or xVal, are not stored.
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesRec.valueCount = dataCount;

                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesRec.categoryCount = dataCount;

            }
        }

    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
