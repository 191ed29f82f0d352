/*
 * Three public ints and no methods; callers fill them in and read them directly.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

/** A GL texture and the size of the bitmap uploaded into it; textureId -1 until one is generated. */
public final class TextureHandle {

	public int textureId = -1;
	public int width;
	public int height;
}
