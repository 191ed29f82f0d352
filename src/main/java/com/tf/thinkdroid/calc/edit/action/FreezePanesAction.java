/*
 * Toggles freeze panes on the current sheet and keeps the menu label in step with the result. doIt
 * flips the frozen state through the book view, then updates the label and refreshes the editor's
 * menu state. onPrepareMenuItem also updates the label, so the text is correct whenever the menu
 * is prepared. The label reads unfreeze when the sheet is frozen and freeze otherwise.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.ActionBarManager;

/*
 * The action for freeze panes of spread sheet. 
 */
public final class FreezePanesAction extends BaseEditorAction {

	/**
	 * Constructs an action instance
	 */
	public FreezePanesAction(TFActivity activity, int actionID) {
		super(activity, R.id.calc_menu_freeze_panes);
	}

    @Override
    protected final void doIt(ActionExtras extras) {
        
    	CalcEditorActivity activity = getEditorActivity();
    	EditorBookView bookView = activity.getBookView2();
    	
    	// The new state is the inverse of isFrozen as read just before the call.
    	bookView.setFreezePanes(!bookView.getSheetDoc().isFrozen());
    	
        updateFreezeLabel();
        activity.getEditorState().menuState.refresh();
    }

    @Override
    public final void onPrepareMenuItem(MenuItem item) {
        updateFreezeLabel();
    }
    
    private void updateFreezeLabel() {
        CalcEditorActivity activity = getEditorActivity();
    	EditorBookView bookView = activity.getBookView2();
    	com.tf.cvcalc.doc.CVSheet bookModel = bookView.getSheetDoc();
    	
    	ActionBarManager actionbarManager = activity.getActionbarManager();
    	int labelID = bookModel.isFrozen() ? R.string.calc_unfreeze_panes : R.string.calc_freeze_panes;
    	// The title is set on the menu item with this action's own ID.
    	actionbarManager.setTitleMenuItem(
    			getActionID(), activity.getResources().getString(labelID));
    }
}
