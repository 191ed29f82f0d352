/*
 * Holds the kind of an outline or link action as an int, and create maps a PDFBox destination or
 * action onto it. PdfGotoAction and PdfUriAction carry the target for the go-to and URI kinds.
 */
package com.tf.thinkdroid.pdf.pdf;

import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionNamed;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;

/**
 * An action of an outline entry or a link: go to a place in the document (1), open a URI (4), or a
 * named viewer action (7); any other kind is 0.
 */
public class PdfAction {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_GOTO = 1;
    public static final int TYPE_URI = 4;
    public static final int TYPE_NAMED = 7;

    private final int type;

    public PdfAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Builds the action of an outline entry from its destination or its action dictionary. */
    static PdfAction create(PDDestination destination, PDAction action) {
        // A direct destination takes precedence over any action dictionary.
        if (destination != null) {
            return new PdfGotoAction(destination);
        }
        if (action instanceof PDActionGoTo) {
            try {
                return new PdfGotoAction(((PDActionGoTo) action).getDestination());
            } catch (java.io.IOException e) {
                // A go-to whose destination cannot be read is kept as an unsupported action.
                return new PdfAction(TYPE_OTHER);
            }
        }
        if (action instanceof PDActionURI) {
            return new PdfUriAction(((PDActionURI) action).getURI());
        }
        if (action instanceof PDActionNamed) {
            return new PdfAction(TYPE_NAMED);
        }
        // Null only when there is neither a destination nor an action, so callers can tell no
        // action from an unsupported one.
        return action == null ? null : new PdfAction(TYPE_OTHER);
    }
}
