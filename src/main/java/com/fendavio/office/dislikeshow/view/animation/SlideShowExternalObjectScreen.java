/*
 * Overlays a slide show's videos on the slide as child views, each with a play button and a
 * loading bar, all keyed by the same video id across three maps. addVideoView creates and places
 * this trio. onSizeChanged recomputes the zoom factor and moves each video and its button to the
 * new scale. setLoadingVisibility and setPlayButtonVisibility switch what shows for one id.
 * Positions are the zoomed shape bounds plus a slide offset, applied as left and top margins in
 * the frame layout.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.animation.AnimationUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SlideShowExternalObjectScreen extends FrameLayout {

	/**
	 * Maps a Long video id to its video view. addVideoView fills it and clearVideoViews empties
	 * it.
	 */
	public HashMap videoViews;
	/**
	 * Maps a video id to its play button. Both visibility setters look buttons up here.
	 */
	public HashMap videoButtons;
	/**
	 * Scale from zoom-1 device units to screen pixels. It starts at 1 and is recomputed on every
	 * size change.
	 */
	public float zoomFactor;
	/**
	 * Maps a video id to its loading bar, which is hidden when created.
	 */
	public HashMap progressBars;

	/**
	 * All three constructors set up the same empty maps and a zoom of 1.
	 */
	public SlideShowExternalObjectScreen(Context context)
	{
		super(context);
		videoViews = new HashMap();
		videoButtons = new HashMap();
		zoomFactor = 1.0F;
		progressBars = new HashMap();
	}

	public SlideShowExternalObjectScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		videoViews = new HashMap();
		videoButtons = new HashMap();
		zoomFactor = 1.0F;
		progressBars = new HashMap();
	}

	public SlideShowExternalObjectScreen(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		videoViews = new HashMap();
		videoButtons = new HashMap();
		zoomFactor = 1.0F;
		progressBars = new HashMap();
	}

	public Point getOffset()
	{
		// The context must be a ShowActivity or this cast throws. The offset depends on the
		// current zoomFactor.
		ShowActivity activity = (ShowActivity)getContext();
		return AnimationUtils2.getSlideOffset(activity, zoomFactor, this);
	}

	public final void clearVideoViews()
	{
		// Removes every child, buttons and bars included, then hides each video view (8 is
		// View.GONE) before dropping it from the map.
		super.removeAllViews();
		Set keys = videoViews.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext())
		{
			Long videoId = (Long)iterator.next();
			SlideShowExternalObjectScreen$SlideShowVideoView videoView = (SlideShowExternalObjectScreen$SlideShowVideoView)videoViews.get(videoId);
			videoView.setVisibility(8);
		}
		videoViews.clear();
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		ShowLog.debug(" onSizeChanged in SlideShowExternalObjectScreen !!! ");
		super.onSizeChanged(w, h, oldw, oldh);
		ShowActivity activity = (ShowActivity)getContext();

		Configuration configuration = activity.getResources().getConfiguration();
		int orientation = configuration.orientation;
		// This must come before updateBounds and getOffset in the loop, because both read the zoom
		// factor.
		setZoomFactor(AnimationUtils2.getScaleToFit(activity, this));
		ShowLog.debug(" call updateBounds() ");
		// The loop is driven by buttons: each button finds its video by id, so a video and its
		// button move together. Progress bars are not repositioned here.
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int buttonX;
			int buttonY;
			if ((child instanceof SlideShowExternalObjectScreen$SlideShowVideoButton))
			{
				SlideShowExternalObjectScreen$SlideShowVideoButton button = (SlideShowExternalObjectScreen$SlideShowVideoButton)child;
				SlideShowExternalObjectScreen$SlideShowVideoView videoView = (SlideShowExternalObjectScreen$SlideShowVideoView)videoViews.get(button.videoId);
				videoView.updateBounds();
				Point offset = getOffset();
				// center the play button over its video
				buttonX = Math.round(offset.x + videoView.measuredX + videoView.measuredWidth / 2.0F - button.width / 2.0F);
				// Worked example for y: offset 20, video y 50, height 120 and button height 40
				// give 20 + 50 + 60 - 20 = 110.
				buttonY = Math.round(offset.y + videoView.measuredY + videoView.measuredHeight / 2.0F - button.height / 2.0F);
				FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams)button.getLayoutParams();
				// This only edits the existing params. The layout request posted below applies the
				// change.
				buttonParams.setMargins(buttonX, buttonY, 0, 0);
				int videoX = offset.x + Math.round(videoView.measuredX);
				int videoY = offset.y + Math.round(videoView.measuredY);
				FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams)videoView.getLayoutParams();
				videoParams.setMargins(videoX, videoY, 0, 0);
			}
		}
		// Posted instead of called directly, so the layout request runs after this size-change
		// pass has finished.
		activity.postToHandler(new SlideShowExternalObjectScreen$3(this));
	}

	public void setLoadingVisibility(long videoId, boolean loading)
	{
		SlideShowExternalObjectScreen$SlideShowVideoButton button = (SlideShowExternalObjectScreen$SlideShowVideoButton)this.videoButtons.get(Long.valueOf(videoId));
		if (button != null)
		{
			// While loading, the button is hidden and the bar is shown; otherwise the reverse. An
			// id with no button or no bar skips that part.
			int buttonVisibility = loading ? 8 : 0;
			button.setVisibility(buttonVisibility);
		}
		ProgressBar progressBar = (ProgressBar)this.progressBars.get(Long.valueOf(videoId));
		if (progressBar != null)
		{
			int barVisibility = loading ? 0 : 8;
			progressBar.setVisibility(barVisibility);
		}
	}

	public void setPlayButtonVisibility(long videoId, boolean visible)
	{
		// An unknown id does nothing.
		SlideShowExternalObjectScreen$SlideShowVideoButton button = (SlideShowExternalObjectScreen$SlideShowVideoButton)this.videoButtons.get(Long.valueOf(videoId));
		if (button != null)
		{
			int visibility = visible ? 0 : 8;
			button.setVisibility(visibility);
		}
	}

	public void setZoomFactor(float zoomFactor)
	{
		this.zoomFactor = zoomFactor;
	}

	/**
	 * Puts a video of the slide over the show at the shape's bounds (in device units at zoom 1),
	 * with its play button and loading bar; the button is hidden while the video plays by itself.
	 */
	public void addVideoView(int orientation, com.tf.drawing.RectangularBounds bounds, long videoId, boolean autoPlay,
			boolean showing, View.OnTouchListener touchListener)
	{
		Context context = getContext();
		SlideShowExternalObjectScreen$SlideShowVideoView videoView = new SlideShowExternalObjectScreen$SlideShowVideoView(this, context);
		// The shape bounds are converted to device units and rounded once here. Later zoom changes
		// rescale these stored values.
		videoView.setOriginalBounds(new java.awt.Rectangle(Math.round(com.fendavio.office.dislikeshow.ShowUtils.toDeviceUnits((float) bounds.getX())),
				Math.round(com.fendavio.office.dislikeshow.ShowUtils.toDeviceUnits((float) bounds.getY())),
				Math.round(com.fendavio.office.dislikeshow.ShowUtils.toDeviceUnits((float) bounds.getWidth())),
				Math.round(com.fendavio.office.dislikeshow.ShowUtils.toDeviceUnits((float) bounds.getHeight()))));
		// Fills the measured fields that the layout params below read.
		videoView.updateBounds();
		videoView.setOnTouchListener(touchListener);
		SlideShowExternalObjectScreen$SlideShowVideoButton button = new SlideShowExternalObjectScreen$SlideShowVideoButton(context, Long.valueOf(videoId));
		button.setOnTouchListener(touchListener);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setVisibility(8);
		// The prepared listener hides this loading bar. The completion listener hides the video
		// and brings back its button.
		videoView.setOnPreparedListener(new SlideShowExternalObjectScreen$1(this, progressBar));
		videoView.setOnCompletionListener(new SlideShowExternalObjectScreen$2(this, videoView, button));
		Point offset = getOffset();
		// Size and margins come from the zoomed bounds. The button and bar get no margins here:
		// onSizeChanged centres the button later, and nothing in this class positions the bar.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoView.measuredWidth, videoView.measuredHeight);
		params.setMargins(offset.x + videoView.measuredX, offset.y + videoView.measuredY, 0, 0);
		// The add order sets the stacking: the video goes first, so the button and bar draw over
		// it.
		addView(videoView, params);
		addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// The button is hidden only when the video both plays automatically and is showing. With
		// autoPlay true but showing false, it stays visible.
		button.setVisibility(autoPlay && showing ? 8 : 0);
		// Adding the same id again replaces these map entries, but the earlier views stay attached
		// as children.
		videoViews.put(Long.valueOf(videoId), videoView);
		videoButtons.put(Long.valueOf(videoId), button);
		progressBars.put(Long.valueOf(videoId), progressBar);
	}

	public android.widget.VideoView getVideoView(long videoId)
	{
		// Returns null for an id that was never added or was cleared.
		return (android.widget.VideoView) videoViews.get(Long.valueOf(videoId));
	}

	public ViewGroup.LayoutParams getVideoViewLayoutParams(long videoId)
	{
		View view = (View) videoViews.get(Long.valueOf(videoId));
		// Null when no video has this id; the map lookup is checked before asking the view for its
		// params.
		return view == null ? null : view.getLayoutParams();
	}
}
