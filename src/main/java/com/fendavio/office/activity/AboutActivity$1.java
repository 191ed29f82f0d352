/*
 * Handles a click on AboutActivity's open-source license preference. It unpacks the archive for
 * the current locale, then opens its eula.htm page in WebViewActivity through a file URI. If the
 * unpacked directory is absent, it logs an error instead.
 */
package com.fendavio.office.activity;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.Log;

import java.io.File;

final class AboutActivity$1
        implements Preference.OnPreferenceClickListener
{

    final AboutActivity activity;


    AboutActivity$1(AboutActivity aboutActivity)
    {
        super();
        activity = aboutActivity;
    }


    @Override
    public final boolean onPreferenceClick(android.preference.Preference preference)
    {
        // The extraction result is not used; only whether the directory exists decides the next
        // branch.
        activity.extractEulaFiles();
        String s = activity.getEulaDirectory();
        File file = new File(s);
        if (file.exists() == false)
            Log.e("AboutActivity", "eula file doesn't exists");
        else
        {
            // Builds "<eula dir>/eula.htm", the page inside the unpacked archive that the viewer
            // opens.
            String s1 = (new StringBuilder(String.valueOf(s))).append(File.separator).append("eula.htm").toString();
            File file1 = new File(s1);
            Intent intent = (new Intent(activity, WebViewActivity.class)).setData(Uri.fromFile(file1));
            AboutActivity aboutactivity = activity;
            aboutactivity.startActivity(intent);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
