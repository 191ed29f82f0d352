package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.SeriesDataRec;

import org.xml.sax.Attributes;

/**
 * The Class TagNumLitAction. Handles the <c:numLit> tag.
 */
class TagNumLitAction extends TagAction {
    /**
     * Instantiates a new tag num lit action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagNumLitAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        // Only the direct parent decides which data block of the last series is marked; any other
        // parent leaves the data untouched. The series must already exist, since the index is
        // getSeriesCount() - 1.
        SeriesDataRec axDoc = null;
        if (drawingMLChartImporter.getParent().equals("bubbleSize")) {
            axDoc = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).bubbleSizeData;
        } else if (drawingMLChartImporter.getParent().equals("val") || drawingMLChartImporter.getParent().equals("yVal")) {
            axDoc = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).valueData;
        } else if (drawingMLChartImporter.getParent().equals("cat") || drawingMLChartImporter.getParent().equals("xVal")) {
            axDoc = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryData;
        }

        // Stays null when the parent is not bubbleSize, val, yVal, cat or xVal, so nothing is set.
        if (axDoc != null) {
            // the data is given as literal values
            axDoc.dataSource = 1;
        }
    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
