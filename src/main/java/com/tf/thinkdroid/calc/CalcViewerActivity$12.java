/*
 * Handles a pick from the action bar's sheet list, mapping the list position through
 * sheetIndexList to a document sheet index rather than using the position directly.
 */
package com.tf.thinkdroid.calc;

import android.app.ActionBar;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

final class CalcViewerActivity$12
implements ActionBar.OnNavigationListener {
    final CalcViewerActivity activity;

    @Override
    public final boolean onNavigationItemSelected(int position, long id) {
        this.activity.bookView.pendingScroll = false;
        CVSheet oldSheet = this.activity.document.getActiveSheet();
        int sheetIndex = ((Integer)this.activity.sheetIndexList.get(position)).intValue();
        CVSheet newSheet = this.activity.document.getSheet(sheetIndex);
        // A focusedPageIndex of -1 means no focused page. The pick is activated only when nothing
        // is focused or it matches the focused sheet. Otherwise the focus is cleared and the
        // current sheet's tab is selected again.
        if (this.activity.focusedPageIndex == -1 || sheetIndex == this.activity.focusedPageIndex) {
            this.activity.document.activateSheet(oldSheet, sheetIndex);
        } else {
            this.activity.focusedPageIndex = -1;
            this.activity.selectCurrentSheetTab();
        }
        // The activeSheet event is fired here only while the book is not fully loaded; returning
        // false reports the selection as not handled.
        if (!this.activity.allLoaded) {
            CVMutableEvent event = CVMutableEvent.obtain(this.activity.document, "activeSheet", oldSheet, newSheet);
            this.activity.propertyChange(event);
            event.recycle();
        }
        SurfaceBookView surfaceView = this.activity.surfaceView;
        return false;
    }

    CalcViewerActivity$12(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}
