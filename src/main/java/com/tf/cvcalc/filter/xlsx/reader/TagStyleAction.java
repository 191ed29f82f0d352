/*
 * Passes a chart style element and all its nested content to the DrawingML namespace handler
 * registered on the spreadsheet importer. When the element ends, it folds any font reference
 * collected by that handler into the importer's default font. start, characters and end all relay
 * to the same handler, so the handler fills the style map while the tag is open. end reads that
 * map only after relaying the closing tag. The result replaces defaultFont with a copy whose
 * colour index comes from the book palette.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Color;

import org.xml.sax.Attributes;

class TagStyleAction extends TagAction {

    private DrawingMLImportHandler drawingImportHandler = null;
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    public TagStyleAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        // The handler is looked up once, by the DrawingML main namespace key, when the action is
        // built, so it must already be registered in customHandlers at that point.
        drawingImportHandler = (DrawingMLImportHandler)this.drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String name, Attributes attributes) {
        drawingImportHandler.start( "http://schemas.openxmlformats.org/drawingml/2006/main", name, attributes);
    }
    
    /**
     * Passes character data to the DrawingML handler.
     * 
     * @param ch
     * @param start
     * @param length
     */
    @Override
    public void characters(char[] ch, int start, int length){
        drawingImportHandler.charactersForNsHandler( ch, start, length);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String name) {
        drawingImportHandler.end( "http://schemas.openxmlformats.org/drawingml/2006/main", name);
        // With no style map, or no fontRef in it, the default font keeps its current settings.
        if(drawingMLSpreadsheetImporter.styleMap!=null){
            // Apply fontRef to normal font
            if(drawingMLSpreadsheetImporter.styleMap.containsKey(StyleType.fontRef)){
                // The font reference colour is resolved against the sheet and turned into a
                // java.awt Color so the book palette can map it to an index.
                Color fontColor = XlsxReadUtil.getMSORGBColor(( (StyleRef)drawingMLSpreadsheetImporter.styleMap.get(StyleType.fontRef)).color, drawingMLSpreadsheetImporter.sheet).toColor(drawingMLSpreadsheetImporter.sheet, 255);
                // FontFormat is rebuilt rather than edited: name, size, bold, italic, underline,
                // strikeout and script are copied from the old default, and only the colour index
                // changes.
                drawingMLSpreadsheetImporter.defaultFont = new FontFormat(drawingMLSpreadsheetImporter.defaultFont.name, drawingMLSpreadsheetImporter.defaultFont.size, 
                                            drawingMLSpreadsheetImporter.sheet.getBook().getPalette().getColorIndex(fontColor), 
                                            drawingMLSpreadsheetImporter.defaultFont.isBold(), 
                                            drawingMLSpreadsheetImporter.defaultFont.isItalic(), 
                                            drawingMLSpreadsheetImporter.defaultFont.getUnderline(), 
                                            drawingMLSpreadsheetImporter.defaultFont.isStrikeout(), 
                                            drawingMLSpreadsheetImporter.defaultFont.script);
            }
        }
    }

}
