/*
 * Toggles the view's caret each time the timer runs it, but only while its timer's blinking flag
 * is set; creating the task sets that flag.
 */
package com.fendavio.office.dislikeshow.text;

import java.util.TimerTask;

/**
 * One blink of the caret.
 */
final class CursorBlinkTask extends TimerTask {

    private final CursorTimer timer;

    CursorBlinkTask(CursorTimer timer) {
        this.timer = timer;
        timer.blinking = true;
    }

    @Override
    public void run() {
        if (timer.blinking) {
            timer.view.toggleCursor();
        }
    }
}
