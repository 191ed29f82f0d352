/*
 * Refreshes the calc activity through CommonUtils and then shows the purchase dialog with mode 2.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.CommonUtils;
import com.tf.thinkdroid.common.util.PurchaseDialogs;

public final class RefreshAction extends CalcAction {
	
    protected RefreshAction() {
        // Built with no activity and control id 0.
        super(null, 0); // ControlID 가 없는 Action
    }
	
	@Override
	protected final void doIt(ActionExtras extras) {
		CalcViewerActivity activity = this.getCalcActivity();
		CommonUtils.refresh(activity);
		PurchaseDialogs.showPurchaseDialog(activity, 2, null);
	}
	
	public Intent intent;
	public int requestCode;
}
