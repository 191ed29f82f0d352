/*
 * Writes the fixture PDFs with PDFBox for the engine and viewer tests and returns the file it
 * wrote. Pages, outline items and comments are all added first and protection is applied just
 * before saving, so the encryption covers everything in the document.
 */
package com.tf.thinkdroid.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.File;
import java.io.IOException;

/**
 * Makes the PDFs of the tests: a Letter page for each text, the text near the top; an outline
 * "Chapter N" per page with "Section N.1" below the first; a square comment (red line, yellow fill,
 * note "Check this") on page 1 and a note comment on the last page; optionally a password.
 */
public final class TestPdfs {
    private TestPdfs() {
    }

    /**
     * Overwrites file. With no texts the document has no pages and an empty outline; with one
     * text, page 1 gets both the square and the note. try-with-resources closes the document even
     * when saving fails.
     */
    public static File make(File file, String password, String... pageTexts) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            // The outline is attached to the catalog up front; chapters added to it later belong
            // to the same object.
            document.getDocumentCatalog().setDocumentOutline(outline);
            for (int i = 0; i < pageTexts.length; i++) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    // Baseline 72 points from the left and 700 from the bottom, which is 92 from
                    // the top of a 792-point page; the tests' pixel and text-box checks depend on
                    // this place.
                    content.newLineAtOffset(72, 700);
                    content.showText(pageTexts[i]);
                    content.endText();
                }
                PDOutlineItem chapter = new PDOutlineItem();
                chapter.setTitle("Chapter " + (i + 1));
                // A plain page destination, which the viewer resolves to that page's number.
                chapter.setDestination(page);
                outline.addLast(chapter);
                if (i == 0) {
                    PDOutlineItem section = new PDOutlineItem();
                    section.setTitle("Section 1.1");
                    PDPageXYZDestination place = new PDPageXYZDestination();
                    place.setPage(page);
                    // Left 100 and top 392 turn into the scroll position 100, 400 on the 792-point
                    // page.
                    place.setLeft(100);
                    place.setTop(392);
                    section.setDestination(place);
                    chapter.addLast(section);
                    PDAnnotationSquare square = new PDAnnotationSquare();
                    // Lower-left corner 72, 500, width 200 and height 100, so the square covers
                    // 72..272 by 500..600.
                    square.setRectangle(new PDRectangle(72, 500, 200, 100));
                    square.setColor(new PDColor(new float[]{1, 0, 0}, PDDeviceRGB.INSTANCE));
                    square.setInteriorColor(new PDColor(new float[]{1, 1, 0}, PDDeviceRGB.INSTANCE));
                    square.setContents("Check this");
                    // Builds the appearance stream from the colours and rectangle set above, so it
                    // must come after them; renderers that draw appearances then show the square.
                    square.constructAppearances(document);
                    page.getAnnotations().add(square);
                }
                // Not an else-if: a one-page document gets both comments on page 1.
                if (i == pageTexts.length - 1) {
                    PDAnnotationText note = new PDAnnotationText();
                    note.setRectangle(new PDRectangle(400, 600, 20, 20));
                    note.setContents("Last page note");
                    note.setColor(new PDColor(new float[]{0, 0, 1}, PDDeviceRGB.INSTANCE));
                    page.getAnnotations().add(note);
                }
            }
            if (password != null) {
                // The owner password is "owner-" plus the user password, so the two always differ;
                // a fresh AccessPermission allows every operation.
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-" + password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                document.protect(policy);
            }
            document.save(file);
        }
        return file;
    }
}
