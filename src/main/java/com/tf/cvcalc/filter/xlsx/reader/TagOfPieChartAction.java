/*
 * Builds the chart group for an of-pie chart when its tag opens and completes it when the tag
 * closes. start creates a ChartGroup holding an OfPieChartRec with preset auto split, second plot
 * size and gap width. It attaches the group to the axis group selected by currentChartGroupIndex
 * and sets that axis group's frame type to 0. The of-pie type tag expects this group to be the
 * last one added. end advances the shared chartOrder and applies 2D fill defaults and data label
 * visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.GroupInfoDoc;
import com.tf.cvchart.doc.rec.GroupInfoRec;
import com.tf.cvchart.doc.rec.charttype.OfPieChartRec;

import org.xml.sax.Attributes;

/**
 * The Class TagOfPieChartAction.
 */
class TagOfPieChartAction extends TagAction {
    /**
     * Instantiates a new tag of pie chart action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagOfPieChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        // The same format index 0x000F is stored again below as chartGroupDoc.formatIndex 15, so
        // the two values must be changed together.
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 0x000F, null);

        // Create chartGroup
        ChartGroup chartGroupDoc = new ChartGroup(drawingMLChartImporter.chartDoc);

        // Drawing order comes from the shared counter that end() increments, so each chart type in
        // the plot area gets the next value.
        chartGroupDoc.formatRec.drawingOrder = drawingMLChartImporter.axisInformation.chartOrder;

        OfPieChartRec tmpPieTypeRec = new OfPieChartRec();
        tmpPieTypeRec.autoSplit = true;
        tmpPieTypeRec.secondPlotSize = 75;
        tmpPieTypeRec.gapWidth = 100;
        chartGroupDoc.setChartType(tmpPieTypeRec);

        chartGroupDoc.formatIndex = 15;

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
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
