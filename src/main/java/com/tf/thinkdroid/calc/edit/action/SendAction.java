/*
 * Share action for the calc editor that keeps ShareDocumentAction's behaviour. It replaces only
 * the share title, using the tfcalc string resource, and doIt simply calls the superclass.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

public final class SendAction extends com.tf.thinkdroid.common.action.ShareDocumentAction {

	public SendAction(ActionFrameWorkActivity ownerActivity, int id) {
		super(ownerActivity, id);
	}

	@Override
	final public String getShareTitle() {
		return getActivity().getString(R.string.tfcalc);
	}

	@Override
	final public void doIt(ActionExtras extras) {
		super.doIt(extras);
	}
	
}
