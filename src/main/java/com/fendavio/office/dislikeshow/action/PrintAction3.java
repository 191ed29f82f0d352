/*
 * Print action whose fallback prepares the activity for a dialog, shows purchase dialog type 2 and
 * returns false. printTitle, printPath and printJob are public state; PrintTask sets printJob to
 * null when its task ends.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.softwareimaging.print.service.PrintJob;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.CommonUtils;
import com.tf.thinkdroid.common.util.PurchaseDialogs;

public final class PrintAction3 extends ShowAction {
	public String printTitle;
	public String printPath;
	public PrintJob printJob;
	
	protected PrintAction3() {
        super(null, 0);
    }

	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowAction#runFallback(com.tf.thinkdroid.common.app.ActionExtras)
	 */
	@Override
	protected boolean runFallback(ActionExtras extras) {
		ShowActivity activity = getShowActivity();
		CommonUtils.prepareForDialog(activity);
		PurchaseDialogs.showPurchaseDialog(activity, 2, null);
		return false;
	}
}
