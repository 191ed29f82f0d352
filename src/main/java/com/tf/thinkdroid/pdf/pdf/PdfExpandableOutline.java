/*
 * Wraps a PDFBox outline node and, on loadChildren, wraps each of its direct children as a
 * PdfOutlineEntry.
 */
package com.tf.thinkdroid.pdf.pdf;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.util.Vector;

/**
 * An outline node whose children are read on demand: loadChildren fills children, which the
 * bookmark list drops again once it has copied them.
 */
public abstract class PdfExpandableOutline {
    final PDOutlineNode node;
    public Vector children;

    PdfExpandableOutline(PDOutlineNode node) {
        this.node = node;
    }

    /**
     * Only direct children are read; each call builds a fresh list that replaces children.
     */
    public void loadChildren() {
        Vector list = new Vector();
        for (PDOutlineItem item : node.children()) {
            list.add(new PdfOutlineEntry(item));
        }
        children = list;
    }
}
