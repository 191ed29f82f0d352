/*
 * Dispatches a key event by its action: down goes to onKeyDown and up goes to onKeyUp, each with
 * the key code, and any other action, such as ACTION_MULTIPLE, counts as unused. Both hooks return
 * false here, so a subclass that overrides neither consumes nothing.
 */
package com.tf.thinkdroid.common.app;

import android.view.KeyEvent;

/**
 * Handles the key events of an editor before its views do; subclasses say what a key press does.
 */
public abstract class KeyEventHandler {

    /** The activity whose keys are handled. */
    protected final TFActivity host;

    public KeyEventHandler(TFActivity host) {
        this.host = host;
    }

    /**
     * Whether a function modifier (Ctrl, Alt or Meta) is held during the event.
     */
    public static boolean isFunctionPressed(KeyEvent event) {
        // True if any one of the modifiers is held, as in Ctrl+S or Alt+F; Shift alone does not
        // count.
        return event.isCtrlPressed() || event.isAltPressed() || event.isMetaPressed();
    }

    /**
     * True when the event was used.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return onKeyDown(event.getKeyCode(), event);
            case KeyEvent.ACTION_UP:
                return onKeyUp(event.getKeyCode(), event);
            default:
                return false;
        }
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
