/*
 * Routes the spreadsheet editor's popup, action-bar, find-bar and sheet-tab requests to the
 * objects that handle them. Almost every popup call goes to one CalcSPopupController, created in
 * the constructor and shared under many field names. Enable and visibility calls go to the
 * activity's action bar manager instead. initialize has to run after the activity's layout exists,
 * because it looks up the book view, the tab container and the finder view by id. Until then those
 * fields are null, and getTabWidget looks the container up itself.
 */
package com.tf.thinkdroid.calc.edit;

import android.os.Bundle;
import android.view.View;

import com.tf.cvcalc.doc.CVBook;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.CalcMenuController;
import com.tf.thinkdroid.calc.edit.tab.EditorTabContainer;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.calc.edit.view.CalcSPopupController;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.OverlayTracker;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.FinderView;

/**
 * The editor's event controller: holds the popup menus, the sheet tabs, the overlay popup and the
 * shape tracker, and answers the editor's calls on them.
 */
public class CalcEditPresenter extends CalcMenuController {
	/**
	 * Static, so setNoSelectionValue changes it for every presenter.
	 */
	private static int noSelectionValue = -1;

	private final CalcEditorActivity editor;

	/** The popup menus; the editor's code reaches the one controller under each of these names. */
	public final CalcSPopupController popupController;
	public final CalcSPopupController popupHolder;
	public final CalcSPopupController popupManager;
	public final CalcSPopupController menus;
	public final CalcSPopupController popup;
	public final CalcSPopupController toolbar;
	public final CalcSPopupController panel;
	public final CalcSPopupController menuController;
	public final CalcSPopupController controls;
	public final CalcSPopupController menuState;
	public final CalcSPopupController chartOptionMenu;

	public final OverlayTracker overlay;
	/** Tracks the selected shapes over the sheet's panes. */
	public EditorBookView shapeTracker;
	public EditorTabContainer tabs;
	public EditorTabWidget sheetVisibilityControl;
	public EditorBookView bookView;
	public final CalcEditorActivity documentHolder;

	/** Set while a popup refreshes itself, so that it does not react to its own changes. */
	public boolean busy;
	private boolean updating;
	private boolean finderMode;
	private boolean maximized;
	private boolean selecting;
	private boolean popupEnabled = true;

	public CalcEditPresenter(CalcEditorActivity activity) {
		super(activity);
		this.editor = activity;
		this.documentHolder = activity;
		CalcSPopupController controller = new CalcSPopupController(activity);
		// All eleven popup fields point to the same controller object, so state changed through
		// any one of them is seen through all the others.
		popupController = popupHolder = popupManager = menus = popup = toolbar = controller;
		panel = menuController = controls = menuState = chartOptionMenu = controller;
		overlay = new OverlayTracker(activity);
	}

	@Override
	public void initialize() {
		super.initialize();
		// bookView and shapeTracker are the same view object, so the same view serves sheet
		// drawing and shape selection.
		bookView = editor.getEditorBookView();
		shapeTracker = bookView;
		tabs = (EditorTabContainer) editor.findViewById(com.estrong.office.document.editor.global.R.id.calc_tab_container);
		// getTabWidget may create the tab row on this first call.
		sheetVisibilityControl = getTabWidget();
		// finderView is declared in CalcMenuController; the find methods below read it, and they
		// act on nothing while it is null.
		finderView = (FinderView) editor.findViewById(com.estrong.office.document.editor.global.R.id.calc_finder);
		// Runs after the views above are looked up, so the popup content is built once the layout
		// is in place.
		popupController.initSPopupContent();
	}

	public static void setNoSelectionValue(int value) {
		noSelectionValue = value;
	}

	/** Marks the shapes as placed on the book's active sheet. */
	public static void attachShape(ShapeList shapes, CVBook book) {
		applyShapes(shapes, book);
	}

	/** Puts each shape that the active sheet does not hold yet on it. */
	public static void applyShapes(ShapeList shapes, CVBook book) {
		// A null shape list or book makes the call do nothing.
		if (shapes == null || book == null) {
			return;
		}
		ShapeList sheetShapes = book.getActiveSheet().getShapes();
		for (int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			// The contains check keeps shapes from being added twice: for shapes [a, b] and a
			// sheet already holding [b], the sheet ends with [b, a].
			if (!sheetShapes.contains(shape)) {
				sheetShapes.add(shape);
			}
		}
	}

	public FinderView getFinderView() {
		return finderView;
	}

	public void showFinder() {
		if (finderView != null) {
			finderView.setVisibility(View.VISIBLE);
		}
	}

	/** Find (FindToggleAction) shows the find bar, or hides the one shown. */
	@Override
	public void onSelectionChanged(boolean find) {
		// true turns on search mode and shows the find bar; false leaves the hiding to the editor
		// activity.
		if (find)
			setEditMode(true, true);
		else
			editor.dismissFinder();
	}

	@Override
	public boolean canHandleFind() {
		return isFinderShowing();
	}

	public void setFinderMode(boolean finderMode) {
		this.finderMode = finderMode;
	}

	public boolean isFinderShowing() {
		// Both the finder-mode flag and the view's actual visibility must hold, so a visible bar
		// outside finder mode does not take Find.
		return finderMode && isFinderVisible();
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	public boolean isUpdating() {
		return updating;
	}

	public void refreshPopup() {
		popupController.refreshPopup();
	}

	public void refreshState() {
		popupController.updateProtectionState();
	}

	public void applyValue(int actionId, Object value) {
		popupController.setItemValue(actionId, value);
	}

	/**
	 * dispatch and applyValue send the same value the same way.
	 */
	public void dispatch(int actionId, Object value) {
		popupController.setItemValue(actionId, value);
	}

	public void setItemText(int actionId, String text) {
		// The cast picks the setItemValue(int, Object) overload, which labels and titles also go
		// through.
		popupController.setItemValue(actionId, (Object) text);
	}

	public void setActionLabel(int actionId, String label) {
		setItemText(actionId, label);
	}

	public void setMenuItemTitle(int actionId, String title) {
		setItemText(actionId, title);
	}

	public void setActionEnabled(int actionId, boolean enabled) {
		// Enabled state lives in the action bar manager, not the popup, so all three enable
		// methods change the bar.
		editor.getActionbarManager().setItemEnabled(actionId, enabled);
	}

	public void setMenuItemEnabled(int actionId, boolean enabled) {
		setActionEnabled(actionId, enabled);
	}

	public void setItemEnabled(int actionId, boolean enabled) {
		setActionEnabled(actionId, enabled);
	}

	public void setActionItemVisible(int actionId, boolean visible) {
		// A hidden item becomes GONE, so it takes no room in the bar.
		editor.getActionbarManager().setVisibility(actionId, visible ? View.VISIBLE : View.GONE);
	}

	public boolean isChecked(int actionId) {
		return popupController.isItemSelected(actionId);
	}

	public boolean isEffectEnabled(int mode, int itemId, int id) {
		return popupController.isDepthItemSelected(mode, itemId, id);
	}

	public int getColorValue(int mode, int id) {
		return popupController.getSelectedColor(mode, id);
	}

	public void showMenu(int mode, ActionExtras extras) {
		popupController.onMenuAction(mode, extras);
	}

	public void showPopup(int mode, ActionExtras extras) {
		showMenu(mode, extras);
	}

	public void hidePopups() {
		popupController.closeAll();
	}

	public void setState(int mode, Bundle bundle) {
		popupController.updateMenuItems(mode, bundle);
	}

	public void setPopupMode(int mode) {
		popupController.switchMenu(mode);
	}

	public void setPopupVisibility(int visibility) {
		// Any value other than VISIBLE (INVISIBLE or GONE) closes every popup, and VISIBLE opens
		// none.
		if (visibility != View.VISIBLE) {
			popupHolder.closeAll();
		}
	}

	public void setPopupEnabled(boolean enabled) {
		popupEnabled = enabled;
		// setPopupEnabled and setBusy both write setPendingShow, so whichever is called last
		// decides the pending flag.
		popupController.setPendingShow(enabled);
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		// while busy the popup counts as shown, so the refresh fills the page it is about to open
		popupController.setPendingShow(busy);
	}

	/** The state the cell text's popup reads: busy while a popup refreshes. */
	public CalcEditPresenter getTextState() {
		// The reader checks the public busy field on the returned presenter.
		return this;
	}

	public EditorTabWidget getTabWidget() {
		// Looks the container up here when initialize has not set it yet.
		if (tabs == null)
			tabs = (EditorTabContainer) editor.findViewById(com.estrong.office.document.editor.global.R.id.calc_tab_container);
		// The row of sheet tabs is made the first time it is asked for, in the container that the
		// layout holds for it.
		if (tabs != null && tabs.getTabContainer() == null)
			tabs.addView(new com.tf.thinkdroid.calc.edit.tab.EditorTabWidget(editor), new android.widget.LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		// Null when the layout holds no tab container.
		return tabs == null ? null : tabs.getTabContainer();
	}

	public EditorTabWidget getTabContent() {
		return getTabWidget();
	}

	public void setTabsVisibility(int visibility) {
		if (tabs != null) {
			tabs.setVisibility(visibility);
		}
	}

	public void reloadIcons() {
		popupController.hideTabButtons();
	}

	public View getView() {
		return editor.getBookView();
	}

	public int getTopOffset() {
		View view = getView();
		// 0 when no book view exists yet.
		return view == null ? 0 : view.getTop();
	}

	/** Whether the Edit or Insert popup is open. */
	@Override
	public boolean isShowing() {
		return popupController.isShowing();
	}

	/** Hidden, a page open goes back to its rows (as its Back does), else the popup closes. */
	public void setVisible(boolean visible) {
		setShowing(visible);
		com.tf.thinkdroid.spopup.v2.SPopupManager popups = popupController.getMenuHelper().depthMenu;
		// When a page is open, the caption's back button is clicked, so the page returns to its
		// rows and the popup stays open. Showing the popup only sets the flag.
		if (!visible && popups.isExpanded()) {
			popups.getContent(popups.getCurrentContentId()).getView().findViewById(com.estrong.office.document.editor.global.R.id.sp_depthcaption_backbutton).performClick();
		} else if (!visible) {
			popupController.closeAll();
		}
	}

	public boolean isMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}

	public boolean isSelecting() {
		return selecting;
	}

	/** Search mode finds text; replace mode selects what is replaced. */
	public void setEditMode(boolean searchMode, boolean showFinder) {
		// Replace mode sets selecting; finder mode is turned on in either mode, and the bar is
		// shown only on request.
		selecting = !searchMode;
		setFinderMode(true);
		if (showFinder) {
			showFinder();
		}
	}
}
