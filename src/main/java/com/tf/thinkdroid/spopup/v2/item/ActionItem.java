/*
 * Base for popup items bound to one action id: the item turns a click or selection into an action
 * request that the hosting activity's ActionPerformer carries out. The stored name serves as both
 * the content description and the tooltip text. Subclasses build their own view and call onAction
 * when their value changes.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.view.View;

import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.PopupComponent;

public abstract class ActionItem extends PopupComponent implements SpopupItemMarker {
	
    public Context mContext = null;
   	protected String mActionName = null;
   	
	protected ActionItem(Context context, String actionName, int actionID) {
		mContext = context;
		mActionId = actionID;
		mActionName = actionName;
	}

	/**
	 * Leaves the name as the four-letter text "null", not a null reference, until
	 * setContentDescription replaces it; showToast passes that text on.
	 */
	public ActionItem(final Context context, final int actionID) {
		this(context, "null", actionID);
	}

	public void onAction(Object data) {
		onAction(mContext, mActionId, data);
	}

	/**
	 * Does nothing unless the context is an ActionFrameWorkActivity with a non-null
	 * ActionPerformer. Null data picks performAction, and any other data picks
	 * performActionWithExtras. Exceptions from the performer are swallowed and printed only in
	 * debug mode, so a failed action never reaches the caller.
	 */
	public static void onAction(Context context, int actionID, Object data) {
	    try {
    		if (context instanceof ActionFrameWorkActivity) {
    			ActionFrameWorkActivity af = (ActionFrameWorkActivity) context;
    			ActionPerformer ap = af.getActionPerformer();
    			if (ap != null) {
    	            if (data == null) {
    	                ap.performAction(af, actionID);
    	            } else {
    	                ap.performActionWithExtras(af, data, actionID);
    	            }
    			}
    		}
    	} catch (Exception e) {
    		if(DebugFlags.isDebugMode()) e.printStackTrace();
    	}
	}

	@Override
	public int getActionId() {
		return mActionId;
	}
	
	public void setContentDescription(String string) {
		mActionName = string;
	}

	/**
	 * The activity name is ignored; every caller gets the same stored name back.
	 */
	public String getContentDescription(String activityName) {
		return mActionName;
	}

	@Override
    public void onComponenetStateChanged(ComponentStates state, Object... params) {
    }

    public void showToast(View container) {
        DisplayUtils2.showTooltip(mContext, container, mActionName);
    }
}
