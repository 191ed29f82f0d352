package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.action.FreeDrawAction;
import com.tf.thinkdroid.calc.edit.action.SheetProtectionAction;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardManager2;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.calc.edit.undo.UndoManager;
import com.tf.thinkdroid.calc.edit.view.CalcAttachableScribblePad;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.EditorSelectionView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.freedraw.FreeDrawHelper;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.FinderState;
import com.tf.thinkdroid.common.widget.FinderView;

public class CalcEditorActivity extends CalcViewerActivity  implements SurfaceHolder.Callback, View.OnTouchListener, ActivityCallback, SPopupHost {
	protected CalcEditText calcEditText;
	protected CellEditTextView cellEditText;
	protected boolean editFlag;
	public UndoManager undoManager;
	/** This is saved on which editing status */
	public boolean inputLocked;
	protected EditController editController;
	protected EditState editState;
	private String pendingText2;
	private SheetProtectionView formulaBarView;
	private CellEditSupport cellEditSupport;
	public boolean adShown;
	int cachedCount;
	/** Indicator which configuration change event is created
	 *  it is used for not overwriting edittext contents by before text
	 */
	boolean configChanging = false;
	String pendingText = "";
	/** cursor position for text */
	int savedCursor = -1;
	private boolean searchActive = false;
	protected boolean formulaEntry = false;

	@Override
	protected final void onSheetActivated(final CVSheet newActiveSheet) {
		super.onSheetActivated(newActiveSheet);

		// Only when no cell edit is in progress. If the cell editor is focused with a formula,
		// formula selection mode is entered. Otherwise the input action runs without keeping
		// focus.
		if (this.editState != null && this.editState.isEditing() == false) {
			final EditorBookView bookView = (EditorBookView) super.getBookView();
			if (bookView.formulaSelectionMode == false && this.isCellEditFocused() && bookView.isFormulaEditing()) {
				// Get into formula selection mode.
				((EditorBookView) super.getBookView()).setFormulaSelectionMode(true);
			}

			if (bookView.formulaSelectionMode == false) {
				ActionExtras extras = new ActionExtras(2);
				extras.put("keepFocus", Boolean.FALSE);
				getAction(R.id.calc_act_input_cell_data).action(extras);
			}
		}

		mActionbarManager.setItemTitle(R.id.calc_menu_freeze_panes, getResources().getString(
				newActiveSheet.isFrozen() ? R.string.calc_unfreeze_panes : R.string.calc_freeze_panes));

		mActionbarManager.setItemTitle(R.id.calc_act_auto_filter, getResources().getString(
				newActiveSheet.autoFilter == null ? R.string.calc_autofilter_add : R.string.calc_autofilter_remove));

		// update property
		SheetProtectionView protectionView = getEditPopupView();
		protectionView.update();
		final boolean protection = protectionView.isProtected();
		final String text = protection ? getString(R.string.calc_protection_unprotect_sheet) : getString(R.string.calc_protection_protect_sheet);
		((CalcEditPresenter) this.eventController).setItemText(R.id.calc_act_sheet_protection, text);

		SheetProtectionAction action = (SheetProtectionAction) getAction(R.id.calc_act_sheet_protection);
		if (action != null) {
			// The action state is 2 for a protected sheet and 0 otherwise.
			action.state = protection ? 2 : 0;
		}
	}


	public final void hideTabs() {
		focusSurface();
		((CalcEditPresenter) this.eventController).setTabsVisibility(View.GONE);
	}

	@Override
	 public void onConfigurationChanged(final Configuration newConfig) {
		 setAutoFilterListShown(false);

		 // The stored orientation is compared before super.onConfigurationChanged runs, so the
		 // check sees the value held before this change is handled.
		 boolean orientationChanged = false;
		 if (orientation != newConfig.orientation) {
			 orientationChanged = true;
		 }

	     super.onConfigurationChanged(newConfig);

		 // While this flag is true, onSelectionChanged leaves the edit text alone, so a selection
		 // change fired during the layout change does not replace the user's text. It is cleared
		 // again once the edit state has been refreshed.
		 configChanging = true;
		 if (this.calcEditText != null && this.calcEditText.getText() != null) {
			 CVSheet sheetDoc = this.document.getActiveSheet();

			 // The pending text is taken from the active cell's content, not from the edit box.
			 // The cursor position is saved separately so it can be restored later.
			 this.pendingText = CalcDocUtils.getCellText(sheetDoc, sheetDoc.getSelection().getActiveRow(),
					 sheetDoc.getSelection().getActiveColumn());

			 this.savedCursor = this.calcEditText.getSelectionEnd();
		 }

		 // Shape text being edited is committed before the shape tracker is reset and the layout
		 // changes, so the typed text is kept.
		 if (isShapeEditVisible()) {
			 commitShapeTextEdit();
		 }

		 if (orientationChanged) {
			 ((CalcEditPresenter) this.eventController).shapeTracker.reset();

			 if (isCellEditFocused()) {
				if (this.bookView != null && this.bookView.getActiveSheet() != null) {
					SheetSelection sel = this.bookView.getActiveSheet().getSelection();
					if (sel != null) {
						applySelection(sel, true);
					}
				}
			}
		 }

		 this.refreshEditState();

		 // After an orientation change, focus is dropped from the edit box and editEnded is posted
		 // with the current selection. This lets listeners close the edit session.
		 if (orientationChanged && this.calcEditText != null
				 && this.calcEditText.hasFocus()) {
			 this.calcEditText.clearFocus();

			 SheetSelection selection = ((EditorBookView) super.getBookView()).getSheetDoc().getSelection();
			 this.propertyChange(CVMutableEvent.obtain(this,
					 "editEnded", null, selection));
		}

		this.configChanging = false;

		// The scribble pad is shown again after the configuration change, but only if free draw
		// already had one.
		FreeDrawAction freeDrawAction = (FreeDrawAction) getAction(R.id.calc_act_free_draw);
		if (freeDrawAction != null && freeDrawAction.hasScribblePad()) {
			FreeDrawHelper.show(this, R.id.calc_act_free_draw);
		}
	 }

	@Override
	protected void onPause() {
		super.onPause();

		FinderView find = ((CalcEditPresenter) this.eventController).getFinderView();
		if (find != null && find.optionPopup.isShowing()) {
			find.optionPopup.dismiss();
		}

		FinderState.reset();

		// hide soft keyboard in tabbar when activity is paused.
		if (((CalcEditPresenter) this.eventController) != null && ((CalcEditPresenter) this.eventController).tabs != null
			&& ((CalcEditPresenter) this.eventController).tabs.getTabContainer() != null) {
			final EditText tabTitleFocusedEditText = ((EditorTabWidget) ((CalcEditPresenter) this.eventController).tabs.getTabContainer()).titleField;
			if (tabTitleFocusedEditText != null && tabTitleFocusedEditText.getVisibility() == View.VISIBLE && tabTitleFocusedEditText.hasFocus()) {
				final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tabTitleFocusedEditText.getWindowToken(), 0);
			}
		}

		if (this.adShown) {
			CalcAttachableScribblePad scribblePad = (CalcAttachableScribblePad) findViewById(R.id.calc_ui_scribblePad);
			if (scribblePad != null) {
				scribblePad.setActive(false);
			}
		}

		if (this.formulaEntry == false && this.documentLoader != null){
			// Outside formula entry, a held loader ends the process.
			this.documentLoader = null;
			System.exit(0);
		}
		// formulaEntry is cleared on every pause, so setting it covers only the next pause.
		this.formulaEntry = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Text held back while paused is put back into the editor on resume.
		if (this.pendingText2 != null) {
			restorePendingText(this.pendingText2);
		}

		if (isCellEditFocused()) {
			SoftInputUtils.showSoftInput(
					(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE), calcEditText, 0, null);
		}

		FinderView f = ((CalcEditPresenter) this.eventController).getFinderView();
		if ( f != null && f.isShown() && f.editFocused ) {
			f.postFocusRequest();
		}

		this.switchEditMode(false);

		if (this.adShown) {
			CalcAttachableScribblePad scribblePad = (CalcAttachableScribblePad) findViewById(R.id.calc_ui_scribblePad);
			if (scribblePad != null) {
				scribblePad.setActive(true);
			}
		}
	}


	private void refreshSelection(final ShapeList shapes) {
		// A null or empty list does nothing. Only the first shape decides the path below.
		if (shapes != null && shapes.size() != 0) {
				final IShape shape = shapes.get(0);

				this.actionController.getAction(16).update();
				this.actionController.getAction(17).update();
				this.actionController.getAction(18).update();
				this.actionController.getAction(19).update();
				this.actionController.getAction(35).update();
				this.actionController.getAction(36).update();
				this.actionController.getAction(10).update();

				if (DisplayUtils2.isMediumScreen(this)) {
					this.getActionbarManager().updateItems();
				}

				// Read-only mode takes precedence over shape tracking. A null first shape falls
				// back to showing the active cell.
				if (readOnlyMode) {
					this.disableEditMenus();
				}
				else if (shape != null) {
					((CalcEditPresenter) this.eventController).shapeTracker.updateShapes(shapes);
				}
				else {
					CellRange range = this.document.getActiveSheet().getSelection().range;
					this.showCell(range.row, range.column, true);
				}
		}
	}

	@Override
	protected final void onSelectionChanged(final int row, final int col) {
		// Nothing is done while a configuration change is running, because the saved pending text
		// must survive it.
		if (configChanging == false) {
			if (((CalcEditPresenter) this.eventController).isFinderShowing()) {
				FinderView find = (FinderView) this.findViewById(R.id.calc_finder);
				InputMethodManager imm = (InputMethodManager) find.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(find.getWindowToken(), 0);
				this.focusSurface();
			}

			if (this.calcEditText != null && editState.isLocked() == false) {

				SheetProtectionView protectionView = getEditPopupView();
				CVSheet sheet = document.getActiveSheet();
				// On a protected sheet a blank cell shows empty text. The cell edit view is
				// updated only while it is visible.
				if (protectionView.isProtected() && sheet.getCell(sheet.getActiveIndex()).isBlank()) {
					this.calcEditText.setContents("");
				} else {
					String new_text = CalcDocUtils.getCellText(this.document.getActiveSheet(), row, col);
					this.calcEditText.setContents(new_text);

					if (this.cellEditText.getVisibility() == View.VISIBLE) {
						this.cellEditText.setContents(new_text);
					}
				}
			}

			if (searchActive == false) {
				// showCell is posted to the UI thread and skipped while a search is active, so
				// finding results does not move the view.
				this.runOnUiThread(new Runnable() {
					public void run() {
						showCell(row, col, true);
					}
				});
			}
		}
	}

	private void showCell(final int row, final int col, final boolean activeCell) {
		EditorStateHelper.update(this);
		this.refreshEditText(row, col);
		this.updateFormulaBar();

		// information before shape
		this.actionController.getAction(16).update();
		this.actionController.getAction(10).update();
		this.actionController.getAction(17).update();
		this.actionController.getAction(33).update();

		if (readOnlyMode) {
			this.disableEditMenus();
		} else {
			((CalcEditPresenter) this.eventController).shapeTracker.showCell(row, col, activeCell);

			// Returns before the formula bar and action bar updates when there is no sheet
			// document.
			if (((EditorBookView) super.getBookView()).getSheetDoc() == null) {
				return;
			}

			// information after shape
			this.actionController.getAction(14).update();
			this.actionController.getAction(15).update();

			// formula bar
			this.updateFormulaBar();
			this.formulaBarView.refresh();
		}

		this.getActionbarManager().updateItems();
	}

	/**
	 * Updates the formula bar.
	 */
	public final void updateFormulaBar() {
		try {
			// All flags start as true and are only ever cleared, so each check below can only
			// disable controls.
			boolean protected_input = true;
			boolean editable = true;
			boolean clearInput = true;
			boolean formulaBtn = true;
			boolean softEnterBtn = true;
			boolean equalBtn = true;
			boolean isRightEditable = true;
			boolean isDownEditable = true;

			if (this.document == null) return;

			SheetProtectionView protectionView = getEditPopupView();
			CVSheet sheet = this.document.getActiveSheet();
			// A locked cell on a protected sheet turns off input, enter, clear, the formula
			// buttons and editing.
			if (protectionView != null && protectionView.isProtected() && sheet != null
					&& sheet.getCell(sheet.getActiveIndex()).isLocked()) {
				protected_input = false;
				softEnterBtn = false;
				clearInput = false;
				formulaBtn = false;
				equalBtn = false;
				editable = false;
			}

			// While shapes are selected or the scribble pad is shown, cell text is cleared and
			// both directional input buttons and the formula buttons are disabled.
			if ((this.selectedShapes != null && this.selectedShapes.size() > 0) || this.adShown) {
				// hide input edit if something is draw object is selected while the keyboard is shown.
				if (this.calcEditText != null) {
					if (this.calcEditText.hasFocus()) {
						this.calcEditText.clearFocus();
					}
					if (this.calcEditText.length() > 0) {
						this.calcEditText.setContents("");
						this.calcEditText.invalidate();
					}
				}
				isRightEditable = isDownEditable = formulaBtn = equalBtn = false;
			}

			if (this.calcEditText != null && this.calcEditText.hasFocus()) {
				// A focused but empty editor leaves formula selection mode, resets the edit
				// controller and redraws the selection view. There is nothing to clear in this
				// case.
				if (this.calcEditText.getText() == null || this.calcEditText.length() == 0) {
					if (((EditorBookView) super.getBookView()) != null && ((EditorBookView) super.getBookView()).formulaSelectionMode) {
						((EditorBookView) super.getBookView()).setFormulaSelectionMode(false);
						if (this.editController != null) {
							this.editController.reset();
						}
						this.propertyChange(
								CVMutableEvent.obtain((EditorBookView) super.getBookView(), "viewInvalidate", null, (EditorSelectionView) ((EditorBookView) super.getBookView()).selectionView));
					}
					clearInput = false;
				} else {
					CharSequence text = this.calcEditText.getText().subSequence(0, this.calcEditText.length());

					String str = text.toString();

					// Any text turns formulaBtn off. equalBtn stays on only when the text starts
					// with '='.
					if (str != null && str.length() > 0) {
						if (str.charAt(0) != '=') {
							equalBtn = false;
						}
						formulaBtn = false;
					}
				}
			} else {
				// Without focus in the editor, editing, soft enter and clear are all disabled.
				editable = false;
				softEnterBtn = false;
				clearInput = false;
			}

			this.setFormulaBarVisible(protected_input);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_key_equal), formulaBtn);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_func_wizard), equalBtn);
			this.setViewEnabledWithDescription(this.findViewById(R.id.calc_btn_clear_input), clearInput, clearInput ? getString(R.string.calc_cancel) : null);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_soft_enter), softEnterBtn);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_input), editable);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_input_right), isRightEditable);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_input_down), isDownEditable);
		} catch (final NullPointerException npe) {
			ErrorLog.error("update Formula bar failed !", npe);
		}
	}

	public final void refreshEditState() {
		// When a shape range exists it takes priority and the cell path is skipped. Otherwise the
		// active cell is shown with scrolling.
		ShapeList shapeRange = this.getShapeRange();
		if (shapeRange != null) {
			this.refreshSelection(shapeRange);
		} else {
			this.showActiveCell(true);
		}
	}

	final void showActiveCell(final boolean scroll) {
		// Nothing is shown until the book and its shape list exist.
		if (this.getBook() != null && this.getBook().shapes != null) {
			CVSheet activeSheet = this.getBook().getActiveSheet();

			if (activeSheet != null) {
				final CellRange range = activeSheet.getSelection().range;
				this.showCell(range.row, range.column, scroll);
			}
		}
	}

	/**
	 * Synchronized and guarded by inputLocked, so the unlock steps run at most once for each lock.
	 */
	public final synchronized void finishLoading() {
		if (this.inputLocked) {
			this.inputLocked = false;
			this.actionController.getAction(7).update();

			if (this.calcEditText != null) {
				this.calcEditText.setEnabled(true);
			}

			this.setProgressBarIndeterminateVisibility(false);

			this.updateActionBarState();

			showActiveCell(true);

			if (readOnlyMode) {
				this.disableEditMenus();
			}
		}
	}


	@Override
	public final void updateActionBarState() {
		// No update happens while input is locked, a context is active, or the cell edit view is
		// visible.
		if (this.inputLocked || this.isContextActive() || this.cellEditText != null && this.cellEditText.getVisibility() == View.VISIBLE) {
			return;
		}

		this.actionController.getAction(10).update();
		this.actionController.getAction(13).update();
		this.actionController.getAction(5).update();
		this.actionController.getAction(6).update();

		if (this.allLoaded) {
			this.actionController.getAction(0).update();
			((CalcEditPresenter) this.eventController).refreshState();

			boolean isSheetTypeGeneral = true;
			// Sheet type 2 disables freeze panes and show/hide all comments.
			if (getBook().getActiveSheet().getSheetType() == 2) {
				isSheetTypeGeneral = false;
			}

			this.mActionbarManager.setItemEnabled(R.id.calc_menu_find, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_goto, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_zoom, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_sheet_hide_unhide, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_freeze_panes, isSheetTypeGeneral);
			this.mActionbarManager.setItemEnabled(R.id.calc_act_show_hide_all_comments, isSheetTypeGeneral);
			this.mActionbarManager.setItemEnabled(R.id.calc_act_sheet_protection, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_act_auto_filter, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_arabic, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_change_viewer_mode, true);

			((CalcEditPresenter) this.eventController).refreshState();

			// Print is enabled only on tablets outside Knox mode.
			if (this.isTablet && SamsungUtils.isKnoxMode(this)==false) {
				this.mActionbarManager.setItemEnabled(R.id.calc_menu_print, true);
			}

			// The print menu item is enabled only on API 19 (KitKat) and later, and only outside
			// Knox mode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SamsungUtils.isKnoxMode(this)==false) {
				this.mActionbarManager.setItemEnabled(R.id.calc_menu_kitkat_calc_print, true);
			}

			this.mActionbarManager.setItemEnabled(R.id.calc_menu_preferences, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_act_help, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_about, true);
		}

		this.refreshEditState();

		this.mActionbarManager.updateItems();
	}

	@Override
	public final void updateMenuPermissions() {
		super.updateMenuPermissions();
		((CalcEditPresenter) this.eventController).shapeTracker.refresh();

		// Screens that are not large hide undo, redo and the save items from the action bar.
		if (!DisplayUtils2.isLargeScreen((Context) this)) {
			this.mActionbarManager.setItemVisibility(R.id.calc_act_undo, View.GONE);
			this.mActionbarManager.setItemVisibility(R.id.calc_act_redo, View.GONE);
			this.mActionbarManager.setItemVisibility(R.id.calc_menu_save, View.GONE);
			this.mActionbarManager.setItemVisibility(R.id.calc_act_save, View.GONE);
			this.mActionbarManager.setItemVisibility(R.id.calc_menu_save_as, View.GONE);

			if (DisplayUtils2.isHiddenPackage(getApplicationContext())) {
				this.mActionbarManager.setItemVisibility(R.id.calc_menu_file_creation, View.GONE);
			}
		}

		this.mActionbarManager.setItemEnabled(R.id.calc_menu_find, true);
		this.mActionbarManager.setItemEnabled(R.id.calc_menu_goto, true);
		this.mActionbarManager.setItemEnabled(R.id.calc_menu_zoom, true);
		this.mActionbarManager.setItemEnabled(R.id.calc_menu_preferences, true);
		this.mActionbarManager.setItemEnabled(R.id.calc_menu_about, true);

		this.mActionbarManager.updateItems();
	}

	public final void clearClipboard() {
		// Clearing happens only when the clipboard is active and holds items. The event is
		// recycled right after dispatch, so listeners must not keep it.
		if (ClipboardManager2.isActive() && ClipboardManager2.clipboard.count != 0) {
			ClipboardManager2.clipboard = null;
			CVMutableEvent event_ = CVMutableEvent.obtain(this, "clearCopy", null, null);
			this.propertyChange(event_);
			event_.recycle();
		}
	}
}
