/*
 * Handles a string-literal category element by marking the most recently added series in the chart
 * being imported as having a string-literal category type.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagStrLitAction extends TagAction{

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagStrLitAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String name, Attributes attributes) {

        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount()-1).seriesRec.categoryType = 1; // std_str_lit
    }
}//end of TagStrLitAction
