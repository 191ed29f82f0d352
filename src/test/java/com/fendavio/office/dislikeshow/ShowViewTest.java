package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.dialog.InputDialog;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** The presentation's views: opening (password, new), browsing, moving between slides, zoom, the cache and text extraction. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowViewTest {

    private static File encrypted(String password) throws Exception {
        File plain = ShowEditorTest.makePresentation();
        POIFSFileSystem fs = new POIFSFileSystem();
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
        encryptor.confirmPassword(password);
        try (OutputStream out = encryptor.getDataStream(fs)) {
            Files.copy(plain.toPath(), out);
        }
        File file = new File(plain.getParentFile(), "locked.pptx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            fs.writeFilesystem(out);
        }
        return file;
    }

    /** Opens the locked file and answers the password prompt that the open task raises. */
    private static ShowEditorActivity openWithPassword(String password) throws Exception {
        ShowEditorActivity activity = ShowEditorTest.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(encrypted("secret"))));
        Dialog prompt = null;
        for (int i = 0; i < 100 && !(prompt instanceof InputDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            prompt = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        ((EditText) prompt.findViewById(R.id.field_input)).setText(password);
        ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShowEditorTest.waitLoaded(activity);
        return activity;
    }

    @Test
    public void opensPasswordProtectedPresentation() throws Exception {
        ShowEditorActivity activity = openWithPassword("secret");
        assertEquals(2, activity.getController().getDocumentHolder().owner.getSlideCount());
        assertEquals(0, activity.getController().currentIndex);
    }

    @Test
    public void wrongPasswordSaysSo() throws Exception {
        ShowEditorActivity activity = openWithPassword("guess");
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1012, shadowOf(activity).getResultCode());
        Intent error = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.password_Incorrect), error.getStringExtra("message"));
    }

    @Test
    public void makesNewBlankPresentation() throws Exception {
        // as the file manager's "new presentation" starts the editor: an empty file marked new
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Presentation1.pptx");
        file.getParentFile().mkdirs();
        file.createNewFile();
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(file));
        intent.putExtra("newfile", true);
        ShowEditorActivity activity = ShowEditorTest.start(intent);
        ShowEditorTest.waitLoaded(activity);
        ShowDocLoader loader = activity.getController().getDocumentHolder().owner;
        assertEquals(ShowDocLoader.STATE_LOADED, loader.state);
        ShowDoc doc = loader.document;
        assertEquals(1, doc.getSlideCount());
        // the title layout and the ten others a new presentation offers
        assertEquals(11, doc.getLayouts().size());
        assertEquals("Presentation1.pptx (1)", activity.getTitle().toString());
    }

    /** The presentation opens whatever the threads' timing: here the screen runs what the load posted before the load's end, on its thread, hands over the slides' loader. */
    @Test
    public void opensWhenTheScreenRunsTheLoadsTasksBeforeTheLoadEnds() throws Exception {
        Intent editor = ShowEditorTest.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(ShowEditorTest.makePresentation())));
        org.robolectric.android.controller.ActivityController<ShowEditorActivity> screen = org.robolectric.Robolectric.buildActivity(ShowEditorActivity.class, editor).create();
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        // a listener before the editor's own holds the load's end until the screen has run its tasks
        screen.get().getDocumentLoader().getLoadListeners().add(0, new com.tf.common.framework.documentloader.DocumentLoadListener() {
            public void loadStart(com.tf.common.api.Document doc) {
            }

            public void loadEnd(com.tf.common.api.Document doc) {
                loaded.countDown();
                try {
                    ran.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        try {
            screen.start().postCreate(null).resume().visible();
            assertTrue(loaded.await(60, java.util.concurrent.TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ran.countDown();
        }
        ShowEditorTest.waitLoaded(screen.get());
        assertEquals(2, screen.get().getController().getDocumentHolder().owner.getSlideCount());
    }

    private static void touch(android.view.View view, int action, float x, float y, long downTime) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cachesSlideInfoAndThumbnailsOfListedFiles() throws Exception {
        File file = ShowDocumentTest.documentsPresentation("talk.pptx"); // in "My Documents": a path with a space
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.ArrayList listed = new java.util.ArrayList();
        listed.add(new com.fendavio.office.namager.file.LocalFile(file.getPath()));
        // as the file manager does for the files of a folder it lists: the cleanup, then one request a file
        com.fendavio.office.namager.ManagerUtils.cacheFiles(app, listed);
        Intent cleanup = shadowOf(app).getNextStartedService();
        Intent cache = shadowOf(app).getNextStartedService();
        assertEquals("com.tf.intent.action.TF_CACHE_SERVICE", cache.getAction());
        android.content.pm.ResolveInfo resolved = app.getPackageManager().resolveService(cache, 0);
        assertEquals(com.fendavio.office.dislikeshow.service.TFCacheService.class.getName(), resolved.serviceInfo.name);
        org.robolectric.android.controller.ServiceController<com.fendavio.office.dislikeshow.service.TFCacheService> service =
                org.robolectric.Robolectric.buildService(com.fendavio.office.dislikeshow.service.TFCacheService.class, cleanup).create().startCommand(0, 1);
        service.withIntent(cache).startCommand(0, 2);
        String dir = com.tf.thinkdroid.common.util.FileUtils.getThumbnailCacheDir(app, Uri.parse(file.toURI().toString()));
        File thumbnail = new File(dir, "thumbnail1.png");
        for (int i = 0; i < 200 && thumbnail.length() == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        // a PNG of the slide, as wide as the slide is: the width and height stand in its header
        java.io.DataInputStream png = new java.io.DataInputStream(new java.io.FileInputStream(thumbnail));
        png.skipBytes(16);
        int width = png.readInt();
        int height = png.readInt();
        png.close();
        assertEquals(Math.round(width * 3 / 4f), height);
        java.io.DataInputStream info = new java.io.DataInputStream(new java.io.FileInputStream(new File(dir, "info")));
        assertEquals(2, info.readInt());
        info.close();
    }

    @Test
    public void extractsTheTextOfTheSlides() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        com.tf.show.extra.simple.SimpleShow text = new ShowFilterLoader().createSlideFilter(activity);
        assertEquals(2, text.getSlideCount());
        assertTrue(text.getSlide(0).getContent().contains("First slide"));
        assertTrue(text.getSlide(1).getContent().contains("Second slide"));
        // a modified presentation gives its first slide's text as it stands
        activity.getController().getDocumentHolder().owner.setModified(true);
        text = new ShowFilterLoader().createSlideFilter(activity);
        assertEquals(1, text.getSlideCount());
        assertTrue(text.getSlide(0).getContent().contains("First slide"));
    }

    /** A quick swipe across the slide area, from (x0, y0) to (x1, y1). */
    private static void swipe(android.view.View view, float x0, float y0, float x1, float y1) {
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0);
        view.dispatchTouchEvent(event);
        for (int i = 1; i <= 4; i++) {
            event = android.view.MotionEvent.obtain(down, down + 10 * i, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0);
            view.dispatchTouchEvent(event);
        }
        event = android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x1, y1, 0);
        view.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private static void key(android.view.View view, int keyCode) {
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void movesBetweenSlidesByFlingAndKeys() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        android.view.View slideArea = activity.findViewById(R.id.show_ui_screen_scroller);
        SlideStateManager slides = activity.getController();
        swipe(slideArea, 600, 400, 100, 400);
        assertEquals(1, slides.currentIndex);
        // past the last slide there is nowhere to go
        Thread.sleep(200);
        swipe(slideArea, 600, 400, 100, 400);
        assertEquals(1, slides.currentIndex);
        Thread.sleep(200);
        swipe(slideArea, 100, 400, 600, 400);
        assertEquals(0, slides.currentIndex);
        key(slideArea, android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, slides.currentIndex);
        key(slideArea, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, slides.currentIndex);
        assertEquals(activity.getCurrentSlide(), ((com.fendavio.office.dislikeshow.widget.SlideView) ((android.view.ViewGroup) activity.findViewById(R.id.show_ui_screen)).getChildAt(0)).getCurrentSlide());
    }
    /** The picture that the slides drawer's strip draws for the slide, once rendered in the background (null if none). */
    private static Object thumbnail(ShowEditorActivity activity, int slideId) throws Exception {
        com.fendavio.office.dislikeshow.common.view.PreviewSlideView slides = activity.findViewById(R.id.show_ui_slidesview);
        for (int i = 0; i < 40 && !activity.getViewManager().hasPicture(slideId); i++) {
            slides.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(slides.getWidth(), slides.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.getViewManager().getPicture(slideId);
    }

    @Test
    public void theDrawerShowsSlidesNotVisitedYet() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        activity.findViewById(R.id.show_slides_handler_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // slide 2's thumbnail is its picture, rendered in the background, not the "Page" placeholder
        assertTrue(thumbnail(activity, activity.getController().getDocumentHolder().owner.getSlideId(1)) != null);
    }

    @Test
    public void textTypedOnSlideOneIsDrawnInItsThumbnail() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        activity.findViewById(R.id.show_slides_handler_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int first = activity.getController().getDocumentHolder().owner.getSlideId(0);
        Object before = thumbnail(activity, first);
        ShowShapeEditTest.editText(activity).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Big ", 1);
        // the Back key ends the typing: the slide's picture, which the drawer draws, is made anew
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Object after = thumbnail(activity, first);
        assertTrue(before != null && after != null && after != before);
    }

    @Test
    public void browsesSlidesInTheDrawerAndDragsOneToReorder() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        activity.findViewById(R.id.show_slides_handler_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.show_drawer).getVisibility());
        com.fendavio.office.dislikeshow.common.view.PreviewSlideView slides = activity.findViewById(R.id.show_ui_slidesview);
        assertEquals(1, slides.lastVisible);
        // drawn as on the screen: the current slide's cell is marked
        slides.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(slides.getWidth(), slides.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // the strip's thumbnails are about as wide as it is high: a tap on the second goes to slide 2
        float h = slides.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        touch(slides, android.view.MotionEvent.ACTION_DOWN, h * 1.5f, h / 2, t);
        touch(slides, android.view.MotionEvent.ACTION_UP, h * 1.5f, h / 2, t);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getController().currentIndex);
        // a long press on the first picks it up; dropped on the second, it moves there and stays selected
        ShowDoc doc = activity.getController().getDocumentHolder().owner.document;
        Object first = doc.getSlide(0);
        t = android.os.SystemClock.uptimeMillis();
        touch(slides, android.view.MotionEvent.ACTION_DOWN, h / 2, h / 2, t);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        touch(slides, android.view.MotionEvent.ACTION_MOVE, h * 1.5f, h / 2, t);
        touch(slides, android.view.MotionEvent.ACTION_UP, h * 1.5f, h / 2, t);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(doc.getSlide(1) == first);
        assertEquals(1, activity.getController().currentIndex);
    }

    /** Whether the window, drawn as the screen shows it, shows the box of slide i (of slideWithBoxes) and not the others'. */
    private static boolean showsBox(ShowEditorActivity activity, int i) throws Exception {
        android.graphics.Bitmap shot = ShowEditorTest.window(activity);
        com.fendavio.office.dislikeshow.widget.SlideView view = activity.getCurrentSlideView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float zoom = view.getWidth() / 720f;
        boolean shown = true;
        for (int box = 0; box < 3; box++) {
            int red = android.graphics.Color.red(shot.getPixel(Math.round(at[0] + (175 + 150 * box) * zoom), Math.round(at[1] + 350 * zoom)));
            shown &= (red < 128) == (box == i);
        }
        return shown;
    }

    /** The window draws the slide that a find, a swipe or a thumbnail's tap goes to, where it drew the slide left. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theWindowDrawsTheSlideGoneTo() throws Exception {
        org.apache.poi.xslf.usermodel.XMLSlideShow show = new org.apache.poi.xslf.usermodel.XMLSlideShow();
        for (String name : new String[] {"One", "Two", "Three"}) {
            org.apache.poi.xslf.usermodel.XSLFAutoShape box = show.createSlide().createAutoShape();
            box.setAnchor(new java.awt.Rectangle(100 + 150 * show.getSlides().size() - 150, 100, 150, 300));
            box.setFillColor(java.awt.Color.BLACK);
            box.setText(name);
        }
        File file = ShowDocumentTest.documentsPresentation(show, "boxes.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        assertTrue(showsBox(activity, 0));
        ShowEditorTest.tap(activity, R.id.show_action_findreplace);
        activity.getFinderView().setFindKeywordText("Three");
        activity.getFinderView().notifyNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsBox(activity, 2));
        swipe(activity.findViewById(R.id.show_ui_screen_scroller), 100, 400, 600, 400);
        assertTrue(showsBox(activity, 1));
        activity.findViewById(R.id.show_slides_handler_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.fendavio.office.dislikeshow.common.view.PreviewSlideView slides = activity.findViewById(R.id.show_ui_slidesview);
        long t = android.os.SystemClock.uptimeMillis();
        touch(slides, android.view.MotionEvent.ACTION_DOWN, slides.getHeight() / 2, slides.getHeight() / 2, t);
        touch(slides, android.view.MotionEvent.ACTION_UP, slides.getHeight() / 2, slides.getHeight() / 2, t);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsBox(activity, 0));
    }

    /** A tap on a thumbnail of the drawer gives the slide the whole screen (the bar hidden); a tap beside the slide brings the bar back. */
    @Test
    public void theBarHiddenByAThumbnailsTapComesBackByATapBesideTheSlide() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        activity.findViewById(R.id.show_slides_handler_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.fendavio.office.dislikeshow.common.view.PreviewSlideView slides = activity.findViewById(R.id.show_ui_slidesview);
        float h = slides.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        touch(slides, android.view.MotionEvent.ACTION_DOWN, h * 1.5f, h / 2, t);
        touch(slides, android.view.MotionEvent.ACTION_UP, h * 1.5f, h / 2, t);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.getActionBar().isShowing());
        tapBesideTheSlide(activity);
        assertTrue(activity.getActionBar().isShowing());
    }

    /** A tap below the slide, which shows the bar again in full screen, or hides it. */
    static void tapBesideTheSlide(ShowEditorActivity activity) {
        android.view.View slideArea = activity.findViewById(R.id.show_ui_screen_scroller);
        long t = android.os.SystemClock.uptimeMillis();
        touch(slideArea, android.view.MotionEvent.ACTION_DOWN, 360, slideArea.getHeight() - 10, t);
        touch(slideArea, android.view.MotionEvent.ACTION_UP, 360, slideArea.getHeight() - 10, t);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void zoomsScrollsPagesEitherWayAndSwitchesToTheFlow() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        android.view.View slideArea = activity.findViewById(R.id.show_ui_screen_scroller);
        // vertical page scrolling: a swipe up goes to the next slide, one across does not
        ShowEditorTest.tap(activity, R.id.show_action_page_scrolling);
        swipe(slideArea, 300, 600, 300, 100);
        assertEquals(1, activity.getController().currentIndex);
        Thread.sleep(200);
        swipe(slideArea, 100, 400, 600, 400);
        assertEquals(1, activity.getController().currentIndex);
        // the zoom dialog's 200% doubles the fitted zoom; its 100% fits the slide again
        ZoomController zoom = activity.getZoomController();
        float fit = zoom.getZoom();
        ShowEditorTest.tap(activity, R.id.show_action_zoom);
        shadowOf((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.zoom_menu_list)).performItemClick(2);
        assertEquals(2 * fit, zoom.getZoom(), 0.001f);
        ShowEditorTest.tap(activity, R.id.show_action_zoom);
        shadowOf((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.zoom_menu_list)).performItemClick(0);
        assertEquals(fit, zoom.getZoom(), 0.001f);
        // fingers moving apart on the slide zoom it in
        pinch(slideArea, 360, 400, 400, 650);
        assertTrue(zoom.getZoom() > fit * 1.2f);
        // in portrait Back leaves edit mode, the editor's start (whose bar has no switch), for the flow
        // of slides in the slide's place, which a pinch zooms
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.show_ui_flow_scroller).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.show_ui_slide).getVisibility());
        pinch(activity.findViewById(R.id.show_ui_flow_scroller), 360, 400, 400, 650);
        assertTrue(activity.getFlowView().getScale() > 1.1f);
        // a tap in the flow selects the slide under it, and a mouse wheel scrolls the flow
        android.view.View flow = activity.findViewById(R.id.show_ui_flow_scroller);
        long t = android.os.SystemClock.uptimeMillis();
        touch(flow, android.view.MotionEvent.ACTION_DOWN, 360, 100, t);
        touch(flow, android.view.MotionEvent.ACTION_UP, 360, 100, t);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getFlowView().selectedPages.size());
        android.view.MotionEvent.PointerCoords wheel = new android.view.MotionEvent.PointerCoords();
        wheel.setAxisValue(android.view.MotionEvent.AXIS_VSCROLL, -2);
        android.view.MotionEvent.PointerProperties mouse = new android.view.MotionEvent.PointerProperties();
        mouse.toolType = android.view.MotionEvent.TOOL_TYPE_MOUSE;
        int top = flow.getScrollY();
        flow.dispatchGenericMotionEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_SCROLL, 1,
                new android.view.MotionEvent.PointerProperties[] {mouse}, new android.view.MotionEvent.PointerCoords[] {wheel}, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_MOUSE, 0));
        assertEquals(top + 30, flow.getScrollY());
        // out of edit mode the bar shows the switch (Edit), which brings the slide back, in edit mode
        ShowEditorTest.tap(activity, R.id.show_action_switch_flow_or_edit_mode);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.show_ui_slide).getVisibility());
        assertTrue(activity.getStateManager().isEditMode());
    }

    /** A fling up the flow of slides goes on frame by frame, as the window draws them, to the flow's end. */
    @Test
    public void aFlingUpTheFlowRunsToItsEnd() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        com.fendavio.office.dislikeshow.common.view.FlowViewScroller flow = activity.findViewById(R.id.show_ui_flow_scroller);
        swipe(flow, 360, 900, 360, 300);
        // the window draws a frame while a view in it asks for one
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 500 && root.isDirty(); i++) {
            root.draw(screen);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        assertEquals(flow.flowHeight - flow.getHeight(), flow.getScrollY());
    }

    /** Turned either way with the Edit popup open, the popup and the slide stand as they do when the popup opens in that orientation. */
    @Test
    public void turnedWithThePopupOpenThePopupAndTheSlideStandAsWhenItOpens() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowShapeEditTest.makeShapes());
        ShowObjectsTest.select(activity, activity.getCurrentSlide().getShapes().get(1));
        ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
        for (String turn : new String[] {"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            ShowEditorTest.shown.configurationChange();
            String turned = popupAndSlide(activity);
            // Edit shuts the popup, and opens it again
            ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
            ShowEditorTest.tap(activity, R.id.show_action_properties_spopup);
            assertEquals(turn, popupAndSlide(activity), turned);
        }
    }

    /** Where the window shows the popup and the slide. */
    private static String popupAndSlide(ShowEditorActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect popup = new android.graphics.Rect(), slide = new android.graphics.Rect();
        ShowEditorTest.popup(activity).getGlobalVisibleRect(popup);
        activity.getCurrentSlideView().getGlobalVisibleRect(slide);
        return "popup at " + popup + ", slide at " + slide;
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void inLandscapeBackLeavesEditModeAndTheSwitchComesBack() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        assertTrue(activity.getStateManager().isLocked());
        // the bar hides the switch in edit mode, where the editor starts: Back leaves it
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.getStateManager().isLocked());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.show_ui_flow_scroller).getVisibility());
        // out of edit mode the bar shows it (Edit), and hides the editing items
        assertTrue(!ShowEditorTest.bar(activity).findItem(R.id.show_action_insert_object_spopup).isVisible());
        ShowEditorTest.tap(activity, R.id.show_action_switch_flow_or_edit_mode);
        assertTrue(activity.getStateManager().isLocked());
        assertTrue(ShowEditorTest.bar(activity).findItem(R.id.show_action_insert_object_spopup).isVisible());
    }

    /** Two fingers about (x, y) moving apart from gap0 to gap1. */
    private static void pinch(android.view.View view, float x, float y, float gap0, float gap1) {
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent.PointerProperties[] ids = new android.view.MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new android.view.MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x - gap0 / 2, y, 0));
        for (int step = 0; step <= 4; step++) {
            float gap = gap0 + (gap1 - gap0) * step / 4;
            android.view.MotionEvent.PointerCoords[] at = new android.view.MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new android.view.MotionEvent.PointerCoords();
                at[i].x = x + (i == 0 ? -gap : gap) / 2;
                at[i].y = y;
            }
            int action = step == 0 ? android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT) : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * step + 10, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            if (step == 4) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x - gap1 / 2, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
