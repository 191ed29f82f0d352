/*
 * Creates or reuses the title for the chart or for one of its axes when a title element opens,
 * chosen by the parent element. The chart title lives on the chart document. Category or date,
 * value and series axis titles live on the current axis group at indexes 0, 1 and 2. A new title
 * gets the default font colour. In every matched case the title gets a fresh frame, a position
 * record and an object link whose first value matches the code passed to the ChartTitle
 * constructor. Other parents are ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartTitle;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.Frame;

import org.xml.sax.Attributes;

class TagTitleAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTitleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attributes) {
        ChartTitle tdf;

        if (drawingMLChartImporter.getParent().equals("chart")){
            tdf = drawingMLChartImporter.chartDoc.title;
            // Only a missing title is created here; an existing one keeps its text and font, but
            // its frame, position and link are still replaced below.
            if (tdf==null){
                tdf = new ChartTitle((short) 1);
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tdf);
                drawingMLChartImporter.chartDoc.title = tdf;
            }

            tdf.frame = new Frame(drawingMLChartImporter.chartDoc);
            tdf.posRec = new PosRec( (short) 2, (short) 2 );
            // Link code 1 pairs with the ChartTitle code above; the axis titles use 3, 2 and 7 in
            // the same way.
            tdf.objectLinkRec = new ObjectLinkRec( (short) 1, (short) 0, (short) 0 );
        }else if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")){
            tdf = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getTitle((byte) 0);
            if (tdf==null){
                tdf = new ChartTitle((short) 3);
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tdf);
                drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setTitle((byte) 0, tdf);
            }

            tdf.frame = new Frame(drawingMLChartImporter.chartDoc);
            tdf.posRec = new PosRec( (short) 2, (short) 2 );
            tdf.objectLinkRec = new ObjectLinkRec( (short) 3, (short) 0, (short) 0 );
        }else if (drawingMLChartImporter.getParent().equals("valAx")){
            tdf = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getTitle((byte) 1);
            if (tdf==null){
                tdf = new ChartTitle((short) 2);
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tdf);
                drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setTitle((byte) 1, tdf);
            }

            tdf.frame = new Frame(drawingMLChartImporter.chartDoc);
            tdf.posRec = new PosRec( (short) 2, (short) 2 );
            tdf.objectLinkRec = new ObjectLinkRec( (short) 2, (short) 0, (short) 0 );
        }else if (drawingMLChartImporter.getParent().equals("serAx")){
            tdf = drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getTitle((byte) 2);
            if (tdf==null){
                tdf = new ChartTitle((short) 7);
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tdf);
                drawingMLChartImporter.chartDoc.getAxisGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).setTitle((byte) 2, tdf);
            }

            tdf.frame = new Frame(drawingMLChartImporter.chartDoc);
            tdf.posRec = new PosRec( (short) 2, (short) 2 );
            tdf.objectLinkRec = new ObjectLinkRec( (short) 7, (short) 0, (short) 0 );
        } else return;

        // Reached only when a branch matched, so the frame just created always exists; it is given
        // the default of no line, no fill and no effect.
        drawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame(tdf.frame);
    }//end of start()

}//end of TagTitleAction
