/*
 * Makes thumbnails by asking the CoreConverter engine for a bitmap of the given file and saving it
 * through ServiceImageUtil with the requested extension. The saved path is returned.
 */
package com.tf.thinkdroid.common.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.fendavio.office.isviewservice.IThumbnail$Stub;

public final class ThumbnailService extends IThumbnail$Stub {
	private final Context context;
	private CoreConverter service;

	public ThumbnailService(Context context, CoreConverter service) {
		this.context = context;
		this.service = service;
	}

	@Override
	public final String getThumbnail(String origFileName, String fileExt, int angle) {
        String result = null;
		if(service != null) {
			Bitmap bitmap = service.getThumbnail(origFileName);
			if(bitmap != null) {
				// The returned path comes from generateFiles. With no engine or no bitmap the
				// method returns null.
				result = ServiceImageUtil.generateFiles(bitmap, fileExt);
			}
		}
		return result;
	}


	@Override
	public final boolean initialize() {
		if(service != null)
			return service.initialize(false);
		return false;
	}


	@Override
	public final void unInitialize() {
		if(service != null)
			service.unInitialize();
	}

}
