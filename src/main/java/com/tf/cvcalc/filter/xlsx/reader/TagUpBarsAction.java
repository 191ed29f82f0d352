/*
 * Creates an up bars object with default styling when an up bars element opens and attaches it to
 * the last chart group of the current axis group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.UpDownBar;

import org.xml.sax.Attributes;

class TagUpBarsAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagUpBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String name, Attributes attributes) {

        AxisGroup chartGroupFormat = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex);

        UpDownBar upDownBars = new UpDownBar(drawingMLChartImporter.chartDoc);

        drawingMLChartImporter.applyDefaultStyleToUpDownBars(upDownBars, true);

        // The gap width is read from the shared axis information at this moment, so a value stored
        // there after this element opens does not reach these bars.
        upDownBars.barRec.gapWidth = drawingMLChartImporter.axisInformation.upDownBarGap;
        chartGroupFormat.getChartFormat( chartGroupFormat.chartGroups.size()-1 ).upBars = upDownBars;
    }//end of start()
}//end of TagUpBarsAction
