/*
 * Hides the loading progress bar paired with a video once the video's media player is prepared.
 * Visibility 8 is View.GONE, so the bar also gives up its layout space.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.media.MediaPlayer;
import android.widget.ProgressBar;

public final class SlideShowExternalObjectScreen$1 implements MediaPlayer.OnPreparedListener {
	final ProgressBar progressBar;
	final SlideShowExternalObjectScreen screen;
	public SlideShowExternalObjectScreen$1(SlideShowExternalObjectScreen screen, ProgressBar progressBar) {
		this.screen = screen;
		this.progressBar = progressBar;
	}
	public final void onPrepared(MediaPlayer mediaPlayer) {
		 progressBar.setVisibility(8);
	 }
}
