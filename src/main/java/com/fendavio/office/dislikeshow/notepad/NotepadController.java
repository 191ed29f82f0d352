package com.fendavio.office.dislikeshow.notepad;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.animation.AnimationModule;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.tf.thinkdroid.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains notepad related logic and UI of the slide show.
 */
public class NotepadController implements AnimationModule {

	/** Pointer position while in pointer mode, -1 when released */
	public float panX = -1f;
	/**
	 * Reset to -1 on UP in pointer mode.
	 */
	public float panY = -1f;

	public int penIndex = 0;
	/**
	 * Indexed by penIndex; entry 2 is a translucent color for the highlighter.
	 */
	public int[] penColors = new int[] { Color.BLACK, 0xFFED1C24, 0x76FFF200 };
	/**
	 * Widths match penColors by index.
	 */
	public float[] penWidths = { 5.0f, 7.25f, 30 };

	// MARK BEGIN: public features for NotepadController

	/** The activity this controller included */
	protected ShowActivity activity;

	protected NotepadToolbarViews toolbar; 

	/** Paint with a blur mask for selection */
	public Paint selectionPaint;

	private BlurMaskFilter blurFilter;

	PenShape selectedShape;

	/**
	 * Points to the list for the current page in shapesByPage, never a separate copy.
	 */
	public List shapes;

	public float eraserRadius;

	private int pageIndex = 0;// current page index

    public NotepadTouchHandler touchHandler;

	/** The bounds of notepad container */
	public Rect bounds;

	/** Mapping from slide index to shapes list in this slide */
	public SparseArray shapesByPage = new SparseArray();

    /** Sets visibility of the toolbar */
    public final void setToolbarVisibility(int visibility) {

        toolbar.toolbar.setVisibility(visibility);
    }

    /** interaction mode */
    public final void setMode(int mode) {
    	touchHandler.setMode(mode);
    	toolbar.setMode(mode);
    }

    /** 获取前一个模式 */
    public final int getPreviousMode() {
    	return touchHandler.lastMode;
    }

	public final void addShape(PenShape path) {
		// Guarded because the timer thread and drawing may touch the list.
		synchronized (shapes) {
			shapes.add(path);
		}
	}

	void removeShape(PenShape path) {
		synchronized (shapes) {
			if (path != null) {
				if (shapes.contains(path)) {
					// The selection is cleared only when a shape is really removed.
					if (shapes.remove(path))
						selectedShape = null;
				}
			}
		}
	}

	public final void refreshMode() {
		// direct drawing's end resets the notepad too, which no slide show may have attached yet
		if (touchHandler == null)
			return;
		boolean shapesEmpty = shapes == null || shapes.size() == 0;
		boolean buttonsEnabled = !shapesEmpty;
		// Once nothing is left to erase, the eraser switches back to the pen picked by penIndex,
		// mapping index 0, 1, 2 to modes 1, 2, 3.
		if ((touchHandler.mode == 0) && shapesEmpty) {
			// nothing left to erase, switch back to the selected pen
			int mode = 1;
			switch (penIndex) {
				case 1: {
					mode = 2;
					break;
				}
				case 2: {
					mode = 3;
					break;
				}
			}
			applyPenStyle(mode);
		}
		setButtonsEnabled(buttonsEnabled);
	}

	public final boolean hasShapes() {
		// Only pages below the slide count are checked.
		int count = activity.getController().getDocument().getSlideCount();
		for (int i = 0; i < count; i++) {
			ArrayList list = (ArrayList) shapesByPage.get(i);
			if (list != null && list.size() > 0) {
				return true;
			}
		}
		return false;
	}

	private void setButtonsEnabled(boolean enabled) {
		// In trace mode the buttons keep their state.
		if (touchHandler.mode == 5)
			return;

		SlideShowControls.setButtonEnabled(toolbar.eraserButton, enabled);
		SlideShowControls.setButtonEnabled(toolbar.eraseAllButton, enabled);
		if (!enabled) {
			// Disabling also redraws the mode marks on the toolbar.
			toolbar.setMode(touchHandler.mode);
		}
	}

	public final void applyPenStyle(int mode) {
		switch (mode) {
			case 1: {
				penStyle.strokeColor = penColors[0];
				penStyle.strokeWidth = penWidths[0];
				break;
			}
			case 2: {
				penStyle.strokeColor = penColors[1];
				penStyle.strokeWidth = penWidths[1];
				break;
			}
			case 3: {
				penStyle.strokeColor = penColors[2];
				penStyle.strokeWidth = penWidths[2];
				break;
			}
		}
		touchHandler.setMode(mode);
	}

	public PenShape penStyle;


	// MARK BEGIN : public APIs for NotepadController

	protected void registerActions() {
	}

	// MARK BEGIN: Constructor & Internal API

	/** Constructs a controller via activity */
	public NotepadController(ShowActivity activity) {
		this.activity = activity;
	}

	/** Returns the toolbar view, or null before the toolbar is created */
	public final View getToolbarView() {
		return toolbar != null ? toolbar.toolbar : null;
	}

	protected void bindListeners() {
	}

	/** Returns the topmost shape whose widened bounds contain the point */
	public final PenShape findShapeAt(float x, float y) {
		// Scans from the last shape so the topmost one wins.
		synchronized (shapes) {
			final int n = shapes.size();
			if (n > 0) {
				final RectF f = new RectF();
				for (int i = n - 1; i >= 0; --i) {
					final PenShape d = (PenShape) shapes.get(i);
					d.path.computeBounds(f, true);
					// Widens the bounds by 20 px on each side so thin strokes are easy to hit.
					f.left -= 20;
					f.right += 20;
					f.top -= 20;
					f.bottom += 20;
					if (f.contains(x, y))
						return d;
				}
			}
		}
		return null;
	}

	// ********    AnimationModule Methods    ********

	/**
	 * Creates the touch handler, the toolbar, the pen style and the paints
	 */
	@Override
	public final void attach(int slideIndex) {
		touchHandler = new NotepadTouchHandler(this);
		toolbar = activity.getNotepadView();
		// Starts as an unfilled red stroke of width 5; applyPenStyle changes its color and width.
		penStyle = new PenShape(null, null, Color.RED, 5.0f);

		selectionPaint = new Paint();
		selectionPaint.setColor(Color.RED);
		selectionPaint.setStyle(Paint.Style.FILL);

		float blurRadius = DensityUtils.dpToPx(5.0f);
		// A zero radius would be invalid for a blur, so the filter is skipped.
		if (blurRadius > 0) {
			blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID);
			selectionPaint.setMaskFilter(blurFilter);
		}

		eraserRadius = DensityUtils.dpToPx(5);


		// Actions are registered before listeners bind to them.
		registerActions();
		bindListeners();

		setButtonsEnabled(false);

	}

	public void exit()
    {
	}

    public final void selectPen( int mode )
    {
        applyPenStyle( mode );
        toolbar.setMode(mode);
    }

	/** Nothing to do, just following to implement AnimationModule */
	@Override
	public final void reset() {
	}

	/** Nothing to do, just following to implement AnimationModule */
	@Override
	public final void update() {
	}

	/** Nothing to do, just following to implement AnimationModule */
	@Override
	public final void restart() {
	}

	/** Nothing to do, just following to implement AnimationModule */
	@Override
	public final void resume() {
	}

	/** Hides the tool bar */
	@Override
	public final void show() {
		setToolbarVisibility(View.GONE);
	}

	public final void clearShapes() {
		if (shapes != null) {
			synchronized (shapes) {
				shapes.clear();
			}
		}
	}

	/** Nothing to do, just following to implement AnimationModule */
	@Override
	public final void pause() {
	}

	/** Clears all shapes of the current page and hides tool bar */
	@Override
	public final void stop() {
		clearShapes();
		setToolbarVisibility(View.GONE);
	}


	// ********    Animation Util methods    ********

	/**
	 * Sets current page index and loads its shapes.
	 * 
	 * @param slideIndex
	 *            the new page index.
	 */
	@Override
	public final void setSlideIndex(int slideIndex) {
		pageIndex = slideIndex;
		loadPage();
	}


	public final void loadPage() {
		// A missing page gets a new list stored in shapesByPage, so shapes always belongs to the
		// map.
		if (getPageShapes(pageIndex) != null) {
			shapes = getPageShapes(pageIndex);
		}
		else {
			shapes = new ArrayList();
			shapesByPage.put(pageIndex, shapes);
			shapes = getPageShapes(pageIndex);
		}
        // Refreshes the buttons for the shapes on the new page.
        refreshMode();
	}

	public final ArrayList getPageShapes(int pageIndex) {
		return (ArrayList) shapesByPage.get(pageIndex);
	}

	public final boolean isToolbarShown() {
		return toolbar == null ? false : toolbar.isShown();
	}

	public final void setColor(int newColor) {
		selectionPaint.setColor(newColor);
	}

	public final void clearAllPages() {
		if (shapesByPage != null) {
			shapesByPage.clear();
		}
	}

	public final NotepadToolbarViews getToolbar() {
		return toolbar;
	}
}
