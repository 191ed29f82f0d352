/*
 * Base for renderers that keep the engine interface and document handed to them and draw with
 * both. Subclasses see null in these fields until the view calls the setters.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Canvas;

import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;

/** Draws the document's content in the document view; the view sets the engine and document. */
public abstract class AbstractWriteContentRenderer {
    protected WriteInterface writeInterface;
    protected WriteDocument document;

    public void setWriteInterface(WriteInterface writeInterface) {
        this.writeInterface = writeInterface;
    }

    public void setDocument(WriteDocument document) {
        this.document = document;
    }

    /** Draws width x height of the view on the canvas. */
    protected abstract void draw(Canvas canvas, int width, int height);

    /** Narrows the next draw to the area. */
    public abstract void setInvalidRect(int x, int y, int width, int height);
}
