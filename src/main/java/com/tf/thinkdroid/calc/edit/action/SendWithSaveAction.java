/*
 * Titled editor action under the send menu id. Each doIt is forwarded to a SendAction that the
 * constructor builds with the same activity and id. It carries the sendwithsave title and controls
 * 0, 1 and 7 from the factory.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class SendWithSaveAction extends com.tf.thinkdroid.calc.edit.TitledEditorAction {

    /**
     * Set once in the constructor; doIt relies on it being non-null.
     */
    private com.tf.thinkdroid.calc.edit.action.SendAction saveAction;
    
	@Override
	protected final void doIt(final ActionExtras extras) {
	    this.saveAction.doIt(extras);
	}
	
	public SendWithSaveAction(TFActivity tfactivity, int r_menu_send, int controlFactory, ControlFactory controlfactory) {
        super(tfactivity, R.id.calc_menu_send, R.string.sendwithsave, new CalcControl[] {
                controlfactory.getControl(0), controlfactory.getControl(1), controlfactory.getControl(7)});
        // Both int parameters are ignored; the inner action is always built with the send menu id.
        saveAction = new com.tf.thinkdroid.calc.edit.action.SendAction(tfactivity, R.id.calc_menu_send);
	}
}
