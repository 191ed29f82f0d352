package com.tf.thinkdroid.calc;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.widget.FinderCloseListener;
import com.tf.thinkdroid.common.widget.FinderKeyboardCloseListener;
import com.tf.thinkdroid.common.widget.FinderKeyboardOpenListener;
import com.tf.thinkdroid.common.widget.FinderKeywordChangeListener;
import com.tf.thinkdroid.common.widget.FinderNextListener;
import com.tf.thinkdroid.common.widget.FinderOptionsListener;
import com.tf.thinkdroid.common.widget.FinderReplaceListener;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.WaitingDialog;

/**
 * Implements Runnable so the search result is applied on the UI thread; searchAsync posts this
 * object through runOnUiThread.
 */
public class FindController implements FinderCloseListener, FinderKeyboardCloseListener, FinderKeyboardOpenListener, FinderKeywordChangeListener, FinderNextListener, FinderOptionsListener, FinderReplaceListener, Runnable {

	/**
	 * The host activity.
	 */
	public CalcViewerActivity activity;
	
	public FinderView finder;

	/** A search keyword */
	public String keyword;

	/** What the replace field holds. */
	public String replaceKeyword = "";

	/** Specifies whether the keyboard is closed by user or not. */
	public boolean keyboardDismissed = false;

	/** The option "MATCH CASE" */
	public boolean matchCase;

	/** The option "Match entire cell contents" */
	public boolean entireCellOnly;

	/** Whether the last search found a match. */
	public boolean forward;

	/** Specifies if the finder is ended. */
	public boolean closed;

	/** It indicates whether the search has successfully finished or not. */
	protected boolean found;

	/**
	 * Passed unchanged as the second argument of every sheet.find call; the constructor sets it to
	 * 1.
	 */
	public byte searchType;
	
	/** Set when a match was found on another sheet; suppresses the "no matches" message. */
	private boolean notFound;

	/** A progress dialog. This dialog is displayed during the search */
	private WaitingDialog progressDialog;

	/**
	 * The search thread.
	 */
	private Thread searchThread;

	public FindController(CalcViewerActivity activity) {
		this.activity = activity;
		searchType = 1;
	}
	
	public void setCellSelectionVisible(boolean state){
		activity.getBookView().fireCellSelectionVisible(state);
	}
	
	public void clearThread(){		
		searchThread = null;
	}

	/**
	 * Hides the keyboard.
	 */
	public final void hideKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) finder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(finder.getWindowToken(), 0);
	}

	/**
	 * Scans sheets from index 0 and stops at the first sheet with a match, which Replace then
	 * replaces; a match on another sheet switches to it first.
	 */
	public final boolean searchAllSheets(String keyword) {
		boolean found = false;
		CVBook book = activity.getBook();
		int origIdx = book.getActiveSheetIndex();
		for (int i = 0; i < book.getSheetCount(); i++) {
			CVSheet sheet = book.getSheet(i);
			int startRow = CalcDocUtils.getSearchStart(sheet);
			int endRow = CalcDocUtils.getSearchEnd(sheet);

			if (sheet.find(true, searchType, matchCase, entireCellOnly, keyword, startRow, endRow)) {
				activity.getBookView().cellSelectionVisible = true;
				if (origIdx != i) {
					// Moves the sheet's current cell to the matched selection before the sheet
					// becomes active, so it opens on the match.
					sheet.setCursorRow(sheet.getSelection().getActiveRow());
					sheet.setCursorColumn(sheet.getSelection().getActiveColumn());
					book.setActiveSheetIndex(i);
					activity.getBookView().activeSheet = sheet;
					activity.getEventController().onSheetSelected(i);
				}
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Searches only the active sheet of the book view, between the rows CalcDocUtils gives for it.
	 */
	public final boolean searchCurrentSheet(String keyword) {
		CVSheet sheet = activity.getBookView().getActiveSheet();
		int startRow = CalcDocUtils.getSearchStart(sheet);
		int endRow = CalcDocUtils.getSearchEnd(sheet);
		return sheet.find(true, searchType, matchCase, entireCellOnly, keyword, startRow, endRow);
	}

	/**
	 * Resets the search result.
	 */
	public final void clearFound() {
		found = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onKeyboardClose() {
		activity.onSearchHidden();
	}

	/**
	 * Marks the keyboard as dismissed.
	 */
	public final void markKeyboardDismissed(boolean keyboardDismissed) {
		// Always stores true; the argument is ignored.
		this.keyboardDismissed = true;
	}

	/**
	 * Sets a new finder view.
	 */
	public void setFinder(FinderView finder) {
		// A null finder is ignored and the current one, if any, stays attached.
		if (finder != null) {
			if (this.finder != null) {
				// Detaches this controller from the old view so it no longer receives its
				// callbacks. The options listener is not cleared here.
				this.finder.setOnCloseListener(null);
				this.finder.setOnNextListener(null);
				this.finder.setOnKeywordChangeListener(null);
				this.finder.setOnKeyboardOpenListener(null);
				this.finder.setOnKeyboardCloseListener(null);
				this.finder.popupContent.removeAllViews();
				this.finder = null;
			}
			this.finder = finder;
			finder.setOnCloseListener(this);
			finder.setOnNextListener(this);
			finder.setOnKeywordChangeListener(this);
			finder.setOnKeyboardOpenListener(this);
			finder.setOnKeyboardCloseListener(this);
			finder.setOnOptionsListener(this);
			finder.setOnReplaceListener(this);

			// creates options.
			finder.addOption(0, activity.getString(R.string.match_case));
			finder.addOption(1, activity.getString(R.string.find_entire_cell_only));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onKeyboardOpen() {

	}

	public void onResume() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClose() {
		closed = true;
		found = false;
		// Hands focus back to the sheet once the find bar closes.
		activity.getBookView().requestFocus();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReplaceKeywordChange(CharSequence keyword) {
		replaceKeyword = keyword.toString();
	}

	/**
	 * Replaces the keyword in the found cell's text with the replace field's, through the editor's
	 * input (one undo step), then finds the next match.
	 */
	@Override
	public void onReplace() {
		CVSheet sheet = activity.getBookView().getActiveSheet();
		com.tf.spreadsheet.doc.Cell cell = sheet.getCell(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveCol());
		if (found && keyword != null && cell != null) {
			String match = (matchCase ? "" : "(?i)") + java.util.regex.Pattern.quote(keyword);
			((com.tf.thinkdroid.calc.edit.CalcEditorActivity) activity).getEditText().setText(
					cell.getEditText(activity.getBook()).replaceAll(match, java.util.regex.Matcher.quoteReplacement(replaceKeyword)));
			activity.getAction(R.id.calc_act_input_cell_data).action(null);
		}
		onNext();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onChangeChecked(int index, boolean visible) {
		// Index 0 and 1 match the options added in setFinder; any other index is ignored.
		if (index == 0) {
			matchCase = visible;
		} else if (index == 1) {
			entireCellOnly = visible;
		}
	}

	/**
	 * Called when a search has finished.
	 */
	public void onFinished() {

	}

	/** {@inheritDoc} */
	@Override
	public void onKeywordChange(CharSequence keyword) {
		// An empty keyword is stored as null, which makes onNext do nothing.
		this.keyword = (keyword.length() > 0) ? keyword.toString() : null;
	}
	
	/**
	 * Finds the keyword and set its cell selected.
	 */
	public boolean findAndSelect(String keyword) {
		boolean result = false;
		BookView bookView = activity.getBookView();
		CVSheet sheet = bookView.getActiveSheet();
		// Moves the sheet's active cell to the cursor before searching.
		sheet.getSelection().setActiveCell(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveCol());
		result = searchCurrentSheet(keyword);
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public void onNext() {
		// A non-null searchThread means a search is still running, so repeated presses are ignored
		// until run calls clearThread.
		if (keyword != null && searchThread == null) {
			closed = false;
			progressDialog = new WaitingDialog(activity, activity.getString(R.string.msg_searching));
			progressDialog.show();
			searchThread = new Thread(new SearchTask(this));
			searchThread.start();
		}
	}

	@Override
	public void run() {
		// The dialog exists only if onNext started the search.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		// If the finder was closed while searching, the result is dropped.
		if (!closed) {
			if (forward) {
				BookView bookView = activity.getBookView();
				SheetSelection selection = bookView.getActiveSheet().getSelection();
				bookView.setShapeTrackerTarget(null);
				bookView.scrollIntoView(selection.getActiveRow(), selection.getActiveColumn(), false);

				// show cell selection view
				CVMutableEvent evt = CVMutableEvent.obtain(activity, "selction", null, null);
				activity.propertyChange(evt);
				// found once the selection's change has been told (the editor forgets a match on it)
				found = true;
				if (finder != null) {
					// a match lets Replace replace it
					finder.setTextFinded(true);
					if (finder.isReplaceVisible())
						finder.replaceButton.setEnabled(true);
				}
				setCellSelectionVisible(true);
			}else{
				found = false;
				setCellSelectionVisible(false);
				if (finder != null)
					finder.setTextFinded(false);

				// notFound is set when searchAllSheets jumped to another sheet, so the "no
				// matches" message is skipped once and the flag is then reset.
				if(!notFound){
					activity.showMessage(activity.getString(R.string.msg_no_matches), false);
				}
				notFound = false;
			}
			onFinished();
		}
		// a search that ended after its field was closed ends too, so that the next one runs
		clearThread();
	}

	/**
	 * Stores the search result and reports it on the UI thread.
	 */
	final void searchAsync(boolean forward) {	
		// Stored before posting so run reads the result on the UI thread.
		this.forward = forward;
		activity.runOnUiThread(this);
	}

	/** Turns find mode on (the find field is open) or off. */
	public void setActive(boolean active) {
		if (active) {
			closed = false;
		} else {
			onClose();
		}
	}

	/** Forgets the last result, as when another sheet is shown. */
	public void refresh() {
		clearFound();
	}

	/** Forgets the keyword and the last result. */
	public void reset() {
		keyword = null;
		clearFound();
	}

	public void setFinderView(FinderView finder) {
		setFinder(finder);
	}

	/** Forgets what was found, so that the next search starts again on the sheets as they are now. */
	public void refreshAll() {
		clearFound();
	}
}
