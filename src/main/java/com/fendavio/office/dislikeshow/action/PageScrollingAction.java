/*
 * Toggles the activity's vertical-scrolling flag and relabels the action-bar item so its text
 * names the direction the next tap switches to; on platform API levels below 11 it also sets the
 * item's icon.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.ActionBarManager;

/**
 * Toggles the page scrolling direction
 */
public final class PageScrollingAction extends ShowAction {

    /**
     * @param context 
     * The show activity
     */
    public PageScrollingAction(ShowActivity context, int id) {
        super(context, R.id.show_action_page_scrolling);
    }

    @Override
    protected final void doIt(ActionExtras extras) {        
        ShowActivity activity = getShowActivity();
        ActionBarManager abManager = activity.getActionbarManager();
        Resources res = activity.getResources();
        int id = getActionID();
        Drawable icon;
        
        // When scrolling is vertical it becomes horizontal and the item offers the vertical
        // option; when it is horizontal it becomes vertical and the item offers the horizontal
        // option.
        if (activity.isVerticalScrolling) {
            activity.isVerticalScrolling = false;
            abManager.setItemText(id, res.getString(R.string.vertical_page_scrolling));
            icon = res.getDrawable(R.drawable.icon_show_menu_page_scrolling);
        } else {
            activity.isVerticalScrolling = true;
            icon = res.getDrawable(R.drawable.icon_show_menu_page_scrolling);
            abManager.setItemText(id, res.getString(R.string.horizontal_page_scrolling));
        }
        
        // The icon is applied only below API level 11; on newer levels only the text changes.
        if (Build.VERSION.SDK_INT < 11) {
            abManager.setIcon2(id, icon);
        }
    }
}
