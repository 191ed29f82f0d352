/*
 * Reads and writes the calc settings in the default SharedPreferences under fixed string keys.
 * onCreate builds the settings screen in code, and each item on it stores its value under one of
 * those same keys, so the static getters return what the user picked. A getter's own default
 * applies only until a value has been stored under its key.
 */
package com.tf.thinkdroid.calc;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.preference.AutosavePreferences;
import com.tf.thinkdroid.common.preference.TFCheckBoxPreference;
import com.tf.thinkdroid.common.preference.TFListPreference;
import com.tf.thinkdroid.common.util.CommonUtils;

public class CalcPreferences extends PreferenceActivity {

	/**
	 * Sets the key, title and summary, then returns the same object so the call can go straight
	 * into addPreference. The key is what links the widget to the stored value.
	 */
	private static Preference initPreference(Preference pref, String key, String title, String summary) {
		pref.setKey(key);
		pref.setTitle(title);
		pref.setSummary(summary);
		return pref;
	}

	/**
	 * commit() writes the change before returning. getCommentPolicy reads the value back and falls
	 * back to "2" when nothing is stored.
	 */
	public static void saveCommentPolicy(Context context, String value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("calc.comment_policy", value);
		editor.commit();
	}

	/**
	 * Stored under the key that isDetectShapes reads and that the detect-shapes checkbox on the
	 * screen writes.
	 */
	public static void saveDetectShapes(Context context, boolean isUsing) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("calc.detect.shapes", isUsing);
		editor.commit();
	}

	public static boolean isShowHiddenSheets(Context context) {
		return CalcPreferences.getBooleanPref(context, "calc.showHiddenSheets", false);
	}

	/**
	 * Returns def when the key has never been stored.
	 */
	private static boolean getBooleanPref(Context context, String key, boolean def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
	}

	public static boolean isKeyBarEnabled(Context context){
		return CalcPreferences.getBooleanPref(context, "calc.keyBar", false);
	}

	public static boolean isBackupEnabled(Context context){
		return CalcPreferences.getBooleanPref(context, "calc.makeBackup", false);
	}

	public static boolean isSesameSave(Context context){
		return CalcPreferences.getBooleanPref(context, "calc.sesame_save", false);
	}

	public static boolean isShowObjectInfo(Context context){
		// This is the only boolean getter whose default is true, which matches the checkbox
		// default set in onCreate.
		return CalcPreferences.getBooleanPref(context, "calc.show.object.information", true);
	}

	public static boolean isDetectShapes(Context context){
		return CalcPreferences.getBooleanPref(context, "calc.detect.shapes", false);
	}
	public static String getAutosaveInterval(Context context){	
		// Falls back to "autosave_5min" when nothing is stored. The screen's default comes from
		// AutosavePreferences.defaultAutosave() instead, and the two are not tied together in this
		// code.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("calc.autosave.interval", "autosave_5min");
	}

	public static String getCommentPolicy(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("calc.comment_policy", "2");
	}

	/** {@inheritDoc} */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the intent lacks the "BackupEnable" extra, this is true. The flag only decides
		// whether the backup checkbox can be changed.
		boolean isViewerMode = getIntent().getBooleanExtra("BackupEnable", true);

		Resources resource = this.getResources();
		
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		PreferenceCategory viewCat = new PreferenceCategory(this);
		viewCat.setTitle(resource.getString(R.string.view));
		root.addPreference(viewCat);

		// No setDefaultValue is given here, so until the user toggles it, isShowHiddenSheets falls
		// back to its own default of false.
		root.addPreference(initPreference(
				new TFCheckBoxPreference(this), "calc.showHiddenSheets", 
				resource.getString(R.string.calc_show_hidden_sheets),
				resource.getString(R.string.calc_msg_shows_hidden_sheets)
				));

		Preference keyBarPref = initPreference(
				new TFCheckBoxPreference(this), "calc.keyBar", 
				resource.getString(R.string.calc_show_hidden_keybar),
				resource.getString(R.string.calc_msg_shows_hidden_keybar)
				);
		keyBarPref.setDefaultValue(false);
		root.addPreference(keyBarPref);

		Preference slideOverlapBoxPref = initPreference(
				new TFCheckBoxPreference(this), "calc.show.object.information", 
				resource.getString(R.string.calc_label_show_object_angle),
				resource.getString(R.string.calc_desc_show_object_angle)
				);
		slideOverlapBoxPref.setDefaultValue(true);
		root.addPreference(slideOverlapBoxPref);

		PreferenceCategory others = new PreferenceCategory(this);
		others.setTitle(resource.getString(R.string.others));
		root.addPreference(others);

		Preference makeBackupHLinkPref = initPreference(
				new TFCheckBoxPreference(this), "calc.makeBackup", 
				resource.getString(R.string.create_backup_copy),
				resource.getString(R.string.msg_create_backup_copy)
				);
		makeBackupHLinkPref.setDefaultValue(false);
		// A disabled checkbox still keeps its stored value, and isBackupEnabled goes on reading
		// it.
		makeBackupHLinkPref.setEnabled(isViewerMode);
		root.addPreference(makeBackupHLinkPref);

		// The action bar is set up only above SDK 11, and only if getActionBar() returns non-null.
		// The home-as-up button enabled here is handled in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT > 11) {
			if (this.getActionBar() != null) {
				final ActionBar ab = this.getActionBar();
				ab.setDisplayHomeAsUpEnabled(true);
				ab.setDisplayShowTitleEnabled(true);
			}
		}

		Preference pref = initPreference(
				new TFCheckBoxPreference(this), "calc.sesame_save", 
				resource.getString(R.string.pref_label_sesame_save),
				resource.getString(R.string.pref_desc_sesame_save)
				);
		pref.setDefaultValue(false);
		root.addPreference(pref);

		final String defaultVal = AutosavePreferences.defaultAutosave();
		final ListPreference autosavePref = new TFListPreference(this);
		autosavePref.setKey("calc.autosave.interval");
		autosavePref.setEntries(AutosavePreferences.autosaveEntries(this));
		autosavePref.setEntryValues(AutosavePreferences.autosaveValues);
		autosavePref.setDefaultValue(defaultVal);

		autosavePref.setNegativeButtonText(R.string.cancel);

		autosavePref.setTitle(R.string.pref_label_idletime_autosave);
		autosavePref.setDialogTitle(R.string.msg_idletime_dialog_autosave_title);
		autosavePref.setNegativeButtonText(R.string.cancel);

		// The summary shows the stored interval, or defaultVal when none is stored, so the current
		// choice is visible as soon as the screen opens.
		final String defaultAutosave = PreferenceManager.getDefaultSharedPreferences(this).getString("calc.autosave.interval", defaultVal);
		autosavePref.setSummary(AutosavePreferences.describeAutosave(this, defaultAutosave));
		// Updates the summary to the newly picked entry. Returning true lets the new value be
		// saved.
		autosavePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				autosavePref.setSummary(AutosavePreferences.describeAutosave(CalcPreferences.this, (String)newValue));
				return true;
			}
		});
		root.addPreference(autosavePref);


		Preference detectShapesPref = initPreference(
				new TFCheckBoxPreference(this), "calc.detect.shapes", 
				resource.getString(R.string.pref_label_detect_shapes),
				resource.getString(R.string.pref_desc_detect_shapes)
				);
		detectShapesPref.setDefaultValue(false);
		root.addPreference(detectShapesPref);

		CommonUtils.initialize();

		// Called after every item has been added to root.
		setPreferenceScreen(root);

		getListView().setSelector(R.drawable.actionbar_item_bg);

		Window window = getWindow();
		// The screen is shown full-screen, and the layout-in-screen flag is cleared.
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The home button enabled in onCreate closes the screen. Any other item goes to the
		// superclass.
		if(item.getItemId() == android.R.id.home){
			this.finish();			
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	// The editor's names for the settings above.

	public static String getAutoSaveInterval(Context context) {
		// Same result as getAutosaveInterval.
		return getAutosaveInterval(context);
	}

	/** Saving is offered unless autosave is off and the backup too. */
	public static boolean isSaveOptionEnabled(Context context) {
		// Example: interval "autosave_none" with backup off gives false, and with backup on gives
		// true. Any other interval gives true whatever the backup setting is.
		return !"autosave_none".equals(getAutosaveInterval(context)) || isBackupEnabled(context);
	}

	/**
	 * Returns the same stored comment policy as getCommentPolicy, with default "2".
	 */
	public static String getCommentViewMode(Context context) {
		return getCommentPolicy(context);
	}

	/**
	 * Returns the same value as getCommentViewMode.
	 */
	public static String getCommentVisibility(Context context) {
		return getCommentPolicy(context);
	}
}
