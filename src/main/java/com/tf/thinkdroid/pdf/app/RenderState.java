/*
 * Shared by the viewer screen and RenderView; saveModifiedAnnots reads filePath and password to
 * reopen the document, and clears modified after a save.
 */
package com.tf.thinkdroid.pdf.app;

import android.net.Uri;

import com.tf.thinkdroid.pdf.pdf.PdfDocument2;

/**
 * The open document of the viewer: the file it reads (a copy in the cache when it came as a
 * content URI, which is then fileUri), and whether its comments were changed since the last save.
 */
public class RenderState {
    public String filePath;
    public String fileName;
    public Uri fileUri;
    public String password;
    public PdfDocument2 document;
    public boolean modified;
}
