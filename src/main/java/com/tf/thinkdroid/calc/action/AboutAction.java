/*
 * Opens the about screen. doIt builds an about intent from the host activity, adds the tfcalc
 * string resource id as the "title" extra, and starts the intent through
 * IntentHelper.startActivityChecked; the constructor ignores its flags.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentHelper;

/**
 * An action which shows the about screen.
 */
public final class AboutAction extends CalcAction {

	/** Construct with host. */
	public AboutAction(TFActivity host, int flags) {
		super(host, R.id.calc_menu_about);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
    protected final void doIt(ActionExtras dummy) {
    	CalcViewerActivity host = getCalcActivity();
		Intent intent = IntentHelper.createAboutIntent((Context) host);
        // The extra holds the resource id as an int, not the resolved text.
        intent.putExtra("title", R.string.tfcalc);
        IntentHelper.startActivityChecked(host, intent);
    }
	
}
