/*
 * Drives the presentation editor end to end under Robolectric, each test on a .pptx that Apache
 * POI writes into the app's files directory. An ACTION_VIEW intent goes to the launcher activity,
 * which first runs font setup and then names ShowEditorActivity; the editor is started and the
 * main looper is polled until the background load reaches STATE_LOADED. Rendering tests force
 * slide pictures to be drawn and sample the bitmap's pixels, while the bar and popup helpers walk
 * the view tree to tap what a user would. The static field shown keeps the last editor's
 * controller so a test can send it a configuration change. Call open (or start, then waitLoaded)
 * before picture, shot, tap or popup.
 */
package com.fendavio.office.dislikeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.thinkdroid.common.app.TFLauncherActivity;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The presentation screen's jobs, each on a presentation made for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowEditorTest {

    /**
     * Writes a two-slide deck, each slide with one text box holding its title, to talk.pptx;
     * calling it again overwrites the same file.
     */
    static File makePresentation() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        for (String title : new String[] {"First slide", "Second slide"}) {
            XSLFSlide slide = show.createSlide();
            XSLFTextBox box = slide.createTextBox();
            // The box spans 50 to 450 across and 50 to 130 down in points, the area where
            // opensPresentationAndShowsFirstSlide counts dark pixels.
            box.setAnchor(new java.awt.Rectangle(50, 50, 400, 80));
            box.setText(title);
        }
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The directory is created first so that the FileOutputStream does not fail in a fresh
        // sandbox.
        dir.mkdirs();
        File file = new File(dir, "talk.pptx");
        FileOutputStream out = new FileOutputStream(file);
        show.write(out);
        // Closing flushes the bytes before the editor reads the file.
        out.close();
        return file;
    }

    /** Opens the presentation from the launcher (ACTION_VIEW), which hands it to the editor; the other show tests open theirs here too. */
    static ShowEditorActivity open(File file) throws Exception {
        // start returns while the load still runs in the background, so the wait is needed before
        // any slide is read.
        ShowEditorActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        waitLoaded(activity);
        return activity;
    }

    /** Hands the intent to the launcher, which starts the editor; the presentation is still being read. */
    static ShowEditorActivity start(Intent intent) throws Exception {
        // 1 << 16 is 65536 free blocks, equal to the total registered in launch, so storage looks
        // empty.
        return start(intent, 1 << 16);
    }

    /** Starts the editor on a device whose storage has this many free blocks. */
    static ShowEditorActivity start(Intent intent, int freeBlocks) throws Exception {
        Intent editor = launch(intent);
        // This must come after launch, which ends by registering all blocks as free; registering
        // earlier would be overwritten, and freeBlocks would never reach the editor.
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, freeBlocks, freeBlocks);
        // setup runs create, start and resume, and visible attaches the window so views are laid
        // out; picture and shot need non-zero view sizes for createBitmap.
        shown = Robolectric.buildActivity(ShowEditorActivity.class, editor).setup().visible();
        return shown.get();
    }

    /** Hands the intent to the launcher: the intent that it starts the editor with. */
    static Intent launch(Intent intent) throws Exception {
        // Granted before the launcher is built, so the permission is in place when the launcher
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class, intent).setup().get();
        // Runs the launcher's posted work so that the activity it started for a result is recorded
        // on its shadow.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult fontInit = shadowOf(launcher).getNextStartedActivityForResult();
        // the fonts are set up first, as on a device (the process keeps them for the editor)
        Robolectric.buildActivity(com.tf.thinkdroid.common.font.InitializeFontActivity.class, fontInit.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Returning RESULT_OK to the launcher is what makes it go on and start the editor, which
        // the next idle lets happen.
        shadowOf(launcher).receiveResult(fontInit.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        // Fails here if the launcher routed the file to any other activity.
        assertEquals(ShowEditorActivity.class.getName(), editor.getComponent().getClassName());
        // Resets storage to all free, so a caller of start that passes no free-block count gets
        // ample room.
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, 1 << 16, 1 << 16);
        return editor;
    }

    /** The editor last started, whose window the phone turns. */
    static org.robolectric.android.controller.ActivityController<ShowEditorActivity> shown;

    /**
     * Polls at most 100 times with 50 ms sleeps, so about five seconds; owner stays null until the
     * loader is handed over. A timeout does not fail here, and the later assertions report it
     * instead.
     */
    static void waitLoaded(ShowEditorActivity activity) throws Exception {
        // the presentation is read by the open task in the background; its events come back to the main looper
        // (the loader is handed over at the load's end, on the load's thread)
        for (int i = 0; i < 100 && (activity.getController().getDocumentHolder().owner == null
                || activity.getController().getDocumentHolder().owner.state != ShowDocLoader.STATE_LOADED); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle delivers the events that the load posted after setting its state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The current slide's picture, once the background has drawn it for the slide view (which asks for it as it draws). */
    static com.fendavio.office.dislikeshow.view.SlidePicture picture(ShowEditorActivity activity) throws Exception {
        // Drawing the view is what asks for the picture; up to 40 rounds of 50 ms, and the result
        // may still be null if nothing was rendered.
        int id = activity.getCurrentSlide().getSlideId();
        SlideView view = activity.getCurrentSlideView();
        for (int i = 0; i < 40 && activity.getViewManager().getPicture(id) == null; i++) {
            // The view must be laid out, since createBitmap rejects a zero width or height.
            view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the view handed the picture that the renderer has just cached
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getViewManager().getPicture(id);
    }

    /** The window drawn as the screen shows it, once the slide's picture is drawn. */
    static android.graphics.Bitmap window(ShowEditorActivity activity) throws Exception {
        // Unlike shot, this draws the whole decor view, so the action bar and anything else on
        // screen appear in the bitmap.
        picture(activity);
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    /** The current slide view drawn on white, once its picture is rendered. */
    static android.graphics.Bitmap shot(ShowEditorActivity activity) throws Exception {
        // The picture is rendered first, so the draw below shows the slide and not an empty
        // placeholder.
        picture(activity);
        SlideView view = activity.getCurrentSlideView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // A fresh ARGB_8888 bitmap is transparent black, whose red is 0 and would count as dark;
        // erasing to white keeps only drawn ink dark.
        shot.eraseColor(android.graphics.Color.WHITE);
        view.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    /** Numbered paragraphs read from a file (a:buAutoNum alone, as POI writes them) are drawn with their numbers, 1. and 2., where bullets would be alike. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void numberedParagraphsShowTheirNumbers() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFTextBox box = show.createSlide().createTextBox();
        box.setAnchor(new java.awt.Rectangle(50, 50, 400, 200));
        // Cleared so the box holds only the two paragraphs added below.
        box.clearText();
        for (String line : new String[] {"One", "Two"}) {
            org.apache.poi.xslf.usermodel.XSLFTextParagraph p = box.addNewTextParagraph();
            p.addNewTextRun().setText(line);
            // Both paragraphs use arabicPeriod starting at 1, so they are numbered 1. and 2. in
            // sequence.
            p.setBulletAutoNumber(org.apache.poi.sl.usermodel.AutoNumberingScheme.arabicPeriod, 1);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "numbers.pptx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            show.write(out);
        }
        android.graphics.Bitmap shot = shot(open(file));
        // the dark pixels of each line's mark, left of its text (the slide drawn a pixel a point)
        java.util.List<Integer> marks = new java.util.ArrayList<>();
        // dark sums the dark pixels of the current band of consecutive dark rows.
        int dark = 0;
        for (int y = 50; y < 250; y++) {
            int row = 0;
            // Columns 45 to 71 lie around the box's left edge at 50, where the marks sit left of
            // the text.
            for (int x = 45; x < 72; x++) {
                row += android.graphics.Color.red(shot.getPixel(x, y)) < 128 ? 1 : 0;
            }
            // A blank row ends a band and records its total; for example, rows of 5, 6 and 4 dark
            // pixels followed by a blank row add 15. A band still open at row 249 is not recorded.
            if (row == 0 && dark > 0) {
                marks.add(dark);
            }
            dark = row == 0 ? 0 : dark + row;
        }
        // One band for each paragraph's mark.
        assertEquals(2, marks.size());
        // Integer arithmetic: if the first mark has 40 dark pixels, 40 * 13 / 10 is 52, so the
        // second needs more than 52; two alike bullets would give about equal counts and fail.
        assertTrue("1. then 2., " + marks + " dark pixels", marks.get(1) > marks.get(0) * 13 / 10);
    }

    /** A title is drawn where the master's title style puts it, centred, and the marks of a list stand one under the other. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void titlesAreCentredAndListsLinedUp() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        // The slide takes the first master's title-and-content layout, so its placeholders carry
        // that master's title and body styles.
        XSLFSlide slide = show.createSlide(show.getSlideMasters().get(0).getLayout(org.apache.poi.xslf.usermodel.SlideLayout.TITLE_AND_CONTENT));
        slide.getPlaceholder(0).setText("Title"); // 36-684 across, 22-112 down
        org.apache.poi.xslf.usermodel.XSLFTextShape body = slide.getPlaceholder(1);
        body.clearText();
        body.addNewTextParagraph().addNewTextRun().setText("Level");
        body.getTextParagraphs().get(0).setIndentLevel(0); // lvl="0", the next paragraph has none
        body.addNewTextParagraph().addNewTextRun().setText("Plain");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "title.pptx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            show.write(out);
        }
        android.graphics.Bitmap shot = shot(open(file));
        // the leftmost and rightmost dark pixels of each band of dark rows (a line of text), the slide drawn a pixel a point
        java.util.List<int[]> lines = new java.util.ArrayList<>();
        // line is the band being grown, or null between bands.
        int[] line = null;
        for (int y = 5; y < 400; y++) {
            // left starts at MAX_VALUE and right at -1, so right < 0 means the row had no dark
            // pixel.
            int left = Integer.MAX_VALUE, right = -1;
            for (int x = 5; x < 715; x++) {
                if (android.graphics.Color.red(shot.getPixel(x, y)) < 128) {
                    left = Math.min(left, x);
                    right = x;
                }
            }
            if (right < 0) {
                line = null;
            } else if (line == null) {
                // A dark row after a blank one starts a new band, kept in the list and widened in
                // place by the rows that follow.
                lines.add(line = new int[] {left, right});
            } else {
                line[0] = Math.min(line[0], left);
                line[1] = Math.max(line[1], right);
            }
        }
        // Three bands: the title, Level and Plain.
        assertEquals(3, lines.size());
        // 360 is half of the 720-point slide width and also the middle of the title's 36 to 684
        // span; the band's midpoint may be off by 8 pixels.
        assertEquals("the title's middle", 360, (lines.get(0)[0] + lines.get(0)[1]) / 2, 8);
        // The paragraph with lvl 0 and the one with no lvl must start within 2 pixels of each
        // other.
        assertEquals("the marks of the list", lines.get(1)[0], lines.get(2)[0], 2);
    }

    /** The action bar's menu as the window shows it for the activity: its buttons and its overflow's entries. */
    public static android.view.Menu bar(Activity activity) {
        return barView(activity).getMenu();
    }

    /** The bar's row of buttons, once what was under way is done. */
    private static android.widget.ActionMenuView barView(Activity activity) {
        // Idles first so any pending menu rebuild is done before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ActionMenuView bar = find(activity.getWindow().getDecorView(), android.widget.ActionMenuView.class);
        assertTrue("the action bar shown", bar != null);
        return bar;
    }

    /** The bar's buttons, with its overflow button, that the window shows on the screen. */
    private static java.util.List<android.view.View> barButtons(Activity activity) {
        // Buttons pushed past the window's right edge do not count; for example, on a 360-wide
        // window a 48-wide button at 320 ends at 368 and is left out.
        android.widget.ActionMenuView bar = barView(activity);
        java.util.List<android.view.View> shown = new java.util.ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            android.view.View button = bar.getChildAt(i);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            if (button.isShown() && button.getWidth() > 0 && at[0] + button.getWidth() <= activity.getWindow().getDecorView().getWidth()) {
                shown.add(button);
            }
        }
        return shown;
    }

    /** Whether the bar's button is its overflow button. */
    private static boolean isOverflow(android.view.View button) {
        // Children of an ActionMenuView carry its LayoutParams, whose flag marks the overflow
        // button.
        return ((android.widget.ActionMenuView.LayoutParams) button.getLayoutParams()).isOverflowButton;
    }

    /** What the bar shows on the screen, in its order: the items' ids of its buttons, and "overflow" for its overflow button. */
    public static java.util.List<Object> barShows(Activity activity) {
        java.util.List<Object> shown = new java.util.ArrayList<>();
        for (android.view.View button : barButtons(activity)) {
            // Plain item buttons report their item's id; any other view, such as an action view,
            // reports its tag.
            shown.add(isOverflow(button) ? "overflow" : button instanceof com.android.internal.view.menu.ActionMenuItemView
                    ? ((com.android.internal.view.menu.ActionMenuItemView) button).getItemData().getItemId() : button.getTag());
        }
        return shown;
    }

    /**
     * Taps the action bar's item as a user does, shown and enabled: its button, where the bar shows it on the
     * screen, or else the bar's overflow button and the item's entry in the list that it opens; an item in
     * neither fails.
     */
    public static void tap(Activity activity, int id) {
        // Fails at once if the item is hidden or disabled, as a user could not tap it.
        android.view.MenuItem item = bar(activity).findItem(id);
        assertTrue(id + " on the bar", item != null && item.isVisible() && item.isEnabled());
        android.view.View more = null;
        // The overflow button is remembered while the loop keeps looking for the item's own
        // button.
        for (android.view.View button : barButtons(activity)) {
            if (isOverflow(button)) {
                more = button;
            } else if (button == item.getActionView() || button instanceof com.android.internal.view.menu.ActionMenuItemView
                    && ((com.android.internal.view.menu.ActionMenuItemView) button).getItemData() == item) {
                // After the click, idling runs what the item's handler posted.
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        assertTrue(item.getTitle() + ": no button on the bar, and no overflow button", more != null);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The overflow list opens in a new window, which is the last one in the window list.
        java.util.ArrayList<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        android.widget.ListView entries = find(windows.get(windows.size() - 1), android.widget.ListView.class);
        // With no list found, the loop is skipped and the AssertionError below is thrown.
        for (int position = 0; entries != null && position < entries.getCount(); position++) {
            if (entries.getItemAtPosition(position) == item) {
                // A fresh row view is built from the adapter to stand in for the tapped entry.
                entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, entries.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item.getTitle() + ": neither a button on the bar nor an entry of its overflow");
    }

    /** The popup shown (properties, insert, transition, table ...), with the page it opened. */
    static android.view.View popup(ShowEditorActivity activity) {
        // Fails unless some popup is showing; the view returned is that of the popup with the
        // shown id.
        com.tf.thinkdroid.spopup.v2.SPopupManager popups = activity.getPopupMenu();
        assertTrue("a popup shown", popups.isShowing());
        return popups.getPopup(popups.getShownSPopupId()).getView();
    }

    /** Taps the shown popup's row that shows this text, or its button that it describes, as a user does. */
    static void tapPopup(ShowEditorActivity activity, String text) {
        // Matches a TextView by its text, or a clickable view by its description.
        android.view.View view = find(popup(activity), text);
        assertTrue(text, view != null);
        // Walks up to the nearest ancestor that handles clicks, or stops at a row whose parent is
        // a list.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (android.view.View) view.getParent();
        }
        assertTrue(text + " enabled", view.isEnabled());
        if (view.getParent() instanceof android.widget.AdapterView) {
            // a row of a list
            android.widget.AdapterView list = (android.widget.AdapterView) view.getParent();
            int position = list.getPositionForView(view);
            // Rows are clicked through their list, since their listener belongs to the
            // AdapterView.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the shown popup's item that runs this action (a colour row, a number picker's button), shown and enabled. */
    static android.view.View popupItem(ShowEditorActivity activity, int id) {
        com.tf.thinkdroid.spopup.v2.SPopupManager popups = activity.getPopupMenu();
        // The item is looked up by action id inside the popup that is currently shown.
        android.view.View view = popups.getPopup(popups.getShownSPopupId()).findItem(id).getView();
        assertTrue(view.isShown() && view.isEnabled());
        return view;
    }

    /** Taps the number that the shown popup's picker of this action shows (which opens its page of numbers). */
    static void tapPicker(ShowEditorActivity activity, int id) {
        // The picker's first child is its Gallery; clicking its selected entry opens the page of
        // numbers.
        android.widget.Gallery numbers = (android.widget.Gallery) ((ViewGroup) popupItem(activity, id)).getChildAt(0);
        numbers.performItemClick(numbers.getSelectedView(), numbers.getSelectedItemPosition(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the cell at this position of the grid or list that the shown popup opened (its page, laid over the tab, comes last). */
    static void tapPopupCell(ShowEditorActivity activity, int position) {
        android.widget.AdapterView cells = popupCells(activity);
        // The cell view comes from the adapter and the item id from its position, as a real tap
        // would pass them.
        cells.performItemClick(cells.getAdapter().getView(position, null, cells), position, cells.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid or list that the shown popup opened (its page, laid over the tab, comes last). */
    static android.widget.AdapterView popupCells(ShowEditorActivity activity) {
        java.util.ArrayList<android.widget.AdapterView> shown = new java.util.ArrayList<>();
        // Depth-first in tree order: each view's children are put at the front of the list in
        // their order, so the first child is visited next.
        for (java.util.ArrayList<android.view.View> level = new java.util.ArrayList<>(java.util.Arrays.asList(popup(activity))); !level.isEmpty(); ) {
            android.view.View view = level.remove(0);
            if (view instanceof android.widget.AdapterView && view.isShown()) {
                shown.add((android.widget.AdapterView) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                level.add(i, ((ViewGroup) view).getChildAt(i));
            }
        }
        // The last shown AdapterView found is the one on the page laid over the tab; if none is
        // shown, get(-1) throws.
        return shown.get(shown.size() - 1);
    }

    /** Inserts a chart of the first type (columns) from the bar's Insert, the insert popup's chart row and its type grid. */
    static void insertChart(ShowEditorActivity activity) {
        // Insert, then the chart row, then the first cell of the type grid; each step needs the
        // popup that the one before opened.
        tap(activity, R.id.show_action_insert_object_spopup);
        tapPopup(activity, activity.getString(R.string.insert_chart));
        tapPopupCell(activity, 0);
    }

    /** The first view of the type shown in the tree. */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        // Pre-order search; a view that is not shown never matches, and neither do its
        // descendants, since isShown checks the ancestors too.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * First shown view, in tree order, that is a TextView whose text equals this text or a view
     * with click listeners whose description equals it.
     */
    public static android.view.View find(android.view.View view, String text) {
        if (view.isShown() && (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())
                || view.hasOnClickListeners() && text.contentEquals(String.valueOf(view.getContentDescription())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Upright and turned, the bar shows Undo, Redo, Insert, Edit and Slideshow as its buttons, and the others in its overflow. */
    @Test
    public void theBarShowsItsButtonsAndItsOverflowUprightAndTurned() throws Exception {
        // The same list is expected before and after turning.
        ShowEditorActivity activity = open(makePresentation());
        for (boolean turned : new boolean[] {false, true}) {
            if (turned) {
                // Adds the landscape qualifier, and the stored controller delivers the change to
                // the running editor.
                RuntimeEnvironment.setQualifiers("+land");
                shown.configurationChange();
            }
            assertEquals(java.util.Arrays.asList(R.id.show_action_undo, R.id.show_action_redo, R.id.show_action_insert_object_spopup,
                    R.id.show_action_properties_spopup, R.id.show_action_slideshow, "overflow"), barShows(activity));
        }
        // Insert has its own button, so this taps it directly.
        tap(activity, R.id.show_action_insert_object_spopup);
        assertTrue(activity.getPopupMenu().isShowing());
        // About is not among the shown buttons, so tap takes the overflow path.
        tap(activity, R.id.show_action_about);
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }

    /** On a device with no free space, opening a presentation shows the message that there is no room for it. */
    @Test
    public void aFullDeviceSaysThereIsNoRoom() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The external root reports no free blocks at all.
        org.robolectric.shadows.ShadowStatFs.registerStats(com.tf.thinkdroid.common.util.FileUtils.getExternalRoot(), 1 << 16, 0, 0);
        // No waitLoaded here: with no room the load does not go on, and the error screen is
        // started instead.
        ShowEditorActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(makePresentation())), 0);
        // The message screen is started for a result, with the text in its "message" extra.
        Intent error = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(activity.getString(R.string.msg_not_enough_sdcard_space), error.getStringExtra("message"));
    }

    /**
     * The document loads with both slides, the first slide is current and drawn with its title's
     * text visible, and the viewer's Edit intent has no activity to take it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void opensPresentationAndShowsFirstSlide() throws Exception {
        ShowEditorActivity activity = open(makePresentation());
        assertEquals(2, activity.getController().getDocumentHolder().owner.getSlideCount());
        // The editor opens on the first slide, index 0.
        assertEquals(0, activity.getController().currentIndex);
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.show_ui_screen);
        assertTrue(screen.getChildAt(0) instanceof SlideView);
        // the slide view shows slide 1, drawn (its picture rendered in the background)
        SlideView view = (SlideView) screen.getChildAt(0);
        assertEquals(activity.getController().getDocument().getSlide(0), view.getCurrentSlide());
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // The same polling as picture, keyed by the view's own slideIndex.
        for (int i = 0; i < 40 && activity.getViewManager().getPicture(view.slideIndex) == null; i++) {
            view.draw(new android.graphics.Canvas(shot));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.getViewManager().getPicture(view.slideIndex) != null);
        // and drawn: the title box's text shows dark on the white slide
        shot.eraseColor(android.graphics.Color.WHITE);
        view.draw(new android.graphics.Canvas(shot));
        int dark = 0;
        // Scales the box's point area from the 720 by 540 slide to the view; a 1080-wide view, for
        // example, gives x from 75 to 675.
        for (int x = shot.getWidth() * 50 / 720; x < shot.getWidth() * 450 / 720; x++) {
            for (int y = shot.getHeight() * 50 / 540; y < shot.getHeight() * 130 / 540; y++) {
                dark += android.graphics.Color.red(shot.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        // More than 100 dark pixels means the title text was drawn, not just the white slide.
        assertTrue(dark > 100);
        // the viewer's Edit is offered by the editor of the document's kind only (none takes a presentation)
        Intent edit = (Intent) activity.getIntent().getParcelableExtra("edit_menu_intent");
        // resolveActivity returns null when no installed activity handles the intent.
        assertEquals(null, activity.getPackageManager().resolveActivity(edit, 0));
    }
}
