/*
 * Forwards each ActionMenuState call to the listener registered under that call's state key,
 * looked up in a SparseArray. The four setter methods do nothing when no listener is registered
 * for the key. isEnabled forwards without that check.
 */
package com.fendavio.office.dislikeshow;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.widget.ActionMenuState;

public final class ListenerRouter implements ActionMenuState {
    private SparseArray listeners = new SparseArray();
    
    @Override
    public final void setVisibility(int state, int enabled) {
        ActionMenuState l = (ActionMenuState) listeners.get(state);
        if (l != null) {
            l.setVisibility(state, enabled);
        }
    }

    /**
     * Registering a second listener under the same key replaces the first one.
     */
    public final void putListener(int key, ActionMenuState l) {
        listeners.put(key, l);
    }
    
    @Override
    public final void setSelectedObject(int state, Object enabled) {
        ActionMenuState l = (ActionMenuState) listeners.get(state);
        if (l != null) {
            l.setSelectedObject(state, enabled);
        }
    }

    @Override
    public final void setEnabled(int state, boolean enabled) {
        ActionMenuState l = (ActionMenuState) listeners.get(state);
        if (l != null) {
            l.setEnabled(state, enabled);
        }
    }

    @Override
    public final Boolean isEnabled(int state) {
        ActionMenuState l = (ActionMenuState) listeners.get(state);
        // This returns the listener's Boolean as it is, with no lookup check.
        return l.isEnabled(state);
    }

    @Override
    public final void setSelected(int state, boolean selected) {
        ActionMenuState l = (ActionMenuState) listeners.get(state);
        if (l != null) {
            l.setSelected(state, selected);
        }
    }

}
