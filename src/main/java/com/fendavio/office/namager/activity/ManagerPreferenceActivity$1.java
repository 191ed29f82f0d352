/*
 * Click listener for the template reset preference; it holds the owner and the three paths for the
 * task it starts.
 */
package com.fendavio.office.namager.activity;

import android.os.AsyncTask;
import android.preference.Preference;

import com.fendavio.office.namager.local.LocalFileOperator;

import java.io.File;

final class ManagerPreferenceActivity$1 implements Preference.OnPreferenceClickListener {
	final ManagerPreferenceActivity owner;
	final LocalFileOperator cacheCleaner;
	final File calcTemplateDir, showTemplateDir, versionFile;

	ManagerPreferenceActivity$1(ManagerPreferenceActivity owner, LocalFileOperator cacheCleaner, File calcTemplateDir, File showTemplateDir, File versionFile){
		this.owner = owner;
		this.cacheCleaner = cacheCleaner;
		this.calcTemplateDir = calcTemplateDir;
		this.showTemplateDir = showTemplateDir;
		this.versionFile = versionFile;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The serial executor makes repeated clicks queue their delete tasks one after another
		// instead of running them together. Returning false reports the click as not handled.
		new ManagerPreferenceActivity$1$1(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
		return false;
	}
}
