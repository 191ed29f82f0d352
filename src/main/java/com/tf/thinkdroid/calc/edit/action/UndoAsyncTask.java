/*
 * Performs one undo in the background while a progress dialog is shown. onPreExecute fetches the
 * activity from the UndoAction and shows the dialog. doInBackground undoes and refreshes the
 * active sheet. onPostExecute closes the dialog, repaints, hides the popup, disables paste format
 * and updates control 7.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.util.CalcDocUtils;

public final class UndoAsyncTask extends AsyncTask<Object, Object, Object> {
    private CalcEditorActivity activity;
    private ProgressDialog progressDialog;
    final UndoAction undoAction;
  
    public UndoAsyncTask(UndoAction undoaction) {
        super();
        undoAction = undoaction;
    }

    @Override
    protected final void onPreExecute() {
        // activity is set here, before doInBackground reads it.
        activity = undoAction.getEditorActivity();
        if (progressDialog == null) {
            progressDialog = CalcDocUtils.createProgressDialog(activity, progressDialog);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        activity.undoListener.undo();
        activity.getEventController().refreshSheet(activity.getBook().getActiveSheetIndex());
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // dismiss the progress dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Repaints the book view once the background undo has finished.
        activity.getBookView2().invalidate();
        
        undoAction.refreshEditor();
        
        if (activity.getEditorState().popup.isShowing()) {
            activity.getEditorState().popup.hide();
        }
        // paste 액션은 이 동작 도중에 사용자가 선택한 데이터가 변경되었다면 paste 를 실행하지 않도록 해야한다.
        activity.getEditorState().setActionEnabled(R.id.calc_act_paste_format, false);
        
        //undo / redo 버튼 활성화 설정
        activity.getActionController().getControl(7).update();
        activity.refreshEditState();
    }
}
