/*
 * Scrolls the book view according to a key code passed in the extras under "scrollKeyCode".
 */
package com.tf.thinkdroid.calc.action;

import android.view.KeyEvent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ScrollKeyAction extends CalcAction {
	public ScrollKeyAction(TFActivity activity, int actionID) {
        // The actionID argument is ignored; the action always uses calc_act_scroll_view.
        super(activity, R.id.calc_act_scroll_view);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        if (extras != null) {
        	// The switch unboxes this value, so the caller must store a non-null Integer under
        	// this key or a NullPointerException is thrown.
        	Integer keycode = (Integer) extras.get("scrollKeyCode");
        	BookView surface = getCalcActivity().getBookView();
        	
        	switch (keycode) {
	        	case KeyEvent.KEYCODE_DPAD_UP:
	                surface.scrollUp();
	                break;
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	                surface.scrollDown();
	                break;
	            case KeyEvent.KEYCODE_DPAD_LEFT:
	            	surface.scrollLeft();
	            	break;
	            case KeyEvent.KEYCODE_DPAD_RIGHT:
	            	surface.scrollRight();
	            	break;
	            case KeyEvent.KEYCODE_PAGE_UP:
	            	surface.scrollPageUp();
	            	break;
	            case KeyEvent.KEYCODE_PAGE_DOWN:
	            	surface.scrollPageDown();
	            	break;
	            // Home jumps back to the first column. Keys not listed here are ignored because
	            // there is no default case.
	            case KeyEvent.KEYCODE_MOVE_HOME:
	            	surface.scrollToColumn(0);
	            	break;
            
        	}
        }
    }
}
