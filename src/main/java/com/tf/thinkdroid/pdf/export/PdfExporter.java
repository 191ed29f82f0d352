/*
 * Exports drawn pages to PDF through one of two back ends, chosen by API level. On API 19 and up,
 * the platform PrintedPdfDocument is written to a file. Below that, the native TfPdfWriter is
 * initialised, given a storage path and a font manager, and later saved and finished. Static flags
 * shared by every instance (exportingPdf, suspended, context, the default font name and the font
 * manager status) tell drawing code whether an export is running and how to pick fonts. On the
 * native path, drawText splits text into single characters and picks a typeface for each through
 * applyFont or applyDefaultFont. Callers set the context before constructing an exporter, then
 * call saveAsPdf and finish.
 */
package com.tf.thinkdroid.pdf.export;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import com.tf.base.DebugFlags;
import com.tf.thinkdroid.print.PrintCanvasUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PdfExporter {

    /**
     * Shared by all exporters. While true, isPrintCanvas and isPaperCanvas report false for every
     * canvas. It is set by setEnabled and cleared by the constructor and by a normal return from
     * saveAsPdf.
     */
    public static boolean exportingPdf = false;
    /**
     * Read by the constructor on the native path to resolve the file storage path, so setContext
     * has to be called before an exporter is created.
     */
    public static Context context = null;
    private static String defaultFontName;
    public PrintedPdfDocument printablePdfDocument;
    public PdfDocument.Page page;
    /**
     * Holds the result code of the native save, which saveAsPdf returns; the constructor tests it
     * against 0 before setting up storage and fonts.
     */
    public int status;
    public PdfExportCanvas exportCanvas;
    public PdfExportPage exportPage;
    public Canvas pageCanvas;
    public int pageWidth;
    public int pageHeight;
    private int pageCount;
    public int pageIndex;
    /**
     * Only the first entry is used, to build HANGUL_SAMPLE_CHAR below.
     */
    private static final int[] HANGUL_SAMPLE_CODE_POINTS = new int[]{45217, 45217};
    // Stand-in character passed to the native font lookup for Hangul text
    private static final String HANGUL_SAMPLE_CHAR = new String(HANGUL_SAMPLE_CODE_POINTS, 0, 1);
    /**
     * 0 means the native font manager is ready, as tested by isFontManagerReady. Any other value
     * stops native font lookups, so Hangul text falls back to Typeface.DEFAULT. Being static, one
     * constructor's result applies to every caller.
     */
    private static int fontManagerStatus;
    private static boolean suspended;

    /**
     * Resets the shared static state, then on the native path creates one 1000 by 1000 page before
     * setting up storage and fonts. Because the statics are reset here, a default font name or
     * export flag set before construction is cleared.
     */
    public PdfExporter() {
        this.exportPage = null;
        this.pageCanvas = null;
        this.pageWidth = 1000;
        this.pageHeight = 1000;
        this.pageCount = 1;
        this.pageIndex = 0;
        this.page = null;
        defaultFontName = null;
        this.page = null;
        exportingPdf = false;
        fontManagerStatus = 0;
        if (!isSdkSupported()) {
            if (DebugFlags.isDebugMode()) {
                android.util.Log.d("TfpdfDocument", "TfPdfWriter.initialize");
            }

            // Called before createPdfDocument, which takes the page count and size set above.
            TfPdfWriter.initialize();
            if (DebugFlags.isDebugMode()) {
                android.util.Log.d("TfpdfDocument", "TfPdfWriter.createPdfDocument");
            }

            TfPdfWriter.createPdfDocument(this.pageCount, this.pageWidth, this.pageHeight);
        }

        // status is still its default 0 here, so this block runs whenever the native writer is
        // used.
        if (this.status == 0 && !isSdkSupported()) {
            String storagePath = com.tf.thinkdroid.common.util.FileUtils.getFilesDirPath(context);
            if (DebugFlags.isDebugMode()) {
                android.util.Log.d("TfpdfDocument", "TfPdfWriter.setFileStoragePath");
            }

            TfPdfWriter.setFileStoragePath(storagePath);
            if (DebugFlags.isDebugMode()) {
                android.util.Log.d("TfpdfDocument", "TfPdfWriter.initFontManager");
            }

            // A nonzero result turns off native font selection in applyFont and applyDefaultFont
            // for every later call.
            fontManagerStatus = TfPdfWriter.initFontManager();
        }
    }

    public static void setDefaultFontName(String fontName) {
        defaultFontName = fontName;
    }

    public static void setEnabled(boolean enabled) {
        exportingPdf = enabled;
    }

    public static boolean isExportingPdf() {
        return exportingPdf;
    }

    /**
     * During PDF export a canvas is never treated as a print canvas, whatever PrintCanvasUtil
     * would report.
     */
    public static boolean isPrintCanvas(Canvas canvas) {
        return exportingPdf ? false : PrintCanvasUtil.isPrintCanvas(canvas);
    }

    public static boolean isPaperCanvas(Canvas canvas) {
        return exportingPdf ? false : PrintCanvasUtil.isPaperCanvas(canvas);
    }

    /** While suspended, the drawing code leaves out what belongs on screen pages only (headers and footers). */
    public static boolean isSuspended() {
        return suspended;
    }

    public static void setSuspended(boolean suspend) {
        suspended = suspend;
    }

    public static boolean isExportInProgress() {
        return exportingPdf;
    }

    /**
     * Acts only on the native path. With the font manager ready, text containing any Hangul is
     * replaced by HANGUL_SAMPLE_CHAR, so confirmVisibleChar checks that single character. The font
     * index it returns is then applied to paint. Without the manager, Hangul text gets
     * Typeface.DEFAULT and any other text leaves paint unchanged.
     */
    public static void applyFont(String fontName, String text, Paint paint) {
        if (!isSdkSupported()) {
            if (isFontManagerReady()) {
                if (containsHangul(text)) {
                    text = HANGUL_SAMPLE_CHAR;
                }

                if (DebugFlags.isDebugMode()) {
                    android.util.Log.d("TfpdfDocument", "TfPdfWriter.getFontIndex");
                }

                // The returned value is not used; the index applied to paint comes from
                // confirmVisibleChar below.
                TfPdfWriter.getFontIndex(fontName);
                if (DebugFlags.isDebugMode()) {
                    android.util.Log.d("TfpdfDocument", "TfPdfWriter.confirmVisibleChar");
                }

                int fontIndex = TfPdfWriter.confirmVisibleChar(text);
                if (DebugFlags.isDebugMode()) {
                    android.util.Log.d("TfpdfDocument", "TfPdfWriter.setFontByIndex");
                }

                TfPdfWriter.setFontByIndex(fontIndex, paint);
            } else if (containsHangul(text)) {
                paint.setTypeface(Typeface.DEFAULT);
            }

        }
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    /**
     * Follows the same steps as applyFont but uses the name from setDefaultFontName. If no name is
     * set and the manager is ready, paint is left unchanged, even for Hangul text.
     */
    public static void applyDefaultFont(String text, Paint paint) {
        if (!isSdkSupported()) {
            if (isFontManagerReady()) {
                if (defaultFontName == null) {
                    return;
                }

                if (containsHangul(text)) {
                    text = HANGUL_SAMPLE_CHAR;
                }

                if (DebugFlags.isDebugMode()) {
                    android.util.Log.d("TfpdfDocument", "TfPdfWriter.getFontIndex");
                }

                TfPdfWriter.getFontIndex(defaultFontName);
                if (DebugFlags.isDebugMode()) {
                    android.util.Log.d("TfpdfDocument", "TfPdfWriter.confirmVisibleChar");
                }

                int fontIndex = TfPdfWriter.confirmVisibleChar(text);
                if (DebugFlags.isDebugMode()) {
                    android.util.Log.d("TfpdfDocument", "TfPdfWriter.setFontByIndex");
                }

                TfPdfWriter.setFontByIndex(fontIndex, paint);
            } else if (containsHangul(text)) {
                paint.setTypeface(Typeface.DEFAULT);
            }

        }
    }

    /**
     * Returns status; on the platform path this is the value left from an earlier native save
     * or 0, since writeTo reports failure only by exception.
     */
    public final int saveAsPdf(String path) throws IOException {
        File file;
        int result;
        // The labelled block lets the platform branch leave with break after a successful write
        // and reach the shared return below.
        write:
        {
            file = new File(path);
            if (isSdkSupported()) {
                FileOutputStream stream = null;

                try {
                    // Any exception is logged and rethrown as a bare IOException without its
                    // cause; the finally block still closes the stream if it was opened.
                    stream = new FileOutputStream(file);
                    this.printablePdfDocument.writeTo(stream);
                    break write;
                } catch (Exception exception) {
                    android.util.Log.e("SaveAsPdf", exception.getMessage());
                    throw new IOException();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }

                }
            } else {
                if (DebugFlags.isDebugMode()) {
                    android.util.Log.d("TfpdfDocument", "TfPdfWriter.saveAsPDF");
                }

                result = TfPdfWriter.saveAsPDF(path);
                this.status = result;
            }
        }

        result = this.status;
        // Cleared only on a normal return; when the platform path throws, the flag keeps its
        // value.
        exportingPdf = false;

        return result;
    }

    /**
     * Drops the exportPage reference and, on the native path only, calls TfPdfWriter.finish.
     */
    public final void finish() {
        this.exportPage = null;
        if (!isSdkSupported()) {
            if (DebugFlags.isDebugMode()) {
                android.util.Log.d("TfpdfDocument", "TfPdfWriter.finish");
            }

            TfPdfWriter.finish();
        }
    }

    private static boolean isFontManagerReady() {
        return fontManagerStatus == 0;
    }

    /**
     * Returns true at the first char in the Hangul Syllables, Compatibility Jamo or Jamo blocks,
     * and false for an empty string. It tests UTF-16 chars, so each half of a surrogate pair is
     * looked up on its own.
     */
    private static boolean containsHangul(String text) {
        boolean found = false;
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock unicodeblock = Character.UnicodeBlock.of(text.charAt(i));
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeblock)
                    || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeblock)
                    || Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeblock)) {
                return true;
            }
        }

        return found;
    }

    /**
     * True if any char lies outside the three Hangul blocks and the four Latin blocks. For
     * example, "ab 12" gives false, while a Han ideograph or a fullwidth letter gives true. An
     * empty string gives false.
     */
    public static boolean containsOtherScript(String text) {
        boolean found = false;
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock unicodeblock = Character.UnicodeBlock.of(text.charAt(i));
            if (!Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeblock)
                    && !Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeblock)
                    && !Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeblock)
                    && !Character.UnicodeBlock.BASIC_LATIN.equals(unicodeblock)
                    && !Character.UnicodeBlock.LATIN_EXTENDED_A.equals(unicodeblock)
                    && !Character.UnicodeBlock.LATIN_1_SUPPLEMENT.equals(unicodeblock)
                    && !Character.UnicodeBlock.LATIN_EXTENDED_B.equals(unicodeblock)) {
                return true;
            }
        }

        return found;
    }

    /**
     * True if any char is in Basic Latin, Latin-1 Supplement, Latin Extended-A or Latin
     * Extended-B; drawText sends such chars to Typeface.DEFAULT.
     */
    private static boolean containsLatin(String text) {
        boolean found = false;
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock unicodeblock = Character.UnicodeBlock.of(text.charAt(i));
            if (Character.UnicodeBlock.BASIC_LATIN.equals(unicodeblock)
                    || Character.UnicodeBlock.LATIN_EXTENDED_A.equals(unicodeblock)
                    || Character.UnicodeBlock.LATIN_1_SUPPLEMENT.equals(unicodeblock)
                    || Character.UnicodeBlock.LATIN_EXTENDED_B.equals(unicodeblock)) {
                return true;
            }
        }

        return found;
    }

    /**
     * On API 19 and up the string is drawn in one call. Otherwise centre or right alignment is
     * turned into a left start point by subtracting half or all of the measured width, and each
     * char is drawn with its own typeface while x advances. For example, right-aligned text 60
     * wide at x = 200 starts at 140.
     */
    public static void drawText(Canvas canvas, String fontName, String text, float x, float y, Paint paint) {
        int codePoints[] = {0};
        char chars[] = new char[1];
        float widths[] = {0.0F};
        if (isSdkSupported())
            canvas.drawText(text, x, y, paint);
        else {
            android.graphics.Paint.Align align = paint.getTextAlign();
            if (align == android.graphics.Paint.Align.CENTER) {
                x -= paint.measureText(text, 0, text.length()) / 2.0F;
                // LEFT makes each single-char draw start at the running x instead of being centred
                // on it.
                paint.setTextAlign(android.graphics.Paint.Align.LEFT);
            } else if (align == android.graphics.Paint.Align.RIGHT) {
                x -= paint.measureText(text, 0, text.length());
                paint.setTextAlign(android.graphics.Paint.Align.LEFT);
            }
            // Draw one character at a time so each gets a matching font
            for (int i = 0; i < text.length(); i++) {
                chars[0] = text.charAt(i);
                codePoints[0] = chars[0];
                String glyph = new String(codePoints, 0, 1);
                java.lang.Character.UnicodeBlock unicodeblock = java.lang.Character.UnicodeBlock.of(chars[0]);
                android.util.Log.e("FONT", android.os.Build.MANUFACTURER);
                // Letterlike symbols get the default typeface when isSamsung() is true; otherwise
                // they go through the Latin and font checks below.
                if (java.lang.Character.UnicodeBlock.LETTERLIKE_SYMBOLS.equals(unicodeblock) && isSamsung())
                    paint.setTypeface(Typeface.DEFAULT);
                else if (chars[0] >= '\uFF10' && chars[0] <= '\uFF19' || chars[0] >= '\uFF21' && chars[0] <= '\uFF3A' || chars[0] >= '\uFF41' && chars[0] <= '\uFF5A') {
                    if (isSamsung())
                        paint.setTypeface(Typeface.DEFAULT);
                    else if (containsLatin(glyph))
                        paint.setTypeface(Typeface.DEFAULT);
                    else if (fontName == null)
                        applyDefaultFont(glyph, paint);
                    else
                        applyFont(fontName, glyph, paint);
                } else if (containsLatin(glyph))
                    paint.setTypeface(Typeface.DEFAULT);
                else if (fontName == null)
                    applyDefaultFont(glyph, paint);
                else
                    applyFont(fontName, glyph, paint);
                canvas.drawText(glyph, x, y, paint);
                // Advances by the width under the typeface just chosen, so each next char follows
                // the real width of the one before it.
                paint.getTextWidths(glyph, 0, 1, widths);
                x += widths[0];
            }

            // Restores the caller's alignment, which was switched to LEFT for centre or right
            // text.
            paint.setTextAlign(align);
        }
    }

    private static boolean isSamsung() {
        // Exact, case-sensitive comparison with Build.MANUFACTURER.
        return Build.MANUFACTURER.compareTo("samsung") == 0;
    }

    // API 19+ writes through PrintedPdfDocument instead of the native writer
    public static boolean isSdkSupported() {
        return 19 <= Build.VERSION.SDK_INT;
    }

    static {
        // Runs once when the class loads, so isFontManagerReady is true until a constructor stores
        // the native result.
        fontManagerStatus = 0;
    }
}
