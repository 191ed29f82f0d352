/*
 * Applies the bubble3D flag at one of three levels chosen by the enclosing element: the last chart
 * group of the current axis group, the last series, or one data point of the last series. For the
 * series and data point levels, missing DataPointFormat and SeriesFormatRec objects are created
 * first so the flag has a place to go. Any other parent is ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.Series;
import com.tf.cvchart.doc.rec.SeriesFormatRec;

import org.xml.sax.Attributes;

/**
 * <c:bubble3D>
 */
class TagBubble3DAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagBubble3DAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        String val = attributes.getValue("val");
        // XlsxReadUtil.isTrue turns the attribute text into the boolean, whatever form the
        // attribute takes.
        boolean bubble3d = XlsxReadUtil.isTrue(val);
        
        // The last chart group is the one TagBubbleChartAction added when the bubbleChart element
        // started.
        if (drawingMLChartImporter.getParent().equals("bubbleChart")) {
            drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                    .getChartGroup(drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).chartGroups.size() - 1).dataPointFormat.seriesFormat.setBubbles3D(bubble3d);
        } else if (drawingMLChartImporter.getParent().equals("ser")) {
            Series series = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1);
            DataPointFormat dataPointFormat = series.dataPointFormat;
            // A series without a format gets one from the importer's makeDataPointFormat helper.
            if (dataPointFormat == null) {
                dataPointFormat = drawingMLChartImporter.makeDataPointFormat(series);
            }
            if (dataPointFormat.seriesFormat == null) {
                dataPointFormat.seriesFormat = new SeriesFormatRec();
            }
            
            dataPointFormat.seriesFormat.setBubbles3D(bubble3d);
            
        } else if (drawingMLChartImporter.getParent().equals("dPt")) {
            // Applied to DP
            Series series = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1);
            
            // currentDataIdx, held in the shared axis information, selects which point of the last
            // series is formatted.
            DataPointFormat dataPointFormat = series.getDataPointFormat(drawingMLChartImporter.axisInformation.currentDataIdx);
            
            if (dataPointFormat == null) {
                // The same helper as the series branch supplies a format when the point has none.
                dataPointFormat = drawingMLChartImporter.makeDataPointFormat(series);
            }
            
            if (dataPointFormat.seriesFormat == null) {
                dataPointFormat.seriesFormat = new SeriesFormatRec();
            }
            dataPointFormat.seriesFormat.setBubbles3D(bubble3d);
        }
    }
}
