/*
 * Shows five document categories, each with a clickable row and a count label, and opens a
 * document list when a row is tapped. onCreateView inflates the layout, makes this fragment the
 * click listener of every row and sets each label to 0. onActivityCreated runs after the view
 * exists. It builds one selection string per category through MediaFileQuery and starts one
 * FileCountTask per label on the shared thread pool. onClick maps the tapped row id to a category
 * number from 1 to 5 and hands it to ActivityHelper.
 */
package com.fendavio.office.namager;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fendavio.office.namager.local.MediaFileQuery;

public class FileFilterInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * These labels are only assigned in onCreateView, so the tasks started in onActivityCreated
     * depend on the framework calling onCreateView first.
     */
    private TextView writeCount;
    private TextView calcCount;
    private TextView showCount;
    private TextView pdfCount;
    private TextView hwpCount;

    public FileFilterInfoFragment() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Activity activity = getActivity();
        
        String writeSelection = MediaFileQuery.buildWordSelection(activity);
        // THREAD_POOL_EXECUTOR lets the five tasks run in parallel rather than queuing on
        // AsyncTask's default serial executor.
        new FileCountTask(this, activity, writeCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, writeSelection);
        
        String sheetSelection = MediaFileQuery.buildSheetSelection(activity);
        new FileCountTask(this, activity, calcCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sheetSelection);
        
        String slideSelection = MediaFileQuery.buildSlideSelection(activity);
        new FileCountTask(this, activity, showCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, slideSelection);
        
        String pdfSelection = MediaFileQuery.buildPdfSelection(activity);
        new FileCountTask(this, activity, pdfCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pdfSelection);
        
        String textSelection = MediaFileQuery.buildTextSelection(activity);
        // The label named hwpCount is paired with the text selection here.
        new FileCountTask(this, activity, hwpCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, textSelection);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // With a null parent the layout is not attached here; the fragment framework adds the
        // returned view to its container.
        View view = layoutinflater.inflate(com.estrong.office.document.editor.global.R.layout.file_filter_info, null);
       
        (view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_write))
            .setOnClickListener(this);
        writeCount = (TextView) view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_write_count);
        // Each label shows 0 until its count task, started later in onActivityCreated, gets to it.
        writeCount.setText(String.format("%d", 0));
        
        (view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_calc))
        .setOnClickListener(this);
        calcCount = (TextView) view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_calc_count);
        calcCount.setText(String.format("%d", 0));
        
        (view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_show))
        .setOnClickListener(this);
        showCount = (TextView) view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_show_count);
        showCount.setText(String.format("%d", 0));
        
        (view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_pdf))
        .setOnClickListener(this);
        pdfCount = (TextView) view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_pdf_count);
        pdfCount.setText(String.format("%d", 0));
        
        	view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_hwp)
	        .setOnClickListener(this);
	        hwpCount = (TextView) view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_hwp_count);
	        hwpCount.setText(String.format("%d", 0));
	        
	        // The hwp divider, row and count label are made visible in code, whatever visibility
	        // the layout gives them.
	        view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_hwp_divider).setVisibility(View.VISIBLE);
        	view.findViewById(com.estrong.office.document.editor.global.R.id.file_filter_info_hwp).setVisibility(View.VISIBLE);
        	hwpCount.setVisibility(View.VISIBLE);
        
        return view;
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // The numbers 1 to 5 below follow the same order as FileFilterMenuView's filter values: 1
        // write, 2 calc, 3 show, 4 pdf, 5 hwp.
        int id = v.getId();
        if (id == com.estrong.office.document.editor.global.R.id.file_filter_info_write) {
            ActivityHelper.get().startAllDocs(activity, 1);
        } else if (id == com.estrong.office.document.editor.global.R.id.file_filter_info_calc) {
            ActivityHelper.get().startAllDocs(activity, 2);
        } else if (id == com.estrong.office.document.editor.global.R.id.file_filter_info_show) {
            ActivityHelper.get().startAllDocs(activity, 3);
        } else if (id == com.estrong.office.document.editor.global.R.id.file_filter_info_pdf) {
            ActivityHelper.get().startAllDocs(activity, 4);
        } else if (id == com.estrong.office.document.editor.global.R.id.file_filter_info_hwp) {
            // A click from any other id does nothing.
            ActivityHelper.get().startAllDocs(activity, 5);
        }
    }
}
