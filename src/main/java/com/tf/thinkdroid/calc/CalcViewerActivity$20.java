/*
 * Switches the options menu between normal and search mode as the search action view expands and
 * collapses. Expanding turns on the full-screen helper's search mode, creates or resets the find
 * controller and hides the cell selection. It also swaps visibility so that, of the items it
 * touches, only find-next stays shown; collapsing reverses the swap. Every menu and item lookup is
 * null-checked, so a missing item is skipped rather than failing.
 */
package com.tf.thinkdroid.calc;

import android.view.Menu;
import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.ViewUtils;

final class CalcViewerActivity$20
implements MenuItem.OnActionExpandListener {
    final CalcViewerActivity activity;

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // On collapse, the normal items are shown again and find-next is hidden.
        this.activity.fullScreener.setSearchMode(false);
        Menu menu = this.activity.optionsMenu;
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.calc_menu_find_next);
            if (item != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.calc_menu_integrated_send)) != null) {
                item.setVisible(true);
            }
            if ((item = menu.findItem(R.id.calc_menu_unfreeze)) != null) {
                // Unfreeze is shown only when the book view has an active sheet that is frozen,
                // and is hidden when there is no active sheet.
                if (this.activity.bookView.activeSheet != null) {
                    item.setVisible(this.activity.bookView.activeSheet.isFrozen());
                } else {
                    item.setVisible(false);
                }
            }
            if ((item = menu.findItem(R.id.calc_menu_zoom)) != null) {
                item.setVisible(true);
            }
            if ((item = menu.findItem(R.id.calc_menu_prop)) != null) {
                item.setVisible(true);
            }
            if ((item = menu.findItem(R.id.calc_menu_preferences)) != null) {
                item.setVisible(true);
            }
            if ((item = menu.findItem(R.id.calc_menu_goto)) != null) {
                item.setVisible(true);
            }
            if ((item = menu.findItem(R.id.calc_act_show_hide_all_comments)) != null) {
                item.setVisible(true);
            }
            if ((item = menu.findItem(R.id.calc_menu_about)) != null) {
                item.setVisible(true);
            }
            if ((item = menu.findItem(R.id.menu_extra_action_1)) != null) {
                item.setVisible(true);
            }
            if ((item = menu.findItem(R.id.menu_extra_action_2)) != null) {
                item.setVisible(true);
            }
        }
        if (this.activity.bookView != null) {
            this.activity.bookView.fireCellSelectionVisible(false);
        }
        // The full-screen helper rebuilds the menu only while the document is unmodified.
        if (!this.activity.isModified() && this.activity.fullScreener != null) {
            this.activity.fullScreener.updateMenu(menu);
        }
        // Returning true lets the action view collapse; false would keep it expanded.
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        this.activity.fullScreener.setSearchMode(true);
        // The find controller is created on the first expansion and reused afterwards, with later
        // expansions only resetting it.
        if (this.activity.findController == null) {
            this.activity.findController = this.activity.createSearchController();
        } else {
            this.activity.findController.reset();
        }
        this.activity.bookView.fireCellSelectionVisible(false);
        Menu menu = this.activity.optionsMenu;
        if (menu != null) {
            MenuItem findNext = menu.findItem(R.id.calc_menu_find_next);
            if (findNext != null) {
                findNext.setVisible(true);
                // Find-next is enabled only if a search view exists with a non-empty query. For
                // example, a query of "abc" enables it, while a missing search view, a null query
                // or "" disables it; the query listener keeps this in step while typing.
                if (this.activity.searchView == null || this.activity.searchView.getQuery() == null || this.activity.searchView.getQuery().length() <= 0) {
                    ViewUtils.setMenuItemEnabled(findNext, false);
                } else {
                    ViewUtils.setMenuItemEnabled(findNext, true);
                }
            }
            MenuItem item = menu.findItem(R.id.calc_menu_integrated_send);
            if (item != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.calc_menu_unfreeze)) != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.calc_menu_zoom)) != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.calc_menu_prop)) != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.calc_menu_preferences)) != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.calc_menu_goto)) != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.calc_act_show_hide_all_comments)) != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.calc_menu_about)) != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.menu_extra_action_1)) != null) {
                item.setVisible(false);
            }
            if ((item = menu.findItem(R.id.menu_extra_action_2)) != null) {
                item.setVisible(false);
                return true;
            }
        }
        // Returning true lets the action view expand.
        return true;
    }

    CalcViewerActivity$20(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}
