/*
 * Draws one slide page of the show document at the current zoom, then lets the parent tracker view
 * draw over it. onMeasure sets the view size from the stored slide size times zoom, sets
 * slideBounds to the stored bitmap size and sets relativeScale, the factor onDraw applies to the
 * slide picture, so a measure pass must come before a correct draw. onDraw takes, in order, a
 * slide picture from the view manager, the last picture kept in beforePicture, a pending snapshot
 * bitmap, or a page drawn by the view manager, and adds the comments on top. setBeforePicture and
 * the focus handler return pictures the view manager no longer caches to the shared bitmap
 * storage.
 */
package com.fendavio.office.dislikeshow.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideBitmapStorage;
import com.fendavio.office.dislikeshow.SlideSnapshotManager;
import com.fendavio.office.dislikeshow.comment.CommentBounds;
import com.fendavio.office.dislikeshow.comment.CommentDrawer;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.view.SlidePicture;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;
import com.tf.thinkdroid.common.widget.track.Tracker;

import java.awt.Dimension;
import java.util.List;

public class SlideView extends MultiTrackerView {

	/**
	 * -1 means no zoom chosen yet; onMeasure then asks the zoom controller, falling back to its
	 * fit scale.
	 */
	public float zoom = -1;
	public SlideRenderer placeholder = null;
	public SlideRenderer secondaryPlaceholder = null;
	public boolean editingText = false;
	private BitmapDrawable cachedBackground = null;
	private BitmapDrawable background = null;
	/**
	 * The last slide picture drawn; onDraw falls back to it when the view manager gives no
	 * picture.
	 */
	public SlidePicture beforePicture = null;
	public SlidePicture beforeSlidesPicture = null;
	public SlideViewManager slideRenderer;
	private ShowScrollView scrollView;

	protected CommentDrawer commentRenderer;
	/**
	 * Passed to getSlideById, so it is a slide id; -1 and 9999 give no slide.
	 */
	public int slideIndex;
	private ShowDocLoader documentHolder;
	/** the flag whether the status has been requested */
	private static boolean statsSent = false;

	/**
	 * Holds the stored bitmap size, set in onMeasure; pictures and snapshots are drawn into it
	 * under the relativeScale scaling.
	 */
	private Rect slideBounds = new Rect();

	/** base and relative scale */
	private float baseScale, relativeScale;

	/**
	 * Keeps the document holder rather than its document, so getShowDoc and getCurrentSlide read
	 * whatever document it holds at call time; the scroll view must already be in the activity's
	 * layout.
	 */
	public SlideView(ShowActivity showActivity, int index,
			SlideViewManager manager) {
		super(showActivity);
		documentHolder = showActivity.getController().getDocumentHolder().owner;
		slideIndex = index;
		slideRenderer = manager;
		placeholder = manager.newRenderer(showActivity);
		this.scrollView = (ShowScrollView) showActivity.findViewById(
				R.id.show_ui_screen_scroller);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		ShowActivity showActivity = (ShowActivity) getContext();
		// A centring request is served once: the scroller is moved so this view's centre meets its
		// own, e.g. a 2000-wide view in a 1000-wide scroller scrolls x to 500, then the flag is
		// cleared.
		if (showActivity.getZoomController().centerRequested) {
			scrollView.scrollTo((getWidth() - scrollView.getWidth()) / 2,
					(getHeight() - scrollView.getHeight()) / 2);
			// set to false again
			showActivity.getZoomController().centerRequested = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		ShowActivity showActivity = (ShowActivity) getContext();
		
		if (showActivity.isFullscreenMode) {
			return;
		}
		// Nothing is drawn until the bitmap storage knows the slide size.
		if (!SlideBitmapStorage.sizeKnown) {
			return;
		}
		
		// draw the main page (snapshot); 9999 marks a page without a slide
		SlidePicture slidePicture = null;
		if (slideIndex != 9999) {

			// when not editing,
			if (!showActivity.getStateManager().isEditMode()
					&& ((getCurrentSlide() != null && getCurrentSlide().isModified())
							|| editingText)) {
				// and the picture exists in the cache,
				slidePicture = slideRenderer.getPicture(slideIndex);

				// or fetch a new snapshot
				if (slidePicture == null) {
					// On a cache miss a slide view is made and an update requested; slidePicture
					// stays null, so this pass uses the fallbacks below.
					slideRenderer.getOrCreateSlideView(slideIndex);
					slideRenderer.updateSlide(slideIndex, false, false);
				}
			} else {
				// In edit mode, or for an unmodified slide with no text editing, the view manager
				// returns the picture directly, which may still be null.
				slidePicture = slideRenderer.getSlidePicture(slideIndex,
						false);
			}

			// A missing picture falls back to the last one drawn; a new one replaces it, and
			// setBeforePicture may return the old one to the storage.
			if (slidePicture == null) {
				slidePicture = beforePicture;
			} else {
				setBeforePicture(slidePicture);
			}
		}

		if (slidePicture != null) {
			Picture mPicture = slidePicture.getPicture();
			if (mPicture != null) {
				if (mPicture != null) {
					canvas.save();
					// slideBounds is bitmap-sized, so scaling by relativeScale stretches the
					// picture to the measured view size.
					canvas.scale(relativeScale, relativeScale);
					canvas.drawPicture(mPicture, slideBounds);
					canvas.restore();

					// draw the comment
					drawComments(canvas);

					// The report is sent once for all SlideView instances, as the flag is static;
					// if it throws, the error is printed, the flag stays unset and a later draw
					// tries again.
					try {
						// report the document only once
						if (!statsSent) {
							((TFActivity) getContext()).statusHandler
									.onDocumentShown(documentHolder.document);
							statsSent = true;
						}
					} catch (Throwable t) {
						t.printStackTrace(System.err);
					}
				}

				// The parent draws after the slide and comments, so its content lies on top.
				super.onDraw(canvas);
			}

		} else {
			boolean draw = false;
			Bitmap snapshot = null;
			// With no picture, a pending render lets a stored snapshot stand in; only manager
			// positions 0 to 2 are looked up, and -1 means none.
			if (ShowActivity.hasPendingRender()) {

				int pendingIndex = ((ShowActivity) getContext())
						.getViewManager().getSlideIndex(slideIndex);
				if (pendingIndex != -1
						&& pendingIndex < 3) {

					// get the snapshot form SlideSnapshot
					snapshot = SlideSnapshotManager.getInstance()
							.getSnapshot(pendingIndex);

					if (snapshot != null) {
						draw = true;
					}
				}
			}
			if (snapshot != null && SlideSnapshotManager.getInstance() != null) {
				canvas.save();
				canvas.scale(relativeScale, relativeScale);
				canvas.drawBitmap(snapshot, slideBounds, slideBounds, null);
				canvas.restore();
			}
			// Without a snapshot, the view manager draws the page itself with its large-text
			// metrics, unless the activity was started with the newfile extra set.
			if (!draw && !showActivity.getIntent().getBooleanExtra("newfile", false)) {
				canvas.save();
				canvas.scale(relativeScale, relativeScale);
				this.slideRenderer.drawPage(canvas, slideBounds,
						this.slideRenderer.largeTextBounds,
						SlideViewManager.largeTextPaint,
						this.slideRenderer.largeAscent,
						this.slideRenderer.largeDescent, slideIndex, true);
				canvas.restore();
			}
		}
	}

	/**
	 * Returns beforePicture to the shared storage only when the view manager's cache no longer
	 * holds it, so a cached picture is not released here, then clears the field.
	 */
	private void releaseBeforePicture() {

		if (beforePicture != null && !slideRenderer.containsPicture(beforePicture)) {
			SlideBitmapStorage bitmapStorage = SlideBitmapStorage.getInstance();
			ShowActivity activity = (ShowActivity) getContext();
			bitmapStorage.releaseView(beforePicture);
			beforePicture = null;
		
		}
	}

	/**
	 * Returns beforeSlidesPicture to the storage only when the view manager's cache doesn't hold
	 * it.
	 */
	public final void releaseBeforeSlidesPicture() {
		
		if (beforeSlidesPicture != null && !slideRenderer.containsPicture(beforeSlidesPicture)) {
			SlideBitmapStorage bitmapStorage = SlideBitmapStorage.getInstance();
			ShowActivity activity = (ShowActivity) getContext();
			bitmapStorage.releaseView(beforeSlidesPicture);
		}
	}

	/**
	 * E.g. a 720 by 540 slide at zoom 0.5 measures 360 by 270, while slideBounds keeps the bitmap
	 * size and relativeScale links the two.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ShowActivity showActivity = (ShowActivity) getContext();
		SlideBitmapStorage bitmapStorage = SlideBitmapStorage.getInstance();
		Dimension slideSize = bitmapStorage.slideSize;
		Dimension cellSize = bitmapStorage.bitmapSize;

		// calculate zoom
		if (zoom == -1) {
			zoom = ((ShowActivity) getContext()).getZoomController().getZoom();
			// The controller uses -1 for no zoom set, so the fit scale is taken instead.
			if (zoom == -1.0f) {
				zoom = ((ShowActivity) getContext()).getZoomController().getFitScale();
			}
		}
		int width = Math.round(slideSize.width * zoom);
		int height = Math.round(slideSize.height * zoom);

		// bounds of the slide bitmap
		int cellSizeX = cellSize.width;
		int cellSizeY = cellSize.height;
		slideBounds.set(0, 0, cellSizeX, cellSizeY);

		// set the calculated size
		setMeasuredDimension(width, height);

		// prepare drawing
		baseScale = bitmapStorage.scale;
		// E.g. zoom 1.0 over a storage scale of 0.5 gives 2, so onDraw doubles the bitmap.
		relativeScale = zoom / baseScale;
	}

	/**
	 * Set the scale of this view.
	 * 
	 * @param scale
	 *            The new scale factor.
	 */
	public void setScale(float scale) {

		// Negative scales are clamped to 0; an unchanged scale returns without relayout or tracker
		// updates.
		scale = Math.max(0f, scale);

		if (scale != zoom) {
			zoom = scale;
			// requestLayout makes onMeasure size the view and compute relativeScale again for the
			// new zoom.
			requestLayout();
			// the selection's frame is placed anew where the shapes are drawn at this zoom
			TrackOverlay tracker = getTracker(0);
			if (tracker instanceof ShapeTracker && tracker.getTarget() instanceof ShapeList) {
				((ShapeTracker) tracker).refreshTarget((ShapeList) tracker.getTarget());
			}

			// if the state is editing text,
			ShowActivity showActivity = (ShowActivity) getContext();
			// While text is being edited, the root text view takes the new zoom and the caret is
			// placed again to match it.
			if (showActivity.getStateManager().isEditing()) {
				SelectableRootView rootView = showActivity.getStateManager()
						.getSelectableRootView();
				if (rootView != null) {
					rootView.setZoomFactor(scale);
					// update the caret position
					showActivity.getStateManager().getTextEditDrawPlugin().updateCaret();
				}
			}
		}
	}

	/** Shows the slide of the index. */
	public final void moveTo(int index) {
		((ShowActivity) getContext()).getController().goToSlide(index);
	}

	/** Draws the slide again, its picture made anew. */
	public final void refresh() {
		refresh(null, true);
	}

	/** Draws the slide again; redraw makes its picture anew, else only the dirty area is drawn. */
	public final void refresh(Rect dirty, boolean redraw) {
		// Whichever branch runs, the whole view is invalidated afterwards, so a dirty area does
		// not limit the redraw.
		if (redraw) {
			((ShowActivity) getContext()).getViewManager().invalidateSlide(slideIndex);
		} else if (dirty != null) {
			invalidate(dirty);
		}
		invalidate();
	}

	/**
	 * Null when there is no holder; the held document may itself be null.
	 */
	public final ShowDoc getShowDoc() {
		if (null != documentHolder)
			return documentHolder.document;
		return null;
	}

	/**
	 * Returns the current slide instance.
	 * 
	 * @return the current slide, or null
	 */
	public final Slide getCurrentSlide() {
		Slide slide = null;
		if (slideIndex != -1 && slideIndex != 9999) {
			ShowDoc document = documentHolder.document;
			if (document != null) {
				slide = document.getSlideById(slideIndex);
			}
		}
		return slide;
	}

	/**
	 * Returns true when comments are shown and the loop finishes, even with no slide; any
	 * exception is printed and gives false. Areas come from the view zoom, as the canvas scaling
	 * was restored before this call.
	 */
	private final boolean drawComments(Canvas canvas) {

		try {
			// check whether the comment board is shown
			ShowActivity showActivity = (ShowActivity) getContext();
			boolean showed = showActivity.isCommentShown();
			if (!showed) {
				return false;
			}

			// get the comment drawer
			CommentDrawer drawer = getCommentRenderer();
			Slide slide = getCurrentSlide();

			// get the current zoom level
			float zoom = this.zoom;
			if (slide != null) {
				List comments = slide.commentList;
				RectF area = new RectF();
				int count = comments.size();
				for (int i = 0; i < count; i++) {

					// get the comment
					ShowComment comment = (ShowComment) comments.get(i);

					// calculate the bounds of the comment
					CommentBounds.computeBounds(comment, area, zoom);

					// draw it
					drawer.drawComment(canvas, comment, area);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected final void setActiveTracker(Tracker activeTracker) {
		// Switching to another tracker clears the state manager's selectionKept flag; setting the
		// same tracker keeps it.
		if (this.activeTracker != activeTracker) {
			ShowActivity context = (ShowActivity) getContext();
			context.getStateManager().selectionKept = false;
		}
		super.setActiveTracker(activeTracker);
	}

	public final void refreshSelectedTarget() {
		TrackOverlay trackOverlay = getTracker(0);
		if (trackOverlay != null) {

			Object o = trackOverlay.getTarget();
			if (o instanceof ShapeList) {

				final ShapeTracker shapeTracker = (ShapeTracker) trackOverlay;
				final ShapeList shapeList = (ShapeList) o;
				// The refresh runs later on the view's message queue, and only if the tracker
				// still targets the same shape list then, so a selection changed meanwhile is left
				// alone.
				post(new Runnable() {

					public final void run() {
						Object target = shapeTracker.getTarget();
						if (target instanceof ShapeList && target.equals(shapeList)) {
							shapeTracker.refreshTarget(shapeList);
						}
					}
				});
			}
		}
	}

	public final CommentDrawer getCommentRenderer() {
		// Made on first use and kept for the view's life.
		if (commentRenderer == null) {
			commentRenderer = new CommentDrawer();
		}
		return commentRenderer;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Losing focus returns beforePicture to the storage unless the view manager's cache still
		// holds it.
		if (!gainFocus) {
			releaseBeforePicture();
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void setBeforePicture(SlidePicture p) {
		// A new picture first releases the old one under the same cache rule; passing the same
		// picture does nothing.
		if (beforePicture != p) {
			if (beforePicture != null) {
				releaseBeforePicture();
			}
			beforePicture = p;
		}
	}

	public void setBeforeSlidesPicture(SlidePicture p) {
		if (beforeSlidesPicture != p) {
			if (beforeSlidesPicture != null) {
				releaseBeforeSlidesPicture();
			}
			beforeSlidesPicture = p;
		}
	}

	public void setEditingText(boolean editingText) {
		// Turning editing off copies background into cachedBackground; onDraw reads editingText to
		// take modified slides from the cache.
		if (editingText == false) {
			this.cachedBackground = this.background;
		}

		this.editingText = editingText;
	}
}
