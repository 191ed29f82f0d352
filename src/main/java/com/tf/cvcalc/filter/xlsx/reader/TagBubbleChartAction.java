/*
 * Creates a bubble chart group when bubbleChart starts. It registers format index 11 and adds a
 * ChartGroup whose BubbleChartType shows bubbles with size type 1 and ratio 100. The bubbleScale
 * and bubble3D handlers later modify this group as the last group of the current axis group. When
 * the element ends, chartOrder advances and default 2D fills and data label visibility are
 * applied.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.SeriesFormatRec;
import com.tf.cvchart.doc.rec.charttype.BubbleChartType;

import org.xml.sax.Attributes;

/**
 * <c:bubbleChart>
 */
class TagBubbleChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagBubbleChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 11, null);
        
        ChartGroup oChartGroup = new ChartGroup(drawingMLChartImporter.chartDoc);
        // The drawing order comes from chartOrder before end increments it.
        oChartGroup.formatRec.drawingOrder = drawingMLChartImporter.axisInformation.chartOrder;
        
        BubbleChartType bubble = new BubbleChartType();
        bubble.showBubbles = true;
        bubble.bubbleSizeType = 1;
        // 100 is only the starting ratio; TagBubbleScaleAction overwrites it when a bubbleScale
        // element is present.
        bubble.bubbleSizeRatio = 100;
        oChartGroup.setChartType(bubble);
        
        oChartGroup.formatIndex = 11;
        oChartGroup.dataPointFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
        
        oChartGroup.dataPointFormat.seriesFormat = new SeriesFormatRec();
        
        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartGroup(oChartGroup);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String qName) {
        // The increment happens in end so that every child element sees the same chartOrder as
        // this group's drawing order.
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
