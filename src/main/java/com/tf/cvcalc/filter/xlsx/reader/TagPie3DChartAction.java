/*
 * Builds the chart group for a 3D pie chart when its tag opens and completes it when the tag
 * closes. start creates a ChartGroup with a PieChartRec, marks it 3D and attaches the record
 * returned by create3DRec. It adds the group to the axis group at currentChartGroupIndex, then
 * passes null for that axis group's axis slots 0 and 1. end advances the shared chartOrder and
 * applies 3D fill defaults and data label visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.GroupInfoDoc;
import com.tf.cvchart.doc.rec.GroupInfoRec;
import com.tf.cvchart.doc.rec.charttype.PieChartRec;

import org.xml.sax.Attributes;

/**
 * The Class TagPie3DChartAction.
 */
class TagPie3DChartAction extends TagAction {
    /**
     * Instantiates a new tag pie3 d chart action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagPie3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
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

        // The first slice angle is copied only when isRotY was set before this tag opened; a
        // rotation read later is not applied here.
        if (drawingMLChartImporter.axisInformation.isRotY) {
            ((PieChartRec) chartGroupDoc.chartType).firstSliceAngle = drawingMLChartImporter.axisInformation.rotY;
        }

        chartGroupDoc.is3D = true;

        chartGroupDoc.chart3D = drawingMLChartImporter.create3DRec((byte) 0x0004);

        // Matches the 0x0004 passed to setChartGroupFormatIndex and create3DRec above.
        chartGroupDoc.formatIndex = 4;

        GroupInfoDoc groupInfoDoc = new GroupInfoDoc(drawingMLChartImporter.chartDoc);
        groupInfoDoc.infoRec = new GroupInfoRec();
        chartGroupDoc.groupInfoDoc = groupInfoDoc;

        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartGroup(chartGroupDoc);

        // Create axis

        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxis(
                (byte) 0, null);
        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxis(
                (byte) 1, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String name) {
        // With chartOrder at 0 when this pie opened, the pie keeps drawing order 0 and the next
        // chart type in the plot area gets 1.
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
