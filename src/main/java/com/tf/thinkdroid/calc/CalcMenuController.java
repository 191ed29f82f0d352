package com.tf.thinkdroid.calc;

import android.view.Menu;
import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.view.CalcView;
import com.tf.thinkdroid.common.widget.FinderView;

/**
 * Menu helper whose send and find handling is turned off here (both return false).
 */
public class CalcMenuController {
	public FinderView finderView;
	public CalcViewerActivity activity;
	private CalcView view;
	public CVBook document;

	public CalcMenuController(CalcViewerActivity activity) {
		this.activity = activity;
		// Creates the CalcView at construction; ensureView creates it only once.
		ensureView();
	}

	public void onSelectionChanged(boolean isTextSelected) {
	}

	public void ensureView() {
		if (view == null) {
			view = new CalcView(activity);
		}
	}

	public void setDocument(CVBook workbook) {
		this.document = workbook;
	}

	public boolean canHandleSend() {
		return false;
	}

	public boolean canHandleFind() {
		return false;
	}

	public void showMenuItems() {
		Menu menu = activity.optionsMenu;
		// The options menu may not be created yet, and either item may be missing from it.
		if (null != menu) {
			MenuItem item = menu.findItem(R.id.calc_menu_integrated_send);
			if (null != item) {
				item.setVisible(true);
			}
			item = menu.findItem(R.id.calc_menu_find);
			if (null != item) {
				item.setVisible(true);
			}
		}
	}

	/** Shows the sheet at sheetInd and marks it in the action bar's sheet list. */
	public void onSheetChanged(int sheetInd) {
		if (document != null && sheetInd >= 0 && sheetInd < document.getSheetCount()
				&& document.getActiveSheetIndex() != sheetInd) {
			document.setActiveSheetIndex(sheetInd);
		}
		activity.selectCurrentSheetTab();
		activity.onSheetChanged(sheetInd);
	}

	public void onResume() {
	}

	public void onModeChanged(boolean select, int curMode) {
	}

	private boolean showing;

	/** Starts following the document once the first sheet is shown. */
	public void initialize() {
		setDocument(activity.getBook());
	}

	public void setBook(CVBook book) {
		setDocument(book);
	}

	/** Input is taken once the first view is shown (CalcViewerActivity$14); nothing shows by it. */
	public void enable() {
	}

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public boolean isFinderVisible() {
		return finderView != null && finderView.getVisibility() == android.view.View.VISIBLE;
	}

	/** Whether a cell is being edited; the viewer edits none. */
	public boolean isEditing() {
		return false;
	}

	/** A sheet was chosen by its place among the sheets shown. */
	public void selectSheet(int index) {
		onSheetSelected(index);
	}

	public void onSheetSelected(int index) {
		onSheetChanged(index);
	}

	private boolean popupShowing;
	private boolean popupEnabled = true;

	public boolean isPopupShowing() {
		return popupShowing;
	}

	public void setPopupShowing(boolean popupShowing) {
		this.popupShowing = popupShowing;
	}

	public boolean isPopupEnabled() {
		return popupEnabled;
	}

	public void setPopupEnabled(boolean popupEnabled) {
		this.popupEnabled = popupEnabled;
	}

	public void setVisible(boolean visible) {
		setShowing(visible);
	}

	/** Shows the sheet again after the book changed under it. */
	public void refreshSheet(int sheetIndex) {
		onSheetChanged(sheetIndex);
	}
}
