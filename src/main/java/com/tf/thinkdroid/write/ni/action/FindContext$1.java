/*
 * Runnable that updates the find bar once a search reports its match count and the zero-based
 * index of the current match. With no matches it shows an end-of-document message as a toast and
 * in the path text, disables replace and clears the stored result. Otherwise it shows the match
 * position, enables replace and dismisses the keyboard.
 */
package com.tf.thinkdroid.write.ni.action;

import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.widget.FinderView;

class FindContext$1 implements Runnable {
   final FindContext findContext;
   final int total;
   final int order;

   FindContext$1(FindContext context, int total, int order) {
      this.findContext = context;
      this.total = total;
      this.order = order;
   }

   @Override
   public void run() {
      FinderView finderView = this.findContext.mWriteActivity.getWriteUIManager().getFinderView();
      String message;
      if (this.total == 0) {
         message = this.findContext.mWriteActivity.getResources().getString(R.string.msg_searched_end_of_the_document);
         // The toast is created once and kept on the FindContext, so later empty searches reuse it
         // instead of building a new one.
         if (this.findContext.mToast == null) {
            this.findContext.mToast = Toast.makeText(this.findContext.mWriteActivity, message, 0);
         }

         if (this.findContext.mToast != null || this.findContext.mToast.getView().getWindowVisibility() != 0) {
            this.findContext.mToast.show();
         }

         finderView.setPathText(message);
         ((android.view.View) finderView.replaceButton).setEnabled(false);
         finderView.setTextFinded(false);
         this.findContext.clearResult();
      } else {
         // Because order is zero-based, order 0 with total 4 passes 1 and 4 to the format string.
         message = this.findContext.mWriteActivity.getResources().getString(R.string.msg_matches, this.order + 1, this.total);
         finderView.setPathText(message);
         ((android.view.View) finderView.replaceButton).setEnabled(true);
         finderView.setTextFinded(true);
         InputMethodManager inputMethodManager = (InputMethodManager)this.findContext.mWriteActivity.getSystemService("input_method");
         inputMethodManager.hideSoftInputFromWindow(finderView.findEditText.getWindowToken(), 0);
         finderView.findEditText.clearFocus();
         finderView.replaceEditText.clearFocus();
      }

   }
}
