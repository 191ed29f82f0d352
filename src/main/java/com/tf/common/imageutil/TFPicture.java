/*
 * Holds a picture's bytes and kind, and works out its pixel size lazily on the first getWidth or
 * getHeight call by decoding only the image bounds with Android's BitmapFactory.
 */
package com.tf.common.imageutil;

import android.graphics.BitmapFactory;

import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;

import java.io.InputStream;

/** A picture of a document: its bytes, its kind (ImageUtil's types) and its size in pixels. */
public class TFPicture {

    private final RoBinary binary;
    private final int imageType;
    /**
     * -1 marks a size not yet measured; afterwards both are 0 or more, so decoding happens at most
     * once.
     */
    private int width = -1;
    private int height = -1;

    /** True for a picture inserted since the document was read, whose bytes saving must write. */
    public boolean newImage;

    public TFPicture(RoBinary binary, int imageType) {
        this.binary = binary;
        this.imageType = imageType;
    }

    public RoBinary getBinary() {
        return binary;
    }

    private void measure() {
        if (width >= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed for outWidth and outHeight, and no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        InputStream in = binary.createInputStream();
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            StreamUtils.closeQuietly(in);
        }
        // A failed decode leaves the outputs at -1; clamping to 0 still marks the picture as
        // measured, so it is not decoded again.
        width = Math.max(0, options.outWidth);
        height = Math.max(0, options.outHeight);
    }

    /** The width in pixels; 0 when the bytes are no picture that can be decoded. */
    public int getWidth() {
        measure();
        return width;
    }

    public int getHeight() {
        measure();
        return height;
    }
}
