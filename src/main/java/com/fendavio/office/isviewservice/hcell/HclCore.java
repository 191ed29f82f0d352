/*
 * Renders xls and xlsx workbooks to bitmaps, one page at a time, for a document service. The
 * constructor installs process-wide font, IO, manager and screen-resolution handlers. openDocument
 * then loads the book through loadBook and makeBook and calls createPage, which fills pages with
 * one Vector of print ranges per visible sheet. Pages are numbered globally by walking pages sheet
 * by sheet, and getBitmap and the page queries all use that order. book, pages and painter are
 * shared state: these calls need a successful openDocument first, and closeDocument clears book
 * and pages.
 */
package com.fendavio.office.isviewservice.hcell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.WindowManager;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.ManagerRegistry;
import com.tf.cvcalc.doc.BookContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ViewProperty;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.io.FileCheck;
import com.tf.io.custom.CustomIo;
import com.tf.spreadsheet.doc.BookService;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SpreadsheetApplication;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FileTypeChecker;
import com.tf.thinkdroid.calc.CalcApplication;
import com.tf.thinkdroid.calc.action.SheetExportTask;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.ChartDrawer;
import com.tf.thinkdroid.calc.view.ViewportRenderer;
import com.tf.thinkdroid.calc.view.ChartViewer;
import com.tf.thinkdroid.calc.view.data.ColumnData;
import com.tf.thinkdroid.calc.view.data.RowData;
import com.tf.thinkdroid.calcchart.view.data.CategoryRange;
import com.tf.thinkdroid.calcchart.view.data.ColPosition;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.dex.DexSupport;
import com.tf.thinkdroid.common.dex.fastole2.FastOleFactory;
import com.tf.thinkdroid.common.service.CoreConverter;
import com.tf.thinkdroid.common.service.PageExtract;
import com.tf.thinkdroid.common.util.DisplayUtils;
import com.tf.thinkdroid.common.util.AndroidFontInfoUtils;
import com.tf.thinkdroid.common.util.AndroidManagerFactory;
import com.tf.thinkdroid.common.util.EditorPopupHost;
import com.tf.thinkdroid.common.util.ResolutionHolder;
import com.seltatec.io.DocumentSession;
import com.seltatec.ole.OleFileSystemFactory;

import java.io.IOException;
import java.util.Vector;

public class HclCore implements CoreConverter{

    /** Log tag for this class. */
    private static final String TAG = "HslCore";

    /**
     * Workbook loaded by openDocument; null before loading and after closeDocument.
     */
    private CVBook book;
    /**
     * One Vector of CellRange print ranges per visible sheet. It is indexed by visible-sheet
     * position, not by the book's sheet index.
     */
    private Vector[] pages = null;

    /**
     * Size from the last createPage call. When it is unchanged, repagination is skipped, and
     * getCanvasScale fits every page into this size.
     */
    private int oldWidth = 0;
    private int oldHeight = 0;


    /**
     * Thumbnail bitmap size in pixels, used by getThumbnail.
     */
    private static final int DEFAULT_THUMBNAIL_WIDTH = 400;


    private static final int DEFAULT_THUMBNAIL_HEIGHT = 400;

    private Context mContext;


    /**
     * 1024 × 1024 × 10 = 10,485,760 bytes.
     */
    public static final long LIMITS_LARGE_FILE_SIZE = 1024L * 1024L * 10L; // 10MB

    /**
     * Created in createPage. paintCommonContent reads its per-sheet scales, so painting needs
     * createPage to have run with a loaded book.
     */
    private SheetExportTask painter = null;


    public HclCore(Context context){
        mContext = context;

        /*
         * for DEX based programming
         */
        try {
            // If installing or loading the secondary dex fails, no ClassLoaderProvider instance is
            // set here and only a warning is logged.
            DexSupport.installSecondaryDex(mContext);
            ClassLoader classLoader = DexSupport.getDexClassLoader(mContext);
            ClassLoaderProvider.setInstance(new ClassLoaderProvider(classLoader));
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.COMMON, "Failed to load second.jar. falling back to main class loader");
        }
        // for fastole2 implementation
        OleFileSystemFactory.setShared(FastOleFactory.create());

        // Sets the static DPI shared through DisplayMetricsUtil. This call and the setters below
        // are process-wide, so each new HclCore replaces them.
        initScreenResolution(context);

        FontManager.setFontManager(new AndroidFontManager());
        CustomIo.setHandler(new EditorPopupHost());
        FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
        ManagerRegistry.register(new AndroidManagerFactory());

    }

    static private void initScreenResolution(Context context) {
        DisplayMetricsUtil.resolutionHolder = new ResolutionHolder();

        // Rounds the display DPI to the nearest integer by adding 0.5 before truncating, so 319.6
        // becomes 320.
        int dpi = (int)(DisplayUtils.getDpi(((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()) + 0.5f);
        DisplayMetricsUtil.setDpi(dpi);
    }
    /**
     * Counts the sheets that are not hidden; for example, 4 sheets with 1 hidden gives 3.
     */
    private int getVisibleSheetCount(CVBook book) {
        int invisibleCount = 0;
        int sheetCnt = book.getSheetCount();
        for (int i=0; i<sheetCnt; i++) {
            if (book.getSheet(i).isHidden()) continue;
            invisibleCount++;
        }

        return invisibleCount;
    }
    /**
     * Resets the view property of every sheet, hidden ones included, so geometry from an earlier
     * render does not carry over.
     */
    private void resetPaperSize() {
        for (int i=0; i<book.getSheetCount(); i++) {
            CVSheet sheet = book.getSheet(i);
            sheet.viewProperty.reset();
        }
    }
    /**
     * Draws one print range of a sheet onto the canvas. It points the sheet's view at the range,
     * clears to white, builds a sheet view and drawer for the range, scales to the last paginated
     * size and draws through the chart viewer and layer. It changes aSheet.viewProperty. painter
     * must be set, because its scales array is indexed by the sheet's index.
     */
    public void paintCommonContent(Canvas canvas, CellRange aRange, CVSheet aSheet) {
        /* adjust view size and scroll */
        ViewProperty viewInfo = aSheet.viewProperty;

        // recalculate derives the offsets, width and height read below from the first and last
        // cells set here.
        viewInfo.firstRow = aRange.firstRow;
        viewInfo.firstColumn = aRange.firstCol;
        viewInfo.setLastCell(aRange.lastRow, aRange.lastCol);
        viewInfo.recalculate();

        int tx = aSheet.viewProperty.offsetX;
        int ty = aSheet.viewProperty.offsetY;
        int rightAreaWidth = aSheet.printProperty.rightMargin;
        int bottomAreaHeight = aSheet.printProperty.bottomMargin;

        // fill the background with white
        int saveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
        // Clears the whole canvas to white before any scale or translation is applied.
        canvas.drawColor(Color.WHITE);
        canvas.restoreToCount(saveCount);

        // create a layer
        ViewportRenderer chartLayer = new ViewportRenderer(mContext, 3);
        // create a chart viewer
        ChartViewer chartViewer = new ChartViewer(mContext);
        // Both renderers stay in export mode only for this drawing and are switched back at the
        // end.
        chartViewer.exporting = true;
        chartLayer.setExportMode(true);

        // initialize the view
        int cVW = aSheet.viewProperty.width;
        int cVH = aSheet.viewProperty.height;

        chartViewer.setSize(cVW, cVH);
        chartLayer.setSize(cVW, cVH);

        // The sheet view uses the export task's scale for this sheet, looked up by the full sheet
        // index.
        CalcSheetView sheetView = new CalcSheetView(null, aSheet,
                                                          (float) painter.scales[aSheet.getIndex()]);
        // no book view on screen here: the page is the viewport
        sheetView.setViewportSize(cVW, cVH);
        sheetView.setOrigin(aRange.firstRow, aRange.firstCol);

        ChartDrawer chartDrawer = new ChartDrawer();
        chartDrawer.setSheet(aSheet);

        // apply the chart layer to the sheet view
        chartLayer.setSheetView(sheetView);
        chartDrawer.setSheetView(sheetView);

        // set the viewer's current rect
        CategoryRange cutRect = new CategoryRange();
        ColPosition colPosition = new ColPosition();

        // set the range to the category axis
        cutRect.index = aRange.firstRow;
        colPosition.index = aRange.firstCol;

        // set the view to the category axis
        chartDrawer.setBackground(Color.WHITE);
        chartDrawer.gridOptions = aSheet.printProperty.getGridOption();
        // Row and column ranges are created ending one past the range's last row and column.
        chartDrawer.rowRange = sheetView.createRange(3, aRange.lastRow + 1, cutRect);
        chartDrawer.columnRange = sheetView.createRange(3, aRange.lastCol + 1, colPosition);

        ((RowData) chartDrawer.rowRange.getData()).end =
            aRange.lastRow + 1;
        // The counts are inclusive: rows 10 to 49 give a count of 40.
        chartDrawer.rowRange.count = aRange.lastRow - aRange.firstRow + 1;
        chartDrawer.startColumn = aRange.firstCol;

        ((ColumnData) chartDrawer.columnRange.getData()).end =
            aRange.lastCol;
        chartDrawer.columnRange.count = aRange.lastCol - aRange.firstCol
                                                        + 1;
        chartDrawer.setStartRow(cutRect.index);
        chartDrawer.startColumn = colPosition.index;

        // Fits the content, plus its right and bottom margins and offsets, into the last paginated
        // size. For a 400 by 400 target with content 700 wide and 350 high, min(400/700, 400/350)
        // ≈ 0.571.
        float scale = getCanvasScale(cVW + rightAreaWidth + tx, cVH + bottomAreaHeight + ty);
        canvas.scale(scale, scale);

        // The translation comes after scaling, so the offsets are in unscaled sheet units.
        canvas.translate (tx, ty);

        // draw chart
        int chartSaveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);

        // Clips to the view's width and height. restoreToCount below removes only this clip; the
        // earlier scale and translation stay on the canvas.
        canvas.clipRect(0, 0, cVW, cVH);
        chartViewer.draw(canvas, chartDrawer);

        chartLayer.draw(canvas, chartDrawer, true);

        canvas.restoreToCount(chartSaveCount);

        chartLayer.setExportMode(false);
        chartViewer.exporting = false;
    }
    /**
     * Creates a book, registers its document context with the file path, opens a session and runs
     * the loader chosen by the type code: 201 uses the xls loader, 203 the xlsx loader. Any other
     * code leaves the book unloaded but still wraps it and adds a BookService to the app.
     */
    private BookContext makeBook(SpreadsheetApplication app, String path, String password)
            throws IOException, IllegalPasswordException, CVPasswordCheckException {
        int fileTypeCode = FileTypeChecker.getFileType(path);

        CVBook book = new CVBook();
        BookContext bookContext = new BookContext(book);
        DocumentContext.register(book, null);
        DocumentContext.get(book).setFilePath(path);
        DocumentContext.get(book);
        AndroidDocumentSession sess = createSession(path);
        FileCheck f = new FileCheck(path);
        FileFilterContext fileFilterContext = new FileFilterContext(f);

        // With a null password, the filter context's own password field is left as it is.
        if (password != null) {
            fileFilterContext.password = password;
        }

        if (fileTypeCode == 201) {
                book.isXlsx = false;
                CVXlsLoader loader = new CVXlsLoader(book, sess);
                loader.setFileFilterContext(fileFilterContext);
                loader.doFilter();
        } else if (fileTypeCode == 203) {
                book.isXlsx = true;
                CVXlsxLoader loader = new CVXlsxLoader(book, sess);
                loader.setFileFilterContext(fileFilterContext);
                loader.doFilter();
        }

        BookService service = new BookService(bookContext);
        app.addService(service);

        return bookContext;
    }

    /**
     * Takes the smaller ratio so both dimensions fit and the aspect ratio is kept. A zero width or
     * height gives an infinite or NaN ratio from float division rather than an exception.
     */
    private float getCanvasScale(int width, int height) {
        return Math.min((float) oldWidth / width, (float) oldHeight / height);
    }
    /**
     * Paginates the book for the given size and returns pages; a repeat call with the same size
     * returns the cached pages. The size is stored before the null-book check, so a call with no
     * book still records it and returns the current pages.
     */
    private Vector[] createPage(int width, int height) {
        if (width == oldWidth && height == oldHeight && pages != null) {
            return pages;
        }
        oldWidth = width;
        oldHeight = height;

        if (book == null)
            return pages;

        // Each repagination builds a new export task, replacing the one whose scales
        // paintCommonContent reads.
        painter = new SheetExportTask(book);

        // The array is allocated only when pages is null, that is before the first pagination or
        // after closeDocument.
        if (pages == null) {
            initCreatePage();
        }

        // init. view info.
        resetPaperSize();

        // Hidden sheets are skipped, so pages is indexed by visible position, while getSheet and
        // collectPrintRanges take the full index j.
        int visibleSheetidx = 0;

        for (int j=0; j<book.getSheetCount(); j++) {
            if (book.getSheet(j).isHidden()) continue;

            pages[visibleSheetidx] = painter.collectPrintRanges(j, book.getSheet(j).getPrintArea(), false);

            visibleSheetidx++;
        }

        return pages;
    }
    /**
     * Creates one empty Vector per visible sheet; createPage then replaces each entry with the
     * collected ranges.
     */
    private void initCreatePage() {
        pages = new Vector[getVisibleSheetCount(book)];
        for (int i=0; i<getVisibleSheetCount(book); i++)
            pages[i] = new Vector();

    }

    /**
     * Builds a document session on the file's URI after calling disableStorageCheck with false.
     */
    private AndroidDocumentSession createSession(String path) {
        String bookUri = getFileUri(path);
        AndroidDocumentSession.disableStorageCheck(false);
        return new AndroidDocumentSession(mContext, bookUri);
    }
    /**
     * The file's URI, its path's spaces quoted (File.toURL kept them, so its toURI failed on the
     * app's own "My Documents").
     */
    private String getFileUri(String path) {
        FileCheck f = new FileCheck(path);
        String bookUri = f.toURI().toASCIIString();
         return bookUri;
    }
    /**
     * Finds global page pageNum by counting ranges sheet by sheet, maps that visible sheet to its
     * full index and paints the range into a new ARGB bitmap of the given size. Returns null when
     * there are no pages or the sheet cannot be mapped. A pageNum past the last page returns an
     * unpainted bitmap.
     */
    private Bitmap getBitmap (int pageNum, int width, int height) {
        Bitmap bmp = null;

        if (pages == null || getTotalPageNum() <= 0)
            return null;

        // Creating and painting the bitmap hold the lock on Bitmap.class, which serializes
        // getBitmap calls across all instances.
        synchronized(Bitmap.class) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            int cnt = 0;
            boolean loop = true;
            for (int i=0; i<pages.length && loop; i++) {
                for (int j=0; j<pages[i].size(); j++) {
                    // With sheets holding 3 and 2 ranges, pageNum 4 is reached at i = 1, j = 1.
                    if (cnt == pageNum) {
                        loop = false;    // exit loop;
                        int sheetidx = getVisibleSheetIdx2WholeSheetIdx(i);

                        if (sheetidx == -1) {
                            Log.e(TAG, " hidden sheet error !!");
                            return null;
                        }

                        CVSheet sheet = book.getSheet(sheetidx);
                        CellRange range = (CellRange)pages[i].get(j);
                        paintCommonContent(canvas, range, sheet);
                        // break ends the inner loop, and loop = false stops the outer one.
                        break;
                    }
                    cnt++;
                }
            }
        }
        return bmp;
    }
    /**
     * Maps a visible-sheet position to the book's sheet index, or -1 if there are not that many
     * visible sheets. For sheets [visible, hidden, visible], position 1 maps to index 2.
     */
    private int getVisibleSheetIdx2WholeSheetIdx(int visibleSheetIndex) {
        int visibleSheetIndexTmp = -1;
        for (int i=0; i<book.getSheetCount(); i++) {
            if (book.getSheet(i).isHidden()) continue;

            visibleSheetIndexTmp++;
            if (visibleSheetIndexTmp != -1 && visibleSheetIndex == visibleSheetIndexTmp) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Installs a new CalcApplication as the shared instance, loads the book into it and stores the
     * result in book as well as returning it.
     */
    private CVBook loadBook (FileCheck fileCheck, String filePath, String password)
            throws IOException, IllegalPasswordException, CVPasswordCheckException {
        // Replaces the process-wide SpreadsheetApplication on every load.
        SpreadsheetApplication.setInstance(new CalcApplication("CMCalc"));
        SpreadsheetApplication app = CalcApplication.getInstance();
        BookContext bookContext = makeBook(app, filePath, password);
        book = bookContext.getBook();
        return book;
    }
    @Override
    public int cancel() {
        return 0;
    }

    /**
     * Detaches the session and unregisters the book's document context, then empties and drops
     * pages. oldWidth, oldHeight and painter are kept, but because pages is now null, the next
     * createPage repaginates even at the same size.
     */
    @Override
    public void closeDocument() {
        if (book != null) {
            DocumentContext.get(book).setSession((DocumentSession) null);
            DocumentContext.unregister(book);
            book = null;
        }

        if (pages != null && pages.length > 0) {
            for (int i=0; i<pages.length; i++)
                pages[i].clear();
            pages = null;
        }
    }

    @Override
    public int getDocumentType() {
        // return spreadsheet
        return 3;
    }

    @Override
    public PageExtract getPageExtract(int pageNum, int dpi,
                                      int height, String password, int imageQuality, boolean rangeMax) {
        // dpi and height become the bitmap's pixel width and height; the bitmap is null when there
        // are no pages.
        Bitmap bmp = getBitmap(pageNum, dpi, height);
        PageExtract pageExtract = new PageExtract(bmp, null);

        return pageExtract;
    }

    @Override
    public int getSheetCount() {
        // Counts visible sheets, or returns 0 when no book is loaded.
        return book != null ? getVisibleSheetCount(book) : 0;
    }

    /**
     * sheetNum is treated as a global page index. Returns the name of the visible sheet that holds
     * that page, or null past the last page; pages must be non-null.
     */
    @Override
    public String getSheetName(int sheetNum) {
        int totalPageNum = 0;
        for (int i=0; i< pages.length; i++) {
            for (int j=0; j<pages[i].size(); j++) {
                if (totalPageNum  == sheetNum) {
                    return getSheetNameWithIndex(i);
                }
                totalPageNum++;
            }
        }
        return null;
    }

    /**
     * Gives each sheet its visible position (-1 if hidden) and returns the name of the sheet whose
     * position equals index. For sheets A, hidden B and C, the positions are 0, -1 and 1, so index
     * 1 returns C. Returns null with no book or an out-of-range index.
     */
    @Override
    public String getSheetNameWithIndex(int index) {
        if (book != null) {
            String[] sheetNames = new String[book.getSheetCount()];
            for (int i = 0; i < sheetNames.length; i++)
                sheetNames[i] = book.getSheet(i).getName();
            int[] visibleSheetIndexes = new int[sheetNames.length];
            int visibleSheetIndexTmp = -1;
            for (int i = 0; i < sheetNames.length; i++) {
                if (book.getSheet(i).isHidden()) {
                    visibleSheetIndexes[i] = -1;
                    continue;
                }
                visibleSheetIndexTmp++;
                visibleSheetIndexes[i] = visibleSheetIndexTmp;
            }
            for (int i = 0; i < visibleSheetIndexes.length; i++) {
                if (visibleSheetIndexes[i] != -1 && index == visibleSheetIndexes[i]) {
                    return sheetNames[i];
                }
            }
        }
        return null;
    }

    /**
     * Returns the visible-sheet position that holds a global page. An index past the last page
     * also gives 0, the same as page 0.
     */
    @Override
    public int getSheetNumOfPage(int pageIndex) {
        int totalPageNum = 0;
        for (int i=0; i<pages.length; i++) {
            for (int j=0; j< pages[i].size(); j++) {
                if (totalPageNum  == pageIndex)
                    return i;
                totalPageNum++;
            }
        }
        return 0;
    }

    /**
     * Returns a page's position within its sheet: with sheets of 3 and 2 ranges, pageIndex 3 gives
     * 0. Out-of-range indexes also give 0.
     */
    @Override
    public int getSheetPageOfPage(int pageIndex) {
        int totalPageNum = 0;
        for (int i=0; i<pages.length; i++) {
            for (int j=0; j< pages[i].size(); j++) {
                if (totalPageNum  == pageIndex)
                    return j;
                totalPageNum++;
            }
        }
        return 0;
    }

    @Override
    public String getSlideNoteString(int pageNum) {
        return null;
    }

    @Override
    public Bitmap getThumbnail(String path) {

        // Renders global page 0 of the document already opened, at the default thumbnail size.
        return getBitmap(0, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT);
    }

    @Override
    public int getTotalPageNum() {
        // Sums the range counts over all visible sheets; pages must be non-null.
        int totalPageNum = 0;
        for (int i=0; i< pages.length; i++) {
            totalPageNum += pages[i].size();
        }
        return totalPageNum;
    }

    @Override
    public boolean initialize(boolean isForce) {
        return true;
    }

    @Override
    public int insertImage(int index, String clipPath, Bitmap bitmap) {
        return 0;
    }

    @Override
    public int insertPageAfter(int pageIndex) {
        return 0;
    }

    @Override
    public boolean newDocument(int dpi, int pageHeight) {
        return false;
    }

    // Error codes: 0 success, -10 general error, -12 password error
    @Override
    public int openDocument(String path, float pageWidthDefault, int pageInterval,
                            int quality, String password, final long flags) {
        // Starts at the general error code, which the size check below returns.
        int result = -10;
        FileCheck fcheck = new FileCheck(path);


        FileTypeChecker.getFileType(path);
        // Check file size
        if (flags != 0) {
            // A non-zero flags acts as a byte limit. With flags set to LIMITS_LARGE_FILE_SIZE, a
            // 12 MB file returns -10 before loading. A flags of 0 skips the check.
            if (fcheck.length() > flags) {
                return result;
            }
        }

        try {
            // Password exceptions map to -12; memory, IO and conversion failures map to -10.
            book = loadBook(fcheck, path, password);
        } catch (IllegalPasswordException e) {
            return -12;
        } catch (CVPasswordCheckException e) {
            return -12;
        } catch (OutOfMemoryError e) {
            return -10;
        }catch (IOException e) {
            return -10;
        } catch (ConversionException e) {
            // the workbook reader's failure to read the file
            return -10;
        }

        resetPaperSize();
        // pageInterval and quality become the pagination width and height, which getCanvasScale
        // later fits every page into.
        createPage(pageInterval, quality);
        result = 0;

        return result;
    }

    @Override
    public int saveDocument(String path) {

        return 0;
    }

    @Override
    public void unInitialize() {
        // Empties each sheet's range list but keeps the array and book, so page counts become 0. A
        // later createPage with an unchanged size returns these emptied cached lists.
        if (pages != null && pages.length > 0) {
            for (int i=0; i<pages.length; i++)
                pages[i].clear();
        }
    }
}
