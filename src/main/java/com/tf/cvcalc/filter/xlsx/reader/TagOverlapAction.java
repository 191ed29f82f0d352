package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.rec.charttype.BarChartType;

import org.xml.sax.Attributes;

/**
 * The Class TagOverlapAction.
 */
class TagOverlapAction extends TagAction {
    /**
     * Instantiates a new tag overlap action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagOverlapAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        short widthPercent;
        try {
            // A missing or non-numeric val is logged and the overlap is left unchanged.
            widthPercent = Short.parseShort(attr.getValue("val"));
        } catch (NumberFormatException nfe) {
            TFLog.logException(TFLog.Category.CALC, nfe.getMessage(), nfe);
            return;
        }

        AxisGroup chartGroupDoc = drawingMLChartImporter.chartDoc
                .getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // The last chart group of the current axis group is assumed to be a bar chart; any other
        // type throws ClassCastException.
        BarChartType hlCtHrCtRec = (BarChartType) chartGroupDoc
                .getChartGroup(chartGroupDoc.chartGroups.size() - 1).chartType;

        // the overlap is stored negated
        hlCtHrCtRec.overlap = (short) (-widthPercent);

    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
