/*
 * Keeps the find-next item in step with the search text and runs a search when the query is
 * submitted.
 */
package com.tf.thinkdroid.calc;

import android.view.MenuItem;
import android.widget.SearchView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.ViewUtils;

final class CalcViewerActivity$21
implements SearchView.OnQueryTextListener {
    final CalcViewerActivity activity;

    @Override
    public final boolean onQueryTextChange(String query) {
        // A null or empty query disables find-next and hides the cell selection; any non-empty
        // query, even one character, enables it.
        if (query == null || query.length() == 0) {
            MenuItem findNext = this.activity.optionsMenu.findItem(R.id.calc_menu_find_next);
            ViewUtils.setMenuItemEnabled(findNext, false);
            this.activity.bookView.fireCellSelectionVisible(false);
        } else {
            MenuItem findNext = this.activity.optionsMenu.findItem(R.id.calc_menu_find_next);
            ViewUtils.setMenuItemEnabled(findNext, true);
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // findController must not be null here; the expand listener creates it. Submit clears
        // focus, passes the keyword to the controller and moves to the next match; returning true
        // marks the submit as handled.
        this.activity.searchView.clearFocus();
        this.activity.findController.onKeywordChange(query);
        this.activity.findController.onNext();
        return true;
    }

    CalcViewerActivity$21(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}
