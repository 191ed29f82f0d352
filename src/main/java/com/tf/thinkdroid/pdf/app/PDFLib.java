package com.tf.thinkdroid.pdf.app;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Whole-file PDF operations of the print and export code, which calls them by reflection: rewrite
 * a file compactly, and merge files into one.
 */
public final class PDFLib {
    private PDFLib() {
    }

    /**
     * Writes the document at source to target; compress puts its objects into compressed object
     * streams.
     */
    public static void rewriteToOptimizedBitmap(String source, String target, boolean compress) throws IOException {
        try (PDDocument document = Loader.loadPDF(new File(source))) {
            document.save(new File(target), compress ? CompressParameters.DEFAULT_COMPRESSION
                    : CompressParameters.NO_COMPRESSION);
        }
    }

    /** Appends the pages of each file, in order, into one document at target. */
    public static void mergePdfFiles(Vector paths, String target, ax handler) throws IOException {
        PDFMergerUtility merger = new PDFMergerUtility();
        try (PDDocument merged = new PDDocument()) {
            for (int i = 0; i < paths.size(); i++) {
                try (PDDocument part = Loader.loadPDF(new File((String) paths.get(i)))) {
                    merger.appendDocument(merged, part);
                }
                if (handler != null) {
                    handler.onProgress(i + 1, paths.size());
                }
            }
            merged.save(new File(target));
        }
    }
}
