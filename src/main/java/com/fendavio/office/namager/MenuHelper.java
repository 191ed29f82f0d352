/*
 * Holds static helpers for the file manager's options menu and its file views. handleMenuSelection
 * maps a selected item's id to an action, which opens a screen through ActivityHelper, shows a
 * search dialog, or opens help after a network dialog. It returns whether it handled the item. The
 * other methods retitle the About item and apply spacing, padding, divider and selector settings
 * read from resources to grid and list views.
 */
package com.fendavio.office.namager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.fendavio.office.activity.AboutActivity;
import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.dialog.SearchDialogFragment;
import com.fendavio.office.namager.dialog.SearchQueryListener;
import com.fendavio.office.namager.local.SearchActivity;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.widget.ListViewWrapper;

public final class MenuHelper {
    public static final boolean handleMenuSelection(final Activity activity, final MenuItem item) {
        final int itemId = item.getItemId();
        // The labelled block lets the first fixed id, which finishes the activity, and the
        // preference id share one return true; any other id breaks out and falls through to the
        // checks below.
        homeOrPreference: {
            if (itemId == 16908332) {
                activity.finish();
            } else {
                if (itemId != R.id.menu_preference) {
                    break homeOrPreference;
                }
                ActivityHelper.get().startPreferenceActivity(activity);
            }
            return true;
        }
        if (itemId == R.id.menu_about) {
            ActivityHelper.get().startActivity(activity, new Intent(activity, AboutActivity.class), 108);
            return true;
        }
        if (itemId == R.id.menu_find) {
            // When ManagerUtils.isMultiTap reports true, the item still counts as handled, but no
            // dialog is shown.
            if (ManagerUtils.isMultiTap()) {
                return true;
            }
            // The dialog is shown from a Runnable posted to the current thread's handler, so it
            // appears after this menu callback returns rather than inside it.
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    SearchDialogFragment.showSearchDialogFragment(activity, new SearchQueryListener() {
                        @Override
                        public final void onQuerySubmitted(final String s) {
                            // A null query opens nothing. Any non-null query, even an empty one,
                            // starts SearchActivity with the query in the "keyword" extra.
                            if (s != null) {
                                final Intent intent = new Intent(activity, SearchActivity.class);
                                intent.putExtra("keyword", s);
                                ActivityHelper.get().startActivity(activity, intent, 104);
                            }
                        }
                    });
                }
            });
            return true;
        }
        if (itemId == R.id.menu_help) {
            // Help is started only from the Runnable handed to NetworkDialogHelper, so whether and
            // when help opens depends on that helper.
            NetworkDialogHelper.showNetworkDialog(activity, new Runnable() {
                @Override
                public final void run() {
                    activity.startActivity(IntentHelper.createHelpIntent(activity, 4));
                }
            }, false);
            return true;
        }
        // Ids not matched above return false, which leaves the item to other handlers.
        return false;
    }

    /**
     * Sets the About item's title from the about string resource; a menu without that item is left
     * unchanged.
     */
    public static void setAboutTitle(final Context context, final Menu menu) {
        MenuItem item;
        if ((item = menu.findItem(R.id.menu_about)) == null) {
            item = null;
        }
        if (item != null) {
            item.setTitle(context.getResources().getString(R.string.about));
        }
    }

    /**
     * Spacing, column width and padding come from dimension resources, so each screen
     * configuration can supply its own values; the stretch, column, scroll-bar and selector
     * arguments are passed as fixed constants.
     */
    public static void configureGridView(final Context context, final GridView gridView) {
        final Resources resources = context.getResources();
        gridView.setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.filelist_grid_horizontalSpacing));
        gridView.setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.filelist_grid_verticalSpacing));
        gridView.setColumnWidth(resources.getDimensionPixelSize(R.dimen.filelist_grid_columnWidth));
        gridView.setStretchMode(2);
        gridView.setNumColumns(-1);
        gridView.setClipToPadding(false);
        gridView.setDrawSelectorOnTop(true);
        gridView.setScrollBarStyle(33554432);
        gridView.setSelector(resources.getDrawable(17170445));
        gridView.setPadding(resources.getDimensionPixelSize(R.dimen.filelist_grid_paddingLeft), resources.getDimensionPixelSize(R.dimen.filelist_grid_paddingTop), resources.getDimensionPixelSize(R.dimen.filelist_grid_paddingRight), resources.getDimensionPixelSize(R.dimen.filelist_grid_paddingBottom));
    }

    public static void configureListView(final Context context, final ListViewWrapper listViewWrapper) {
        final Resources resources = context.getResources();
        listViewWrapper.setDivider(new ColorDrawable(resources.getColor(R.color.list_divider)));
        // The one-dip divider height is converted to pixels for the current display density.
        listViewWrapper.setDividerHeight(DisplayUtils2.dipToPx(context, 1));
        listViewWrapper.setSelector(R.drawable.bg_selectable_item);
        listViewWrapper.setDrawSelectorOnTop(true);
    }
}
