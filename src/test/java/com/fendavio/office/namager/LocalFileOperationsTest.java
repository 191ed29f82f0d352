/*
 * Drives the storage screen's file jobs through its fragment on a real documents folder that holds
 * plan.docx, sheet.xlsx and an Archive folder, then checks both the disk and the adapter's rows.
 * openStorage runs before every test and makes the files before the home screen opens. Selection
 * goes through a long click. Text prompts are answered through the latest dialog's edit field and
 * positive button. Copy and move results are fed straight into onActivityResult with a
 * selected_dir extra, the way the folder chooser answers. Helpers from the other tests write
 * files, read row names and tap stars.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.local.LocalFragment;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The storage screen's jobs on files made for them: new folder, rename, copy, move, delete, send,
 * select, the view modes, sort and the type filter; and its folder chooser as Save as asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileOperationsTest {
    /**
     * The documents folder that every test writes into and checks against.
     */
    private File docs;
    private HomeActivity home;
    private LocalFragment local;

    @Before
    public void openStorage() throws IOException {
        // Files are made before Home.open, so the storage screen's first listing already holds
        // them.
        docs = new File(FileUtils.getDocumentsDirectory());
        LocalBrowseTest.write(new File(docs, "plan.docx"));
        LocalBrowseTest.write(new File(docs, "sheet.xlsx"));
        new File(docs, "Archive").mkdirs();
        home = Home.open();
        Home.tap(home, R.id.home_storage);
        local = Home.content(home);
    }

    /**
     * A long click starts selection mode and selects the row. The row's position is looked up by
     * name because the sort order decides where a row lands.
     */
    private void select(String name) {
        local.onItemLongClick(null, null, LocalBrowseTest.names(local.fileAdapter).indexOf(name), 0);
        Home.idle();
    }

    /**
     * Prompts and confirmations are AlertDialogs, so the latest shown dialog is the one the last
     * tap opened.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The prompt's own view is its EditText. Setting its text and pressing OK runs the same path
     * as a user's typing, and idling lets the resulting work and list reload finish before any
     * check.
     */
    private void answer(String text) {
        EditText edit = (EditText) shadowOf(dialog()).getView();
        edit.setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
    }

    private List<String> names() {
        return LocalBrowseTest.names(local.fileAdapter);
    }

    @Test
    public void createsAFolderAndRefusesATakenName() {
        Home.tap(home, R.id.file_menu_new_folder);
        // Archive already exists, so the first answer is turned down with the existing-file toast
        // and nothing is made; the second name is free and becomes a folder on disk and a row in
        // the list.
        answer("Archive");
        assertEquals(home.getString(R.string.saveas_msg_existing_file), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Home.tap(home, R.id.file_menu_new_folder);
        answer("Letters");
        assertTrue(new File(docs, "Letters").isDirectory());
        assertTrue(names().contains("Letters"));
    }

    @Test
    public void renamesAFileAndRefusesAnEmptyName() {
        select("plan.docx");
        Home.tap(home, R.id.file_menu_rename);
        // An empty answer is refused and the file keeps its name. The selection stays on, so the
        // second rename needs no new select.
        answer("");
        assertTrue(new File(docs, "plan.docx").exists());

        Home.tap(home, R.id.file_menu_rename);
        answer("budget.docx");
        assertFalse(new File(docs, "plan.docx").exists());
        assertTrue(new File(docs, "budget.docx").exists());
    }

    @Test
    public void renamingAStarredFolderLeavesTheStarOfOneWhoseNameBeginsWithItsName() throws Exception {
        // Archive2 begins with the text Archive, so a rename that matched starred paths by prefix
        // would move both stars. The check needs Letters and Archive2 both still starred after
        // only Archive is renamed.
        Home.tap(home, R.id.file_menu_new_folder);
        answer("Archive2");
        RecentFavoritesTest.tapStar(local.fileAdapter, names().indexOf("Archive"), home);
        RecentFavoritesTest.tapStar(local.fileAdapter, names().indexOf("Archive2"), home);
        select("Archive");
        Home.tap(home, R.id.file_menu_rename);
        answer("Letters");

        Home.tap(home, R.id.home_favorite);
        List<String> favourites = LocalBrowseTest.names(RecentFavoritesTest.adapter(Home.content(home)));
        assertTrue(favourites.containsAll(java.util.Arrays.asList("Letters", "Archive2")));
    }

    @Test
    public void nameInputDropsBadCharactersAndStopsAtSixtyCharacters() {
        // Both filters run on every append. The name filter turns down the whole "a/b" piece
        // because of its slash, and the length filter cuts the 70 x's to 54, since 6 + 54 = 60.
        android.text.SpannableStringBuilder name = new android.text.SpannableStringBuilder();
        android.text.InputFilter[] filters = { new com.fendavio.office.namager.util.FileNameInputFilter(home),
                new com.fendavio.office.namager.util.TextLengthFilter(home) };
        name.setFilters(filters);
        name.append("report");
        name.append("a/b");
        name.append("x".repeat(70));
        assertEquals("report" + "x".repeat(54), name.toString());
    }

    @Test
    public void refusesToCopyAFolderIntoItself() {
        select("Archive");
        // Request code 114 is the one the fragment answers by copying the selection, as the copy
        // test below shows. Here the target is the selected folder itself, so the result is a
        // toast and no nested Archive.
        local.onActivityResult(114, Activity.RESULT_OK, new Intent().putExtra("selected_dir", new File(docs, "Archive").getPath()));
        Home.idle();
        assertEquals(home.getString(R.string.msg_cannot_work_to_same_path), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(new File(docs, "Archive/Archive").exists());
    }

    @Test
    public void copiesAndMovesAFolderIntoOneWhoseNameBeginsWithItsName() {
        // Arch is a prefix of Archive, so docs/Archive must not be taken for a path inside
        // docs/Arch. Both the copy under 114 and the move under 115 have to go through.
        Home.tap(home, R.id.file_menu_new_folder);
        answer("Arch");
        select("Arch");
        local.onActivityResult(114, Activity.RESULT_OK, new Intent().putExtra("selected_dir", new File(docs, "Archive").getPath()));
        Home.idle();
        assertTrue(new File(docs, "Archive/Arch").isDirectory());

        select("Arch");
        // Request code 115 moves the selection: afterwards Arch is gone from the documents folder.
        local.onActivityResult(115, Activity.RESULT_OK, new Intent().putExtra("selected_dir", new File(docs, "Archive").getPath()));
        Home.idle();
        assertFalse(new File(docs, "Arch").exists());
    }

    @Test
    public void copiesAndMovesIntoTheChosenFolder() {
        select("plan.docx");
        Home.tap(home, R.id.file_menu_copy);
        // Copy first opens the folder chooser; the test checks the chooser's class and then
        // answers in its place.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("com.fendavio.office.namager.local.ChooseDirectoryActivity", chooser.getComponent().getClassName());
        local.onActivityResult(114, Activity.RESULT_OK, new Intent().putExtra("selected_dir", new File(docs, "Archive").getPath()));
        Home.idle();
        assertTrue(new File(docs, "Archive/plan.docx").exists());
        // After a copy the source stays where it was; after the move below it does not.
        assertTrue(new File(docs, "plan.docx").exists());

        select("sheet.xlsx");
        Home.tap(home, R.id.file_menu_move);
        local.onActivityResult(115, Activity.RESULT_OK, new Intent().putExtra("selected_dir", new File(docs, "Archive").getPath()));
        Home.idle();
        assertTrue(new File(docs, "Archive/sheet.xlsx").exists());
        assertFalse(new File(docs, "sheet.xlsx").exists());
    }

    @Test
    public void deletesAfterAskingFirst() {
        select("plan.docx");
        Home.tap(home, R.id.file_menu_delete);
        // The negative button cancels and leaves the file in place, and a fresh select is needed
        // before the second try.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Home.idle();
        assertTrue(new File(docs, "plan.docx").exists());

        select("plan.docx");
        Home.tap(home, R.id.file_menu_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        assertFalse(new File(docs, "plan.docx").exists());
        assertFalse(names().contains("plan.docx"));
    }

    @Test
    public void sendsTheSelectedFiles() throws Exception {
        select("plan.docx");
        Home.tap(home, R.id.file_menu_send);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and a single selected file goes
        // as ACTION_SEND.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // a file that the media store does not hold goes as the file provider's content URI, read back whole
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (java.io.InputStream in = home.getContentResolver().openInputStream(stream)) {
            // available() on the opened stream equals the file's length here, showing that the
            // content URI reads the whole file.
            assertEquals(new File(docs, "plan.docx").length(), in.available());
        }

        // While selection mode is on, a plain click adds sheet.xlsx to the selection, so two files
        // go out as ACTION_SEND_MULTIPLE with two streams.
        local.onItemClick(null, null, names().indexOf("sheet.xlsx"), 0);
        Home.tap(home, R.id.file_menu_send);
        send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void selectsAllAndSwitchesToTheGridRememberingIt() {
        select("plan.docx");
        // Select all marks three rows: the two files and Archive. The Up row that the sort test
        // shows at the top is not counted.
        Home.tap(home, R.id.file_menu_allcheck);
        assertEquals(3, local.fileAdapter.selectedPositions.size());

        // Selection mode is left before the view-mode items are used.
        Home.tap(home, R.id.file_menu_exit);
        Home.tap(home, R.id.file_menu_viewmode_grid);
        // View mode 1 is the grid and 2 is the thumbnail view, as the two tests set them.
        assertEquals(1, local.fileAdapter.viewMode);
        // The mode is read back from preferences after moving to Recent, so it outlives the
        // storage screen.
        Home.tap(home, R.id.home_recent);
        assertEquals(1, com.fendavio.office.namager.widget.ViewModePreferences.getViewMode(home, "local_viewmode_pref_key"));
    }

    @Test
    public void theThumbnailViewShowsTheThumbnailThatAnEditorSaved() throws Exception {
        // The thumbnail is written where ThumbnailUtil maps the file's URI. A 40 by 40 PNG is easy
        // to tell apart from a stock icon.
        File thumbnail = com.tf.thinkdroid.common.util.ThumbnailUtil.getThumbnailFile(home, android.net.Uri.fromFile(new File(docs, "plan.docx")));
        thumbnail.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(thumbnail)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Home.tap(home, R.id.file_menu_viewmode_thumbnail);
        assertEquals(2, local.fileAdapter.viewMode);
        // A row is built directly from the adapter, and idling lets the thumbnail load set its
        // icon. A bitmap 40 pixels wide shows that the saved image was used.
        android.view.View row = local.fileAdapter.getView(names().indexOf("plan.docx"), null, new android.widget.ListView(home));
        Home.idle();
        android.widget.ImageView icon = (android.widget.ImageView) row.findViewById(R.id.filelist_item_icon);
        assertTrue(icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void choosesAFolderForSaveAs() {
        com.fendavio.office.activity.SaveAsActivity saveAs = org.robolectric.Robolectric.buildActivity(
                com.fendavio.office.activity.SaveAsActivity.class, new Intent().putExtra("title", "Save as")).setup().get();
        Home.tap(saveAs, R.id.btn_save_to);
        // Save as starts an implicit intent for a result. Resolving it through the package manager
        // checks that the folder chooser is the activity that answers it.
        Intent choose = shadowOf(saveAs).getNextStartedActivityForResult().intent;
        android.content.pm.ResolveInfo chooser = home.getPackageManager().resolveActivity(choose, 0);
        assertEquals("com.fendavio.office.namager.local.ChooseDirectoryActivity", chooser.activityInfo.name);
        // buildActivity needs an explicit class, so the resolved name is set on the same intent,
        // which keeps its init_dir extra.
        choose.setClassName(home, chooser.activityInfo.name);
        com.fendavio.office.namager.local.ChooseDirectoryActivity directories = org.robolectric.Robolectric.buildActivity(
                com.fendavio.office.namager.local.ChooseDirectoryActivity.class, choose).setup().get();
        Home.idle();
        Home.tap(directories, R.id.btn_choose);
        assertEquals(Activity.RESULT_OK, shadowOf(directories).getResultCode());
        // Choosing without moving anywhere hands back the starting folder as selected_dir.
        assertEquals(choose.getStringExtra("init_dir"), shadowOf(directories).getResultIntent().getStringExtra("selected_dir"));
    }

    @Test
    public void sortsAsChosenAndFiltersByType() throws IOException {
        // plan.docx is made 100 bytes long, so the option at index 2 puts it after sheet.xlsx.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(docs, "plan.docx"))) {
            out.write(new byte[100]);
        }
        Home.tap(home, R.id.file_menu_sort);
        // The dialog title and the first item together read "Sort by: Name".
        assertEquals("Sort by: Name", shadowOf(dialog()).getTitle() + ": " + dialog().getListView().getAdapter().getItem(0));
        dialog().getListView().performItemClick(null, 2, 2);
        Home.idle();
        // In this order too, Up stays on top and Archive comes before the files.
        assertEquals(java.util.Arrays.asList("Up", "Archive", "sheet.xlsx", "plan.docx"), names());
        // The chosen index, 2, is kept under LocalFragment_sortby.
        assertEquals(2, AppPreferences.getInstance(home).preferences.getInt("LocalFragment_sortby", 0));

        // The calc filter keeps the spreadsheet and drops the document from the list.
        Home.tap(home, R.id.file_filter_calc);
        assertTrue(names().contains("sheet.xlsx"));
        assertFalse(names().contains("plan.docx"));
    }
}
