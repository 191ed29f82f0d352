/*
 * Sets whether an axis runs reversed from the orientation tag's val: "maxMin" sets reversed to
 * true and any other non-empty value, such as "minMax", sets it to false.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * The Class TagOrientationAction.
 */
class TagOrientationAction extends TagAction {
    /**
     * Instantiates a new tag orientation action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagOrientationAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {
        String temp = attr.getValue("val");

        // A missing or empty val leaves the axis's existing reversed flag as it was.
        if (temp == null || temp.length() == 0) {
            return;
        }

        boolean isCategory = false;
        if (temp.equals("maxMin")) {

            isCategory = true;
        }

        // Category, date and series axes all write to the categoryRange of axis slot 0 of the
        // current axis group. A value axis writes to currentAxisDoc, which must already hold the
        // axis being read. Any other ancestor changes nothing.
        if (drawingMLChartImporter.getAncestor().equals("catAx") || drawingMLChartImporter.getAncestor().equals("dateAx")
                || drawingMLChartImporter.getAncestor().equals("serAx")) {

            drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                    .getAxis((byte) 0).categoryRange.reversed = isCategory;

        } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {

            drawingMLChartImporter.axisInformation.currentAxisDoc.valueRange.reversed = isCategory;

        }
    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
