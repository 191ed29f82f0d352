/*
 * Decides off the main thread whether one menu item is shown. doInBackground asks
 * ManagerUtils.isHwpViewerInstalled about the activity. onPostExecute, on the UI thread, makes the
 * item visible exactly when that check returned true.
 */
package com.fendavio.office.namager;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.MenuItem;

final class ModuleLauncher$1 extends AsyncTask
{

    final MenuItem menuItem;
    final Activity activity;

    @Override
    protected final Object doInBackground(Object params[])
    {
        return Boolean.valueOf(ManagerUtils.isHwpViewerInstalled(activity, true));
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        boolean visible = ((Boolean)result).booleanValue();
        menuItem.setVisible(visible);
    }

    ModuleLauncher$1(Activity activity, MenuItem menuItem)
    {
		super();
		this.activity = activity;
		this.menuItem = menuItem;
    }
}
