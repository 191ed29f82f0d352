/*
 * Applies a tick label position element to one axis of the current axis group, picked by the
 * parent element: category or date axes use axis 0, value axes 1, series axes 2. The tick record
 * is created with defaults when absent, and val is mapped onto its labelPosition. A missing or
 * empty val is treated as nextTo. When labels on a category or date axis are turned off and the
 * group holds a line or bar chart, number formatting is switched off on those chart types.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.charttype.BarChartType;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;

class TagTickLblPosAction extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTickLblPosAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String name, Attributes attributes) {

        String val = attributes.getValue("val");
        if (val==null || val.length()==0) val = "nextTo";
        AxisGroup cgf = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        
        // Becomes true when any chart group in the axis group is a line or bar chart; other chart
        // types never have their number format flag changed.
        boolean can_change_precision = false;
        for(int i=0; i < cgf.chartGroups.size(); i++){
            if(cgf.getChartFormat(i).chartType instanceof LineRec){
                can_change_precision = true;
            }else  if(cgf.getChartFormat(i).chartType instanceof BarChartType){
                can_change_precision = true;
            }
        }
        if(can_change_precision){
            if(drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")){
                if(val.equals("none")){
                    // PRECISION : If val is none, then skip number format.
                    for(int i = 0 ; i < cgf.chartGroups.size(); i++){
                        if(cgf.getChartFormat(i).chartType instanceof LineRec){
                            ((LineRec) cgf.getChartFormat(i).chartType).setApplyNumberFormat(false);
                        }else if(cgf.getChartFormat(i).chartType instanceof BarChartType){
                            ((BarChartType) cgf.getChartFormat(i).chartType).setApplyNumberFormat(false);
                        }
                    }
                }
            }
        }
        
        Axis a1 = null;
        if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")){
            a1 = cgf.getAxis( (byte) 0);
        }else if (drawingMLChartImporter.getParent().equals("serAx")){
            a1 = cgf.getAxis( (byte) 2);
        }else if (drawingMLChartImporter.getParent().equals("valAx")){
            a1 = cgf.getAxis( (byte) 1);
        }else{
            // Any other parent returns here, so no tick record is created or changed for it.
            return;
        }
        if(a1.tickRec == null) {
            a1.tickRec = new TickRec((byte)2, (byte)0, (byte)3);
        }
        
        // An unknown value keeps whatever labelPosition the record had; a missing val becomes
        // nextTo and so sets 3.
        if (val.equals("high")){
            a1.tickRec.labelPosition = 2;
        }else if (val.equals("low")){
            a1.tickRec.labelPosition = 1;
        }else if (val.equals("nextTo")){
            a1.tickRec.labelPosition = 3;
        }else if (val.equals("none")){
            a1.tickRec.labelPosition = 0;
        }
    }//end of start()
}//end of TagTickLblPosAction
