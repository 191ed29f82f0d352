/*
 * Provides the writer viewer's settings activity: it names the keys under which viewer settings
 * are stored in the default shared preferences, builds the preference screen, and offers a
 * dictionary-language chooser. onCreate calls initialize, which creates a fresh screen and
 * installs it; the protected add helpers attach preferences to a group with key, title, summary,
 * enabled state and default value. addDictionaryPreference shows the stored language, or one
 * derived from the default locale, as its summary. createSelectLanguageDialog lists every
 * Languages constant by its localized name, maps the clicked name back to a constant, commits it
 * under DICTIONARY_LANGUAGE and calls initialize again, so the screen is rebuilt to show the new
 * value.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;
import com.tf.common.i18n.LanguageUtils;
import com.tf.thinkdroid.common.widget.wiktionary.IDicContentHelper.Languages;

public class WriteViewerPreferences extends PreferenceActivity
{
    /**
     * Stores the dictionary language as a Languages constant name, which addDictionaryPreference
     * turns back into the enum with Languages.valueOf.
     */
    public static final String // Dictionary
    DICTIONARY_LANGUAGE = "write_pref_key_dictionary_language";

    public static final String // View display mode
    DISPLAY_MODE = "write_pref_key_display_mode";

    /**
     * The three auto-save keys and the backup key share one prefix scheme.
     */
    public static final String // autoSaveMode
    AUTO_SAVE = "write_pref_key_auto_save";
    public static final String // autoSaveMode
    ALWAYS_AUTO_SAVE = "write_pref_key_always_auto_save";
    public static final String // autoSaveMode
    IDLETIME_AUTO_SAVE = "write_pref_key_idle_time_auto_save";
    public static final String // keep backup present contents 
    CREATE_BACKUP = "write_pref_key_create_backup";

    public static final String BUILD_NUMBER = "write_pref_key_build_number";

    public static final String FULLSCREEN = "write_pref_key_fullscreen";
    public static final String SHOW_SCROLLING_TOOLS = "write_pref_key_show_scrolling_tools";
    public static final String FLOW_VIEW = "write_pref_key_flow_view";
    public static final String SHOW_PICTURE_PLACEHOLDERS = "write_pref_key_show_picture_placeholders";
    public static final String SHOW_BOOK_MARKS = "write_pref_key_show_book_marks";
    public static final String SHOW_COMMENT = "write_pref_key_show_comment";
    public static final String SHOW_SMART_ZOOM = "write_pref_key_show_smart_zoom";
    public static final String SHOW_DETECT_SHAPES = "write_pref_show_detect_shapes";
    public static final String SHOW_ALL_MARKS = "write_pref_key_show_all_marks";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        // The test needs SDK 12 or higher, so on SDK 11 the up button is not set even when an
        // action bar exists; when it is set, onOptionsItemSelected handles the resulting home
        // click.
        if (getActionBar() != null && 11 < Build.VERSION.SDK_INT) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        ListView lv = getListView();
        lv.setSelector(R.drawable.actionbar_item_bg);
        // The window is made fullscreen, then FLAG_LAYOUT_IN_SCREEN is cleared in case it was set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button reports android.R.id.home; finishing the activity and returning true
        // consumes the click, and every other item goes to the default handling.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
    protected void initialize() {
        // Each call builds a brand-new screen and replaces the current one, which is how the
        // language dialog refreshes what is shown after a change.
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
        Resources resources = getResources();

        PreferenceCategory preferencecategory = new PreferenceCategory(this);
        preferencecategory.setTitle(resources.getString(R.string.view));

        setPreferenceScreen(preferenceScreen);
    }

    protected void addDictionaryPreference(PreferenceScreen fpreferenceScreen, Resources resources)
    {
        Preference preference;
        SharedPreferences prefsSvc = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // When the key is missing, the language follows the default locale; otherwise the stored
        // name is parsed, and valueOf throws IllegalArgumentException if that name matches no
        // constant. Because contains was checked first, the ENGLISH fallback given to getString is
        // not reached on this path.
        Languages dicLang = !prefsSvc.contains(DICTIONARY_LANGUAGE) ?
            Languages.fromLocale(LanguageUtils.getDefaultLanguage()) : Languages.valueOf(
            prefsSvc.getString(DICTIONARY_LANGUAGE, Languages.ENGLISH.toString()));

        PreferenceCategory preferenceCategory = new PreferenceCategory(this);
        preferenceCategory.setTitle(resources.getString(R.string.dictionary));
        fpreferenceScreen.addPreference(preferenceCategory);
        {
            DictionaryPreference dictionaryPreference = new DictionaryPreference(this,this);
            preference = dictionaryPreference;
            String title = resources.getString(R.string.write_dictionary_select_language);
            // The summary shows the currently chosen language, for example the Korean label when
            // KOREAN is stored.
            String summary = resources.getString(convertLangEnumToStringId(dicLang));

            // This overload takes a ready-made preference, so the checkbox flag false has no
            // effect; the ENGLISH name is only the preference's default value.
            addPreference(preferenceCategory, preference, DICTIONARY_LANGUAGE,
                        title,summary, false, true, Languages.ENGLISH.toString());

        }

    }

    /**
     * The category is added to the screen before the checkbox, so the checkbox ends up inside that
     * category on this screen; SHOW_ALL_MARKS defaults to false.
     */
    protected void addShowEditMark(PreferenceScreen fpreferenceScreen,PreferenceCategory category,Resources resources){
        fpreferenceScreen.addPreference(category);
        addPreference(category,
                SHOW_ALL_MARKS, resources.getString(R.string.write_show_all_marks),
                resources.getString(R.string.write_msg_show_all_marks), true, true, Boolean.valueOf(false));
    }

    /**
     * The checkbox flag selects a CheckBoxPreference or a plain Preference. A null default value
     * leaves the preference without a default.
     */
    protected void addPreference(PreferenceGroup preferencegroup,
            String key, String title, String summary, boolean checkbox, boolean enabled,
            Object defaultValue)
    {
        Preference preference;
        if(checkbox)
            preference = new CheckBoxPreference(this);
        else
            preference = new Preference(this);

        preference.setKey(key);
        preference.setTitle(title);
        preference.setSummary(summary);
        preference.setEnabled(enabled);
        if(defaultValue != null)
            preference.setDefaultValue(defaultValue);

        preferencegroup.addPreference(preference);
    }

    /**
     * This overload is for callers that construct their own Preference subclass, as
     * addDictionaryPreference does with DictionaryPreference.
     */
    protected void addPreference(PreferenceGroup fpreferencegroup,Preference preference,String key,
            String title, String summary, boolean checkbox, boolean enabled,Object defaultValue){

        preference.setKey(key);
        preference.setTitle(title);
        preference.setSummary(summary);
        preference.setEnabled(enabled);
        if(defaultValue != null)
            preference.setDefaultValue(defaultValue);

        fpreferencegroup.addPreference(preference);

    }

    /**
     * Returns the string resource of a language's display name; ENGLISH, and any constant without
     * a case of its own, gets the English label. For example, CHINESE yields
     * write_dictionary_chinese.
     */
    private int convertLangEnumToStringId(final Languages lang) {
      int strId = R.string.write_dictionary_english;
      switch (lang) {
        case KOREAN:
          strId = R.string.write_dictionary_korean;
          break;

        case JAPANESE:
          strId = R.string.write_dictionary_japanese;
          break;

        case SPANISH:
          strId = R.string.write_dictionary_spanish;
          break;

        case FRENCH:
          strId = R.string.write_dictionary_french;
          break;

        case PORTUGUESE:
          strId = R.string.write_dictionary_portuguese;
          break;

      case CHINESE:
         strId = R.string.write_dictionary_chinese;
         break;

        case ENGLISH:
        default:
            strId = R.string.write_dictionary_english;
      }
      return strId;
    }

    final AlertDialog createSelectLanguageDialog() {
        final Resources resources = this.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.write_dictionary_select_language);

        // set items
        Languages[] languages = Languages.values();
        // Labels follow the enum's declaration order, so row index and constant ordinal line up,
        // though the click handler matches by text instead.
        String[] items = new String[languages.length];
        for (int i = 0; i < languages.length; i++) {
            items[i] = resources.getString(convertLangEnumToStringId(languages[i]));
        }

        /* Register list item click event */
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Languages selectedLanguage = null;
                // The clicked row's text is compared with each localized name in turn, and the
                // first equal one wins; a constant shown with the English fallback label is
                // therefore saved as ENGLISH.
                String item = ((AlertDialog)dialog).getListView().getItemAtPosition(which).toString();

                if (item.equals(resources.getString(R.string.write_dictionary_english))) {
                    selectedLanguage = Languages.ENGLISH;
                } else if (item.equals(resources.getString(R.string.write_dictionary_korean))) {
                    selectedLanguage = Languages.KOREAN;
                } else if (item.equals(resources.getString(R.string.write_dictionary_japanese))) {
                    selectedLanguage = Languages.JAPANESE;
                } else if (item.equals(resources.getString(R.string.write_dictionary_spanish))) {
                    selectedLanguage = Languages.SPANISH;
                } else if (item.equals(resources.getString(R.string.write_dictionary_french))) {
                    selectedLanguage = Languages.FRENCH;
                } else if (item.equals(resources.getString(R.string.write_dictionary_portuguese))) {
                    selectedLanguage = Languages.PORTUGUESE;
                }else if (item.equals(resources.getString(R.string.write_dictionary_chinese))) {
                  selectedLanguage = Languages.CHINESE;
                }

                // If no name matched, nothing is saved, but the dialog is still dismissed below.
                if (selectedLanguage != null) {
                    SharedPreferences prefsSvc = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefsSvc.edit();
                    editor.putString(DICTIONARY_LANGUAGE, selectedLanguage.toString());
                    // commit writes synchronously, so the rebuild below already reads the new
                    // language.
                    editor.commit();
                    initialize();
                }
                dialog.dismiss();
            }
        });

        return builder.create();
    }

}
