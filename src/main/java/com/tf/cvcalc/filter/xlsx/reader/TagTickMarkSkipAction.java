/*
 * Reads the tick mark skip interval from val and stores it as markSkip on the category axis (index
 * 0) or series axis (index 2) of the current axis group, chosen by the parent element. Unlike the
 * label skip action, it creates no tick record or text options.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.Axis;

import org.xml.sax.Attributes;

class TagTickMarkSkipAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTickMarkSkipAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attributes) {
        short tickVal;
        try {
            // A missing or non-numeric val, or one outside the short range, is logged and the
            // element is skipped.
            tickVal = Short.parseShort(attributes.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        Axis axisGroup = null;
        if(drawingMLChartImporter.getParent().equals("catAx")){
            axisGroup = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxis((byte) 0);
        }else if(drawingMLChartImporter.getParent().equals("serAx")){
            axisGroup = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxis((byte) 2);
        }else{
            return;
        }
        axisGroup.categoryRange.markSkip = tickVal;
    }//end of start()
}//end of TagTickMarkSkipAction
