/*
 * Keeps a queue of pending bitmaps and uploads the oldest one per call into a newly generated GL
 * texture.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.opengl.GLES20;

import java.util.ArrayList;

public final class TextureUploader {
    final TextureManager owner;
    public ArrayList pending;

    TextureUploader(TextureManager owner) {
        this.owner = owner;
        this.pending = new ArrayList();
    }

    /**
     * The owner's one-element textureIds array is scratch space for glGenTextures. An entry is
     * removed only after its upload succeeds, so a throw leaves it at the head for the next call.
     */
    public final boolean uploadNext() throws Exception {
        if (this.pending.isEmpty())
            return false;
        GLES20.glGenTextures(1, this.owner.textureIds, 0);
        int textureId = this.owner.textureIds[0];
        PendingTexture pending = (PendingTexture) this.pending.get(0);
        pending.handle.textureId = textureId;
        TextureManager.uploadBitmap(pending.bitmap, pending.handle);
        if (pending.recycle)
            pending.bitmap.recycle();
        this.pending.remove(0);
        return true;
    }
}
