/*
 * Searches the media store for files whose name contains a query, filling a FileListAdapter in the
 * background. onPreExecute clears the adapter and shows progress. doInBackground queries
 * SearchFragment.CONTENT_URI sorted by title and adds matching entries that are not directories.
 * onPostExecute or onCancelled then reports the count through the fragment. Change notification is
 * switched off during the scan, so the list updates only through the final notifyDataSetChanged.
 */
package com.fendavio.office.namager.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileListAdapter;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.util.FileIconHelper;
import com.tf.thinkdroid.common.util.FileUtils;

final class SearchTask extends AsyncTask {
  final SearchFragment fragment;

  public SearchTask(SearchFragment fragment, Context context, FileListAdapter fileListAdapter) {
    super();
    this.fragment = fragment;
    this.context = context;
    this.adapter = fileListAdapter;
  }

  Context context;
  FileListAdapter adapter;

  @Override
  protected final void onCancelled() {
    // The count covers items added before cancellation, so a partial result is reported.
    int count = this.adapter.getCount();
    if (this.fragment.foundText != null)
      this.fragment.foundText.setText(String.format(this.context.getString(R.string.msg_found),
          Integer.valueOf(count)));
    this.fragment.showSearchEmpty();
    this.adapter.notifyDataSetChanged();
  }

  @Override
  protected final void onPostExecute(Object result) {
    this.fragment.dismissSearchProgressDialog();
    int count = this.adapter.getCount();
    if (this.fragment.foundText != null) {
      this.fragment.foundText.setText(String.format(this.context.getString(R.string.msg_found), Integer.valueOf(count)));
    }
    // The action bar is shown only when at least one file was found.
    if(count > 0) {
      this.fragment.actionMenuBar.setVisibility(View.VISIBLE);
    } else {
      this.fragment.actionMenuBar.setVisibility(View.GONE);
    }
    this.fragment.showSearchEmpty();
    this.adapter.notifyDataSetChanged();
  }

  @Override
  protected final void onPreExecute() {
    this.fragment.showSearchProgressDialog(this.context.getString(R.string.msg_search_progress));
    this.fragment.showSearchProgress();
    this.adapter.clear();
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    // params[0] is the query text. Both sides are lowercased, so the match is case-insensitive.
    // Example: query "Report" matches /sdcard/docs/q1_report.pdf through the name q1_report.pdf.
    String[] args = { (String) params[0] };
    this.adapter.setNotifyOnChange(false);
    String selection = MediaFileQuery.buildAllFilesSelection(fragment.getActivity());
    String searchValue = args[0].toLowerCase();

    ContentResolver cr = this.context.getContentResolver();
    Cursor cursor = cr.query(SearchFragment.CONTENT_URI, SearchFragment.PROJECTION, selection, null, MediaStore.Files.FileColumns.TITLE + " ASC");
    if (cursor != null) {
      int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
      while (cursor.moveToNext()) {
        // Checked on every row so cancellation stops the scan early; the cursor is still closed
        // after the break.
        if (this.isCancelled()) {
          break;
        }
          String path = cursor.getString(dataIndex);
          // Only the text after the last slash is matched, so folder names in the path never
          // produce a hit. A path with no slash gives index -1 and the whole string.
          int index = path.lastIndexOf('/');
          String filename = path.substring(index + 1);
          filename = filename.toLowerCase();
          if (filename.contains(searchValue)) {
            LocalFile lFile = new LocalFile(path);

            // Hidden paths are included only when the show-hidden preference is on.
            boolean shouldShowFile = AppPreferences.getInstance(context).isShowHiddenFiles()
                    || !FileUtils.isHiddenPath(lFile);

            if(!lFile.isDirectory() && shouldShowFile) {
              FileItem fileItem = new FileItem();
              fileItem.file = lFile;
              fileItem.size = lFile.getSize();
              fileItem.lastModified = lFile.lastModified();
              fileItem.name = lFile.getName();
              fileItem.iconRes = FileIconHelper.getFileIconRes(lFile.getName());
              fileItem.subDesc = lFile.getPath();
              this.adapter.add(fileItem);
            }
          }
      }
      cursor.close();
    }

    return null;
  }
}
