/*
 * Registers the print action under its fixed id; its fallback prints nothing and always returns
 * false.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * An implementation for "Print" action.
 * 
 */
public final class PrintAction extends ShowAction {

    /**
     * @param context The show activity
     */
    public PrintAction(ShowActivity context, int id) {
        super(context, R.id.show_action_print);
    }

    @Override
    protected final boolean runFallback(ActionExtras extras) {
      return false;
  }
}
