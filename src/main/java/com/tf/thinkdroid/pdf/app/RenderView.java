/*
 * Displays the open document one page at a time. The page is rendered to a bitmap at the fit-width
 * scale times zoom and drawn shifted by the scroll offset, with search hits and the selected
 * comment drawn over it in page points. Gestures feed scrollTo, goToPage and setZoom, which clamp
 * their values and invalidate. onDraw renders again only when the page or scale changed or
 * refreshPage dropped the bitmap. setRenderState must come before the methods that read the
 * document.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.pdf.cpdf.PdfComment;
import com.tf.thinkdroid.pdf.pdf.PdfDocument2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of the document at a time, fitted to the width and zoomed from there; drags
 * scroll it, a sideways fling turns the page, a pinch zooms. Found text and the selected comment
 * are marked on the page.
 */
public class RenderView extends View {
    /**
     * Zoom is relative to fit-width: 1 shows the whole page width, and 4 shows four times that.
     */
    static final float MIN_ZOOM = 1f;
    static final float MAX_ZOOM = 4f;

    private RenderState renderState;
    private int pageNum = 1;
    private float zoom = 1f;
    /**
     * Pixel offset of the scaled page at the view's top-left corner; scrollTo keeps it between 0
     * and the scaled page size minus the view size.
     */
    private float scrollX;
    private float scrollY;
    /**
     * Cached render of the page; bitmapPage and bitmapScale record what it was drawn for, so
     * onDraw can tell when it is stale.
     */
    private Bitmap pageBitmap;
    private int bitmapPage;
    private float bitmapScale;
    private List<RectF> hits = new ArrayList<>();
    private int hitPage;
    private int hitIndex;
    private String searchText;
    private PdfComment selectedComment;
    private boolean autoHideEnabled = true;
    private final Paint hitPaint = new Paint();
    private final Paint selectionPaint = new Paint();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    /** Run after the page or the document changes. */
    Runnable pageChangedCallback;

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hitPaint.setColor(0x66ffd700);
        selectionPaint.setColor(Color.BLUE);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3);
        setFocusable(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture; without
                // it no scroll, fling or double tap arrives.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the previous position minus the current one, so adding them moves
                // the page with the finger.
                scrollTo(scrollX + dx, scrollY + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Only a mainly sideways fling turns the page, with vx over twice vy. A leftward
                // fling (vx < 0) goes to the next page, and past either end goToPage ignores it.
                if (Math.abs(vx) > 2 * Math.abs(vy)) {
                    goToPage(pageNum + (vx < 0 ? 1 : -1), true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(zoom > MIN_ZOOM ? MIN_ZOOM : 2f);
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so multiplying accumulates
                // the pinch; setZoom clamps the result to 1..4.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setRenderState(RenderState state) {
        // Starts the new document on page 1 at fit width, with no hits or selection carried over
        // from the previous one.
        renderState = state;
        pageNum = 1;
        zoom = 1f;
        hits.clear();
        selectedComment = null;
        refreshPage();
    }

    public RenderState getRenderState() {
        return renderState;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getNumPages() {
        return renderState == null || renderState.document == null ? 0 : renderState.document.getNumPages();
    }

    public float getZoom() {
        return zoom;
    }

    /** Shows the page (1-based) from its top; a page outside the document is ignored. */
    public void goToPage(int page, boolean fromTop) {
        if (page < 1 || page > getNumPages()) {
            return;
        }
        pageNum = page;
        if (fromTop) {
            scrollX = 0;
            scrollY = 0;
        }
        refreshPage();
    }

    /** Shows the page with the box (page points from its top-left corner) in view. */
    public void gotoLocation(int page, int destType, RectF rect, int align, boolean animate) {
        goToPage(page, true);
        if (rect != null) {
            float scale = getScale();
            // Puts the box's top-left a quarter of the view in from the view's corner. At 2 px/pt,
            // a box at (100, 300) pt in a 1000x1600 view gives (-50, 200), and scrollTo clamps
            // that to (0, 200).
            scrollTo(rect.left * scale - getWidth() / 4f, rect.top * scale - getHeight() / 4f);
        }
    }

    public void setZoom(float newZoom) {
        float old = zoom;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        // zoom is set first so scrollTo clamps against the new page size. Scaling the offsets by
        // the ratio keeps the same page point at the corner, e.g. scrollY 300 at zoom 1 becomes
        // 600 at zoom 2; old is never below 1.
        scrollTo(scrollX * zoom / old, scrollY * zoom / old);
        invalidate();
    }

    public void selectAnnotation(PdfComment comment) {
        selectedComment = comment;
        invalidate();
    }

    public PdfComment getSelectedAnnotation() {
        return selectedComment;
    }

    /** Comments can be edited when the document allows it. */
    public boolean isUsableAnnotEditTools() {
        return renderState != null && renderState.document != null && renderState.document.isCommentingAllowed();
    }

    public void setPdfAutoHideEnabled(boolean enabled) {
        autoHideEnabled = enabled;
    }

    public boolean isPdfAutoHideEnabled() {
        return autoHideEnabled;
    }

    /** Draws the page anew, after its comments changed. */
    public void refreshPage() {
        // Dropping the bitmap makes the next onDraw render the page again, picking up changed
        // comments.
        pageBitmap = null;
        invalidate();
        if (pageChangedCallback != null) {
            pageChangedCallback.run();
        }
    }

    /**
     * Finds the next (or previous) place of the text, from the current one, going on to the next
     * pages and round to the first; false when the document does not have it.
     */
    public boolean find(String text, boolean forward) {
        // A new term (ignoring case) discards the old hits; hitPage 0 matches no page, so the
        // search then starts on the current page.
        if (!text.equalsIgnoreCase(searchText)) {
            searchText = text;
            hits.clear();
            hitPage = 0;
        }
        int count = getNumPages();
        // While the shown page holds the hits, stepping stays on it until it runs off either end.
        if (hitPage == pageNum && !hits.isEmpty()) {
            int next = hitIndex + (forward ? 1 : -1);
            if (next >= 0 && next < hits.size()) {
                showHit(next);
                return true;
            }
        }
        // After running off the hits' page the search starts on the next or previous page;
        // otherwise it starts on the current one.
        int start = hitPage == pageNum && !hits.isEmpty() ? pageNum + (forward ? 1 : -1) : pageNum;
        for (int i = 0; i < count; i++) {
            // Wraps into 1..count, negative values included: with 5 pages, start 6 going forward
            // gives page 1, and start 0 going backward gives page 5. The last of the count tries
            // returns to the page just left, so its hits wrap round.
            int page = ((start - 1 + (forward ? i : -i)) % count + count) % count + 1;
            try {
                List<RectF> found = renderState.document.findText(page, text);
                if (!found.isEmpty()) {
                    hits = found;
                    hitPage = page;
                    goToPage(page, false);
                    showHit(forward ? 0 : found.size() - 1);
                    return true;
                }
            } catch (IOException e) {
                Log.e(RenderScreen.TAG, "search", e);
            }
        }
        hits.clear();
        invalidate();
        return false;
    }

    public void clearSearch() {
        searchText = null;
        hits.clear();
        invalidate();
    }

    List<RectF> getHits() {
        return hits;
    }

    int getHitIndex() {
        return hitIndex;
    }

    private void showHit(int index) {
        hitIndex = index;
        RectF hit = hits.get(index);
        float scale = getScale();
        // Scrolls only when the hit is not wholly visible vertically, then puts its top a third of
        // the way down: a hit at 400 pt, at 2 px/pt, in a 1200 px view gives scrollY 800 - 400 =
        // 400.
        if (hit.top * scale < scrollY || hit.bottom * scale > scrollY + getHeight()) {
            scrollTo(scrollX, hit.top * scale - getHeight() / 3f);
        }
        invalidate();
    }

    /**
     * Writes the document with its comments to path. When path is the open file itself the
     * document is written beside it, moved over it and opened again. A copy leaves the document
     * marked modified; otherwise it is saved.
     */
    public void saveModifiedAnnots(String path, boolean asCopy, boolean reopen) throws IOException {
        File target = new File(path);
        PdfDocument2 document = renderState.document;
        if (target.getCanonicalFile().equals(new File(renderState.filePath).getCanonicalFile())) {
            // The new file is written beside the open one, and the document is closed before the
            // rename moves it over the original; it is then loaded again with the stored password.
            File written = new File(path + ".tmp");
            document.save(written.getPath());
            document.close();
            if (!written.renameTo(target)) {
                throw new IOException("cannot replace " + path);
            }
            // The reloaded document has a new PdfAnnotManager, so comment lists are read afresh
            // from the saved file.
            renderState.document = PdfDocument2.open(path, renderState.password);
            refreshPage();
        } else {
            document.save(path);
        }
        // Only a non-copy save clears renderState.modified, while PdfDocument2.save clears the
        // manager's own flag whatever asCopy is.
        if (!asCopy) {
            renderState.modified = false;
        }
        if (reopen) {
            refreshPage();
        }
    }

    /**
     * Before the viewer closes with changed comments: asks whether to save them. True when the
     * question was asked (the close then waits for the answer).
     */
    public boolean doFinish(boolean ask) {
        final Activity activity = (Activity) getContext();
        // Without asking, with no document, or with nothing changed, the activity finishes at
        // once. getContext must be an Activity.
        if (!ask || renderState == null || !renderState.modified) {
            activity.finish();
            return true;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.tfp_confirm_save_changes)
                .setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Yes saves over the open file and finishes only if that worked; on
                            // failure a message appears and the viewer stays open.
                            saveModifiedAnnots(renderState.filePath, false, false);
                            activity.finish();
                        } catch (IOException e) {
                            DialogUtil.showMessage(activity, R.string.tfp_err_operation_failed, false, false);
                        }
                    }
                })
                .setNegativeButton(R.string.tfp_misc_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNeutralButton(android.R.string.cancel, null)
                .show();
        // Every path returns true. Once the dialog shows, only Yes (after a successful save) or No
        // finishes the activity, and Cancel just dismisses it.
        return true;
    }

    /** The current page drawn to fit the view's width (zoom 1), for the page image to share. */
    public Bitmap renderCurrentPage() throws IOException {
        return renderState.document.renderPage(pageNum, getFitScale());
    }

    private float getFitScale() {
        float[] size = renderState.document.getPageSize(pageNum);
        // A width of 0 before layout gives a scale of 1. Otherwise a 540 pt wide page in a 1080 px
        // view gives 2 px per point.
        return getWidth() > 0 ? getWidth() / size[0] : 1f;
    }

    /** Pixels a point at the current zoom. */
    float getScale() {
        if (renderState == null || renderState.document == null) {
            return 1f;
        }
        return getFitScale() * zoom;
    }

    private void scrollTo(float x, float y) {
        if (renderState == null || renderState.document == null) {
            return;
        }
        float[] size = renderState.document.getPageSize(pageNum);
        float scale = getScale();
        // Clamps each offset to 0..(scaled page size - view size); a page smaller than the view
        // makes that bound negative, and max keeps the offset at 0. E.g. 792 pt at 3 px/pt in a
        // 1920 px view allows scrollY up to 456.
        scrollX = Math.max(0, Math.min(x, size[0] * scale - getWidth()));
        scrollY = Math.max(0, Math.min(y, size[1] * scale - getHeight()));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first; its result is ignored, and the gesture
        // detector's result decides whether the event is consumed.
        scaleGestures.onTouchEvent(event);
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GRAY);
        if (renderState == null || renderState.document == null || getWidth() == 0) {
            return;
        }
        float scale = getScale();
        if (pageBitmap == null || bitmapPage != pageNum || bitmapScale != scale) {
            try {
                pageBitmap = renderState.document.renderPage(pageNum, scale);
                bitmapPage = pageNum;
                bitmapScale = scale;
            } catch (IOException e) {
                // On failure only the grey background is drawn; the bitmap is not marked current,
                // so the next draw tries again.
                Log.e(RenderScreen.TAG, "render page " + pageNum, e);
                return;
            }
        }
        canvas.save();
        // The bitmap is drawn at the pixel scroll offset. The scale applied after it lets hit and
        // comment boxes, kept in page points from the top-left, line up with the rendered page.
        canvas.translate(-scrollX, -scrollY);
        canvas.drawBitmap(pageBitmap, 0, 0, null);
        canvas.scale(scale, scale);
        // Hits belong to one page and are drawn only while that page is shown.
        if (hitPage == pageNum) {
            for (RectF hit : hits) {
                canvas.drawRect(hit, hitPaint);
            }
        }
        if (selectedComment != null && selectedComment.getPageNumber() == pageNum) {
            canvas.drawRect(selectedComment.getRect(), selectionPaint);
        }
        canvas.restore();
    }
}
