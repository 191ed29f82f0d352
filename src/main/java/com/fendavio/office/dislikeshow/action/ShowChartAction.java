/*
 * Records undo state around a chart change through the ChartActionListener callbacks.
 * beforeChartAction opens a compound undo edit and snapshots the chart model and its sheet rows;
 * afterChartAction takes the after-state, posts the edit and closes the compound edit. The two
 * calls must come in pairs, in that order, because they share the chartEdit field.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowChartDocEdit;
import com.tf.cvchart.doc.ChartModel;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.thinkdroid.calcchart.ChartActionListener;

public abstract class ShowChartAction extends ShowAction implements ChartActionListener {

	/**
	 * The edit in progress, created in beforeChartAction and completed in afterChartAction.
	 */
	private ShowChartDocEdit chartEdit;
	
	/**
	 * Constructor
	 * 
	 * @param activity the show activity
	 * @param actionId the action id
	 */
	public ShowChartAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	public void beforeChartAction(ChartModel chartDoc, ChartActionInfo info) {
		final ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
		final ShowUndoManager2 undoManager = activity.getUndoManager2();
		// The compound edit opened here stays open until afterChartAction ends it.
		undoManager.createCompoundEdit();
		
        this.chartEdit = new ShowChartDocEdit(
            activity, chartDoc, info);
        
        ShowChartDocEdit edit = this.chartEdit;
        
        //preChartDoc 
        edit.preChartDoc = (ChartModel)edit.srcChartDoc.clone();
        
        //preRows 
        if(edit.sheet != null) {
            // Each row's cells are copied so the snapshot stays fixed while the sheet changes.
            edit.preRows = ShowChartDocEdit.snapshotRows(edit.sheet);
        }
	}

	@Override
	public void afterChartAction(ChartModel chartDoc) {
		final ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
		final ShowUndoManager2 undoManager = activity.getUndoManager2();
		
        ShowChartDocEdit edit = this.chartEdit;
        
        //postChartDoc 
        edit.postChartDoc = (ChartModel)edit.srcChartDoc.clone();
        
        //postRows 
        if(edit.sheet != null) {
            edit.postRows = ShowChartDocEdit.snapshotRows(edit.sheet);
        }
        
        // The finished edit is posted and the compound edit closed before listeners are notified.
        undoManager.postEdit(this.chartEdit);
        undoManager.endCompoundEdit();

        notifyChanged();
	}
}
