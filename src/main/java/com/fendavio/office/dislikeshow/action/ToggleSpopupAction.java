/*
 * Opens or closes the editor's popup for this action's id. A second trigger while the popup for
 * the same action is visible dismisses it; otherwise the popup is prepared and filled for this
 * action, deferred by 100 ms when the comment editor's keyboard must be hidden or text editing
 * must end first. On small screens the layout is refreshed afterwards when an editable root view
 * exists.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DisplayUtils2;

public final class ToggleSpopupAction extends ShowAction {
    public ToggleSpopupAction(ShowActivity activity, int id) {
        super(activity, id);
    }


    @Override
    protected final void doIt(ActionExtras capture) {
        ShowEditorActivity editor = (ShowEditorActivity)getShowActivity();
        // A zero first item id means the popup items have not been set up yet, so they are built
        // before use.
        if (editor.itemIds[0] == 0) {
            editor.updateSpopupItems();
        }

        final EditorSpopup spopup = editor.getSpopupViewManager();
        ShowBaseMode mgr = editor.getStateManager();
        // In mode two the slide show is closed and the popup flag cleared, so the check below
        // shows the popup rather than dismissing it.
        if (mgr.isModeTwo()) {
            editor.onSlideShowClosed();
            // dismiss a sticky spopup
            spopup.popupVisible = false;
        }
        if(spopup.popupVisible && this.getActionID() == spopup.selectedActionId){
            spopup.dismissIfVisible();
        } else if(editor.getCommentController().contentEdit.isEditing()){
                InputMethodManager imm = (InputMethodManager)editor.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editor.getCommentController().contentEdit.getWindowToken(), 0);
                editor.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spopup.prepareShow();
                        spopup.updateForAction(getActionID());
                    }
                }, 100);
        } else if (getActionID() == R.id.show_action_insert_object_spopup) {
            // The insert-object popup needs text editing ended first; the 100 ms delay applies
            // only when editing was active.
            if (mgr.isEditing()) {
                mgr.exitTextEditing();
                editor.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spopup.prepareShow();
                        spopup.updateForAction(getActionID());
                    }
                }, 100);
            } else {
                spopup.prepareShow();
                spopup.updateForAction(getActionID());
            }
        } else {
            spopup.prepareShow();
            spopup.updateForAction(getActionID());
        }
        if ((EditableRootView) mgr.getSelectableRootView() != null) {
            // Large screens skip the layout refresh.
            if(!DisplayUtils2.isLargeScreen((Context) getShowActivity())){
                editor.getStateManager().refreshLayout(editor.containerView);
            }
        }
    }
}
