package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * An open PDF document: pages drawn to bitmaps, text search, outline and comments. Apache PDFBox
 * parses and renders it. Pages are numbered from 1.
 */
public class PdfDocument2 implements Closeable {
    public final PdfAnnotManager annotManager;
    final PDDocument document;
    private final PDFRenderer renderer;

    private PdfDocument2(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
        this.annotManager = new PdfAnnotManager(document);
    }

    /**
     * Opens the file; a wrong or missing password of an encrypted file throws
     * org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException.
     */
    public static PdfDocument2 open(String path, String password) throws IOException {
        return new PdfDocument2(Loader.loadPDF(new File(path), password == null ? "" : password));
    }

    public PDDocument getPDDocument() {
        return document;
    }

    public int getNumPages() {
        return document.getNumberOfPages();
    }

    /** The page's size in points, width then height. */
    public synchronized float[] getPageSize(int pageNumber) {
        PDPage page = document.getPage(pageNumber - 1);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        return turned ? new float[]{box.getHeight(), box.getWidth()} : new float[]{box.getWidth(), box.getHeight()};
    }

    /** Draws the page with its comments at scale pixels a point. */
    public synchronized Bitmap renderPage(int pageNumber, float scale) throws IOException {
        BufferedImage image = renderer.renderImage(pageNumber - 1, scale, ImageType.RGB);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The top-level bookmarks, or null when the document has none. */
    public Vector getOutlines() {
        PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline == null || !outline.hasChildren()) {
            return null;
        }
        PdfExpandableOutline root = new PdfExpandableOutline(outline) {
        };
        root.loadChildren();
        return root.children;
    }

    public boolean isCommentingAllowed() {
        return document.getCurrentAccessPermission().canModifyAnnotations();
    }

    /** The boxes (page points from the top-left corner) where the text occurs on the page, ignoring case. */
    public synchronized List<RectF> findText(int pageNumber, String text) throws IOException {
        final List<TextPosition> glyphs = new ArrayList<>();
        final StringBuilder pageText = new StringBuilder();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String string, List<TextPosition> positions) {
                for (TextPosition position : positions) {
                    glyphs.add(position);
                    pageText.append(position.getUnicode().length() == 1 ? position.getUnicode() : "\u0000");
                }
                glyphs.add(null);
                pageText.append('\n');
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(pageNumber);
        stripper.setEndPage(pageNumber);
        stripper.getText(document);

        List<RectF> hits = new ArrayList<>();
        String haystack = pageText.toString().toLowerCase(Locale.ROOT);
        String needle = text.toLowerCase(Locale.ROOT);
        for (int at = haystack.indexOf(needle); needle.length() > 0 && at >= 0; at = haystack.indexOf(needle, at + needle.length())) {
            RectF box = null;
            for (int i = at; i < at + needle.length(); i++) {
                TextPosition glyph = glyphs.get(i);
                if (glyph == null) {
                    continue;
                }
                RectF glyphBox = new RectF(glyph.getXDirAdj(), glyph.getYDirAdj() - glyph.getHeightDir(),
                        glyph.getXDirAdj() + glyph.getWidthDirAdj(), glyph.getYDirAdj());
                if (box == null) {
                    box = glyphBox;
                } else {
                    box.union(glyphBox);
                }
            }
            if (box != null) {
                hits.add(box);
            }
        }
        return hits;
    }

    /** Writes the given pages (0-based, in order) with their comments to a new document at path. */
    public synchronized void savePages(java.util.Collection<Integer> pages, String path) throws IOException {
        try (PDDocument copy = new PDDocument()) {
            for (int page : pages) {
                copy.importPage(document.getPage(page));
            }
            copy.save(new File(path));
        }
    }

    /** Writes the document, with its changed comments, to the path. */
    public synchronized void save(String path) throws IOException {
        document.save(new File(path));
        annotManager.setModified(false);
    }

    @Override
    public void close() throws IOException {
        document.close();
    }
}
