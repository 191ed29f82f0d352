/*
 * Shows or hides the slide-show control bar by calling toggleSlideShowControls on the activity
 * each time the menu action runs.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class MenuAction extends ShowAction {
   public MenuAction(ShowActivity showActivity, int id)
   {
       super(showActivity, R.id.show_action_slideshow_menu);
   }

   @Override
   protected final void doIt(ActionExtras actExt) {
       getShowActivity().toggleSlideShowControls();

   }
}
