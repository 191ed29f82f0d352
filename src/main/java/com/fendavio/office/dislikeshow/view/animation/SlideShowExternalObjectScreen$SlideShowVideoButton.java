/*
 * Play button tied to one video by its id, which the screen uses as the key into its video view
 * map. Its width and height start at zero.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.content.Context;
import android.widget.Button;

public final class SlideShowExternalObjectScreen$SlideShowVideoButton extends Button {
	long videoId;

	public int width, height;

	public SlideShowExternalObjectScreen$SlideShowVideoButton(
			Context context, Long videoId) {
		super(context);
		width = 0;
		height = 0;
		this.videoId = videoId.longValue();
	}
}
