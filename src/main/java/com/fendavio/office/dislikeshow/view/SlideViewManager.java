/*
 * Coordinates slide views and their rendered pictures for the show activity. It keeps SlideViews
 * by slide id, a bitmap cache drawn from cached pictures, and two workers. slideCache records
 * pictures through PictureProvider and LoadCallback, and preloadCache handles empty slides through
 * SlideProvider and RenderCallback. Document events and navigation go through updateSlide, which
 * sends empty slides to preloadCache and others to slideCache, and evictSlide, which drops a
 * slide's picture and bitmap. Results return as drawable change events fanned out to listeners,
 * including this manager.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideBitmapStorage;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.common.concurrent.PictureCacheWorker;
import com.fendavio.office.dislikeshow.common.concurrent.PriorityWorker;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.DocumentChangeEvent;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.fendavio.office.dislikeshow.widget.adapter.DrawableChangeEvent;
import com.fendavio.office.dislikeshow.widget.adapter.DrawableChangeListener;
import com.estrong.office.document.editor.global.R;
import com.tf.base.TFLog;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.MemoryController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class SlideViewManager implements MemoryController, DocumentChangeListener, DrawableChangeListener {
    /**
     * The paints are static, so every manager shares them, and updateTextSize changes textPaint's
     * size for all of them.
     */
    private static Paint backgroundPaint;
    public static Paint largeTextPaint;
    public static Paint smallTextPaint;
    private static Paint textPaint;
    protected final ShowActivity activity;
    public Rect largeTextBounds;
    public float largeAscent;
    public float largeDescent;
    /**
     * Worker for slides whose empty flag is set, fed by loadOrRecycle and preloadSlides.
     */
    public final PriorityWorker preloadCache;
    /**
     * Worker that records slide pictures; its pictures and slidesPictures arrays hold the main and
     * secondary picture per slide id.
     */
    public final PictureCacheWorker slideCache;
    public float smallDescent;
    public float smallAscent;
    public Rect smallTextBounds;
    /**
     * Maps slide id to SlideView; lookups and creation synchronize on the map itself. destroy sets
     * it to null.
     */
    protected ConcurrentHashMap slideViews;
    /**
     * Start time of the latest render, read back to log its duration.
     */
    protected static long lastRenderTime;
    /**
     * Maps slide id to a bitmap drawn from that slide's picture; writes and removals synchronize
     * on the map.
     */
    protected ConcurrentHashMap bitmapCache;
    public ArrayList listeners = new ArrayList();
    private Rect pageNumberBounds;
    private float textAscent;
    private float textDescent;
    /**
     * Label drawn by drawPage; its bounds are measured with each of the three text paints.
     */
    private final String pageLabel;

    static {
        backgroundPaint = new Paint();
        textPaint = new Paint();
        smallTextPaint = new Paint();
        largeTextPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);
        int color = Color.rgb(55, 55, 55);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20.0f);
        textPaint.setColor(color);
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(15.0f);
        smallTextPaint.setColor(color);
        largeTextPaint.setAntiAlias(true);
        largeTextPaint.setTextSize(30.0f);
        largeTextPaint.setColor(color);
        lastRenderTime = 0L;
    }

    public SlideViewManager(ShowActivity activity) {
        this.pageNumberBounds = new Rect();
        this.smallTextBounds = new Rect();
        this.largeTextBounds = new Rect();
        this.activity = activity;
        this.slideViews = new ConcurrentHashMap();
        this.bitmapCache = new ConcurrentHashMap();
        this.slideCache = new PictureCacheWorker(activity, new PictureProvider(this), new LoadCallback(this), 19);
        this.preloadCache = new PriorityWorker(activity, new SlideProvider(this), new RenderCallback(this), 19);
        // The constructor needs the activity's controller and document holder to exist, since it
        // registers for document changes here.
        activity.getController().getDocumentHolder().addListener(this);
        this.pageLabel = activity.getResources().getText(R.string.show_label_page).toString();
        // The small and large bounds and metrics are measured once here, so later size changes to
        // those static paints do not update them.
        smallTextPaint.getTextBounds(this.pageLabel, 0, this.pageLabel.length(), this.smallTextBounds);
        Paint.FontMetrics metrics = smallTextPaint.getFontMetrics();
        this.smallAscent = Math.abs(metrics.ascent);
        this.smallDescent = metrics.descent;
        largeTextPaint.getTextBounds(this.pageLabel, 0, this.pageLabel.length(), this.largeTextBounds);
        Paint.FontMetrics metrics2 = largeTextPaint.getFontMetrics();
        this.largeAscent = Math.abs(metrics2.ascent);
        this.largeDescent = metrics2.descent;
        // Registering itself routes the events this manager fires back into onDrawableChanged.
        addDrawableListener(this);
    }

    public final void refreshFirstSlide(int pageCount) {
        // The first slide goes to the preload worker when it is missing or empty; otherwise a
        // picture render is requested.
        int slideId = this.getSlideId(0);
        ShowDocLoader loader = this.getSlideDocument();
        Slide slide = loader.getSlide(0);
        if (slide == null || slide.empty) {
            this.loadOrRecycle(slideId, false);
            return;
        }
        this.updateSlide(slideId, false, false);
    }

    private ShowDocLoader getSlideDocument() {
        return this.activity.getController().getDocumentHolder().owner;
    }

    /**
     * Posts to preloadCache only for a real id (neither -1 nor 0), only when the flag is false,
     * and only when no message for that id is already pending. A repeated call while the id is
     * queued therefore does nothing.
     */
    private void loadOrRecycle(int slideId, boolean ignored) {
        if (slideId != -1 && slideId != 0 && !ignored && !this.preloadCache.hasMessage(slideId)) {
            this.preloadCache.post(slideId, ignored);
        }
    }

    public SlideRenderer newRenderer(Context context) {
        return new SlideRenderer(context);
    }

    public static SlideRenderer createRenderer(Context context) {
        return new SlideRenderer(context);
    }

    /**
     * Walks n2 slides away from index n, forward when b is true and backward otherwise, requesting
     * work for each slide that has no picture yet. For example, n 4, b true and n2 2 handle
     * indexes 5 and 6. The walk ends early at the loaded slide count going forward or at -1 going
     * back.
     */
    public final synchronized void preloadNeighbors(int n, boolean b, int n2) {
        if (n2 == 0) {
            return;
        }
        final int n4 = n2 - 1;

        int n3;
        if (b) {
            n3 = n + 1;
            // The bound is the loaded slide count, not the total, so preloading forward stops at
            // the last loaded slide.
            if (n3 == this.getSlideDocument().getLoadedSlideCount()) {
                return;
            }
        } else {
            n3 = n - 1;
            if (n3 == -1) {
                return;
            }
        }
        final int slideId = this.getSlideId(n3);
        // A slide that already has a picture is skipped, but it still uses up one step of n2.
        if (slideId != -1 && !this.hasPicture(slideId)) {
            SlideView slideView = this.getOrCreateSlideView(slideId);
            Slide currentSlide = slideView.getCurrentSlide();
            if (currentSlide == null || currentSlide.empty) {
                this.loadOrRecycle(slideId, false);
            } else {
                this.updateSlide(slideId, false, false);
            }
        }
        this.preloadNeighbors(n3, b, n4);
    }

    @Override
    public final void documentChanged(DocumentChangeEvent documentChangeEvent) {
        if (this.activity.getStateManager().locked) {
            return;
        }
        final int slideId = documentChangeEvent._slide.slideId;
        switch (documentChangeEvent._nType) {
            case 4:
            case 5:
                this.notifyDrawableChanged(1, slideId);
                break;
            case 1:
            case 2:
                this.refreshSlide(slideId, true);
                this.notifyDrawableChanged(2, slideId);
                break;
            case 6:
                this.invalidateSlide(slideId);
                this.notifyDrawableChanged(1, slideId);
                break;
            case 9:
                if (documentChangeEvent._shapeChangeEvent.type == 8) {
                    break;
                }
                this.invalidateSlide(slideId);
                break;
        }
    }

    /**
     * On a cache miss this starts a render and returns null, so the caller gets the picture only
     * on a later call, after LoadCallback has stored it.
     */
    public final SlidePicture getSlidePicture(int slideId, boolean ignored) {
        SlidePicture picture = (SlidePicture) this.slideCache.getPicture(slideId);
        if (picture == null) {
            this.getOrCreateSlideView(slideId);
            this.updateSlide(slideId, ignored, false);
        }
        return picture;
    }

    public final void updateSlide(int slideId, boolean ignored1, boolean ignored2) {
        // Ids -1 and 0 are rejected, which also means the slide with id 0 is never queued through
        // this path.
        if (slideId == -1 || slideId == 0) {
            return;
        }
        SlideView slideView = this.getOrCreateSlideView(slideId);
        Slide slide = slideView.getCurrentSlide();
        if (slide == null) {
            return;
        }
        if (slide.empty) {
            this.loadOrRecycle(slideId, ignored1);
        } else {
            // The hasMessage check keeps one pending picture request per slide; both flags are
            // passed through to the worker.
            if (!this.slideCache.hasMessage(slideId)) {
                this.slideCache.postMessage(slideId, ignored1, ignored2);
            }
        }
    }

    /**
     * Compares by identity, first against the main pictures and then against the secondary
     * pictures.
     */
    public final boolean containsPicture(SlidePicture slidePicture) {
        SlidePicture current = null;
        for (int i = 0; i < this.slideCache.pictures.size(); ++i) {
            SlidePicture picture = (SlidePicture) this.slideCache.pictures.get(this.slideCache.pictures.keyAt(i));
            if (picture == slidePicture) {
                current = picture;
                break;
            }
        }
        if (current == null) {
            for (int j = 0; j < this.slideCache.slidesPictures.size(); ++j) {
                SlidePicture picturex = (SlidePicture) this.slideCache.slidesPictures.get(this.slideCache.slidesPictures.keyAt(j));
                if (picturex == slidePicture) {
                    current = picturex;
                    break;
                }
            }
        }
        return current != null;
    }

    /**
     * The bitmap is erased to white before it goes back into the shared pool, so its next user
     * starts from a blank page. A bitmap that is immutable or already pooled is dropped from this
     * cache without being pooled.
     */
    public final void recycleBitmap(int n) {
        Object bitmapCache = this.bitmapCache;
        synchronized (bitmapCache) {
            Bitmap bitmap = (Bitmap) this.bitmapCache.remove(n);
            if (bitmap != null) {
                // hand the bitmap back to the shared pool for reuse
                SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
                synchronized (storage.bitmapPool) {
                    if (!storage.bitmapPool.contains(bitmap) && bitmap.isMutable()) {
                        bitmap.eraseColor(Color.WHITE);
                        storage.bitmapPool.add(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Returns the cached bitmap, or draws the slide's cached picture into a pooled bitmap and
     * caches it. Returns null when the slide has no picture yet.
     */
    public final Bitmap loadBitmap(int slideId) {
        Bitmap bitmap = (Bitmap) this.bitmapCache.get(slideId);
        if (bitmap != null) {
            return bitmap;
        }
        SlidePicture picture = this.getPicture(slideId);
        if (picture != null) {
            Picture picture2 = picture.getPicture();
            if (picture2 != null) {
                bitmap = SlideBitmapStorage.getInstance().obtainBitmap();
                new Canvas(bitmap).drawPicture(picture2);
                ConcurrentHashMap bitmapCache = this.bitmapCache;
                synchronized (bitmapCache) {
                    this.bitmapCache.put(slideId, bitmap);
                }
            }
        }
        return bitmap;
    }

    public final boolean hasPicture(int slideId) {
        return this.slideCache.getPicture(slideId) != null;
    }

    public final SlidePicture getPicture(int slideId) {
        return (SlidePicture) this.slideCache.getPicture(slideId);
    }

    /**
     * Evicting before updating means the worker records a fresh picture instead of finding the old
     * one.
     */
    public final void refreshSlide(int slideId, boolean ignored) {
        this.evictSlide(slideId, ignored);
        this.updateSlide(slideId, true, false);
    }

    /**
     * Re-renders the current slide unconditionally. It refreshes the slides in a window of indexes
     * from currentIndex minus 2 up to currentIndex plus 4 that already have a view and a picture,
     * and evicts cached pictures outside that window. For example, with currentIndex 1 and 10
     * slides, indexes 0 to 5 are refreshed and 6 to 9 are evicted.
     */
    public final void updateVisibleSlides() {
        final ShowDoc document = this.activity.getController().getDocumentHolder().owner.document;
        final int currentIndex = this.activity.getController().currentIndex;
        int slideId = this.activity.getCurrentSlide().getSlideId();
        SlideView slideView = this.getSlideViewIfPresent(slideId);
        SlidePicture picture = (SlidePicture) this.slideCache.getPicture(slideId);
        if (picture != null) {
            // The old picture is handed to the view before eviction, so the view still has it
            // while the new one is recorded.
            slideView.setBeforeSlidesPicture(picture);
        }
        this.evictSlide(slideId, false);
        this.updateSlide(slideId, true, false);
        int slideCount = document.getSlideCount();
        final int max = Math.max(0, currentIndex - 2);
        final int min = Math.min(currentIndex + 5, slideCount);
        for (int i = max; i < min; ++i) {
            int slideId2 = document.getSlide(i).getSlideId();
            if (slideId2 == (slideId)) {
                continue;
            }
            final SlideView slideView2 = this.getSlideViewIfPresent(slideId2);
            if (slideView2 == null) {
                continue;
            }
            // Only slides that already hold a picture are refreshed here; the others are left for
            // normal loading.
            if (!this.slideCache.hasPicture(slideId2)) {
                continue;
            }
            SlidePicture picture2 = (SlidePicture) this.slideCache.getPicture(slideId2);
            if (picture2 != null) {
                slideView2.setBeforeSlidesPicture(picture2);
            }
            this.evictSlide(slideId2, false);
            this.updateSlide(slideId2, false, false);
        }
        // The eviction pass covers every slide outside the window and only touches slides that
        // have both a view and a picture.
        for (int j = 0; j < slideCount; ++j) {
            if (j < max || min <= j) {
                int slideId3 = document.getSlide(j).getSlideId();
                if ((this.getSlideViewIfPresent(slideId3) != null) && this.slideCache.hasPicture(slideId3)) {
                    this.evictSlide(slideId3, false);
                }
            }
        }
    }

    public final int getSlideId(int n) {
        return this.getSlideDocument().getSlideId(n);
    }

    public final int getSlideIndex(int n) {
        return this.getSlideDocument().indexOfSlide(n);
    }

    @Override
    public final void onDrawableChanged(DrawableChangeEvent drawableChangeEvent) {
        // The current view's slideIndex is compared with the event's slide id. Types 1, 2 and 3
        // redraw the current view and refresh its selection when the two match.
        SlideView currentSlideView = this.activity.getCurrentSlideView();
        int type = drawableChangeEvent.getEventType();
        int slideIndex = drawableChangeEvent.getSlideId();
        switch (type) {
            case 3:
            case 2:
                if (currentSlideView.slideIndex == slideIndex) {
                    currentSlideView.invalidate();
                    currentSlideView.refreshSelectedTarget();
                }
                break;
            case 1:
                if (currentSlideView.slideIndex == slideIndex) {
                    currentSlideView.invalidate();
                    currentSlideView.refreshSelectedTarget();
                }
                break;
            case 4:
                SlideStateManager stateManager = this.activity.getController();
                ShowDocLoader slideDocument = stateManager.getDocumentHolder().owner;
                if (slideDocument != null) {
                    slideDocument.isSlideLoaded(stateManager.currentIndex);
                }
                // Locked becomes true only when a document exists, it is ready and there is a
                // current slide. While it is true, documentChanged ignores events.
                this.activity.getStateManager().locked = slideDocument != null && slideDocument.isReady() && stateManager.getCurrentSlide() != null;
                if (currentSlideView.slideIndex == slideIndex) {
                    this.activity.onShowMenu();
                    break;
                }
                break;
            default:
                break;
        }
    }

    public final void updateTextSize() {
        // For example, a bitmap width of 1000 gives a text size of 40.
        float textSize = SlideBitmapStorage.getInstance().bitmapSize.width / 25;
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(this.pageLabel, 0, this.pageLabel.length(), this.pageNumberBounds);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        this.textAscent = Math.abs(metrics.ascent);
        this.textDescent = metrics.descent;
        if (this.activity.getController().getDocumentHolder().owner != null) {
            this.activity.getCurrentSlideView().requestLayout();
        }
    }

    /**
     * Acts only when a view for the id already exists. It passes the editing flag to the view so
     * PictureProvider records a second picture, then re-requests a render with the third flag set.
     */
    public final void updateViewPicture(int slideId, boolean editingText) {
        SlideView view = null;
        ConcurrentHashMap slideViews = this.slideViews;
        synchronized (slideViews) {
            view = (SlideView) slideViews.get(slideId);
        }
        if (view != null) {
            SlidePicture picture = (SlidePicture) this.slideCache.getPicture(slideId);
            if (picture != null) {
                view.setBeforeSlidesPicture(picture);
            }
            view.setEditingText(editingText);
            this.evictSlide(slideId, false);
            this.updateSlide(slideId, false, true);
        }
    }

    /**
     * Listeners run synchronously on the caller's thread while the listener list is locked, and
     * they all receive the same event object. LoadCallback and RenderCallback call this from the
     * handler, while documentChanged calls it directly.
     */
    protected final void notifyDrawableChanged(int type, final int slideId) {
        synchronized (this.listeners) {
            DrawableChangeEvent drawableChangeEvent = new DrawableChangeEvent(this, type, slideId);
            Iterator<DrawableChangeListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                DrawableChangeListener drawableChangeListener = iterator.next();
                drawableChangeListener.onDrawableChanged(drawableChangeEvent);
            }
        }
    }

    public final void drawPageNumber(Canvas canvas, Rect rect, int pageNumber, boolean b) {
        this.drawPage(canvas, rect, this.pageNumberBounds, textPaint, this.textAscent, this.textDescent, pageNumber, b);
    }

    /**
     * Fills bounds white, then draws the page label centred only when the page number is neither
     * -1 nor 9999 and the flag is true. For example, bounds 200 wide starting at 0 with text 60
     * wide put the label at x 70. A top of 0, height 100, text height 20, ascent 18 and descent 5
     * give y 53.
     */
    public void drawPage(Canvas canvas, Rect bounds, Rect textSize, final Paint paint, final float ascent, final float descent, final int pageNumber, boolean statusBarVisible) {
        canvas.drawRect(bounds, backgroundPaint);
        if (pageNumber != -1 && pageNumber != 9999 && statusBarVisible) {
            int port = (bounds.width() - textSize.width()) / 2;
            int integer2 = (int)(bounds.top + (bounds.height() - textSize.height()) / 2 + ascent - descent);
            canvas.drawText(this.pageLabel, (float)(bounds.left + port), (float)integer2, paint);
        }
    }

    @Override
    public void releaseMemory() {
    }

    /**
     * Static bridge that lets PictureProvider reach the private renderer.
     */
    static boolean renderSlide(SlideViewManager manager, Slide slide, SlideRenderer renderer, float n, SlidePicture slidePicture) {
        return manager.renderSlidePicture(slide, renderer, n, slidePicture);
    }

    /**
     * Returns true only for a non-null slide whose picture has a recorder canvas and whose
     * renderer reports success; an exception is logged and yields false. The canvas is marked as
     * print type while drawing, and the finally block unmarks it even when drawing throws.
     */
    private boolean renderSlidePicture(Slide slide, SlideRenderer renderer, float n, SlidePicture slidePicture) {
        Canvas canvas = null;
        boolean b = false;
        if (slide != null) {
            try {
                lastRenderTime = System.currentTimeMillis();
                if (slidePicture.recorder != null) {
                    canvas = slidePicture.recorder.canvas;
                }
                if (canvas != null) {
                    com.tf.thinkdroid.print.PrintCanvasUtil.markCanvas(com.tf.thinkdroid.print.PrintCanvasUtil.TYPE_PRINT, canvas);
                    canvas.scale(n, n);
                    b = renderer.draw(canvas, slide, false);
                    TFLog.d(TFLog.Category.SHOW,
                            " drawSlide:" + this.activity.getController().getDocumentHolder().owner.indexOfSlide(slide.slideId) + " "
                            + (System.currentTimeMillis() - lastRenderTime) + " ms.  - success : " + b);
                }
            } catch (Exception ex) {
                TFLog.e(TFLog.Category.SHOW, "renderSlidePicture " + ex);
            } finally {
                if (canvas != null) {
                    com.tf.thinkdroid.print.PrintCanvasUtil.unmarkCanvas(canvas);
                }
            }
        }
        return b;
    }

    public final SlideView getViewAt(int i) {
        return this.getOrCreateSlideView(this.getSlideId(i));
    }

    public final synchronized ConcurrentHashMap getSlideViews() {
        return this.slideViews;
    }

    public final void evictSlide(int slideId, boolean ignored) {
        // recycleBitmap takes the same bitmapCache lock again, which Java's reentrant monitors
        // allow.
        this.slideCache.recycle(slideId, ignored);
        ConcurrentHashMap bitmapCache = this.bitmapCache;
        synchronized (bitmapCache) {
            this.recycleBitmap(slideId);
        }
    }

    /**
     * Evicts every known slide before clearing the map, then on the handler re-shows the current
     * view and ends the preview transition if the preview is visible.
     */
    public final void releaseAllViews() {
        Enumeration enumeration = slideViews.keys();
        while (enumeration.hasMoreElements()) {
            final int intValue = (Integer) enumeration.nextElement();
            this.evictSlide(intValue, true);
        }
        this.slideViews.clear();
        this.activity.postToHandler(new Runnable() {
            @Override
            public final void run() {
                final SlideView currentSlideView = SlideViewManager.this.activity.getCurrentSlideView();
                activity.showSlideView(currentSlideView, true);
                PreviewSlideView previewSlide = activity.getPreviewView();
                if (previewSlide.getVisibility() == View.VISIBLE) {
                    previewSlide.onTransitionEnd(-1, -1);
                }
            }
        });
    }

    public final void invalidateSlide(int slideId) {
        this.evictSlide(slideId, false);
        this.updateSlide(slideId, true, false);
    }

    public final void addDrawableListener(DrawableChangeListener drawableChangeListener) {
        synchronized (this.listeners) {
            this.listeners.add(drawableChangeListener);
        }
    }

    /**
     * Stops both workers and drops the view map. Any later call that reads slideViews would then
     * fail, so this must come last.
     */
    public final void destroy() {
        try {
            if (this.slideCache != null) {
                this.slideCache.stop();
            }
            if (this.preloadCache != null) {
                this.preloadCache.stop();
            }
            if (this.slideViews != null) {
                this.slideViews.clear();
                this.slideViews = null;
            }
        } catch (Exception ex) {
            TFLog.a(TFLog.Category.SHOW, "Destroy failed! ignore." + ex.toString());
        }
    }

    public final void preloadSlides(final ArrayList list) {
        // Pending work is cancelled first, so the posts below skip the hasMessage checks. Empty
        // slides go to preloadCache, and all others, including those whose current slide is null,
        // go to slideCache.
        this.clearCaches();
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            final Integer n = (Integer) list.get(i);
            if (!this.hasPicture(n.intValue())) {
                Slide currentSlide = this.getOrCreateSlideView(n).getCurrentSlide();
                if (currentSlide != null && currentSlide.empty) {
                    this.preloadCache.post(n.intValue(), false);
                }
                else {
                    this.slideCache.post(n.intValue(), false);
                }
            }
        }
    }

    public final int getPageCount() {
        ShowDocLoader diagram = this.getSlideDocument();
        // Returns 0 when no document is loaded.
        return (diagram != null) ? diagram.getSlideCount() : 0;
    }

    public final boolean hasBitmap(int n) {
        return this.bitmapCache.containsKey(n);
    }

    public final SlideView getSlideViewIfPresent(int slideId) {
        final ConcurrentHashMap slideViews = this.slideViews;
        synchronized (slideViews) {
            return (SlideView) this.slideViews.get(slideId);
        }
    }

    /**
     * Lookup and creation happen under the map's lock, so concurrent callers for one id get the
     * same SlideView.
     */
    public final SlideView getOrCreateSlideView(int slideId) {
        final ConcurrentHashMap slideViews = this.slideViews;
        synchronized (slideViews) {
            SlideView slideView = (SlideView) this.slideViews.get(slideId);
            if (slideView == null) {
                slideView = new SlideView(this.activity, slideId, this);
                this.slideViews.putIfAbsent(slideId, slideView);
            }
            return slideView;
        }
    }

    public final void clearCaches() {
        // Cancels queued requests only; pictures and bitmaps already cached stay.
        this.preloadCache.cancelPending();
        this.slideCache.cancelPending();
    }
}
