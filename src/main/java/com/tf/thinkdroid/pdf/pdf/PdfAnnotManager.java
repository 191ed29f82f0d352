/*
 * Reads each page's comments from the PDFBox document the first time they are asked for and keeps
 * that Vector. Later calls, deletions and edits therefore all work on the same objects. Changes
 * set a modified flag that PdfDocument2.save clears through setModified.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.cpdf.PdfComment;
import com.tf.thinkdroid.pdf.cpdf.PdfMarkupComment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** The comments of each page, read once, and whether any was changed since the last save. */
public class PdfAnnotManager {
    private final PDDocument document;
    /**
     * Maps a 1-based page number to its cached comment list; entries are never dropped, only
     * edited in place.
     */
    private final Map<Integer, Vector> comments = new HashMap<>();
    private boolean modified;

    PdfAnnotManager(PDDocument document) {
        this.document = document;
    }

    public boolean isModified() {
        return modified;
    }

    void setModified(boolean modified) {
        this.modified = modified;
    }

    /** The comments of a page (1-based), in the page's order. */
    public synchronized Vector getComments(int pageNumber) throws IOException {
        Vector list = comments.get(pageNumber);
        if (list == null) {
            list = new Vector();
            PDPage page = document.getPage(pageNumber - 1);
            // The crop box height lets PdfComment flip annotation boxes to top-left coordinates.
            float height = page.getCropBox().getHeight();
            for (PDAnnotation annotation : page.getAnnotations()) {
                // Squares and circles are also markup annotations, so they are tested first to get
                // the fill-colour subclass.
                if (annotation instanceof PDAnnotationSquareCircle) {
                    list.add(new PdfMarkupComment((PDAnnotationSquareCircle) annotation, pageNumber, height));
                } else if (PdfComment.isComment(annotation)) {
                    list.add(new PdfComment(annotation, pageNumber, height));
                }
            }
            comments.put(pageNumber, list);
        }
        return list;
    }

    /** Redraws the comment's appearance after a change of colour or note. */
    public void commentChanged(PdfComment comment) {
        // Rebuilds the appearance stream from the annotation's current entries so the renderer
        // draws the change.
        comment.annotation.constructAppearances(document);
        modified = true;
    }

    public synchronized void deleteComment(PdfComment comment) throws IOException {
        PDPage page = document.getPage(comment.getPageNumber() - 1);
        List<PDAnnotation> annotations = page.getAnnotations();
        annotations.remove(comment.annotation);
        // The comment's popup is removed with it, so no popup is left without its parent.
        if (comment.annotation instanceof PDAnnotationMarkup
                && ((PDAnnotationMarkup) comment.annotation).getPopup() != null) {
            annotations.remove(((PDAnnotationMarkup) comment.annotation).getPopup());
        }
        // Writes the list back to the page; the cached Vector drops the comment too, keeping later
        // getComments calls in step.
        page.setAnnotations(annotations);
        Vector list = comments.get(comment.getPageNumber());
        if (list != null) {
            list.remove(comment);
        }
        modified = true;
    }
}
