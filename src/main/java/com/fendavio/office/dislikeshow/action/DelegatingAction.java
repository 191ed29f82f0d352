package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * A {@link com.tf.thinkdroid.common.app.Action} to run/delegate another {@link com.tf.thinkdroid.common.app.Action}.
 */
public final class DelegatingAction extends ShowAction {

    /**
     * The delegate.
     */
    private Action delegate;


    /**
     * Instantiates a new delegating action.
     *
     * @param showactivity the host activity.
     * @param commandID    the command ID.
     * @param delegate     the delegate.
     */
    public DelegatingAction(ShowActivity showactivity, int commandID, Action delegate) {

        super(showactivity, commandID);

        this.delegate = delegate;
    }

    @Override
    public final void action(ActionExtras extras) {
        // Every call is forwarded unchanged; the delegate must be non-null.
        delegate.action(extras);
    }
}
