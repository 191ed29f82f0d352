/*
 * Drives the word processor viewer end to end under Robolectric, with native graphics on a 360 by
 * 640 dp xhdpi screen. Each test builds a document with Apache POI (or plain text) in the app's
 * files folder and opens it through open(). open() hands an ACTION_VIEW intent to the launcher,
 * answers the font activity the launcher starts for a result, builds the viewer from the intent
 * the launcher starts next, and waits for layout. Tests then act through touch events, action-bar
 * taps and dialog clicks, and check the engine's state (WriteInterface) and the pixels that
 * shown() draws. The @Before method must run before any open(), because it resets static state the
 * process keeps between tests.
 */
package com.tf.thinkdroid.write.ni.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.font.InitializeFontActivity;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/** The word processor viewer's jobs, each on a document made for it and opened as another app opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteViewerTest {

    /**
     * Robolectric gives each test new files and cache folders in one process: the process-wide
     * set-up (initStatically) points the engine at this test's.
     */
    @Before
    public void thisTestsFolders() throws Exception {
        // Lowered so the viewer's process-wide set-up is not skipped as already done; otherwise
        // the engine would keep the folders of an earlier test, which Robolectric has since
        // replaced.
        AbstractWriteActivity.init = false;
        com.fendavio.office.namager.Home.forgetFileProviderPaths();
        // the screen's dpi, as the start's font screen (EnvironmentInitializer) sets it for the document views
        com.tf.thinkdroid.common.util.DisplayUtils.applyResolution(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the docs folder under this test's files directory and creates it when missing;
     * mkdirs returns false for a folder that already exists, and that result is ignored.
     */
    static File documents() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes a .docx of one-run paragraphs numbered from 1, so the text at offset 0 always starts
     * "Paragraph 1 ". Each sentence is long enough to wrap, so 60 of them fill more than one page
     * on this screen, as aDocxOpensAtPageOne asserts. With 0 paragraphs the document is written
     * empty, and an existing file of the same name is overwritten.
     */
    static File docx(String name, int paragraphs) throws Exception {
        File file = new File(documents(), name);
        file.getParentFile().mkdirs();
        // Both resources close when the block ends, the document first because it is declared
        // last; write runs before either of them closes.
        try (XWPFDocument docx = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 1; i <= paragraphs; i++) {
                docx.createParagraph().createRun().setText("Paragraph " + i + " of the report, long enough to wrap across the page width.");
            }
            docx.write(out);
        }
        return file;
    }

    /**
     * Runs every task on the main looper that is due by the current fake clock; delayed tasks stay
     * queued, which is why longPressTheFirstWord advances the clock with idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the file as another app does: ACTION_VIEW to the launcher, which starts the viewer. */
    static WriteViewerActivity open(File file) {
        return open(file, null);
    }

    static WriteViewerActivity open(File file, String type) {
        // A null type leaves the intent carrying only the file URI as data.
        return open(file, type, -1);
    }

    /** Opens the file at the page asked for (extra_page, zero-based), as SideSync does; -1 for none. */
    static WriteViewerActivity open(File file, String type, int page) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), type);
        // The extra is added only for a page of 0 or more, so -1 sends no extra at all rather than
        // a negative page.
        if (page >= 0) {
            view.putExtra("extra_page", page);
        }
        return open(view);
    }

    /** Hands the launcher the intent another app sends. */
    static WriteViewerActivity open(Intent view) {
        // Granted before the launcher is built, so the launcher's setup already finds the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start, post-create, resume and post-resume, so the launcher's
        // start-up is done before its started activities are read.
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class, view).setup().get();
        idle();
        ShadowActivity shadow = shadowOf(launcher);
        // The launcher must first start the font activity for a result. The assertion fails if it
        // started something else, and a null entry (nothing started) throws NullPointerException
        // at getComponent.
        ShadowActivity.IntentForResult fontInit = shadow.getNextStartedActivityForResult();
        assertEquals(InitializeFontActivity.class.getName(), fontInit.intent.getComponent().getClassName());
        // Delivers RESULT_OK to the launcher's onActivityResult as if the font screen had
        // finished; only after that result does the launcher go on to start the viewer.
        shadow.receiveResult(fontInit.intent, Activity.RESULT_OK, new Intent());
        idle();
        // The font activity's intent can also appear in the plain started list, so every such
        // entry is skipped until another comes up; if the list runs out, started is null and the
        // loop throws.
        Intent started = shadow.getNextStartedActivity();
        while (InitializeFontActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadow.getNextStartedActivity();
        }
        assertEquals(WriteViewerActivity.class.getName(), started.getComponent().getClassName());
        // Built afresh from the launcher's intent, so the viewer receives the URI and extras the
        // launcher passed on; visible() attaches the window so the views get sizes and can be
        // drawn.
        WriteViewerActivity viewer = Robolectric.buildActivity(WriteViewerActivity.class, started).setup().visible().get();
        waitForLayout(viewer);
        return viewer;
    }

    /** The document opens on a thread of its own; the view shows once it is laid out. */
    static void waitForLayout(WriteViewerActivity viewer) {
        // Polls at most 100 times, running the looper and sleeping 50 ms while the view is still
        // hidden, which means about 5 seconds of real time for the opening thread. On timeout it
        // returns quietly and leaves the caller's visibility assertion to fail.
        for (int i = 0; i < 100 && viewer.getWriteView().getVisibility() != View.VISIBLE; i++) {
            idle();
            if (viewer.getWriteView().getVisibility() != View.VISIBLE) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait at once and skips the final idle.
                    return;
                }
            }
        }
        // One more pass runs whatever the opening posted after the view became visible.
        idle();
    }

    /** A paragraph that names no style opens in the document's default paragraph style (Normal, 12 pt). */
    @Test
    public void aParagraphWithNoStyleOpensInTheDefaultStyle() throws Exception {
        File file = new File(documents(), "normal.docx");
        try (XWPFDocument docx = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            // Marked as the default below and given sz 24. Word sizes count half-points, so 24 is
            // the 12 pt asserted at the end.
            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle normal = WriteEditorTest.paragraphStyle(docx, "Normal", "Normal");
            normal.setDefault(true);
            normal.getRPr().addNewSz().setVal(java.math.BigInteger.valueOf(24));
            // This paragraph names no style, so its size can only come from the default style.
            docx.createParagraph().createRun().setText("Minutes of the meeting");
            docx.write(out);
        }
        WriteViewerActivity viewer = open(file);
        com.tf.thinkdroid.write.ni.ui.FormatStatus status = new com.tf.thinkdroid.write.ni.ui.FormatStatus();
        // A caret at offset 3, inside "Minutes", makes the format status describe that character's
        // run.
        viewer.getWriteInterface().setRange(viewer.getDocId(), 3, 3);
        viewer.getWriteInterface().updateFormatStatus(viewer.getDocId(), status);
        assertEquals(12f, status.fontSize, 0.01f);
    }

    /**
     * Draws the write view into a new ARGB_8888 bitmap of its current size; the view must be laid
     * out, because a 0 width or height makes createBitmap throw IllegalArgumentException.
     */
    static Bitmap shown(WriteViewerActivity viewer) {
        View view = viewer.getWriteView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether a dark (text) pixel is in the rows from top to bottom of the bitmap. */
    static boolean hasText(Bitmap bitmap, int top, int bottom) {
        // Rows run from top (inclusive) to bottom (exclusive) across every column and return on
        // the first hit. A pixel counts when its red channel is below 100: white paper has 255,
        // black text passes, and so would pure blue or green drawing.
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.red(bitmap.getPixel(x, y)) < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aDocxOpensAtPageOne() throws Exception {
        // 60 paragraphs, enough to give a document of several pages.
        WriteViewerActivity viewer = open(docx("report.docx", 60));

        assertEquals(View.VISIBLE, viewer.getWriteView().getVisibility());
        assertTrue("several pages", viewer.getTotalPageCount() > 1);
        assertEquals(0, viewer.getWriteInterface().getCurrentPage(viewer.getDocId()));
        // The zoom in use must equal the engine's own fitted value within 0.001, and isFittedZoom
        // must agree with it.
        assertEquals("the page fitted to the phone's width", viewer.getWriteInterface().getFittedZoomAtScreen(viewer.getDocId()),
                viewer.getWriteInterface().getZoom(viewer), 0.001f);
        assertTrue(viewer.isFittedZoom());
        Bitmap page = shown(viewer);
        // Sampled at mid-width, 10 pixels below the top of the view, where page one must be pure
        // white.
        assertEquals("page one is drawn white", Color.WHITE, page.getPixel(page.getWidth() / 2, 10));
        assertTrue("with its text", hasText(page, 0, page.getHeight()));
    }

    @Test
    public void aTextFileOpensInTheEncodingChosen() throws Exception {
        File file = new File(documents(), "notes.txt");
        // Written as UTF-8 and including é, so the bytes of the second line depend on the encoding
        // chosen.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            out.write("Notes for the meeting\nCafé at nine\n");
        }
        WriteViewerActivity viewer = open(file, "text/plain");

        // A text file raises an encoding dialog before it loads. The positive button accepts the
        // dialog's default choice, and only then does the text load, hence the second
        // waitForLayout.
        AlertDialog encoding = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        encoding.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLayout(viewer);

        assertEquals(View.VISIBLE, viewer.getWriteView().getVisibility());
        // Offsets 0 to 21 cover exactly the 21 characters of the first line, without its line
        // break.
        assertEquals("Notes for the meeting", viewer.getWriteInterface().getText(viewer.getDocId(), 0, 21));
        assertNotEquals(0, viewer.getTotalPageCount());
        assertTrue(hasText(shown(viewer), 0, shown(viewer).getHeight()));
    }

    /** The action bar's menu as the window shows it for the activity: its buttons and its overflow's entries. */
    static android.view.Menu menu(Activity activity) {
        return com.fendavio.office.dislikeshow.ShowEditorTest.bar(activity);
    }

    /** Taps the item of the action bar that shows this menu, as a user does (ShowEditorTest.tap). */
    static void tap(android.view.Menu menu, int id) {
        // The menu's context can be a wrapper around the activity, so base contexts are unwrapped
        // until an Activity is reached; a context that is neither an Activity nor a ContextWrapper
        // ends in ClassCastException.
        android.content.Context context = ((com.android.internal.view.menu.MenuBuilder) menu).getContext();
        while (!(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        tap((Activity) context, id);
    }

    /** Taps the action bar's item of the activity, once what was under way is done: its button, or its overflow entry. */
    static void tap(Activity activity, int id) {
        com.fendavio.office.dislikeshow.ShowEditorTest.tap(activity, id);
    }

    /** Drags a finger up the view by dy pixels, in steps, as a reader scrolls down. */
    static void dragUp(View view, int dy) {
        // All events share one down time and advance 100 ms per step, so the last move falls at
        // +1000 ms and the up at +1100 ms. The finger starts 50 pixels above the bottom edge; for
        // dy = 320 each step moves 32 pixels, and the finger ends at y - 320.
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 50;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // dy * step is an int product and is then divided by 10f as a float, so for odd dy the
            // steps are not rounded.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 100,
                    android.view.MotionEvent.ACTION_MOVE, x, y - dy * step / 10f, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1100, android.view.MotionEvent.ACTION_UP, x, y - dy, 0));
        idle();
    }

    @Test
    public void scrollsThroughThePagesAndZoomsFromTheMenu() throws Exception {
        WriteViewerActivity viewer = open(docx("long.docx", 120));
        com.tf.thinkdroid.write.ni.WriteInterface engine = viewer.getWriteInterface();
        View view = viewer.getWriteView();

        // Eight drags of half the view height each move about four screens down.
        for (int i = 0; i < 8; i++) {
            dragUp(view, view.getHeight() / 2);
        }
        int page = engine.getCurrentPage(viewer.getDocId());
        assertTrue("scrolled past page one", page > 0);
        assertTrue("the pages scrolled to are drawn", hasText(shown(viewer), 0, view.getHeight()));

        // Item 9999028 opens a list dialog. Position 5 must give zoom 2.0, and position 0 must
        // return to the width-fitted zoom, as the assertions that follow require.
        tap(viewer, 9999028);
        AlertDialog zoom = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        zoom.getListView().performItemClick(null, 5, 5);
        idle();
        assertEquals(2.0f, engine.getZoom(viewer), 0.001f);

        tap(viewer, 9999028);
        zoom = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        zoom.getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("fitted to the width", engine.getFittedZoomAtScreen(viewer.getDocId()), engine.getZoom(viewer), 0.001f);
    }

    @Test
    public void findsTextFromTheActionBarAndStepsToTheNextMatch() throws Exception {
        WriteViewerActivity viewer = open(docx("find.docx", 90));
        com.tf.thinkdroid.write.ni.WriteInterface engine = viewer.getWriteInterface();
        // The MenuItem is looked up before the tap, so its action view, the SearchView, can be
        // filled once the tap shows it.
        android.view.Menu menu = menu(viewer);
        android.view.MenuItem find = menu.findItem(com.estrong.office.document.editor.global.R.id.menu_find);
        tap(menu, com.estrong.office.document.editor.global.R.id.menu_find);

        ((android.widget.SearchView) find.getActionView()).setQuery("Paragraph 80 ", true);
        idle();
        assertEquals("Paragraph 80 ", engine.getSelectedText(viewer.getDocId()));
        assertTrue("the page of the match is shown", engine.getCurrentPage(viewer.getDocId()) > 0);

        ((android.widget.SearchView) find.getActionView()).setQuery("report", true);
        com.tf.ni.Range first = new com.tf.ni.Range();
        engine.getRange(viewer.getDocId(), first);
        tap(menu, com.estrong.office.document.editor.global.R.id.menu_find_next);
        com.tf.ni.Range next = new com.tf.ni.Range();
        engine.getRange(viewer.getDocId(), next);
        assertEquals("report", engine.getSelectedText(viewer.getDocId()));
        assertTrue("the next match", next.mStart > first.mStart);
    }

    /** A long press on the first word of page 1. */
    static void longPressTheFirstWord(WriteViewerActivity viewer) {
        View view = viewer.getWriteView();
        com.tf.ni.Bounds start = new com.tf.ni.Bounds();
        // The engine fills start with screen bounds. 20 pixels right of their left edge and 5
        // below their top lands inside the first word, which the tests then expect to be
        // "Paragraph".
        viewer.getWriteInterface().modelToScreen(viewer.getDocId(), true, start);
        long time = android.os.SystemClock.uptimeMillis();
        float x = start.getLeft() + 20;
        float y = start.getTop() + 5;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // idleFor moves the main looper's clock on by a second and runs what falls due, so a
        // callback delayed after the down, such as a long-press timeout, fires before the up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aLongPressSelectsAWordThatIsCopied() throws Exception {
        WriteViewerActivity viewer = open(docx("copy.docx", 3));
        longPressTheFirstWord(viewer);

        assertEquals("Paragraph", viewer.getWriteInterface().getSelectedText(viewer.getDocId()));
        // A non-null action mode shows that the long press raised the contextual actions the copy
        // item is tapped in.
        assertTrue("the copy and share actions show", viewer.actionMode != null);
        // tap(Menu, id) finds the activity behind the action mode's menu and taps the copy item
        // there.
        tap(viewer.getActiveActionMenu(), com.estrong.office.document.editor.global.R.id.write_actionmode_copy);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) viewer.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clip's first item must carry the selected word as plain text.
        assertEquals("Paragraph", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theMenuOpensPreferencesPropertiesAndAbout() throws Exception {
        File file = docx("menu.docx", 3);
        WriteViewerActivity viewer = open(file);
        // Each tap must start an activity, and the starts are read back in order from the viewer's
        // started list.
        tap(viewer, 9999023);
        Intent preferences = shadowOf(viewer).getNextStartedActivity();
        assertEquals(com.tf.thinkdroid.write.ni.ui.WriteViewerPreferences.class.getName(), preferences.getComponent().getClassName());
        // Building the preferences activity from that intent checks that it starts with what the
        // viewer put in it.
        Robolectric.buildActivity(com.tf.thinkdroid.write.ni.ui.WriteViewerPreferences.class, preferences).setup();

        tap(viewer, 9999025);
        Intent properties = shadowOf(viewer).getNextStartedActivity();
        // The properties screen is handed the opened file's URI as its data.
        assertEquals(Uri.fromFile(file), properties.getData());

        tap(viewer, 9999067);
        assertTrue(shadowOf(viewer).getNextStartedActivity() != null);
    }

    /**
     * Upright, the bar shows Find as its button, and Help and About in its overflow (which the taps above and below reach);
     * once the document is shown, Find is drawn on, and a tap on it opens the find bar.
     */
    @Test
    public void theBarShowsFindAsAButtonAndTheMenuInItsOverflow() throws Exception {
        WriteViewerActivity viewer = open(docx("bar.docx", 2));
        java.util.List<Object> shown = com.fendavio.office.dislikeshow.ShowEditorTest.barShows(viewer);
        // The list is used as the failure message, so a wrong bar names what it did show.
        assertTrue(shown.toString(), shown.contains(9999003) && shown.contains("overflow") && !shown.contains(9999066) && !shown.contains(9999067));
        // Alpha 255 means the Find icon is drawn fully opaque, not dimmed.
        assertEquals(255, ((android.widget.ImageButton) menu(viewer).findItem(9999003).getActionView()).getDrawable().getAlpha());
        tap(viewer, 9999003);
        assertEquals(View.VISIBLE, viewer.getWriteUIManager().getFinderView().getVisibility());
    }

    /** The long press's Share hands the selected word to the app picked in the chooser (reading aloud: WriteEditorTest). */
    @Test
    public void theSelectedTextIsShared() throws Exception {
        WriteViewerActivity viewer = open(docx("share.docx", 2));
        // Registering a resolver for ACTION_CHOOSER gives the package manager an activity that
        // handles the chooser intent, so a share that first looks for a handler goes ahead.
        android.content.pm.ResolveInfo chooserApp = new android.content.pm.ResolveInfo();
        chooserApp.activityInfo = new android.content.pm.ActivityInfo();
        chooserApp.activityInfo.packageName = "android";
        chooserApp.activityInfo.name = "ChooserActivity";
        shadowOf(viewer.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
        longPressTheFirstWord(viewer);
        tap(viewer.getActiveActionMenu(), com.estrong.office.document.editor.global.R.id.write_actionmode_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's text must be the
        // selected word.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Paragraph", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aProtectedDocxAsksForItsPassword() throws Exception {
        File plain = docx("plain.docx", 5);
        File secret = new File(documents(), "secret.docx");
        // Agile encryption with the password "pw" puts the plain .docx into an encrypted stream of
        // an OLE2 container. The encryptor's stream must close before the filesystem is written
        // out, so the encrypted package is complete in the file.
        try (org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem()) {
            org.apache.poi.poifs.crypt.Encryptor encryptor =
                    new org.apache.poi.poifs.crypt.EncryptionInfo(org.apache.poi.poifs.crypt.EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword("pw");
            try (java.io.OutputStream out = encryptor.getDataStream(fs)) {
                java.nio.file.Files.copy(plain.toPath(), out);
            }
            try (FileOutputStream out = new FileOutputStream(secret)) {
                fs.writeFilesystem(out);
            }
        }
        WriteViewerActivity viewer = open(secret);

        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((android.widget.EditText) shadowOf(ask).getView()).setText("pw");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLayout(viewer);

        assertEquals(View.VISIBLE, viewer.getWriteView().getVisibility());
        // The 11 characters "Paragraph 1" show that the document was decrypted with the right
        // password.
        assertEquals("Paragraph 1", viewer.getWriteInterface().getText(viewer.getDocId(), 0, 11));
    }

    @Test
    public void theOriginalDocumentIsSent() throws Exception {
        File file = docx("send.docx", 2);
        WriteViewerActivity viewer = open(file);
        // Empties the started list, so the next entry read is the one the send tap starts.
        while (shadowOf(viewer).getNextStartedActivity() != null) {
            // what the opening started
        }
        tap(viewer, 9999019);
        Intent send = null;
        // Polls up to 400 times, running the looper and then sleeping 50 ms, about 20 seconds, so
        // work finished on another thread and posted back is picked up. If nothing is started,
        // send stays null and the next line throws NullPointerException.
        for (int i = 0; i < 400 && send == null; i++) {
            idle();
            send = shadowOf(viewer).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be the FileProvider URI of the very file opened, under the package name
        // plus ".fileprovider", which is the same URI getUriForFile builds here.
        assertEquals(androidx.core.content.FileProvider.getUriForFile(viewer, viewer.getPackageName() + ".fileprovider", file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void thePagesAreSentAsImagesFromTheSendMenu() throws Exception {
        // FileProvider keeps the folders of the first app it saw; each test has its own app folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        WriteViewerActivity viewer = open(docx("pages.docx", 60));
        while (shadowOf(viewer).getNextStartedActivity() != null) {
            // what the opening started
        }
        tap(viewer, com.estrong.office.document.editor.global.R.id.menu_send);
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Position 1 of the send dialog must lead to ACTION_SEND_MULTIPLE, the pages sent as
        // images.
        choices.getListView().performItemClick(null, 1, 1);
        Intent send = null;
        for (int i = 0; i < 400 && send == null; i++) {
            idle();
            send = shadowOf(viewer).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        java.util.ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One image is expected for each page, and more than one page, so a single image would
        // fail.
        assertEquals(viewer.getTotalPageCount(), images.size());
        assertTrue(viewer.getTotalPageCount() > 1);
        for (Uri image : images) {
            try (java.io.InputStream in = viewer.getContentResolver().openInputStream(image)) {
                // Each URI is read through the content resolver and must decode to a bitmap of
                // positive width; a stream that does not decode gives null and throws
                // NullPointerException.
                assertTrue(android.graphics.BitmapFactory.decodeStream(in).getWidth() > 0);
            }
        }
    }

    @Test
    public void aDocxShowsItsTableAndPicture() throws Exception {
        File file = new File(documents(), "objects.docx");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A solid red PNG of 40 by 30 pixels, placed at 80 by 60 points, so any red pixel on
        // screen can only come from the picture.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (XWPFDocument docx = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            docx.createParagraph().createRun().setText("Figures");
            org.apache.poi.xwpf.usermodel.XWPFTable table = docx.createTable(2, 2);
            table.getRow(1).getCell(1).setText("42");
            docx.createParagraph().createRun().addPicture(new java.io.ByteArrayInputStream(png.toByteArray()),
                    org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_PNG, "red.png",
                    org.apache.poi.util.Units.toEMU(80), org.apache.poi.util.Units.toEMU(60));
            docx.write(out);
        }
        WriteViewerActivity viewer = open(file);
        com.tf.thinkdroid.write.ni.WriteInterface engine = viewer.getWriteInterface();
        int docId = viewer.getDocId();

        // In the story text both the table and the picture appear as U+FFFC. The first one is the
        // table, standing after "Figures"; the last one is the picture.
        String text = engine.getText(docId, 0, engine.getStoryLength(docId));
        engine.setRange(docId, text.indexOf('\uFFFC'), text.indexOf('\uFFFC'));
        assertTrue("the table stands after the first paragraph", engine.isCaretInTable(docId));
        // A one-character range over the last U+FFFC selects the picture, which getSelectionType
        // must report as 1.
        engine.setRange(docId, text.lastIndexOf('\uFFFC'), text.lastIndexOf('\uFFFC') + 1);
        assertEquals("then the picture", 1, engine.getSelectionType(docId));
        // The caret goes back to offset 0 before the page is drawn and checked for red.
        engine.setRange(docId, 0, 0);
        assertTrue("drawn", WriteEditorTest.hasColour(shown(viewer), Color.RED));
    }

    /**
     * A .docx holding a bar chart, its data in its embedded workbook, shows the chart: read from its part of the
     * file by the spreadsheet filter module.
     */
    @Test
    public void aDocxShowsItsChart() throws Exception {
        File file = new File(documents(), "chart.docx");
        try (XWPFDocument docx = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            org.apache.poi.xwpf.usermodel.XWPFChart chart = docx.createChart(docx.createParagraph().createRun(),
                    org.apache.poi.util.Units.toEMU(300), org.apache.poi.util.Units.toEMU(200));
            org.apache.poi.xssf.usermodel.XSSFSheet sheet = chart.getWorkbook().createSheet("Sheet1");
            // Categories "Month 0" to "Month 2" go in column A and the values 10, 20 and 30 in
            // column B; these are the ranges the series reads below.
            for (int i = 0; i < 3; i++) {
                sheet.createRow(i).createCell(0).setCellValue("Month " + i);
                sheet.getRow(i).createCell(1).setCellValue(10 * (i + 1));
            }
            org.apache.poi.xddf.usermodel.chart.XDDFChartData data = chart.createData(org.apache.poi.xddf.usermodel.chart.ChartTypes.BAR,
                    chart.createCategoryAxis(org.apache.poi.xddf.usermodel.chart.AxisPosition.BOTTOM),
                    chart.createValueAxis(org.apache.poi.xddf.usermodel.chart.AxisPosition.LEFT));
            data.addSeries(org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory.fromStringCellRange(sheet,
                    new org.apache.poi.ss.util.CellRangeAddress(0, 2, 0, 0)), org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory
                    .fromNumericCellRange(sheet, new org.apache.poi.ss.util.CellRangeAddress(0, 2, 1, 1)));
            chart.plot(data);
            docx.write(out);
        }
        Bitmap page = shown(open(file));

        int coloured = 0;
        // Every second pixel in each direction is sampled. A pixel counts as coloured when its
        // highest and lowest channels differ by more than 60, so white, black and greys
        // (difference 0) never count, while pure red at 255, 0, 0 differs by 255.
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                int pixel = page.getPixel(x, y);
                int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                coloured += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 60 ? 1 : 0;
            }
        }
        // More than 100 sampled pixels must be coloured.
        assertTrue("its bars drawn in colour: " + coloured, coloured > 100);
    }

    /**
     * Opened at the page asked for; then a fling shows the fast scroller, whose thumb dragged down the edge
     * scrolls through the pages with the thumbnail strip (WritePreviewView) showing the page, until released.
     */
    @Test
    public void opensAtThePageAskedAndFastScrollsWithThePreview() throws Exception {
        WriteViewerActivity viewer = open(docx("fast.docx", 120), null, 1);
        com.tf.thinkdroid.write.ni.WriteInterface engine = viewer.getWriteInterface();
        int docId = viewer.getDocId();
        // extra_page is zero-based, so asking for 1 opens on the second page.
        assertEquals(1, engine.getCurrentPage(docId));

        View view = viewer.getWriteView();
        long time = android.os.SystemClock.uptimeMillis();
        // A quick upward swipe: four moves of 100 pixels, 10 ms apart, then the up at +50 ms, from
        // y 600 to 200.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 10, android.view.MotionEvent.ACTION_MOVE, 100, 600 - step * 100, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 100, 200, 0));
        View edge = viewer.writeScrollView;
        edge.draw(new Canvas(Bitmap.createBitmap(edge.getWidth(), edge.getHeight(), Bitmap.Config.ARGB_8888)));
        float density = viewer.getResources().getDisplayMetrics().density;
        // The thumb's top is placed in proportion: y over the scrollable height (content height
        // less the edge's height) times the track (edge height less the 44 dp thumb). At xhdpi
        // density 2 the thumb is 88 pixels; y 0 puts its top at 0, and y at the full scrollable
        // height puts it at the bottom of the track.
        float y = engine.getPosition(viewer).y;
        float thumb = 44 * density;
        float top = y / (engine.getContainerLayoutHeight(docId) - edge.getHeight()) * (edge.getHeight() - thumb);
        // 27 dp / 2 + 6 pixels in from the right edge.
        float x = edge.getWidth() - 27 * density / 2 - 6;
        // The down falls on the thumb's vertical centre.
        edge.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, top + thumb / 2, 0));
        assertTrue("the thumbnail strip shows", viewer.writePreviewView.isActive());
        for (int step = 1; step <= 10; step++) {
            // Ten moves carry the finger from the thumb's centre to the edge's bottom; at step 10
            // the y is top + thumb/2 + (height - top - thumb/2) = height.
            edge.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 50, android.view.MotionEvent.ACTION_MOVE,
                    x, top + thumb / 2 + (edge.getHeight() - top - thumb / 2) * step / 10f, 0));
        }
        idle();
        int page = engine.getCurrentPage(docId);
        // Dragging to the bottom must reach the last page, which is zero-based, while the
        // preview's page number shows it one-based.
        assertEquals("the last page", viewer.getTotalPageCount() - 1, page);
        assertEquals(String.valueOf(page + 1), ((android.widget.TextView) viewer.writePreviewView
                .findViewById(com.estrong.office.document.editor.global.R.id.preview_page_number)).getText().toString());
        // The up ends the drag, and it must hide the thumbnail strip.
        edge.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 600, android.view.MotionEvent.ACTION_UP, x, edge.getHeight() - 1, 0));
        assertTrue(!viewer.writePreviewView.isActive());
    }

    /** Full screen (9999007), as another app asks for it (the "fullscreen" extra), hides the action bar; back brings it again. */
    @Test
    public void fullScreenIsLeftByBack() throws Exception {
        // Built by hand so the extra rides on the view intent; the viewer only sees it if the
        // launcher passes it on.
        WriteViewerActivity viewer = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(docx("full.docx", 2))).putExtra("fullscreen", true));
        idle();
        assertTrue(viewer.isFullScreenMode());
        assertTrue(!viewer.getActionBar().isShowing());

        // Here back must leave full screen only, without finishing the activity.
        viewer.onBackPressed();
        idle();
        assertTrue(!viewer.isFullScreenMode());
        assertTrue(viewer.getActionBar().isShowing());
        assertTrue(!viewer.isFinishing());
    }

    /** The menu's Help (9999066) opens the help page, in the device's language, in the browser. */
    @Test
    public void helpOpensTheHelpPage() throws Exception {
        WriteViewerActivity viewer = open(docx("help.docx", 2));
        // Empties the started list, so the next entry is the one the Help tap starts.
        while (shadowOf(viewer).getNextStartedActivity() != null) {
            // what the opening started
        }
        tap(viewer, 9999066);
        Intent help = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The URL must end with the default locale's language code, so the check holds whatever
        // locale the test runs under.
        assertTrue(help.getDataString(), help.getDataString().endsWith("editorhelp.php?lang=" + java.util.Locale.getDefault().getLanguage()));
    }
}
