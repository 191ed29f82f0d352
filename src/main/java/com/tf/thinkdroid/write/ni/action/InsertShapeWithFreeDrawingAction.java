/*
 * Drives free drawing in the Write editor: doIt hides the editing UI and caret and starts the
 * activity's scribble pad handler, and endAction ends it, shows the caret and restores the action
 * performer saved at the end of doIt. Between these, the pen, move and eraser toggles keep the
 * handler's drawing and erasing flags, the toolbar icons, the enabled states and the event
 * controller's mode in step. Before moving the view, erasing or changing page, strokes still held
 * by the handler are inserted into the document, sometimes through an async job. updateControls
 * and onPageChanged keep the page-navigation and eraser buttons enabled to match.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.freedraw.FreeDrawActionController;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.spopup.SPopupActionProvider;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.FormatToolbar;
import com.tf.thinkdroid.scribblepad.ScribbleShape;
import com.tf.thinkdroid.scribblepad.ScribblePadController;
import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;
import com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager;
import com.tf.thinkdroid.write.ni.util.IEventControllerContainer;
import com.tf.thinkdroid.write.ni.util.WriteAsyncTaskUtils;
import com.tf.thinkdroid.write.ni.view.IFreeDrawActionListener;
import com.tf.thinkdroid.write.ni.view.IPageChangedListener;
import com.tf.thinkdroid.write.ni.view.WriteCaretView;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.view.WriteScribblePadHandler;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class InsertShapeWithFreeDrawingAction extends FreeDrawActionController
		implements IFreeDrawActionListener, IPageChangedListener {

	/**
	 * Holds the performer active when doIt finished; endAction puts it back, so endAction before
	 * doIt would install null.
	 */
	private ActionPerformer mainActionPerformer;
	/**
	 * Created once on the first pen popup and reused afterwards.
	 */
	private ActionPerformer freeDrawActionPerformer;

	public InsertShapeWithFreeDrawingAction(
			AbstractWriteActivity activity, int actionId) {
		super(activity, actionId);
	}
	
	/**
	 * Entering drawing mode turns erasing off and resets the eraser icon; leaving it only turns
	 * erasing off. The cast below requires the activity's view to be a WriteEditorView.
	 */
	final void changePenMode(final AbstractWriteActivity activity, final WriteScribblePadHandler scribblePadHandler, boolean isDrawingMode) {
		scribblePadHandler.setDrawingMode(isDrawingMode);
		changePenIcon(isDrawingMode);
		changeMoveIcon(!isDrawingMode);
		setEnable(5, isDrawingMode);
		setEnable(2, isDrawingMode);
		WriteEditorView writeView = (WriteEditorView) activity
				.getWriteView();
		if (isDrawingMode) {
			scribblePadHandler.setErasingMode(false);
			changeEraserIcon(false);
			((IEventControllerContainer) activity)
					.getEventController()
					.changeModeForScribblePadHandler(
							(byte) 3,
							InsertShapeWithFreeDrawingAction.this);
			writeView.setContentDrawMode(6);
			SamsungUtils.setHoverIcon(writeView, null);
			Log.d("PH", "FreedrawEventHandler.onGenericMotionEvent() : setHoverIcon : default");
		} else {
			scribblePadHandler.setErasingMode(false);
			((IEventControllerContainer) activity)
					.getEventController()
					.changeModeForScribblePadHandler(
							(byte) 2,
							InsertShapeWithFreeDrawingAction.this);
			writeView.setContentDrawMode(1);
		}
		// Runs after both branches so the eraser button follows the handler's current strokes.
		setEnable(3, scribblePadHandler.canErase());
	}
	
	/**
	 * Toggles erasing. Turning it on also leaves drawing mode exactly as changePenMode(false)
	 * does; turning it off only switches the event controller mode and leaves the pen state
	 * unchanged.
	 */
	final void eraserActionImpl() {
		AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		WriteScribblePadHandler scribblePadHandler = getScribblePadHandler();
		boolean isEraserMode = !scribblePadHandler.isErasingMode();
		scribblePadHandler.setErasingMode(isEraserMode);
		changeEraserIcon(isEraserMode);
		if (isEraserMode) {
			scribblePadHandler.setDrawingMode(false);
			changePenIcon(false);
			changeMoveIcon(true);
			setEnable(5, false);
			setEnable(2, false);
			WriteEditorView writeView = (WriteEditorView) activity
					.getWriteView();
			((IEventControllerContainer) activity)
					.getEventController()
					.changeModeForScribblePadHandler(
							(byte) 2,
							InsertShapeWithFreeDrawingAction.this);
			writeView.setContentDrawMode(1);
		} else {
			((IEventControllerContainer) activity)
					.getEventController()
					.changeModeForScribblePadHandler(
							(byte) 2,
							InsertShapeWithFreeDrawingAction.this);
		}
		super.eraserAction();
		updateControls(activity, false);
	}

	final WriteScribblePadHandler getScribblePadHandler() {
		// Casts the inherited mScribblePad; createScribblePad below supplies the activity's
		// WriteScribblePadHandler to the base class.
		return (WriteScribblePadHandler) mScribblePad;
	}

	final void moveToNextPage(final AbstractWriteActivity activity, final WriteView writeView) {
		int curPageIdx = activity.getWriteInterface().getCurrentPage(
				activity.getDocId());
		// On the last page the index stays put, but controls and draw mode are refreshed anyway.
		if (canNext(activity, curPageIdx)) {
			activity.getWriteInterface().changePage(activity.getDocId(),
					++curPageIdx);
		}
		updateControls(activity, true);
		writeView.setContentDrawMode(1);
	}

	final void moveToPreviousPage(final AbstractWriteActivity activity, final WriteView writeView) {
		int curPageIdx = activity.getWriteInterface().getCurrentPage(
				activity.getDocId());
		if (canPrev(activity, curPageIdx)) {
			activity.getWriteInterface().changePage(activity.getDocId(),
					--curPageIdx);
		}
		updateControls(activity, true);
		writeView.setContentDrawMode(1);
	}

	public boolean canNext(AbstractWriteActivity activity, int currentPageIndex) {
		// With 5 pages, index 3 gives true and index 4 gives false; with 0 pages the bound is -1,
		// so it is never true.
		return (currentPageIndex < activity.getTotalPageCount() - 1);
	}

	public boolean canPrev(AbstractWriteActivity activity, int currentPageIndex) {
		return (currentPageIndex > 0);
	}

	@Override
	protected ScribblePadController createScribblePad() {
		return ((AbstractWriteActivity) getActivity()).getScribblePadHandler();
	}

	@Override
	public void detectShapeAction() {
		AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		WriteScribblePadHandler scribblePadHandler = getScribblePadHandler();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // bShow is the negation of the stored preference; "& true" does not change it. With the
        // preference true, the icon and menu get false and the handler's toggle gets true. The
        // preference itself is not written here.
        boolean bShow = !(prefs.getBoolean("write_pref_show_detect_shapes", false) & true);
        changeDetectShapeIcon(bShow);
        changeDetectShapeOptionMenuString(bShow);
		scribblePadHandler.setToggleDetectMode(!bShow);
	}

	@Override
	public void doIt(ActionExtras extras) {
		AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		// The soft keyboard is hidden only for activities that also provide SPopup actions.
		if (activity instanceof SPopupActionProvider) {
			activity.hanldeSoftKeyboard(false);
		}

		IWriteUIManager helper = activity.getWriteUIManager();
		FormatToolbar fmBar = ((WriteEditorUIManager) helper).getFormatToolbarManager();
		if (fmBar != null) {
			fmBar.hide(View.GONE);
		}
		if (helper.isFinderView()) {
			FinderView findViewer = helper.getFinderView();
			if (findViewer.getVisibility() == View.VISIBLE)
				findViewer.setVisibility(View.GONE);
		}

		WriteScribblePadHandler scribblePadHandler = (WriteScribblePadHandler) activity
				.getScribblePadHandler();
		scribblePadHandler.startFreeDrawMode();
		// free draw의 listener 등록
		scribblePadHandler.addFreeDrawViewListener(this);
		((IEventControllerContainer) activity).getEventController()
				.changeModeForScribblePadHandler(
						(byte) 3, this);
		final WriteView writeView = activity.getWriteView();
		final WriteCaretView caretView = writeView.getCaretView();
		// The caret is stopped and its view hidden only when the write interface reports it
		// visible; endAction shows the view again unconditionally.
		if (activity.getWriteInterface().isCaretVisible(
				activity.getDocType(), activity.getDocId())) {
			if (writeView.getCaret().isActive()) {
				writeView.getCaret().stop();
			}
			// The caret view is hidden while it is visible.
			if (caretView.getVisibility() == View.VISIBLE) {
				caretView.setVisibility(View.INVISIBLE);
			}
			caretView.invalidate();
		}
		((WriteEditorUIManager) activity.getWriteUIManager()).getSPopupManager().dismiss();
		// 토스트 메세지 출력
		activity.getWriteUIManager().showToastMessage(
				activity.getResources().getString(R.string.msg_free_draw_start));
		super.doIt(extras);
		// Saved after super.doIt so the performer restored by endAction is the one current once
		// the base setup has run.
		mainActionPerformer = activity.getActionPerformer();
	}

	@Override
	public void endAction() {
		final AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		WriteScribblePadHandler scribblePadHandler = getScribblePadHandler();
		scribblePadHandler.end();
		// the caret hidden while drawing (doIt) shows again
		activity.getWriteView().getCaretView().setVisibility(View.VISIBLE);
		((IEventControllerContainer) activity)
				.getEventController()
				.changeModeForScribblePadHandler(
						(byte) 1,
						InsertShapeWithFreeDrawingAction.this);
		// The status code is passed through unchanged to the status manager.
		activity.getWriteStatusManager()
				.updateUIStatus(8888217);
		activity.getWriteUIManager().showToastMessage(
				activity.getResources().getString(R.string.msg_free_draw_end));
	    activity.setActionPerformer(mainActionPerformer);
	}

	@Override
	public void eraserAction() {
		final AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		final WriteScribblePadHandler scribblePadHandler = getScribblePadHandler();
		// Nothing happens when the handler cannot erase.
		if (scribblePadHandler.canErase()) {
			Runnable preAction = new Runnable() {
				public void run() {
					// Reads the mode before eraserActionImpl flips it, so pending strokes are
					// inserted only when this toggle is about to turn erasing on.
					boolean isEraserMode = !scribblePadHandler.isErasingMode();
					if (isEraserMode) {
						scribblePadHandler.insertShape(activity);
					}
				}
			};
			
			Runnable postAction = new Runnable() {
				public void run() {
					eraserActionImpl();
				}
			};
			
			// With no held shapes there is nothing to insert, so the toggle runs at once.
			if (scribblePadHandler.getShapes() == null) {
				eraserActionImpl();
			} else {
				WriteAsyncTaskUtils.doAsyncTaskJob(activity, null, preAction, postAction);
			}
		}
	}

	@Override
	public void eraserAllAction() {
		AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		WriteScribblePadHandler scribblePadHandler = getScribblePadHandler();
		// Shapes are erased only if the handler allows it, but the base action and control refresh
		// always run.
		if (scribblePadHandler.canEraseAll())
			scribblePadHandler.eraseAll(activity);
		super.eraserAllAction();
		updateControls(activity, false);
	}

	@Override
	public void initAcitonModeStatus() {
		AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // Unlike detectShapeAction, the icon and menu string use the stored value directly, not
        // its negation.
        boolean bShow = prefs.getBoolean("write_pref_show_detect_shapes", false);
		setEnable(0, true);
		setEnable(1, true);
		setEnable(5, true);
		setEnable(2, true);
		// Both eraser buttons start disabled; shapeListChanged and updateControls enable them once
		// the handler can erase.
		setEnable(3, false);
		setEnable(4, false);
		updateControls(activity, true);
		changePenIcon(true);
		changeMoveIcon(false);
        changeDetectShapeIcon(bShow);
        changeDetectShapeOptionMenuString(bShow);

		getScribblePadHandler().updateWithPreferences();
	}

	@Override
	public void moveAction() {
		final AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		final WriteScribblePadHandler scribblePadHandler = getScribblePadHandler();

		// The instanceof test holds for any non-null activity, so only a null handler skips the
		// insertion.
		Runnable preAction = new Runnable() {
			public void run() {
				if (scribblePadHandler != null && activity instanceof AbstractWriteActivity) {
					scribblePadHandler.insertShape(activity);
				}
			}
		};
		
		Runnable postAction = new Runnable() {
			public void run() {
				
				// Qualified super reaches the base moveAction from inside the Runnable.
				InsertShapeWithFreeDrawingAction.super.moveAction();
				changePenMode(activity, scribblePadHandler, false);
			}
		};
		
		// getShapes returning null means no held strokes, so the mode switch happens without the
		// async job.
		if (scribblePadHandler.getShapes() == null) {
			super.moveAction();
			changePenMode(activity, scribblePadHandler, false);
		} else {
			WriteAsyncTaskUtils.doAsyncTaskJob(activity, null, preAction, postAction);
		}

	}

	@Override
	public void nextAction() {
		final AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		final WriteView writeView = activity.getWriteView();
		final WriteScribblePadHandler scribblePadHandler = (WriteScribblePadHandler) activity
				.getScribblePadHandler();
		ScribbleShape[] shapes = scribblePadHandler.getShapes();
		// With no held shapes the page changes at once.
		if (shapes == null || shapes.length <= 0) {
			moveToNextPage(activity, writeView);
		} else {
			scribblePadHandler.insertShape(activity);
			writeView.setContentDrawMode(1);
			// The page change is posted 800 ms after insertShape is called instead of running in
			// the same step.
			writeView.postDelayed(new Runnable() {
				public void run() {
					moveToNextPage(activity, writeView);
				}
			}, 800);
		}
	}

	/**
	 * Uses the index it is given rather than asking the write interface, unlike
	 * updateControls(true).
	 */
	public void onPageChanged(int pageIndex) {
		AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		boolean prevEnabled = canPrev(activity, pageIndex);
		boolean nextEnabled = canNext(activity, pageIndex);
		setEnable(6, prevEnabled);
		setEnable(7, nextEnabled);
	}

	@Override
	protected void openPenSPopup() {
		super.openPenSPopup();

		ActionFrameWorkActivity actionFramework = getActivity();
		if (freeDrawActionPerformer == null) {
			freeDrawActionPerformer = new FreeDrawActionPerformer(this,
					actionFramework);
		}
		// Installed on every popup open, replacing the performer that endAction later restores.
		actionFramework.setActionPerformer(freeDrawActionPerformer);
	}

	@Override
	public void penAction() {
		AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		WriteScribblePadHandler scribblePadHandler = getScribblePadHandler();
		// When drawing is already on, the base pen action runs; otherwise this call only switches
		// drawing mode on.
		if (scribblePadHandler.isDrawingMode()) {
			super.penAction();
		} else {
			boolean isDrawingMode = true;
			changePenMode(activity, scribblePadHandler, isDrawingMode);
		}
	}

	@Override
	public void prevAction() {
		final AbstractWriteActivity activity = (AbstractWriteActivity) getActivity();
		final WriteView writeView = activity.getWriteView();
		final WriteScribblePadHandler scribblePadHandler = (WriteScribblePadHandler) activity
				.getScribblePadHandler();
		ScribbleShape[] shapes = scribblePadHandler.getShapes();
		// Same as nextAction: pages move at once with no held shapes, or 800 ms after inserting
		// them.
		if (shapes == null || shapes.length <= 0) {
			moveToPreviousPage(activity, writeView);
		} else {
			scribblePadHandler.insertShape(activity);
			writeView.setContentDrawMode(1);
			writeView.postDelayed(new Runnable() {
				public void run() {
					moveToPreviousPage(activity, writeView);
				}
			}, 800);
		}
	}

	public void shapeListChanged() {
		// A change in the shape list only affects the eraser controls, so the page buttons are
		// left alone.
		updateControls((AbstractWriteActivity) getActivity(), false);
	}

	/**
	 * showAll true refreshes only the page-navigation buttons from the current page; false
	 * refreshes only the eraser icon and the two erase buttons.
	 */
	public void updateControls(AbstractWriteActivity activity, boolean showAll) {
		if (showAll) {
			int pageIdx = activity.getWriteInterface().getCurrentPage(
					activity.getDocId());
			boolean prevEnabled = canPrev(activity, pageIdx);
			boolean nextEnabled = canNext(activity, pageIdx);
			setEnable(6, prevEnabled);
			setEnable(7, nextEnabled);
		} else {
			WriteScribblePadHandler epHandler = getScribblePadHandler();
			boolean eraseEnabled;
			// The eraser icon is updated only while erasing; a handler that can no longer erase
			// gets an inactive icon.
			if (epHandler.isErasingMode()) {
				eraseEnabled = epHandler.canErase();
				changeEraserIcon(eraseEnabled);
			}
			
			eraseEnabled = epHandler.canErase();
			setEnable(3, eraseEnabled);
			setEnable(4,
					epHandler.canEraseAll());
		}
	}
}
