/*
 * Holds one rendered page as the engine returns it: the bitmap and the hyperlinks found on it,
 * either of which may be null.
 */
package com.tf.thinkdroid.common.service;

import android.graphics.Bitmap;

import com.samsung.android.sdk.office.aidl.SofficeHyperlink;

public final class PageExtract {
	public Bitmap bitmap = null;
	public SofficeHyperlink[] hyperlinks = null;
	public PageExtract() {
		
	}
	
	public PageExtract(Bitmap bitmap, SofficeHyperlink[] hyperlinks) {
		this.bitmap = bitmap;
		this.hyperlinks = hyperlinks;
	}
}
