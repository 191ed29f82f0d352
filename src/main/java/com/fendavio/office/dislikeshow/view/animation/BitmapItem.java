/*
 * Holds one bitmap together with the x and y where a view draws it.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.graphics.Bitmap;

final class BitmapItem
{

	BitmapItem()
	{
		bitmap = null;
		x = 0.0F;
		y = 0.0F;
	}

	public Bitmap bitmap;
	public float x;
	public float y;
}
