/*
 * Maps the val attribute of the of-pie type tag onto the ofPieType field of the chart group most
 * recently added to the current axis group: "bar" gives 2, "pie" gives 1 and any other text gives
 * 0.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.OfPieChartRec;

import org.xml.sax.Attributes;

/**
 * The Class TagOfPieTypeAction.
 */
class TagOfPieTypeAction extends TagAction {
    /**
     * Instantiates a new tag of pie type action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagOfPieTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        String temp = attr.getValue("val");

        // A missing or empty val is treated as "pie", so it yields 1 rather than the fallback 0.
        if (temp == null || temp.length() == 0) {
            temp = "pie";
        }

        // Each branch casts the last chart group's chart type to OfPieChartRec, so the of-pie
        // chart tag must already have added its group to the axis group at currentChartGroupIndex;
        // any other chart type there throws ClassCastException. Matching is case-sensitive, so
        // "BAR" falls through to 0.
        if (temp.equals("bar")) {
            ((OfPieChartRec) drawingMLChartImporter.chartDoc
                    .getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartGroup(
                    drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).chartGroups
                            .size() - 1).chartType).ofPieType = 2;

        } else if (temp.equals("pie")) {

            ((OfPieChartRec) drawingMLChartImporter.chartDoc
                    .getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartGroup(
                    drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).chartGroups
                            .size() - 1).chartType).ofPieType = 1;
        } else {
            ((OfPieChartRec) drawingMLChartImporter.chartDoc
                    .getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartGroup(
                    drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).chartGroups
                            .size() - 1).chartType).ofPieType = 0;

        }

    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
