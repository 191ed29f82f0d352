/*
 * Settings screen stored in the "TFManagerPrefs" shared preferences. onCreate adds a template
 * reset entry and wires listeners for the back key list, the download folder list and the cache
 * management entry. Request code 1 brings back a chosen folder and code 2 brings back the cache
 * screen's result. The screen records whether hidden files were shown on entry, and the reset task
 * sets resetDownloadTemplate; leaving by back or Up reports both to the caller.
 */
package com.fendavio.office.namager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;

import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.local.LocalFileOperator;
import com.tf.thinkdroid.common.preference.TFPreference;

import java.io.File;

public class ManagerPreferenceActivity extends PreferenceActivity {
    /**
     * Show-hidden value read at creation; it is compared on exit to report whether the option
     * changed.
     */
    private boolean initialShowHidden;
    /**
     * Set by the reset task when the template files are gone, and sent to the caller on exit.
     */
    boolean resetDownloadTemplate;
    private ListPreference downloadDirPref;
    ListPreference backKeyPref;
    /**
     * Summaries indexed in the same order as AppPreferences.backKeyOptions, which become the
     * list's entry values.
     */
    String[] backKeySummaries;
    private Preference cacheManagementPref;
    TFPreference resetTemplatePref;

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent intent) {
        super.onActivityResult(paramInt1, paramInt2, intent);
        if ((paramInt1 == 1) && (paramInt2 == -1)) {
            // Stores the folder path under "download_dir" and sets the list to "specified", the
            // value the change listener declined to store before opening the picker.
            String str = intent.getStringExtra("selected_dir");
            this.downloadDirPref.setSummary(str);
            this.downloadDirPref.setValue("specified");
            AppPreferences.getInstance(this).preferences.edit().putString("download_dir", str).commit();
            return;
        } else if (paramInt1 == 2 && paramInt2 == 500) {
            setResult(paramInt2);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("TFManagerPrefs");
        addPreferencesFromResource(R.xml.manager_preferences);
        this.initialShowHidden = AppPreferences.getInstance(this).isShowHiddenFiles();
        File localFile1 = new File(Environment.getExternalStorageDirectory(), ".Hnc/HOffice9/Shared/TemplateLite/ShowTemplate");
        File localFile2 = new File(Environment.getExternalStorageDirectory(), ".Hnc/HOffice9/Shared/TemplateLite/CalcTemplate");
        File localFile3 = new File(Environment.getExternalStorageDirectory(), ".Hnc/versionInfo");
        this.resetTemplatePref = new TFPreference(this);
        this.resetTemplatePref.setTitle(com.estrong.office.document.editor.global.R.string.pref_template_reset);
        this.resetTemplatePref.setSummary(com.estrong.office.document.editor.global.R.string.pref_template_reset_summary);
        LocalFileOperator cacheCleaner = new LocalFileOperator(this);
        resetTemplatePref.setOnPreferenceClickListener(new ManagerPreferenceActivity$1(this, cacheCleaner, localFile2, localFile1, localFile3));
        getPreferenceScreen().addPreference(this.resetTemplatePref);
        // Enabled only when all three template paths exist.
        if ((localFile2.exists()) && (localFile1.exists()) && (localFile3.exists())) {
            this.resetTemplatePref.setEnabled(true);
        } else {
            this.resetTemplatePref.setEnabled(false);
        }
        Resources resources = getResources();
        // Tablets use their own summary array.
        if (resources.getBoolean(com.estrong.office.document.editor.global.R.bool.isTablet)) {
            this.backKeySummaries = resources.getStringArray(R.array.back_key_summaries_tablet);
        } else {
            this.backKeySummaries = resources.getStringArray(R.array.back_key_summaries);
        }
        this.backKeyPref = ((ListPreference) findPreference("back_key"));
        String str = AppPreferences.getInstance(this).getBackKey();
        this.backKeyPref.setValue(str);
        // The entry values are replaced with backKeyOptions so that findIndexOfValue matches the
        // stored back key and lines up with backKeySummaries.
        CharSequence[] charSeqArr = (CharSequence[]) AppPreferences.backKeyOptions.toArray(new CharSequence[0]);
        this.backKeyPref.setEntryValues(charSeqArr);
        int i = this.backKeyPref.findIndexOfValue(str);
        this.backKeyPref.setSummary(this.backKeySummaries[i]);
        this.backKeyPref.setNegativeButtonText(com.estrong.office.document.editor.global.R.string.cancel);
        this.backKeyPref.setOnPreferenceChangeListener(new ManagerPreferenceActivity$2(this));
        // "specified" has the folder picked first (request 1), which onActivityResult keeps.
        this.downloadDirPref = (ListPreference) findPreference("download_dir");
        // Other values are stored at once. For "specified", returning false keeps the old value,
        // and the folder picker, limited to this app, opens instead.
        this.downloadDirPref.setOnPreferenceChangeListener((preference, value) -> {
            if (!"specified".equals(value))
                return true;
            startActivityForResult(new Intent("com.tf.intent.action.CHOOSE_DIRECTORY").setPackage(getPackageName()), 1);
            return false;
        });
        this.cacheManagementPref = findPreference("cache_management");
        this.cacheManagementPref.setOnPreferenceClickListener(new ManagerPreferenceActivity$3(this));
        // Up navigation is shown on API level 12 and above.
        if (11 < Build.VERSION.SDK_INT)
            if (getActionBar() != null)
                getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent keyEvent) {
        // 4 is the back key. RESULT_OK with both flags is set before the key is passed on, so the
        // result is in place when back closes the screen.
        if (paramInt == 4) {
            boolean bool = this.initialShowHidden != AppPreferences.getInstance(this).isShowHiddenFiles();
            Intent intent = new Intent();
            intent.putExtra("showHiddenFilesOptionChanged", bool);
            intent.putExtra("resetDownloadTemplate", this.resetDownloadTemplate);
            setResult(-1, intent);
        }
        return super.onKeyDown(paramInt, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bool = true;
        if (item.getItemId() == android.R.id.home) {
            boolean bChanged = this.initialShowHidden != AppPreferences.getInstance(this).isShowHiddenFiles();
            Intent intent = new Intent();
            intent.putExtra("showHiddenFilesOptionChanged", bChanged);
            intent.putExtra("resetDownloadTemplate", this.resetDownloadTemplate);
            // Up reports android.R.id.home as the result code, not RESULT_OK as back does, so the
            // caller must check for both codes.
            setResult(android.R.id.home, intent);
            finish();
        }else{
            bool = super.onOptionsItemSelected(item);
        }
        return bool;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the stored values on every resume, so the screen matches preferences changed
        // while it was in the background.
        int i = this.backKeyPref.findIndexOfValue(AppPreferences.getInstance(this).getBackKey());
        this.backKeyPref.setSummary(this.backKeySummaries[i]);
        CheckBoxPreference localCheckBoxPreference1 = (CheckBoxPreference) findPreference("confirm_deletion");
        localCheckBoxPreference1.setChecked(AppPreferences.getInstance(this).isConfirmDeletion());
        CheckBoxPreference localCheckBoxPreference2 = (CheckBoxPreference) findPreference("show_hidden_files");
        localCheckBoxPreference2.setChecked(AppPreferences.getInstance(this).isShowHiddenFiles());
    }
}
