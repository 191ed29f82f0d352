/*
 * Runs one background folder listing at a time and passes its result to ManagerUtils.cacheFiles
 * instead of showing it. start cancels any running listing held in the shared static currentTask,
 * then builds a new task with a FileTypeFilter and executes it on the given folder. A finished or
 * cancelled task clears currentTask only if it is still the current one.
 */
package com.fendavio.office.namager.local;

import android.content.Context;
import android.os.AsyncTask;

import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.local.task.ListFilesTask;
import com.fendavio.office.namager.util.FileTypeFilter;

import java.util.ArrayList;

public final class BulkFileTask extends ListFilesTask {

  public static final void start(Context context, FileManager fileManager, FileNode startingFolder) {
    // Only a RUNNING task is cancelled; a task that is still pending is just dropped from
    // currentTask, not stopped.
    if (currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
      currentTask.cancel(true);
    }
    currentTask = new BulkFileTask(context, fileManager);
    FileTypeFilter filter = new FileTypeFilter(false);
    filter.filterType = 3;
    currentTask.filter = filter;
    currentTask.execute(startingFolder);
  }

  private static BulkFileTask currentTask;

  @Override
  public void deliverResult(ArrayList<FileNode> result) {
    ManagerUtils.cacheFiles(this.context, result);
    // The identity check keeps an older task that finishes late from clearing the reference to a
    // newer one.
    if (currentTask == this) {
      currentTask = null;
    }
  }

  @Override
  public void onPreExecute() {}

  @Override
  public void onCancelled() {
    if (currentTask == this) {
      currentTask = null;
    }
  }

  @Override
  public void onPostExecute(ArrayList<FileNode> result) {
    this.deliverResult(result);
  }

  private BulkFileTask(Context context, FileManager fileManager) {
    super(context, fileManager);
  }
}
