/*
 * Uploads Android bitmaps into OpenGL ES 2D textures, draining the TextureUploader queue one
 * bitmap per call.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class TextureManager {
    private static ThreadLocal localState = new ThreadLocal();
    public Context context;
    public TextureUploader uploader = new TextureUploader(this);
    public int[] textureIds = new int[1];

    /**
     * Needs a generated texture id other than -1 and a current GL context. It binds the id as
     * GL_TEXTURE_2D, uploads mip level 0 with no border and records the bitmap's size.
     */
    protected static boolean uploadBitmap(Bitmap handle, TextureHandle texture) throws Exception {
        if (texture.textureId != -1) {
            GLES20.glBindTexture(3553, texture.textureId);
            GLUtils.texImage2D(3553, 0, handle, 0);
            texture.width = handle.getWidth();
            texture.height = handle.getHeight();
            return true;
        }
        throw new Exception("TextureManager - mTextureID Required!");
    }

    public static void reset() {
    }

    /**
     * Any failure returns false, which is the same result as an empty queue.
     */
    public final boolean uploadPending() {
        try {
            return uploader.uploadNext();
        } catch (Exception exception) {
            return false;
        }
    }
}
