/*
 * Tests the slide show in a Robolectric run at a 360 by 640 dp screen, each test opening a freshly
 * generated presentation in the editor activity and driving the show with taps, keys and raw touch
 * events. The helpers build the state the tests need: startShow answers the start dialog, tap and
 * drag feed controls and strokes, connectScreen adds a presentation display, and withNotes writes
 * a file with slide notes. Calls keep a fixed order: the show is started before its controls are
 * looked up. The main looper is idled after each action so posted work has run before the asserts.
 * The two contrast tests render in native graphics mode and measure the real pixels under each
 * button.
 */
package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.lordedor.show.animation.SlideShowView;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendavio.office.dislikeshow.notepad.NotepadController;

import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFNotes;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/** The slide show's jobs, each on a presentation made for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowSlideShowTest {

    /** Runs the slide show action and answers its dialog (from the beginning or the current slide). */
    static SlideShowView startShow(ShowEditorActivity activity, boolean fromBeginning) {
        // The slide show action opens the start dialog, and getLatestDialog relies on that dialog
        // being the last one shown.
        ShowEditorTest.tap(activity, R.id.show_action_slideshow);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The radio button is clicked only for a start from the current slide, so a start from the
        // beginning relies on the dialog's own default choice.
        if (!fromBeginning) {
            dialog.findViewById(R.id.show_ui_slide_slideshow_dialog_fromcurrent_radiobutton).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the show's start, which is posted to the main looper, before the view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The returned view is the one held by the animation controller, and callers read its
        // currentIndex to follow the slides.
        return activity.getAnimationController().getSlideShowView();
    }

    /**
     * Starts at slide index 0, and Next moves the show to index 1. A full Back press then ends the
     * show without finishing the activity, and the editor is left in edit mode.
     */
    @Test
    public void slideShowRunsFromTheBeginningAndMovesOn() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        SlideShowView view = startShow(activity, true);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0, view.currentIndex);
        activity.findViewById(R.id.slideshow_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.currentIndex);
        // Back ends the show, back to the slide in edit mode
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The four conditions share one assert, so a failure here does not say which one broke.
        assertTrue(!activity.isSlideShowRunning && !view.isShown() && !activity.isFinishing() && activity.getStateManager().isEditMode());
    }

    /** Once the controls hide, the show's menu button brings them back; a tap on the show stays with it, not with the editor under it. */
    @Test
    public void theMenuButtonBringsBackTheControlsOnceTheyHide() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        SlideShowView view = startShow(activity, true);
        // Three seconds of idle time let the controls' hide timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View controls = activity.getSlideShowControls();
        assertTrue(!controls.isShown());
        // a tap where the editor under the show has the slide's box
        android.graphics.RectF box = new android.graphics.RectF();
        // The box gets the first shape's bounds at the slide view's zoom, relative to that view,
        // so it is shifted by the view's screen position below.
        ShapeBoundsUtils.computeBounds(activity.getCurrentSlide().getShapeList().getShape(0), box, activity.getCurrentSlideView().zoom);
        int[] at = new int[2];
        activity.getCurrentSlideView().getLocationOnScreen(at);
        View window = activity.getWindow().getDecorView();
        // The touch goes in through the decor view, so it passes through the whole window and
        // reaches whichever view lies on top at that point.
        ShowShapeEditTest.touch(window, at[0] + box.centerX(), at[1] + box.centerY());
        // With the show on top, the editor under it must not take the tap, so its drawing source
        // is still empty.
        assertTrue(activity.getDrawingSource().isEmpty());
        View menu = activity.getMenuButton();
        assertTrue(menu.isShown());
        menu.getLocationOnScreen(at);
        // The touch lands at the centre of the menu button, using its screen position and half its
        // size.
        ShowShapeEditTest.touch(window, at[0] + menu.getWidth() / 2, at[1] + menu.getHeight() / 2);
        assertTrue(controls.isShown());
        // The tap helper moves the clock on first, so the controls that have just come back accept
        // this press.
        tap(activity, R.id.slideshow_next);
        assertEquals(1, view.currentIndex);
    }

    /** A show ended with its controls hidden, or about to hide, leaves no menu button over the next show's controls: a tap on Presenter's middle reaches it. */
    @Test
    public void eachShowStartsWithItsControlsAlone() throws Exception {
        // The second screen is connected first, because this test's final tap needs the Presenter
        // button to be enabled.
        connectScreen();
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        startShow(activity, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three idle seconds the controls have hidden and the menu button has taken their
        // place.
        assertTrue(activity.getMenuButton().isShown());
        // The first show ends while the menu button is shown.
        ShowShapeEditTest.key(activity.getWindow().getDecorView(), android.view.KeyEvent.KEYCODE_BACK);
        // The second show ends at once and then three seconds pass. This covers a hide timer that
        // is still pending when its show has already ended.
        startShow(activity, true);
        ShowShapeEditTest.key(activity.getWindow().getDecorView(), android.view.KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        startShow(activity, true);
        // The third show must start with its controls visible and no menu button left over from
        // the earlier shows.
        assertTrue(activity.getSlideShowControls().isShown() && !activity.getMenuButton().isShown());
        // The clock is moved on by two seconds, as in tap, so the Presenter control accepts a tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        View presenter = activity.findViewById(R.id.slideshow_presenter);
        int[] at = new int[2];
        presenter.getLocationOnScreen(at);
        // A leftover menu button lying over Presenter would catch this touch, and note mode would
        // then stay off.
        ShowShapeEditTest.touch(activity.getWindow().getDecorView(), at[0] + presenter.getWidth() / 2, at[1] + presenter.getHeight() / 2);
        assertTrue(activity.isNoteModeActive());
    }

    /** Taps a control of the show, shown and enabled; the controls take a tap a second after the last one. */
    static void tap(ShowEditorActivity activity, int id) {
        // Two seconds is more than the one-second gap the controls need between taps.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        View control = activity.findViewById(id);
        // performClick runs a view's listener even when the view is hidden or disabled, so these
        // checks make a click on an unusable control fail the test.
        assertEquals(View.VISIBLE, control.getVisibility());
        assertTrue(control.isEnabled());
        control.performClick();
        // Idling lets the click's posted effects land before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second screen for presentations is connected. */
    static void connectScreen() {
        // Adds an external display with its own size qualifiers and returns its display id.
        int tv = org.robolectric.shadows.ShadowDisplayManager.addDisplay("w1280dp-h720dp", android.view.Display.TYPE_EXTERNAL);
        // Sets the presentation flag on the new display through its shadow, so it counts as a
        // screen for presentations.
        shadowOf(((android.hardware.display.DisplayManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DISPLAY_SERVICE)).getDisplay(tv)).setFlags(android.view.Display.FLAG_PRESENTATION);
    }

    /** The slide show dialog's Presenter view switch, on, starts the show in the presenter view, the slide's notes shown. */
    @Test
    public void thePresenterViewSwitchStartsTheShowInThePresenterView() throws Exception {
        connectScreen();
        ShowEditorActivity activity = ShowEditorTest.open(withNotes());
        ShowEditorTest.tap(activity, R.id.show_action_slideshow);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The presenter switch is read from the start dialog itself, not from the show's controls.
        View presenter = dialog.findViewById(R.id.show_ui_slide_slideshow_dialog_presenter_mode_switch);
        // The switch is only shown and enabled here because connectScreen added a presentation
        // display.
        assertTrue(presenter.isShown() && presenter.isEnabled());
        presenter.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The show must be running and in note mode at once, straight from the dialog.
        assertTrue(activity.isSlideShowRunning && activity.isNoteModeActive());
        assertTrue(activity.findViewById(R.id.show_ui_note_contents).isShown());
    }

    /** The presenter button, enabled with a second screen connected, turns the show's notes (presenter) mode on: the phone shows the slide's notes over the show and the slide smaller, clear of them; the device's screen cast, which has a dual mode, shows the second screen, so the phone's own dual view stays hidden. */
    @Test
    public void thePresenterButtonShowsTheNotesBesideTheSlide() throws Exception {
        connectScreen();
        ShowEditorActivity activity = ShowEditorTest.open(withNotes());
        SlideShowView view = startShow(activity, true);
        // The view is drawn once at its full size, so the viewport scale is worked out before
        // presenter mode changes the layout.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // full keeps the slide's scale without notes, for the comparison below.
        float full = view.viewport.scale;
        tap(activity, R.id.slideshow_presenter);
        assertTrue(activity.isNoteModeActive());
        // The dual view must be gone while note mode is on.
        assertEquals(View.GONE, activity.findViewById(R.id.show_drawable_dualview).getVisibility());
        TextView notes = activity.findViewById(R.id.show_ui_note_contents);
        assertTrue(notes.isShown());
        assertEquals("Greet the room", notes.getText().toString());
        // A luminance above 0.8 means the text colour is close to white.
        assertTrue("light notes on the black show", android.graphics.Color.luminance(notes.getCurrentTextColor()) > 0.8f);
        ViewGroup main = activity.findViewById(R.id.show_ui_main);
        // A higher child index draws later, so the notes are drawn over the show screen.
        assertTrue(main.indexOfChild(notes) > main.indexOfChild(activity.findViewById(R.id.show_ui_slideshow_screen)));
        // Drawing again makes the viewport work out its scale for the smaller space left beside
        // the notes.
        view.draw(canvas);
        assertTrue(view.viewport.scale < full);
        // The notepad's bottom edge may not pass the top of the notes, so the slide stays clear of
        // them.
        assertTrue(activity.getAnimationController().getNotepad().bounds.bottom <= notes.getTop());
    }

    /**
     * Sends DOWN at the start point, four MOVE events at quarter steps 10 ms apart, and UP at 50
     * ms. For example, 100,500 to 400,600 moves through 175,525, 250,550, 325,575 and 400,600.
     * Equal endpoints send every event at a single point.
     */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pen stroke drawn during the show can be erased and redrawn, and kept ink becomes one new
     * shape on slide 0 when the show is left through its exit button.
     */
    @Test
    public void penInkIsKeptOnTheSlideOnExit() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        SlideShowView view = startShow(activity, true);
        // The view is laid out at a fixed 720 by 1280, so the drag coordinates below fall inside
        // it.
        view.layout(0, 0, 720, 1280);
        // The shape count before the show is the baseline for the check after exit.
        int shapesBefore = activity.getController().getDocument().getSlide(0).getShapeList().size();
        tap(activity, R.id.slideshow_pen);
        NotepadController notepad = activity.getAnimationController().getNotepad();
        assertEquals(View.VISIBLE, notepad.getToolbarView().getVisibility());
        assertEquals(1, notepad.touchHandler.mode);
        // One drag makes exactly one stroke shape on the notepad.
        drag(view, 100, 500, 400, 600);
        assertEquals(1, notepad.shapes.size());
        assertTrue(notepad.hasShapes());

        // the eraser takes the stroke off, the pen draws again
        tap(activity, R.id.notepad_eraser);
        assertEquals(0, notepad.touchHandler.mode);
        // A zero-length drag at 250,550 hits the earlier stroke, because that point is the second
        // quarter step of the 100,500 to 400,600 drag.
        drag(view, 250, 550, 250, 550);
        assertEquals(0, notepad.shapes.size());
        // The pen is picked again directly, without its toolbar button.
        notepad.selectPen(1);
        drag(view, 100, 500, 400, 600);

        // the pen's toolbar closed, leaving the show by its exit button asks whether to keep the ink:
        // kept, it stands on the slide as a shape
        tap(activity, R.id.notepad_exit);
        tap(activity, R.id.slideshow_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All the ink arrives as a single added shape, however many strokes it had.
        assertEquals(shapesBefore + 1, activity.getController().getDocument().getSlide(0).getShapeList().size());
        assertTrue(!activity.isSlideShowRunning);
    }

    @Test
    public void highlighterAndLaserPointerThenInkDiscardedOnExit() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        SlideShowView view = startShow(activity, true);
        // The fixed layout keeps the touch coordinates inside the view.
        view.layout(0, 0, 720, 1280);
        int shapesBefore = activity.getController().getDocument().getSlide(0).getShapeList().size();
        NotepadController notepad = activity.getAnimationController().getNotepad();
        // the laser pointer (its button) follows the finger and leaves no ink
        tap(activity, R.id.slideshow_laser_toolbar);
        assertEquals(6, notepad.touchHandler.mode);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 560, 0));
        // panX follows the finger in notepad coordinates, the touch x minus the notepad's left
        // edge, to within a pixel.
        assertEquals(300 - notepad.bounds.left, notepad.panX, 1f);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 560, 0));
        // On UP the pointer position is reset, and the check below shows the laser left no shape
        // behind.
        assertEquals(-1f, notepad.panX, 0f);
        assertTrue(!notepad.hasShapes());
        // the highlighter draws a translucent stroke
        tap(activity, R.id.slideshow_laser_exit);
        tap(activity, R.id.slideshow_pen);
        // the notepad's pen button opens the pens' popup, with the highlighter
        tap(activity, R.id.notepad_pen);
        // The highlighter entry in the popup is found by its accessibility label.
        ShowEditorTest.tapPopup(activity, activity.getString(R.string.show_talkback_highlighter));
        assertEquals(3, notepad.touchHandler.mode);
        drag(view, 100, 500, 400, 600);
        // Casting the stroke colour to long makes assertEquals compare the two values as longs,
        // and the colour must match the third entry of penColors.
        assertEquals(notepad.penColors[2], (long) ((com.fendavio.office.dislikeshow.notepad.PenShape) notepad.shapes.get(0)).strokeColor);
        // leaving the show (the pen's toolbar closed), the ink is discarded: the slide keeps its shapes
        tap(activity, R.id.notepad_exit);
        tap(activity, R.id.slideshow_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the ink discarded, the slide keeps exactly its earlier number of shapes.
        assertEquals(shapesBefore, activity.getController().getDocument().getSlide(0).getShapeList().size());
        assertTrue(!activity.isSlideShowRunning);
    }

    /** The presentation whose first slide has the notes "Greet the room". */
    static File withNotes() throws Exception {
        // The generated presentation is read back with Apache POI so notes can be added to it.
        XMLSlideShow show = new XMLSlideShow(new FileInputStream(ShowEditorTest.makePresentation()));
        XSLFNotes notes = show.getNotesSlide(show.getSlides().get(0));
        for (XSLFTextShape shape : notes.getPlaceholders()) {
            // Only the body placeholder gets the text, and the notes' other placeholders are left
            // as they are.
            if (shape.getTextType() == Placeholder.BODY) {
                shape.setText("Greet the room");
            }
        }
        // Each call writes the same file in the app's files directory, replacing the earlier copy.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.pptx");
        FileOutputStream out = new FileOutputStream(file);
        show.write(out);
        out.close();
        return file;
    }

    /**
     * A slide with notes enables the show's note button, and tapping it opens a popup that shows
     * the notes' text.
     */
    @Test
    public void notesOfTheSlideShowDuringTheShow() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(withNotes());
        startShow(activity, true);
        assertTrue(activity.getSlideShowControls().noteButton.isEnabled());
        tap(activity, R.id.slideshow_note);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // findText returns the first TextView it meets, so the notes have to be the first text in
        // the popup.
        assertEquals("Greet the room", findText(popup.getContentView()));
    }

    @Test
    public void aLinkTappedDuringTheShowOpensItsAddress() throws Exception {
        // The file has a link on the first shape's own hyperlink and a second link on a text run
        // in a new box.
        XMLSlideShow show = new XMLSlideShow(new FileInputStream(ShowEditorTest.makePresentation()));
        ((org.apache.poi.xslf.usermodel.XSLFSimpleShape) show.getSlides().get(0).getShapes().get(0)).createHyperlink().setAddress("https://example.org/");
        // and a link on a text run of another box
        org.apache.poi.xslf.usermodel.XSLFTextBox other = show.getSlides().get(0).createTextBox();
        // The anchor is set in slide points, and it places the new box apart from the first shape.
        other.setAnchor(new java.awt.Rectangle(50, 300, 400, 80));
        other.setText("More").createHyperlink().setAddress("https://example.org/more");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "links.pptx");
        FileOutputStream out = new FileOutputStream(file);
        show.write(out);
        out.close();

        ShowEditorActivity activity = ShowEditorTest.open(file);
        startShow(activity, true);
        com.fendavio.office.dislikeshow.view.animation.SlideShowHyperLinkScreen links = activity.findViewById(R.id.show_hyperlink_view);
        links.layout(0, 0, 720, 1280);
        // the linked shape and the box with the linked run are marked with the link icon; a tap on the shape opens the address
        assertEquals(2, links.bitmaps.size());
        // The slide's fit scale and offset inside the link screen turn slide units into touch
        // coordinates.
        float scale = com.fendavio.office.dislikeshow.animation.AnimationUtils2.getScaleToFit(activity, links);
        android.graphics.Point offset = com.fendavio.office.dislikeshow.animation.AnimationUtils2.getSlideOffset(activity, scale, links);
        com.tf.drawing.RectangularBounds bounds = (com.tf.drawing.RectangularBounds) activity.getController().getDocument().getSlide(0).getShapeList().get(0).getBounds();
        // The first shape's centre is converted to device units, scaled, and shifted by the
        // offset, and the same is done for y below.
        float x = offset.x + com.fendavio.office.dislikeshow.ShowUtils.toDeviceUnits(bounds.getX() + bounds.getWidth() / 2) * scale;
        float y = offset.y + com.fendavio.office.dislikeshow.ShowUtils.toDeviceUnits(bounds.getY() + bounds.getHeight() / 2) * scale;
        // a browser on the device takes the address
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browse";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://example.org/")).addCategory(android.content.Intent.CATEGORY_BROWSABLE), browser);
        // Old started activities are drained from the queue, so the next read returns only the one
        // the tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        long t = SystemClock.uptimeMillis();
        // Only a DOWN event is sent, so the link screen must open the address on the touch down.
        links.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/", opened.getDataString());
    }

    @Test
    public void anEmbeddedVideoPlaysWhenTappedDuringTheShow() throws Exception {
        // a picture frame on slide 1 that plays a video kept in the file (a:videoFile to a media part)
        XMLSlideShow show = new XMLSlideShow(new FileInputStream(ShowEditorTest.makePresentation()));
        org.apache.poi.xslf.usermodel.XSLFSlide slide = show.getSlides().get(0);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 32 by 18 PNG gives the picture frame an image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 18, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        org.apache.poi.xslf.usermodel.XSLFPictureShape frame = slide.createPicture(show.addPicture(png.toByteArray(), org.apache.poi.sl.usermodel.PictureData.PictureType.PNG));
        frame.setAnchor(new java.awt.Rectangle(100, 200, 320, 180));
        org.apache.poi.openxml4j.opc.PackagePart part = slide.getPackagePart();
        // The media part is created in the same package as the slide.
        org.apache.poi.openxml4j.opc.PackagePart movie = part.getPackage().createPart(
                org.apache.poi.openxml4j.opc.PackagingURIHelper.createPartName("/ppt/media/media1.mp4"), "video/mp4");
        try (java.io.OutputStream o = movie.getOutputStream()) {
            o.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // The relationship id joins the slide part to the media part, and the videoFile element
        // below refers to it.
        String rel = part.addRelationship(movie.getPartName(), org.apache.poi.openxml4j.opc.TargetMode.INTERNAL,
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/video").getId();
        // The cursor walks to the picture's nvPicPr and then to its nvPr child.
        org.apache.xmlbeans.XmlCursor nvPr = frame.getXmlObject().newCursor();
        nvPr.toChild("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPicPr");
        nvPr.toChild("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
        // Moving to the end token makes the new element the last child of nvPr.
        nvPr.toEndToken();
        nvPr.beginElement("videoFile", "http://schemas.openxmlformats.org/drawingml/2006/main");
        nvPr.insertAttributeWithValue("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", rel);
        // The cursor is disposed once the element and its link attribute are in place.
        nvPr.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video.pptx");
        FileOutputStream out = new FileOutputStream(file);
        show.write(out);
        out.close();

        ShowEditorActivity activity = ShowEditorTest.open(file);
        startShow(activity, true);
        // the video stands over its frame; a tap loads the media from the file and plays it
        com.fendavio.office.dislikeshow.view.animation.SlideShowExternalObjectScreen screen = activity.findViewById(R.id.show_externalobject_view);
        assertEquals(View.VISIBLE, screen.getVisibility());
        // Index 1 is the frame added after the slide's first shape, so this relies on the slide
        // having held a single shape before it.
        long id = activity.getController().getDocument().getSlide(0).getShapeList().get(1).getShapeID();
        android.widget.VideoView video = screen.getVideoView(id);
        long t = SystemClock.uptimeMillis();
        // A short tap at 5,5 lands inside the video view.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The media loads asynchronously, so this polls up to 50 times, 50 ms apart, for about 2.5
        // seconds in all. Each pass idles the looper so posted callbacks run.
        for (int i = 0; i < 50 && shadowOf(video).getVideoPath() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The path the video player was given must end with the name of the media part.
        assertTrue(shadowOf(video).getVideoPath().endsWith("media1.mp4"));
        assertTrue(video.isPlaying());
    }

    /** The words on the show's picture buttons read on their tiles at 4.5:1: the notes button of a slide with notes, and the show's Next, Exit, Pen, Laser and Laser colour, upright and turned (the slide under the controls). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theWordsOnTheShowsButtonsReadOnTheirTiles() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(withNotes());
        // The notes button is checked in the editor, before the show starts.
        assertWordsRead(activity, R.id.show_ui_note_handler);
        startShow(activity, true);
        assertWordsRead(activity, R.id.slideshow_next, R.id.slideshow_exit, R.id.slideshow_pen, R.id.slideshow_razer, R.id.slideshow_laser_toolbar);
        // The land qualifier is added to the existing qualifiers and the configuration change is
        // applied, so the same buttons are checked again in the turned layout.
        RuntimeEnvironment.setQualifiers("+land");
        ShowEditorTest.shown.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertWordsRead(activity, R.id.slideshow_next, R.id.slideshow_exit, R.id.slideshow_pen, R.id.slideshow_razer, R.id.slideshow_laser_toolbar);
    }

    /** The laser toolbar's own Laser colour button, shown once the controls' Laser colour is tapped, reads on its cyan tile at 4.5:1, upright and turned (the slide under the toolbar). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theLaserToolbarsLaserColourReadsOnItsTile() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        startShow(activity, true);
        tap(activity, R.id.slideshow_laser_toolbar);
        // The laser toolbar's own colour button is only shown once the laser toolbar is open.
        assertWordsRead(activity, R.id.slideshow_laser_pen);
        RuntimeEnvironment.setQualifiers("+land");
        ShowEditorTest.shown.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertWordsRead(activity, R.id.slideshow_laser_pen);
    }

    private static void assertWordsRead(ShowEditorActivity activity, int... ids) throws Exception {
        // One window screenshot is shared by every button checked.
        android.graphics.Bitmap shot = ShowEditorTest.window(activity);
        for (int id : ids) {
            android.widget.ImageView button = activity.findViewById(id);
            assertTrue(button.getContentDescription() + " shown", button.isShown());
            double ratio = wordContrast(shot, button);
            // The message carries the button's label and its measured ratio, and the bar is 4.5 to
            // 1.
            assertTrue(button.getContentDescription() + ": " + ratio + ":1", ratio >= 4.5);
        }
    }

    /** The contrast ratio of two colours, as WCAG measures it (1 to 21). */
    public static double contrast(int a, int b) {
        // Each luminance gets 0.05 added and the larger is divided by the smaller, so the argument
        // order does not matter. Equal colours give 1, and black against white gives 1.05 / 0.05 =
        // 21.
        double la = android.graphics.Color.luminance(a) + 0.05, lb = android.graphics.Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /** How the word of a picture button reads where the window draws its picture: the tile is the colour that most of the picture's pixels have, the word's ink the pixel that stands out most from it. */
    public static double wordContrast(android.graphics.Bitmap shot, android.widget.ImageView button) {
        // The drawable's bounds are mapped through the image matrix into view coordinates, then
        // shifted by the view's window position and its padding.
        android.graphics.RectF drawn = new android.graphics.RectF(button.getDrawable().getBounds());
        button.getImageMatrix().mapRect(drawn);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        drawn.offset(at[0] + button.getPaddingLeft(), at[1] + button.getPaddingTop());
        android.graphics.Rect picture = new android.graphics.Rect();
        drawn.round(picture);
        android.graphics.Rect shown = new android.graphics.Rect();
        button.getGlobalVisibleRect(shown);
        // The picture is clipped to the visible part of the button. If the two do not overlap,
        // Rect.intersect leaves the picture unchanged.
        picture.intersect(shown);
        // Each exact ARGB pixel value is counted, so anti-aliased edge pixels count as colours of
        // their own.
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int y = picture.top; y < picture.bottom; y++) {
            for (int x = picture.left; x < picture.right; x++) {
                counts.merge(shot.getPixel(x, y), 1, Integer::sum);
            }
        }
        // The most frequent colour is taken as the tile. An empty rectangle leaves counts empty,
        // and Collections.max then throws.
        int tile = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        // Starting at 1 stands for the tile against itself, and the highest contrast among all
        // pixel colours is taken as the word's ink. For example, white ink on a black tile gives
        // 21.
        double ratio = 1;
        for (int ink : counts.keySet()) {
            ratio = Math.max(ratio, contrast(ink, tile));
        }
        return ratio;
    }

    /**
     * Searches depth-first and returns the text of the first TextView, even when that text is
     * empty. It returns null only when there is no TextView at all.
     */
    static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
