/*
 * A TouchImageItem whose click, when enabled, runs the Action registered under its id in the
 * inherited activity. It skips the popup-menu step that TouchImageItem.onClick performs.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.view.View;

import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.app.Action;

/**
 * Toolbar image item that sends clicks to the inherited activity.
 */
public class FormatToolbarTouchImageItem extends TouchImageItem {
	/**
	 * This field hides the inherited one, which is why onClick reads super.activity.
	 */
	protected TFActivity activity;
	
    public void onClick(View v) {
        if (enabled) {
            Action a = super.activity.getAction(getId());

            if (a != null) {
                a.onClick(v);
            }
        }
    }
    
    public void setSelected(boolean selected) {
    	super.setSelected(selected);
    }
}
