/*
 * Lists the licensed projects passed in the intent, one entry each, titled with the project name
 * and summarized with its license name; tapping an entry opens its URL. Optional extras set the
 * theme and action bar icon, and Up finishes the activity with a result code.
 */
package com.seltatec.showlicense.android;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;

import com.seltatec.showlicense.LicensedProject;

public class LicenseListActivity extends PreferenceActivity {

  final private long debounceMillis = 500;
  /**
   * Time of the last accepted license click, read and written by each entry's click handler.
   */
  long lastClickMillis = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Bundle bundle = getIntent().getExtras();
    // The theme is applied before super.onCreate so the created views use it.
    if (bundle != null && bundle.containsKey("theme")) {
      setTheme(bundle.getInt("theme"));
    }

    super.onCreate(savedInstanceState);

    // Extras are read again without a null check, so the intent must carry extras; a missing
    // project array ends the activity.
    Parcelable[] projects = (Parcelable[]) getIntent().getExtras().get("project");

    if (projects == null) {
      finish();
    } else {
      
      addPreferencesFromResource(R.xml.license_list);
      PreferenceScreen screen = this.getPreferenceScreen();
      if (projects != null) {
        // Entries loaded from the XML resource are dropped so only the passed projects show.
        screen.removeAll();
        for (int i = 0; i < projects.length; i++) {
          final LicensedProject project = (LicensedProject) projects[i];
          final Preference preference = new Preference(this);
          preference.setTitle(project.name);
          preference.setSummary(project.license.name);
          
          preference.setOnPreferenceClickListener(new LicenseListActivity$1(this, project));
          
          screen.addPreference(preference);
        }
      }
      
      ActionBar actionBar = getActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        
        if (bundle != null && bundle.containsKey("iconid")) {
          actionBar.setIcon(bundle.getInt("iconid"));
        }
      }

      ListView listView = getListView();
      listView.setSelector(com.estrong.office.document.editor.global.R.drawable.actionbar_item_bg);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    boolean ret = false;

    switch (item.getItemId()) {
      case android.R.id.home:
        // The result code is the home item's id.
        this.setResult(android.R.id.home);
        finish();
        ret = true;
        break;
      default:
        ret = super.onOptionsItemSelected(item);
        break;
    }
    return ret;
  }
}
