/*
 * Shows an about screen built from a preference XML, applying the theme, icon and title passed in
 * the launch extras and filling in the build number. It hides several preferences and wires the
 * open-source license entry to AboutActivity$1. The license text ships as a zipped raw resource
 * per language, and extractEulaFiles unpacks it into the directory named by getEulaDirectory. Both
 * methods choose Korean when the locale language starts with "ko" and English otherwise, so they
 * must keep the same test for the click handler to find eula.htm.
 */
package com.fendavio.office.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import com.estrong.office.document.editor.global.R;

import com.tf.thinkdroid.common.util.FileExtUtil;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AboutActivity
        extends PreferenceActivity
{

    /**
     * Icon resource id from the "iconid" extra, or -1 when none was given.
     */
    private int iconResId = -1;

    /**
     * Theme resource id from the "theme" extra, or -1 when none was given.
     */
    private int themeResId = -1;

    private PreferenceActivity host;

    private final long debounceIntervalMs = 500;
    private long lastClickTime = 0;


    /**
     * Unzips the locale's raw archive into getEulaDirectory(), making a directory for each
     * directory entry and copying each file entry through one shared 8 KB buffer. It returns true
     * only when every entry was written and the stream then closed. Any Throwable while reading or
     * writing closes the stream and returns false, leaving the files already written on disk.
     */
    final boolean extractEulaFiles()
    {
        boolean rtn = false;
        final Configuration config = getResources().getConfiguration();
        Locale loc = config.locale;
        final boolean isKorean = loc.getLanguage().startsWith("ko");
        final String path = getEulaDirectory();

        final File outputDir = new File(path);
        // Runs even when the directory already exists; files with the same name are overwritten by
        // the FileOutputStream below.
        outputDir.mkdirs();

        ZipInputStream inputStream = null;

        int size = 8192;
        byte[] buffer = new byte[size];

        try
        {
            int id = R.raw.eula_ko;
            if (isKorean == false)
            {
                id = R.raw.eula_en;
            }
            InputStream rawInputStream = getResources().openRawResource(id);
            inputStream = new ZipInputStream(rawInputStream);
            ZipEntry entry;
            while ((entry = inputStream.getNextEntry()) != null)
            {
                final String eName = entry.getName();
                if (entry.isDirectory())
                {
                    File dir = new File(outputDir, eName);
                    // mkdir creates a single level, so a nested directory entry relies on its
                    // parent entry coming earlier in the archive.
                    dir.mkdir();
                }
                else
                {
                    File file = new File(outputDir, eName);
                    OutputStream fout = new FileOutputStream(file);
                    // A ZipInputStream read returns -1 at the end of the current entry, so this
                    // copies only this entry before the loop asks for the next one.
                    copyStream(fout, inputStream, buffer);
                    fout.close();
                }
            }
        }
        catch (final Throwable ie)
        {
            ie.printStackTrace();
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (final Throwable e)
                {
                    e.printStackTrace();
                }
            }
            return rtn;
        }

        // success is only reported once the archive stream closes cleanly
        try
        {
            inputStream.close();
            rtn = true;
        }
        catch (final Throwable ie)
        {
            ie.printStackTrace();
        }

        return rtn;
    }


    /**
     * Joins FileUtils.getEulaDir(this), a separator and "eula_ko" or "eula_en", using the same
     * locale test as extractEulaFiles. For a "ko_KR" locale the path ends in "eula_ko"; for
     * "en_US" or "fr_FR" it ends in "eula_en".
     */
    final String getEulaDirectory()
    {
        final Configuration config = getResources().getConfiguration();
        Locale loc = config.locale;
        final boolean isKorean = loc.getLanguage().startsWith("ko");

        return new String(FileUtils.getEulaDir(this) + File.separator + (isKorean ? "eula_ko" : "eula_en"));
    }


    /**
     * Copies until a read returns zero or less; the caller owns and closes both streams.
     */
    private static void copyStream(final OutputStream fout, final InputStream in, final byte[] buffer) throws IOException
    {
        int n = in.read(buffer);
        while (0 < n)
        {
            fout.write(buffer, 0, n);
            n = in.read(buffer);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result equal to android.R.id.home, the code CacheManagementActivity sets when Up
        // is pressed, is passed on as this activity's own result.
        if (resultCode == android.R.id.home)
        {
            setResult(resultCode);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setTheme must run before super.onCreate builds any views, which is why the theme extra
        // is read first.
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("theme"))
        {
            int theme = b.getInt("theme");
            setTheme(theme);
            themeResId = theme;
        }
        super.onCreate(savedInstanceState);

        // get the actionbar on the environment of 3.0 or more
        if (11 <= Build.VERSION.SDK_INT)
        {
            // getActionBar exists only from API 11, hence the version check around this block.
            ActionBar ab = getActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);

            if (b != null && b.containsKey("iconid"))
            {
                int iconId = b.getInt("iconid");
                ab.setIcon(iconId);
                iconResId = iconId;
            }
            if (b != null && b.containsKey("title"))
            {
                int id = b.getInt("title");
                String appName = getResources().getString(id);
                // The "title" extra is a string resource id; its text is inserted into the
                // about_title format.
                String title = getResources().getString(com.estrong.office.document.editor.global.R.string.about_title, appName);
                ab.setTitle(title);
            }
        }

        host = this;

        addPreferencesFromResource(R.xml.about);

        // build number set
        final Preference buildNumPref = findPreference("pref_build_num");
        buildNumPref.setSummary(FileExtUtil.getBuildNumber(this));

        // show Open Source Liscense
        Preference liscensePref = findPreference("pref_opensource_license");
        liscensePref.setOnPreferenceClickListener(new AboutActivity$1(this));

        PreferenceScreen root = getPreferenceScreen();
        Preference pref = root.findPreference("pref_editor_support");
        // These entries stay in R.xml.about but are removed from the screen at runtime.
        root.removePreference(pref);

        PreferenceScreen mbGallogPreferenceScreen = getPreferenceScreen();
        Preference pref1 = mbGallogPreferenceScreen.findPreference("pref_about");
        mbGallogPreferenceScreen.removePreference(pref1);
        Preference pref2 = mbGallogPreferenceScreen.findPreference("pref_support");
        mbGallogPreferenceScreen.removePreference(pref2);
        Preference pref3 = mbGallogPreferenceScreen.findPreference("pref_terms");
        mbGallogPreferenceScreen.removePreference(pref3);
        Preference pref4 = mbGallogPreferenceScreen.findPreference("pref_privacy");
        mbGallogPreferenceScreen.removePreference(pref4);
        Preference pref5 = mbGallogPreferenceScreen.findPreference("pref_ack");
        mbGallogPreferenceScreen.removePreference(pref5);

        // selector 이미지(ListView 선택시 바뀌는 배경 이미지) 변경
        getListView().setSelector(com.estrong.office.document.editor.global.R.drawable.actionbar_item_bg);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }
}
