/*
 * Static menu handlers for the hosting activity, keeping no state between calls.
 * onMenuItemSelected maps a menu id to an action: creating a blank document, opening templates,
 * starting SharedInstallActivity, or sending the new-file intent. ActivityHelper.launchActivity
 * decides how templates open: either as TemplateActivity or as a TemplateFragment placed in
 * R.id.home_content. updateMenuVisibility adjusts items only when not at the root.
 */
package com.fendavio.office.namager;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.shared.SharedInstallActivity;
import com.fendavio.office.namager.template.TemplateActivity;
import com.fendavio.office.namager.template.TemplateFragment;
import com.fendavio.office.namager.template.task.NewFileTask;
import com.fendavio.office.namager.template.task.TemplateItem;

import java.io.File;

public final class ModuleLauncher
{

    /**
     * Returns true when the item was handled here and false otherwise, so the caller can pass
     * other ids on. menu_new also returns false, after it refreshes the menu_new_hwp entry's
     * visibility on the calling thread.
     */
    public static final boolean onMenuItemSelected(Activity activity, Menu menu, MenuItem item)
    {
        boolean processCompleted;
    	processCompleted = true;
		int menuId = item.getItemId();
        if(menuId == R.id.menu_new)
        {
			if (menu != null) {
				MenuItem menuItem = menu.findItem(R.id.menu_new_hwp);
				if (menuItem != null)
					menuItem.setVisible(ManagerUtils.isHwpViewerInstalled(
							activity, true));
			}
			processCompleted = false;
		}
		else if(menuId == R.id.menu_font_download)
        {
        	Intent intent = new Intent(activity, SharedInstallActivity.class);
        	ActivityHelper.get().startActivity(activity, intent, 122);
		}
		else if(menuId == R.id.menu_new_template)
		{
			openTemplates(activity);
		}
		else if(menuId == R.id.menu_new_write)
        {
			createNewFile(activity, "write");
		}
		else if(menuId == R.id.menu_new_calc)
		{
			createNewFile(activity, "calc");
		}
		else if(menuId == R.id.menu_new_show)
		{
			createNewFile(activity, "show");
		}
		else if(menuId == R.id.menu_new_hwp)
		{
			openHwpNewFile(activity);
		}
		else
		{
			processCompleted = false;
		}
        return processCompleted;
    }
    
    /**
     * Builds a TemplateItem with sourceType 0 for the module name ("write", "calc" or "show" from
     * the menu). NewFileTask then creates the file on the calling thread, and the file is opened
     * with the task's templateType. A null file shows msg_newfile_failed as a short toast instead.
     */
    public static void createNewFile(Activity activity, String moduleName)
	{
		TemplateItem template = new TemplateItem();
		template.appType = moduleName;
		template.sourceType = 0;
		
		NewFileTask task = new NewFileTask(activity);
		File newFile = task.createFile(template);
		if (newFile == null)
		{
			Toast.makeText(task.activity, R.string.msg_newfile_failed, Toast.LENGTH_SHORT).show();
		}
		else
		{
			task.openFile(newFile, task.templateType);
		}
	}
	
	/**
	 * Sends an implicit intent carrying an action, a category and the is_new_file extra. When no
	 * activity handles it, the ActivityNotFoundException is only printed, so the user sees
	 * nothing.
	 */
	public static void openHwpNewFile(Activity activity)
	{
		Intent newFileIntent = new Intent("com.lordedor.intent.action.OPENER");
		newFileIntent.addCategory("com.lordedor.intent.category.HWP");
		newFileIntent.putExtra("is_new_file", true);
		try
		{
			activity.startActivity(newFileIntent);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Only a non-root call changes the menu: font download is hidden, and ModuleLauncher$1 settles
     * the menu_new_hwp item's visibility later. The method returns true in every case.
     */
    public static final boolean updateMenuVisibility(Activity parent, Menu m, boolean isRoot)
	{
        if(!isRoot)
        {
            MenuItem item = m.findItem(R.id.menu_font_download);
            if(item != null)
			{
                item.setVisible(false);
			}
			item = m.findItem(R.id.menu_new_hwp);
            if(item != null) {
				// the viewer check runs off the main thread
				new ModuleLauncher$1(parent, item).execute(new Void[0]);
			}
        }
        return true;
    }
    
    /**
     * In the fragment path, an existing fragment tagged TemplateFragment is reused untouched, so
     * repeated calls never add a second copy.
     */
    public static final void openTemplates(Activity activity)
    {
		boolean launch = ActivityHelper.get().launchActivity(activity);
        Intent intent;
    	if (launch)
		{
			intent = new Intent(activity, com.fendavio.office.namager.template.TemplateActivity.class);
			ActivityHelper.get().startActivity(activity, intent, 105);
		}
        else
		{
            TemplateFragment templateFragment;
            FragmentManager fm = activity.getFragmentManager();
            templateFragment = (TemplateFragment)fm.findFragmentByTag("TemplateFragment");
            if(templateFragment == null)
            {
                templateFragment = new TemplateFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.home_content, templateFragment, "TemplateFragment");
                transaction.commit();
            }
        }
    }
    
    /**
     * Takes the same two paths as openTemplates, passing the module name in a selectedModule
     * bundle. An existing fragment is not given the new bundle; it only triggers popBackStack when
     * it is not added.
     */
    public static final void openTemplatesModule(Activity activity, String selectedModule)
	{
		Intent intent;
        boolean launch = ActivityHelper.get().launchActivity(activity);
        Bundle bundle = new Bundle();
        bundle.putString("selectedModule", selectedModule);
		if (launch)
		{
			intent = new Intent(activity, TemplateActivity.class);
            intent.putExtras(bundle);
			ActivityHelper.get().startActivity(activity, intent, 105);
		}
        else
        {
            TemplateFragment templateFragment;
            FragmentManager fm = activity.getFragmentManager();
            templateFragment =
                (TemplateFragment)fm.findFragmentByTag("TemplateFragment");
            if (templateFragment == null)
            {
                templateFragment = new TemplateFragment();
                templateFragment.setArguments(bundle);
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.home_content, templateFragment, "TemplateFragment");
                transaction.commit();
            }
            // The list that the download page was opened from stands in the back stack.
            else if (!templateFragment.isAdded())
            {
                fm.popBackStack();
            }
        }
    }
}
