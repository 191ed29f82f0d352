package com.tf.thinkdroid.pdf.app;

import android.graphics.Point;

import com.tf.thinkdroid.pdf.pdf.PdfDocument2;
import com.tf.thinkdroid.pdf.pdf.PdfGotoAction;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;

import java.io.IOException;

/**
 * Finds the page (1-based) of a go-to action, looking named destinations up in the document, and
 * the place on it to scroll to (page points from the top-left corner).
 */
public class PdfDestinationResolver {
    private final PdfGotoAction action;
    private final PdfDocument2 document;
    private PDPageDestination destination;
    private int pageNumber;
    public Point scrollPosition;

    public PdfDestinationResolver(PdfGotoAction action, PdfDocument2 document) {
        this.action = action;
        this.document = document;
    }

    public boolean resolve() {
        try {
            PDDestination target = action.destination;
            if (target instanceof PDNamedDestination) {
                target = document.getPDDocument().getDocumentCatalog()
                        .findNamedDestinationPage((PDNamedDestination) target);
            }
            if (!(target instanceof PDPageDestination)) {
                return false;
            }
            destination = (PDPageDestination) target;
            pageNumber = destination.retrievePageNumber() + 1;
            return pageNumber > 0;
        } catch (IOException e) {
            return false;
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /** The left and top of an XYZ destination; other kinds show the page from its top-left corner. */
    public Point computeScrollPosition() {
        if (destination instanceof PDPageXYZDestination) {
            PDPageXYZDestination xyz = (PDPageXYZDestination) destination;
            float height = document.getPageSize(pageNumber)[1];
            int top = xyz.getTop();
            return new Point(Math.max(0, xyz.getLeft()), top < 0 ? 0 : Math.max(0, (int) (height - top)));
        }
        return new Point(0, 0);
    }
}
