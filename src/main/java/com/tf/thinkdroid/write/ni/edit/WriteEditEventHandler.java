/*
 * Turns gestures on the editing view into caret moves, selections and context menus, and turns the
 * engine's callbacks (filters, layout, edits, shapes, pasting) into screen updates. Nearly all UI
 * work is posted as tasks to the activity's handler, so it runs after the callback returns and in
 * posting order. Layout and shape events go instead as messages 1 and 2 to a private handler whose
 * callback deals with them. Each gesture first checks isReady, and while a picture is being
 * cropped the crop tracker gets the down, scroll and up events before the inherited handling does.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.MotionEvent;

import com.tf.ni.HyperlinkInfo;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.IWriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.view.WriteExtendedViewEventHandler;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.ExternalKeyboardConnectionListener;
import com.tf.thinkdroid.write.ni.widget.WriteCropTracker;
import com.tf.thinkdroid.write.ni.widget.WriteMultiShapeBoundsHandler;

/**
 * Handles the document view in editing mode: a tap puts the caret there (and brings up the
 * keyboard), a long press selects the word with the context menu over it, a drag scrolls and a
 * pinch zooms as in viewing; the document's events (open, save, edits) update the screen.
 */
public class WriteEditEventHandler extends WriteExtendedViewEventHandler implements ExternalKeyboardConnectionListener {
	final AbstractWriteActivity context;
	final WriteDocument document;
	final WriteEditorView view;
	final WriteInterface writeInterface;
	ProgressDialog progressDialog;
	IWriteUIManager mWriteUIManager;
	IWriteStatusManager mWriteStatusManager;
	IWriteContextMenuHandler mContextMenuHandler;
	boolean mIsAutoScroll;
	/**
	 * Set when an open filter ends, before its tasks are posted.
	 */
	boolean mIsOpenFlag;
	boolean mWillShowContextMenu;
	int mSelectedTableHandler;
	/** The last long press: where the menu of a table's selection shows. */
	private MotionEvent mLastPress;
	/**
	 * Built on the constructing thread, whose looper runs MessageHandlerCallback for the layout
	 * and shape messages.
	 */
	private final Handler messageHandler;

	public WriteEditEventHandler(WriteInterface writeInterface, AbstractWriteActivity activity, WriteDocument document,
			WriteView writeView) {
		super(writeInterface, activity, document, writeView);
		this.context = activity;
		this.document = document;
		this.view = (WriteEditorView) writeView;
		this.writeInterface = writeInterface;
		this.mWriteUIManager = activity.getWriteUIManager();
		this.mWriteStatusManager = activity.getWriteStatusManager();
		// Without a UI manager there is no menu handler, and every context menu below is skipped.
		this.mContextMenuHandler = mWriteUIManager != null ? mWriteUIManager.getContextMenuHandler() : null;
		this.messageHandler = new Handler(new MessageHandlerCallback(this));
	}

	private boolean isReady() {
		// A negative id means no document is open; while a filter runs, gestures are refused.
		return document.getDocId() >= 0 && !context.isFiltering();
	}

	/** A tap puts the caret where it fell, or follows the hyperlink there when long press does not. */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (!isReady()) {
			return false;
		}
		if (mContextMenuHandler != null) {
			mContextMenuHandler.dismissContextMenu();
		}
		// A tap the engine can't place ends here, with no keyboard and no redraw.
		if (!writeInterface.moveCaretTo(document, e.getX(), e.getY())) {
			return false;
		}
		// isLongPressHyperlinkEnabled returns true in this class, so a tap opens a link only where
		// that method is overridden to return false.
		if (!isLongPressHyperlinkEnabled() && writeInterface.isHyperlink(document.getDocType(), document.getDocId())) {
			HyperlinkInfo info = writeInterface.getHyperlinkInfo(document.getDocType(), document.getDocId(), false);
			if (info != null) {
				context.getHandler().post(new OpenHyperlinkTask(this, info, context));
			}
		}
		if (view.getCaret() != null) {
			view.getCaret().start();
		}
		view.requestFocus();
		// The keyboard and the status update are posted so they run after the caret has moved and
		// the tap has returned.
		context.getHandler().post(new ShowSoftKeyboardTask(this, context));
		context.getHandler().post(new UpdateDefaultUiTask(this));
		view.invalidate();
		return true;
	}

	/**
	 * A long press selects the word under the finger, with the context menu over the selection; on a
	 * shape or picture, it selects that, with the shape's context menu.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (!isReady()) {
			return;
		}
		// A copy is kept because the framework may reuse the event after dispatch;
		// onPositionSelected shows the table menu at it later.
		mLastPress = MotionEvent.obtain(e);
		// The order of the && matters: with no menu handler the caret isn't moved here, and the
		// press falls through to word selection. Selection type 1 after the move takes the shape
		// branch.
		if (mContextMenuHandler != null && writeInterface.moveCaretTo(document, e.getX(), e.getY())
				&& writeInterface.getSelectionType(document.getDocId()) == 1) {
			// after the shape trackers take the shape selected, which the menu reads
			final MotionEvent event = MotionEvent.obtain(e);
			// The runnable holds its own copy of the event, as e may be reused before the runnable
			// runs.
			context.getHandler().post(new Runnable() {
				public void run() {
					mContextMenuHandler.showContextMenuOnShape(event);
				}
			});
		} else if (writeInterface.selectWordAt(document, e.getX(), e.getY())) {
			// A word found is selected, so its menu shows at once; otherwise the caret menu is
			// posted.
			showContextMenu(e, SelectionState.NONE);
		} else {
			context.getHandler().post(new ShowCaretContextMenuTask(this, e));
		}
		context.getHandler().post(new UpdateDefaultUiTask(this));
		view.invalidate();
	}

	void showContextMenu(MotionEvent event, SelectionState state) {
		if (mContextMenuHandler == null) {
			return;
		}
		// A selection gets the selection menu and no selection gets the plain text menu; the state
		// is passed through unchanged.
		if (writeInterface.hasSelection(document.getDocId())) {
			mContextMenuHandler.showContextMenuOnTextSelection(event, state);
		} else {
			mContextMenuHandler.showContextMenuOnText(event, state);
		}
	}

	void showContextMenuForTable(MotionEvent event, int tableHandlerType) {
		context.getHandler().post(new ShowCellContextMenuTask(this, event, tableHandlerType));
	}

	boolean isLongPressHyperlinkEnabled() {
		return true;
	}

	/** Scrolls on while a handle is dragged at the screen's edge. */
	void autoScroll(MotionEvent event, float dy, boolean isCaretHandler) {
		// The same event is given as both ends of the scroll with no horizontal distance, so only
		// dy moves the view; while a crop frame is active, onScroll below sends it to the tracker
		// instead.
		onScroll(event, event, 0, dy);
		// An AutoScrollTask with the same event, dy and handle kind is posted 50 ms later.
		context.getHandler().postDelayed(new AutoScrollTask(this, event, dy, isCaretHandler), 50);
	}

	void startDrag() {
		// Clears the auto-scroll flag when a drag begins.
		mIsAutoScroll = false;
	}

	/**
	 * The shape that the engine has selected becomes the trackers' candidate (the editor makes it
	 * their target), or, in multi-selection, is added to their targets; none selected clears them.
	 */
	protected void updateShapeTracker() {
		WriteMultiShapeBoundsHandler shapes = view.getMultiShapeBoundsHandler();
		ShapeInfo selected = writeInterface.getActiveShapeInfo(document.getDocId());
		// Outside multi-selection the target is cleared and the selected shape, or null, becomes
		// the candidate; inside it, a null selection leaves the targets as they were.
		if (!shapes.isOnMultiSelection()) {
			shapes.setTarget(null);
			shapes.setCandidate(selected);
		} else if (selected != null) {
			shapes.setTarget(selected);
		}
		shapes.updateTracker();
	}

	/** Whether a picture is being cropped: the crop tracker, shown, has a target. */
	private boolean isCropping() {
		WriteCropTracker crop = view.getCropTracker();
		return crop.isVisible() && crop.getTarget() != null;
	}

	/** While a picture is cropped, the crop tracker takes the finger's drags of its frames. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is taken here, and only when the tracker's onUp claims it; every other
		// event goes to the inherited handling.
		if (isCropping() && event.getActionMasked() == MotionEvent.ACTION_UP && view.getCropTracker().onUp(event)) {
			view.invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// The tracker gets the down first; if it does not take it, the inherited onDown runs.
		return isCropping() && view.getCropTracker().onDown(e) || super.onDown(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The scroll goes to the tracker only while it reports itself active; otherwise the view
		// scrolls as usual.
		if (isCropping() && view.getCropTracker().isActive()) {
			view.getCropTracker().onScroll(e1, e2, distanceX, distanceY);
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/** The document is open: the caret stands at its start, blinking. */
	void onOpenCompleted() {
		if (view.getCaret() != null) {
			view.getCaret().start();
		}
		if (mWriteStatusManager != null) {
			mWriteStatusManager.updateDefaultUI();
		}
	}

	/** Shows the page count of the document now open. */
	void showOpenedFilePath() {
		// The current page number is read when this is called and handed to the task.
		context.getHandler().post(new ShowTotalPageToastTask(this, context, writeInterface.getCurrentPage(document.getDocId())));
	}

	@Override
	public void onFilterStarted(int actionType, int result) {
		// Only action type 1 posts the save progress, named by the session's file name, or an
		// empty name without a session manager.
		if (actionType == 1) {
			String name = context.getDocumentSessionManager() != null ? context.getDocumentSessionManager().getFilename() : "";
			context.getHandler().post(new ShowSaveProgressTask(this, context, name));
		}
	}

	@Override
	public void onFilterEnded(int actionType) {
		// Type 0 ends an open: the flag is set first, and the two tasks run in the order posted.
		// Any other type only dismisses the progress.
		if (actionType == 0) {
			mIsOpenFlag = true;
			context.getHandler().post(new OpenFinishedTask(this, context));
			context.getHandler().post(new OpenCompletedTask(this));
		} else {
			context.getHandler().post(new DismissProgressTask(this));
		}
	}

	/** The layout is done: the caret blinks again, and the bar takes back what a layout turns off (Page setup). */
	@Override
	public void onLayoutEnded(int totalPageCount, int currentPage) {
		// The inherited handling runs first; then message 1 goes to the private handler and the
		// status update is posted.
		super.onLayoutEnded(totalPageCount, currentPage);
		messageHandler.sendEmptyMessage(1);
		context.getHandler().post(new UpdateDefaultUiTask(this));
	}

	/** The table or its cells selected (the table menu's Select table or Select cell): their menu shows. */
	@Override
	public void onPositionSelected() {
		view.postInvalidate();
		int type = writeInterface.getSelectionType(document.getDocId());
		// Only selection types 2 and 5 show the table menu, placed at the last long press.
		if (mContextMenuHandler != null && (type == 2 || type == 5)) {
			context.getHandler().post(new ShowTableContextMenuTask(this, mLastPress));
		}
	}

	@Override
	public void onDocumentModified() {
		// postInvalidate is used because it can be called from any thread.
		context.getHandler().post(new UpdateDefaultUiOnlyTask(this));
		view.postInvalidate();
	}

	@Override
	public void onUndoRedo(boolean canUndoRedo, int remained) {
		context.getHandler().post(new UpdateDefaultUiOnlyTask(this));
	}

	@Override
	public void onPasted() {
		context.getHandler().post(new MoveCaretTask(this));
	}

	@Override
	public void onShapeSelected(int type, int shapeIndex) {
		// Selecting, inserting and changing a shape all send message 2, so all three are handled
		// alike.
		messageHandler.sendEmptyMessage(2);
	}

	@Override
	public void onShapeInserted(int type, int shapeIndex) {
		messageHandler.sendEmptyMessage(2);
	}

	@Override
	public void onShapeChanged(int type, int shapeIndex) {
		messageHandler.sendEmptyMessage(2);
	}

	@Override
	public void onReplaceFinished(int type, int count) {
		context.getHandler().post(new UpdateDefaultUiTask(this));
	}

	@Override
	public void onPaused() {
		if (view.getCaret() != null) {
			view.getCaret().stop();
		}
	}

	@Override
	public void onResumed() {
		// The caret restarts only with a document open.
		if (view.getCaret() != null && document.getDocId() >= 0) {
			view.getCaret().start();
		}
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			// Cleared after dismissing, so a second onDestroy does nothing.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onKeyboardAttached(AbstractWriteActivity activity) {
		// Attaching and detaching a keyboard both just refresh the status UI.
		context.getHandler().post(new UpdateDefaultUiTask(this));
	}

	@Override
	public void onKeyboardDetached(AbstractWriteActivity activity) {
		context.getHandler().post(new UpdateDefaultUiTask(this));
	}
}
