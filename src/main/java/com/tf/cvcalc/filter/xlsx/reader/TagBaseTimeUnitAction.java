/*
 * Maps baseTimeUnit's val to a code (0 days, 1 months, 2 years) and stores it as a fixed base unit
 * on axis 0 of the current axis group. If that axis is absent, nothing changes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;

/**
 * <c:baseTimeUnit>
 */
class TagBaseTimeUnitAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagBaseTimeUnitAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        
        // A missing or unrecognised val keeps 0; for example, "weeks" gives days.
        int timeUnit = 0; // default value : days
        
        String val = attributes.getValue("val");
        if (val != null && !val.equals("days")) {
            if (val.equals("months")) {
                timeUnit = 1;
            } else if (val.equals("years")) {
                timeUnit = 2;
            }
        }
        
        Axis ax = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxis(
                (byte) 0);
        if (ax != null) {
            // A newly created extension record is first filled with default units, so only the
            // base unit and its auto flag are overridden.
            if (ax.axcExt == null) {
                ax.axcExt = new AxcExtRec();
                drawingMLChartImporter.setAxcExtRecDefaultUnit(ax.axcExt);
            }
            ax.axcExt.autoBaseUnit = false;
            ax.axcExt.baseUnit = (short) timeUnit;
        }
    }
}
