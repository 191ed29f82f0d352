/*
 * Lets the user clear cached data from a preference screen. The internal cache entry is always
 * clickable, and the template entry is removed. The external cache entry is enabled only when its
 * base directory holds something other than "template". A click must pass a 500 ms debounce and a
 * cache-lock check; showDeleteConfirm then shows a ConfirmDialogFragment tagged with the cache
 * key, carrying the key, path, message and preference key. deleteCache does the removal and
 * reports it with a toast, except for the internal cache, which finishes the activity with result
 * 500.
 */
package com.fendavio.office.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.CacheLockChecker;
import com.tf.thinkdroid.common.util.FileChangeNotifier;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;

public class CacheManagementActivity
        extends PreferenceActivity
        implements Preference.OnPreferenceClickListener
{

    /**
     * Static, so the debounce time is shared by every instance and is kept when the activity is
     * recreated.
     */
    private static long lastClickTime = 0;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Bundle b = getIntent().getExtras();
        // Applied before super.onCreate, as setTheme requires.
        if (b != null && b.containsKey("theme"))
        {
            int theme = b.getInt("theme");
            setTheme(theme);
        }
        try
        {
            // If super.onCreate throws, a second attempt with no saved state is made only when a
            // state was given. The activity is finished either way, so no preferences are set up.
            super.onCreate(savedInstanceState);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (savedInstanceState != null)
            {
                try
                {
                    super.onCreate(null);
                }
                catch (Exception ee)
                {
                    ee.printStackTrace();
                }
            }
            finish();
            return;
        }

        setTitle(R.string.cache_management);

        addPreferencesFromResource(R.xml.cache_management);

        // The internal cache needs no path here; deleteCache lists the app's data directory
        // instead.
        configurePreference("internal_cache", "");
        configurePreference("external_cache", FileUtils.getCacheBaseDir());

        Preference preference = findPreference("template_cache");
        if (getPreferenceScreen() != null) getPreferenceScreen().removePreference(preference);

        if (getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            if (b != null && b.containsKey("iconid"))
            {
                int iconId = b.getInt("iconid");
                getActionBar().setIcon(iconId);
            }
        }
    }


    /**
     * Deletes the cache selected by the key and reports the result.
     *
     * @param activity   the owning activity
     * @param key        the cache key
     * @param path       the base path of the cache
     * @param preference the preference that was clicked
     */
    static void deleteCache(CacheManagementActivity activity, String key, String path, Preference preference)
    {
        // Starts true, so an unrecognised key counts as success.
        boolean isDeleted = true;
        String prefKey = preference.getKey();
        if (key.equals("internal_cache"))
        {
            File[] files = new File(activity.getApplicationInfo().dataDir).listFiles();
            for (int i = 0; i < files.length; i++)
            {
                isDeleted = FileUtils.deleteRecursively(files[i]);
            }
            // On success the activity finishes with result code 500 and returns before any toast
            // or preference change.
            if (isDeleted)
            {
                activity.setResult(500);
                activity.finish();
                return;
            }
        }
        else if (key.equals("external_cache"))
        {
            // keep the template directory
            for (File file : new File(path).listFiles())
            {
                // An entry is kept only when its path string equals getTemplateDir() exactly; each
                // other entry that is deleted is announced through FileChangeNotifier.
                if (!file.getPath().equals(FileUtils.getTemplateDir()))
                {
                    isDeleted = FileUtils.deleteRecursively(file);
                    if (isDeleted)
                    {
                        FileChangeNotifier.notifyDeleted(activity, file);
                    }
                }
            }
        }
        else if (key.equals("template_cache"))
        {
            File file = new File(path);
            isDeleted = FileUtils.deleteRecursively(file);
            if (isDeleted)
            {
                FileChangeNotifier.notifyDeleted(activity, file);
            }
        }
        // Success disables the clicked preference; failure leaves it enabled so the user can try
        // again.
        if (isDeleted)
        {
            Toast.makeText(activity, R.string.msg_delete_completed, Toast.LENGTH_SHORT).show();
            activity.findPreference(prefKey).setEnabled(false);
        }
        else
        {
            Toast.makeText(activity, R.string.msg_delete_failed, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks the path and enables the preference object.
     *
     * @param key             the key of the preference,
     * @param defaultBasePath a base path
     */
    private void configurePreference(String key, String defaultBasePath)
    {

        Preference preference = findPreference(key);

        if (key.equals("internal_cache"))
        {

            preference.setOnPreferenceClickListener(this);
        }
        else
        {

            String path = defaultBasePath;
            File cacheDirectory = new File(path);
            boolean hasCache = cacheDirectory.exists();

            if (key.equals("external_cache"))
            {

                // For the external cache an existing directory is not enough: hasCache becomes
                // true only if some entry has a name other than "template". For entries
                // {"template"} it stays false, and for {"template", "doc1"} it becomes true. A
                // missing or unlistable directory (null list) gives false.
                boolean isCacheNotUsed = false;
                String[] files = cacheDirectory.list();

                if (files == null || files.length == 0)
                {
                    isCacheNotUsed = false;
                }
                else
                {
                    // Don't include the template_cache in the calculation below.
                    for (String name : files)
                    {
                        if (!name.equals("template")) isCacheNotUsed = true;
                    }
                }
                hasCache = isCacheNotUsed;
            }

            // Only enabled preferences get the listener, so a disabled one cannot start a delete.
            if (hasCache)
            {
                preference.setEnabled(true);
                preference.setOnPreferenceClickListener(this);
            }
            else
            {

                preference.setEnabled(false);
            }
        }
    }


    private void showDeleteConfirm(String key, String path, Preference preference, int checkConfirmMsg)
    {
        FragmentManager fm = getFragmentManager();
        // Looking up by tag reuses a dialog already registered under this key, so repeated clicks
        // do not stack dialogs.
        ConfirmDialogFragment newFragment = (ConfirmDialogFragment) fm.findFragmentByTag(key);
        if (newFragment == null)
        {
            newFragment = new ConfirmDialogFragment(this);
            Bundle args = new Bundle();
            args.putInt("message", checkConfirmMsg);
            args.putString("key", key);
            args.putString("path", path);
            args.putString("pref_key", preference.getKey());
            try
            {
                // If setArguments throws, the method returns without showing anything.
                newFragment.setArguments(args);
            }
            catch (Exception e)
            {
                return;
            }
        }
        if (!newFragment.isAdded())
        {
            newFragment.show(fm, key);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean rtn = false;
        if (item.getItemId() == android.R.id.home)
        {
            // The home id is used as the result code, which AboutActivity's onActivityResult
            // passes on.
            setResult(android.R.id.home);
            finish();
            rtn = true;
        }
        else
        {
            rtn = super.onOptionsItemSelected(item);
        }
        return rtn;
    }


    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        long curTime = SystemClock.elapsedRealtime();
        // A click within 500 ms of the previous one is ignored but still moves lastClickTime
        // forward. With clicks at 1000, 1300 and 1700 ms and lastClickTime 0, the first is handled
        // (500 < 0 is false). The second is ignored because 800 < 1000, and the third because 1200
        // < 1300, so a steady run of quick taps stays ignored.
        if (curTime - 500 < lastClickTime)
        {
            lastClickTime = curTime;
        }
        else
        {
            lastClickTime = curTime;
            // While the cache is locked nothing is deleted, and a failure toast is shown instead.
            if (CacheLockChecker.isLocked(CacheManagementActivity.this))
            {
                Toast.makeText(CacheManagementActivity.this, R.string.msg_cache_delete_fail, Toast.LENGTH_SHORT).show();
            }
            else
            {
                if (preference.getKey().equals("internal_cache"))
                {
                    showDeleteConfirm("internal_cache", "", preference, R.string.delete_confirm_internal_cache);
                }
                else if (preference.getKey().equals("external_cache"))
                {
                    showDeleteConfirm("external_cache", FileUtils.getCacheBaseDir(), preference, R.string.confirm_deletion_des);
                }
                else
                {
                    // Any other key is treated as the template cache, with the template directory
                    // as its path.
                    showDeleteConfirm("template_cache", FileUtils.getTemplateDir(), preference, R.string.confirm_deletion_des);
                }
            }
        }

        // Always true, marking the click handled even when it was ignored.
        return true;
    }
}
