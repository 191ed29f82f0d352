package com.tf.thinkdroid.common.widget;

/** How touches may act on an editing view now: whether a drag moves what it grabs. */
public class BaseTouchInfo {
    private boolean dragEnabled = true;

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }
}
