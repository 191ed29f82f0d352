/*
 * Records how a picture fill is laid out, choosing the target by the nearest matching ancestor tag
 * and writing a format code taken from the val attribute. Each target's PictureFormatRec is
 * created on first use and stored back, so a later tag for the same target updates the same
 * record.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.rec.PictureFormatRec;

import org.xml.sax.Attributes;

/**
 * The Class TagPictureFormatAction.
 */
class TagPictureFormatAction extends TagAction {
    /**
     * Instantiates a new tag picture format action.
     * 
     * @param drawingMLChartImporter the drawing ML chart importer
     */
    TagPictureFormatAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attr) {

        PictureFormatRec infoImpDoc = null;

        String temp = attr.getValue("val");

        if (drawingMLChartImporter.getAncestor().equals("ser")) {

            // For a series, the record lives on the default data point format of the series added
            // last.
            infoImpDoc = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).dataPointFormat.pictureFormat;

            if (infoImpDoc == null) {
                infoImpDoc = new PictureFormatRec();
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).dataPointFormat.pictureFormat = infoImpDoc;
            }

        } else if (drawingMLChartImporter.getAncestor().equals("dPt")) {

            // For a single data point, the index comes from axisInformation.currentIdx, which must
            // already hold the index of the point being read.
            infoImpDoc = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1)
                    .getDataPointFormat(drawingMLChartImporter.axisInformation.currentIdx).pictureFormat;

            if (infoImpDoc == null) {
                infoImpDoc = new PictureFormatRec();
                drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1)
                        .getDataPointFormat(drawingMLChartImporter.axisInformation.currentIdx).pictureFormat = infoImpDoc;
            }

        } else if (drawingMLChartImporter.getAncestor().equals("floor")) {

            // The floor always uses axis slot 1 of axis group 0, regardless of
            // currentChartGroupIndex.
            Axis axisGroupDoc = drawingMLChartImporter.chartDoc.getAxisGroup(0).getAxis((byte) 1);

            infoImpDoc = axisGroupDoc.pictureFormat;

            if (infoImpDoc == null) {

                infoImpDoc = new PictureFormatRec();
                axisGroupDoc.pictureFormat = infoImpDoc;
            }

        } else if (drawingMLChartImporter.getAncestor().equals("backWall")
                || drawingMLChartImporter.getAncestor().equals("sideWall")) {

            // Back and side walls share axis slot 0 of axis group 0, so whichever wall tag comes
            // last decides the stored format.
            Axis axisGroupDoc = drawingMLChartImporter.chartDoc.getAxisGroup(0).getAxis((byte) 0);

            infoImpDoc = axisGroupDoc.pictureFormat;

            if (infoImpDoc == null) {

                infoImpDoc = new PictureFormatRec();
                axisGroupDoc.pictureFormat = infoImpDoc;
            }

        } else {
            // Any other ancestor returns before a record is created or changed.
            return;
        }

        // The record is still created when val is missing or unrecognised; format then keeps the
        // value it already had. Otherwise "stretch" gives 1, "stack" 2 and "stackScale" 3.
        if (temp != null) {
            if (temp.equals("stretch")) {
                infoImpDoc.format = 1;
            } else if (temp.equals("stack")) {
                infoImpDoc.format = 2;
            } else if (temp.equals("stackScale")) {
                infoImpDoc.format = 3;
            }
        }

    }

    /** The drawing ML chart importer. */
    private final DrawingMLChartImporter drawingMLChartImporter;
}
