/*
 * Wraps a chart change in one undoable edit. beforeChartAction opens an edit on the book view and
 * takes a snapshot of the chart. afterChartAction closes that snapshot, registers it for undo and
 * notifies listeners. The two callbacks must come in that order, because the chartEdit field
 * created by the first is consumed and cleared by the second.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvchart.doc.ChartModel;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.ChartDocEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calcchart.ChartActionListener;
import com.tf.thinkdroid.common.app.TFActivity;

public abstract class ChartAction extends BaseEditorAction implements ChartActionListener {

    private ChartDocEdit chartEdit;

    public ChartAction(TFActivity context, int actionId) {
        super(context, actionId);
    }

    @Override
    public void afterChartAction(ChartModel chartModel) {
        final EditorBookView bookView = getEditorActivity().getEditorBookView();
        // Needs a preceding beforeChartAction, since that is the only place chartEdit is set.
        chartEdit.end();
        bookView.addUndoableEdit(chartEdit);
        bookView.endEdit();
        firePropertyChange(bookView.getSheetDoc(), "shapeProperties", null, chartModel);
        refreshEditor();
        // Cleared so that the next chart action starts from a fresh ChartDocEdit.
        chartEdit = null;
    }

    @Override
    public void beforeChartAction(ChartModel chartModel, ChartActionInfo info) {
        final CalcEditorActivity activity = getEditorActivity();
        final EditorBookView bookView = activity.getEditorBookView();
        bookView.beginEdit();
        chartEdit = new ChartDocEdit(activity, bookView.getSheetDoc(), chartModel);
        chartEdit.storeChartBefore();
    }

}
