/*
 * Reads the bubble scale percentage from val into the bubbleSizeRatio of the current axis group's
 * last chart group, casting that group's type to BubbleChartType.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.rec.charttype.BubbleChartType;

import org.xml.sax.Attributes;

/**
 * <c:bubbleScale> 
 */
class TagBubbleScaleAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagBubbleScaleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        short bubbleScale = 100;
        try {
            // For example, "150" gives 150. "abc", or "40000" (out of short range), throws
            // NumberFormatException, is logged, and falls back to 100.
            bubbleScale = Short.parseShort(attributes.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.error(Category.CALC, e.getMessage(), e);
            bubbleScale = 100;
        }
        AxisGroup bubbleGroup = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        ((BubbleChartType) bubbleGroup.getChartGroup(bubbleGroup.chartGroups.size() - 1).chartType).bubbleSizeRatio = bubbleScale;
    }
}
