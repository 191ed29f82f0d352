/*
 * Builds a bar chart group when a barDir element starts. It registers format index 0 with the axis
 * information. It then creates a ChartGroup with a BarChartType, a category gap of 150 and a
 * drawing order taken from chartOrder, adding a 3D record when the parent is bar3DChart. After
 * adding the group to the current axis group, it sets the orientation from val. Later tags, such
 * as the bar3DChart end handler and axPos, read the group added here.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.SeriesFormatRec;
import com.tf.cvchart.doc.rec.charttype.BarChartType;

import org.xml.sax.Attributes;

/**
 * <c:barDir> 
 */
class TagBarDirAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagBarDirAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        
        String charttype = attributes.getValue("val");
        if (charttype == null || charttype.length() == 0) {
            // A missing or empty val is treated as vertical columns.
            charttype = "col";
        }
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 0, charttype);
        
        // Mark a Charting group in order to let other tag access easily
        ChartGroup oChartGroup = new ChartGroup(drawingMLChartImporter.chartDoc);
        // drawingOrder is read before the enclosing chart element's end handler increments
        // chartOrder.
        oChartGroup.formatRec.drawingOrder = drawingMLChartImporter.axisInformation.chartOrder;
        oChartGroup.setChartType(new BarChartType());
        
        if (drawingMLChartImporter.getParent().equals("bar3DChart")) {
            oChartGroup.is3D = true;
            // Only a bar3DChart parent gets the 3D flag and record; other parents leave the group
            // 2D.
            oChartGroup.chart3D = drawingMLChartImporter.create3DRec((byte) 0);
        }
        
        oChartGroup.formatIndex = 0;
        oChartGroup.dataPointFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
        oChartGroup.dataPointFormat.seriesFormat = new SeriesFormatRec();
        BarChartType bar = ((BarChartType) oChartGroup.chartType);
        
        bar.categoryGap = 150;
        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartGroup(oChartGroup);
        
        AxisGroup cg = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // Re-fetches the group just added, which is the last one in the current axis group.
        if (cg.getChartGroup(cg.chartGroups.size() - 1).chartType instanceof BarChartType) {
            // A val other than "col" or "bar" leaves the orientation at the BarChartType default.
            if (charttype.equals("col")) {
                ((BarChartType) cg.getChartGroup(cg.chartGroups.size() - 1).chartType).setHorizontal(false);
            } else if (charttype.equals("bar")) {
                ((BarChartType) cg.getChartGroup(cg.chartGroups.size() - 1).chartType).setHorizontal(true);
                // isBarDirectionX is only ever set to true here; "col" does not clear it.
                drawingMLChartImporter.axisInformation.isBarDirectionX = true;
            }
        }
    }
}
