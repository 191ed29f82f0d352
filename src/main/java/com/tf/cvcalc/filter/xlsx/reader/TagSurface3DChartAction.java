/*
 * Builds a shaded, filled surface chart group when a 3-D surface chart element opens and adds it
 * to the axis group the importer currently points at. On close it advances the shared drawing
 * order counter and applies default 3-D fill styles and data label visibility, so the next chart
 * group gets the next order value.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.SeriesFormatRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;

class TagSurface3DChartAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSurface3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String name, Attributes attributes) {
        // Registers the chart group kind with code 10, the same code passed to create3DRec below,
        // before the group itself is built.
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 10, null);
        
        ChartGroup cgf = new ChartGroup(drawingMLChartImporter.chartDoc);
        cgf.formatRec.drawingOrder = drawingMLChartImporter.axisInformation.chartOrder; 
        cgf.setChartType( new SurfaceRec() );
        ((SurfaceRec)cgf.chartType).fillSurface = true;
        ((SurfaceRec)cgf.chartType).shaded = true;
        cgf.surface = true;
        cgf.chart3D = drawingMLChartImporter.create3DRec((byte) 10);
        
        cgf.dataPointFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
        cgf.dataPointFormat.seriesFormat = new SeriesFormatRec();
        
        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartGroup(cgf);
    }
    
    @Override
    public void end(String name){
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}//end of TagSurface3DChartAction
