/*
 * Lists one module's templates in a grid, fed by a background load whose result replaces the
 * adapter's content. The list loads once the activity exists and again after a deletion. Each
 * reload cancels the previous load, so only the newest result lands. A tap branches on the item's
 * sourceType: a blank file is created directly, and the download entry swaps in
 * TemplateDownloadFragment in the same container, with Back returning here. Any other entry starts
 * a task that makes a file from the template.
 */
package com.fendavio.office.namager.template;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ModuleLauncher;
import com.fendavio.office.namager.template.task.DeleteCallback;
import com.fendavio.office.namager.template.task.DeleteTemplateTask;
import com.fendavio.office.namager.template.task.NewFileTask;
import com.fendavio.office.namager.template.task.TemplateItem;
import com.fendavio.office.namager.template.task.TemplateLoadTask;

import java.io.File;
import java.util.ArrayList;

/**
 * The templates of one module ("selectedModule": write, calc or show) as TemplateLoadTask lists
 * them: a blank file (sourceType 0), more templates from the server (3), then the templates on
 * hand. A tap makes a new file from the template; a long tap deletes a downloaded one (2).
 */
public class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DeleteCallback {
    /**
     * Built in onCreateView; each reload clears and refills it.
     */
    private ArrayAdapter adapter;
    /**
     * The load in progress or the last one finished; only this task may fill the adapter.
     */
    private TemplateLoadTask loadTask;

    String getModule() {
        Bundle args = getArguments();
        String module = args == null ? null : args.getString("selectedModule");
        // With no arguments, or no key in them, this falls back to "write".
        return module == null ? "write" : module;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ArrayAdapter(getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the grid offers one.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.template_item, parent, false);
                TemplateItem item = (TemplateItem) getItem(position);
                ImageView thumbnail = (ImageView) view.findViewById(R.id.template_item_thumbnail);
                TextView title = (TextView) view.findViewById(R.id.template_item_title);
                if (item.sourceType == 0) {
                    title.setText(R.string.new_blank_file);
                    thumbnail.setImageResource(R.drawable.default_thumbnail);
                } else if (item.sourceType == 3) {
                    title.setText(R.string.template_download);
                    thumbnail.setImageResource(R.drawable.ic_menu_download);
                } else {
                    title.setText(item.title);
                    // The stored path is decoded as the thumbnail image; a missing file gets the
                    // default picture.
                    if (item.localPath != null && new File(item.localPath).exists()) {
                        thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.localPath));
                    } else {
                        thumbnail.setImageResource(R.drawable.default_thumbnail);
                    }
                }
                // This grid has no selection, so the check mark of the shared row layout stays
                // hidden.
                view.findViewById(R.id.template_item_check).setVisibility(View.GONE);
                return view;
            }
        };
        GridView gridView = new GridView(getActivity());
        // Fits as many columns of the fixed width as the grid's width allows.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.template_item_width));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        return gridView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because the load task is built with getActivity().
        reloadTemplates();
    }

    /** Lists the module's templates again. */
    public void reloadTemplates() {
        if (loadTask != null) {
            // Cancelling means the old task's onPostExecute never runs, so a slower old result
            // can't overwrite the new one.
            loadTask.cancel(true);
        }
        loadTask = new TemplateLoadTask(getActivity()) {
            @Override
            protected void onPostExecute(Object result) {
                // The fragment may have been removed while loading; its adapter is then left
                // alone.
                if (isAdded()) {
                    adapter.clear();
                    adapter.addAll((ArrayList) result);
                }
            }
        };
        // The thread pool lets loads run alongside other tasks instead of queueing on the serial
        // default executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[] { getModule() });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TemplateItem item = (TemplateItem) adapter.getItem(position);
        if (item.sourceType == 0) {
            ModuleLauncher.createNewFile(getActivity(), item.appType);
        } else if (item.sourceType == 3) {
            Fragment download = new TemplateDownloadFragment();
            // Passes the same module on, or an empty bundle when there were no arguments.
            download.setArguments(getArguments() != null ? getArguments() : new Bundle());
            // Replaces whatever fragment sits in the container that holds this grid, and records
            // the change so Back brings this list back.
            getFragmentManager().beginTransaction().replace(((View) getView().getParent()).getId(), download)
                    .addToBackStack(null).commit();
        } else {
            // Any other source type, including downloaded templates (2), makes a new file from the
            // template.
            new NewFileTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    (Object[]) new TemplateItem[] { item });
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TemplateItem item = (TemplateItem) adapter.getItem(position);
        // Only downloaded templates can be deleted; returning false leaves the long press
        // unhandled.
        if (item.sourceType != 2) {
            return false;
        }
        DeleteTemplateTask task = new DeleteTemplateTask(getActivity());
        // When the task reports, onDeleted below refreshes the grid.
        task.callback = this;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new TemplateItem[] { item });
        return true;
    }

    @Override
    public void onDeleted(TemplateItem... infos) {
        // Skipped when the fragment is gone, since reloading needs the activity.
        if (isAdded()) {
            reloadTemplates();
        }
    }
}
