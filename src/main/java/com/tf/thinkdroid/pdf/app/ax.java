/*
 * Receives the number of files merged so far and the total count.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * Progress of PDFLib.mergePdfFiles. The printing code finds it by this name and implements it with
 * a proxy that returns null, so its methods return nothing.
 */
public interface ax {
    void onProgress(int merged, int total);
}
