/*
 * Applies the zoom chosen in a list dialog and then dismisses that dialog.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;

class ZoomClickListener implements DialogInterface.OnClickListener {
	final WriteViewerActionManager manager;

	ZoomClickListener(WriteViewerActionManager manager_) {
		this.manager = manager_;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// Item 0 passes -1.0f as the scale and marks the zoom as fitted.
			manager.changeZoom(-1.0f);
			manager.mWriteActivity.setFittedZoomStatus(true);
		} else {
			int zoomPercent[] = manager.mWriteActivity.getResources().getIntArray(R.array.write_zoom_list);
			// Item indexes run one ahead of the array because item 0 is the fit option. For
			// example, which 3 reads zoomPercent[2], and a value of 150 there gives a scale of
			// 1.5.
			float scale = zoomPercent[which - 1] / 100.f;
			manager.changeZoom(scale);
			manager.mWriteActivity.setFittedZoomStatus(false);
		}
		dialog.dismiss();
	}
}
