/*
 * Builds the chart group for a radar chart when its tag opens and picks a default style when it
 * closes. start sets chartLineVisible to true and creates a ChartGroup with a RadarChartRec that
 * shows axis labels. It gives the group the current chartOrder and format index 9 and adds it to
 * the axis group at currentChartGroupIndex. end advances chartOrder, applies either
 * line-and-marker or 2D fill defaults, then adjusts data label visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.GroupInfoDoc;
import com.tf.cvchart.doc.rec.GroupInfoRec;
import com.tf.cvchart.doc.rec.charttype.RadarChartRec;

import org.xml.sax.Attributes;

/**
 * The Class TagRadarChartAction.
 */
class TagRadarChartAction extends TagAction {
    /**
     * Instantiates a new tag radar chart action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagRadarChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 9, null);

        // Resetting the flag here makes line styling the default for each radar chart; only a tag
        // read before end that clears the flag switches end to fills.
        drawingMLChartImporter.axisInformation.chartLineVisible = true;

        ChartGroup chartGroupDoc = new ChartGroup(drawingMLChartImporter.chartDoc);
        chartGroupDoc.formatRec.drawingOrder = drawingMLChartImporter.axisInformation.chartOrder;

        RadarChartRec tmpAreaRec = new RadarChartRec();
        tmpAreaRec.setShowAxisLabels(true);
        chartGroupDoc.setChartType(tmpAreaRec);

        // Matches the 9 passed to setChartGroupFormatIndex above.
        chartGroupDoc.formatIndex = 9;

        chartGroupDoc.groupInfoDoc = new GroupInfoDoc(drawingMLChartImporter.chartDoc);
        chartGroupDoc.groupInfoDoc.infoRec = new GroupInfoRec();

        drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartGroup(chartGroupDoc);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String name) {
        drawingMLChartImporter.axisInformation.chartOrder++;

        // The flag is shared state, so it reflects whatever tags between start and end last set it
        // to.
        if (drawingMLChartImporter.axisInformation.chartLineVisible) {
            drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
        } else {
            drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        }

        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
