/*
 * Reads a trendline's backward extension from val and stores it on the most recently added
 * trendline of the chart document; an unparsable value is logged and the trendline is left
 * unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import org.xml.sax.Attributes;

/**
 * <c:backward>
 */
class TagBackwardAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagBackwardAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        double val = 0;
        
        try {
            val = Double.parseDouble(attributes.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.error(Category.CALC, e.getMessage(), e);
            return;
        }
        // Relies on the enclosing trendline having already been added, so that size() - 1 points
        // at it.
        drawingMLChartImporter.chartDoc.getTrendline(drawingMLChartImporter.chartDoc.trendlines.items.size() - 1).trendlineRec.backward = val;
    }
}
