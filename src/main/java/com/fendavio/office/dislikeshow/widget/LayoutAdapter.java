/*
 * Feeds the slide-layout grid with one thumbnail view per layout id of a master. getView finds the
 * layout for a position, highlights it when it is the layout selected in the SlideLayoutAction,
 * and shows its thumbnail from the action's thumbnail cache. On a cache miss a ThumbnailTask calls
 * renderThumbnail off the UI thread, which draws the layout into a scaled bitmap and stores it in
 * that same cache. The cache and the selection state belong to the action and are shared by every
 * adapter built from it.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.SlideLayoutAction;
import com.fendavio.office.dislikeshow.graphics.PlainShapeRenderFactory;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.util.DensityUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is an adapter class for setting each view (each layout)
 * in the slide layout window.
 *
 */
public final class LayoutAdapter extends BaseAdapter {

    private final int blurRadius = (int) DensityUtils.pxToDp(1);

    private final int highlightColor = 0xFFC5D5FF;

    private final int padding = (int) DensityUtils.pxToDp(4);

    /** The activity. */
    private ShowActivity activity;

    private final java.util.List slideIds;

    /** The doc */
    private final ShowDoc doc;

    /** The action */
    private SlideLayoutAction action;

    private Master master;

    private Paint paint;

    public Rect thumbnailBounds;

    public LayoutAdapter(SlideLayoutAction action, ShowDoc doc, java.util.List slideIds, Master master) {
        this.action = action;
        this.activity = action.getShowActivity();
        this.doc = doc;
        this.slideIds = slideIds;
        this.master = master;

        // A translucent black stroke paint with alpha 76 of 255; the outer blur is only added when
        // the converted radius is above zero.
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff000000);
        paint.setAlpha(76);
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
        }
        paint.setAntiAlias(true);
    }

    Rect getThumbnailBounds() {
        // Computed once and then reused: the width comes from the grid item dimension and the
        // height is three quarters of it, so a 200-pixel item gives a 200 by 150 box, which sizes
        // both the cells and the rendered thumbnails.
        if (thumbnailBounds == null) {
            int grid_item_width = (int) activity.getResources().getDimension(R.dimen.sp_grid_3items_item_width);
            thumbnailBounds = new Rect(0, 0, grid_item_width, (int) (grid_item_width * 3/4.0f));
        }
        return thumbnailBounds;
    }

    @Override
    public int getCount() {
        return slideIds.size();
    }

    @Override
    public Object getItem(int position) {
        Layout layout = null;
        ArrayList layouts = doc.getLayouts();
        // Scans all layouts of the document and keeps the last one whose slideId matches the id at
        // this position; the result is null when none matches.
        for (Iterator iterator = layouts.iterator(); iterator.hasNext();) {
            Object slide = iterator.next();
            layout = (Layout) (((Layout) slide).slideId == ((Integer) slideIds.get(position)).intValue()
                    ? slide : layout);
        }
        return layout;
    }

    @Override
    public long getItemId(int position) {
        return ((Integer) slideIds.get(position)).intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Layout layout = (Layout) getItem(position);

        ImageView imageView;
        if (convertView == null) {
            Context context = parent.getContext();
            // The onMeasure override drops the parent's measured size and forces each cell to the
            // thumbnail box, so all grid cells stay the same size.
            imageView = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    Rect bounds = getThumbnailBounds();
                    this.setMeasuredDimension(bounds.width(), bounds.height());
                }
            };

            imageView.setContentDescription(layout.getName());
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            imageView = (ImageView) convertView;
        }

        // A cell is highlighted only when its master is the action's current master and the
        // layout's index in the document equals the action's layoutIndex, which
        // LayoutItemClickListener sets as an index across all masters; the else branch clears a
        // highlight a recycled view may carry.
        if (master.equals(action.currentMaster) && doc.getLayoutIndex(layout) == action.layoutIndex) {
            imageView.setBackgroundColor(highlightColor);
        } else {
            imageView.setBackgroundColor(0x00000000);
        }

        BitmapDrawable thumbDrawable = action.getThumbnail(Integer.valueOf(layout.slideId));
        if (thumbDrawable != null) {
            imageView.setImageDrawable(thumbDrawable);
        } else {
            try {
                // On a cache miss the thumbnail is rendered asynchronously and set on this view
                // when the task finishes.
                new ThumbnailTask(this, imageView).execute(new Layout[]{layout});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return imageView;
    }

    @SuppressWarnings("finally")
    final BitmapDrawable renderThumbnail(Layout layout) {
        int key = layout.slideId;

        BitmapDrawable drawable = action.getThumbnail(Integer.valueOf(key));

        if (drawable == null) {

            Dimension docSize = layout.getSize();

            // The scale fits the thumbnail width but is capped at 0.1: with a 200-pixel box a 5000
            // by 3750 layout gives 0.04 and a 200 by 150 bitmap, while a 1000-pixel box would give
            // 0.2, capped to a 500 by 375 bitmap.
            float f = getThumbnailBounds().width() / (float) docSize.width;
            f = f > 0.1f ? 0.1f : f;

            int cw = (int) (docSize.width * f);
            int ch = (int) (docSize.height * f);

            Bitmap srcBitmap = null;
            try {
                srcBitmap = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // When the bitmap cannot be allocated, cached thumbnails are freed and the cache
                // emptied, then allocation is retried once; if that also fails, the error leaves
                // the method after the finally block, which draws nothing because the bitmap is
                // still null.
                int size = action.thumbnailCache.size();
                if (size != 0) {
                    for (int i = 0; i < size; ++i) {
                        Drawable d = (Drawable) action.thumbnailCache.get(action.thumbnailCache.keyAt(i));
                        if (d instanceof BitmapDrawable) {
                            Bitmap b = ((BitmapDrawable)d).getBitmap();
                            // a thumbnail that an image view still shows (its callback) is
                            // only dropped from the cache, as drawing a recycled one crashes
                            if (b != null && d.getCallback() == null) {
                                b.recycle();
                            }
                        }
                    }
                    action.thumbnailCache.clear();
                }
                srcBitmap = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
            }
            finally {
                if (srcBitmap != null) {
                    Canvas canvas = new Canvas(srcBitmap);
                    // The scale lets the renderer draw in layout units straight onto the small
                    // bitmap; rendering errors are only logged, so a partly drawn thumbnail is
                    // still cached and returned.
                    int saved = canvas.save();

                    canvas.scale(f, f);

                    SlideRenderer plainShapeRenderFactory2 = new PlainShapeRenderFactory(activity);

                    try {
                        plainShapeRenderFactory2.render(canvas, layout, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    canvas.restoreToCount(saved);

                    drawable = new BitmapDrawable(activity.getResources(), srcBitmap);
                    Integer k = key;
                    action.thumbnailCache.put(k, drawable);
                }
            }
        }
        return drawable;
    }
}
