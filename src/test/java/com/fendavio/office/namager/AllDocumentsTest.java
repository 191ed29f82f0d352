/*
 * Checks the all-documents views built from the media store: per-type counts on the home screen,
 * each type's list, a name search reached from the menu, and a file chooser for another caller.
 * Every test writes small files into the documents folder and registers them with MediaFiles. It
 * then drives the screens through Home's helpers, which run background tasks inline and idle the
 * main looper after each tap. Lists are read from each fragment's private fileAdapter by
 * reflection and compared by FileItem name.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.local.AllFilesFragment;
import com.fendavio.office.namager.local.SearchActivity;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * All documents from the media store: the counts per type, a type's list, and search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AllDocumentsTest {

    /**
     * Writes each name as a one-byte file in the documents folder and adds it to the installed
     * MediaFiles, so both the disk and the media store hold it; the returned MediaFiles lets a
     * test add more files later.
     */
    private static MediaFiles mediaWith(String... names) throws Exception {
        MediaFiles media = MediaFiles.install(RuntimeEnvironment.getApplication());
        File docs = new File(FileUtils.getDocumentsDirectory());
        for (String name : names) {
            media.add(LocalBrowseTest.write(new File(docs, name)));
        }
        return media;
    }

    @Test
    public void countsEachTypeAndListsTheTappedOne() throws Exception {
        // Six files by extension give the counts read below: two .docx make 2, and one each of
        // .xlsx, .pptx, .pdf and .hwp make 1.
        MediaFiles media = mediaWith("plan.docx", "notes.docx", "budget.xlsx", "talk.pptx", "manual.pdf", "letter.hwp");
        HomeActivity home = Home.open();
        Home.tap(home, R.id.home_alldocs);

        assertEquals("2", ((TextView) home.findViewById(R.id.file_filter_info_write_count)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.file_filter_info_calc_count)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.file_filter_info_show_count)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.file_filter_info_pdf_count)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.file_filter_info_hwp_count)).getText().toString());

        Home.tap(home, R.id.file_filter_info_calc);
        AllFilesFragment all = Home.content(home);
        // fileAdapter is not public, so it is read by reflection; the same Field serves every
        // later read from this fragment.
        Field adapter = AllFilesFragment.class.getDeclaredField("fileAdapter");
        adapter.setAccessible(true);
        assertEquals(Arrays.asList("budget.xlsx"), LocalBrowseTest.names((android.widget.ArrayAdapter) adapter.get(all)));
        // The write filter refills the same adapter with the two word documents in an order the
        // test doesn't fix, hence containsAll plus the count.
        Home.tap(home, R.id.file_filter_write);
        assertTrue(LocalBrowseTest.names((android.widget.ArrayAdapter) adapter.get(all)).containsAll(Arrays.asList("plan.docx", "notes.docx")));
        assertEquals(2, ((android.widget.ArrayAdapter) adapter.get(all)).getCount());
        Home.tap(home, R.id.file_filter_calc);

        // a document saved while the list is out of sight (an editor over it) shows on return
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        media.add(LocalBrowseTest.write(new File(FileUtils.getDocumentsDirectory(), "costs.xlsx")));
        home.getContentResolver().notifyChange(com.fendavio.office.namager.local.MediaFileQuery.filesUri, null);
        Home.idle();
        assertTrue(LocalBrowseTest.names((android.widget.ArrayAdapter) adapter.get(all)).containsAll(Arrays.asList("budget.xlsx", "costs.xlsx")));
    }

    @Test
    public void findFromTheMenuAsksForANameAndListsTheDocumentsWithIt() throws Exception {
        mediaWith("plan.docx", "budget plan.xlsx", "talk.pptx");
        HomeActivity home = Home.open();
        Home.pause();
        Home.menu(home, R.id.menu_find);
        Home.idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Title and hint are joined so that one assert checks the dialog's wording.
        assertEquals("Search: File name, or a part of it", org.robolectric.Shadows.shadowOf(dialog).getTitle() + ": "
                + ((android.widget.EditText) dialog.findViewById(R.id.enter_text)).getHint());
        ((android.widget.EditText) dialog.findViewById(R.id.enter_text)).setText("plan");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult();
        // The search is started for a result, and Robolectric only records the intent, so the
        // intent is replayed into a SearchActivity built here.
        assertEquals(104, started.requestCode);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        Home.idle();
        com.fendavio.office.namager.local.SearchFragment fragment = (com.fendavio.office.namager.local.SearchFragment)
                search.getFragmentManager().findFragmentById(android.R.id.content);
        Field adapter = fragment.getClass().getDeclaredField("fileAdapter");
        adapter.setAccessible(true);
        // "plan" matches anywhere in a name, so "budget plan.xlsx" is found along with plan.docx
        // while talk.pptx is left out, giving two.
        assertTrue(LocalBrowseTest.names((android.widget.ArrayAdapter) adapter.get(fragment)).containsAll(Arrays.asList("plan.docx", "budget plan.xlsx")));
        assertEquals(2, ((android.widget.ArrayAdapter) adapter.get(fragment)).getCount());
    }

    @Test
    public void choosesFilesOfATypeForACaller() throws Exception {
        mediaWith("plan.docx", "budget.xlsx");
        com.fendavio.office.namager.local.FileChooserActivity chooser = Robolectric.buildActivity(
                com.fendavio.office.namager.local.FileChooserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.fendavio.office.namager.local.FileChooserActivity.class)
                        .putExtra("initFileType", 2)).setup().get();
        Home.idle();
        AllFilesFragment files = (AllFilesFragment) chooser.getFragmentManager().findFragmentById(android.R.id.content);
        Field adapter = AllFilesFragment.class.getDeclaredField("fileAdapter");
        adapter.setAccessible(true);
        com.fendavio.office.namager.FileListAdapter list = (com.fendavio.office.namager.FileListAdapter) adapter.get(files);
        assertEquals(Arrays.asList("budget.xlsx"), LocalBrowseTest.names(list));
        // Selecting the first row shows the upload action, whose tap ends the chooser with the
        // file's full path in filePaths.
        files.onItemClick(null, null, 0, 0);
        Home.idle();
        assertEquals(android.view.View.VISIBLE, chooser.findViewById(R.id.file_menu_upload).getVisibility());
        Home.tap(chooser, R.id.file_menu_upload);
        assertEquals(new File(FileUtils.getDocumentsDirectory(), "budget.xlsx").getPath(),
                org.robolectric.Shadows.shadowOf(chooser).getResultIntent().getStringArrayExtra("filePaths")[0]);
    }
}
