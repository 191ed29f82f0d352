/*
 * Builds the chart group for a flat pie chart when its tag opens and completes it when the tag
 * closes. start creates a ChartGroup holding a default PieChartRec and gives it the current
 * chartOrder as drawing order and format index 4. It adds the group to the axis group at
 * currentChartGroupIndex and sets that axis group's frame type to 0. end increments chartOrder and
 * applies 2D fill defaults and data label visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.GroupInfoDoc;
import com.tf.cvchart.doc.rec.GroupInfoRec;
import com.tf.cvchart.doc.rec.charttype.PieChartRec;

import org.xml.sax.Attributes;

/**
 * The Class TagPieChartAction.
 */
class TagPieChartAction extends TagAction {
    /**
     * Instantiates a new tag pie chart action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagPieChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 0x0004, null);

        // Create chartGroupDoc
        ChartGroup chartGroupDoc = new ChartGroup(drawingMLChartImporter.chartDoc);
        chartGroupDoc.formatRec.drawingOrder = drawingMLChartImporter.axisInformation.chartOrder;

        PieChartRec tmpPieChartRec = new PieChartRec();

        chartGroupDoc.setChartType(tmpPieChartRec);

        // Keep this in step with the 0x0004 passed to setChartGroupFormatIndex above.
        chartGroupDoc.formatIndex = 4;

        GroupInfoDoc groupInfoDoc = new GroupInfoDoc(drawingMLChartImporter.chartDoc);
        groupInfoDoc.infoRec = new GroupInfoRec();
        chartGroupDoc.groupInfoDoc = groupInfoDoc;

        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartGroup(chartGroupDoc);

        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).frameDoc.frameRec.frameType = 0;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String name) {
        // With chartOrder at 1 when the pie opened, the pie is drawn with order 1 and the next
        // chart type in the plot area starts with 2.
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
