/*
 * Wraps one PDFBox outline item as a fixed bookmark: its title, an action built from its
 * destination and its own action, and its first child. The child is built by the same constructor,
 * so the chain of first children down the tree is built in one pass.
 */
package com.tf.thinkdroid.pdf.pdf;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.IOException;

/** One bookmark: its title, its action, and its first child (null when it has none). */
public class PdfOutlineEntry extends PdfExpandableOutline {
    public final String title;
    public final PdfAction action;
    public final PdfExpandableOutline firstChild;

    PdfOutlineEntry(PDOutlineItem item) {
        super(item);
        // A missing title becomes the empty string, so readers never get null.
        title = item.getTitle() == null ? "" : item.getTitle();
        PDDestination destination;
        try {
            destination = item.getDestination();
        } catch (IOException e) {
            destination = null;
        }
        action = PdfAction.create(destination, item.getAction());
        firstChild = item.hasChildren() ? new PdfOutlineEntry(item.getFirstChild()) : null;
    }
}
