package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.widget.adapter.ZoomedPageSize;
import com.tf.show.doc.Slide;

import java.awt.Dimension;

/**
 * Stand-in for the slide show's OpenGL view (the pansy3d engine draws transitions on a device
 * these machines lack): it draws the slide that the show is at, fitted in the view, with no
 * transition, and moves on to the next or previous slide when asked.
 */
public class SlideShowView extends View {

	/** The thread that drew the engine's frames; here it only keeps its running state. */
	public static class RenderThread extends Thread {
		private volatile boolean running;

		public void setRunning(boolean running) {
			this.running = running;
		}

		public boolean isRunning() {
			return running;
		}
	}

	/** The part of the slide that is shown, and its scale. */
	public static final class Viewport {
		public float scale = 1.0f;
	}

	public SlideRenderer renderer;
	public Viewport viewport = new Viewport();
	public RenderThread renderThread;
	public RenderThread animationThread;
	public ZoomedPageSize pageAdapter;
	public int currentIndex = -1;
	public int requestedIndex;
	public boolean waitingForStart;
	private boolean paused;

	public SlideShowView(Context context) {
		super(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ShowActivity getActivity() {
		return (ShowActivity) getContext();
	}

	public final ZoomedPageSize getPageAdapter() {
		return pageAdapter;
	}

	public final void setAdapter(ZoomedPageSize adapter) {
		pageAdapter = adapter;
	}

	/** Gets a renderer and the slide to start at ready; startAnimation then starts the show. */
	public final void prepare() {
		if (renderer == null) {
			renderer = new SlideRenderer(getActivity());
			renderThread = new RenderThread();
			animationThread = new RenderThread();
			waitingForStart = true;
		}
		requestedIndex = getActivity().getAnimationController().index;
	}

	public final void startShow() {
		paused = false;
		currentIndex = requestedIndex;
		invalidate();
	}

	public final void refresh() {
		currentIndex = getActivity().getAnimationController().index;
		invalidate();
	}

	/** Moves the editor to the next slide shown (hidden ones skipped unless shown), then the show follows it. */
	public final void showNext(boolean animate) {
		moveTo(getActivity().getAnimationController().index + 1, true);
		getActivity().getAnimationController().nextSlide();
		refresh();
	}

	public final void showPrevious() {
		moveTo(getActivity().getAnimationController().index - 1, false);
		getActivity().getAnimationController().previousSlide();
		refresh();
	}

	private void moveTo(int index, boolean forward) {
		SlideStateManager controller = getActivity().getController();
		if (!ShowPreferences.isShowHiddenSlides(getActivity())) {
			index = controller.findVisibleSlide(index, forward);
		}
		if (index >= 0 && index < controller.getDocumentHolder().owner.getSlideCount()) {
			controller.changeSlide(index, false, !forward, true, false);
		}
	}

	public final boolean isPlaying() {
		return !paused && currentIndex >= 0;
	}

	public final void play() {
		paused = false;
		refresh();
	}

	public final void pause() {
		paused = true;
	}

	public final void setPause(boolean pause) {
		paused = pause;
	}

	public final void pausePlayback() {
		paused = true;
	}

	public final void resumePlayback() {
		paused = false;
		refresh();
	}

	/** A picture of the slide shown, at the show's size; null when none is shown. */
	public final android.graphics.Bitmap getCurrentBitmap() {
		if (renderer == null || currentIndex < 0 || getActivity().getController().getDocument() == null) {
			return null;
		}
		Slide slide = getActivity().getController().getDocument().getSlide(currentIndex);
		return slide == null ? null : renderer.renderSlide(getContext(), slide, 16);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (renderer == null || currentIndex < 0 || getActivity().getController().getDocument() == null) {
			return;
		}
		Slide slide = getActivity().getController().getDocument().getSlide(currentIndex);
		if (slide == null) {
			return;
		}
		Dimension size = slide.getSize();
		float width = ShowUtils.toDeviceUnits(size.width);
		float height = ShowUtils.toDeviceUnits(size.height);
		float scale = Math.min(getWidth() / width, getHeight() / height);
		viewport.scale = scale;
		int save = canvas.save();
		canvas.translate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
		canvas.scale(scale, scale);
		renderer.draw(canvas, slide, false);
		canvas.restoreToCount(save);
	}
}
