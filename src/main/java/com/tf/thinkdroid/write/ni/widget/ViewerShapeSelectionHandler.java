/*
 * Subclasses supply updateShapeSelection; the enabled flag starts true and is only stored here,
 * for subclasses to check.
 */
package com.tf.thinkdroid.write.ni.widget;

/** Selects shapes and pictures of the document in viewing mode, while it is enabled. */
public abstract class ViewerShapeSelectionHandler {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Brings the selection's marks up to date with the document's selected shape. */
    public abstract void updateShapeSelection();
}
