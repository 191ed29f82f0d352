/*
 * Robolectric tests of the editor's media work: pictures and videos inserted through the insert
 * popup from a faked camera or gallery app, pictures then resized, cropped and styled, and charts
 * restyled, undone and drawn. The capture helper registers an app for the capture intent and walks
 * the popup. It then skips the activities the editor started until it reaches the capture request,
 * and answers that request with the file's URI. The choose helper drives a style grid by laying it
 * out and clicking a cell. Where insertion or drawing finishes later, tests poll up to 40 times,
 * sleeping 50 ms and idling the looper each time, which is about two seconds, before they assert.
 */
package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.thinkdroid.calcchart.widget.ChartStyleChooser;
import com.tf.drawing.util.DrawingUnitConverter;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The editor's media jobs: pictures and videos from the camera or the gallery, cropped, resized and styled; chart styles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowMediaTest {

    /** Taps the cell of the chooser's grid, as in the editor's chart popups. */
    private static void choose(GridItem chooser, int position) {
        // Layout comes first so that the chooser has a view to cast to GridView. The position is
        // passed as both the position and the id of the click, and idling then runs the click's
        // effects.
        chooser.layout();
        GridView grid = (GridView) chooser.getView();
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the bar's Insert, Pictures / videos and the source's button, whose app on the device answers with the file. */
    private static void capture(ShowEditorActivity show, int source, String action, File file) {
        // Registering a ResolveInfo for the action makes the package manager report an app that
        // handles it, so the source button has something to start. The package and class names are
        // only labels.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(show.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
        // the popup's gallery loads its folders before it shows its buttons: at once here
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShowEditorTest.tap(show, R.id.show_action_insert_object_spopup);
        ShowEditorTest.tapPopup(show, show.getString(R.string.sp_insert_picture_video));
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        ShowEditorTest.tapPopup(show, show.getString(source));
        ShadowActivity.IntentForResult capture;
        // Results are taken in the order they were started, and any whose action is not the
        // capture action is dropped. If no request matches, the test fails in this loop.
        do {
            // past the editor's own starts
            capture = shadowOf(show).getNextStartedActivityForResult();
        } while (!action.equals(capture.intent.getAction()));
        // The reply carries the file's URI as its data, the form a camera or picker returns, and
        // idling lets the editor handle it.
        shadowOf(show).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chartStyleFromTheStylePopupAndUndone() throws Exception {
        ShowEditorActivity show = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowEditorTest.insertChart(show);
        ShapeList shapes = show.getController().getCurrentSlide().getShapeList();
        IShape shape = shapes.get(shapes.size() - 1);
        // The newest shape, the chart just inserted, is selected so that the style chooser acts on
        // it.
        show.getController().applySelectedShapes(new ArrayList<>(Arrays.asList(shape.getShapeID())), true);
        shadowOf(Looper.getMainLooper()).idle();
        ChartModel chart = (ChartModel) ((CVHostControlShape) shape).getContent();
        // Saved so that the undo can be checked against it.
        byte style = chart.getChartStyle();

        // the style popup of pie charts: its second style, with its type
        ArrayList styles = new ArrayList();
        styles.add(new com.tf.thinkdroid.spopup.v2.item.grid.GridItem(R.drawable.sp_chart_07_pie_01, 1));
        styles.add(new com.tf.thinkdroid.spopup.v2.item.grid.GridItem(R.drawable.sp_chart_07_pie_02, 2));
        // The chooser gets the two-cell list, three columns, the chart style action and type 20.
        // Cell 1 is the second GridItem, whose value is 2, and that value becomes the chart's
        // style.
        choose(new ChartStyleChooser(show, styles, 3, R.id.act_chart_style, (byte) 20), 1);
        assertEquals(20, chart.getChartType());
        assertEquals(2, chart.getChartStyle());

        ShowEditorTest.tap(show, R.id.show_action_undo);
        shadowOf(Looper.getMainLooper()).idle();
        // After the undo the model is read from the shape again rather than kept from before.
        chart = (ChartModel) ((CVHostControlShape) shape).getContent();
        // The undo restores both fields: the type returns to 0 and the style returns to the saved
        // value.
        assertEquals(0, chart.getChartType());
        assertEquals(style, chart.getChartStyle());
    }

    /**
     * NATIVE graphics mode makes Robolectric rasterise real pixels, so the drawn bitmap can be
     * scanned.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void chartDrawnOnTheSlide() throws Exception {
        ShowEditorActivity show = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowEditorTest.insertChart(show);
        ShapeList shapes = show.getController().getCurrentSlide().getShapeList();
        com.fendavio.office.dislikeshow.widget.SlideView view = show.getCurrentSlideView();
        android.graphics.RectF r = new android.graphics.RectF();
        // The chart's on-screen rectangle at the view's current zoom is the region that will be
        // scanned.
        ShapeBoundsUtils.computeBounds(shapes.get(shapes.size() - 1), r, view.zoom);
        // the slide, drawn again in the background, shows the chart's coloured series in its frame
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        int coloured = 0;
        // Redraws up to 40 times, 50 ms apart, and stops early once 100 coloured pixels appear
        // inside the chart's frame.
        for (int i = 0; i < 40 && coloured < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shot.eraseColor(Color.WHITE);
            view.draw(new android.graphics.Canvas(shot));
            coloured = 0;
            for (int x = (int) r.left; x < (int) r.right; x++) {
                for (int y = (int) r.top; y < (int) r.bottom; y++) {
                    int p = shot.getPixel(x, y);
                    // A pixel counts as coloured when its channels differ. White (255,255,255) and
                    // any grey do not count, while (200,40,40) does, so the background and grey
                    // lines are ignored.
                    coloured += Color.red(p) != Color.green(p) || Color.green(p) != Color.blue(p) ? 1 : 0;
                }
            }
        }
        assertTrue(coloured >= 100);
    }

    @Test
    public void pictureFromTheCameraResizedCroppedAndStyled() throws Exception {
        ShowEditorActivity show = ShowEditorTest.open(ShowEditorTest.makePresentation());
        Slide slide = show.getCurrentSlide();
        File shot = new File(show.getFilesDir(), "shot.jpg");
        // An 80×60 green bitmap is written as a JPEG at quality 90 to stand as the camera's shot.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        capture(show, R.string.from_camera_image, MediaStore.ACTION_IMAGE_CAPTURE, shot);
        // The picture is expected as the slide's second shape, so the loop polls until there are
        // two.
        for (int i = 0; i < 40 && slide.getShapes().size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, slide.getShapes().size());
        IShape picture = slide.getShapes().get(1);
        // Checks the inserted shape's type value.
        assertEquals(75, picture.getShapeType());
        // the capture's 80 pixels wide, in drawing units as the size dialog counts them
        assertEquals(Math.round(DrawingUnitConverter.fromPixels(80)), ((ShapeBounds) picture.getBounds()).getRectangle(picture).width);

        // Resize, from the picture's menu (a tap on it): the size dialog's pixels become the picture's size
        ShowObjectsTest.select(show, picture);
        ShowShapeEditTest.menuItem(show, R.id.show_action_picture_resize);
        // The latest dialog is the size dialog that the Resize item just opened.
        AlertDialog size = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) size.findViewById(R.id.size_width)).setText("400");
        size.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Rectangle resized = ((ShapeBounds) picture.getBounds()).getRectangle(picture);
        // A width of 400 pixels, converted to drawing units and rounded, becomes the picture's
        // width.
        assertEquals(Math.round(DrawingUnitConverter.fromPixels(400)), resized.width);

        // Crop, from the picture's context menu: the crop frame's right handle, where the slide
        // shows the picture's right edge, dragged to the picture's middle; a tap off the frame ends it
        android.graphics.RectF shown = new android.graphics.RectF();
        // Bounds are in slide-view coordinates at the current zoom, and the tap at their centre
        // opens the picture's menu.
        ShapeBoundsUtils.computeBounds(picture, shown, show.getCurrentSlideView().zoom);
        ShowShapeEditTest.touch(show.getCurrentSlideView(), shown.centerX(), shown.centerY());
        ShowShapeEditTest.menuItem(show, R.id.show_action_picture_crop);
        View crop = show.findViewById(R.id.show_ui_cropview);
        int[] slideAt = new int[2];
        int[] cropAt = new int[2];
        show.getCurrentSlideView().getLocationInWindow(slideAt);
        crop.getLocationInWindow(cropAt);
        // Shifts the bounds by the difference between the two views' window positions, turning
        // slide-view coordinates into crop-view coordinates. For example, with the slide at y 120
        // and the crop view at y 56, every y grows by 64.
        shown.offset(slideAt[0] - cropAt[0], slideAt[1] - cropAt[1]);
        float right = shown.right;
        float middleX = shown.centerX();
        float middleY = shown.centerY();
        // Down on the right edge at mid-height grabs the right handle, and the move and up drag it
        // to the centre.
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, middleY, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, middleX, middleY, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, middleX, middleY, 0));
        // A tap near the crop view's bottom-left corner, off the frame, ends cropping, and the
        // next line checks that the view has been removed.
        ShowShapeEditTest.touch(crop, 5, crop.getHeight() - 5);
        assertNull(show.findViewById(R.id.show_ui_cropview));
        // Cropping is stored as a fraction of the picture, so about half is cut from the right,
        // within 0.05.
        assertEquals(0.5, picture.getBlipFormat().getCropBounds().right, 0.05);
        assertTrue(picture.getBlipFormat().getBlipIndex() >= 0);
        // The shown width halves as well. For example, a 400-unit width must become 200, give or
        // take 20.
        assertEquals(resized.width / 2, ((ShapeBounds) picture.getBounds()).getRectangle(picture).width, resized.width / 20);

        // Image style: the style gallery's second cell gives the picture a shadow
        choose(new GridItem(show, StyleCatalog.getImageStyles(), 3, R.id.show_action_format_shape_image_style), 1);
        assertTrue(picture.getOuterShadowFormat().isEnabled());
    }

    @Test
    public void videoFromTheCamera() throws Exception {
        ShowEditorActivity show = ShowEditorTest.open(ShowEditorTest.makePresentation());
        File clip = new File(show.getFilesDir(), "clip.mp4");
        // An empty file is enough, because only its path is checked.
        new FileOutputStream(clip).close();
        capture(show, R.string.from_camera_video, MediaStore.ACTION_VIDEO_CAPTURE, clip);
        ShapeList shapes = show.getCurrentSlide().getShapeList();
        ShowMediaShape video = (ShowMediaShape) shapes.get(shapes.size() - 1);
        ShowDoc doc = show.getController().getDocumentHolder().owner.document;
        // The movie object stores the plain file path, which must equal the path of the file the
        // reply carried as a URI.
        assertEquals(clip.getPath(), ((ExternalMCIMovieObject) doc.getExternalObject(video.getExternalObjectId())).uri);
    }

    @Test
    public void videoFromTheGalleryThenAnotherPresentation() throws Exception {
        ShowEditorActivity show = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // the gallery's file, in a folder whose path does not name it a video (its type is read from its extension)
        File clip = new File(java.nio.file.Files.createTempDirectory("clips").toFile(), "clip.mp4");
        // Ensures that no folder name marks the file as a video, so the editor must go by the .mp4
        // extension.
        assertTrue(!clip.getPath().contains("video"));
        new FileOutputStream(clip).close();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // A gallery app is registered for the editor's own pick-video intent, so the gallery
        // button finds a handler.
        shadowOf(show.getPackageManager()).addResolveInfoForIntent(com.tf.thinkdroid.common.util.IntentHelper.createPickVideoIntent(), gallery);
        capture(show, R.string.from_gallery_video, Intent.ACTION_PICK, clip);
        // inserted in the background, which ends with the editor's progress dialog dismissed
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        ShapeList shapes = show.getCurrentSlide().getShapeList();
        ShowMediaShape video = (ShowMediaShape) shapes.get(shapes.size() - 1);
        ShowDoc doc = show.getController().getDocumentHolder().owner.document;
        assertEquals(clip.getPath(), ((ExternalMCIMovieObject) doc.getExternalObject(video.getExternalObjectId())).uri);
        // a presentation opened after it in the same run has its current slide
        ShowEditorActivity next = ShowEditorTest.open(ShowEditorTest.makePresentation());
        assertEquals("First slide", next.getCurrentSlide().getShapes().get(0).getClientTextbox() == null ? null
                : com.tf.show.doc.text.TextColorUtils.getDocument(next.getCurrentSlide().getShapes().get(0)).getText(0, 11));
    }
}
