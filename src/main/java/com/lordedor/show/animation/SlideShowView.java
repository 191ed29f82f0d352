/*
 * A View that paints the slide the show is at, with the notepad's ink over it, and passes touches
 * to the notepad. The slide index comes from the activity's animation controller. prepare stores
 * it in requestedIndex and startShow copies it to currentIndex; refresh, showNext, showPrevious,
 * play and resumePlayback reread it and invalidate. slideAt works out the fit scale and offset on
 * every call and stores them in viewport.scale and notepad.bounds, so onDraw and onTouchEvent both
 * go through it before using them. Navigation first moves the editor through SlideStateManager,
 * then steps the animation controller.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.animation.AnimationUtils2;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.notepad.PenShape;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.widget.adapter.ZoomedPageSize;
import com.tf.show.doc.Slide;

import java.awt.Dimension;

/**
 * Stand-in for the slide show's OpenGL view (the pansy3d engine draws transitions on a device
 * these machines lack): it draws the slide that the show is at, fitted in the view, with no
 * transition, and the notepad's ink and laser dot over it; it hands touches to the notepad and
 * moves on to the next or previous slide when asked.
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
	/**
	 * -1 means no slide yet: slideAt, getCurrentBitmap and isPlaying all treat a negative index as
	 * nothing shown.
	 */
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
		// The view must live in a ShowActivity; any other context makes this cast throw
		// ClassCastException.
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
		// moveTo reads the index before nextSlide changes it, and refresh rereads it afterwards.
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
		// Hidden slides are skipped only when the preference says not to show them; otherwise the
		// index goes on unchanged.
		if (!ShowPreferences.isShowHiddenSlides(getActivity())) {
			index = controller.findVisibleSlide(index, forward);
		}
		// An out-of-range index, such as -1 before the first slide or the slide count after the
		// last, leaves the editor where it is.
		if (index >= 0 && index < controller.getDocumentHolder().owner.getSlideCount()) {
			controller.changeSlide(index, false, !forward, true, false);
		}
	}

	public final boolean isPlaying() {
		// Before startShow or refresh, currentIndex -1 makes this false even when not paused.
		return !paused && currentIndex >= 0;
	}

	public final void play() {
		paused = false;
		refresh();
	}

	public final void pause() {
		// Only the flag changes: there is no redraw, and onDraw does not read the flag, so the
		// slide on screen stays.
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

	/** The pen, highlighter, eraser and laser take the touches while the notepad is in one of their modes. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no animation controller there is no notepad, and the touch goes to the default View
		// handling.
		NotepadController notepad = getActivity().getAnimationController() == null ? null : getActivity().getAnimationController().getNotepad();
		// slideAt runs before the handler, so notepad.bounds and viewport.scale match this view
		// when the handler runs; with no slide shown, the notepad gets no touch.
		if (notepad != null && notepad.touchHandler != null && slideAt() != null && notepad.touchHandler.onTouch(this, event)) {
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** The slide shown, fitted in the view: the notepad's bounds and the viewport's scale follow it. */
	private Slide slideAt() {
		if (renderer == null || currentIndex < 0 || getActivity().getController().getDocument() == null) {
			return null;
		}
		Slide slide = getActivity().getController().getDocument().getSlide(currentIndex);
		if (slide == null) {
			return null;
		}
		Dimension size = slide.getSize();
		float width = ShowUtils.toDeviceUnits(size.width);
		float height = ShowUtils.toDeviceUnits(size.height);
		// as the show's other screens place it: in the presenter's note mode, in the room beside the notes
		float scale = AnimationUtils2.getScaleToFit(getActivity(), this);
		viewport.scale = scale;
		android.graphics.Point offset = AnimationUtils2.getSlideOffset(getActivity(), scale, this);
		int left = offset.x;
		int top = offset.y;
		NotepadController notepad = getActivity().getAnimationController().getNotepad();
		if (notepad != null) {
			// Bounds are the scaled slide placed at the offset: a slide 960 by 540 in device
			// units, with scale 2 and offset (0, 60), gives (0, 60) to (1920, 1140).
			notepad.bounds = new Rect(left, top, left + (int) (width * scale), top + (int) (height * scale));
		}
		return slide;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Painted first so that the margins around a fitted slide are black, and the view stays
		// black when no slide is shown.
		canvas.drawColor(Color.BLACK);
		Slide slide = slideAt();
		if (slide == null) {
			return;
		}
		NotepadController notepad = getActivity().getAnimationController().getNotepad();
		int save = canvas.save();
		// Translate then scale: slide coordinates are scaled first, then moved to the bounds'
		// corner, where slideAt placed them.
		canvas.translate(notepad.bounds.left, notepad.bounds.top);
		canvas.scale(viewport.scale, viewport.scale);
		renderer.draw(canvas, slide, false);
		// Restoring drops the scale, so the ink below is drawn at screen size and moved only to
		// the bounds' corner.
		canvas.restoreToCount(save);
		// the ink of this slide, the stroke being drawn and the laser's dot, in the notepad's space
		save = canvas.save();
		canvas.translate(notepad.bounds.left, notepad.bounds.top);
		if (notepad.shapes != null) {
			// Locked on the list itself, so code that adds strokes under the same lock cannot
			// change the list during the loop.
			synchronized (notepad.shapes) {
				for (Object shape : notepad.shapes) {
					((PenShape) shape).draw(canvas);
				}
			}
		}
		if (notepad.penStyle != null) {
			notepad.penStyle.draw(canvas);
		}
		// A negative panX means no dot; the radius is twice eraserRadius, so an eraserRadius of 10
		// gives a dot 40 pixels across.
		if (notepad.panX >= 0 && notepad.selectionPaint != null) {
			canvas.drawCircle(notepad.panX, notepad.panY, notepad.eraserRadius * 2, notepad.selectionPaint);
		}
		canvas.restoreToCount(save);
	}
}
