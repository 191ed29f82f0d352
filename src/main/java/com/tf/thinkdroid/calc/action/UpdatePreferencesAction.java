/*
 * Applies updated preferences only by ending the activity's session through finishSession; the
 * constructor ignores its flags argument and registers under calc_act_update_preferences.
 */
package com.tf.thinkdroid.calc.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * An action which applies updated preferences.
 */
public final class UpdatePreferencesAction extends CalcAction {

    
	/**
	 * Constructor. 
	 */
    public UpdatePreferencesAction(TFActivity host, int flags) {
    	super(host, R.id.calc_act_update_preferences);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doIt(ActionExtras args) {

    	getCalcActivity().finishSession();

    	
    }
    
}
