/*
 * Puts an image of a slide on the clipboard and gathers the shapes a slide draws. createClipData
 * and createSlideClipData share one path. getSlideBitmap takes the view manager's stored bitmap
 * for the slide's id or renders the slide. saveBitmapToUri writes it as a PNG in the cache
 * directory and returns a URI, which ClipData.newUri wraps. collectLinkedShapes picks the master
 * and layout shapes a slide shows, and getSlideShapeList puts them ahead of the slide's own shapes
 * in one list.
 */
package com.fendavio.office.dislikeshow;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.fendavio.office.dislikeshow.view.SlideBitmapRenderer;
import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.FileProvider;

public final class ShowClipboardHelper {
    private static int cachedIndex = -1;

    /**
     * Returns an empty range when the slide's link info hides master shapes. A slide linked
     * straight to a master gets that master's shapes. Otherwise the master reached through the
     * slide's layout adds its shapes only if the layout also shows master shapes, and the layout's
     * own shapes come after them. Each shape must pass isShapeExportable.
     */
    public static ShapeList collectLinkedShapes(Slide slide) {
        ShapeRange linked = new ShapeRange();

        if (slide.linkInfo.showsMasterShapes()) {
            ShowDoc doc = slide.document;

            if (slide.isLinkedToMaster()) {
                Master master = doc.getMasterById(slide.linkInfo.masterId);

                if (master != null) {
                    ShapeList masterShapes = master.getShapes();
                    int count = masterShapes.getShapeCount();

                    for (int i = 0; i < count; i++) {
                        IShape shape = masterShapes.getShape(i);

                        if (isShapeExportable(shape)) {
                            linked.addShape(shape);
                        }
                    }
                }
            } else {
                Layout layout = doc.getLayoutOf(slide);
                Master master = doc.getMasterOf(layout);

                if ((master != null) && layout.linkInfo.showsMasterShapes()) {
                    ShapeList masterShapes = master.getShapes();
                    int count = masterShapes.getShapeCount();

                    for (int i = 0; i < count; i++) {
                        IShape shape = masterShapes.getShape(i);

                        if (isShapeExportable(shape)) {
                            linked.addShape(shape);
                        }
                    }
                }

                if (layout != null) {
                    ShapeList layoutShapes = layout.getShapes();
                    int count = layoutShapes.getShapeCount();

                    for (int i = 0; i < count; i++) {
                        IShape shape = layoutShapes.getShape(i);

                        if (isShapeExportable(shape)) {
                            linked.addShape(shape);
                        }
                    }
                }
            }
        }

        return linked;
    }

    /**
     * The context must be a ShowActivity or the cast throws; the slide copied is the controller's
     * current index.
     */
    public static ClipData createClipData(Context context) {
        ShowActivity activity = (ShowActivity)context;
        int index = activity.getController().currentIndex;

        Bitmap bitmap = getSlideBitmap(activity, index);
        Uri uri = saveBitmapToUri(activity, bitmap);

        return ClipData.newUri(context.getContentResolver(), "Image", uri);
    }

    private static Bitmap getSlideBitmap(ShowActivity activity, int index) {
        Bitmap cached = activity.getViewManager().loadBitmap(activity.getController().getDocumentHolder().owner
                .getSlide(index).getSlideId());
        Bitmap bitmap;

        if (cached != null) {
            bitmap = Bitmap.createBitmap(cached);
        } else {
            Slide slide = activity.getController().getDocumentHolder().owner.getSlide(index);

            // With no stored bitmap the slide is rendered at a fixed 493 by 385 size.
            bitmap = SlideBitmapRenderer.renderSlideDefault(activity, activity.createGraphicsHelper(), slide,
                    493, 385);
        }

        return bitmap;
    }

    public static ClipData createSlideClipData(Context context, int index) {
        ShowActivity activity = (ShowActivity)context;
        Bitmap bitmap = getSlideBitmap(activity, index);
        Uri uri = saveBitmapToUri(activity, bitmap);

        return ClipData.newUri(context.getContentResolver(), "Image", uri);
    }

    /**
     * Writes the bitmap as a lossless PNG into provider_files under the app's cache directory,
     * naming it from the current time and creating the directory if needed. A file that already
     * has that name is written over. Write failures are only logged. The finally block always
     * recycles the bitmap, so the caller must not use it after this call.
     */
    static Uri saveBitmapToUri(ShowActivity activity, Bitmap bitmap) {
        FileOutputStream fos = null;
        File file = null;

        try {
            String cacheDir = activity.getCacheDir().getAbsolutePath();
            cacheDir = cacheDir + "/provider_files/";

            long time = System.currentTimeMillis();
            String fileName = "image_" + time + ".png";
            file = new File(cacheDir + fileName);

            if (!file.exists()) {
                FileUtils.ensureDirectory(cacheDir);

                // Returning null here still runs the finally block, so the bitmap is recycled even
                // though no file is written.
                if (!file.createNewFile()) {
                    return null;
                }
            }

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            TFLog.d(TFLog.Category.SHOW, e.getMessage());
        } catch (IOException e) {
            TFLog.d(TFLog.Category.SHOW, e.getMessage());
        } catch (NullPointerException e) {
            TFLog.d(TFLog.Category.SHOW, e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    TFLog.d(TFLog.Category.SHOW, e.getMessage());
                }
            }

            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        Uri uri = Uri.fromFile(file);

        // From API level 24, handing a file URI to another app raises an exception, so a content
        // URI is built through FileProvider. getUriForFile needs a provider declared under the
        // package name plus the fileprovider suffix.
        if (Build.VERSION.SDK_INT >= 24) {
            String authority = activity.getPackageName() + ".fileprovider";

            uri = FileProvider.getUriForFile(activity, authority, file);
        }

        return uri;
    }

    /**
     * Example: 3 linked master and layout shapes and 5 slide shapes give a list of 8, with the
     * slide's own shapes at indices 3 to 7.
     */
    public static final List getSlideShapeList(Slide slide, boolean showMaster) {
        ShapeList bgShapes = collectLinkedShapes(slide);
        ShapeList shapes = slide.getShapes();

        int size = 0 + bgShapes.getShapeCount() + shapes.getShapeCount();
        List outShapes = new ArrayList(size);

        int count = bgShapes.getShapeCount();

        for (int i = 0; i < count; i++) {
            outShapes.add(bgShapes.getShape(i));
        }

        count = shapes.getShapeCount();

        for (int i = 0; i < count; i++) {
            outShapes.add(shapes.getShape(i));
        }

        return outShapes;
    }

    // Accepts only shapes for which neither isEmptyPlaceholder nor isHidden holds.
    private static boolean isShapeExportable(IShape shape) {
        boolean cantRender = !ShapeFinder.isEmptyPlaceholder(shape);
        boolean cantSave12 = (cantRender) && (ShapeFinder.isHidden(shape));

        return (cantRender) && (!cantSave12);
    }
}
