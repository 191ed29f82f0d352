/*
 * Loads the subdirectories of one FileNode on a background thread and fills the
 * SaveToSdcardActivity adapter with them. An up-directory entry is added unless the current
 * directory is the root. Notification is switched off while items are added and fired once at the
 * end.
 */
package com.fendavio.office.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.fendavio.office.namager.file.ContainerFile;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;

import java.io.File;
import java.util.ArrayList;

final class LoadFilesTask extends AsyncTask {
	final SaveToSdcardActivity activity;
	Context context;


	LoadFilesTask(SaveToSdcardActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	protected void onPreExecute() {
		activity.adapter.setNotifyOnChange(false);
		// Clearing first keeps rows from the previous directory off screen while the new listing
		// runs.
		activity.adapter.clear();
		activity.adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object result) {
		ArrayList<FileEntry> entries = (ArrayList<FileEntry>) result;
		activity.adapter.setNotifyOnChange(false);
		// Root is found by comparing path strings, so only a directory whose path equals
		// rootFile's path gets no parent row.
		boolean addParentDir = activity.currentDir.getPath().equals(activity.rootFile.getPath()) ? false : true;
		if (addParentDir) {
			FileNode parent = activity.currentDir.getParentNode();
			ParentDirEntry ep = new ParentDirEntry();
			ep.file = parent;
			activity.adapter.add(ep);
		}

		if (entries != null) {
			for (FileEntry e : entries) {
				activity.adapter.add(e);
			}
		}

		// Container contents keep the order listFiles returned; other directories are sorted with
		// fileComparator.
		if (!(activity.currentDir instanceof ContainerFile)) {
			activity.adapter.sort(SaveToSdcardActivity.fileComparator);
		}

		activity.adapter.notifyDataSetChanged();
	}

	protected Object doInBackground(Object[] params) {

		FileNode f = ((FileNode[]) params)[0];
		ArrayList<FileNode> fileList = new ArrayList<FileNode>();

		// ContainerFile is tested first, so a node that is both ContainerFile and LocalFile takes
		// the container branch; any other node type yields an empty listing.
		if (f instanceof ContainerFile) {
			File[] files = ((ContainerFile) f).listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; ++i) {
					fileList.add((FileNode) files[i]);
				}
			}
		}else if (f instanceof LocalFile) {
	        File[] files = ((File) f).listFiles();
	        if (files != null) {
	            for (int i = 0; i < files.length; ++i) {
	                fileList.add(new LocalFile(files[i].getPath()));
	            }
	        }
	    }

		ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
		for (FileNode file : fileList) {
				if (file.isHidden()) {
					continue;
				}
			
			// Plain files are dropped, so the list only offers directories.
			if (file.isDirectory()) {
				FileEntry entry = new FileEntry();
				entry.file = file;
				entries.add(entry);
			}
		}

		return entries;
	}
}
