/*
 * When a bubbleSize element ends, makes sure the last series has a bubble size reference. If it
 * has none, or its reference has no formula, a LinkedDataRec of type 3 with referenceType 1 is
 * installed. The bubble size count is set equal to the value count, and the series format is
 * replaced by a new record with flags 0. A reference that already has a formula is left as it is.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.LinkedDataRec;
import com.tf.cvchart.doc.rec.SeriesFormatRec;

/**
 * <c:bubbleSize> 
 */
class TagBubbleSizeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagBubbleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String qName) {
        
        if (drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).bubbleSizes == null
                || drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).bubbleSizes.formula == null) {
            LinkedDataRec varSerTrend = new LinkedDataRec((byte) 3);
            varSerTrend.referenceType = 1;
            
            // For example, a series with 5 values gets a bubbleSizeCount of 5.
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesRec.bubbleSizeCount = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesRec.valueCount;
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).bubbleSizes = varSerTrend;
            
            // Replacing the series format discards any series-level settings made earlier,
            // including a bubble3D flag from TagBubble3DAction.
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).dataPointFormat.seriesFormat = new SeriesFormatRec();
            drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).dataPointFormat.seriesFormat.flags = 0;
        }
    }
}
