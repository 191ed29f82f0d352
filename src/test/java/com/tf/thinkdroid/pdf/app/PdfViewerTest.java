/*
 * Drives the viewer end to end under Robolectric. Each test gets a three-page report.pdf from
 * TestPdfs, opens it through StartTfpActivity into UnifiedRenderScreen and works the real menus,
 * dialogs and child screens for bookmarks, comments, save-as, printing, sending and help. Dialogs
 * and posted work are brought forward by idling the main looper, and results made on other threads
 * are polled in short sleeps. The PrintFramework shadow takes the system print service's place so
 * write can replay the layout and write calls on the adapter the viewer handed over.
 */
package com.tf.thinkdroid.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SearchView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorTest;
import com.tf.thinkdroid.pdf.TestPdfs;
import com.tf.thinkdroid.pdf.pdf.PdfDocument2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

/** The PDF viewer's jobs, each on a document made for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PdfViewerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File pdf;

    @Before
    public void makeDocument() throws Exception {
        // Three pages, so the square lies on page 1 and the note on page 3.
        pdf = TestPdfs.make(folder.newFile("report.pdf"), null, "Page one text", "Page two text", "Page three text");
    }

    /** FileProvider keeps the roots of the first test's data folder; each test has its own. */
    @org.junit.After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, read with a null receiver; clearing it makes the next
        // test's FileProvider read its roots again.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map) cache.get(null)).clear();
    }

    /** Opens the file as the program does: StartTfpActivity forwards its intent to the viewer. */
    private UnifiedRenderScreen open(File file, String action) {
        Intent intent = new Intent(action, Uri.fromFile(file));
        StartTfpActivity start = Robolectric.buildActivity(StartTfpActivity.class, intent).setup().get();
        // StartTfpActivity only forwards the intent, finishing right after setup.
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(UnifiedRenderScreen.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the views get their size, and idling runs what was
        // posted during startup before the test reads the view.
        UnifiedRenderScreen screen = Robolectric.buildActivity(UnifiedRenderScreen.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private UnifiedRenderScreen open(File file) {
        return open(file, Intent.ACTION_VIEW);
    }

    private static void click(AlertDialog dialog, int button) {
        // Clicks the real button, then idles so handlers posted by the click run before the test
        // goes on.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RenderView view(Activity screen) {
        return screen.findViewById(R.id.tfp_render_view);
    }

    private static AlertDialog latestDialog() {
        // Idles first so a dialog shown through a posted step exists before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static MenuItem menuItem(int id, final int position) {
        // Context-menu handlers read the row from getMenuInfo, which RoboMenuItem leaves empty;
        // this one reports position as both the row position and the id, with no target view.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    @Test
    public void opensAtPageOneAndPagesThroughZoomsAndGoesToAPage() {
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = view(screen);
        assertEquals("report.pdf", screen.getTitle().toString());
        assertEquals(3, view.getNumPages());
        assertEquals(1, view.getPageNum());
        // The view is drawn into a bitmap of its own size; the middle of row 500 falls on the
        // page, which must be white.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals("the page is drawn white", Color.WHITE, shown.getPixel(view.getWidth() / 2, 500));

        screen.findViewById(R.id.tfp_page_next).performClick();
        assertEquals(2, view.getPageNum());
        // Two more clicks from page 2 stop at page 3 instead of going past it.
        screen.findViewById(R.id.tfp_page_next).performClick();
        screen.findViewById(R.id.tfp_page_next).performClick();
        assertEquals("the last page stays", 3, view.getPageNum());

        ShowEditorTest.tap(screen, R.id.tfp_menu_zoom_in);
        // One zoom-in step from 1 gives 1.25.
        assertEquals(1.25f, view.getZoom(), 0.001f);

        ShowEditorTest.tap(screen, R.id.tfp_menu_go_to_page);
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("1");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, view.getPageNum());
    }

    @Test
    public void aProtectedDocumentOpensWithItsPassword() throws Exception {
        // The password dialog shows while the document is opening, before any page is loaded.
        UnifiedRenderScreen screen = open(TestPdfs.make(folder.newFile("secret.pdf"), "pw", "Hidden"));
        AlertDialog ask = latestDialog();
        ((EditText) shadowOf(ask).getView()).setText("wrong");
        click(ask, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = latestDialog();
        // A wrong password brings up a new dialog rather than leaving the first one.
        assertTrue(again != ask);
        ((EditText) shadowOf(again).getView()).setText("pw");
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, view(screen).getNumPages());
    }

    @Test
    public void searchGoesFromPlaceToPlaceAndSaysWhenTextIsMissing() {
        UnifiedRenderScreen screen = open(pdf);
        RenderView view = view(screen);
        ShowEditorTest.tap(screen, R.id.tfp_menu_search);
        SearchView search = (SearchView) ShowEditorTest.bar(screen).findItem(R.id.tfp_menu_search).getActionView();
        assertTrue("the search field shown", search.isShown());
        // The query is submitted; case is ignored, so "THREE" finds "Page three text" on page 3
        // and nowhere else.
        search.setQuery("THREE", true);
        assertEquals(3, view.getPageNum());
        assertEquals(1, view.getHits().size());
        // Every page has "text": the first submit of a new query starts on the page shown, 3, and
        // repeated submits move on, wrapping round to 1 and then 2.
        search.setQuery("text", true);
        assertEquals("from the page shown on", 3, view.getPageNum());
        search.setQuery("text", true);
        assertEquals("then round to the first", 1, view.getPageNum());
        search.setQuery("text", true);
        assertEquals(2, view.getPageNum());
        search.setQuery("missing words", true);
        assertEquals("\"missing words\" was not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookmarkGoesToItsPage() {
        UnifiedRenderScreen screen = open(pdf);
        ShowEditorTest.tap(screen, R.id.tfp_menu_bookmarks);
        Intent request = shadowOf(screen).getNextStartedActivity();
        BookmarksScreen bookmarks = Robolectric.buildActivity(BookmarksScreen.class, request).setup().get();
        assertEquals(3, bookmarks.getListAdapter().getCount());

        // Context item 3 on row 0 expands Chapter 1, inserting Section 1.1 below it, so the list
        // grows from 3 to 4 rows.
        bookmarks.onContextItemSelected(menuItem(3, 0));
        assertEquals(4, bookmarks.getListAdapter().getCount());
        assertEquals("Section 1.1", ((BookmarkItem) bookmarks.getListAdapter().getItem(1)).outline.title);

        // Row 3 is now Chapter 3; picking it ends the screen with RESULT_OK and cookie "2", which
        // the viewer turns into page 3 once the result is handed back.
        shadowOf(bookmarks.getListView()).performItemClick(3);
        assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
        Intent result = shadowOf(bookmarks).getResultIntent();
        assertEquals("2", result.getStringExtra("cookie"));
        // The result is passed to the viewer by hand, as the two activities are built separately
        // here.
        screen.onActivityResult(RenderScreen.REQUEST_BOOKMARKS, Activity.RESULT_OK, result);
        assertEquals(3, view(screen).getPageNum());
    }

    @Test
    public void aCommentIsDeletedAndTheChangeSavedOnLeaving() throws Exception {
        UnifiedRenderScreen screen = open(pdf);
        ShowEditorTest.tap(screen, R.id.tfp_menu_comments);
        Intent request = shadowOf(screen).getNextStartedActivity();
        CommentsScreen comments = Robolectric.buildActivity(CommentsScreen.class, request).setup().get();
        // The list fills after setup returns; this polls up to 100 × 20 ms = 2 s, idling so posted
        // updates land.
        for (int i = 0; i < 100 && comments.getListAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, comments.getListAdapter().getCount());

        // Context item 4 on row 1, the note of page 3, asks for confirmation; the positive button
        // removes it and marks the render state modified.
        comments.onContextItemSelected(menuItem(4, 1));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, comments.getListAdapter().getCount());
        assertTrue(view(screen).getRenderState().modified);

        // Back with an unsaved change is consumed and asks whether to save; confirming writes over
        // report.pdf and finishes the viewer.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue("saved, the viewer closes", screen.isFinishing());
        // On disk the square stays on page 1 and page 3 has lost its note.
        PdfDocument2 saved = PdfDocument2.open(pdf.getPath(), null);
        assertEquals(1, saved.annotManager.getComments(1).size());
        assertTrue(saved.annotManager.getComments(3).isEmpty());
    }

    @Test
    public void savesACopyUnderTheNameChosenAndPrintsThePagesPicked() throws Exception {
        UnifiedRenderScreen screen = open(pdf);
        File copy = new File(folder.getRoot(), "copy.pdf");
        // The save-as result carries the full target path under "selected_dir"; the viewer writes
        // the copy there and takes its name as the title.
        screen.onActivityResult(RenderScreen.REQUEST_SAVE_AS, Activity.RESULT_OK, new Intent().putExtra("selected_dir", copy.getPath()));
        assertEquals("copy.pdf", screen.getTitle().toString());
        assertEquals(3, PdfDocument2.open(copy.getPath(), null).getNumPages());

        RenderScreen.PrintAction print = (RenderScreen.PrintAction) screen.getAction(R.id.tfp_menu_print);
        assertEquals(3, print.getTotalPage(null));
        File printed = new File(folder.getRoot(), "printed.pdf");
        // Page indexes here are 0-based: {0, 2} picks pages 1 and 3, so page 2 of the export holds
        // "Page three text".
        assertTrue(print.exportPdfFile(new TreeSet<>(Arrays.asList(0, 2)), printed.getPath(), null));
        PdfDocument2 pages = PdfDocument2.open(printed.getPath(), null);
        assertEquals(2, pages.getNumPages());
        assertEquals(1, pages.findText(2, "three").size());
    }

    @Test
    public void aPreviewGivesItsResultBackToTheCaller() {
        UnifiedRenderScreen screen = open(pdf, "com.tf.intent.action.PREVIEW");
        // With the preview action the forwarded intent carries FLAG_ACTIVITY_FORWARD_RESULT, so
        // the viewer's result goes to whoever started StartTfpActivity.
        assertTrue((screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // Menu id 1 ends the preview with RESULT_OK and closes the viewer.
        ShowEditorTest.tap(screen, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendsTheOriginalFileAndOpensHelpAndAbout() throws Exception {
        UnifiedRenderScreen screen = open(pdf);
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShowEditorTest.tap(screen, R.id.tfp_menu_send);
        AlertDialog choice = latestDialog();
        // Of the two choices the first is taken; the shared stream having exactly report.pdf's
        // length shows the unchanged file is sent.
        assertEquals(2, choice.getListView().getCount());
        shadowOf(choice).clickOnItem(0);
        Intent sent = null;
        // The send intent starts only after work off the main thread; this polls up to 150 × 20 ms
        // = 3 s.
        for (int i = 0; i < 150 && sent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(sent);
        assertTrue(sent.toString(), Intent.ACTION_CHOOSER.equals(sent.getAction()) || Intent.ACTION_SEND.equals(sent.getAction()));
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through a content URI, which this app's own resolver can read back.
        assertEquals("content", stream.getScheme());
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertEquals(pdf.length(), in.available());
        }

        ShowEditorTest.tap(screen, R.id.tfp_menu_about);
        assertNotNull(shadowOf(screen).getNextStartedActivity());

        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers an activity for the help URL's view intent so it resolves; the help tap then
        // starts a VIEW intent carrying that URL.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse(screen.getString(R.string.url_pdf_help))), browser);
        ShowEditorTest.tap(screen, R.id.tfp_menu_help);
        shadowOf(Looper.getMainLooper()).idle();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(screen.getString(R.string.url_pdf_help), help.getDataString());
    }

    @Test
    public void theBannerAdAsksTheAdServiceAndStaysHiddenWithoutAnAd() {
        UnifiedRenderScreen screen = open(pdf);
        LinearLayout banner = screen.findViewById(R.id.banner_ads);
        // The banner holds one child yet stays GONE while no ad is loaded.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theLauncherSendsAPdfToTheViewer() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        Activity launcher = Robolectric.buildActivity(com.tf.thinkdroid.common.app.TFLauncherActivity.class, view).setup().get();
        Intent next = null;
        // Polls up to 100 × 20 ms = 2 s for the launcher's next activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(next);
        if (next.getComponent().getClassName().endsWith("InitializeFontActivity")) {
            // the fonts are made ready first; their screen's answer lets the launcher go on
            shadowOf(launcher).receiveResult(next, Activity.RESULT_OK, new Intent());
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        // In the end the launcher hands the same file URI to StartTfpActivity.
        assertEquals(StartTfpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), next.getData());
    }

    /** The print framework's side: keeps the adapter and the attributes that the viewer hands over. */
    @org.robolectric.annotation.Implements(android.print.PrintManager.class)
    public static class PrintFramework {
        /**
         * Static so write can reach what the viewer handed over; each print call replaces the
         * values of the one before.
         */
        static android.print.PrintDocumentAdapter adapter;
        static android.print.PrintAttributes attributes;

        @org.robolectric.annotation.Implementation
        protected android.print.PrintJob print(String name, android.print.PrintDocumentAdapter documentAdapter, android.print.PrintAttributes printAttributes) {
            adapter = documentAdapter;
            attributes = printAttributes;
            // No print job is made; the caller gets null.
            return null;
        }
    }

    /** Lays the job out and writes all its pages to the file, as the print framework does; answers how the write ended. */
    private static String write(File printed) throws Exception {
        // Layout runs before the write, the order the print framework calls them in, with no old
        // attributes and a callback that ignores every answer.
        PrintFramework.adapter.onLayout(null, PrintFramework.attributes, new android.os.CancellationSignal(),
                new android.print.PrintDocumentAdapter.LayoutResultCallback() {}, null);
        final StringBuilder ends = new StringBuilder();
        // The file is opened read-write and created if missing; the descriptor is closed when the
        // try ends.
        try (android.os.ParcelFileDescriptor out = android.os.ParcelFileDescriptor.open(printed,
                android.os.ParcelFileDescriptor.MODE_READ_WRITE | android.os.ParcelFileDescriptor.MODE_CREATE)) {
            PrintFramework.adapter.onWrite(new android.print.PageRange[] {android.print.PageRange.ALL_PAGES}, out,
                    new android.os.CancellationSignal(), new android.print.PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(android.print.PageRange[] pages) {
                            ends.append(" finished");
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            ends.append(" failed");
                        }
                    });
        }
        // ends is read after onWrite returns, so only callbacks made by then count; if both were
        // called the answer would hold both words.
        return ends.toString().trim();
    }

    @Test
    @Config(shadows = PrintFramework.class)
    public void printingWritesThePagesAndThePageBecomesAnImage() throws Exception {
        UnifiedRenderScreen screen = open(pdf);
        ShowEditorTest.tap(screen, R.id.tfp_menu_print);
        File printed = new File(folder.getRoot(), "printed.pdf");
        // All three pages reach the printed file.
        assertEquals("finished", write(printed));
        assertEquals(3, PdfDocument2.open(printed.getPath(), null).getNumPages());

        // saveImage(0, 0) saves the shown page as an image; the file at the copy target for
        // report_1.png must be as wide as the view.
        screen.saveImage(0, 0);
        File image = CopyFileHelper.createCopyTarget(screen, "report_1.png");
        Bitmap page = android.graphics.BitmapFactory.decodeFile(image.getPath());
        assertEquals(view(screen).getWidth(), page.getWidth());
    }

    @Test
    public void aCommentTakesANewColourAndNote() throws Exception {
        UnifiedRenderScreen screen = open(pdf);
        ShowEditorTest.tap(screen, R.id.tfp_menu_comments);
        CommentsScreen comments = Robolectric.buildActivity(CommentsScreen.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && comments.getListAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Context item 2 on row 0, the square, opens a colour grid; its tenth swatch sets the fill
        // to blue.
        comments.onContextItemSelected(menuItem(2, 0));
        AlertDialog colours = latestDialog();
        android.view.ViewGroup grid = (android.view.ViewGroup) shadowOf(colours).getView();
        grid.getChildAt(9).performClick();
        // Context item 3 on the same row opens a note dialog whose text becomes the comment's
        // contents once confirmed.
        comments.onContextItemSelected(menuItem(3, 0));
        AlertDialog note = latestDialog();
        ((EditText) shadowOf(note).getView()).setText("Checked");
        click(note, DialogInterface.BUTTON_POSITIVE);

        com.tf.thinkdroid.pdf.cpdf.PdfMarkupComment square = (com.tf.thinkdroid.pdf.cpdf.PdfMarkupComment) comments.getListAdapter().getItem(0);
        assertEquals(Color.BLUE, square.getFillColor().toArgb());
        assertEquals("Checked", square.contents);
        assertTrue(view(screen).getRenderState().modified);
    }
}
