/*
 * Drives the options menu into the settings, cache management and about screens. Each started
 * activity is built from the intent the home screen sent, and results are fed back with
 * receiveResult. Preferences are changed through their own listeners or setters, so the settings
 * screen records what changed. Its result extras and code then decide what the home screen does:
 * reload the list, finish, or nothing. The back key and deletion confirmation settings act on the
 * home screen without any result being delivered.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.KeyEvent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.activity.AboutActivity;
import com.fendavio.office.activity.CacheManagementActivity;
import com.fendavio.office.namager.activity.ManagerPreferenceActivity;
import com.fendavio.office.namager.local.LocalFragment;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, clearing caches and the about screen, reached from the options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void showingHiddenFilesReloadsTheStorageListAndTheTemplatesAreReset() throws Exception {
        File docs = new File(FileUtils.getDocumentsDirectory());
        // A name starting with a dot stays out of the list until show_hidden_files is checked.
        LocalBrowseTest.write(new File(docs, ".secret.docx"));
        // Templates and a versionInfo file are laid out in the shared template folder under
        // external storage, so the reset has something to delete.
        File shared = new File(android.os.Environment.getExternalStorageDirectory(), ".Hnc/HOffice9/Shared/TemplateLite");
        File calcTemplate = LocalBrowseTest.write(new File(shared, "CalcTemplate/budget.xlsx"));
        LocalBrowseTest.write(new File(shared, "ShowTemplate/talk.pptx"));
        File version = LocalBrowseTest.write(new File(android.os.Environment.getExternalStorageDirectory(), ".Hnc/versionInfo"));
        HomeActivity home = Home.open();
        Home.tap(home, R.id.home_storage);
        LocalFragment local = Home.content(home);
        assertFalse(LocalBrowseTest.names(local.fileAdapter).contains(".secret.docx"));

        Home.menu(home, R.id.menu_preference);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The settings screen is started for a result under request code 107.
        assertEquals(107, started.requestCode);
        ManagerPreferenceActivity settings = Robolectric.buildActivity(ManagerPreferenceActivity.class, started.intent).setup().get();
        ((CheckBoxPreference) settings.findPreference("show_hidden_files")).setChecked(true);
        android.preference.PreferenceScreen screen = settings.getPreferenceScreen();
        // The template reset is the last preference on the screen.
        Preference reset = screen.getPreference(screen.getPreferenceCount() - 1);
        assertEquals(settings.getString(R.string.pref_template_reset), reset.getTitle().toString());
        assertEquals("Delete the installed templates, so that they are installed again", reset.getSummary().toString());
        assertTrue(reset.isEnabled());
        // Clicking reset deletes the installed templates and the versionInfo file, then disables
        // the preference.
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        Home.idle();
        assertFalse(calcTemplate.exists() || version.exists());
        assertFalse(reset.isEnabled());
        // Back ends the settings screen, and the result intent's extras name both changes.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("showHiddenFilesOptionChanged", false));
        assertTrue(result.getBooleanExtra("resetDownloadTemplate", false));

        // The result is handed back with the original intent, so the home screen takes it under
        // request code 107 and reloads the list with the hidden file.
        shadowOf(home).receiveResult(started.intent, shadowOf(settings).getResultCode(), result);
        Home.idle();
        assertTrue(LocalBrowseTest.names(local.fileAdapter).contains(".secret.docx"));
    }

    @Test
    public void backGoesUpAFolderOrQuitsAndDeletionAsksOrNotAsSet() throws Exception {
        File docs = new File(FileUtils.getDocumentsDirectory());
        File plan = LocalBrowseTest.write(new File(docs, "Reports/plan.docx"));
        HomeActivity home = Home.open();
        RecentFavoritesTest.addRecent(home, plan);
        Home.tap(home, R.id.home_storage);
        LocalFragment local = Home.content(home);
        // Opens the Reports subfolder, so back has a level to go up.
        local.loadDirectory(new com.fendavio.office.namager.file.LocalFile(plan.getParent()));
        Home.idle();
        // With the default back-key setting, back goes up to the documents folder and the activity
        // stays open.
        home.onBackPressed();
        Home.idle();
        assertEquals(docs.getPath(), local.currentFile.getPath());
        assertFalse(home.isFinishing());

        Home.menu(home, R.id.menu_preference);
        ManagerPreferenceActivity settings = Robolectric.buildActivity(ManagerPreferenceActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        android.preference.ListPreference backKey = (android.preference.ListPreference) settings.findPreference("back_key");
        // The change listener stores "quit" the way a pick from the list would. Unchecking
        // confirm_deletion makes delete act without a dialog.
        backKey.getOnPreferenceChangeListener().onPreferenceChange(backKey, "quit");
        ((CheckBoxPreference) settings.findPreference("confirm_deletion")).setChecked(false);

        // No result is delivered to the home screen, so these two settings take effect when they
        // are read at the time of use.
        Home.tap(home, R.id.home_recent);
        com.fendavio.office.namager.content.RecentFragment recent = Home.content(home);
        recent.onItemLongClick(null, null, 0, 0);
        Home.tap(home, R.id.file_menu_delete);
        // Delete took effect with no confirmation dialog, and only the recent entry went.
        assertEquals(0, RecentFavoritesTest.adapter(recent).getCount());
        assertTrue(plan.exists());

        Home.tap(home, R.id.home_storage);
        local = Home.content(home);
        local.loadDirectory(new com.fendavio.office.namager.file.LocalFile(plan.getParent()));
        Home.idle();
        // Now back quits from the subfolder instead of going up.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aDownloadFolderIsChosenFromSettings() throws Exception {
        HomeActivity home = Home.open();
        Home.menu(home, R.id.menu_preference);
        ManagerPreferenceActivity settings = Robolectric.buildActivity(ManagerPreferenceActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        android.preference.PreferenceScreen screen = settings.getPreferenceScreen();
        Preference downloadDir = settings.findPreference("download_dir");
        // The preference screen opens a preference from its list position, so the position of
        // download_dir is found in the root adapter first.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == downloadDir) {
                screen.onItemClick(settings.getListView(), null, i, 0);
            }
        }
        // The first item of the dialog that opens starts the folder chooser under request code 1.
        Home.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Home.idle();
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(com.fendavio.office.namager.local.ChooseDirectoryActivity.class.getName(),
                settings.getPackageManager().resolveActivity(chooser.intent, 0).activityInfo.name);
        String folder = FileUtils.getDocumentsDirectory();
        // The chooser's answer sets both the summary and the stored download_dir.
        shadowOf(settings).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("selected_dir", folder));
        assertEquals(folder, downloadDir.getSummary().toString());
        assertEquals(folder, AppPreferences.getInstance(settings).preferences.getString("download_dir", null));
    }

    @Test
    public void clearsTheCachesFromSettingsKeepingTheTemplatesAndEndsTheProgramAfterItsData() throws Exception {
        // A cached file and an installed template are made, so the clear can be checked to remove
        // one and keep the other.
        File cached = LocalBrowseTest.write(new File(FileUtils.getCacheBaseDir(), "parts/page1.bin"));
        File template = LocalBrowseTest.write(new File(FileUtils.getTemplateDir(), "write/a.docx/a.docx"));
        HomeActivity home = Home.open();
        Home.menu(home, R.id.menu_preference);
        ShadowActivity.IntentForResult toSettings = shadowOf(home).getNextStartedActivityForResult();
        ManagerPreferenceActivity settings = Robolectric.buildActivity(ManagerPreferenceActivity.class, toSettings.intent).setup().get();
        Preference management = settings.findPreference("cache_management");
        management.getOnPreferenceClickListener().onPreferenceClick(management);
        ShadowActivity.IntentForResult toCaches = shadowOf(settings).getNextStartedActivityForResult();
        // Cache management is started for a result under request code 2.
        assertEquals(2, toCaches.requestCode);
        CacheManagementActivity caches = Robolectric.buildActivity(CacheManagementActivity.class, toCaches.intent).setup().get();

        Preference external = caches.findPreference("external_cache");
        assertTrue(external.isEnabled());
        Home.pause();
        // Clearing the external cache asks first. OK deletes the cached file, keeps the template
        // and disables the entry.
        external.getOnPreferenceClickListener().onPreferenceClick(external);
        Home.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        assertFalse(cached.exists());
        assertTrue(template.exists());
        assertFalse(external.isEnabled());

        Preference internal = caches.findPreference("internal_cache");
        Home.pause();
        internal.getOnPreferenceClickListener().onPreferenceClick(internal);
        Home.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        // Clearing internal data empties the app's data folder and sets result code 500 on cache
        // management.
        assertEquals(0, new File(home.getApplicationInfo().dataDir).list().length);
        assertEquals(500, shadowOf(caches).getResultCode());
        // Code 500 is passed on: settings sets the same code and finishes, and the home screen
        // finishes when it receives it.
        shadowOf(settings).receiveResult(toCaches.intent, 500, null);
        assertEquals(500, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        shadowOf(home).receiveResult(toSettings.intent, 500, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void helpOpensTheHelpPage() {
        HomeActivity home = Home.open();
        Home.pause();
        Home.menu(home, R.id.menu_help);
        Home.idle();
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // Help opens the help URL from resources with ACTION_VIEW.
        assertEquals(home.getString(R.string.url_launcher_help), help.getDataString());
    }

    @Test
    public void showsTheLicencesFromAbout() {
        HomeActivity home = Home.open();
        Home.menu(home, R.id.menu_about);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // About is started for a result under request code 108.
        assertEquals(108, started.requestCode);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started.intent).setup().get();
        Preference licences = about.findPreference("pref_opensource_license");
        licences.getOnPreferenceClickListener().onPreferenceClick(licences);
        // The licence preference opens the web view activity on a local file, and that file must
        // exist.
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals("com.fendavio.office.activity.WebViewActivity", page.getComponent().getClassName());
        assertTrue(new File(page.getData().getPath()).exists());
    }
}
