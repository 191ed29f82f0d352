/*
 * Builds the searchable text of a slide by concatenating the text of its textboxes and table
 * cells, each followed by one space. The class also holds the cached SlideTextList.
 * FindChangeListener and SlideSearchHelper change that list directly, using the text this class
 * collects.
 */
package com.fendavio.office.dislikeshow.findreplace;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * SlideTextCollector stores all texts in Slide.
 */
public final class SlideTextCollector {
    /**
     * The slide is found by id, and the loop stops at the first match. If no slide has the id, the
     * result is an empty buffer.
     */
    StringBuffer collectSlideText(int slideIndex) {
        StringBuffer strBuf = new StringBuffer();
        for (Slide slide : document.getSlides()) {
            if (slide.getSlideId() != slideIndex)
                continue;

            ShapeList shapeList = slide.getShapeList();
            for (int i = 0; i < shapeList.getShapeCount(); i ++) {
                IShape shape = shapeList.getShape(i);
                if (shape instanceof ShowTableShape) {
                    appendTableText(strBuf, (ShowTableShape)shape);
                } else {
                    // Non-table shapes without a client textbox, or with a null or empty text
                    // document, contribute nothing.
                    ShowClientTextbox clientTextbox = (ShowClientTextbox)shape.getOwnObjectProperty(IShape.CLIENT_TEXTBOX);
                    if (clientTextbox != null) {
                        DefaultStyledDocument document2 = clientTextbox.textDoc;
                        if (document2 != null) {
                            if (document2.getLength() != 0) {
                                appendDocumentText(strBuf, document2);
                            }
                        }
                    }
                }
            }

            // The loop stops after the first slide with a matching id, so later slides with the
            // same id are never read.
            break;
        }

        return strBuf;
    }

    private void appendTableText(StringBuffer strbuf, ShowTableShape tableShape)
    {
        // Text is collected row by row, left to right within each row, and empty cell documents
        // are skipped.
        Iterator rowIter = tableShape.getTableRowList().iterator();
        while (rowIter.hasNext())
        {
            TableRow tableRow = (TableRow) rowIter.next();
            Iterator cellIter = tableRow.getTableCellList().iterator();
            while (cellIter.hasNext())
            {
                TableCell tableCell = (TableCell) cellIter.next();
                DefaultStyledDocument document = tableCell.getTextBody().doc;
                if (document != null)
                {
                    if (document.getLength() == 0)
                    {
                        continue;
                    }

                    appendDocumentText(strbuf, document);
                }
            }
        }
    }

    private static void appendDocumentText(StringBuffer strbuf, DefaultStyledDocument document)
    {
        try
        {
            // For example, a textbox "Title" followed by a table cell "A" produces "Title A ",
            // including the trailing space.
            String text = document.getText(0, document.getLength());
            strbuf.append(text);
            strbuf.append(' ');
        }
        catch (BadLocationException ignore)
        {
            // If reading fails, the error is printed and that document adds nothing, not even the
            // separator.
            ignore.printStackTrace();
        }
    }

    /**
     * Both references are stored as given, so later changes to the list or document are visible
     * here.
     */
    public SlideTextCollector(com.tf.show.extra.simple.SlideTextList _slideTexts,
            ShowDoc _document) {
        this.slideTexts = _slideTexts;
        this.document = _document;
    }

    /**
     * Cached slide texts.
     */
    com.tf.show.extra.simple.SlideTextList slideTexts;

    /**
     * Document reference for building slide text cache
     */
    ShowDoc document;
}
