/*
 * Builds the editor settings screen in code: a view category with toggles for marks, shape tooltip
 * and comments, and an "others" category with backup, autosave, an autosave interval list and
 * shape detection. The interval list is mirrored to an int preference stored in seconds. When the
 * screen is built, that int is divided into minutes and mapped to a list index. When the user
 * changes the list, the chosen value string is mapped back to minutes, stored times 60, committed,
 * and the whole screen is rebuilt.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.preference.AutosavePreferences;

public class WriteEditorPreferences extends WriteViewerPreferences
{
    /**
     * Holds the same key string that initialize passes literally for the shape tooltip entry.
     */
    public static final String SHOW_SHAPE_TOOLTIP = "write_pref_key_show_shape_tooltip";
    
    /**
     * Key of the list entry itself. The interval the screen reads back comes from the separate int
     * key "write_pref_key_idle_time_auto_save".
     */
    private static final String KEY_AUTOSAVE_INTERVAL = "write_autosave_interval";

    @Override
    protected void initialize()
    {
        // A fresh root screen is built on every call. This lets the change listener call
        // initialize again and replace the whole screen.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        Resources res = getResources();

        // ========================================
        // View
        // ========================================
        PreferenceCategory viewCat = new PreferenceCategory(this);
        viewCat.setTitle(res.getString(R.string.view));
        root.addPreference(viewCat);

        // Show all marks
        addPreference(viewCat, "write_pref_key_show_all_marks", res.getString(R.string.write_show_all_marks), res.getString(R.string.write_msg_show_all_marks), true, true, false);
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        
        // show shape tooltip
        boolean defaultShowShapeTooltip = preferences.getBoolean("write_pref_key_show_shape_tooltip", true);
        addPreference(viewCat, "write_pref_key_show_shape_tooltip", res.getString(R.string.label_show_object_location_size_angle), res.getString(R.string.desc_show_object_location_size_angle), true, true, defaultShowShapeTooltip);
        
        // show comment
        boolean defaultShowComment = preferences.getBoolean("write_pref_key_show_comment", true);
        // The comment entry is handled the same way, with its own default of true.
        addPreference(viewCat, "write_pref_key_show_comment", res.getString(R.string.write_show_comment), res.getString(R.string.write_show_comment_summary), true, true, defaultShowComment);

        // ========================================
        // Etc
        // ========================================
        PreferenceCategory etcCat = new PreferenceCategory(this);
        etcCat.setTitle(res.getString(R.string.others));
        root.addPreference(etcCat);

        // Create backup copy
        addPreference(etcCat, "write_pref_key_create_backup", res.getString(R.string.create_backup_copy), res.getString(R.string.msg_create_backup_copy), true, true, false);
        
        // Autosaving
        addPreference(etcCat, "write_pref_key_auto_save", res.getString(R.string.pref_label_sesame_save), res.getString(R.string.pref_desc_sesame_save), true, true, false);
        
        ListPreference autoSaveOptions= new ListPreference(this);
        autoSaveOptions.setKey(KEY_AUTOSAVE_INTERVAL);
        autoSaveOptions.setTitle(R.string.pref_label_idletime_autosave);
        autoSaveOptions.setEntries(AutosavePreferences.autosaveEntries(this));
        autoSaveOptions.setEntryValues(AutosavePreferences.autosaveValues);
        autoSaveOptions.setDialogTitle(R.string.msg_idletime_dialog_autosave_title);
        autoSaveOptions.setNegativeButtonText(R.string.cancel);

        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Example mappings: 300 seconds gives 5 and index 2; 0 gives 0 and index 7; 90 gives 1 and
        // index 0. A missing key yields 5, which divides to 0 and so also selects index 7. Any
        // minute count not listed, such as 4, falls back to index 2.
        int autosaveInterval = defaultPreferences.getInt("write_pref_key_idle_time_auto_save", 5);
        int selectedIndex;
        switch (autosaveInterval / 60) {
            case 0:  selectedIndex = 7; break;
            case 1:  selectedIndex = 0; break;
            case 2:  selectedIndex = 1; break;
            case 5:  selectedIndex = 2; break;
            case 10: selectedIndex = 3; break;
            case 20: selectedIndex = 4; break;
            case 30: selectedIndex = 5; break;
            case 60: selectedIndex = 6; break;
            default: selectedIndex = 2; break;
        }
        // autosaveValues must hold at least eight entries, because index 7 can be chosen.
        String selectedValue = AutosavePreferences.autosaveValues[selectedIndex];
        autoSaveOptions.setValue(selectedValue);
        autoSaveOptions.setSummary(AutosavePreferences.describeAutosave(this, selectedValue));
        // A final alias, so the anonymous listener can update this same list entry.
        final ListPreference span = autoSaveOptions;

        autoSaveOptions.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue)
            {
                final String interval = newValue.toString();
                // The summary and value are set here because the screen is about to be rebuilt
                // from the int preference.
                span.setSummary(AutosavePreferences.describeAutosave(getApplicationContext(), interval));
                span.setValue(interval);

                SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = defaultPreferences.edit();
                // Any value string not matched below keeps 5 minutes. That stores 300, which maps
                // back to index 2 on rebuild.
                int intervalValue = 5;
                if(interval.equals("autosave_1min")) {
                    intervalValue = 1;
                } else if(interval.equals("autosave_2min")) {
                    intervalValue = 2;
                } else if(interval.equals("autosave_5min")) {
                    intervalValue = 5;
                } else if(interval.equals("autosave_10min")) {
                    intervalValue = 10;
                } else if(interval.equals("autosave_20min")) {
                    intervalValue = 20;
                } else if(interval.equals("autosave_30min")) {
                    intervalValue = 30;
                } else if(interval.equals("autosave_60min")) {
                    intervalValue = 60;
                } else if(interval.equals("autosave_none")) {
                    intervalValue = 0;
                }
                // stored in seconds
                editor.putInt("write_pref_key_idle_time_auto_save", intervalValue * 60);
                // commit writes synchronously, so the rebuild on the next line already reads the
                // new int.
                editor.commit();
 
                // Rebuilding re-derives the list's value and summary from the stored seconds
                // rather than from newValue.
                initialize(); 
                
                // Returning true also lets the framework persist newValue under
                // KEY_AUTOSAVE_INTERVAL.
                return true;
            }
        });

        etcCat.addPreference(autoSaveOptions);
        
        // Shape detection defaults to true, unlike the backup and autosave toggles above.
        addPreference(etcCat, "write_pref_show_detect_shapes", res.getString(R.string.pref_label_detect_shapes), res.getString(R.string.pref_desc_detect_shapes), true, true, true);
                
        setPreferenceScreen(root);
        
        // Hides the home icon in the action bar for this screen.
        getActionBar().setDisplayShowHomeEnabled(false);  
    }
}
