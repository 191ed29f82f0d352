/*
 * Completion listener for one video. When playback finishes, it hides that video view and shows
 * its play button in its place.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.media.MediaPlayer;

public final class SlideShowExternalObjectScreen$2 implements MediaPlayer.OnCompletionListener {
	final SlideShowExternalObjectScreen$SlideShowVideoView videoView;
	final SlideShowExternalObjectScreen$SlideShowVideoButton videoButton;
	final SlideShowExternalObjectScreen screen;
	public SlideShowExternalObjectScreen$2(
			SlideShowExternalObjectScreen screen,
			SlideShowExternalObjectScreen$SlideShowVideoView videoView,
			SlideShowExternalObjectScreen$SlideShowVideoButton videoButton) {
		this.screen = screen;
		this.videoView = videoView;
		this.videoButton = videoButton;
	}
	public final void onCompletion(MediaPlayer mediaPlayer) {
		// 8 is View.GONE and 0 is View.VISIBLE, so the button takes over the spot the video
		// occupied.
		videoView.setVisibility(8);
		videoButton.setVisibility(0);
	}
}
