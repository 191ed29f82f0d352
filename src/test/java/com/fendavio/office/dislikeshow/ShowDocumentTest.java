/*
 * Exercises ShowEditorActivity's document-level actions under Robolectric: find and replace with
 * its options, including matches inside tables, saving in place, save-as to .pptx and .ppt, backup
 * copies, autosave and failed saves. It also covers sending and sharing, printing to PDF, and the
 * properties, about, help and preferences screens. Presentations are built with Apache POI or
 * ShowEditorTest.makePresentation, put in the documents folder with a primary storage volume
 * registered, and opened with ShowEditorTest.open. Results are read back with POI or the editor's
 * own model. Saves run on a named background thread, so every save goes through saveEnded, which
 * joins that thread while idling the paused main looper.
 */
package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.core.content.FileProvider;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.action.AndroidShowSaveActionDelegator;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.widget.FinderView;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import org.robolectric.annotation.Config;

/** The editor's document jobs: find and replace, save, export, send and share, properties and help. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowDocumentTest {

    /**
     * The looper is paused under Robolectric, so work the editor posts after a click runs only
     * when it is idled here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the save thread that a save started (SaveAction's "Android Save Action Thread"), the main looper
     *  running what it posts meanwhile. */
    public static void saveEnded() throws InterruptedException {
        // Idles first so work already posted, which may be what starts the save thread, runs
        // before the threads are listed.
        shadowOf(Looper.getMainLooper()).idle();
        // Every live thread is checked by name. For the save thread it joins in 50 ms steps,
        // idling the looper between steps so what the thread posts can run, for at most 600 steps,
        // about 30 s.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            for (int i = 0; i < 600 && "Android Save Action Thread".equals(thread.getName()) && thread.isAlive(); i++) {
                thread.join(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        // A last idle runs whatever the thread posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the slide's first shape. */
    static String text(com.tf.show.doc.Slide slide) throws Exception {
        // Reads the client textbox's text document of shape 0. trim drops surrounding whitespace
        // such as line ends, so callers compare the words alone.
        com.tf.show.doc.text.DefaultStyledDocument text = ((com.tf.show.doc.drawingmodel.ShowClientTextbox) slide.getShapeList().getShape(0)
                .getOwnObjectProperty(com.tf.drawing.IShape.CLIENT_TEXTBOX)).textDoc;
        return text.getText(0, text.getLength()).trim();
    }

    @Test
    public void findsAndReplacesText() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowEditorTest.tap(activity, R.id.show_action_findreplace);
        FinderView finder = activity.getFinderView();
        assertEquals(View.VISIBLE, finder.getVisibility());
        finder.setFindKeywordText("Second");
        idle();
        finder.findViewById(R.id.findview_next_btn).performClick();
        idle();
        // "Second" is on the second slide, so Next moves the editor to index 1.
        assertEquals(1, activity.getController().currentIndex);
        // Replace is pressed before and after the replacement text is set. The assertion expects
        // exactly one change, "Second slide" becoming "Last slide".
        finder.replaceButton.performClick();
        finder.setReplaceKeywordText("Last");
        finder.replaceButton.performClick();
        idle();
        ShowDoc doc = activity.getController().getDocumentHolder().owner.document;
        assertEquals("Last slide", text(doc.getSlide(1)));
    }

    /** Find selects a match that stands in a table's cell, in the cell's text, coming from a box's match with no error logged, and the editor goes on laying out, the edited text in its cell. */
    @Test
    public void findsTextInATableCell() throws Exception {
        // Slide 0 gets a box reading "Plum tree" and slide 1 a 2x2 table whose bottom-right cell
        // reads "Plum". The first Next finds the box's match and the second moves into the cell.
        XMLSlideShow show = new XMLSlideShow();
        show.createSlide().createTextBox().setText("Plum tree");
        org.apache.poi.xslf.usermodel.XSLFTable table = show.createSlide().createTable(2, 2);
        table.setAnchor(new java.awt.Rectangle(50, 100, 400, 80));
        table.setColumnWidth(0, 200);
        table.setColumnWidth(1, 200);
        table.setRowHeight(0, 40);
        table.setRowHeight(1, 40);
        table.getCell(1, 1).setText("Plum");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "table.pptx");
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            show.write(out);
        }
        ShowEditorActivity activity = ShowEditorTest.open(file);
        ShowEditorTest.tap(activity, R.id.show_action_findreplace);
        activity.getFinderView().setFindKeywordText("Plum");
        // System.err is captured during the two presses and restored in finally, so a stack trace
        // printed there fails the test even when the exception was caught.
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(log, true));
        try {
            for (int i = 0; i < 2; i++) {
                activity.getFinderView().findViewById(R.id.findview_next_btn).performClick();
                idle();
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(), !log.toString().contains("Exception"));
        // The editing view now holds only the cell's text, and the selection ends at 4, just past
        // "Plum".
        com.fendavio.office.dislikeshow.text.SelectableRootView text = activity.getStateManager().getSelectableRootView();
        assertEquals("Plum", text.getDocument().getText(0, text.getDocument().getLength()));
        assertEquals(4, text.getTextSelection().getEnd());
        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at 720x1280 by hand, so the text view gets real
        // bounds to compare.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue(text.getWidth() > 0);
        // the edited text stands in its cell, the second row's second, not at the table's top-left
        android.graphics.RectF cell = new android.graphics.RectF();
        // Shape 0 on the table slide is the table; its bounds are computed at the slide view's
        // zoom, the same scale the views are laid out at.
        ShapeBoundsUtils.computeBounds(activity.getCurrentSlide().getShapeList().getShape(0), cell, activity.getCurrentSlideView().zoom);
        int[] at = new int[2];
        int[] slide = new int[2];
        text.getLocationOnScreen(at);
        activity.getCurrentSlideView().getLocationOnScreen(slide);
        // The text view's offset from the slide view must be right of and below the table's centre
        // and must end before its right edge. In a 2x2 table that places it in the bottom-right
        // cell.
        assertTrue(at[0] - slide[0] > cell.centerX() && at[1] - slide[1] > cell.centerY() && at[0] - slide[0] + text.getWidth() < cell.right);
    }

    /** After a cell's typed text has run past its area, a double tap on the cell below, where the window draws it, edits that cell. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aDoubleTapOnACellBelowAGrownCellEditsTheCellThere() throws Exception {
        // Six cells, two per row: a header row, then "Plum"/"12" and "Pear"/"7".
        String[] cells = {"Fruit", "Count", "Plum", "12", "Pear", "7"};
        ShowEditorActivity activity = ShowObjectsTest.openTable(2, 200, cells);
        android.graphics.RectF r = new android.graphics.RectF();
        // The table's bounds at the current zoom, offset by the slide view's window position, turn
        // fractions of the table into window coordinates for the taps.
        ShapeBoundsUtils.computeBounds(activity.getCurrentSlide().getShapes().get(0), r, activity.getCurrentSlideView().zoom);
        int[] slide = new int[2];
        activity.getCurrentSlideView().getLocationInWindow(slide);
        for (int row = 0; row < 2; row++) {
            // x is three quarters across, in the right column. y is at (2*row+1)/6 of the height:
            // row 0 gives 1/6 (the header row's middle, "Count") and row 1 gives 3/6 (the middle
            // row, "12").
            com.fendavio.office.dislikeshow.text.SelectableRootView text = ShowObjectsTest.doubleTapAt(activity, slide[0] + r.left + r.width() * 3 / 4,
                    slide[1] + r.top + r.height() * (2 * row + 1) / 6);
            // After each check a long phrase is committed into the tapped cell, so it has grown
            // past its area before the next row's tap.
            assertEquals(cells[2 * row + 1], text.getDocument().getText(0, text.getDocument().getLength()));
            ((com.fendavio.office.dislikeshow.text.EditableRootView) text).onCreateInputConnection(new android.view.inputmethod.EditorInfo())
                    .commitText(" of the fruit picked in the orchard this week, counted by hand at dusk", 1);
        }
    }

    @Test
    public void theFindBarOpenedByCtrlFStaysOpenWhenTheEditorTurns() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        // Ctrl+F is sent as a key-down event for F with META_CTRL_ON, the way a hardware keyboard
        // delivers it.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_F, new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_F, 0, android.view.KeyEvent.META_CTRL_ON));
        idle();
        assertEquals(View.VISIBLE, activity.getFinderView().getVisibility());
        // "+land" adds landscape to the current qualifiers. The activity and its view tree are
        // then told of the new configuration directly, and the find bar must still be visible.
        RuntimeEnvironment.setQualifiers("+land");
        android.content.res.Configuration turned = activity.getResources().getConfiguration();
        activity.onConfigurationChanged(turned);
        activity.getWindow().getDecorView().dispatchConfigurationChanged(turned);
        idle();
        assertEquals(View.VISIBLE, activity.getFinderView().getVisibility());
    }

    @Test
    public void findGoesOnToTheNextSlideWrapsAroundAndSaysWhenNothingMatches() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowEditorTest.tap(activity, R.id.show_action_findreplace);
        FinderView finder = activity.getFinderView();
        finder.setFindKeywordText("slide");
        // makePresentation's two slides both contain "slide". Three presses go to 0, then 1, then
        // wrap back to 0.
        int[] slides = new int[3];
        for (int i = 0; i < 3; i++) {
            finder.notifyNext();
            idle();
            slides[i] = activity.getController().currentIndex;
        }
        assertEquals("[0, 1, 0]", java.util.Arrays.toString(slides));
        // No slide contains "Third", so Next shows the no-match toast instead of moving.
        finder.setFindKeywordText("Third");
        finder.notifyNext();
        idle();
        assertEquals(activity.getString(R.string.show_msg_no_matched_text),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /** The find bar's Options offer match case and trim spaces (whole words), each changing what Next finds; the editor's pause after a find is quiet. */
    @Test
    public void theFindBarsOptionsChangeWhatNextFinds() throws Exception {
        ShowEditorActivity activity = ShowEditorTest.open(ShowEditorTest.makePresentation());
        ShowEditorTest.tap(activity, R.id.show_action_findreplace);
        FinderView finder = activity.getFinderView();
        // With match case on, lowercase "second" does not match "Second slide", so the editor
        // stays on slide 0.
        finder.setFindKeywordText("second");
        pickOption(finder, activity.getString(R.string.match_case));
        finder.findViewById(R.id.findview_next_btn).performClick();
        idle();
        assertEquals(0, activity.getController().currentIndex);
        // A leading space also fails to match at first; once trim spaces is ticked, the same text
        // finds slide 1.
        finder.setFindKeywordText(" Second");
        finder.findViewById(R.id.findview_next_btn).performClick();
        idle();
        assertEquals(0, activity.getController().currentIndex);
        pickOption(finder, activity.getString(R.string.show_find_trim_spaces));
        finder.findViewById(R.id.findview_next_btn).performClick();
        idle();
        assertEquals(1, activity.getController().currentIndex);
        // with the option on, a phrase of two words is found whole too
        finder.setFindKeywordText("First slide");
        finder.findViewById(R.id.findview_next_btn).performClick();
        idle();
        assertEquals(0, activity.getController().currentIndex);
        // The editor is paused right after the finds; nothing thrown from the pause may end the
        // test.
        ShowEditorTest.shown.pause();
    }

    /** Opens the find bar's Options and ticks the option with this text. */
    private static void pickOption(FinderView finder, String text) {
        // The popup must be showing before the option is looked up by its text inside it.
        finder.findViewById(R.id.findview_option_btn).performClick();
        idle();
        assertTrue(finder.optionPopup.isShowing());
        ShowEditorTest.find(finder.optionPopup.getContentView(), text).performClick();
        idle();
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndKeepsTheDocumentModified() throws Exception {
        File file = documentsPresentation("talk.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        // Inserting a slide marks the document modified, so there is something to save.
        insertSlide(activity);
        tapAndWait(activity, R.id.show_action_save_as);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The target sits in a folder that does not exist, so the write has nowhere to go.
        File nowhere = new File(new File(file.getParent(), "missing folder"), "talk.pptx");
        // As in the other save tests, "selected_dir" carries the whole target path, file name
        // included.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", nowhere.getPath()));
        saveEnded();
        assertTrue(!nowhere.exists());
        assertEquals(activity.getString(R.string.msg_failed_to_save), ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // After the failure the document must still count as modified, so its changes are not
        // treated as saved.
        assertTrue(com.tf.common.framework.context.DocumentContext.getContext(activity.getDocument()).isModified());
    }

    /** A new presentation from Home is saved where the save-as screen points, its empty title keeping its size. */
    @Test
    public void aNewPresentationFromHomeIsSavedWhereTheSaveAsScreenPoints() throws Exception {
        com.fendavio.office.namager.HomeActivity home = com.fendavio.office.namager.Home.open();
        // Home's new-show menu item opens an editor on a fresh one-slide presentation named
        // Presentation1.pptx.
        ShowEditorActivity activity = com.fendavio.office.namager.Home.newDocument(home, R.id.menu_new_show, ShowEditorActivity.class);
        ShowEditorTest.waitLoaded(activity);
        assertEquals(1, activity.getController().getDocument().getSlideCount());
        assertTrue(activity.getTitle().toString().startsWith("Presentation1.pptx"));
        insertSlide(activity);
        // Save asks for storage; the user allows it, and the save-as screen asks where
        tapAndWait(activity, R.id.show_action_save);
        com.fendavio.office.namager.Home.allow(activity);
        saveEnded();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Other started-for-result intents are skipped until the save-as screen's action turns up.
        while (!"com.tf.intent.action.SAVE_AS".equals(asked.intent.getAction())) {
            asked = shadowOf(activity).getNextStartedActivityForResult();
        }
        // The save-as screen is offered the document's current name as its starting name.
        assertEquals("Presentation1.pptx", asked.intent.getStringExtra("init_name"));
        File target = new File(FileUtils.getDocumentsDirectory(), "Plans.pptx");
        target.getParentFile().mkdirs();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", target.getPath()));
        saveEnded();
        // One original slide plus the inserted one.
        assertEquals(2, new XMLSlideShow(new FileInputStream(target)).getSlides().size());
        // opened again, text typed into its empty title takes the master's title size
        ShowEditorActivity reopened = ShowEditorTest.open(target);
        ShowShapeEditTest.editText(reopened).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Plan", 1);
        reopened.onBackPressed();
        assertEquals(44f, firstSize(reopened), 0f);
    }

    @Test
    public void theSaveFormatFollowsTheExtension() {
        AndroidShowSaveActionDelegator delegator = new AndroidShowSaveActionDelegator();
        String[] names = {"a.ppt", "a.pot", "a.pps", "a.pptx", "a.potx", "a.ppsx"};
        for (int i = 0; i < names.length; i++) {
            // The six names map to consecutive formats 301 to 306 in array order: for example
            // "a.pps", at index 2, expects 303. The message names the file whose format differs.
            assertEquals(names[i], 301 + i, delegator.getSaveFormat(null, "/documents/", names[i]));
        }
    }

    /** Inserts a slide from the slides drawer's new-slide button, as a user does (the drawer opened first). */
    static void insertSlide(ShowEditorActivity activity) {
        // The handler button is pressed only when the drawer is not visible. The insert button
        // must then be shown and enabled, as it is for a user.
        if (activity.findViewById(R.id.show_drawer).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.show_slides_handler_button).performClick();
        }
        View button = activity.findViewById(R.id.show_insert_slide_button);
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        idle();
    }

    /** Taps the bar's item and waits for the save thread that it may start. */
    static void tapAndWait(ShowEditorActivity activity, int id) throws Exception {
        ShowEditorTest.tap(activity, id);
        saveEnded();
    }

    /** A presentation in the device's documents folder, on its primary storage. */
    static File documentsPresentation(String name) throws Exception {
        // makePresentation's file is moved into the documents folder. A mounted primary volume at
        // external storage is then registered with the StorageManager shadow, so the file counts
        // as being on primary storage.
        File file = new File(FileUtils.getDocumentsDirectory(), name);
        file.getParentFile().mkdirs();
        ShowEditorTest.makePresentation().renameTo(file);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "Internal storage",
                        UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).build());
        // Each call registers the volume again.
        return file;
    }

    /** The presentation written to the device's documents folder, on its primary storage. */
    static File documentsPresentation(XMLSlideShow show, String name) throws Exception {
        // The name's file is first made by the other overload and registers the volume; POI then
        // writes this show over its content.
        File file = documentsPresentation(name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            show.write(out);
        }
        return file;
    }

    /** The size of the first slide's first shape's first character, in the editor's document. */
    private static float firstSize(ShowEditorActivity activity) throws Exception {
        // Slide 0, shape 0, character 0 of the editor's model. Its font size comes from that
        // character's attributes.
        com.tf.show.doc.text.DefaultStyledDocument text = ((com.tf.show.doc.drawingmodel.ShowClientTextbox) activity.getController()
                .getDocument().getSlide(0).getShapeList().getShape(0).getOwnObjectProperty(com.tf.drawing.IShape.CLIENT_TEXTBOX)).textDoc;
        return com.tf.show.doc.text.ParagraphAttributes.getFontSize(text.getCharacterElement(0).getAttributes());
    }

    /** Text typed into an empty title placeholder takes the master's title size, 44 pt, and keeps it once saved and opened again. */
    @Test
    public void textTypedIntoAnEmptyTitleTakesTheMastersSize() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        // A title-only slide's placeholder 0. clearText followed by addNewTextParagraph leaves one
        // empty paragraph for the title.
        org.apache.poi.xslf.usermodel.XSLFTextShape title = show.createSlide(show.getSlideMasters().get(0)
                .getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE_ONLY)).getPlaceholder(0);
        title.clearText();
        title.addNewTextParagraph();
        File file = documentsPresentation(show, "plan.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        ShowShapeEditTest.editText(activity).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Plan", 1);
        // Back leaves text editing, so the typed text is in the model before its size is read.
        activity.onBackPressed();
        assertEquals(44f, firstSize(activity), 0f);
        tapAndWait(activity, R.id.show_action_save);
        // The file is saved in place and opened again, and the size is read from the new editor.
        assertEquals(44f, firstSize(ShowEditorTest.open(file)), 0f);
    }

    /** An empty 24 pt line between two lines keeps its place and size, a title deleted and typed again its 44 pt, and an empty title its 44 pt, saved as .pptx and as .ppt. */
    @Test
    public void emptyLinesAndRetypedTextKeepTheirSizeInBothFormats() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        org.apache.poi.xslf.usermodel.XSLFSlideMaster master = show.getSlideMasters().get(0);
        org.apache.poi.xslf.usermodel.XSLFSlide first = show.createSlide(master.getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE_ONLY));
        first.getPlaceholder(0).setText("Plan");
        org.apache.poi.xslf.usermodel.XSLFTextBox box = first.createTextBox();
        box.setAnchor(new java.awt.Rectangle(50, 200, 400, 150));
        // "One" at 24 pt is the box's first paragraph.
        box.setText("One").setFontSize(24.0);
        // The second paragraph has no runs. Only its end-paragraph properties carry a size, 2400
        // in OOXML's hundredths of a point, which is 24 pt.
        box.addNewTextParagraph().getXmlObject().addNewEndParaRPr().setSz(2400);
        org.apache.poi.xslf.usermodel.XSLFTextRun three = box.addNewTextParagraph().addNewTextRun();
        three.setText("Three");
        three.setFontSize(24.0);
        // A second slide with an empty title placeholder.
        org.apache.poi.xslf.usermodel.XSLFTextShape empty = show.createSlide(master.getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE_ONLY)).getPlaceholder(0);
        empty.clearText();
        empty.addNewTextParagraph();
        File file = documentsPresentation(show, "lines.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        retypeTitle(activity, "Goal");
        assertEquals(44f, firstSize(activity), 0f);
        // Saved in place as .pptx, then saved as .ppt beside it, so both formats are checked
        // below.
        tapAndWait(activity, R.id.show_action_save);
        tapAndWait(activity, R.id.show_action_save_as);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        File copy = new File(file.getParent(), "lines.ppt");
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", copy.getPath()));
        saveEnded();
        for (File saved : new File[] {file, copy}) {
            ShowDoc doc = ShowEditorTest.open(saved).getController().getDocumentHolder().owner.document;
            com.tf.show.doc.text.DefaultStyledDocument lines = com.tf.show.util.ShapeFinder.getTextDocument(doc.getSlide(0).getShapeList().getShape(1));
            // The empty line between "One" and "Three" survives in both files.
            assertEquals(saved.getName(), "One\n\nThree", lines.getText(0, lines.getLength()));
            // Character 4 is the empty line's: "One" fills 0 to 2 and its line end is 3.
            assertEquals(saved.getName(), 24f, com.tf.show.doc.text.ParagraphAttributes.getFontSize(lines.getCharacterElement(4).getAttributes()), 0f);
            // ShowEditorTest.shown holds the editor just opened on this file, whose slide 0 title
            // was retyped.
            assertEquals(saved.getName(), 44f, firstSize(ShowEditorTest.shown.get()), 0f);
            com.tf.show.doc.text.DefaultStyledDocument emptyTitle = com.tf.show.util.ShapeFinder.getTextDocument(doc.getSlide(1).getShapeList().getShape(0));
            // The empty title on slide 1 keeps 44 pt even though it holds no text.
            assertEquals(saved.getName(), 44f, com.tf.show.doc.text.ParagraphAttributes.getFontSize(emptyTitle.getCharacterElement(0).getAttributes()), 0f);
        }
    }

    /** The title's four letters deleted (End, then Del for each) and the word given typed in their place, the edit then left. */
    private static void retypeTitle(ShowEditorActivity activity, String word) {
        com.fendavio.office.dislikeshow.text.EditableRootView title = ShowShapeEditTest.editText(activity);
        for (int key : new int[] {android.view.KeyEvent.KEYCODE_MOVE_END, 67, 67, 67, 67}) {
            ShowShapeEditTest.key(title, key);
        }
        title.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(word, 1);
        // Back leaves text editing so the new word is in the model.
        activity.onBackPressed();
    }

    /** A title saved by the program, opened again, emptied with Backspace and typed again keeps its 44 pt. */
    @Test
    public void aTitleRetypedAfterTheProgramsSaveKeepsItsSize() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        show.createSlide(show.getSlideMasters().get(0).getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE_ONLY)).getPlaceholder(0).setText("Plan");
        File file = documentsPresentation(show, "plan.pptx");
        // A slide is inserted so the program has a change to save, and the save rewrites the whole
        // file.
        insertSlide(ShowEditorTest.open(file));
        // shown.get() is the editor opened on the previous line.
        tapAndWait(ShowEditorTest.shown.get(), R.id.show_action_save);
        ShowEditorActivity activity = ShowEditorTest.open(file);
        retypeTitle(activity, "Show");
        assertEquals(44f, firstSize(activity), 0f);
    }

    /** A saved .pptx keeps its slides' layouts and placeholders (an empty one too), and its paragraphs' bullets and numbers. */
    @Test
    public void aSavedDeckKeepsLayoutsPlaceholdersBulletsAndNumbers() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        org.apache.poi.xslf.usermodel.XSLFSlideMaster master = show.getSlideMasters().get(0);
        org.apache.poi.xslf.usermodel.XSLFSlide first = show.createSlide(master.getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE_AND_CONTENT));
        first.getPlaceholder(0).setText("Plan");
        org.apache.poi.xslf.usermodel.XSLFTextShape body = first.getPlaceholder(1);
        body.clearText();
        // "Seeds" is a plain body paragraph. "Sow" and "Water" are numbered with the arabic-period
        // scheme starting at 1.
        body.addNewTextParagraph().addNewTextRun().setText("Seeds");
        for (String line : new String[] {"Sow", "Water"}) {
            org.apache.poi.xslf.usermodel.XSLFTextParagraph p = body.addNewTextParagraph();
            p.addNewTextRun().setText(line);
            p.setBulletAutoNumber(org.apache.poi.sl.usermodel.AutoNumberingScheme.arabicPeriod, 1);
        }
        org.apache.poi.xslf.usermodel.XSLFSlide last = show.createSlide(master.getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE));
        last.getPlaceholder(0).setText("Harvest");
        // The title slide's subtitle is left empty, to check that an empty placeholder survives
        // the save.
        last.getPlaceholder(1).clearText();
        File file = documentsPresentation(show, "plan.pptx");
        insertSlide(ShowEditorTest.open(file));
        tapAndWait(ShowEditorTest.shown.get(), R.id.show_action_save);
        XMLSlideShow saved = new XMLSlideShow(new FileInputStream(file));
        first = saved.getSlides().get(0);
        // The inserted slide lands between the two, so the title slide is now third.
        last = saved.getSlides().get(2);
        assertEquals(org.apache.poi.xslf.usermodel.SlideLayout.TITLE_AND_CONTENT, first.getSlideLayout().getType());
        assertEquals(org.apache.poi.xslf.usermodel.SlideLayout.TITLE, last.getSlideLayout().getType());
        assertEquals(org.apache.poi.sl.usermodel.Placeholder.TITLE, first.getPlaceholders()[0].getTextType());
        java.util.List<org.apache.poi.xslf.usermodel.XSLFTextParagraph> lines = first.getPlaceholders()[1].getTextParagraphs();
        // The first body paragraph keeps the bullet it had with no numbering, and the third
        // ("Water") keeps its numbering scheme.
        assertTrue(lines.get(0).isBullet() && lines.get(0).getAutoNumberingScheme() == null);
        assertEquals(org.apache.poi.sl.usermodel.AutoNumberingScheme.arabicPeriod, lines.get(2).getAutoNumberingScheme());
        assertEquals(org.apache.poi.sl.usermodel.Placeholder.SUBTITLE, last.getPlaceholders()[1].getTextType());
        // opened again, the empty subtitle is an empty placeholder, which shows its prompt
        ShowEditorActivity reopened = ShowEditorTest.open(file);
        assertTrue(com.tf.show.util.ShapeFinder.isEmptyPlaceholder(reopened.getController().getDocument().getSlide(2).getShapeList().getShape(1)));
    }

    @Test
    public void savesInPlaceAndAsBinaryByExtension() throws Exception {
        File file = documentsPresentation("talk.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        // the first slide's box gets a paragraph before its own, and Enter at its end an empty one after it
        com.fendavio.office.dislikeshow.text.EditableRootView box = ShowShapeEditTest.editText(activity);
        // Text committed at the start of the box, ending in a line break, becomes its own
        // paragraph before "First slide".
        box.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Plant trees\n", 1);
        // End, then Enter adds an empty paragraph after "First slide"; text() trims it, giving
        // "Plant trees\nFirst slide".
        for (int key : new int[] {android.view.KeyEvent.KEYCODE_MOVE_END, android.view.KeyEvent.KEYCODE_ENTER}) {
            box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        }
        activity.onBackPressed();
        insertSlide(activity);
        tapAndWait(activity, R.id.show_action_save);
        // Two original slides plus the inserted one, written in place.
        assertEquals(3, new XMLSlideShow(new FileInputStream(file)).getSlides().size());

        tapAndWait(activity, R.id.show_action_save_as);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tf.intent.action.SAVE_AS", asked.intent.getAction());
        File copy = new File(file.getParent(), "talk.ppt");
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", copy.getPath()));
        saveEnded();
        // The success toast names the file that was written.
        assertEquals(activity.getString(R.string.msg_saved_to, "talk.ppt"), ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        ShowEditorActivity reopened = ShowEditorTest.open(copy);
        assertEquals(3, reopened.getController().getDocumentHolder().owner.getSlideCount());
        // The inserted slide went in at index 1, so "Second slide" is now at index 2, including
        // after the .ppt round trip.
        assertEquals("Second slide", text(reopened.getController().getDocumentHolder().owner.document.getSlide(2)));
        assertEquals("Plant trees\nFirst slide", text(reopened.getController().getDocumentHolder().owner.document.getSlide(0)));
        // its shapes as they were: none turned over, none outlined
        for (com.tf.drawing.IShape shape : reopened.getController().getDocument().getSlide(0).getShapeList()) {
            // Every shape on slide 0 must read back without a horizontal or vertical flip and with
            // its line format off.
            assertTrue(!shape.isFlipH() && !shape.isFlipV() && !((com.tf.show.doc.drawingmodel.ShowAutoShape) shape).getLineFormat().isEnabled());
        }
    }

    @Test
    public void aSaveKeepsABackupCopyWhenThePreferencesAskForOne() throws Exception {
        File file = documentsPresentation("talk.pptx");
        // The file's bytes before any save, to compare with the backup.
        byte[] before = java.nio.file.Files.readAllBytes(file.toPath());
        ShowEditorActivity activity = ShowEditorTest.open(file);
        ShowEditorTest.tap(activity, R.id.show_action_preferences);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Skips started intents until the one for ShowPreferences.
        while (!new android.content.ComponentName(activity, ShowPreferences.class).equals(asked.intent.getComponent())) {
            asked = shadowOf(activity).getNextStartedActivityForResult();
        }
        ShowPreferences screen = Robolectric.buildActivity(ShowPreferences.class, asked.intent).setup().get();
        android.widget.ListView list = screen.getListView();
        android.preference.Preference backup = screen.findPreference(activity.getString(R.string.show_pref_create_backup_copy));
        // Clicks the list row whose item is the backup preference, which toggles it the way a user
        // tap does.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == backup) {
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(((android.preference.CheckBoxPreference) backup).isChecked());
        insertSlide(activity);
        tapAndWait(activity, R.id.show_action_save);
        assertEquals(3, new XMLSlideShow(new FileInputStream(file)).getSlides().size());
        // the file as it was before the save
        File copy = new File(file.getParent(), "talk.bak.pptx");
        assertTrue(java.util.Arrays.equals(before, java.nio.file.Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void aSavedChartIsReadBackWithItsTypeAndData() throws Exception {
        File file = documentsPresentation("talk.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        ShowEditorTest.insertChart(activity);
        tapAndWait(activity, R.id.show_action_save);
        ShowEditorActivity reopened = ShowEditorTest.open(file);
        com.tf.drawing.IShape shape = null;
        for (com.tf.drawing.IShape s : reopened.getController().getDocumentHolder().owner.document.getSlide(0).getShapeList()) {
            // Keeps the last chart host shape found on slide 0.
            shape = s instanceof com.tf.cvcalc.doc.CVHostControlShape ? s : shape;
        }
        com.tf.cvcalc.doc.ChartElement chart = (com.tf.cvcalc.doc.ChartElement) ((com.tf.cvcalc.doc.CVHostControlShape) shape).getContent();
        // The saved chart reads back with type 0 and the new chart's sample data: 4.3 at (1, 1)
        // and "Series 1" heading column 1.
        assertEquals(0, chart.getChartType());
        assertEquals(4.3, chart.document.getNumericValue(1, 1), 0);
        assertEquals("Series 1", chart.document.getCellText(0, 1));
    }

    /** The print framework's side: keeps the adapter that the app hands over. */
    @org.robolectric.annotation.Implements(android.print.PrintManager.class)
    public static class PrintedJob {
        /**
         * Static, because Robolectric creates the shadow per PrintManager instance. The test reads
         * the adapter after the editor's print call has stored it.
         */
        static android.print.PrintDocumentAdapter adapter;

        @org.robolectric.annotation.Implementation
        protected android.print.PrintJob print(String name, android.print.PrintDocumentAdapter documentAdapter, android.print.PrintAttributes attributes) {
            adapter = documentAdapter;
            // No print job is returned; only the adapter is needed.
            return null;
        }
    }

    @Test
    @Config(shadows = {com.tf.thinkdroid.print.ShadowPdfDocument.class, PrintedJob.class})
    public void printsSlides() throws Exception {
        File file = documentsPresentation("talk.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        ShowEditorTest.tap(activity, R.id.show_action_print);
        // A4 in landscape, for slide-shaped pages.
        android.print.PrintAttributes a4 = new android.print.PrintAttributes.Builder()
                .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4.asLandscape()).build();
        // onLayout and onWrite are called directly with callbacks that do nothing, taking the
        // place of the print framework's side.
        PrintedJob.adapter.onLayout(null, a4, new android.os.CancellationSignal(),
                new android.print.PrintDocumentAdapter.LayoutResultCallback() {}, null);
        File printed = new File(file.getParent(), "printed.pdf");
        try (android.os.ParcelFileDescriptor out = android.os.ParcelFileDescriptor.open(printed,
                android.os.ParcelFileDescriptor.MODE_READ_WRITE | android.os.ParcelFileDescriptor.MODE_CREATE)) {
            // All pages are written to a file descriptor on printed.pdf; the ShadowPdfDocument in
            // this test's config handles the PDF output.
            PrintedJob.adapter.onWrite(new android.print.PageRange[] {android.print.PageRange.ALL_PAGES}, out,
                    new android.os.CancellationSignal(), new android.print.PrintDocumentAdapter.WriteResultCallback() {});
        }
        // PDFBox loads the result, and its two pages match the presentation's two slides.
        assertEquals(2, org.apache.pdfbox.Loader.loadPDF(printed).getNumberOfPages());
    }

    /** The chooser's target intent of the next activity started. */
    static Intent shared(ShowEditorActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // When the started intent is a chooser, returns the intent wrapped inside it; otherwise
        // returns the intent itself.
        return Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void sendsTheFileAndSharesSlideShapeAndText() throws Exception {
        File file = documentsPresentation("talk.pptx");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        // FileProvider keeps the folders of the first test's app; each test has its own
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ShowEditorActivity activity = ShowEditorTest.open(file);
        // Drains the intents the opening started so the next one read is the send.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the opening started
        }
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        // a device has a chooser
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        ShowEditorTest.tap(activity, R.id.show_action_send);
        Intent send = null;
        // Polls for up to 100 rounds of 50 ms, passing over intents with no action, until the send
        // intent appears.
        for (int i = 0; i < 100 && (send == null || send.getAction() == null); i++) {
            // a screen the opening started late (by class name) is passed over
            idle();
            send = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a FileProvider URI under the package name plus ".fileprovider", not a
        // file: URI.
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // a slide's Share in the slides drawer's menu; a shape's in its own menu, shown by a tap on it
        activity.findViewById(R.id.show_slides_handler_button).performClick();
        ShowObjectsTest.slideMenu(activity, 0, R.id.show_action_share_slide);
        Intent slide = shared(activity);
        assertEquals("image/png", slide.getType());

        android.graphics.RectF box = new android.graphics.RectF();
        ShapeBoundsUtils.computeBounds(activity.getCurrentSlide().getShapeList().getShape(0), box, activity.getCurrentSlideView().zoom);
        ShowShapeEditTest.touch(activity.getCurrentSlideView(), box.centerX(), box.centerY());
        ShowShapeEditTest.menuItem(activity, R.id.show_action_share);
        Intent shape = shared(activity);
        assertEquals("image/png", shape.getType());
        // Each image share writes one PNG under the cache's provider_files folder, so the slide
        // share and the shape share leave two non-empty files.
        File[] images = new File(activity.getCacheDir(), "provider_files").listFiles();
        assertEquals(2, images.length);
        assertTrue(images[0].length() > 0 && images[1].length() > 0);

        ShowEditorTest.tap(activity, R.id.show_action_findreplace);
        activity.getFinderView().setFindKeywordText("slide");
        activity.getFinderView().notifyNext();
        idle();
        // a long press on the found word's start handle shows the word's menu, whose Share sends it
        com.fendavio.office.dislikeshow.text.SelectableRootView found = activity.getStateManager().getSelectableRootView();
        // The handle's bounds are in the selection view's own coordinates, so its centre is where
        // the touch lands.
        java.awt.geom.Rectangle2D.Float handle = found.getStartHandleBounds();
        // A down event, one second of looper time, then an up at t+1000 makes the press a long
        // press on the handle.
        long t = android.os.SystemClock.uptimeMillis();
        found.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, (float) handle.getCenterX(), (float) handle.getCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        found.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, (float) handle.getCenterX(), (float) handle.getCenterY(), 0));
        idle();
        ShowShapeEditTest.menuItem(activity, R.id.show_action_text_share);
        // The shared text is the found word alone.
        assertEquals("slide", shared(activity).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensPropertiesAboutHelpAndPreferences() throws Exception {
        File file = documentsPresentation("talk.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        // 300 ms of looper time let the opening's delayed work start its screens before they are
        // drained.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the opening started
        }
        ShowEditorTest.tap(activity, R.id.show_action_properties);
        Intent properties = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.fendavio.office.activity.FilePropertiesActivity.class.getName(), properties.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), properties.getData());

        ShowEditorTest.tap(activity, R.id.show_action_about);
        assertEquals(com.fendavio.office.activity.AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShowEditorTest.tap(activity, R.id.show_action_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // Help opens a VIEW intent on the help URL from resources, not an in-app screen.
        assertEquals(activity.getString(R.string.url_show_help), help.getDataString());

        ShowEditorTest.tap(activity, R.id.show_action_preferences);
        Intent preferences = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShowPreferences screen = Robolectric.buildActivity(ShowPreferences.class, preferences).setup().get();
        // The preferences screen is built from the intent, and it must list the autosave interval
        // preference.
        assertTrue(screen.findPreference(activity.getString(R.string.show_pref_autosave_interval)) != null);
    }

    /** The framework's send and save prompt (69905) on a presentation modified in the editor. */
    @Test
    public void sendsSavesAndPromptsForAModifiedPresentation() throws Exception {
        File file = documentsPresentation("talk.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the opening started
        }
        insertSlide(activity);
        // send with save: saved as a new file through the save-as screen, then that file is sent
        ShowEditorTest.tap(activity, R.id.show_action_send);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult asked = null;
        // The save-as request may come from the background, so it is polled for up to 100 rounds
        // of 50 ms.
        for (int i = 0; i < 100 && asked == null; i++) {
            Thread.sleep(50);
            asked = shadowOf(activity).getNextStartedActivityForResult();
        }
        File copy = new File(file.getParent(), "sent.pptx");
        // The copy becomes the document's file, and the send must point at it.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", copy.getPath()));
        Intent sent = null;
        for (int i = 0; i < 100 && (sent == null || !Intent.ACTION_SEND.equals(sent.getAction())); i++) {
            Thread.sleep(50);
            idle();
            sent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", copy), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        insertSlide(activity);
        // another presentation is handed to the editor while this one is modified: Yes saves it
        java.lang.reflect.Method newIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        newIntent.setAccessible(true);
        newIntent.invoke(activity, new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file.getParent(), "other.pptx"))));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        saveEnded();
        // The copy now has 4 slides: the 2 original, one inserted before the send and one after.
        // This shows Yes saved into sent.pptx.
        assertEquals(4, new XMLSlideShow(new FileInputStream(copy)).getSlides().size());
    }

    @Test
    public void autosavesAModifiedPresentationWhenIdle() throws Exception {
        File file = documentsPresentation("talk.pptx");
        ShowEditorActivity activity = ShowEditorTest.open(file);
        insertSlide(activity);
        // the editor is the device's top task
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = activity.getComponentName();
        // The editor is made the top task of the ActivityManager shadow.
        shadowOf(activity.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(top));
        // The editor's next scheduled alarm is fired by sending its PendingIntent directly instead
        // of waiting for the alarm time.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm idleAlarm =
                shadowOf(activity.getSystemService(android.app.AlarmManager.class)).peekNextScheduledAlarm();
        idleAlarm.operation.send();
        idle();
        saveEnded();
        // The autosave wrote the inserted slide to the file: 3 slides.
        assertEquals(3, new XMLSlideShow(new FileInputStream(file)).getSlides().size());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void findWithTheDrawerOpenDrawsTheThumbnailsItShows() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        // Eight slides reading "Slide 1" to "Slide 8", so "Slide 6" matches only the sixth.
        for (int i = 1; i <= 8; i++) {
            show.createSlide().createTextBox().setText("Slide " + i);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "eight.pptx");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            show.write(out);
        }
        ShowEditorActivity activity = ShowEditorTest.open(file);
        ShowEditorTest.tap(activity, R.id.show_action_findreplace);
        activity.findViewById(R.id.show_slides_handler_button).performClick();
        idle();
        activity.getFinderView().setFindKeywordText("Slide 6");
        activity.getFinderView().notifyNext();
        idle();
        // the strip scrolls to slides 6 to 8, whose thumbnails are drawn in the background
        assertEquals(5, ((com.fendavio.office.dislikeshow.common.view.PreviewSlideView) activity.findViewById(R.id.show_ui_slidesview)).firstVisible);
        com.fendavio.office.dislikeshow.view.SlideViewManager slides = activity.getViewManager();
        // Thumbnails are drawn in the background; waits up to 40 rounds of 50 ms for the last one,
        // index 7, then checks indices 5 to 7.
        for (int i = 0; i < 40 && !slides.hasPicture(slides.getSlideId(7)); i++) {
            Thread.sleep(50);
            idle();
        }
        for (int i = 5; i <= 7; i++) {
            assertTrue(slides.hasPicture(slides.getSlideId(i)));
        }
    }
}
