/*
 * Keeps the book's sheets matching the tab widget in count, order, visibility and selection. The
 * widget reports edits through onTabChanged, onTabHidden and rename. onTabChanged then walks the
 * tabs and brings the sheets into line, running the editor's sheet actions by index. Book events
 * reach propertyChange, which reloads the tabs, except while the applying flag shows that the
 * change came from onTabChanged itself.
 */
package com.tf.thinkdroid.calc.edit.tab;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.tab.SheetTab;
import com.tf.thinkdroid.calc.view.tab.TabChangeListener;
import com.tf.thinkdroid.calc.view.tab.TabController;
import com.tf.thinkdroid.calc.view.tab.TabNameValidator;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Applies the editor's sheet tabs to the book: a tab inserted or duplicated becomes a sheet through
 * the insert and copy sheet actions, a tab taken away or hidden (or shown again) deletes, hides or
 * unhides its sheet through theirs, a tab dragged moves its sheet, a renamed tab renames it, and the
 * selected tab's sheet is shown. The tabs are loaded again when the sheets change elsewhere.
 */
public final class EditorTabController implements TabChangeListener, TabController, TabNameValidator,
		PropertyChangeListener {

	private final CalcEditorActivity editor;
	private final EditorTabWidget widget;
	/**
	 * Set for the span of onTabChanged. The sheet actions it runs raise sheet events, and without
	 * this flag propertyChange would reload the tabs in the middle of the walk, and a nested
	 * onTabChanged would start over.
	 */
	private boolean applying;

	public EditorTabController(CalcEditorActivity editor, EditorTabWidget widget) {
		this.editor = editor;
		this.widget = widget;
		widget.setTabChangeListener(this);
		widget.setTabController(this);
		widget.setNameValidator(this);
		editor.propertyChangeSupport.addPropertyChangeListener(this);
		widget.loadTabs(editor.getBook());
	}

	public void onTabChanged(SheetTab selected) {
		if (applying)
			return;
		applying = true;
		try {
			CVBook book = editor.getBook();
			List<SheetTab> tabs = widget.getTabs();
			// Sheets that no tab holds any more are deleted from the last index down, so each
			// delete leaves the indexes still to visit in place: with sheets 0 to 3 and tabs for 0
			// and 2 only, sheet 3 goes first, then sheet 1.
			for (int i = book.getSheetCount() - 1; i >= 0; i--)
				if (indexOf(tabs, book.getSheet(i)) < 0)
					run(R.id.calc_act_delete_sheet, i);
			for (int i = 0; i < tabs.size(); i++) {
				SheetTab tab = tabs.get(i);
				if (tab.sheet == null) {
					// A duplicated tab gets its sheet from the copy action on its source sheet,
					// and the copy is read at the next index. Any other new tab gets a sheet
					// inserted at its own place.
					if (tab.copyOf != null && tab.copyOf.sheet != null) {
						int from = book.indexOf(tab.copyOf.sheet);
						run(R.id.calc_act_copy_sheet, from);
						tab.sheet = book.getSheet(from + 1);
					} else {
						run(R.id.calc_act_insert_sheet, i);
						tab.sheet = book.getSheet(i);
					}
					tab.setName(tab.sheet.getName());
				}
				// The tabs before i already sit at sheets 0 to i-1, so moving this tab's sheet to
				// i leaves the book in tab order when the loop ends.
				if (book.indexOf(tab.sheet) != i)
					book.moveSheet(book.indexOf(tab.sheet), i);
				if (tab.hidden != tab.sheet.isHidden())
					run(tab.hidden ? R.id.calc_act_hide_sheet : R.id.calc_act_unhide_sheet, i);
			}
			SheetTab shown = widget.getSelectedTab();
			if (shown != null && shown.sheet != null && book.getActiveSheet() != shown.sheet)
				book.setActiveSheetIndex(book.indexOf(shown.sheet));
		} finally {
			applying = false;
		}
	}

	public boolean canMove(int from, int to) {
		return true;
	}

	public void onTabHidden(int index) {
		onTabChanged(widget.getSelectedTab());
	}

	/** Renames the sheet of the selected tab, whose place among the shown tabs the widget gives. */
	public boolean rename(int index, String name) {
		CVSheet sheet = widget.getSelectedTab().sheet;
		if (!editor.getBook().renameSheet(editor.getBook().indexOf(sheet), name))
			return false;
		// Only a rename that the book accepts is announced, as a sheetName change of that sheet.
		editor.propertyChange(CVMutableEvent.obtain(sheet, "sheetName", null, name));
		return true;
	}

	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		if (!applying && ("sheetListModified".equals(name) || "activeSheet".equals(name)))
			widget.loadTabs(editor.getBook());
	}

	private void run(int actionId, int sheetIndex) {
		ActionExtras extras = new ActionExtras();
		Action.setExtraSelected(extras, Integer.valueOf(sheetIndex));
		editor.getAction(actionId).action(extras);
	}

	/**
	 * Matches by identity of the sheet object and returns -1 when no tab holds it.
	 */
	private static int indexOf(List<SheetTab> tabs, CVSheet sheet) {
		for (int i = 0; i < tabs.size(); i++)
			if (tabs.get(i).sheet == sheet)
				return i;
		return -1;
	}
}
