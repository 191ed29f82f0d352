/*
 * Timeout runnable for the activity's timeOutViews list. It scans the list for a view that has
 * focus. If it finds one, it clears the dimmed state of each DimmedTimeOutView and reposts the
 * activity's deferredTask after the zoom-controls timeout. If none has focus, each view is dimmed
 * when it is a DimmedTimeOutView and set to GONE otherwise.
 */
package com.tf.thinkdroid.common.app;

import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.common.widget.DimmedTimeOutView;

import java.util.ArrayList;
import java.util.Iterator;

final class TFActivity$20 implements Runnable {
	final TFActivity activity;

	@Override
	public final void run() {
		int index = 0;

		while (true) {
			int count = this.activity.timeOutViews.size();
			// Reached only after every view has been checked without finding focus. With an empty
			// list this happens at once and no view changes.
			if (index >= count) {
				// no view has focus: dim or hide all of them
				int viewIndex = 0;
				while (viewIndex < this.activity.timeOutViews.size()) {
					ArrayList views = this.activity.timeOutViews;
					View view = (View) views.get(viewIndex);
					if (view instanceof DimmedTimeOutView) {
						((DimmedTimeOutView) view).applyDimmed();
					} else {
						view.setVisibility(View.GONE);
					}

					++viewIndex;
				}

				return;
			}

			ArrayList views = this.activity.timeOutViews;
			boolean focused = ((View) views.get(index)).hasFocus();
			if (focused) {
				// a view still has focus: restore them and restart the timeout
				TFActivity owner = this.activity;
				// removeCallbacks before postDelayed leaves exactly one pending deferredTask. A
				// focused view therefore pushes the timeout back by
				// ViewConfiguration.getZoomControlsTimeout() milliseconds.
				if (owner.timeOutViews.size() > 0) {
					Iterator iterator = owner.timeOutViews.iterator();

					while (iterator.hasNext()) {
						View view = (View) iterator.next();
						if (view instanceof DimmedTimeOutView) {
							((DimmedTimeOutView) view).applyClear();
						}
					}

					Handler handler = owner.getHandler();
					Runnable task = owner.deferredTask;
					handler.removeCallbacks(task);
					task = owner.deferredTask;
					long timeout = ViewConfiguration.getZoomControlsTimeout();
					handler.postDelayed(task, timeout);
				}

				return;
			}

			++index;
		}
	}

	TFActivity$20(final TFActivity activity) {
		this.activity = activity;
	}
}
