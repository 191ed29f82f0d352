/*
 * Opens the cell popup for inserting or for editing properties, depending on which resource id
 * this action carries. It first leaves formula selection mode and closes the formula input popup.
 * A second tap then closes an already open popup instead of reopening it. Otherwise it refreshes
 * the edit state, picks the popup mode, commits any shape text being edited and, when no shape is
 * selected, scrolls the active cell into view.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.spreadsheet.doc.SheetSelection;

import android.content.res.Configuration;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DisplayUtils2;

public final class CellPopupAction extends BaseEditorAction {
    public CellPopupAction(TFActivity activity, int id, ControlFactory control) {
        super(activity, id, new CalcControl[] {
                control.getControl(0), control.getControl(40), control.getControl(37)});
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity editor = getEditorActivity();
        editor.getBookView2().setFormulaSelectionMode(false);
        
        com.tf.thinkdroid.spopup.v2.SPopupManager formulaInput = editor.getFormulaInputPopup();
        boolean formulaInputViewVisible = formulaInput != null && formulaInput.isShowing();
        boolean popupVisible = formulaInputViewVisible;
        
        if (popupVisible) {
            formulaInput.dismiss();
        }
        
        // When a popup is already up this works as a toggle: the insert action closes it if the
        // image menu item is checked, and the properties action closes it if any other item is
        // checked; in both cases nothing further runs.
        if (editor.getEditorState().popupManager.isPopupShowing()) {
            final int imagePopupID = editor.getEditorState().popupManager.getPopupItems().findItem(R.id.calc_act_image_menu).getId();
            final int checkedID = editor.getEditorState().popupManager.getPopupItems().getCheckedId();
            
            if (getActionID() == R.id.calc_act_spopup_insert) {
                if (checkedID == imagePopupID) {
                    editor.getEditorState().popupManager.getPopupController().dismiss();
                    return;
                }
                
            } else if (getActionID() == R.id.calc_act_spopup_properties_edit) {
                if (checkedID != imagePopupID) {
                    editor.getEditorState().popupManager.getPopupController().dismiss();
                    return;
                }
            }
            
        }
        
        // The busy flag is raised only while refreshEditState runs and is cleared right after it.
        editor.getEditorState().setBusy(true);
        editor.refreshEditState();
        editor.getEditorState().setBusy(false);
        
        // Properties edit sets popup mode 4 and insert sets mode 2; any other action id leaves the
        // mode as it was.
        if (getActionID() == R.id.calc_act_spopup_properties_edit) {
            editor.getEditorState().setPopupMode(4);
            
        } else if(getActionID() == R.id.calc_act_spopup_insert) {
            editor.getEditorState().setPopupMode(2);
            
        }
        
        // Pending shape text is committed before the view is scrolled.
        if (editor.isShapeEditVisible()) {
            editor.commitShapeTextEdit();
        }
        
        // Scrolling happens only when no shape range is selected.
        if (editor.getShapeRange() == null) {
            final BookView view = editor.getEditorBookView();
            final SheetSelection selection = view.getActiveSheet().getSelection();
            
            // On medium screens only one axis is scrolled: the active row in portrait, the active
            // column otherwise.
            if (DisplayUtils2.isMediumScreen(editor)) {
                if(editor.orientation == Configuration.ORIENTATION_PORTRAIT){
                    view.scrollToRow(selection.getActiveRow());
                } else {
                    view.scrollToColumn(selection.getActiveCol());
                }
            } else {
                // Other screens bring both row and column into view, posted to run 200 ms later;
                // the selection captured here is read when the runnable runs.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.scrollIntoView(selection.getActiveRow(), selection.getActiveCol(), true);
                    }
                }, 200);
            }
        }
    }
}
