/*
 * Prepares the plot area frame when the plot area tag opens and, when it closes, resolves where
 * the axes cross. end reorders series, then handles axis slots 0 and 1 of the current axis group.
 * For each, it looks up the crossing axis id in axisCrossAxIdMap and that id's crossing setting in
 * axisCrossValueMap, then turns the setting into crossing flags or a crossing position. Both maps
 * and currentAxisDoc are reset last, so the next plot area starts with no leftover crossing data.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;

/**
 * The Class TagPlotAreaAction.
 */
class TagPlotAreaAction extends TagAction {
    /**
     * Instantiates a new tag plot area action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagPlotAreaAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {
        // The frame is always initialised from axis group 0, whichever group later tags select.
        drawingMLChartImporter.initPlotAreaFrame(drawingMLChartImporter.chartDoc.getAxisGroup(0));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String name) {

        drawingMLChartImporter.adjustSeriesOrder();

        Axis axisGroupDoc = drawingMLChartImporter.chartDoc.getAxisGroup(
                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxis((byte) 0);

        // The two maps chain: this axis maps to the id of the axis it crosses, and that id maps to
        // a String keyword or a Double position. A missing entry at either step leaves the axis
        // unchanged.
        Integer crossAxId = drawingMLChartImporter.axisInformation.axisCrossAxIdMap.get(axisGroupDoc);

        if (crossAxId != null) {
            Object crossValue = drawingMLChartImporter.axisInformation.axisCrossValueMap.get(crossAxId);

            if (crossValue != null) {
                // An axis with a value range and no category range is handled as a value axis; any
                // other axis takes the category branch below.
                if (axisGroupDoc.categoryRange == null && axisGroupDoc.valueRange != null) {
                    if (crossValue instanceof String) {

                        // "min" and "autoZero" are treated alike. Strings other than these and
                        // "max" leave both flags as they were.
                        if (crossValue.equals("min") || crossValue.equals("autoZero")) {
                            axisGroupDoc.valueRange.maxCross = false;
                            axisGroupDoc.valueRange.autoCross = true;
                        } else if (crossValue.equals("max")) {
                            axisGroupDoc.valueRange.maxCross = true;
                            axisGroupDoc.valueRange.autoCross = true;
                        }

                    } else if (crossValue instanceof Double) {
                        // An explicit number turns automatic crossing off; for example 2.5 stores
                        // crossValue 2.5 with maxCross and autoCross both false.
                        axisGroupDoc.valueRange.crossValue = (Double) crossValue;
                        axisGroupDoc.valueRange.maxCross = false;
                        axisGroupDoc.valueRange.autoCross = false;
                    }

                } else {

                    // The extension record is created with default units only when absent, because
                    // every branch below writes autoCrossDate into it.
                    if (axisGroupDoc.axcExt == null) {
                        axisGroupDoc.axcExt = new AxcExtRec(false);
                        drawingMLChartImporter.setAxcExtRecDefaultUnit(axisGroupDoc.axcExt);
                    }
                    if (crossValue instanceof String) {

                        if (crossValue.equals("min") || crossValue.equals("autoZero")) {
                            axisGroupDoc.categoryRange.maxCross = false;
                            axisGroupDoc.axcExt.autoCrossDate = true;
                        } else if (crossValue.equals("max")) {
                            axisGroupDoc.categoryRange.maxCross = true;
                            axisGroupDoc.axcExt.autoCrossDate = true;
                        }
                    } else if (crossValue instanceof Double) {

                        // The Double is truncated to a short category number, so 3.9 becomes 3.
                        axisGroupDoc.categoryRange.crossingCategory = ((Double) crossValue).shortValue();
                        axisGroupDoc.categoryRange.maxCross = false;
                        axisGroupDoc.axcExt.autoCrossDate = false;
                    }
                }
            }

        }
        // Axis slot 1 is resolved the same way, but only when it is a value axis; a category axis
        // in this slot keeps its crossing settings.
        axisGroupDoc = drawingMLChartImporter.chartDoc.getAxisGroup(
                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxis((byte) 1);

        crossAxId = drawingMLChartImporter.axisInformation.axisCrossAxIdMap.get(axisGroupDoc);
        if (crossAxId != null) {
            Object crossValue = drawingMLChartImporter.axisInformation.axisCrossValueMap.get(crossAxId);
            if (crossValue != null) {
                if (axisGroupDoc.categoryRange == null && axisGroupDoc.valueRange != null) {
                    if (crossValue instanceof String) {

                        if (crossValue.equals("min") || crossValue.equals("autoZero")) {
                            axisGroupDoc.valueRange.maxCross = false;
                            axisGroupDoc.valueRange.autoCross = true;
                        } else if (crossValue.equals("max")) {
                            axisGroupDoc.valueRange.maxCross = true;
                            axisGroupDoc.valueRange.autoCross = true;
                        }

                    } else if (crossValue instanceof Double) {
                        axisGroupDoc.valueRange.crossValue = (Double) crossValue;
                        axisGroupDoc.valueRange.maxCross = false;
                        axisGroupDoc.valueRange.autoCross = false;
                    }
                }
            }

        }
        // Clearing after both axes are resolved stops ids and values from one plot area being
        // applied to axes of the next.
        drawingMLChartImporter.axisInformation.axisCrossAxIdMap.clear();
        drawingMLChartImporter.axisInformation.axisCrossValueMap.clear();
        drawingMLChartImporter.axisInformation.currentAxisDoc = null;
    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
