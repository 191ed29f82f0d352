/*
 * Opens home through Home and picks a new-document entry from its options menu. It then drives the
 * fragment shown as home's content by calling its click handlers directly. Template files are
 * written with LocalBrowseTest.write, and server tests serve a folder under the cache base
 * directory through TemplateServer, whose address goes in office.template.server. Every server is
 * stopped in finally, and Home.forgetFileProviderPaths runs after each test.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.template.TemplateDownloadFragment;
import com.fendavio.office.namager.template.TemplateFragment;
import com.fendavio.office.namager.template.task.TemplateItem;
import com.tf.thinkdroid.common.util.FileUtils;

import example.officeserver.TemplateServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * New documents from the options menu: a blank one, one from a template on hand, and templates
 * downloaded from the template server.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @org.junit.After
    public void forgetFileProviderPaths() {
        Home.forgetFileProviderPaths();
    }

    private static Intent editorStarted(HomeActivity home) {
        // This reads home's next for-result start and asserts that its action is ACTION_EDIT.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        return intent;
    }

    private static void waitFor(java.util.function.BooleanSupplier shown) throws Exception {
        // The loop polls up to 100 times, each an idle followed by 50 ms of sleep, and ends early
        // once the condition holds; it never fails by itself, so the caller's assert reports a
        // timeout.
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Home.idle();
            Thread.sleep(50);
        }
        // This last idle runs whatever was posted after the check that ended the loop.
        Home.idle();
    }

    @Test
    public void makesABlankDocument() throws Exception {
        HomeActivity home = Home.open();
        new com.tf.thinkdroid.write.ni.viewer.WriteViewerTest().thisTestsFolders();
        com.tf.thinkdroid.write.ni.editor.WriteBufferedBitmapEditorActivity editor = Home.newDocument(home, R.id.menu_new_write, com.tf.thinkdroid.write.ni.editor.WriteBufferedBitmapEditorActivity.class);
        waitFor(() -> editor.getTotalPageCount() > 0);
        assertEquals(1, editor.getTotalPageCount());
        // The new document is expected as Document1.docx under provider_files in home's cache
        // directory.
        assertEquals(new File(home.getCacheDir(), "provider_files/Document1.docx").getPath(), editor.getDocumentSessionManager().getDocumentSession().getAttribute("rawFilePath"));
    }

    @Test
    public void makesADocumentFromATemplateOnHandAndDeletesIt() throws Exception {
        // A template on hand is kept as a folder with the file's name that holds the file itself,
        // which is why the deletion check below looks at the folder.
        LocalBrowseTest.write(new File(FileUtils.getTemplateDir() + "/write/letter.docx/letter.docx"));
        HomeActivity home = Home.open();
        Home.menu(home, R.id.menu_new_template);
        Home.idle();
        TemplateFragment templates = Home.content(home);
        GridView grid = (GridView) templates.getView();
        // letter stays -1 if no title matches, and if more than one matches, the last one wins.
        int letter = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("letter.docx".equals(((TemplateItem) grid.getAdapter().getItem(i)).title)) {
                letter = i;
            }
        }
        // The handler is called directly, with a null view and id 0.
        templates.onItemClick(grid, null, letter, 0);
        Home.idle();
        Intent edit = editorStarted(home);
        assertEquals("letter.docx", edit.getStringExtra("templatefile_name"));

        // onItemLongClick returns true when it handles the click, and the template must then be
        // gone both from disk, folder and all, and from the adapter.
        assertTrue(templates.onItemLongClick(grid, null, letter, 0));
        Home.idle();
        assertFalse(new File(FileUtils.getTemplateDir() + "/write/letter.docx").exists());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertFalse("letter.docx".equals(((TemplateItem) grid.getAdapter().getItem(i)).title));
        }
    }

    @Test
    public void downloadsTemplatesFromTheServer() throws Exception {
        // The server's root is two levels above this folder, so the file is served under
        // write/Business.
        File folder = new File(FileUtils.getCacheBaseDir(), "server/write/Business");
        LocalBrowseTest.write(new File(folder, "invoice.docx"));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(folder, "invoice.png"))) {
            // A 30 by 30 thumbnail is written next to the document, and its width is checked once
            // the item view has loaded it.
            android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        TemplateServer server = new TemplateServer(folder.getParentFile().getParentFile());
        System.setProperty("office.template.server", server.getAddress());
        try {
            HomeActivity home = Home.open();
            Home.menu(home, R.id.menu_new_template);
            Home.idle();
            openDownloadPage(home);
            TemplateDownloadFragment download = Home.content(home);
            GridView list = (GridView) download.getView().findViewById(R.id.template_download_list_gridview);
            // Two entries are expected, with the invoice at position 1.
            assertEquals(2, list.getAdapter().getCount());
            // Calling getView directly builds the item view, and the idle after it lets its
            // thumbnail arrive before it is read.
            android.view.View invoice = list.getAdapter().getView(1, null, list);
            Home.idle();
            android.graphics.drawable.Drawable thumbnail = ((android.widget.ImageView) invoice.findViewById(R.id.template_item_thumbnail)).getDrawable();
            assertEquals(30, ((android.graphics.drawable.BitmapDrawable) thumbnail).getBitmap().getWidth());
            Home.pause();
            ((AdapterView.OnItemClickListener) download).onItemClick(list, null, 1, 1);
            Home.idle();
            // The downloaded template is stored the same way as one on hand: a folder with the
            // file's name that holds the file.
            assertTrue(new File(FileUtils.getTemplateDir() + "/write/invoice.docx/invoice.docx").exists());
        } finally {
            server.stop();
        }
    }

    /** The download page opened from the template list's download entry. */
    private static void openDownloadPage(HomeActivity home) {
        TemplateFragment templates = Home.content(home);
        GridView grid = (GridView) templates.getView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every entry whose sourceType is 3 is clicked, and the next content must be the
            // download page.
            if (((TemplateItem) grid.getAdapter().getItem(i)).sourceType == 3) {
                templates.onItemClick(grid, null, i, 0);
            }
        }
        Home.idle();
        assertTrue(Home.content(home) instanceof TemplateDownloadFragment);
    }

    @Test
    public void upAndBackLeaveTheDownloadPageForTheTemplateList() throws Exception {
        // The server is running here, but no files are written for it.
        TemplateServer server = new TemplateServer(new File(FileUtils.getCacheBaseDir(), "server"));
        System.setProperty("office.template.server", server.getAddress());
        try {
            HomeActivity home = Home.open();
            Home.menu(home, R.id.menu_new_template);
            Home.idle();
            openDownloadPage(home);
            Home.up(home);
            Home.idle();
            assertTrue(Home.content(home) instanceof TemplateFragment);

            openDownloadPage(home);
            // Back is sent as a down followed by an up, as a key press is; home must then show the
            // template list again and stay open.
            home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            Home.idle();
            assertTrue(Home.content(home) instanceof TemplateFragment);
            assertFalse(home.isFinishing());
        } finally {
            server.stop();
        }
    }
}
