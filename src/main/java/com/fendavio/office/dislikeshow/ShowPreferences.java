/*
 * Builds the slide show settings screen from an XML resource, adjusts it according to how the
 * screen was started, and offers static accessors for those settings in the default
 * SharedPreferences. onCreate disables the backup-copy option outside ACTION_EDIT and ties the
 * centre/edge guides option to the snap option. It also syncs the sesame-save check box and the
 * autosave list with the stored values and adds a detect-shapes check box built in code. Most
 * static getters and setters go through getBooleanPref/setBooleanPref or
 * getStringPref/setStringPref, keyed by the string behind a resource id, so the screen and the
 * rest of the app read the same entries. getTransitionType and isInkVisible read the store
 * directly.
 */
package com.fendavio.office.dislikeshow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.WindowManager;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.preference.AutosavePreferences;
import com.tf.thinkdroid.common.preference.TFCheckBoxPreference;
import com.tf.thinkdroid.common.util.CommonUtils;

public class ShowPreferences extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The findPreference lookups below search the tree that this call builds, so it has to
        // come first.
        addPreferencesFromResource(R.xml.show_preferences);

        Intent startIntent = getIntent();
        String action = startIntent.getAction();
        boolean editMode = Intent.ACTION_EDIT.equals(action);

        // Outside edit mode the backup-copy option is shown but disabled; setEnabled(editMode) can
        // only pass false here.
        if (!editMode) {
            Context context = getApplicationContext();
            PreferenceCategory generalCategory =
                    (PreferenceCategory) findPreference(
                            context.getText(R.string.show_pref_category_others));
            // Each lookup is null-checked, so a resource without this category or item leaves the
            // screen as it is.
            if (generalCategory != null) {
                Preference createBackupCopyPreference =
                        generalCategory.findPreference(
                                context.getText(R.string.show_pref_create_backup_copy));
                if (createBackupCopyPreference != null) {
                    createBackupCopyPreference.setEnabled(editMode);
                }
            }
        }

        Context context = getApplicationContext();
        PreferenceCategory drawCategory =
                (PreferenceCategory) findPreference(
                        context.getText(R.string.show_pref_category_guides));
        if (drawCategory != null) {
            Preference centeredEdgeGuideSnapsPreference =
                    drawCategory.findPreference(
                            context.getText(R.string.show_pref_show_center_edge_guides));
            if (centeredEdgeGuideSnapsPreference != null) {
                Preference snapPreference = drawCategory.findPreference(
                        context.getText(R.string.show_pref_snap_to));
                String snapKey = snapPreference.getKey();
                // With the dependency set, the guides item is enabled and disabled along with the
                // snap item's state.
                centeredEdgeGuideSnapsPreference.setDependency(snapKey);
            }
        }

        PreferenceCategory generalCategory = (PreferenceCategory) findPreference(
                context.getText(R.string.show_pref_category_others));
        if (generalCategory != null) {
            Preference sesamePref = generalCategory.findPreference(
                    context.getText(R.string.show_pref_sesame_save));
            if (sesamePref != null) {
                // The check box is set from the stored value, false when nothing was saved, so it
                // matches what isSesameSave returns.
                boolean sesameSaveValue = getBooleanPref(context,
                        R.string.show_pref_sesame_save, false);
                ((CheckBoxPreference) sesamePref).setChecked(sesameSaveValue);
            }

            Preference autosaveIntervalPref = generalCategory.findPreference(
                    context.getText(R.string.show_pref_autosave_interval));
            if (autosaveIntervalPref != null) {
                // The list gets its labels and values from AutosavePreferences and is set to the
                // stored interval, or to AutosavePreferences.defaultAutosave() when none is
                // stored. The summary then describes that choice.
                String autosaveInterval = getAutosaveInterval(context);
                final ListPreference autosaveIntervalList = (ListPreference)autosaveIntervalPref;
                autosaveIntervalList.setEntries(AutosavePreferences.autosaveEntries(context));
                autosaveIntervalList.setEntryValues(AutosavePreferences.autosaveValues);
                autosaveIntervalList.setValue(autosaveInterval);
                 CharSequence desc = AutosavePreferences.describeAutosave(context, autosaveInterval);
                autosaveIntervalList.setSummary(desc);
                autosaveIntervalList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                        // On a change, the summary is redrawn for the new value and the value is
                        // saved under the key that getAutosaveInterval reads. Returning true lets
                        // the list accept the new value as well.
                        final String interval = newValue.toString();
                        autosaveIntervalList.setSummary(AutosavePreferences.describeAutosave(context, interval));
                        autosaveIntervalList.setValue(interval);
                        ShowPreferences.setAutosaveInterval(context, interval);
                        // return val indicates whether preference is changed
                        return true;
                    }
                });
            }

            // This check box is created in code, not in XML, and is appended to the general
            // category under the key that isShowDetectShapes reads.
            TFCheckBoxPreference detectShapePref = new TFCheckBoxPreference(this);
            detectShapePref.setKey(
                    context.getText(R.string.show_pref_show_detect_shapes).toString());
            detectShapePref.setTitle(R.string.pref_label_detect_shapes);
            detectShapePref.setSummary(R.string.pref_desc_detect_shapes);

            // Reading and then writing back stores an explicit value even when the key was never
            // set. Example: with nothing stored, false is read and false is written; with true
            // stored, true is rewritten.
            boolean pref = getBooleanPref(context, R.string.show_pref_show_detect_shapes, false);
            setBooleanPref(context, R.string.show_pref_show_detect_shapes, pref);

            // This is the same category as generalCategory, looked up a second time.
            PreferenceCategory category = (PreferenceCategory) findPreference(
                    context.getText(R.string.show_pref_category_others));
            category.addPreference(detectShapePref);

            CommonUtils.refresh();
        }
        // The Up arrow and the title are shown only above Honeycomb and only when there is an
        // action bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(true);
        }

        getListView().setSelector(R.drawable.actionbar_item_bg);
        // The window is made full screen and FLAG_LAYOUT_IN_SCREEN is cleared.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

    }

    /**
     * Reads a boolean keyed by the string behind the resource id. The result is a boxed primitive,
     * so it is never null. Example: isShowInkAnnotations with nothing stored returns its default,
     * true.
     */
    private static Boolean getBooleanPref(Context activity, int id, boolean defaultValue) {
        Boolean pref = null;
        final String key = activity.getString(id);
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        pref = defaultPrefs.getBoolean(key, defaultValue);
        return pref;
    }

    private static void setBooleanPref(Context context, int prefId, boolean value) {
        String key = context.getString(prefId);
        SharedPreferences.Editor editPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editPrefs.putBoolean(key, value);
        // commit writes synchronously, and its success result is not checked.
        editPrefs.commit();
    }

    /**
     * Reads the transition type, which is stored as a string with a default of "1". A value that
     * is not a whole number also gives 1. Example: "3" gives 3, and "abc" gives 1.
     */
    public static int getTransitionType(Context activity) {
        String transitionValue = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.show_pref_transition_type),
                        String.valueOf(1));
        int transitionType = 1;
        try {
            transitionType = Integer.parseInt(transitionValue);
        } catch (NumberFormatException numberException) {
        }
        return transitionType;
    }

    /**
     * Returns the value of the specified String preference
     */
    private static String getStringPref(
            Context activity, int prefId, String defaultValue) {
        String pref;
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // With nothing stored under the key, the given default is returned.
        pref = defaultPrefs.getString(activity.getString(prefId), defaultValue);
        return pref;
    }

    private static void setStringPref(Context activity, int prefId, String value) {
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final String key = activity.getString(prefId);
        final SharedPreferences.Editor editPrefs = defaultPrefs.edit();
        editPrefs.putString(key, value);
        // commit writes synchronously, and its success result is not checked.
        editPrefs.commit();
    }

    public static void setShowAllComments(Context context, boolean value) {
        setBooleanPref(context, R.string.show_pref_show_all_comments, value);
    }


    public static Boolean isShowHiddenSlides(Context context) {
        // Hidden slides default to off when nothing is stored.
        return getBooleanPref(context, R.string.show_pref_show_hidden_slides, false);
    }

    public static void setShowInkAnnotations(Context context, boolean value) {
        setBooleanPref(context, R.string.show_pref_show_ink_annotations, value);
    }


    public static void setShowDetectShapes(Context context, boolean value) {
        setBooleanPref(context, R.string.show_pref_show_detect_shapes, value);
    }

    public static Boolean isShowInkAnnotations(Context context) {
        // Ink annotations default to on, unlike hidden slides, backup copy, sesame save and detect
        // shapes, which default to off.
        return getBooleanPref(context, R.string.show_pref_show_ink_annotations, true);
    }

    /** Whether moved and resized shapes snap to the others' edges and centres. */
    public static boolean isSnapEnabled(Context context) {
        // This uses the same key and default as isSnapTo, so the two always return the same value.
        return getBooleanPref(context, R.string.show_pref_snap_to, true);
    }

    /** Whether the guides of the centre and edges a shape snaps to are drawn. */
    public static boolean isShowSnapGuides(Context context) {
        // This uses the same key and default as isShowCenterEdgeGuides.
        return getBooleanPref(context, R.string.show_pref_show_center_edge_guides, true);
    }

    /** Whether a moved shape's position, size and angle are shown beside it. */
    public static boolean isShowShapeInfo(Context context) {
        // This uses the same key and default as isShowObjectLocationSize.
        return getBooleanPref(context, R.string.show_pref_show_object_location_size_angle, true);
    }

    public static Boolean isShowAllComments(Context context) {
        // All comments default to shown when nothing is stored.
        return getBooleanPref(context, R.string.show_pref_show_all_comments, true);
    }

    public static Boolean isCreateBackupCopy(Context context) {
        return getBooleanPref(context, R.string.show_pref_create_backup_copy, false);
    }

    public static Boolean isSesameSave(Context context) {
        return getBooleanPref(context, R.string.show_pref_sesame_save, false);
    }

    public static String getAutosaveInterval(Context context) {
        // When nothing is stored, the default comes from AutosavePreferences, the same default the
        // settings list is set to.
        return getStringPref(
                context, R.string.show_pref_autosave_interval,
                AutosavePreferences.defaultAutosave());
    }

    public static void setAutosaveInterval(Context context, String value) {
        setStringPref(context, R.string.show_pref_autosave_interval, value);
    }

    public static Boolean isSnapTo(Context context) {
        return getBooleanPref(context, R.string.show_pref_snap_to, true);
    }

    public static Boolean isShowCenterEdgeGuides(Context context) {
        return getBooleanPref(context, R.string.show_pref_show_center_edge_guides, true);
    }


    public static Boolean isShowObjectLocationSize(Context context) {
        return getBooleanPref(context, R.string.show_pref_show_object_location_size_angle, true);
    }

    public static Boolean isShowDetectShapes(Context context) {
        return getBooleanPref(context, R.string.show_pref_show_detect_shapes, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Up from the action bar closes the settings screen.
            case android.R.id.home: {
                finish();
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }



    /** Ink drawn during the slide show stays shown on the slides. */
    public static boolean isInkVisible(Context context) {
        // This reads a literal key instead of a string resource, defaults to true, and is never
        // written by this class.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_ink_visible", true);
    }
}
