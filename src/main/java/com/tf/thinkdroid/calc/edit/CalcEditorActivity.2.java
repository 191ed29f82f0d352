package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheetDocument;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergeHelper;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.action.CropPictureAction;
import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardManager2;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.calc.util.ShareImageHelper;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.util.DisplayUtils2;

public class CalcEditorActivity extends CalcViewerActivity implements SurfaceHolder.Callback,
		View.OnTouchListener, ActivityCallback, SPopupHost {

	
	protected boolean editMode;

	protected boolean hasPendingEdit;

	protected CalcDocumentEditor editController;

	public Handler bgHandler;

	protected CalcEditText calcEditText;
	protected CellEditTextView cellEditText;

	public CalcShapeEditTextView shapeEditText;

	
	protected EditState editState;

	int editRequestId;

	private boolean dirty = false; // for merge cell action string

	private boolean searchActive = false;

	public boolean sheetProtected;

	
	/**
	 * Set once the deferred editing start has been posted for an opened document.
	 */
	public boolean keyboardShown = false;

	@Override
	public final void onBookOpened(CVBook book) {
		super.onBookOpened(book);
		if (book != null) {
			DocumentContext context = DocumentContext.fromDocument(book);
			if (context != null) {
				// Editing is disabled when the document context denies edit permission. A missing
				// flag counts as permitted.
				boolean permission = context.getBoolean("drm_edit_permission", true);
				if (!permission) {
					disableEditing();
				}
			}
			if (context.isProtected() || context.isSharedView()) {
				disableEditing();
			} else {
				disableEditing();

				// Editing is started at most once per activity. It is posted so it runs after the
				// current message has been handled.
				if (!keyboardShown) {
					/*
					 * Begin editing once the current message has been handled.
					 */
					getHandler().post(new Runnable() {

						@Override
						public void run() {
							editInputs();
						}

					});
					keyboardShown = true;
				}
			}
		}

		// The pending-edit flag mirrors edit mode at the moment the book opens.
		hasPendingEdit = editMode;
		actionGroup.getAction(13).refresh();
		actionGroup.getAction(38).refresh();

	}

	@Override
	public void finish() {
		// An open crop view has its crop applied before the activity closes.
		if (findViewById(R.id.calc_ui_cropview) != null) {
			CropPictureAction pictureCropAction = (CropPictureAction) getAction(R.id.calc_act_format_shape_crop);
			pictureCropAction.applyCrop();
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			boolean is_menu_key = (keyCode == KeyEvent.KEYCODE_MENU);
			// Until the activity is ready every key is consumed, so nothing reaches the sheet or
			// the editors.
			if (isReady == false) {
				return true;
			} else if (editMode || bookView == null) {
				return super.onKeyDown(keyCode, event);
			} else if (this.hasFlag(1) == false) {
				return false;
			}
			
			int device_kind = DisplayUtils2.getDeviceKind();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Outside device kind 1 and in landscape, a fullscreen, active input method swallows
			// the menu key so the menu does not open over it.
			if (device_kind != 1
					&& this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (imm.isFullscreenMode() && imm.isActive() && is_menu_key == true) {
					return true;
				}
			}

			// Shortcuts apply only while no shape text is being edited and the find box exists and
			// lacks focus. If the find box is absent, everything falls through to the base
			// handler.
			if (isShapeEditVisible() == false
					&& findViewById(R.id.calc_finder) != null && findViewById(R.id.calc_finder).hasFocus() == false) {
				// Ctrl alone selects the single-modifier shortcuts. The order of the branches
				// matters, because Ctrl+Shift must not match here.
				if (event.isCtrlPressed() 
					&& !event.isShiftPressed() 
					&& !event.isAltPressed()) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_0:
							runAction(R.id.calc_act_hide_column, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_1: {
							// Updating is switched on around the refresh so the edit state is
							// rebuilt before the cell format menu is shown.
							CalcEditPresenter presenter = (CalcEditPresenter) this.eventController;
							if (presenter != null) {
								presenter.setUpdating(true);
								refreshEditState();
								presenter.setUpdating(false);
								presenter.menus.showMenu(R.id.calc_act_cell_format_menu);
							}
							return true;
						}

						case KeyEvent.KEYCODE_9:
							runAction(R.id.calc_act_hide_row, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_B:
							runAction(R.id.calc_act_font_bold, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_C:
							runAction(R.id.calc_act_copy, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_E:
							runAction(R.id.calc_act_align_middle, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_F:
							runAction(R.id.calc_menu_find, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_G:
							runAction(R.id.calc_menu_goto, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_H:
							runAction(R.id.calc_menu_replace, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_I:
							runAction(R.id.calc_act_font_italic, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_L:
							runAction(R.id.calc_act_align_left, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_P:
							runAction(R.id.calc_menu_print, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_R:
							runAction(R.id.calc_act_align_right, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_S:
							// Save is the only shortcut given a non-null, empty extras object.
							runAction(R.id.calc_act_save, new ActionExtras());
							return true;

						case KeyEvent.KEYCODE_U:
							runAction(R.id.calc_act_font_underline, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_V:
							runAction(R.id.calc_act_paste, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_W:
							finish();
							return true;

						case KeyEvent.KEYCODE_X:
							runAction(R.id.calc_act_cut, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_Y:
							runAction(R.id.calc_act_redo, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_Z:
							runAction(R.id.calc_act_undo, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_EQUALS:
							runAction(R.id.calc_act_font_subscript, (ActionExtras) null);
							return true;
					}

				} else if (event.isCtrlPressed() 
					&& event.isShiftPressed() 
					&& !event.isAltPressed()) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_9:
							runAction(R.id.calc_act_unhide_row, (ActionExtras) null);
							return true;
						case KeyEvent.KEYCODE_COMMA:
							runAction(R.id.calc_act_font_minus, (ActionExtras) null);
							return true;
						case KeyEvent.KEYCODE_PERIOD:
							runAction(R.id.calc_act_font_plus, (ActionExtras) null);
							return true;
						case KeyEvent.KEYCODE_GRAVE:
							runAction(R.id.calc_act_num_general, (ActionExtras) null);
							return true;
						case KeyEvent.KEYCODE_EQUALS:
							runAction(R.id.calc_act_font_superscript, (ActionExtras) null);
							return true;
					}
					
				} else if (!event.isCtrlPressed() && event.isShiftPressed()
						   && !event.isAltPressed()) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER: {
							ActionExtras extras = new ActionExtras(1);
							extras.put("moveKeyCode", KeyEvent.KEYCODE_DPAD_UP);
							runAction(R.id.calc_act_move_selection, extras);
							return true;
						}
					}
				} 
				else if (event.isPrintingKey() || KeyEvent.isModifierKey(keyCode) || (keyCode == KeyEvent.KEYCODE_SPACE)) {
					dispatchKeyToEditors(event);
					return true;
				} 
				else if (event.isCtrlPressed() || event.isShiftPressed() || event.isAltPressed())
					;
				else {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_CENTER: {
							// Only the first press starts cell input. Auto-repeats of the centre
							// key are not handled.
							if (isCellEditEnabled() && (event.getRepeatCount() <= 0)) {
								runAction(R.id.calc_act_input_cell_data, (ActionExtras) null);
								return true;
							}
							return false;
						}
						case KeyEvent.KEYCODE_ENTER: {
							ActionExtras extras = new ActionExtras(1);
							extras.put("moveKeyCode", KeyEvent.KEYCODE_DPAD_DOWN);
							runAction(R.id.calc_act_move_selection, extras);
							return true;
						}
						case KeyEvent.KEYCODE_DEL:
							// Older platforms forward backspace to the edit boxes here
							if (Build.VERSION.SDK_INT < 11) {
								dispatchKeyToEditors(event);
							}
							break;
						case KeyEvent.KEYCODE_PAGE_UP:
						case KeyEvent.KEYCODE_PAGE_DOWN: {
							// Paging and Home scroll only while the sheet surface has focus,
							// otherwise the key is left unhandled.
							if ((getSurfaceView() != null) && getSurfaceView().hasFocus()) {
								ActionExtras extras = new ActionExtras(4);
								extras.put("scrollKeyCode", keyCode);
								runAction(R.id.calc_act_scroll_view, extras);
								return true;
							}
							return false;
						}
						case KeyEvent.KEYCODE_MOVE_HOME: {
							if ((getSurfaceView() != null) && getSurfaceView().hasFocus()) {
								ActionExtras extras = new ActionExtras(4);
								extras.put("scrollKeyCode", keyCode);
								runAction(R.id.calc_act_scroll_view, extras);
								return true;
							}
							return false;
						}
						case KeyEvent.KEYCODE_WINDOW:
							return true;
					}
				}						
			}
		} catch (NullPointerException e) {
			
		} catch (Exception e) {
			
		}	
		return super.onKeyDown(keyCode, event);
		
	}

	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key-up other than code 238 while the book view is in formula selection mode commits
		// the pending cell edit before the key is passed on.
		if (keyCode != 238 && ((EditorBookView) super.getBookView()).formulaSelectionMode == true) {
			editController.commitEdit();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Sends the same key to both edit boxes so they stay in step. Each caret is moved to the end
	 * first, so typed text is appended rather than inserted. A locked edit state blocks this.
	 */
	private void dispatchKeyToEditors(KeyEvent event) {
		try {
			final EditText localCalcEditText = calcEditText;
			final EditText localCellEditText = cellEditText;
			if (localCalcEditText != null && localCellEditText != null) {
				if (editState != null && !editState.isLocked()) {
					localCalcEditText.requestFocus();
					localCellEditText.setSelection(cellEditText.getText().length());
					localCalcEditText.setSelection(calcEditText.getText().length());
					localCellEditText.dispatchKeyEvent(event);
					localCalcEditText.dispatchKeyEvent(event);
				}
			}
	
			if (((EditorBookView) super.getBookView()) != null) {
				CVSheet sheet = ((EditorBookView) super.getBookView()).getSheetDoc();
				if (sheet != null) {
					// If shape text is not visible, the active cell is scrolled into view so the
					// typed input can be seen.
					if (shapeEditText != null) {
						if (shapeEditText.getVisibility() != View.VISIBLE) {
							SheetSelection sel = sheet.getSelection();
							if (sel != null) {
								((EditorBookView) super.getBookView()).scrollIntoView(sel.getActiveRow(),
										sel.getActiveColumn(), true);
							}
						}					
					}
				}
			}
		} catch (Exception e) {
			
		}		
	}

	@Override
	protected final void updateFindGroup(CVSheet sheet) {
		super.updateFindGroup(sheet);

		// The sheet counts as protected only when it is not of type 2, no context is active, and
		// the document is not read-only.
		sheetProtected = sheet.getSheetType() != 2
				&& !isContextActive() && !readOnlyMode;
		// Sheet type 2 is handled as a chart sheet. Cell input controls are disabled, any open
		// menu is closed, and the chart sheet message is shown.
		if (sheet.getSheetType() == 2) {
			setSheetControlsEnabled(false);
			// close any open menu
			if (((CalcEditPresenter) eventController).menus.isMenuShowing()) {
				((CalcEditPresenter) eventController).menus.hideMenu();
			}
			String msg = getString(R.string.calc_msg_chart_sheet);
			showMessage(msg, false);
		} else {
			setSheetControlsEnabled(true);
		}

		ClipboardState cs = ClipboardManager2.clipboardState;
		// Get the model's clipboard state, not the Android clipboard's state
		if ((cs != null) && (sheet == cs.getSheet())) {
			// Clipboard mode 1 is reported as a cut. Every other mode is reported as a copy.
			CVMutableEvent evt = CVMutableEvent.create(sheet, cs.mode == 1 ? "cut" : "copy", null, cs);
			propertyChange(evt);
			evt.dispatch();
		}

		// The edit state is refreshed last, after controls and the clipboard marker have been
		// updated.
		refreshEditState();
	}

	private void setSheetControlsEnabled(boolean enabled) {
		setViewEnabled(findViewById(R.id.calc_btn_func_wizard), enabled);
		setViewEnabled(findViewById(R.id.calc_btn_key_equal), enabled);
		setViewEnabled(findViewById(R.id.calc_edit_box), enabled);

		View inputRightView = findViewById(R.id.calc_btn_input_right);
		// The input-right and input-down buttons may be absent from the layout, so each is
		// null-checked.
		if (inputRightView != null) {
			setViewEnabled(inputRightView, enabled);
		}

		View inputDownView = findViewById(R.id.calc_btn_input_down);
		if (inputDownView != null) {
			setViewEnabled(inputDownView, enabled);
		}

		// for menu item disable
		((CalcEditPresenter) eventController).refreshPopup();

		// for action bar menu item
		mActionbarManager.setVisible(R.id.calc_menu_freeze_panes, enabled);
		mActionbarManager.setVisible(R.id.calc_act_show_hide_all_comments, enabled);

	}

	/**
	 * Leaves edit mode: the formula bar is shown again, a fresh key handler is installed, shape
	 * selection is cleared, and open menus and popups are closed.
	 */
	private void leaveEditMode() {
		editMode = false;
		setFormulaBarVisible(true);

		keyHandler = new CalcEditorKeyHandler(this);

		if (selectedShapes != null) {
			ShareImageHelper.setAllSelected(selectedShapes, false);
		}

		if (((CalcEditPresenter) eventController).menus.isMenuShowing()) {
			((CalcEditPresenter) eventController).menus.getCurrentMenu().dismiss();
		}

		((EditorBookView) super.getBookView()).setViewerMode(false);

		if (eventController.isPopupShowing()) {
			eventController.setPopupShowing(false);
		}
	}

	@Override
	public void changeColor(int actionId, int resultCode, Intent data) {
		Action action = getAction(actionId);
		if (action != null) {
			ActionExtras extras = new ActionExtras(2);
			Action.setExtraIntent(extras, data);
			Action.setExtraResultCode(extras, resultCode);
			action.action(extras);

			// An "automatic" colour choice is applied as value 56 in place of the selected colour.
			boolean bAuto = (data != null && data.getBooleanExtra("automatic", false)) ? true
					: false;
			if (bAuto) {
				((CalcEditPresenter) eventController).applyValue(action.getActionID(),
						Integer.valueOf(56));
			} else {
				((CalcEditPresenter) eventController).applyValue(action.getActionID(),
						Action.getExtraSelected(extras));
			}

		}
	}

	public final void setNumberFormat(String format) {
		((CalcEditPresenter) eventController).applyValue(R.id.calc_act_num_format_menu, format);
	}

	/**
	 * Builds the merge menu label. When a single range or a row range can be merged, the selection
	 * is first expanded with the sheet's maximum row and column as bounds. The result reads
	 * "unmerge" only if every selected range is already merged.
	 */
	public final String getMergeActionLabel() {
		CalcSheetDocument curSheet = ((EditorBookView) super.getBookView()).getSheetDoc();
		SheetSelection selection = curSheet.getSelection();

		MergeHelper mergeHelper = curSheet.merges;

		if ((mergeHelper.canMergeRange(curSheet) && selection.isSingleRange(curSheet))
				|| (mergeHelper.canMergeRow(curSheet) && selection.isRowRange(curSheet))) {
			selection.expand(true, 0, true, 0, true, curSheet.getSheetSettings().getMaxColumn(),
					true, curSheet.getSheetSettings().getMaxRow());
		}

		CellRange[] ranges = selection.getRanges();
		// The merged state is kept in a field so it remains available after the label has been
		// built.
		dirty = curSheet.merger.isAllMerged(ranges);

		String title = (dirty == false) ? getString(R.string.calc_merge)
				: getString(R.string.calc_unmerge);
		return title;
	}

	/**
	 * Maps a border style action to the resource shown for it. Most styles map to a drawable,
	 * while "none" and any unknown id map to the no-border string.
	 */
	public final void setBorderStyle(int id) {
		int titleId;

		if (id == R.id.calc_act_border_style_none)
			titleId = R.string.no_border;
		else if (id == R.id.calc_act_border_style_thin)
			titleId = R.drawable.sp_cell_submenu_border_style_single;
		else if (id == R.id.calc_act_border_style_medium)
			titleId = R.drawable.sp_cell_submenu_border_style_thick;
		else if (id == R.id.calc_act_border_style_thick)
			titleId = R.drawable.sp_cell_submenu_border_style_double_thick;
		else if (id == R.id.calc_act_border_style_double)
			titleId = R.drawable.sp_cell_submenu_border_style_double;
		else if (id == R.id.calc_act_border_style_dotted)
			titleId = R.drawable.sp_cell_submenu_border_style_dot;
		else if (id == R.id.calc_act_border_style_short_dash)
			titleId = R.drawable.sp_cell_submenu_border_style_dash;
		else if (id == R.id.calc_act_border_style_dash)
			titleId = R.drawable.sp_cell_submenu_border_style_long_dash;
		else if (id == R.id.calc_act_border_style_long_dash_medium)
			titleId = R.drawable.sp_cell_submenu_border_style_long_dash_thick;
		else if (id == R.id.calc_act_border_style_dash_dot_thin)
			titleId = R.drawable.sp_cell_submenu_border_style_dash_dot;
		else if (id == R.id.calc_act_border_style_dash_dot_medium)
			titleId = R.drawable.sp_cell_submenu_border_style_dash_dot_thick;
		else if (id == R.id.calc_act_border_style_dot_dot_thin)
			titleId = R.drawable.sp_cell_submenu_border_style_dash_dot_dot;
		else if (id == R.id.calc_act_border_style_dot_dot_medium)
			titleId = R.drawable.sp_cell_submenu_border_style_dash_dot_dot_thick;
		else if (id == R.id.calc_act_border_style_slant_dash_dot_medium)
			titleId = R.drawable.sp_cell_submenu_border_style_twist_thick;
		else
			titleId = R.string.no_border;

		((CalcEditPresenter) eventController).applyValue(R.id.calc_act_border_style, Integer.valueOf(titleId));
	}
	
}
