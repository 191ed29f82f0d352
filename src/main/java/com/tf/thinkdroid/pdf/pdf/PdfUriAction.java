/*
 * An action of type TYPE_URI that keeps the URI exactly as given.
 */
package com.tf.thinkdroid.pdf.pdf;

/** Opens a URI outside the document. */
public class PdfUriAction extends PdfAction {
    public final String uri;

    public PdfUriAction(String uri) {
        super(TYPE_URI);
        this.uri = uri;
    }
}
