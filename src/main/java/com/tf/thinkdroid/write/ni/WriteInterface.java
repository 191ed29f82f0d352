/*
 * Keeps the view state (one scroll position, screen size, density, clipboards) and turns each call
 * into EngineDocument operations, finding the document by its id. Sizes pass through three units:
 * twips at most of the public methods, points inside the engine, and pixels on the screen through
 * pixelsPerPoint. Pages are stacked down the view with a fixed pixel gap and centred across it.
 * Text and object edits end in edited, which marks the document modified, fires the undo/redo and
 * modified events and reports the page count; page set-up changes end in relayout instead. Each
 * object is one character of the text, so a one-character range selects it and its offset serves
 * as its id.
 */
package com.tf.thinkdroid.write.ni;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.text.Layout;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import com.seltatec.io.RoBinary;
import com.tf.ni.Bounds;
import com.tf.ni.HyperlinkInfo;
import com.tf.ni.NativeDocument;
import com.tf.ni.NativeEvent;
import com.tf.ni.NativeInterface;
import com.tf.ni.Position;
import com.tf.ni.Range;
import com.tf.ni.ScrollInfo;
import com.tf.ni.StyleInfo;
import com.tf.thinkdroid.write.engine.CharacterEffect;
import com.tf.thinkdroid.write.engine.EngineDocument;
import com.tf.thinkdroid.write.engine.EngineObject;
import com.tf.thinkdroid.write.engine.NumberSpan;
import com.tf.thinkdroid.write.engine.WriteEngine;
import com.tf.thinkdroid.write.ni.preferences.WriteNativePreferences;
import com.tf.thinkdroid.write.ni.ui.CommentInfo;
import com.tf.thinkdroid.write.ni.ui.FormatStatus;
import com.tf.thinkdroid.write.ni.ui.PageInfo;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.TableFormatStatus;
import com.tf.thinkdroid.write.ni.ui.TableTrackerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The word processor's side of the document engine. Documents are opened, laid out, drawn, edited
 * and saved by the engine; this class keeps how each is viewed (zoom, scroll, pages stacked down
 * the view) and turns its calls into the engine's, reporting back through the document callbacks.
 * Page sizes go out in twips (1/1440 inch); the view is in pixels. Besides text, the engine keeps
 * pictures, shapes, text boxes, tables, charts and the marks of footnotes and endnotes, each as one
 * object of the text.
 */
public class WriteInterface extends NativeInterface {
    private static final String TAG = "WriteInterface";
    /** The selection type of text, the only kind of selection the engine has. */
    public static final int SELECTION_TEXT = 6;
    /**
     * Pixels of background between stacked pages. It is added after scaling, so it stays 20 at
     * every zoom.
     */
    static final int PAGE_GAP = 20;

    /**
     * Defaults until load supplies the real density and screen size in pixels. Every
     * point-to-pixel conversion, the fitted zoom, page centring and the visibility tests read
     * these.
     */
    private int dpi = 160;
    private int screenWidth = 720;
    private int screenHeight = 1280;
    /**
     * Author given to opened files that carry none. setAuthor replaces it and never stores null.
     */
    private String author = "";
    /**
     * Folder under which writeClipboardFile makes clipData; while it is null no clip file is
     * written.
     */
    private String clipboardPath;
    private String fileStoragePath;
    /**
     * Plain text of the last copy. It is one field of this instance, so every open document pastes
     * the same clip; null until the first copy.
     */
    private CharSequence clipboard;
    /**
     * Spans kept by copyFormat: null until the first copy, and possibly empty after it.
     */
    private List<Object> formatClipboard;
    /**
     * While true, draw leaves the bitmap untouched and does not call onRendered.
     */
    private boolean blockDraw;

    // ---- set-up

    public void load(int dpi, int screenWidth, int screenHeight, String locale1, String locale2, String locale3,
                     boolean delayFonts) {
        // Only the density and the screen size are kept; all pixel geometry in this class derives
        // from them.
        this.dpi = dpi;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setLocale(String locale1, String locale2, String locale3) {
    }

    public void setFileStoragePath(String path) {
        fileStoragePath = path;
    }

    public void setClipboardPath(String path) {
        clipboardPath = path;
    }

    public boolean isDelayFontLoading() {
        return false;
    }

    public boolean isFontUpdated() {
        return false;
    }

    public void updateFont() {
    }

    public void setBlockDraw(boolean block) {
        blockDraw = block;
    }

    public void setWritePreference(int docId, WriteNativePreferences preferences, boolean redraw) {
    }

    public void setMode(int docType, int docId, int mode) {
    }

    public void setDisplayCaret(int docType, int docId, boolean display) {
    }

    public void setDisplayComment(int docType, int docId, boolean display) {
    }

    public void setDisplaySelection(int docType, int docId, boolean display) {
    }

    /** Which formatting marks are drawn: 64 all (a pilcrow ends each paragraph), 0 none. */
    public void setDisplayFormattingMarks(int docId, int marks) {
        // Kept on the engine document, so each open document has its own setting, unlike the
        // background colour below.
        doc(docId).formattingMarks = marks;
    }

    /**
     * One colour for every document, painted over the whole clip before any page is drawn.
     */
    private int backgroundColor = 0xffc0c0c0;

    /** The colour drawn around the pages. */
    @Override
    public void setDocumentViewBackgroundColor(int docType, int docId, int color) {
        backgroundColor = color;
    }

    public void stopBackgroundJob(WriteDocument document) {
    }

    public void requestStopFiltering(int docType, int docId) {
    }

    // ---- opening, closing, saving

    private static EngineDocument doc(int docId) {
        // All engine state is reached through this lookup, so a docId must be one that open
        // registered and close has not yet removed.
        return WriteEngine.get(docId);
    }

    public int getFileType(WriteDocument document, String path) {
        return WriteEngine.getFileType(path);
    }

    public int getDocumentOpenCount() {
        return WriteEngine.count();
    }

    /**
     * Opens the file as the document: the filter callbacks report the start and the end (result 0
     * when read, 2 when it cannot be), then the layout callbacks the pages.
     */
    public void open(WriteDocument document, String path, String password, int fileType, String encoding,
                     String workDir, boolean layout) {
        setActiveDocument(document);
        EngineDocument opened;
        try {
            opened = WriteEngine.open(path, fileType, encoding, password);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open " + path, e);
            // On failure the document never got an id, so both events go to the document object
            // with -1 in arg2. The OPENED result is 4 for a wrong password and 2 for any other
            // error.
            fireEvent(document, NativeEvent.EVENT_DOCUMENT_BEGIN_OPENING, fileType, -1, 0);
            fireEvent(document, NativeEvent.EVENT_DOCUMENT_OPENED, fileType, -1, e instanceof WriteEngine.WrongPasswordException ? 4 : 2);
            return;
        }
        // A file without an author takes the default set by setAuthor.
        if (opened.author.length() == 0) {
            opened.author = author;
        }
        document.setDocId(opened.id);
        // Made active a second time, now that setDocId has given it the engine's id.
        setActiveDocument(document);
        // a document opened shows from its top, its page fitted to the screen's width
        scrollX = 0;
        scrollY = 0;
        // The fitted zoom reads this document's page width, so it can be worked out only once the
        // engine document exists under its id.
        opened.zoom = getFittedZoomAtScreen(opened.id);
        if (document instanceof com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity) {
            ((com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity) document).setFittedZoomStatus(true);
        }
        // From here on events go by id. BEGIN_OPENING carries the new id in arg2, and OPENED
        // reports result 0.
        fireEvent(opened.id, NativeEvent.EVENT_DOCUMENT_BEGIN_OPENING, fileType, opened.id, 0);
        fireEvent(opened.id, NativeEvent.EVENT_DOCUMENT_OPENED, fileType, 0, 0);
        // With layout false no layout callbacks follow the open.
        if (layout) {
            layout(document, true, 0);
        }
    }

    private void fireEvent(NativeDocument document, int event, int arg1, int arg2, int arg3) {
        dispatch(document, event, arg1, arg2, arg3);
    }

    /** The shape events (type, shape id) besides those that every kind of document has. */
    @Override
    protected void dispatch(NativeDocument document, int event, int arg1, int arg2, int arg3) {
        // The three shape events need WriteDocument callbacks, so the document is cast, and it
        // must be a WriteDocument. Every other event goes to the base class unchanged.
        if (event == NativeEvent.EVENT_SHAPE_SELECTED) {
            ((WriteDocument) document).onShapeSelected(arg1, arg2);
        } else if (event == NativeEvent.EVENT_SHAPE_INSERTED) {
            ((WriteDocument) document).onShapeInserted(arg1, arg2);
        } else if (event == NativeEvent.EVENT_SHAPE_CHANGED) {
            ((WriteDocument) document).onShapeChanged(arg1, arg2);
        } else {
            super.dispatch(document, event, arg1, arg2, arg3);
        }
    }

    /** Lays the document out anew and reports its pages. */
    public void layout(WriteDocument document, boolean notify, int flags) {
        EngineDocument engine = doc(document.getDocId());
        // onLayoutStarted gets the page count from before this layout, since the engine has not
        // laid the document out again yet.
        document.onLayoutStarted(engine.getPageCount());
        engine.layout();
        laidOut(document, engine);
    }

    /** Tells the document that the layout is done and how many pages it has. */
    private static void laidOut(WriteDocument document, EngineDocument engine) {
        // The count and the layouting flag are set before onLayoutEnded, so the callback sees the
        // finished state. layout, relayout and edited all report their pages through here.
        document.setTotalPageCount(engine.getPageCount());
        document.setLayouting(false);
        document.onLayoutEnded(engine.getPageCount(), engine.currentPage);
    }

    public void close(int docType, int docId) {
        // The engine document is closed first, then this interface forgets the id.
        WriteEngine.close(docId);
        removeDocument(docId);
    }

    public void close(WriteDocument document) {
        close(document.getDocType(), document.getDocId());
    }

    /**
     * Saves to the path in the file type, an engine type or a save filter (151 .doc, 161 .docx, 162
     * .docm, 182 .txt; the engine writes the first three as .docx); the filter callbacks report the
     * save (result 0 when written).
     */
    public void save(int docType, int docId, String path, int fileType) {
        // BEGIN_SAVING carries docId in arg2. SAVED carries result 0 when the file is written, and
        // 2 when the engine threw, after the error is logged.
        fireEvent(docId, NativeEvent.EVENT_DOCUMENT_BEGIN_SAVING, fileType, docId, 0);
        int result = 0;
        try {
            WriteEngine.save(doc(docId), path, engineType(fileType));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "save " + path, e);
            result = 2;
        }
        fireEvent(docId, NativeEvent.EVENT_DOCUMENT_SAVED, fileType, 0, result);
    }

    /** Writes pages from..to (0-based, to excluded) as a PDF; 0 when written, 1 when not. */
    public int saveAsPDF(int docType, int docId, String path, int from, int to, boolean notify) {
        // to is exclusive: from 2 and to 5 give pages 2, 3 and 4. A to at or before from gives an
        // empty page list, which is handed to the engine as it is.
        int[] pages = new int[Math.max(0, to - from)];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = from + i;
        }
        return savePdf(docId, path, pages);
    }

    /** Writes the given pages (0-based) as a PDF; 0 when written, 1 when not (or cancelled). */
    public int savePDFPages(int docType, int docId, String path, int[] pages, boolean notify, CancellationSignal signal) {
        // A signal already cancelled returns 1 before anything is written.
        if (signal != null && signal.isCanceled()) {
            return 1;
        }
        return savePdf(docId, path, pages);
    }

    private int savePdf(int docId, String path, int[] pages) {
        // IOException and runtime errors are logged and become 1; no exception reaches the caller.
        try {
            WriteEngine.savePdf(doc(docId), path, pages);
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "PDF " + path, e);
            return 1;
        }
    }

    /** Writes the page as a PNG picture file. */
    public void savePicturePage(int docId, String path, int page, int width, int height) {
        // width and height are twips, made pixels at zoom 1: 12240 twips is 612 points, which is
        // 1360 pixels at 160 dpi. The minimum of 1 keeps createBitmap from throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, toPixels(width, 1f)), Math.max(1, toPixels(height, 1f)),
                Bitmap.Config.ARGB_8888);
        drawPage(docId, bitmap, page, bitmap.getWidth(), bitmap.getHeight());
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument 100 does not change the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged; the caller is not told.
            Log.e(TAG, "page picture " + path, e);
        }
    }

    private static int engineType(int fileType) {
        // 182 becomes TXT, and every code from 151 to 162 becomes DOCX, so 161 maps to DOCX. Any
        // other code passes through as an engine type.
        return fileType == 182 ? WriteEngine.TXT : fileType >= 151 && fileType <= 162 ? WriteEngine.DOCX : fileType;
    }

    /** Writes the document in the save filter's type to the save's temporary file, which the save task then copies to its target. */
    public void exportFilter(int docType, int docId, int fileType) throws IOException {
        // The document registered under docId must be an AbstractWriteActivity, or the cast
        // throws. Unlike save, no events are fired, and an IOException reaches the caller.
        WriteEngine.save(doc(docId), ((com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity) getDocument(docId)).getTempSaveFilePath(),
                engineType(fileType));
    }

    public boolean isContainedMacro(int docId) {
        return doc(docId).macros;
    }

    public void removeMacro(int docId) {
        doc(docId).macros = false;
    }

    // ---- document information: 0 author, 6 title

    public String getDocInfo(int docId, int kind) {
        EngineDocument engine = doc(docId);
        // Kinds other than 0 and 6 read as an empty string, and setDocInfo ignores them.
        return kind == 0 ? engine.author : kind == 6 ? engine.title : "";
    }

    public void setDocInfo(int docId, int kind, String value) {
        EngineDocument engine = doc(docId);
        if (kind == 0) {
            engine.author = value;
        } else if (kind == 6) {
            engine.title = value;
        }
    }

    public void setAuthor(int docId, String author) {
        // Null is stored as empty. A docId of 0 or less changes only the default that later opens
        // use.
        this.author = author == null ? "" : author;
        if (docId > 0) {
            doc(docId).author = this.author;
        }
    }

    // ---- pages, zoom and scrolling

    private float pixelsPerPoint(EngineDocument engine) {
        // A point is 1/72 inch, so at 160 dpi and zoom 1 a point is about 2.22 pixels. Every
        // screen conversion in this class goes through this factor.
        return dpi / 72f * engine.zoom;
    }

    private int toPixels(int twips, float zoom) {
        // Twips become points by dividing by 20, then pixels: 1440 twips is 72 points, 160 pixels
        // at 160 dpi and zoom 1.
        return Math.round(twips / 20f * dpi / 72f * zoom);
    }

    /** Pages narrower than the screen are centred across it. */
    private float pageLeft(EngineDocument engine) {
        // A 612-point page at 160 dpi and zoom 0.5 is 680 pixels wide, so on a 720-pixel screen it
        // starts at 20. A page wider than the screen starts at 0.
        return Math.max(0, (screenWidth - engine.pageWidth * pixelsPerPoint(engine)) / 2);
    }

    private float pageTop(EngineDocument engine, int page) {
        // Pages stack with PAGE_GAP between them. A 792-point page at that scale is 880 pixels
        // tall, so each page starts 900 pixels below the one before, and page 2 starts at 1800.
        return page * (engine.pageHeight * pixelsPerPoint(engine) + PAGE_GAP);
    }

    /** The size of the page in twips. */
    public void getPageBounds(int docId, int page, Bounds out) {
        EngineDocument engine = doc(docId);
        // The engine keeps sizes in points; times 20 gives twips.
        out.set(0, 0, Math.round(engine.pageWidth * 20), Math.round(engine.pageHeight * 20));
    }

    public void getPageInfo(int docId, PageInfo info) {
        EngineDocument engine = doc(docId);
        info.width = engine.pageWidth * 20;
        info.height = engine.pageHeight * 20;
        // A square page counts as portrait, here and in changePageOrientation.
        info.portrait = engine.pageWidth <= engine.pageHeight;
        info.marginLeft = engine.marginLeft * 20;
        info.marginTop = engine.marginTop * 20;
        info.marginRight = engine.marginRight * 20;
        info.marginBottom = engine.marginBottom * 20;
    }

    /** Sets the paper size in twips, turned to the page's orientation, and lays the document out again. */
    public void changePageSize(int docId, float width, float height) {
        EngineDocument engine = doc(docId);
        // The given size keeps the page's orientation. A portrait 612 by 792 point page given
        // 15840 by 12240 twips counts as turned, so it becomes 612 by 792 points again.
        boolean turned = (engine.pageWidth <= engine.pageHeight) != (width <= height);
        engine.pageWidth = (turned ? height : width) / 20;
        engine.pageHeight = (turned ? width : height) / 20;
        relayout(docId);
    }

    public void changePageOrientation(int docId, boolean portrait) {
        EngineDocument engine = doc(docId);
        // Only a change of orientation swaps width and height and lays out again; asking for the
        // current orientation does nothing.
        if (portrait != (engine.pageWidth <= engine.pageHeight)) {
            float width = engine.pageWidth;
            engine.pageWidth = engine.pageHeight;
            engine.pageHeight = width;
            relayout(docId);
        }
    }

    /** Sets the margins in twips (right, top, left, bottom, as its caller hands them; header, footer and gutter are not kept). */
    public void changePageMargin(int docId, float right, float top, float left, float bottom, float header,
                                 float footer, float gutter) {
        EngineDocument engine = doc(docId);
        // Twips become points: 1440 twips, an inch, is 72.
        engine.marginLeft = left / 20;
        engine.marginTop = top / 20;
        engine.marginRight = right / 20;
        engine.marginBottom = bottom / 20;
        relayout(docId);
    }

    /**
     * Unlike edited, this fires no undo/redo event, and it reports the pages only when the
     * registered document is a WriteDocument.
     */
    private void relayout(int docId) {
        EngineDocument engine = doc(docId);
        engine.modified = true;
        engine.layout();
        NativeDocument document = getDocument(docId);
        if (document instanceof WriteDocument) {
            laidOut((WriteDocument) document, engine);
        }
        fireEvent(docId, NativeEvent.EVENT_DOCUMENT_MODIFIED, 0, 0, 0);
    }

    public int getTotalPageCount(int docId) {
        return doc(docId).getPageCount();
    }

    public int getCurrentPage(int docId) {
        return doc(docId).currentPage;
    }

    /** Scrolls to the top of the page (0-based); a page outside the document is ignored. */
    public void changePage(int docId, int page) {
        EngineDocument engine = doc(docId);
        // A page outside the document leaves both the current page and the scroll untouched.
        if (page < 0 || page >= engine.getPageCount()) {
            return;
        }
        engine.currentPage = page;
        // Only the vertical scroll moves; the horizontal offset stays. onPageChanged fires even
        // when the page was already the current one.
        scrollY = pageTop(engine, page);
        NativeDocument document = getDocument(docId);
        if (document instanceof WriteDocument) {
            ((WriteDocument) document).onPageChanged(page);
        }
    }

    /**
     * One scroll position for the whole interface, in pixels of the zoomed view, not one per
     * document. open resets it to the top, and changeZoom rescales it.
     */
    private float scrollX;
    private float scrollY;

    /** Where the view stands in the document now, as a new position. */
    public Position getPosition(WriteDocument document) {
        return getPosition(document, new Position());
    }

    public Position getPosition(WriteDocument document, Position out) {
        out.x = scrollX;
        out.y = scrollY;
        return out;
    }

    /** Scrolls the view; the page at the middle of the screen becomes the current page. */
    public void moveTo(WriteDocument document, Position position) {
        EngineDocument engine = doc(document.getDocId());
        // Negative positions are clamped to 0. There is no upper clamp, so the view can scroll
        // past the last page, where draw paints only the background.
        scrollX = Math.max(0, position.x);
        scrollY = Math.max(0, position.y);
        // The current page is the one under the middle of the screen. With the 900-pixel page
        // stride, scrollY 1500 and a 1280-pixel screen give (1500 + 640) / 900 = 2, which is then
        // clamped to the document's pages.
        int page = (int) ((scrollY + screenHeight / 2f) / (engine.pageHeight * pixelsPerPoint(engine) + PAGE_GAP));
        int previous = engine.currentPage;
        engine.currentPage = Math.max(0, Math.min(page, engine.getPageCount() - 1));
        // onMoved fires on every move; onPageChanged fires only when the middle of the screen has
        // crossed into another page.
        document.onMoved();
        if (previous != engine.currentPage) {
            document.onPageChanged(engine.currentPage);
        }
    }

    public float getZoom(WriteDocument document) {
        return doc(document.getDocId()).zoom;
    }

    /** Sets the zoom (1 is 100%); zero or less fits the page width to the screen. */
    public void changeZoom(WriteDocument document, float zoom) {
        EngineDocument engine = doc(document.getDocId());
        float old = engine.zoom;
        // Zero or less means fitting the page width, the same zoom open starts with.
        engine.zoom = zoom > 0 ? zoom : getFittedZoomAtScreen(document.getDocId());
        // The offsets scale with the zoom, so about the same spot stays at the corner: scrollY 900
        // going from zoom 1 to 2 becomes 1800.
        scrollX = scrollX * engine.zoom / old;
        scrollY = scrollY * engine.zoom / old;
        document.onZoomChanged();
    }

    public float getFittedZoomAtScreen(int docId) {
        // Screen width over page width in pixels at zoom 1: 720 / (612 * 160 / 72) is about 0.53
        // for a 612-point page.
        return screenWidth / (doc(docId).pageWidth * dpi / 72f);
    }

    public float getContainerLayoutWidth(int docId) {
        EngineDocument engine = doc(docId);
        return engine.pageWidth * pixelsPerPoint(engine);
    }

    public float getContainerLayoutHeight(int docId) {
        EngineDocument engine = doc(docId);
        // The bottom of the last page: three 900-pixel strides end at 2700, less the 20-pixel gap
        // that no page follows, giving 2680.
        return pageTop(engine, engine.getPageCount()) - PAGE_GAP;
    }

    public void getScrollInfo(int docType, int docId, ScrollInfo info) {
        // Each ratio is the share of the content the screen shows, capped at 1 when the content
        // fits.
        info.hSizeRatio = Math.min(1f, screenWidth / getContainerLayoutWidth(docId));
        info.vSizeRatio = Math.min(1f, screenHeight / getContainerLayoutHeight(docId));
    }

    /** Draws the page (0-based) to fill width x height of the bitmap. */
    public void drawPage(int docId, Bitmap bitmap, int page, int width, int height) {
        // Unlike draw, zoom, scroll and blockDraw play no part here; the engine fills the given
        // size directly.
        doc(docId).drawPage(bitmap, page, width, height);
    }

    /**
     * Draws the view of the document, as scrolled and zoomed, into the bitmap: the part x, y, width,
     * height of the screen, the pages down the view on grey.
     */
    public void draw(WriteDocument document, Bitmap bitmap, float x, float y, int width, int height, int bitmapWidth,
                     int bitmapHeight) {
        if (blockDraw) {
            return;
        }
        EngineDocument engine = doc(document.getDocId());
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // The clip limits drawing to the requested part, while page positions stay relative to the
        // whole bitmap's top.
        canvas.clipRect(x, y, x + width, y + height);
        canvas.drawColor(backgroundColor);
        float scale = pixelsPerPoint(engine);
        for (int page = 0; page < engine.getPageCount(); page++) {
            // Pages lying wholly below the bitmap or wholly above its top are skipped. The test
            // uses bitmapHeight, not the clip.
            float top = pageTop(engine, page) - scrollY;
            if (top > bitmapHeight || top + engine.pageHeight * scale < 0) {
                continue;
            }
            canvas.save();
            // Translating to the page's corner in pixels and then scaling lets the engine draw in
            // points. save and restore keep each page's transform from reaching the next page.
            canvas.translate(pageLeft(engine) - scrollX, top);
            canvas.scale(scale, scale);
            engine.drawPage(canvas, page);
            canvas.restore();
        }
        // Reported once, after every page has been drawn; it is not reported when blockDraw
        // stopped the call.
        document.onRendered();
    }

    /** The box of the selection's start (or end) on the screen; false when it is off the screen. */
    public boolean modelToScreen(int docId, boolean start, Bounds out) {
        EngineDocument engine = doc(docId);
        int[] page = new int[1];
        // caretBox answers in the page's points and writes the page index into the one-element
        // array.
        RectF box = engine.caretBox(start ? engine.selStart : engine.selEnd, page);
        float scale = pixelsPerPoint(engine);
        int left = Math.round(pageLeft(engine) + box.left * scale - scrollX);
        int top = Math.round(pageTop(engine, page[0]) + box.top * scale - scrollY);
        // The box is one pixel wide and as tall as the caret line at the current scale.
        out.set(left, top, left + 1, top + Math.round(box.height() * scale));
        // Visible means some of its height is on the screen and its left edge lies inside the
        // screen's width.
        return out.bottom > 0 && out.top < screenHeight && out.left >= 0 && out.left < screenWidth;
    }

    /** Puts the caret at the point x, y of the screen; false when no page is there. */
    public boolean moveCaretTo(WriteDocument document, float x, float y) {
        EngineDocument engine = doc(document.getDocId());
        float scale = pixelsPerPoint(engine);
        // Screen to document: add the scroll, then divide by the page stride to get the page. A
        // tap in the gap under a page counts for that page, with pageY past its bottom.
        float docY = y + scrollY;
        int page = (int) (docY / (engine.pageHeight * scale + PAGE_GAP));
        if (page < 0 || page >= engine.getPageCount()) {
            return false;
        }
        // Then into the page's points, undoing the centring and the scale.
        float pageX = (x + scrollX - pageLeft(engine)) / scale;
        float pageY = (docY - pageTop(engine, page)) / scale;
        int object = engine.objectAt(page, pageX, pageY);
        if (object >= 0) {
            // a tap on an object selects it; on a table, it puts the caret in the cell there
            RectF box = engine.objectBox(object, new int[1]);
            EngineObject tapped = engine.objectAt(object);
            // A picture or shape is one character, so object to object + 1 selects it. For a table
            // the selection is collapsed at its offset instead, and selectAt picks the cell from
            // the tap in the table's own points.
            engine.setSelection(object, tapped instanceof EngineObject.Table ? object : object + 1);
            if (tapped instanceof EngineObject.Table) {
                ((EngineObject.Table) tapped).selectAt(pageX - box.left, pageY - box.top, false);
            }
            // arg2 is the object's offset, which the shape callbacks treat as its id.
            fireEvent(document.getDocId(), NativeEvent.EVENT_SHAPE_SELECTED, 0, object, 0);
            return true;
        }
        int offset = engine.offsetAt(page, pageX, pageY);
        engine.setSelection(offset, offset);
        // no shape is selected now
        fireEvent(document.getDocId(), NativeEvent.EVENT_SHAPE_SELECTED, 0, -1, 0);
        return true;
    }

    /** Selects the word under the point x, y of the screen; false when there is no word there. */
    public boolean selectWordAt(WriteDocument document, float x, float y) {
        if (!moveCaretTo(document, x, y)) {
            return false;
        }
        EngineDocument engine = doc(document.getDocId());
        engine.selectWord();
        document.onPositionSelected();
        // moveCaretTo has already fired its shape event. The answer is false when selectWord
        // leaves an empty range.
        return engine.selStart < engine.selEnd;
    }

    public boolean getCaretBounds(int docType, int docId, Bounds out) {
        return modelToScreen(docId, true, out);
    }

    public void getModifiedBounds(int docType, int docId, Bounds out) {
        // Always the whole screen, so callers redraw everything.
        out.set(0, 0, screenWidth, screenHeight);
    }

    public boolean isCaretVisible(int docType, int docId) {
        return modelToScreen(docId, true, new Bounds());
    }

    /** The width in twips of the line that the offset is on, to the page's text width. */
    public float getLineContentWidth(int docId, int offset) {
        return doc(docId).contentWidth() * 20;
    }

    // ---- selection and text

    /** 1 a picture or shape selected, 2 a table selected, 5 cells of a table selected, else text. */
    public int getSelectionType(int docId) {
        EngineDocument engine = doc(docId);
        EngineObject object = engine.selectedObject();
        // A caret is always text, even on an object. A one-character table selection is 2 when
        // every cell is current and 5 otherwise; any other selected object gives 1.
        if (object == null || engine.selEnd == engine.selStart) {
            return SELECTION_TEXT;
        }
        return object instanceof EngineObject.Table ? ((EngineObject.Table) object).allCurrent() ? 2 : 5 : 1;
    }

    public boolean hasCaret(int docId) {
        return true;
    }

    public boolean hasSelection(int docId) {
        EngineDocument engine = doc(docId);
        return engine.selStart < engine.selEnd;
    }

    public boolean isTextInSelection(int docId) {
        // A selection of only whitespace counts as having no text.
        return getSelectedText(docId).trim().length() > 0;
    }

    public void getRange(int docId, Range range) {
        EngineDocument engine = doc(docId);
        range.mStart = engine.selStart;
        range.mEnd = engine.selEnd;
        // Always marked valid, even for a bare caret where start equals end.
        range.mValid = true;
    }

    public void setRange(int docId, int start, int end) {
        doc(docId).setSelection(start, end);
        // POSITION_SELECTED follows every selection set through here, including selectAll's.
        fireEvent(docId, NativeEvent.EVENT_POSITION_SELECTED, 0, 0, 0);
    }

    public void selectAll(int docType, int docId) {
        setRange(docId, 0, doc(docId).getLength());
    }

    public void selectWord(int docType, int docId) {
        doc(docId).selectWord();
        fireEvent(docId, NativeEvent.EVENT_POSITION_SELECTED, 0, 0, 0);
    }

    /** Brings the start (true) or the end of the selection into view; the selection stays. */
    public void moveToDotOrMark(int docId, boolean start) {
        EngineDocument engine = doc(docId);
        // Scrolls only when that end lies on another page, and then to that page's top.
        int page = engine.pageOf(start ? engine.selStart : engine.selEnd);
        if (page != engine.currentPage) {
            changePage(docId, page);
        }
    }

    public String getSelectedText(int docId) {
        return doc(docId).getSelectedText();
    }

    /** The text of length characters from start. */
    public String getText(int docId, int start, int length) {
        // length becomes the engine's end offset: start 10 with length 5 reads 10 to 15.
        return doc(docId).getText(start, start + length);
    }

    public int getStoryLength(int docId) {
        return doc(docId).getLength();
    }

    /** 0: the body, the only story the engine keeps. */
    public int getStoryType(int docId) {
        return 0;
    }

    public boolean isCaretInBody(int docId) {
        return true;
    }

    public boolean isCaretInNote(int docId) {
        return false;
    }

    public boolean isCaretInTable(int docId) {
        return doc(docId).currentTable() != null;
    }

    // ---- find and replace

    /**
     * Finds the text from the selection: flags bit 1 goes backwards, bit 2 matches case, bit 4
     * whole words. The find callbacks report whether it was found, and the page it is on.
     */
    public boolean find(int docId, String text, boolean matchCase, boolean wholeWord, int direction) {
        EngineDocument engine = doc(docId);
        // direction 1 searches backwards and any other value forwards; matchCase and wholeWord go
        // straight to the engine.
        boolean found = engine.find(text, direction == 1, matchCase, wholeWord);
        NativeDocument document = getDocument(docId);
        if (found) {
            changePage(docId, engine.currentPage);
            fireEvent(docId, NativeEvent.EVENT_DOCUMENT_TEXT_SEARCH_SUCCEED, 0, 0, 0);
        } else {
            fireEvent(docId, NativeEvent.EVENT_DOCUMENT_TEXT_SEARCH_FAILED, 0, 0, 0);
        }
        // onFindFinished reports an amount of 1 and found as 1 or 0. A document that is not a
        // WriteDocument gets only the search events.
        if (document instanceof WriteDocument) {
            ((WriteDocument) document).onFindFinished(1, found ? 1 : 0);
        }
        return found;
    }

    /** Shows the place found last. */
    public void goToFindRange(int docId) {
        EngineDocument engine = doc(docId);
        // The found text is the selection, so the page of its start is shown.
        changePage(docId, engine.pageOf(engine.selStart));
    }

    public void resetFindContext(int docId) {
        EngineDocument engine = doc(docId);
        engine.setSelection(engine.selStart, engine.selStart);
    }

    /** Goes to the next (1) or previous comment (6: comments) and selects it. */
    public void goToWhatNumber(int docType, int docId, int what, int count, int direction) {
        // Only what 6, comments, is handled; with no comments nothing moves.
        if (what != 6 || doc(docId).comments.isEmpty()) {
            return;
        }
        int index = getCommentIndex(docId);
        // direction 2 steps back and any other value forwards, both clamped to the list. Outside
        // every comment the index is -1, so either direction picks the first comment.
        index = direction == 2 ? Math.max(0, index - 1) : Math.min(doc(docId).comments.size() - 1, index + (index < 0 ? 1 : 1));
        EngineDocument.Comment comment = doc(docId).comments.get(Math.max(0, index));
        // Selecting through setRange fires POSITION_SELECTED.
        setRange(docId, comment.start, comment.end);
    }

    public void goToBookmark(int docId, String name) {
    }

    // ---- editing

    public boolean canUndo(int docId) {
        return doc(docId).canUndo();
    }

    public boolean canRedo(int docId) {
        return doc(docId).canRedo();
    }

    public void undo(int docType, int docId, int count, boolean notify) {
        // The engine steps once, and edited then reports the undo state, the change and the pages.
        doc(docId).undo();
        edited(docId);
    }

    public void redo(int docType, int docId, int count, boolean notify) {
        doc(docId).redo();
        edited(docId);
    }

    private void edited(int docId) {
        EngineDocument engine = doc(docId);
        // Every text and object edit ends here. It marks the document modified, lets the engine
        // know, fires UNDO_REDO with 1 when undo or redo is possible, fires MODIFIED, then reports
        // the page count, since an edit can add or remove pages. onLayoutStarted is not called on
        // this path.
        engine.modified = true;
        engine.edited();
        fireEvent(docId, NativeEvent.EVENT_UNDO_REDO, engine.canUndo() || engine.canRedo() ? 1 : 0, 0, 0);
        fireEvent(docId, NativeEvent.EVENT_DOCUMENT_MODIFIED, 0, 0, 0);
        NativeDocument document = getDocument(docId);
        if (document instanceof WriteDocument) {
            laidOut((WriteDocument) document, engine);
        }
    }

    /** Types text in place of the selection. */
    public void insertText(int docId, String text) {
        // Three routes, tried in order: the text of a shape that takes typing, the first current
        // cell of a table, else the body selection.
        if (shapeTyping(docId) != null) {
            // typed in a text box, or a shape whose text is being edited, the text goes to it
            doc(docId).changingObject();
            shapeTyping(docId).text += text;
            // The engine is laid out before edited, so the page count that edited reports includes
            // the new text.
            doc(docId).layout();
            edited(docId);
            return;
        }
        EngineObject.Table table = doc(docId).currentTable();
        // With the whole table selected (type 2) this test fails, so the typed text replaces the
        // table's character through the body route.
        if (table != null && (doc(docId).selStart == doc(docId).selEnd || getSelectionType(docId) == 5)) {
            // typed in a table or its selected cells, the text goes to its current cell
            doc(docId).changingObject();
            // Only the first current cell takes the text, even when several cells are selected.
            table.currentCells().get(0).text += text;
            doc(docId).layout();
            edited(docId);
            return;
        }
        doc(docId).replaceSelection(text);
        edited(docId);
    }

    /** Starts or ends a word that the keyboard composes, whose edits make one undo step. */
    public void setComposing(int docId, boolean composing) {
        doc(docId).setComposing(composing);
    }

    /** Deletes the selection, or the character before (backwards) or after the caret. */
    public void removeText(int docId, int backwards) {
        // A shape that takes typing loses its last character. Once its text is empty it falls
        // through to the lines below, and with nothing but the shape selected the body route
        // deletes the shape.
        EngineObject.Shape shape = shapeTyping(docId);
        if (shape != null && !shape.text.isEmpty()) {
            // changingObject runs before each object change. changeObject skips it exactly when
            // undo is excepted, so this call is what makes the change undoable.
            doc(docId).changingObject();
            shape.text = shape.text.substring(0, shape.text.length() - 1);
            doc(docId).layout();
            edited(docId);
            return;
        }
        EngineObject.Table table = doc(docId).currentTable();
        if (table != null && (doc(docId).selStart == doc(docId).selEnd || getSelectionType(docId) == 5)) {
            // in a table or its selected cells, the letter before the caret comes off its current cell, where text is typed
            EngineObject.Cell cell = table.currentCells().get(0);
            // A forward delete in a cell changes nothing, and the return keeps the body route from
            // running while the caret is in a table.
            if (backwards != 0 && !cell.text.isEmpty()) {
                doc(docId).changingObject();
                cell.text = cell.text.substring(0, cell.text.length() - 1);
                doc(docId).layout();
                edited(docId);
            }
            return;
        }
        // backwards arrives as an int; any non-zero value deletes backwards.
        doc(docId).removeText(backwards != 0);
        edited(docId);
    }

    public void copyContents(int docType, int docId) {
        EngineDocument engine = doc(docId);
        // A bare caret copies nothing and leaves the earlier clip in place.
        if (engine.selStart < engine.selEnd) {
            clipboard = engine.getSelectedText();
            // The clip files are written before onReadyInternalClip(1, 0) reports a text clip.
            writeClipboardFile();
            NativeDocument document = getDocument(docId);
            if (document instanceof WriteDocument) {
                ((WriteDocument) document).onReadyInternalClip(1, 0);
            }
        }
    }

    public void cutContents(int docType, int docId) {
        copyContents(docType, docId);
        // The copy runs first, so the text is on the clipboard before removeText deletes the
        // selection.
        if (hasSelection(docId)) {
            removeText(docId, 1);
        }
    }

    /** Writes the clip's text and HTML to the clipboard folder's clipData, where the editor's system clip is made from. */
    private void writeClipboardFile() {
        // Without a clipboard path only the in-memory clip is kept.
        if (clipboardPath == null) {
            return;
        }
        File folder = new File(clipboardPath, "clipData");
        // The result of mkdirs is ignored. If the folder cannot be made, opening the streams
        // throws and the failure is logged below.
        folder.mkdirs();
        try (OutputStream text = new FileOutputStream(new File(folder, "clip_text.txt"));
             OutputStream html = new FileOutputStream(new File(folder, "clip_html.html"))) {
            text.write(clipboard.toString().getBytes("UTF-8"));
            // The HTML is made from the clip wrapped as a SpannableString. Both files are UTF-8,
            // and a failure on either one is only logged.
            html.write(android.text.Html.toHtml(new android.text.SpannableString(clipboard),
                    android.text.Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w(TAG, "clipboard file", e);
        }
    }

    public boolean hasClipContents(int docId) {
        return clipboard != null;
    }

    public String getClipContents(int docType, int docId) {
        return clipboard == null ? null : clipboard.toString();
    }

    /**
     * Pastes: kind 0 the engine's own clipboard, 1 the given text, 2 and 3 the text as it is
     * (without its formats); the paste callback follows.
     */
    public void pasteContents(int docType, int docId, int kind, String text) {
        // Kind 0, or a missing or empty text, takes the internal clipboard; otherwise the given
        // text is used, whichever of kinds 1 to 3 was asked for.
        CharSequence contents = kind == 0 || text == null || text.length() == 0 ? clipboard : text;
        // Nothing to paste means no change and no PASTED event.
        if (contents == null) {
            return;
        }
        // insertText chooses the shape, cell or body route, so a paste lands where typing would.
        insertText(docId, contents.toString());
        fireEvent(docId, NativeEvent.EVENT_PASTED, 0, 0, 0);
    }

    /** Copies the character formats at the selection, for pasteFormat. */
    public void copyFormat(int docType, int docId) {
        EngineDocument engine = doc(docId);
        // Replaced on each copy. A selection with none of these spans leaves an empty list, which
        // still makes hasClipFormat true.
        formatClipboard = new ArrayList<>();
        for (Object span : engine.spansAtSelection(Object.class)) {
            if (span instanceof StyleSpan || span instanceof UnderlineSpan || span instanceof StrikethroughSpan
                    || span instanceof AbsoluteSizeSpan || span instanceof ForegroundColorSpan || span instanceof TypefaceSpan
                    || span instanceof CharacterEffect || span instanceof CharacterEffect.Caps) {
                formatClipboard.add(span);
            }
        }
    }

    public boolean hasClipFormat(int docId) {
        return formatClipboard != null;
    }

    public void pasteFormat(int docType, int docId) {
        if (formatClipboard == null) {
            return;
        }
        EngineDocument engine = doc(docId);
        // Each kind is first cleared from the selection, so a format the source lacked is removed
        // rather than kept; only then are the copied spans applied.
        for (Class<?> kind : new Class<?>[]{StyleSpan.class, UnderlineSpan.class, StrikethroughSpan.class,
                AbsoluteSizeSpan.class, ForegroundColorSpan.class, TypefaceSpan.class, CharacterEffect.class,
                CharacterEffect.Caps.class}) {
            engine.applySpan(null, kind);
        }
        for (Object span : formatClipboard) {
            // a copy: the span set again would move from the text it was copied from
            engine.applySpan(EngineDocument.copy(span), null);
        }
        edited(docId);
    }

    /** Inserts the picture at its size in pixels, as points, narrowed to the text's width. */
    public void insertImage(int docType, int docId, RoBinary image) {
        try (InputStream in = image.createInputStream()) {
            // Width and height 0 ask for the picture's own size.
            insertObject(docId, new EngineObject.Picture(readAll(in), 0, 0));
        } catch (IOException e) {
            Log.w(TAG, "picture", e);
        }
    }

    /** Inserts the picture file at the size given in twips (its own size when 0). */
    public void insertPicture(int docType, int docId, String path, int width, int height) {
        try (InputStream in = new java.io.FileInputStream(path)) {
            insertObject(docId, new EngineObject.Picture(readAll(in), width / 20f, height / 20f));
        } catch (IOException e) {
            Log.w(TAG, "picture " + path, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read answers -1 at the end of the stream; until then each chunk of up to 8 KB is
        // appended.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void insertObject(int docId, EngineObject object) {
        EngineDocument engine = doc(docId);
        // An object wider than the text is scaled down to it, keeping its proportions: 900 by 600
        // points into a 450-point width becomes 450 by 300. The height is worked out first, while
        // the old width is still there.
        if (object.width > engine.contentWidth()) {
            object.height = object.height * engine.contentWidth() / object.width;
            object.width = engine.contentWidth();
        }
        engine.insertObject(object);
        edited(docId);
        // Tables fire no SHAPE_INSERTED. Other objects report selStart as it stands after the
        // engine's insert.
        if (!(object instanceof EngineObject.Table)) {
            fireEvent(docId, NativeEvent.EVENT_SHAPE_INSERTED, 0, engine.selStart, 0);
        }
    }

    // ---- character formats

    private void format(int docId, Object span, Class<?> replaces) {
        // A null span removes spans of the replaces class from the selection; a new span replaces
        // them. edited then reports the change.
        doc(docId).applySpan(span, replaces);
        edited(docId);
    }

    private void style(int docId, int style, boolean on) {
        EngineDocument engine = doc(docId);
        // Bold and italic share one StyleSpan, so the other flag is read and kept. With bold on,
        // turning italic on gives BOLD | ITALIC (3); turning bold off when only bold is set gives
        // 0 and removes the span.
        int other = (engine.hasStyle(Typeface.BOLD) ? Typeface.BOLD : 0) | (engine.hasStyle(Typeface.ITALIC) ? Typeface.ITALIC : 0);
        int next = on ? other | style : other & ~style;
        format(docId, next == 0 ? null : new StyleSpan(next), StyleSpan.class);
    }

    public void changeBold(int docType, int docId, boolean on) {
        style(docId, Typeface.BOLD, on);
    }

    public void changeItalic(int docType, int docId, boolean on) {
        style(docId, Typeface.ITALIC, on);
    }

    public void changeStrike(int docType, int docId, boolean on) {
        format(docId, on ? new StrikethroughSpan() : null, StrikethroughSpan.class);
    }

    /** Underline of a style (0 none); the colour is not kept. */
    public void changeUnderline(int docType, int docId, int style, boolean autoColor, int color) {
        // A style of 0 or less removes the underline; otherwise the new one replaces any
        // UnderlineSpan.
        format(docId, style > 0 ? new CharacterEffect.Underline(style, autoColor ? 0 : color) : null, UnderlineSpan.class);
    }

    public void changeFontName(int docType, int docId, String name) {
        format(docId, new TypefaceSpan(name), TypefaceSpan.class);
    }

    public void changeFontSize(int docType, int docId, float size) {
        // The size is rounded to a whole number: 10.5 becomes 11.
        format(docId, new AbsoluteSizeSpan(Math.round(size)), AbsoluteSizeSpan.class);
    }

    /** A point bigger, up to the largest size. */
    public void increaseFontSize(int docType, int docId, float largest) {
        // One more than the engine's size at the selection, capped at largest.
        changeFontSize(docType, docId, Math.min(largest, doc(docId).getFontSize() + 1));
    }

    /** A point smaller, down to the smallest size. */
    public void decreaseFontSize(int docType, int docId, float smallest) {
        changeFontSize(docType, docId, Math.max(smallest, doc(docId).getFontSize() - 1));
    }

    /** The text colour; null or automatic takes the colour off. */
    public void changeFontColor(int docType, int docId, boolean automatic, Integer color) {
        format(docId, automatic || color == null ? null : new ForegroundColorSpan(color), ForegroundColorSpan.class);
    }

    /** 1 superscript, 2 subscript, 0 neither. */
    public void changeVertAlign(int docType, int docId, int align) {
        EngineDocument engine = doc(docId);
        engine.applySpan(null, SuperscriptSpan.class);
        // The second call replaces only SubscriptSpan, so superscript is cleared first. A switch
        // from superscript to subscript therefore leaves only the subscript.
        engine.applySpan(align == 1 ? new SuperscriptSpan() : align == 2 ? new SubscriptSpan() : null, SubscriptSpan.class);
        edited(docId);
    }

    public void changeAllCaps(int docType, int docId, boolean on) {
        format(docId, on ? new CharacterEffect.Caps() : null, CharacterEffect.Caps.class);
    }

    public void changeSmallCaps(int docType, int docId, boolean on) {
        format(docId, on ? new CharacterEffect.SmallCaps() : null, CharacterEffect.SmallCaps.class);
    }

    public void changeOutline(int docType, int docId, boolean on) {
        format(docId, on ? new CharacterEffect.Outline() : null, CharacterEffect.Outline.class);
    }

    public void changeShadow(int docType, int docId, boolean on) {
        format(docId, on ? new CharacterEffect.Shadow() : null, CharacterEffect.Shadow.class);
    }

    public void changeEmboss(int docType, int docId, boolean on) {
        format(docId, on ? new CharacterEffect.Emboss() : null, CharacterEffect.Emboss.class);
    }

    public void changeImprint(int docType, int docId, boolean on) {
        format(docId, on ? new CharacterEffect.Imprint() : null, CharacterEffect.Imprint.class);
    }

    /** The formats at the selection. */
    public void updateFormatStatus(int docId, FormatStatus status) {
        EngineDocument engine = doc(docId);
        status.bold = engine.hasStyle(Typeface.BOLD) ? 1 : 0;
        status.italic = engine.hasStyle(Typeface.ITALIC) ? 1 : 0;
        status.underline = engine.spansAtSelection(UnderlineSpan.class).length > 0 ? 1 : 0;
        CharacterEffect.Underline[] underlines = engine.spansAtSelection(CharacterEffect.Underline.class);
        // Without a CharacterEffect.Underline the type falls back to the plain underline flag, 1
        // or 0.
        status.underlineType = underlines.length > 0 ? underlines[0].type : status.underline;
        // allCaps is 1 only when Caps spans outnumber SmallCaps spans, so small caps alone never
        // also read as all caps.
        status.allCaps = engine.spansAtSelection(CharacterEffect.Caps.class).length
                > engine.spansAtSelection(CharacterEffect.SmallCaps.class).length ? 1 : 0;
        status.smallCaps = engine.spansAtSelection(CharacterEffect.SmallCaps.class).length > 0 ? 1 : 0;
        status.outline = engine.spansAtSelection(CharacterEffect.Outline.class).length > 0 ? 1 : 0;
        status.shadow = engine.spansAtSelection(CharacterEffect.Shadow.class).length > 0 ? 1 : 0;
        status.emboss = engine.spansAtSelection(CharacterEffect.Emboss.class).length > 0 ? 1 : 0;
        status.imprint = engine.spansAtSelection(CharacterEffect.Imprint.class).length > 0 ? 1 : 0;
        status.strike = engine.spansAtSelection(StrikethroughSpan.class).length > 0 ? 1 : 0;
        status.vertAlign = engine.spansAtSelection(SuperscriptSpan.class).length > 0 ? 1
                : engine.spansAtSelection(SubscriptSpan.class).length > 0 ? 2 : 0;
        status.fontSize = engine.getFontSize();
        status.fontSizeDecidable = 1;
        TypefaceSpan[] faces = engine.spansAtSelection(TypefaceSpan.class);
        // With several typefaces or colours the last span returned wins; with none, sans-serif and
        // the fixed colour value below are reported.
        status.fontName = faces.length > 0 ? faces[faces.length - 1].getFamily() : "sans-serif";
        ForegroundColorSpan[] colors = engine.spansAtSelection(ForegroundColorSpan.class);
        status.colorValue = colors.length > 0 ? colors[colors.length - 1].getForegroundColor() : 0xff000000;
        // Alignment is looked up by paragraph index, counted from the newlines before the
        // selection start.
        Layout.Alignment alignment = engine.alignments.get(locateParagraph(engine));
        status.align = alignment == Layout.Alignment.ALIGN_CENTER ? 1 : alignment == Layout.Alignment.ALIGN_OPPOSITE ? 2 : 0;
        // The first-line margin in points, times 20 for twips; with no span it is 0.
        status.left = margin(engine.paragraphSpan(LeadingMarginSpan.Standard.class)) * 20;
        LineHeightSpan.Standard lineHeight = engine.paragraphSpan(LineHeightSpan.Standard.class);
        // Line height goes back to 240ths of a line: an 18-point span reads as 360, and no span as
        // 240.
        status.spacingLine = lineHeight == null ? 240
                : Math.round(lineHeight.getHeight() * 240f / SINGLE_LINE);
        status.cols = engine.columns;
        status.bidi = engine.paragraphSpan(EngineDocument.RightToLeft.class) != null ? 1 : 0;
        // the selected picture (75) or shape (its type; 202 a text box) with its fill and line (width in twips); -1 none
        EngineObject object = engine.selEnd == engine.selStart + 1 ? engine.selectedObject() : null;
        // object is set only for a one-character selection, the same test getSelectedShapeInfo
        // uses. A shape overrides this type in the block below.
        status.shapeType = object instanceof EngineObject.Picture ? 75 : object instanceof EngineObject.Chart ? 201 : -1;
        if (object instanceof EngineObject.Shape) {
            EngineObject.Shape shape = (EngineObject.Shape) object;
            status.shapeType = shape.textBox ? 202 : shape.type;
            status.shapeFillColor = shape.fillColor;
            status.shapeLineColor = shape.lineColor;
            status.shapeLineStyle = shape.lineStyle;
            // Line width goes out in twips: 0.75 points is 15.
            status.shapeLineWidth = shape.lineWidth * 20;
            status.shapeLineHeadEnd = shape.headEnd;
            status.shapeLineTailEnd = shape.tailEnd;
        }
    }

    private static int locateParagraph(EngineDocument engine) {
        // Counts the newlines before the selection start, giving a 0-based index: with two lines
        // of text and the caret on the second, it is 1.
        String before = engine.getText(0, engine.selStart);
        int paragraph = 0;
        for (int i = 0; i < before.length(); i++) {
            if (before.charAt(i) == '\n') {
                paragraph++;
            }
        }
        return paragraph;
    }

    public String[] getFontNames(int docType, int docId, int kind) {
        // The same three family names for every document and kind.
        return new String[]{"sans-serif", "serif", "monospace"};
    }

    // ---- paragraph formats

    /** 0 left, 1 center, 2 right, 3 justified (shown as left). */
    public void changeParagraphAlign(int docType, int docId, int align) {
        doc(docId).setAlignment(align == 1 ? Layout.Alignment.ALIGN_CENTER
                : align == 2 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL);
        edited(docId);
    }

    /** Runs the paragraphs of the selection right to left (or left to right). */
    public void changeParagraphDirection(int docType, int docId, boolean rightToLeft) {
        // setParagraphSpan hands each paragraph's current span to the function and keeps what it
        // returns, null removing the span.
        doc(docId).setParagraphSpan(EngineDocument.RightToLeft.class, old -> rightToLeft ? new EngineDocument.RightToLeft() : null);
        edited(docId);
    }

    /** Line spacing in 240ths of a line (240 single, 360 one and a half, 480 double). */
    public void changeParagraphSpacingLine(int docType, int docId, int spacing, int rule) {
        // Spacing 360 gives a height of 18 points. 240 removes the span. The 1-point minimum keeps
        // very small values usable: spacing 5 would round to 0.
        final int height = Math.round(SINGLE_LINE * spacing / 240f);
        doc(docId).setParagraphSpan(LineHeightSpan.Standard.class,
                old -> spacing == 240 ? null : new LineHeightSpan.Standard(Math.max(1, height)));
        edited(docId);
    }

    /** Gives the paragraphs of the selection the look of the styles list's style of that name. */
    public void changeParagraphStyle(int docId, String style) {
        // Matched by exact name among the six styles of getStyleList; an unknown name changes
        // nothing.
        for (Object each : getStyleList(docId)) {
            StyleInfo info = (StyleInfo) each;
            if (info.name.equals(style)) {
                EngineDocument engine = doc(docId);
                int look = (info.bold ? Typeface.BOLD : 0) | (info.italic ? Typeface.ITALIC : 0);
                // a pick while a word is composed is a step of its own, and so are the word's next letters
                engine.setComposing(false);
                engine.setParagraphSpan(AbsoluteSizeSpan.class, old -> new AbsoluteSizeSpan(info.size));
                engine.setParagraphSpan(StyleSpan.class, old -> look != 0 ? new StyleSpan(look) : null);
                engine.setParagraphSpan(UnderlineSpan.class, old -> info.border ? new UnderlineSpan() : null);
                engine.setParagraphSpan(ForegroundColorSpan.class, old -> info.fontColor != 0xff000000 ? new ForegroundColorSpan(info.fontColor) : null);
                engine.setParagraphSpan(TypefaceSpan.class, old -> info.fontName != null ? new TypefaceSpan(info.fontName) : null);
                // The five paragraph-span changes above are joined into one undo step.
                engine.joinUndoSteps(5);
                edited(docId);
            }
        }
    }

    /**
     * The styles that the Styles page titles by position (write_style_1 to 6), in their order, each a copy of the
     * document's look for the style where it has one (by name, as "heading 1" for Heading 1), else its default look.
     */
    public ArrayList getStyleList(int docId) {
        ArrayList list = new ArrayList();
        // Positions 0 to 5 are fixed, in the order the Styles page titles them, with their default
        // sizes alongside.
        String[] names = {"Normal", "Heading 1", "Heading 2", "Heading 3", "Title", "Subtitle"};
        int[] sizes = {11, 16, 13, 12, 26, 15};
        for (int i = 0; i < names.length; i++) {
            StyleInfo own = null;
            // The loop keeps the last document style whose name matches, ignoring case.
            for (StyleInfo each : doc(docId).styles) {
                own = names[i].equalsIgnoreCase(each.name) ? each : own;
            }
            StyleInfo info = new StyleInfo();
            info.itemIndex = i;
            info.name = names[i];
            info.size = own != null ? own.size : sizes[i];
            // Without a document style, the headings (1 to 3) are bold, the subtitle (5) is
            // italic, and none has a border or a font name, so applying it removes any
            // TypefaceSpan.
            info.bold = own != null ? own.bold : i >= 1 && i <= 3;
            info.italic = own != null ? own.italic : i == 5;
            info.border = own != null && own.border;
            info.fontColor = own != null ? own.fontColor : 0xff000000;
            info.fontName = own != null ? own.fontName : null;
            list.add(info);
        }
        return list;
    }

    /** Indents the paragraphs of the selection by a half inch (36 points) more. */
    public void indent(int docType, int docId) {
        // Each step adds 36 points to the first-line margin: 0 becomes 36, and 36 becomes 72.
        doc(docId).setParagraphSpan(LeadingMarginSpan.Standard.class,
                old -> new LeadingMarginSpan.Standard(margin(old) + INDENT_STEP));
        edited(docId);
    }

    /** Indents them a half inch less, down to none. */
    public void outdent(int docType, int docId) {
        // At 36 or less the span is removed; 72 becomes 36.
        doc(docId).setParagraphSpan(LeadingMarginSpan.Standard.class,
                old -> margin(old) > INDENT_STEP ? new LeadingMarginSpan.Standard(margin(old) - INDENT_STEP) : null);
        edited(docId);
    }

    private static final int INDENT_STEP = 36;

    /** The height in points of a single-spaced line of the engine's text. */
    private static final float SINGLE_LINE = 12f;

    private static int margin(Object span) {
        // getLeadingMargin(true) is the first-line margin; a Standard span made from one value
        // uses that margin for every line.
        return span == null ? 0 : ((LeadingMarginSpan.Standard) span).getLeadingMargin(true);
    }

    /**
     * Makes the paragraphs items of the list of the given id (a bullet or numbering definition, or
     * one given by its format and symbol, id -16); list 0 with neither ends the list. Numbering
     * lists (1, the numbering gallery's ids, or a format without a symbol) number their items;
     * the others mark them with a bullet.
     */
    public void applyList(int docId, int list, String format, String symbol) {
        // Any non-zero list, or a non-empty format or symbol, makes a list; with all three empty
        // the list ends.
        final boolean isList = list != 0 || format != null && format.length() > 0 || symbol != null && symbol.length() > 0;
        // For -16, an empty symbol means decimal numbering and a symbol means a bullet; every
        // other id goes to numberFormat.
        final int numbering = list == -16 ? (symbol == null || symbol.isEmpty() ? NumberSpan.DECIMAL : -1) : numberFormat(list);
        // The paragraph's old span is replaced whatever it was; a bullet gets a 12-pixel gap.
        doc(docId).setParagraphSpan(BulletSpan.class, old -> !isList ? null
                : numbering >= 0 ? new NumberSpan(numbering) : new BulletSpan(12));
        edited(docId);
    }

    /** The number format of a numbering list id, -1 for a bullet list. */
    private static int numberFormat(int list) {
        // Ids not listed here, including 0, return -1 and so become bullets.
        switch (list) {
            case 1:
            case 0x040b15d7:
                return NumberSpan.DECIMAL;
            case 0x6f324626:
            case -2:
            case -3:
                return NumberSpan.DECIMAL_BRACE;
            case 0x040b15d9:
                return NumberSpan.UPPER_ALPHA;
            case 0x4389200c:
                return NumberSpan.LOWER_ALPHA;
            case 0x3e7104d6:
                return NumberSpan.LOWER_ALPHA_BRACE;
            case 0x040b15db:
                return NumberSpan.UPPER_ROMAN;
            case 0x040b15e3:
                return NumberSpan.LOWER_ROMAN;
            case -1:
                return NumberSpan.ENCLOSED;
            default:
                return -1;
        }
    }

    /** Lays the text out in count columns (the other arguments, as its caller passes them, are not kept). */
    public void changeColumnProperties(int docId, int count, boolean separator, int apply, boolean custom) {
        // A count below one counts as one column.
        doc(docId).columns = Math.max(1, count);
        relayout(docId);
    }

    /**
     * Numbers the pages in the header (or the footer), aligned 2 left, 3 centred, 4 right; a format of
     * -1 takes the numbers off.
     */
    public void applyPageNumber(int docId, boolean header, int format, boolean firstPage, int align) {
        EngineDocument engine = doc(docId);
        // Stored on the engine document and applied by the relayout that follows.
        engine.pageNumberFormat = format;
        engine.pageNumberInHeader = header;
        engine.pageNumberAlign = align;
        relayout(docId);
    }

    // ---- hyperlinks

    /** The link at the selection (type 2, a web address), or type 0. */
    public HyperlinkInfo getHyperlinkInfo(int docType, int docId, boolean extend) {
        HyperlinkInfo info = new HyperlinkInfo();
        // The first link's address is reported, and count says how many links the selection
        // touches.
        URLSpan[] links = doc(docId).spansAtSelection(URLSpan.class);
        if (links.length > 0) {
            info.type = HyperlinkInfo.TYPE_URL;
            info.data = links[0].getURL();
            info.text = getSelectedText(docId);
            info.count = links.length;
        }
        return info;
    }

    public boolean isHyperlink(int docType, int docId) {
        return doc(docId).spansAtSelection(URLSpan.class).length > 0;
    }

    /**
     * Links the selection to the address; unless the selection is the link's text as it is
     * (complete), the text given takes its place first (or is typed where nothing is selected).
     */
    public void insertHyperlink(int docType, int docId, boolean complete, String address, String target, String text) {
        EngineDocument engine = doc(docId);
        // The new text replaces the selection and is then selected, so the link covers exactly it:
        // three letters typed at offset 10 are linked from 10 to 13.
        if ((!complete || engine.selStart == engine.selEnd) && text != null && text.length() > 0) {
            int start = engine.selStart;
            engine.replaceSelection(text);
            engine.setSelection(start, start + text.length());
        }
        // format replaces any URLSpan already there, which is why updateHyperlink can simply call
        // this.
        format(docId, new URLSpan(address), URLSpan.class);
    }

    public void updateHyperlink(int docType, int docId, boolean complete, String address, String target, String text) {
        insertHyperlink(docType, docId, complete, address, target, text);
    }

    public void deleteHyperlink(int docType, int docId) {
        format(docId, null, URLSpan.class);
        // HYPERLINK_REMOVED follows the undo/redo and modified events that format fires through
        // edited.
        fireEvent(docId, NativeEvent.EVENT_HYPERLINK_REMOVED, 0, 0, 0);
    }

    public void visitHyperlink(int docType, int docId) {
    }

    // ---- comments

    /** Adds a comment on the selection by the author of the initials. */
    public void insertComment(int docId, String author, String initial, String text, boolean notify) {
        EngineDocument engine = doc(docId);
        EngineDocument.Comment comment = new EngineDocument.Comment();
        comment.start = engine.selStart;
        comment.end = engine.selEnd;
        comment.author = author;
        comment.initial = initial;
        comment.text = text;
        int index = 0;
        // The list stays sorted by start, and a comment starting where others start goes after
        // them: with starts 5 and 12, a new one at 12 lands at index 2.
        while (index < doc(docId).comments.size() && doc(docId).comments.get(index).start <= comment.start) {
            index++;
        }
        doc(docId).comments.add(index, comment);
        // Comments do not go through edited, so only MODIFIED fires, with no undo/redo event and
        // no page report.
        engine.modified = true;
        fireEvent(docId, NativeEvent.EVENT_DOCUMENT_MODIFIED, 0, 0, 0);
    }

    public void modifyComment(int docId, int index, String text) {
        // An index outside the list is ignored, and no event is fired either way.
        if (index >= 0 && index < doc(docId).comments.size()) {
            doc(docId).comments.get(index).text = text;
            doc(docId).modified = true;
        }
    }

    public void deleteComment(int docId, int index) {
        if (index >= 0 && index < doc(docId).comments.size()) {
            doc(docId).comments.remove(index);
            doc(docId).modified = true;
        }
    }

    /** The comment of the index; false when there is none. */
    public boolean getCommentInfo(int docId, int index, CommentInfo info) {
        // total is filled in even when the index is out of range.
        info.total = doc(docId).comments.size();
        if (index < 0 || index >= doc(docId).comments.size()) {
            return false;
        }
        EngineDocument.Comment comment = doc(docId).comments.get(index);
        info.index = index;
        info.initial = comment.initial;
        info.data = comment.text;
        return true;
    }

    /** The comment at the selection, or -1. */
    public int getCommentIndex(int docId) {
        EngineDocument engine = doc(docId);
        for (int i = 0; i < doc(docId).comments.size(); i++) {
            EngineDocument.Comment comment = doc(docId).comments.get(i);
            // Both ends are inclusive, so a caret at a comment's end still belongs to it. The
            // list's order makes the earliest-starting match win.
            if (comment.start <= engine.selStart && engine.selStart <= comment.end) {
                return i;
            }
        }
        return -1;
    }

    public boolean isComment(int docId) {
        return getCommentIndex(docId) >= 0;
    }

    // ---- tables

    public boolean canInsertTable(int docId) {
        return doc(docId).currentTable() == null;
    }

    public boolean canEditTable(int docId) {
        return doc(docId).currentTable() != null;
    }

    public boolean canInsertRows(int docId, int limit) {
        EngineObject.Table table = doc(docId).currentTable();
        return table != null && table.rows.size() < limit;
    }

    public boolean canInsertCols(int docId, int limit) {
        EngineObject.Table table = doc(docId).currentTable();
        // Only the current row's cells are counted, since rows can differ in length.
        return table != null && table.rows.get(table.row).size() < limit;
    }

    public boolean canCellsBeMerged(int docId) {
        EngineObject.Table table = doc(docId).currentTable();
        return table != null && table.canMerge();
    }

    public boolean canCellsBeSplitted(int docId) {
        return doc(docId).currentTable() != null;
    }

    public boolean canInsertTextbox(int docId) {
        return doc(docId).currentTable() == null;
    }

    /** A table of empty cells as wide as the text, in place of the selection; the caret goes to its first cell. */
    public void insertTable(int docId, int rows, int cols) {
        // Fewer than one row or column becomes one; the table spans the text width.
        insertObject(docId, new EngineObject.Table(Math.max(1, rows), Math.max(1, cols), doc(docId).contentWidth()));
        EngineDocument engine = doc(docId);
        engine.setSelection(engine.selStart, engine.selStart);
    }

    public void deleteTable(int docId) {
        if (doc(docId).currentTable() != null) {
            EngineDocument engine = doc(docId);
            // The table is one character of the text, so this range covers exactly it.
            engine.setSelection(engine.selStart, engine.selStart + 1);
            removeText(docId, 1);
        }
    }

    /** Changes the current table, with undo; a table left without rows goes. */
    private void changeTable(int docId, java.util.function.Consumer<EngineObject.Table> change) {
        EngineDocument engine = doc(docId);
        EngineObject.Table table = engine.currentTable();
        // With no table at the caret there is no change and no event.
        if (table == null) {
            return;
        }
        // changingObject runs before the change, as in every undoable object edit in this class.
        engine.changingObject();
        change.accept(table);
        // Deleting the last row leaves no rows; the table is then removed through deleteTable
        // instead of being laid out empty.
        if (table.rows.isEmpty()) {
            deleteTable(docId);
            return;
        }
        engine.layout();
        edited(docId);
    }

    public void insertRowAbove(int docId) {
        changeTable(docId, table -> table.insertRow(false));
    }

    public void insertRowBelow(int docId) {
        changeTable(docId, table -> table.insertRow(true));
    }

    public void insertColumnLeft(int docId) {
        changeTable(docId, table -> table.insertColumn(false));
    }

    public void insertColumnRight(int docId) {
        changeTable(docId, table -> table.insertColumn(true));
    }

    public void deleteRow(int docId) {
        changeTable(docId, EngineObject.Table::deleteRow);
    }

    public void deleteColumn(int docId) {
        changeTable(docId, EngineObject.Table::deleteColumn);
    }

    public void mergeCells(int docId) {
        changeTable(docId, EngineObject.Table::merge);
    }

    public void splitCells(int docId, int cols, int rows) {
        changeTable(docId, table -> table.split(cols, rows));
    }

    public void splitCells(int docId, int cols, int rows, boolean merge) {
        splitCells(docId, cols, rows);
    }

    /** Selects the current cells (extend: from the current cell to the one at the point, in screen pixels): the table's selection of type 5. */
    public void selectCell(int docId, float x, float y, boolean extend) {
        EngineDocument engine = doc(docId);
        EngineObject.Table table = engine.currentTable();
        if (table == null) {
            return;
        }
        // A point of 0, 0 or less keeps the current cells and only selects them.
        if (x > 0 || y > 0) {
            int[] page = new int[1];
            RectF box = engine.objectBox(engine.selStart, page);
            float scale = pixelsPerPoint(engine);
            // Screen pixels to the table's points: add the scroll, take off the page's corner,
            // divide by the scale, then subtract the table's box within the page.
            table.selectAt((x + scrollX - pageLeft(engine)) / scale - box.left,
                    (y + scrollY - pageTop(engine, page[0])) / scale - box.top, extend);
        }
        // The one-character range over the table makes getSelectionType answer 5, or 2 when every
        // cell is current.
        engine.setSelection(engine.selStart, engine.selStart + 1);
        fireEvent(docId, NativeEvent.EVENT_POSITION_SELECTED, 0, 0, 0);
    }

    /** Selects the whole table: all its cells. */
    public void selectTable(int docId, float x, float y, boolean extend) {
        EngineDocument engine = doc(docId);
        EngineObject.Table table = engine.currentTable();
        if (table != null) {
            // selectAll makes every cell current, so the selection reads as type 2.
            table.selectAll();
            engine.setSelection(engine.selStart, engine.selStart + 1);
            fireEvent(docId, NativeEvent.EVENT_POSITION_SELECTED, 0, 0, 0);
        }
    }

    /** Sets the border (style, width in eighths of a point, colour) on the sides of the current cells that border names. */
    public void changeCellBorder(int docId, int style, float width, int color, int border) {
        // Width arrives in eighths of a point: 12 gives 1.5 points.
        changeTable(docId, table -> table.setBorder(border, new EngineObject.Border(style, width / 8, color)));
    }

    /** Shades the current cells (null: no shading). */
    public void changeCellShadeColor(int docId, Integer color) {
        changeTable(docId, table -> {
            for (EngineObject.Cell cell : table.currentCells()) {
                // A null colour removes the shade from each current cell.
                cell.shade = color;
            }
        });
    }

    public void changeTableDirection(int docId, boolean rightToLeft) {
        changeTable(docId, table -> table.rightToLeft = rightToLeft);
    }

    /** Turns a style option of the current table on or off. */
    public void changeTableStyleOption(int docId, int option) {
        // XOR toggles the option's bits: look 5 with option 4 becomes 1, and the same call again
        // gives 5.
        changeTable(docId, table -> table.look ^= option);
    }

    /** Gives the current table the style of the name (the style grid's pick). */
    public void changeTableStyle(int docId, String style) {
        changeTable(docId, table -> table.style = style);
    }

    /** The current table's style options and style (no table: id -1). */
    public void getTableFormatStatus(int docId, TableFormatStatus status) {
        EngineObject.Table table = doc(docId).currentTable();
        // Any table reports id 1; the id tells only whether there is a table.
        status.mId = table == null ? -1 : 1;
        status.mTblLook = table == null ? 0 : table.look;
        status.mTableStyle = table == null ? null : table.style;
    }

    /**
     * The handles of the table at the selection, on the screen: the whole table's (9: its box) and its
     * current cells' (13: their box), where the table's menus show.
     */
    public TableTrackerInfo getTableTrackerInfos(int docId) {
        TableTrackerInfo info = new TableTrackerInfo();
        EngineDocument engine = doc(docId);
        EngineObject.Table table = engine.currentTable();
        if (table != null) {
            int[] page = new int[1];
            RectF box = engine.objectBox(engine.selStart, page);
            RectF cells = table.cellBox(table.row, table.col);
            // The cell box joins the first and last current cells. colEnd is clamped to the last
            // cell of rowEnd, whose row can be shorter.
            cells.union(table.cellBox(table.rowEnd, Math.min(table.colEnd, table.rows.get(table.rowEnd).size() - 1)));
            float scale = pixelsPerPoint(engine);
            // The table's corner on the screen, from which both boxes are placed in pixels.
            float left = pageLeft(engine) + box.left * scale - scrollX;
            float top = pageTop(engine, page[0]) + box.top * scale - scrollY;
            info.GetTableHandlerBounds().add(new com.tf.thinkdroid.write.ni.ui.HandlerBound(9, new Bounds(Math.round(left),
                    Math.round(top), Math.round(left + box.width() * scale), Math.round(top + box.height() * scale))));
            info.GetCellHandlerBounds().add(new com.tf.thinkdroid.write.ni.ui.HandlerBound(13, new Bounds(Math.round(left + cells.left * scale),
                    Math.round(top + cells.top * scale), Math.round(left + cells.right * scale), Math.round(top + cells.bottom * scale))));
        }
        return info;
    }

    public void getTableHandlerBoundsList(int docType, int docId, List<Bounds> out) {
        out.clear();
    }

    // ---- shapes and text boxes

    /** An autoshape of the type, two inches by one, in place of the selection. */
    public void insertAutoShape(int docType, int docId, int shapeType) {
        // 144 by 72 points is two inches by one, before insertObject narrows it to the text width
        // if needed.
        insertObject(docId, new EngineObject.Shape(shapeType, false, 144, 72));
    }

    /**
     * The pad's strokes (paths in the screen's pixels, with their colours and widths) as one free
     * drawing at the caret, in the points of the page as zoomed now.
     */
    public void insertFreeDrawing(int docType, int docId, android.graphics.Path[] strokes, int[] colors, float[] widths) {
        float scale = pixelsPerPoint(doc(docId));
        RectF box = new RectF();
        android.graphics.Path[] points = new android.graphics.Path[strokes.length];
        float[] pointWidths = new float[strokes.length];
        // Each stroke's bounds grow by half its width, so a thick stroke is not cut at the edge;
        // their union is the drawing's box.
        for (int i = 0; i < strokes.length; i++) {
            RectF bounds = new RectF();
            strokes[i].computeBounds(bounds, true);
            bounds.inset(-widths[i] / 2, -widths[i] / 2);
            if (i == 0) {
                box.set(bounds);
            } else {
                box.union(bounds);
            }
        }
        android.graphics.Matrix toPoints = new android.graphics.Matrix();
        // Moves the box's corner to 0, 0 and then divides by the scale: at about 2.22 pixels a
        // point, a 222-pixel box becomes 100 points. Stroke widths are divided by the same scale.
        toPoints.setTranslate(-box.left, -box.top);
        toPoints.postScale(1 / scale, 1 / scale);
        for (int i = 0; i < strokes.length; i++) {
            points[i] = new android.graphics.Path();
            strokes[i].transform(toPoints, points[i]);
            pointWidths[i] = widths[i] / scale;
        }
        // after the selection: a drawing committed at a pen change stays selected, and the next one stands beside it
        doc(docId).setSelection(doc(docId).selEnd, doc(docId).selEnd);
        insertObject(docId, new EngineObject.Ink(points, colors, pointWidths, box.width() / scale, box.height() / scale));
    }

    /** A text box (kind 4: vertical, drawn as the other), in place of the selection. */
    public void insertTextbox(int docType, int docId, int kind) {
        insertObject(docId, new EngineObject.Shape(0, true, 144, 72));
    }

    /** The selected shape takes the text typed next. */
    public void addTextInShape(int docType, int docId) {
        EngineObject object = doc(docId).selectedObject();
        // Selecting anything else clears textShape, so typing goes back to text boxes, cells or
        // the body.
        textShape = object instanceof EngineObject.Shape ? (EngineObject.Shape) object : null;
    }

    public void editTextInShape(int docType, int docId) {
        addTextInShape(docType, docId);
    }

    /** The shape that typing goes to: a selected text box, or a shape whose text is being edited. */
    private EngineObject.Shape shapeTyping(int docId) {
        EngineDocument engine = doc(docId);
        // Takes typing only with a one-character selection on a shape that is a text box, or that
        // is the very object (compared by identity) addTextInShape remembered.
        EngineObject object = engine.selEnd == engine.selStart + 1 ? engine.selectedObject() : null;
        if (object instanceof EngineObject.Shape && (((EngineObject.Shape) object).textBox || object == textShape)) {
            return (EngineObject.Shape) object;
        }
        return null;
    }

    private EngineObject.Shape textShape;

    /** The selected picture or shape, or null when none is selected. */
    public ShapeInfo getActiveShapeInfo(int docId) {
        ShapeInfo info = new ShapeInfo();
        return getSelectedShapeInfo(docId, info) ? info : null;
    }

    /**
     * The selected picture (type 75) or shape (its type; 202 a text box): its id (its offset in
     * the story), its box on the screen in pixels and a picture's crop; false when none is selected.
     */
    public boolean getSelectedShapeInfo(int docId, ShapeInfo info) {
        EngineDocument engine = doc(docId);
        EngineObject object = engine.selEnd == engine.selStart + 1 ? engine.selectedObject() : null;
        // Only pictures, shapes and charts count; any other selected kind gives false.
        if (!(object instanceof EngineObject.Picture || object instanceof EngineObject.Shape || object instanceof EngineObject.Chart)) {
            return false;
        }
        int[] page = new int[1];
        RectF box = engine.objectBox(engine.selStart, page);
        float scale = pixelsPerPoint(engine);
        // The id is the object's offset, the same number the shape callbacks and resizeShape use.
        info.mId = engine.selStart;
        // the editor finds a chart (201) in the registry by the shape's id: the one there now, or none
        com.tf.cvchart.doc.util.ChartRegistry.put(info.mId, object instanceof EngineObject.Chart ? ((EngineObject.Chart) object).chart() : null);
        // Position and size are in screen pixels at the current zoom and scroll.
        info.mX = pageLeft(engine) + box.left * scale - scrollX;
        info.mY = pageTop(engine, page[0]) + box.top * scale - scrollY;
        info.mW = object.width * scale;
        info.mH = object.height * scale;
        info.mTextFlow = 0;
        if (object instanceof EngineObject.Picture) {
            float[] crop = ((EngineObject.Picture) object).crop;
            info.mType = 75;
            info.mCropLeft = crop[0];
            info.mCropTop = crop[1];
            info.mCropRight = crop[2];
            info.mCropBottom = crop[3];
        } else if (object instanceof EngineObject.Chart) {
            info.mType = 201;
        } else {
            EngineObject.Shape shape = (EngineObject.Shape) object;
            info.mType = shape.textBox ? 202 : shape.type;
            info.mHasTextbox = shape.textBox || !shape.text.isEmpty();
        }
        return true;
    }

    public int getKindOfGroupShape(int docId, int shapeId) {
        return 0;
    }

    /**
     * Gives the shape the size (resize) and a picture the crop of to; the bounds are in pixels at
     * 100 percent. The caller (the crop tracker) passes the document's id before its type. An inline
     * shape stays in its line (move changes nothing).
     */
    public boolean changeShapeBounds(int docId, int docType, ShapeInfo from, ShapeInfo to, boolean move, boolean resize,
                                     boolean undoExcepted) {
        // Pixels at 100 percent: the scale leaves out the zoom, so at 160 dpi a 160-pixel width is
        // 72 points.
        float scale = dpi / 72f;
        return changeObject(docId, EngineObject.class, undoExcepted, object -> {
            if (resize) {
                object.width = to.mW / scale;
                object.height = to.mH / scale;
            }
            if (object instanceof EngineObject.Picture) {
                float[] crop = ((EngineObject.Picture) object).crop;
                crop[0] = to.mCropLeft;
                crop[1] = to.mCropTop;
                crop[2] = to.mCropRight;
                crop[3] = to.mCropBottom;
            }
        });
    }

    /** Crops the selected picture: the fractions of its image cut off at each side. */
    public boolean changeImageSourceRectangle(int docType, int docId, float top, float left, float bottom, float right,
                                              boolean undoExcepted) {
        return changeObject(docId, EngineObject.Picture.class, undoExcepted, picture -> {
            // The crop array runs left, top, right, bottom, an order different from the
            // parameters'.
            picture.crop[0] = left;
            picture.crop[1] = top;
            picture.crop[2] = right;
            picture.crop[3] = bottom;
        });
    }

    /** Gives the shape of the id (its offset) the size in pixels on the screen. */
    public void resizeShape(int docId, int shapeId, float width, float height) {
        EngineDocument engine = doc(docId);
        EngineObject object = engine.objectAt(shapeId);
        if (object != null) {
            engine.changingObject();
            // Unlike changeShapeBounds, this divides by the zoomed scale, so the size is in pixels
            // as shown now.
            object.width = width / pixelsPerPoint(engine);
            object.height = height / pixelsPerPoint(engine);
            engine.layout();
            edited(docId);
            // SHAPE_CHANGED reaches onShapeChanged with the id as the shape index.
            fireEvent(docId, NativeEvent.EVENT_SHAPE_CHANGED, 0, shapeId, 0);
        }
    }

    public boolean drawShape(int docId, Bitmap bitmap, int shapeId, float width, float height) {
        return false;
    }

    /** Draws the whole image of the picture of the id (its offset), uncropped, as the crop shows it. */
    public boolean drawOverlayShape(int docId, Bitmap bitmap, int shapeId, float width, float height) {
        EngineObject object = doc(docId).objectAt(shapeId);
        // Only pictures draw; any other object, or none at that id, gives false and leaves the
        // bitmap as it was.
        if (object instanceof EngineObject.Picture) {
            ((EngineObject.Picture) object).drawWhole(new android.graphics.Canvas(bitmap), width, height);
            return true;
        }
        return false;
    }

    public void changeShapeFillColor(int docType, int docId, int color) {
        changeShape(docId, shape -> shape.fillColor = color);
    }

    public void changeShapeLineColor(int docType, int docId, int color) {
        changeShape(docId, shape -> shape.lineColor = color);
    }

    /** Changes the selected shape, with undo, and the other shapes of a multi-selection. */
    private void changeShape(int docId, java.util.function.Consumer<EngineObject.Shape> change) {
        // The other shapes change only when the selected object is itself a shape.
        if (changeObject(docId, EngineObject.Shape.class, false, change)) {
            EngineDocument engine = doc(docId);
            for (int id : selectedShapes) {
                // Skips the selected shape's own id, and ids past the end of the text.
                EngineObject other = id != engine.selStart && id < engine.getLength() ? engine.objectAt(id) : null;
                if (other instanceof EngineObject.Shape) {
                    change.accept((EngineObject.Shape) other);
                }
            }
        }
    }

    /** The shapes of a multi-selection (their ids, the offsets), which the shape formats change along with the selected one. */
    private final List<Integer> selectedShapes = new ArrayList<>();

    /** The shapes that the editor has selected (its shape trackers' targets). */
    public void selectShapes(int docId, List<ShapeInfo> shapes) {
        // Each call replaces the list; only the ids are kept.
        selectedShapes.clear();
        for (ShapeInfo shape : shapes) {
            selectedShapes.add(shape.mId);
        }
    }

    /** Changes the selected object of the kind (with undo unless excepted); false when none is selected. */
    private <T> boolean changeObject(int docId, Class<T> kind, boolean undoExcepted, java.util.function.Consumer<T> change) {
        EngineDocument engine = doc(docId);
        // The selected object must be of the kind and the selection non-empty, so a caret just
        // before an object does not count.
        if (kind.isInstance(engine.selectedObject()) && engine.selEnd > engine.selStart) {
            // undoExcepted skips changingObject, so the change is made without it.
            if (!undoExcepted) {
                engine.changingObject();
            }
            change.accept(kind.cast(engine.selectedObject()));
            engine.layout();
            edited(docId);
            return true;
        }
        return false;
    }

    /** The line's dash by its style (0 solid); the border and corner types are not kept. */
    public void changeShapeLineStyle(int docType, int docId, int style, int border, int corner) {
        changeShape(docId, shape -> shape.lineStyle = style);
    }

    /** The line's width in points; -1 and -2 make it a quarter point thinner or thicker (from a quarter point to 32). */
    public void changeShapeLineWidth(int docType, int docId, float width) {
        // -1 and -2 step by a quarter point: 1.0 becomes 0.75 or 1.25, held between 0.25 and 32.
        // Any other value is set as given.
        changeShape(docId, shape -> shape.lineWidth = width == -1 ? Math.max(0.25f, shape.lineWidth - 0.25f)
                : width == -2 ? Math.min(32, shape.lineWidth + 0.25f) : width);
    }

    public void changeShapeLineEnd(int docType, int docId, int head, int tail) {
        changeShape(docId, shape -> {
            shape.headEnd = head;
            shape.tailEnd = tail;
        });
    }

    /** The accents 1-6 of the default theme, which the shape styles use. */
    private static final int[] ACCENTS = {0xff4f81bd, 0xffc0504d, 0xff9bbb59, 0xff8064a2, 0xff4bacc6, 0xfff79646};

    /**
     * A style of the shape styles gallery (row * 10 + column): the column's accent on a white fill
     * (row 0), as fill and line (1), as fill with a white line (2), or as fill with no line.
     */
    public void changeShapeStyle(int docType, int docId, int style) {
        // The column picks the accent, wrapped into the six entries, and style / 10 picks its use.
        // Style 23 gives the fourth accent as fill with a white line; style 35 gives the sixth
        // accent as fill with line colour 0.
        int accent = ACCENTS[style % 10 % ACCENTS.length];
        changeShape(docId, shape -> {
            shape.fillColor = style / 10 == 0 ? 0xffffffff : accent;
            shape.lineColor = style / 10 < 2 ? accent : style / 10 == 2 ? 0xffffffff : 0;
        });
    }

    /** The selected picture's style (the popup's picture styles; 0 none). */
    public void changeImageStyle(int docType, int docId, int style) {
        // Nothing happens unless a picture is selected.
        changeObject(docId, EngineObject.Picture.class, false, picture -> picture.style = style);
    }

    /**
     * A chart of the type, four inches by three, made as the chart editor makes one
     * (ChartActivityLauncher: a sheet of sample data of its own, which the data grid edits).
     */
    public void insertChart(int docType, int docId, byte type) {
        // The launcher fills this temporary drawing page, and its first shape becomes the chart
        // object inserted below.
        com.tf.drawing.DrawingDocument page = new com.tf.drawing.DrawingDocument();
        com.tf.thinkdroid.common.app.ActionExtras extras = new com.tf.thinkdroid.common.app.ActionExtras();
        com.tf.thinkdroid.common.app.Action.setExtraIntent(extras, new android.content.Intent().putExtra("chart_type_chooser", type));
        // The same 288 by 216 size is given to the launcher's bounds and to the chart object.
        com.tf.thinkdroid.calcchart.ChartActivityLauncher.launch(null, extras, page,
                null, new com.tf.drawing.RectangularBounds(new java.awt.Rectangle(0, 0, 288, 216)));
        insertObject(docId, new EngineObject.Chart((com.tf.cvcalc.doc.CVHostControlShape) page.getShapeList().get(0), 288, 216));
    }

    public void changeChartFormat(int docType, int docId) {
    }

    /** A footnote at the end of the selection: its numbered mark in the text, the note at its page's foot. */
    public void insertFootnote(int docId) {
        insertNote(docId, false);
    }

    /** An endnote at the end of the selection: its numbered mark in the text, the note after the text. */
    public void insertEndnote(int docId) {
        insertNote(docId, true);
    }

    private void insertNote(int docId, boolean endnote) {
        EngineDocument engine = doc(docId);
        // The caret goes to the selection's end first, so the mark follows the selected text
        // instead of replacing it.
        engine.setSelection(engine.selEnd, engine.selEnd);
        engine.insertObject(new EngineObject.Note(endnote));
        // Collapsing again leaves a caret at the end of whatever range the insert left selected.
        engine.setSelection(engine.selEnd, engine.selEnd);
        edited(docId);
    }
}
