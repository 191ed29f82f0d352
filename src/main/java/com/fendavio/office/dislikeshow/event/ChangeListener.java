package com.fendavio.office.dislikeshow.event;

import java.util.EventListener;

/**
 * Listener for Slide object changing
 */
public interface ChangeListener extends EventListener {
}
