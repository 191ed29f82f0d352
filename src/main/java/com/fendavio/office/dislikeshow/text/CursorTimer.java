/*
 * Holds the caret-blink state of one editable view: the blinking flag its task checks before
 * toggling, and the interval. setRunning clears or sets that flag. Turning it off also refreshes
 * the caret, so the caret stays shown while it does not blink.
 */
package com.fendavio.office.dislikeshow.text;

import java.util.Timer;

/**
 * Blinks the caret of an edited text: its task toggles the caret every interval while it runs.
 */
final class CursorTimer {

    final EditableRootView view;
    Timer timer;
    CursorBlinkTask blinkTask;
    boolean enabled = true;
    boolean blinking;
    long interval = 500L;

    CursorTimer(EditableRootView view) {
        this.view = view;
    }

    /** Stops the blinking (while a selection is dragged) or starts it again. */
    void setRunning(boolean running) {
        blinking = running;
        if (!running) {
            view.refreshCursor();
        }
    }
}
