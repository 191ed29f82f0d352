/*
 * Builds a filled, shaded surface chart group for a surface chart element and attaches it to the
 * current axis group. The group gets the drawing order held in the importer's shared axis
 * information. It differs from the 3-D variant only in forcing the 3-D record's height percent to
 * 100 after create3DRec returns. Closing the element bumps the drawing order and applies the
 * default fill and data label styling.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.SeriesFormatRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;

class TagSurfaceChartAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSurfaceChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String name, Attributes attributes) {

        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 10, null);
        
        ChartGroup cgf = new ChartGroup(drawingMLChartImporter.chartDoc);
        cgf.formatRec.drawingOrder = drawingMLChartImporter.axisInformation.chartOrder; 
        cgf.setChartType( new SurfaceRec() );
        ((SurfaceRec)cgf.chartType).fillSurface = true;
        ((SurfaceRec)cgf.chartType).shaded = true;
        cgf.chart3D = drawingMLChartImporter.create3DRec((byte) 10);
        // Set after create3DRec so it overrides whatever height the default 3-D record carries.
        cgf.chart3D.heightPercent = 100;
        cgf.surface = true;
        
        cgf.dataPointFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
        cgf.dataPointFormat.seriesFormat = new SeriesFormatRec();
        
        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartGroup(cgf);
    }//end of start()

    @Override
    public void end(String name){
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}//end of TagSurfaceChartAction
