/*
 * Keeps the PDFBox destination of a go-to link, action or outline entry, tagged TYPE_GOTO, for the
 * viewer to resolve to a page.
 */
package com.tf.thinkdroid.pdf.pdf;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;

/** Goes to a destination in the same document: a page destination or a named one. */
public class PdfGotoAction extends PdfAction {
    public final PDDestination destination;

    public PdfGotoAction(PDDestination destination) {
        super(TYPE_GOTO);
        this.destination = destination;
    }
}
