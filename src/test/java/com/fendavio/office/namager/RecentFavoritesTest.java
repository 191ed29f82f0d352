/*
 * Fills the recent-files provider directly or by opening files, then checks the Recent, Favourites
 * and home preview screens through their adapters and views. addRecent inserts a row through the
 * provider. adapter reads a fragment's private list adapter by reflection; it also takes
 * FavoriteFragment, which is passed in as a RecentFragment. tapStar clicks the star in a freshly
 * built row. Starring is recorded in the recent-files store, so isRecentFile confirms it. Opening
 * a file is checked as an activity started for request code 100 with the file's URI as data.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.content.FavoriteFragment;
import com.fendavio.office.namager.content.RecentFragment;
import com.fendavio.office.namager.content.RecentPreviewFragment;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.util.RecentFilesManager;
import com.fendavio.office.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recent files list (with clearing) and the favourites, as the home screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFavoritesTest {

    /**
     * The row copies name, path, size and modify time from the file on disk and goes in through
     * the provider's own URI, so the screens' queries see it.
     */
    static void addRecent(android.content.Context home, File file) {
        ContentValues values = new ContentValues();
        values.put("name", file.getName());
        values.put("file_path", file.getPath());
        values.put("file_size", file.length());
        values.put("modify_date", file.lastModified());
        values.put("state", 1);
        home.getContentResolver().insert(RecentFilesProvider.getRecentFilesUri(home), values);
    }

    static ArrayAdapter adapter(RecentFragment fragment) throws Exception {
        // The field is private, so it is opened by reflection; if the field is renamed, this fails
        // with NoSuchFieldException.
        Field field = RecentFragment.class.getDeclaredField("fileAdapter");
        field.setAccessible(true);
        return (ArrayAdapter) field.get(fragment);
    }

    @Test
    public void documentsOpenFromTheStorageListAndAgainFromTheRecentList() throws Exception {
        File plan = LocalBrowseTest.write(new File(new File(FileUtils.getDocumentsDirectory()), "plan.docx"));
        HomeActivity home = Home.open();
        Home.tap(home, R.id.home_storage);
        com.fendavio.office.namager.local.LocalFragment local = Home.content(home);
        Home.pause();
        // Opening from the storage list also records the file as recent, and the Recent screen
        // then shows it.
        local.onItemClick(null, null, LocalBrowseTest.names(local.fileAdapter).indexOf("plan.docx"), 0);
        Home.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, open.requestCode);
        assertEquals("com.tf.thinkdroid.common.app.TFLauncherActivity", open.intent.getComponent().getClassName());
        assertEquals(android.net.Uri.fromFile(plan), open.intent.getData());

        Home.tap(home, R.id.home_recent);
        RecentFragment recent = Home.content(home);
        // Only plan.docx is listed: the recent list holds what was opened, not the whole folder.
        assertEquals(java.util.Arrays.asList("plan.docx"), LocalBrowseTest.names(adapter(recent)));
        Home.pause();
        recent.onItemClick(null, null, 0, 0);
        Home.idle();
        open = org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.tf.thinkdroid.common.app.TFLauncherActivity", open.intent.getComponent().getClassName());
        assertEquals(android.net.Uri.fromFile(plan), open.intent.getData());
    }

    @Test
    public void listsRecentFilesAndClearsThem() throws Exception {
        File docs = new File(FileUtils.getDocumentsDirectory());
        File plan = LocalBrowseTest.write(new File(docs, "plan.docx"));
        File sheet = LocalBrowseTest.write(new File(docs, "sheet.xlsx"));
        File gone = LocalBrowseTest.write(new File(docs, "gone.pptx"));
        HomeActivity home = Home.open();
        addRecent(home, plan);
        addRecent(home, sheet);
        addRecent(home, gone);

        Home.tap(home, R.id.home_recent);
        RecentFragment recent = Home.content(home);
        // With the default filter, all three entries are listed.
        assertTrue(LocalBrowseTest.names(adapter(recent)).containsAll(java.util.Arrays.asList("plan.docx", "sheet.xlsx", "gone.pptx")));
        // The calc filter narrows the list to sheet.xlsx, and the all filter brings back three
        // entries.
        Home.tap(home, R.id.file_filter_calc);
        assertEquals(java.util.Arrays.asList("sheet.xlsx"), LocalBrowseTest.names(adapter(recent)));
        Home.tap(home, R.id.file_filter_all);
        assertEquals(3, adapter(recent).getCount());
        // gone.pptx is deleted after it is listed, so opening it shows the cannot-open toast and
        // its entry is dropped.
        gone.delete();
        Home.pause();
        recent.onItemClick(null, null, LocalBrowseTest.names(adapter(recent)).indexOf("gone.pptx"), 0);
        Home.idle();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(home.getString(R.string.msg_cannot_open_file, "gone.pptx")));
        assertFalse(LocalBrowseTest.names(adapter(recent)).contains("gone.pptx"));

        // Deleting from Recent removes only the entry; the file stays on disk, as plan.docx does
        // after delete-all.
        recent.onItemLongClick(null, null, LocalBrowseTest.names(adapter(recent)).indexOf("sheet.xlsx"), 0);
        Home.tap(home, R.id.file_menu_delete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        assertEquals(java.util.Arrays.asList("plan.docx"), LocalBrowseTest.names(adapter(recent)));
        assertTrue(sheet.exists());

        Home.tap(home, R.id.file_menu_delete_all);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        assertEquals(0, adapter(recent).getCount());
        assertTrue(plan.exists());
    }

    /**
     * The row is built anew from the adapter for this position, so its star view belongs to that
     * file; clicking it toggles the favourite.
     */
    static void tapStar(ArrayAdapter list, int position, android.content.Context context) {
        list.getView(position, null, new android.widget.ListView(context)).findViewById(R.id.filelist_item_favorite).performClick();
        Home.pause();
    }

    @Test
    public void favouritesStarredInAListShowOnTheFavouritesScreen() throws Exception {
        File plan = LocalBrowseTest.write(new File(new File(FileUtils.getDocumentsDirectory()), "plan.docx"));
        HomeActivity home = Home.open();
        Home.tap(home, R.id.home_storage);
        com.fendavio.office.namager.local.LocalFragment local = Home.content(home);
        tapStar(local.fileAdapter, LocalBrowseTest.names(local.fileAdapter).indexOf("plan.docx"), home);
        // Starring goes through the recent-files store, which is why isRecentFile answers true for
        // a file that was never opened.
        assertTrue(RecentFilesManager.isRecentFile(home, new LocalFile(plan.getPath())));

        Home.tap(home, R.id.home_favorite);
        FavoriteFragment favorites = Home.content(home);
        assertEquals(java.util.Arrays.asList("plan.docx"), LocalBrowseTest.names(adapter(favorites)));

        // Tapping the star again on the Favourites screen removes the row but not the file.
        tapStar(adapter(favorites), 0, home);
        assertFalse(LocalBrowseTest.names(adapter(favorites)).contains("plan.docx"));
        assertTrue(plan.exists());
    }

    @Test
    public void theHomeScreenShowsRecentFilesAsPreviewCardsThatOpenAndMarkFavourites() throws Exception {
        File plan = LocalBrowseTest.write(new File(new File(FileUtils.getDocumentsDirectory()), "plan.docx"));
        addRecent(org.robolectric.RuntimeEnvironment.getApplication(), plan);
        // Seven recent files fill two preview pages, and the pager indicator shows one child per
        // page.
        for (int i = 1; i <= 6; i++) {
            addRecent(org.robolectric.RuntimeEnvironment.getApplication(),
                    LocalBrowseTest.write(new File(new File(FileUtils.getDocumentsDirectory()), "sheet" + i + ".xlsx")));
        }
        HomeActivity home = Home.open();
        RecentPreviewFragment previews = Home.content(home);
        assertEquals(2, previews.adapter.getCount());
        assertEquals(2, ((android.view.ViewGroup) previews.getView().findViewById(R.id.recent_preview_pager_indicator)).getChildCount());
        java.util.ArrayList<android.view.View> named = new java.util.ArrayList<android.view.View>();
        previews.getView().findViewsWithText(named, "plan.docx", android.view.View.FIND_VIEWS_WITH_TEXT);
        // The name's text view sits two levels below the card, so climbing twice reaches the card
        // that holds its buttons.
        android.view.View card = named.get(0);
        android.view.View cardView = (android.view.View) card.getParent().getParent();

        // The card's favourite item stars the file, which isRecentFile confirms.
        cardView.findViewById(R.id.recent_preview_item_favorite_top_menu).performClick();
        assertTrue(RecentFilesManager.isRecentFile(home, new LocalFile(plan.getPath())));

        // The card's icon opens the file under request code 100 with its file URI.
        cardView.findViewById(R.id.recent_preview_item_icon).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, open.requestCode);
        assertEquals(android.net.Uri.fromFile(plan), open.intent.getData());
    }

    /** On a phone's screen a row of the Recent list is as tall as its icon, with the name beside the icon. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aRecentRowShowsItsIconBesideItsName() throws Exception {
        File plan = LocalBrowseTest.write(new File(new File(FileUtils.getDocumentsDirectory()), "plan.docx"));
        HomeActivity home = Home.open();
        addRecent(home, plan);
        Home.tap(home, R.id.home_recent);
        java.util.ArrayList<android.view.View> named = new java.util.ArrayList<android.view.View>();
        Home.<RecentFragment>content(home).getView().findViewsWithText(named, "plan.docx", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View name = named.get(0);
        android.view.View row = name;
        // Climbs from the name view to the row that is a direct child of the ListView.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (android.view.View) row.getParent();
        }
        android.view.View icon = row.findViewById(R.id.filelist_item_icon);
        int[] nameAt = new int[2];
        int[] iconAt = new int[2];
        name.getLocationInWindow(nameAt);
        icon.getLocationInWindow(iconAt);
        // Positions and heights go into the failure message, so a failed check shows the layout.
        String where = "row " + row.getHeight() + ", name at " + nameAt[1] + ", icon at " + iconAt[1] + "+" + icon.getHeight();
        // The name's vertical middle must fall between the icon's top and bottom, so the name sits
        // beside the icon rather than below it.
        int nameMiddle = nameAt[1] + name.getHeight() / 2;
        assertTrue(where, iconAt[1] <= nameMiddle && nameMiddle <= iconAt[1] + icon.getHeight());
        assertTrue(where, iconAt[0] < nameAt[0]);
        // A row under a fifth of the window height rules out a row stretched far beyond its icon.
        assertTrue(where, row.getHeight() < home.getWindow().getDecorView().getHeight() / 5);
    }
}
