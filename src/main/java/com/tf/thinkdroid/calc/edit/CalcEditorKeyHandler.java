/*
 * Routes each key-down in the spreadsheet editor through a fixed chain of handlers and stops at
 * the first that claims the key: the search key, typing into the active cell, Alt commands,
 * Ctrl+Page sheet-tab switching, Shift moves, then unmodified cell and focus moves. onKeyDown
 * fetches the book view, presenter, sheet view, book and window view from the activity the first
 * time each is null and keeps them, but re-reads the focused view on every key. The handlers read
 * those cached fields instead of asking the activity again. Most actions run by looking up an
 * Action by resource id and passing ActionExtras such as "moveKeyCode".
 */
package com.tf.thinkdroid.calc.edit;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.KeyEventHandler;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;

public final class CalcEditorKeyHandler extends KeyEventHandler
{
	/**
	 * Set once in the constructor; the cast there throws ClassCastException if the caller is not a
	 * CalcEditorActivity.
	 */
	CalcEditorActivity activity;

	@Override
	protected final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Until the activity reports ready, every key is left unhandled so no view or document is
		// touched.
		if (!activity.isReady) {
			return false;
		}

		boolean handled = false;

		// Each cached field is fetched only while it is null, so after the first key the same
		// objects are reused.
		if (bookView == null)
			bookView = (EditorBookView) activity.getBookView();

		if (tabController == null)
			tabController = activity.getEditPresenter();

		if (sheetView == null)
			sheetView = activity.getSheetView();

		if (docController == null)
			docController = activity.getBook();

		if (windowView == null)
			windowView = activity.findViewById(R.id.calc_window);

		// Refreshed on every key because several handlers compare the sheet view with the focused
		// view.
		currentFocus = activity.getCurrentFocus();

		//
		// Searching
		//
		handled = handleSearchKey(keyCode, event);
		// The handlers use mostly disjoint modifier sets (none, Alt only, Ctrl only, Shift only),
		// so the order chiefly decides whether typing wins over cell navigation for an unmodified
		// key.
		if(!handled){
			//
			// Type cell-editing
			//
			handled = handleEditingKey(keyCode, event);

			//
			// Command
			//
			if (!handled)
				handled = handleCommandKey(keyCode, event);

			//
			// Tab
			//
			if (!handled)
				handled = handleTabKey(keyCode, event);

			//
			// Shape moving
			//
			if (!handled)
				handled = handleShapeControlKey(keyCode, event);

			//
			// Cell moving
			//
			if (!handled)
				handled = handleCellControlKey(keyCode, event);
		}

		return handled;
	}

	/**
     * The constructor
     * 
     * @param callerActivity CalcEditorActivity
     */
	public CalcEditorKeyHandler(TFActivity callerActivity) {
		super(callerActivity);
		activity = (CalcEditorActivity) callerActivity;
	}

	private boolean handleSearchKey(int keyCode, KeyEvent event)
	{
		boolean result = false;

		// A repeat count of 0 means holding the key opens find once rather than on every
		// auto-repeat.
		if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
			activity.performAction(R.id.calc_menu_find, null);
			result = true;
		}

		return result;
	}

	// Keys that start typing into the selected cell
	private static boolean isEditingKeyCode(int keyCode)
	{
		// Relies on Android's consecutive key-code numbering: A through PERIOD covers the letters
		// plus comma and period, and DEL through AT covers backspace and the punctuation keys
		// between them.
		return (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
				|| (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_PERIOD)
				|| keyCode == KeyEvent.KEYCODE_SPACE
				|| (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9)
				|| (keyCode >= KeyEvent.KEYCODE_NUMPAD_MULTIPLY && keyCode <= KeyEvent.KEYCODE_NUMPAD_DOT)
				|| (keyCode >= KeyEvent.KEYCODE_DEL && keyCode <= KeyEvent.KEYCODE_AT);
	}

	private boolean handleEditingKey(int keyCode, KeyEvent event)
	{
		boolean result = false;

		// Ctrl and Alt combinations are excluded so they reach the command and tab handlers; Shift
		// is allowed so capital letters still start typing.
		if (!event.isCtrlPressed() && !event.isAltPressed() && isEditingKeyCode(keyCode)) {
			View view = activity.getSheetView();
			// Typing starts only when the sheet view has focus and no cell edit is already
			// running; otherwise the handler declines.
			if (view != null && view.hasFocus() && !activity.isCellEditing()) {
				CVSheet sheet = activity.getBook().getActiveSheet();
				if (sheet != null) {
					SheetSelection sel = sheet.getSelection();
					if (sel != null) {
						int row = sel.getActiveRow();
						int col = sel.getActiveColumn();
						SheetProtection sp = sheet.sheetProtection;

						boolean result2 = false;

						// On a protected sheet typing is refused if 16384 is not allowed, or if
						// 1024 is allowed and the active cell's format is locked; an unprotected
						// sheet always allows it.
						if (sp != null && sp.isProtected()) {
							//protected
							if (!sp.isAllowed(16384)){
								result2 = false;
							} else if (sp.isAllowed(1024) &&
									sheet.getCellFormat(row, col).locked){
								result2 = false;
							} else {
								//goes typing
								result2 = true;
							}
						}else{
							//goes typing
							result2 = true;

						}

						if (result2) {
							CalcEditText editText = activity.getCalcEditText();
							CellEditTextView cellEditor = activity.getCellEditTextView();

							if (editText != null && cellEditor != null) {
								// A key with no character gives 0, so both editors are cleared but
								// nothing is inserted.
								String str = String.valueOf((char)event.getUnicodeChar());

								// Both editors are emptied first so the typed character replaces
								// the cell's content instead of being appended to it.
								editText.setText("");
								cellEditor.setText("");

								if (event.getUnicodeChar() != 0 && editText.getEditableText() != null) {
									editText.getEditableText().insert(editText.getSelectionStart(), str);
								}

								// The cell editor is shown only when invisible; if already
								// visible, only its text was reset.
								if (cellEditor.getVisibility() == View.INVISIBLE){
									activity.showCellEditor(sel, false);
								}

								result = true;
							}else{
								result = false;
							}
						}
					}
				}
			}
		}

		return result;
	}

	private boolean handleCommandKey(int keyCode, KeyEvent event)
	{
		boolean result = false;

		// Only Alt alone, with neither Ctrl nor Shift, proceeds to the command switch.
		if (event.isCtrlPressed() || event.isShiftPressed() || !event.isAltPressed()) {
			return result;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_A: // Alt + A: focus the action bar
			if (activity.getActionbarManager() != null) {
				View v = activity.getActionbarManager().getFocusTarget();
				if (v != null) {
					v.requestFocus();
					result = true;
				}
			}
			break;
		case KeyEvent.KEYCODE_D: // Alt + D: context menu
			ShapeList list = activity.getSelectedShapes();
			View view = activity.getSheetView();
			// Because && binds tighter than ||, the menu opens when the sheet view has focus, or
			// whenever a shape list is selected regardless of focus.
			if (view != null && view.hasFocus() || list != null) {
				runAction(R.id.calc_act_show_context_menu, null);
				result = true;
			}
			break;
		case KeyEvent.KEYCODE_P: // Alt + P: Save as PDF
			// The key counts as handled even if no action is registered for this id, since
			// runAction's result is not checked.
			runAction(R.id.calc_menu_save_as_pdf, null);
			result = true;
			break;
		}

		return result;
	}

	private boolean handleTabKey(final int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Only Ctrl alone proceeds; Ctrl+Shift or Ctrl+Alt are left to other handlers.
		if (!event.isCtrlPressed() || event.isShiftPressed() || event.isAltPressed()) {
			return result;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_PAGE_UP:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			// Ctrl - Page up, down key
			CalcEditPresenter ctrl = activity.getEditPresenter();
			if (ctrl != null) {
				EditorTabWidget tabWidget = ctrl.getTabWidget();
				if (tabWidget != null) {
					// moveTab receives true for Page Up and false for Page Down.
					tabWidget.moveTab(keyCode == KeyEvent.KEYCODE_PAGE_UP);
					result = true;
				}
			}
		}
		return result;
	}

	private boolean handleShapeControlKey(final int keyCode, KeyEvent event)
	{
		boolean result = false;

		// Only Shift alone proceeds, so unmodified arrows and Tab fall through to
		// handleCellControlKey.
		if (!event.isShiftPressed() || event.isCtrlPressed() || event.isAltPressed()) {
			return result;
		}

		switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            ShapeList list = activity.getSelectedShapes();
            boolean handled = true;

            // Shift+arrow is declined only when shape mode is on, shapes are selected, the sheet
            // view is not the focused view, and the book view is not in cell mode; in every other
            // case the selection moves with the shift flag set.
            if (activity.isShapeMode && list != null
            		&& (sheetView == null || !sheetView.hasFocus() || sheetView != currentFocus)
            		&& (bookView == null || !bookView.isCellMode())) {
            	handled = false;
            }

            if (handled) {
            	ActionExtras extras = new ActionExtras(2);
            	extras.put("moveKeyCode", keyCode);
            	extras.put("shiftPressed", event.isShiftPressed());
                runAction(R.id.calc_act_move_selection, extras);
                result = true;
            }
            break;

		case KeyEvent.KEYCODE_TAB:
			ShapeList list2 = activity.getSelectedShapes();
			boolean callByFocus = false;

            // Shift+Tab in cell mode on the focused sheet steps the selection one column backward:
            // DPAD_LEFT on a left-to-right sheet, DPAD_RIGHT on a right-to-left one.
            if(!(activity.isShapeMode || list2 != null)){
            	if(sheetView != null && sheetView.hasFocus() && sheetView == currentFocus &&
                		bookView != null && bookView.isCellMode()){

            		CVSheet sheet = docController.getActiveSheet();
            		boolean rtl = sheet.isRightToLeft();

                	ActionExtras extras = new ActionExtras(1);
                	extras.put("moveKeyCode", rtl ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);

                    runAction(R.id.calc_act_move_selection, extras);
                    result = true;

                    callByFocus = true;
                }
            }

            // Otherwise Shift+Tab moves focus backward, and when the previous view would be the
            // sheet view, focus jumps to whatever precedes the tab widget instead.
            if(!callByFocus){
	            if(!windowView.hasFocus() &&
	                    currentFocus.focusSearch(View.FOCUS_BACKWARD) == sheetView){

	            	tabController.getTabWidget().focusSearch(View.FOCUS_BACKWARD).requestFocus();
	                result = true;
	            }
            }
		}

		return result;
	}
	private boolean handleCellControlKey(final int keyCode, final KeyEvent event)
	{
		boolean result = false;

		// Only unmodified keys reach this handler.
		if (event.isCtrlPressed() || event.isShiftPressed() || event.isAltPressed()) {
			return result;
		}

        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Left, right or up on the editor view during a cell edit ends the edit and returns at
            // once, so the selection-move block at the end does not run.
            if(currentFocus == activity.editorView){ //editor view

                if(activity.isCellEditing()){

                	activity.finishCellEditing();
                    return true;
                }
            }
            break;
        // Down with the font item selected in an open toolbar popup lets focus enter the tab
        // widget, requesting it 200 ms later via the activity handler; result stays false, so the
        // final block may still move the selection.
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (tabController != null) {
            	BasePopupView popup = tabController.toolbar.getPopupView();
            	if (popup != null && popup.isShowing()) {
            		ListenableItem ti = popup.findItem(R.id.calc_act_font_menu);
            		if (ti != null && popup.getSelectedItemId() == ti.getId()) {
            			EditorTabWidget ctrl = tabController.getTabWidget();

            			if (currentFocus != null && ctrl != null) {
            				View searchFocus = currentFocus.focusSearch(View.FOCUS_DOWN);

            				if (searchFocus == ctrl) {
            					activity.setTabContainerFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            					activity.getHandler().postDelayed(new Runnable() {
            						public void run() {
            							tabController.getTabWidget().requestFocus();
            						}
            					}, 200L);
            				}
            			}
            		}
            	}
            }
        	break;
        case KeyEvent.KEYCODE_TAB:
        	ShapeList list = activity.getSelectedShapes();

        	// Plain Tab mirrors Shift+Tab: in cell mode the selection steps forward, DPAD_RIGHT on
        	// a left-to-right sheet and DPAD_LEFT on a right-to-left one.
        	if (!activity.isShapeMode && list == null && sheetView != null && sheetView.hasFocus()
        			&& sheetView == currentFocus && bookView != null && bookView.isCellMode()) {

        		CVSheet sheet = docController.getActiveSheet();
        		boolean rtl = sheet.isRightToLeft();

        		ActionExtras extras = new ActionExtras(1);
        		extras.put("moveKeyCode", rtl ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);

        		runAction(R.id.calc_act_move_selection, extras);
        		result = true;
        	} else if(currentFocus != null && !windowView.hasFocus()){

            	EditorTabWidget ctrl = tabController.getTabWidget();

                View v = currentFocus.focusSearch(View.FOCUS_FORWARD);
                if(!v.equals(ctrl)){
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    result = true;
                }else{
                    View actionbarView = activity.getActionbarManager().getFocusTarget();
                    if(actionbarView != null){
                        actionbarView.requestFocus();
                        result = true;
                    }
                }
            }
            break;
        }

		// DPAD_UP through DPAD_RIGHT are four consecutive codes, so this covers every arrow that
		// was not consumed earlier, moving the selection when the sheet view itself has focus and
		// no shape is selected.
		if (keyCode>=KeyEvent.KEYCODE_DPAD_UP && keyCode<=KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (!activity.isShapeMode && activity.getSelectedShapes() == null && sheetView != null && sheetView.hasFocus() &&
					currentFocus == sheetView) {
				ActionExtras extras = new ActionExtras(4);
            	extras.put("moveKeyCode", keyCode);
				runAction(R.id.calc_act_move_selection, extras);
				result = true;
			}
		}

		return result;
	}
	/**
	 * Returns false only when the activity has no Action for the id; extras may be null.
	 */
	private boolean runAction(int ep, ActionExtras extras)
	{
		Action action = activity.getAction(ep);
		if (action == null) {
			return false;
		} else {
			action.action(extras);
			return true;
		}
	}

	/**
	 * Cached lazily in onKeyDown; currentFocus is the only one refreshed on every key.
	 */
	private CalcEditPresenter tabController;
	private EditorBookView bookView;
	private View sheetView;
	private CVBook docController;
	private View windowView;
	private View currentFocus;
}
