/*
 * Copies the properties collected by FilePropertiesActivity onto its preference screen. A
 * caller-supplied custom list replaces every preference on the screen. DRM entries are appended
 * below the XML-defined rows. Otherwise the fixed rows are updated from valueMap keys 0 to 5.
 * Extended entries, if any, are then appended in every case. When sectionMap is null, as after
 * onDestroy, the run does nothing, so a late post leaves the screen untouched.
 */
package com.fendavio.office.activity;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class FilePropertiesActivity$2 implements Runnable {
    FilePropertiesActivity$2(FilePropertiesActivity owner) {
        this.activity = owner;
     }

     final FilePropertiesActivity activity;

     @Override
     public final void run() {
        PreferenceScreen preferenceScreen = this.activity.getPreferenceScreen();
        if(this.activity.sectionMap != null) {
           if(this.activity.customProperties != null && this.activity.hasCustomProperties) {
              // removeAll drops the rows loaded from file_properties, so the screen shows only the
              // custom entries, in list order.
              preferenceScreen.removeAll();
              this.activity.sectionMap.get("basic");

              for(int index = 0; index < this.activity.customProperties.size(); ++index) {
                 PropertyEntry entry = (PropertyEntry)this.activity.customProperties.get(index);
                 Preference preference = new Preference(this.activity.activity);
                 preference.setTitle(entry.label);
                 // Each entry value must be a String or this cast throws ClassCastException.
                 preference.setSummary((String)entry.value);
                 preferenceScreen.addPreference(preference);
              }
           } else if(this.activity.customProperties != null && this.activity.hasDrmProperties) {
              this.activity.sectionMap.get("basic");

              for(int index = 0; index < this.activity.customProperties.size(); ++index) {
                 PropertyEntry entry = (PropertyEntry)this.activity.customProperties.get(index);
                 Preference preference = new Preference(this.activity.activity);
                 preference.setTitle(entry.label);
                 preference.setSummary((String)entry.value);
                 preferenceScreen.addPreference(preference);
              }
           } else {
              // Keys map to rows as 0 title, 1 location, 2 size, 3 last modified, 4 author, 5 last
              // modified by. A null value, such as key 1 for board files, leaves the row's XML
              // summary as it is, while an empty string blanks it.
              if(this.activity.valueMap.get(Integer.valueOf(0)) != null) {
                 Preference titlePreference = this.activity.findPreference("pref_title");
                 CharSequence title = (CharSequence)this.activity.valueMap.get(Integer.valueOf(0));
                 titlePreference.setSummary(title);
              }

              if(this.activity.valueMap.get(Integer.valueOf(1)) != null) {
                 Preference locationPreference = this.activity.findPreference("pref_location");
                 CharSequence location = (CharSequence)this.activity.valueMap.get(Integer.valueOf(1));
                 locationPreference.setSummary(location);
              }

              if(this.activity.valueMap.get(Integer.valueOf(2)) != null) {
                 Preference sizePreference = this.activity.findPreference("pref_size");
                 CharSequence size = (CharSequence)this.activity.valueMap.get(Integer.valueOf(2));
                 sizePreference.setSummary(size);
              }

              if(this.activity.valueMap.get(Integer.valueOf(3)) != null) {
                 Preference modifiedPreference = this.activity.findPreference("pref_lastmodified");
                 CharSequence modified = (CharSequence)this.activity.valueMap.get(Integer.valueOf(3));
                 modifiedPreference.setSummary(modified);
              }

              if(this.activity.valueMap.get(Integer.valueOf(4)) != null) {
                 Preference authorPreference = this.activity.findPreference("pref_author");
                 CharSequence author = (CharSequence)this.activity.valueMap.get(Integer.valueOf(4));
                 authorPreference.setSummary(author);
              }

              if(this.activity.valueMap.get(Integer.valueOf(5)) != null) {
                 Preference modifiedByPreference = this.activity.findPreference("pref_lastmodifiedby");
                 CharSequence modifiedBy = (CharSequence)this.activity.valueMap.get(Integer.valueOf(5));
                 modifiedByPreference.setSummary(modifiedBy);
              }
           }
        }

        // Runs after whichever branch above was taken, so extended entries always land at the end
        // of the screen.
        if(this.activity.extendedProperties != null && this.activity.sectionMap != null) {
           this.activity.sectionMap.get("extended");

           for(int index = 0; index < this.activity.extendedProperties.size(); ++index) {
              PropertyEntry entry = (PropertyEntry)this.activity.extendedProperties.get(index);
              Preference preference = new Preference(this.activity.activity);
              preference.setTitle(entry.label);
              preference.setSummary((String)entry.value);
              preferenceScreen.addPreference(preference);
           }
        }

     }
}
