/*
 * Routes the document's events and the view's touches by a mode byte. The mode is set directly
 * through setMode or by changeModeForScribblePadHandler, which also remembers which mode to go
 * back to. getActiveEventHandler picks a handler from the current mode, and the replace and resume
 * events always go to that handler. Undo, paste, shape and hyperlink events always go to the edit
 * handler, whatever the mode. The handlers are handed in through setters after construction, and
 * each may still be null when an event arrives.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.view.MotionEvent;

import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.view.IFreeDrawActionListener;
import com.tf.thinkdroid.write.ni.view.WriteExtendedViewEventHandler;
import com.tf.thinkdroid.write.ni.view.WritePreviewView;
import com.tf.thinkdroid.write.ni.view.WriteScrollView;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * The editor's event controller: the document's events and the view's touches go to the handler
 * of the mode it is in: 0 viewing (scroll and zoom only), 1 editing, 2 and 3 the free-drawing pad
 * (3 drawing, 2 moving the pages under it).
 */
public class WriteEventController extends com.tf.thinkdroid.write.ni.view.WriteEventController {
	private WriteExtendedViewEventHandler extendedViewEventHandler;
	private WriteEditEventHandler editEventHandler;
	private WriteScribblePadEventHandler scribblePadEventHandler;
	/**
	 * Starts at 0, so a new controller is in viewing mode until a setter changes it.
	 */
	private byte mode;
	/** The mode to go back to when the drawing pad ends. */
	private byte modeBeforeScribblePad = 1;

	public WriteEventController(WriteInterface writeInterface, AbstractWriteActivity activity, WriteDocument document,
			WriteView writeView, WriteScrollView scrollView, WritePreviewView previewView) {
		super(writeInterface, activity, document, writeView, scrollView, previewView);
	}

	/**
	 * Besides keeping the handler, this gives it the controller's scroll and preview views; the
	 * drawing pad's setter does not.
	 */
	public void setExtendedViewEventHandler(WriteExtendedViewEventHandler handler) {
		extendedViewEventHandler = handler;
		handler.setScrollViews(scrollView, previewView);
	}

	public void setEditEventHandler(WriteEditEventHandler handler) {
		editEventHandler = handler;
		handler.setScrollViews(scrollView, previewView);
	}

	public WriteEditEventHandler getEditEventHandler() {
		return editEventHandler;
	}

	public void setScribblePadEventHandler(WriteScribblePadEventHandler handler) {
		scribblePadEventHandler = handler;
	}

	public WriteScribblePadEventHandler getScribblePadEventHandler() {
		return scribblePadEventHandler;
	}

	/**
	 * Sets the mode as given without touching modeBeforeScribblePad, so the drawing pad's return
	 * mode stays whatever it was last saved as.
	 */
	public void setMode(byte mode) {
		this.mode = mode;
	}

	public byte getMode() {
		return mode;
	}

	/**
	 * Enters or leaves the drawing pad: 3 draws on it, 2 moves the pages under it, 1 leaves it for
	 * the mode it was entered from; the listener hears the pad's shapes change.
	 */
	public void changeModeForScribblePadHandler(byte newMode, IFreeDrawActionListener listener) {
		// Worked trace: from mode 1, passing 3 saves 1 and draws, then passing 2 keeps the saved 1
		// because the mode is already 3, and passing 1 restores 1. Entered from 0, leaving with 1
		// gives back 0, not 1.
		if (newMode == 1) {
			mode = modeBeforeScribblePad;
		} else {
			if (mode != 2 && mode != 3) {
				modeBeforeScribblePad = mode;
			}
			mode = newMode;
		}
		// The listener is replaced on every call, leaving included, with whatever the caller
		// passes.
		if (scribblePadEventHandler != null) {
			scribblePadEventHandler.setListener(listener);
		}
	}

	@Override
	public WriteEventHandler getActiveEventHandler() {
		// Mode 2 has no case of its own and falls to default, so moving pages under the pad uses
		// the viewing handler. Modes 1 and 3 return their handler as set, without the fallback the
		// others have.
		switch (mode) {
		case 0:
			return extendedViewEventHandler != null ? extendedViewEventHandler : super.getActiveEventHandler();
		case 1:
			return editEventHandler;
		case 3:
			return scribblePadEventHandler;
		default:
			return extendedViewEventHandler != null ? extendedViewEventHandler : super.getActiveEventHandler();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drawing touches bypass the superclass and go straight to the pad handler; every other
		// mode, 2 included, takes the superclass path.
		if (mode == 3 && scribblePadEventHandler != null) {
			return scribblePadEventHandler.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onUndoRedo(boolean canUndoRedo, int remained) {
		if (editEventHandler != null) {
			editEventHandler.onUndoRedo(canUndoRedo, remained);
		}
	}

	@Override
	public void onPasted() {
		if (editEventHandler != null) {
			editEventHandler.onPasted();
		}
	}

	@Override
	public void onReplaceStarted() {
		// Unlike the edit events above, this dereferences the active handler with no null check.
		getActiveEventHandler().onReplaceStarted();
	}

	@Override
	public void onReplaceFinished(int type, int count) {
		getActiveEventHandler().onReplaceFinished(type, count);
	}

	@Override
	public void onResumed() {
		getActiveEventHandler().onResumed();
	}

	@Override
	public void onShapeSelected(int type, int shapeIndex) {
		if (editEventHandler != null) {
			editEventHandler.onShapeSelected(type, shapeIndex);
		}
	}

	@Override
	public void onShapeInserted(int type, int shapeIndex) {
		if (editEventHandler != null) {
			editEventHandler.onShapeInserted(type, shapeIndex);
		}
	}

	@Override
	public void onShapeChanged(int type, int shapeIndex) {
		if (editEventHandler != null) {
			editEventHandler.onShapeChanged(type, shapeIndex);
		}
	}

	@Override
	public void onHyperlinkRemoved() {
		if (editEventHandler != null) {
			editEventHandler.onHyperlinkRemoved();
		}
	}

	/** A chart in the document was read: its shape is drawn anew. */
	public void onChartLoaded() {
		// postInvalidate can be called from any thread and only asks the view to redraw later.
		activity.getWriteView().postInvalidate();
	}

	/**
	 * Does nothing; only the end of loading triggers a redraw.
	 */
	public void onChartLoading() {
	}
}
