/*
 * Toggles the sheet tab strip and keeps the hide/unhide menu title and the book view's
 * hidden-sheet setting in step with it. Each run flips the tab widget between VISIBLE and GONE,
 * with INVISIBLE counted as not visible so it becomes VISIBLE. It then retitles the menu item,
 * tells the sheet tabs to show hidden sheets exactly when the strip is GONE, and asks the book
 * view to lay out again.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.MenuItem;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.edit.CalcEditPresenter;
import com.tf.thinkdroid.calc.view.tab.TabWidget;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A hide/unhide sheet Action class.
 *
 */
public final class HideUnhideSheetAction extends CalcAction {
    public HideUnhideSheetAction(TFActivity actionHost, int actionID) {
        super(actionHost, R.id.calc_menu_sheet_hide_unhide);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditPresenter edit = (CalcEditPresenter)getCalcActivity().getEventController();
        TabWidget tabWidget = edit.getTabWidget();
        
        if(tabWidget.getVisibility() == View.VISIBLE) {
            tabWidget.setVisibility(View.GONE);            
            updateHideMenuItem(true);
        } else {
            tabWidget.setVisibility(View.VISIBLE);
            updateHideMenuItem(false);
        }
        
        // The visibility is read back after the toggle, so hidden sheets are shown only while the
        // tab strip is gone.
        boolean showHiddenSheets = tabWidget.getVisibility() == View.GONE;
        edit.bookView.getSheetTabs().setShowHiddenSheets(showHiddenSheets); 
        edit.bookView.requestLayout();	
    }

    @Override
    public void onPrepareMenuItem(MenuItem menuItem) {
    }
    
    /**
     * Display the corresponding title according to whether the sheet tabs are hidden
     * or visible.
     * @param isTabHidden the flag of hidden tabs.
     */
    private void updateHideMenuItem(boolean isTabHidden) {
        CalcViewerActivity calcEditor = getCalcActivity();
        calcEditor.getActionbarManager().setItemTitle(R.id.calc_menu_sheet_hide_unhide, calcEditor.getResources().getString(
                isTabHidden ? R.string.calc_sheetunhide : R.string.calc_sheethide));
        // Invalidating rebuilds the options menu so the title just set on the action bar manager
        // appears.
        calcEditor.invalidateOptionsMenu();
    }
}
