/*
 * Reads the tick label skip interval for a category or series axis of the current axis group and
 * stores it as that axis's labelSkip. A val that is missing or not a valid short is logged and
 * ignored, and any other parent element leaves the chart untouched. When labels are skipped, that
 * is when the interval is not 1, the axis also gets a default set of text options if it has none.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.AxisTextOptions;
import com.tf.cvchart.doc.rec.TextOptionEntryRec;
import com.tf.cvchart.doc.rec.TextOptionExtraRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.TextOptionLayoutRec;
import com.tf.cvchart.doc.rec.TextOptionHeaderRec;

import org.xml.sax.Attributes;

class TagTickLblSkipAction extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTickLblSkipAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String name, Attributes attributes) {
        short tickVal;
        try {
            // Short.parseShort throws NumberFormatException for null as well as for text like
            // "abc" or values beyond 32767, so this single catch covers all of those inputs.
            tickVal = Short.parseShort(attributes.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        
        Axis axisGroup = null;
        if (drawingMLChartImporter.getParent().equals("catAx")){
            axisGroup = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxis((byte) 0);
        }else if(drawingMLChartImporter.getParent().equals("serAx")){
            axisGroup = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxis((byte) 2);
        }else{
            return;
        }
        // A tick record is made if needed so the axis is complete, even though only categoryRange is
        // written here.
        if(axisGroup.tickRec == null) {
            axisGroup.tickRec = new TickRec((byte)2, (byte)0, (byte)3);
        }
        axisGroup.categoryRange.labelSkip = tickVal;
        
        // Any interval other than 1, such as 2 or 0, triggers the defaults; text options that
        // already exist are never replaced.
        if(tickVal != 1){
            // default text options for skipped labels
            if(axisGroup.textOptions == null){
                axisGroup.textOptions = new AxisTextOptions(drawingMLChartImporter.chartDoc);
                axisGroup.textOptions.headerRec = new TextOptionHeaderRec();
                // Three entries are added because entries 0 and 2 are written just below by index.
                axisGroup.textOptions.addEntry(new TextOptionEntryRec());
                axisGroup.textOptions.addEntry(new TextOptionEntryRec());
                axisGroup.textOptions.addEntry(new TextOptionEntryRec());
                axisGroup.textOptions.layoutRec = new TextOptionLayoutRec();
                axisGroup.textOptions.extraRec = new TextOptionExtraRec();
                axisGroup.textOptions.getEntry( 0 ).value = 13;
                axisGroup.textOptions.getEntry( 2 ).value = 4;
                axisGroup.textOptions.layoutRec.scale = 100;
                axisGroup.textOptions.layoutRec.mode = 2;
                axisGroup.textOptions.layoutRec.flags = (short) 0x8358;
                axisGroup.textOptions.extraRec.value = 4;
            }
        }
    }//end of start()
}//end of TagTickLblSkipAction
