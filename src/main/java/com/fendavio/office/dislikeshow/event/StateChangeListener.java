package com.fendavio.office.dislikeshow.event;

import java.util.EventListener;

/**
 * Listener for state if Slideshow object changing
 */
public interface StateChangeListener extends EventListener {
    /**
     * Called when some states are changed such as current selecting shape/slide/editing shape.
     */
    void stateChanged(StateChangeEvent event);
}
