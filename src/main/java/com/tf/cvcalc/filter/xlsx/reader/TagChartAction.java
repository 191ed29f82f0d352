/*
 * Sets chart-wide defaults when a chart element starts directly under chartSpace, and runs
 * post-processing when it ends; chart elements under other parents are ignored. start builds a
 * ChartView at 75% of the chart size, with a frame whose line and fill come from the theme or are
 * cleared. It installs default texts with ids 2 and 3 and theme font colours, adds the first chart
 * group, and resets the sheet properties. end calls doPostProcessForChartDoc after all child tags
 * have filled the document.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFrame;
import com.tf.cvchart.doc.ChartView;
import com.tf.cvchart.doc.DefaultText;
import com.tf.cvchart.doc.FlagUtil;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import java.awt.Color;

import org.xml.sax.Attributes;

class TagChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
        
        if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // Set default area format
            ChartView view = new ChartView(drawingMLChartImporter.chartDoc);
            // For example, a chartHeight of 400 gives a view height of 300, with any fraction
            // dropped by the int cast.
            view.position.height = (int) (drawingMLChartImporter.chartHeight * 0.75);
            view.position.width = (int) (drawingMLChartImporter.chartWidth * 0.75);
            
            ChartFrame area = new ChartFrame(drawingMLChartImporter.chartDoc, new FrameRec(), new LineFormatRec(), new AreaFormatRec());
            
            area.frameRec.setFrameType((short) 2);
            
            DrawingTheme themes = drawingMLChartImporter.chartDoc.getTheme();
            
            // When another module is supported and fileVersion is at most 32, the frame gets no
            // line and no fill. Otherwise the theme line style is applied, and a theme fill
            // follows if a theme exists.
            if (!(drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.chartDoc.fileVersion <= 32)) {
                drawingMLChartImporter.applyDefaultLineStyleToFloorNChartAreaNDataTable(themes, area.lineFormat, false);
            } else {
                area.lineFormat.setNone();
            }
            
            if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.chartDoc.fileVersion <= 32) {
                area.areaFormat.isAuto = false;
                // Turning off auto with pattern 0 leaves the frame unfilled.
                area.areaFormat.pattern = 0;
            } else if (themes != null) {
                FillFormatContext cf = null;
                // Fill style 1 of the theme supplies the frame fill; if it is absent, no fill
                // effect is made.
                cf = themes.getFillStyle(1);
                if (cf != null) {
                    Color defColor = Color.white;
                    // Versions up to 40 default to lt1 and later ones to dk1; for example, 40
                    // gives lt1 and 41 gives dk1.
                    if (drawingMLChartImporter.chartDoc.fileVersion <= 32) {
                        defColor = themes.getColorScheme().getColor(ColorSchemeKey.lt1);
                    } else if (drawingMLChartImporter.chartDoc.fileVersion <= 40) {
                        defColor = themes.getColorScheme().getColor(ColorSchemeKey.lt1);
                    } else {
                        defColor = themes.getColorScheme().getColor(ColorSchemeKey.dk1);
                    }
                    // The helper both returns the fill effect and writes the colour into
                    // area.areaFormat.
                    area.fillEffect = drawingMLChartImporter.makeFillEffectFormatNsetAreaFormatColor(cf, defColor, null, area.areaFormat);
                }
            }
            
            view.frame = area;
            view.scale.numerator = 1;
            view.scale.denominator = 1;
            // The view is attached only after its frame and scale are complete.
            drawingMLChartImporter.chartDoc.chartView = view;
            
            drawingMLChartImporter.chartDoc.defaultText.defaultTextRec.id = 2;
            drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(drawingMLChartImporter.chartDoc.defaultText.textDoc);
            
            // addNewChartGroup prepares the first axis group that the chart-type tags add chart
            // groups to through currentChartGroupIndex.
            drawingMLChartImporter.addNewChartGroup();
            
            drawingMLChartImporter.chartDoc.secondDefaultText = new DefaultText(drawingMLChartImporter.chartDoc);
            drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(drawingMLChartImporter.chartDoc.secondDefaultText.textDoc);
            
            drawingMLChartImporter.chartDoc.secondDefaultText.defaultTextRec.id = 3;
            
            drawingMLChartImporter.chartDoc.sheetProperties.setManualPlotArea(false);
            drawingMLChartImporter.chartDoc.sheetProperties.setManualSeriesAllocation(false);
            drawingMLChartImporter.chartDoc.sheetProperties.setNotSizeWithWindow(false);
            
            drawingMLChartImporter.chartDoc.sheetProperties.flags = FlagUtil.setFlag(drawingMLChartImporter.chartDoc.sheetProperties.flags, (short) 8, false);
            drawingMLChartImporter.chartDoc.sheetProperties.flags = 6;
            drawingMLChartImporter.chartDoc.sheetProperties.emptyCellMode = 0x01;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String qName) {
        if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // Post-processing runs once per top-level chart, after every child handler has run.
            drawingMLChartImporter.doPostProcessForChartDoc();
        }
    }
}
