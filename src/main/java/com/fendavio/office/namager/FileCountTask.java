/*
 * Counts files on a background thread and shows the number in a TextView. doInBackground casts the
 * first execute argument to String and passes it to MediaFileQuery.countFiles. onPostExecute runs
 * on the UI thread, unboxes the Integer and writes it with %d, so a count of 42 shows as "42".
 */
package com.fendavio.office.namager;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.fendavio.office.namager.local.MediaFileQuery;

final class FileCountTask extends AsyncTask
{
    private TextView countView;
    final FileFilterInfoFragment owner;
    private Context context;

    @Override
    protected final void onPostExecute(Object result)
    {
        int count = ((Integer)result).intValue();
        countView.setText(String.format("%d", new Object[] {Integer.valueOf(count)}));
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        Integer filesCount = Integer.valueOf(MediaFileQuery.countFiles(context, (String) params[0]));
        return filesCount;
    }

    public FileCountTask(FileFilterInfoFragment fragment, Context context, TextView countView)
    {
		super();
    	owner = fragment;
        this.context = context;
        this.countView = countView;
    }
}
