/*
 * Listens to the action-bar search field. Each text change records the query on the FindContext
 * and enables the previous and next menu items only while the query is non-empty. Submitting takes
 * focus from the search view and starts a find in the current document with the recorded query and
 * the context's case and whole-word options.
 */
package com.tf.thinkdroid.write.ni.action;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.ViewUtils;

class FindContext$2 implements SearchView.OnQueryTextListener {
   final FindContext findContext;

   FindContext$2(FindContext context) {
      this.findContext = context;
   }

   @Override
   public boolean onQueryTextChange(String query) {
      // Submit reads mFindWhat rather than its own argument, so it relies on this method having
      // run for the current text.
      this.findContext.mFindWhat = query.toString();
      Menu actionbarMenu = this.findContext.mWriteActivity.getActionbarMenu();
      if (actionbarMenu != null) {
         MenuItem prevItem = actionbarMenu.findItem(R.id.menu_find_prev);
         MenuItem nextItem = actionbarMenu.findItem(R.id.menu_find_next);
         if (prevItem != null && nextItem != null) {
            if ("".equals(query)) {
               ViewUtils.setMenuItemEnabled(prevItem, false);
               ViewUtils.setMenuItemEnabled(nextItem, false);
            } else {
               ViewUtils.setMenuItemEnabled(prevItem, true);
               ViewUtils.setMenuItemEnabled(nextItem, true);
            }
         }
      }

      return true;
   }

   @Override
   public boolean onQueryTextSubmit(String query) {
      Menu actionbarMenu = this.findContext.mWriteActivity.getActionbarMenu();
      MenuItem findItem = actionbarMenu.findItem(R.id.menu_find);
      SearchView searchView = (SearchView)findItem.getActionView();
      if (searchView != null) {
         searchView.clearFocus();
      }

      // No new search starts while mInProgress is set, so a submit during a running find is
      // dropped.
      if (!this.findContext.mInProgress) {
         this.findContext.mNi.find(this.findContext.mWriteActivity.getDocId(), this.findContext.mFindWhat, this.findContext.mIsCaseSensitive, this.findContext.mIsWholeWordsOnly, 3);
      }

      return true;
   }
}
