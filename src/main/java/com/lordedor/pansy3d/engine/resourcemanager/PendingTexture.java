/*
 * All three fields are final and public, so readers take them directly and nothing can change them
 * after construction.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.graphics.Bitmap;

/** A bitmap waiting in the uploader's queue, the texture it goes into, and whether it is recycled after. */
public final class PendingTexture {

	public final TextureHandle handle;
	public final Bitmap bitmap;
	public final boolean recycle;

	public PendingTexture(TextureHandle handle, Bitmap bitmap, boolean recycle) {
		this.handle = handle;
		this.bitmap = bitmap;
		this.recycle = recycle;
	}
}
