/*
 * Records where an axis sits, taken from the first letter of the val attribute, into the chart
 * importer's shared axis state. The element name returned by getParent selects the target.
 * Category and date axes set column 1 of isAxisAtMaximum for the current chart group. Value axes
 * pick a column based on bar orientation, and series axes write maxCross on axis slot 2 directly.
 * After any branch, the raw letter is also stored in axPosition; 'b' or 'l' yields false and 'r'
 * or 't' yields true.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.rec.charttype.BarChartType;
import com.tf.cvchart.doc.rec.charttype.ChartType;

import org.xml.sax.Attributes;

/**
 * <c:axPos>
 */
class TagAxPosAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagAxPosAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        String val = attributes.getValue("val");
        
        // A missing or empty val leaves all state untouched, which also keeps the charAt(0) calls
        // below from failing on an empty string.
        if (val == null || val.length() == 0) {
            return;
        }
        
        // axisFlag selects the isAxisAtMaximum column and stays 0 unless the value-axis branch
        // changes it.
        int axisFlag = 0;
        if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
            if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                drawingMLChartImporter.axisInformation.isAxisAtMaximum[drawingMLChartImporter.axisInformation.currentChartGroupIndex][1] = false;
            } else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                drawingMLChartImporter.axisInformation.isAxisAtMaximum[drawingMLChartImporter.axisInformation.currentChartGroupIndex][1] = true;
            }
        } else if (drawingMLChartImporter.getParent().equals("valAx")) {
            // The orientation check uses only the first chart group of the current axis group.
            ChartType charttype = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                    .getChartGroup(0).chartType;
            // For anything other than a horizontal bar chart, a value axis at top or bottom uses
            // column 1. For example, a column chart with "b" sets isAxisAtMaximum[g][1] to false,
            // while a horizontal bar chart with "b" sets [g][0].
            if (!(charttype instanceof BarChartType) || !((BarChartType) charttype).isHorizontal()) {
                if (val.charAt(0) == 't' || val.charAt(0) == 'b') {
                    axisFlag = 1;
                }
            }
            if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                drawingMLChartImporter.axisInformation.isAxisAtMaximum[drawingMLChartImporter.axisInformation.currentChartGroupIndex][axisFlag] = false;
            } else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                drawingMLChartImporter.axisInformation.isAxisAtMaximum[drawingMLChartImporter.axisInformation.currentChartGroupIndex][axisFlag] = true;
            }
        } else if (drawingMLChartImporter.getParent().equals("serAx")) {
            // Slot 2 is the series axis, the same slot that TagBar3DChartAction fills when it adds
            // a series axis.
            Axis ax = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                    .getAxis((byte) 2);
            if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                ax.categoryRange.maxCross = false;
            } else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                ax.categoryRange.maxCross = true;
            }
        }
        // axisFlag is reused here: it is 1 only when both axis 0 and axis 1 exist in the current
        // axis group, otherwise 0.
        axisFlag = ((drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                .getAxis((byte) 0) == null || drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                .getAxis((byte) 1) == null) ? 0 : 1);
        // The letter is stored even when the parent matched none of the branches above.
        drawingMLChartImporter.axisInformation.axPosition[drawingMLChartImporter.axisInformation.currentChartGroupIndex][axisFlag] = val.charAt(0);
    }
}
