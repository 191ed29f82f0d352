/*
 * Pairs a recorded Picture with the bitmap it draws, so that release can free the pixels once the
 * picture is no longer needed.
 */
package com.seltatec.android.replay2d;

import android.graphics.Bitmap;
import android.graphics.Picture;

/** A stored slide drawing played back into a Picture, which draws it again at any size. */
public class ReplayPicture {

    public final Picture picture;
    /**
     * Not final so release can drop it; a second release finds null and does nothing.
     */
    private Bitmap bitmap;

    ReplayPicture(Picture picture, Bitmap bitmap) {
        this.picture = picture;
        this.bitmap = bitmap;
    }

    /** Frees the pixels that the picture draws; the picture draws nothing afterwards. */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
