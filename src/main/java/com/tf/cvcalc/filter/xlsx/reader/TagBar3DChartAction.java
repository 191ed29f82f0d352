/*
 * Finishes a 3D bar chart group when its element closes; start does nothing because the barDir
 * handler inside it builds the group. end takes the chart group at chartOrder and makes sure it
 * has a Bar3DShapeRec. It copies that record's riser and taper to every series sharing the last
 * series' chart group. For a chart that is not clustered, stacked or percent stacked, it adds a
 * series axis if none exists. It then advances chartOrder and applies default 3D fills and data
 * label visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.AxisLineFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxisRec;
import com.tf.cvchart.doc.rec.Bar3DShapeRec;
import com.tf.cvchart.doc.rec.charttype.BarChartType;

import org.xml.sax.Attributes;

/**
 * <c:bar3DChart>
 */
class TagBar3DChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagBar3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String qName) {
        
        // chartOrder both selects this group and is incremented below, so it matches the
        // drawingOrder that TagBarDirAction assigned from the same counter.
        ChartGroup charts = drawingMLChartImporter.chartDoc.getChartGroup(drawingMLChartImporter.axisInformation.chartOrder);
        Bar3DShapeRec varCategroy_s = charts.dataPointFormat.bar3DShape;
        // When the group has no shape record, a fresh one is created, and its default riser and
        // taper are what get copied to the series.
        if (varCategroy_s == null) {
            varCategroy_s = new Bar3DShapeRec();
            charts.dataPointFormat.bar3DShape = varCategroy_s;
        }
        
        for (int i = 0; i < drawingMLChartImporter.chartDoc.getSeriesCount(); i++) {
            // Series are matched by the chartGroupIndex of the last series, and each matching
            // series must already have its own bar3DShape.
            if (drawingMLChartImporter.chartDoc.getSeries(i).serToChart.chartGroupIndex == drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).serToChart.chartGroupIndex) {
                drawingMLChartImporter.chartDoc.getSeries(i).dataPointFormat.bar3DShape.riser = varCategroy_s.riser;
                drawingMLChartImporter.chartDoc.getSeries(i).dataPointFormat.bar3DShape.taper = varCategroy_s.taper;
            }
        }
        
        // Add a series axis if the axis group does not have one yet
        if (!charts.chart3D.isClustered() && !((BarChartType) charts.chartType).isPercentStacked() && !((BarChartType) charts.chartType).isStacked()
                && drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxis((byte) 2) == null) {
            // The new axis takes slot 2 and gets fixed tick, line and area settings before the
            // default floor and wall style is applied to it.
            Axis ax = new Axis(drawingMLChartImporter.chartDoc, (short) 2, new AxisRec(), null);
            drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxis((byte) 2, ax);
            ax.tickRec.backgroundMode = 1;
            ax.tickRec.labelPosition = 3;
            ax.tickRec.majorTickType = 2;
            ax.tickRec.minorTickType = 0;
            ax.lineFormat = new AxisLineFormat((short) 3);
            ax.areaFormat = new AreaFormatRec();
            
            drawingMLChartImporter.applyDefaultStyleToFloorAndWalls(ax);
        }
        // Incremented after use, so the next chart element's group and drawing order use the
        // following index.
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
