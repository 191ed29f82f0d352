package com.tf.thinkdroid.calc.edit;

import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.AutoFilter;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.FilterValueList;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.action.CropPictureAction;
import com.tf.thinkdroid.calc.edit.action.InputCellDataAction;
import com.tf.thinkdroid.calc.edit.action.MoveSelectionAction;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.calc.edit.undo.UndoManager;
import com.tf.thinkdroid.calc.edit.view.CalcAttachableScribblePad;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.actionbar.ActionBarImpl;
import java.util.ArrayList;
import java.util.List;

public class CalcEditorActivity extends CalcViewerActivity
implements SurfaceHolder.Callback, View.OnTouchListener, ActivityCallback, SPopupHost
{
    public static int lastIndex = -1;

    private UndoManager undoManager;
    
    public SheetNavigator sheetNavigator;

	protected CalcEditText calcEditText;

	ViewGroup container;

	protected CellEditTextView cellEditText;

	/**
	 * True while the editor is in edit mode.
	 */
	protected boolean editMode;
	
	protected EditState editState;
	private String savedText;
	private boolean dirty = false;
	boolean committingInput = false;
	private boolean pendingRefresh = false;
	
    public boolean inputLocked; 

	/**
	 * Fills the auto filter list with the sort entries and the column values and
	 * shows it next to the filter button, or hides it if it is already shown.
	 */
	@Override
	public final void showAutoFilterList(IShape shape, PlaceholderControl control, int dx, int dy, int offset) {
	    // Kept so the selection handler knows which filter control the list belongs to.
	    filterContext = control;
	    FilterValueList af = control.getFilterValues();
        List buttonsList = new ArrayList();
        Resources rsrc = getResources();
        buttonsList.add(rsrc.getString(R.string.calc_autofilter_ascending_sort));    // Ascending
        buttonsList.add(rsrc.getString(R.string.calc_autofilter_descending_sort));    // Descending
        buttonsList.add(rsrc.getString(R.string.calc_autofilter_all));              // All
        // The first three entries are always the two sorts and All; column values start at index
        // 3.
        for (Object value : af.values) {
            buttonsList.add(value.toString());
        }
        
        ArrayAdapter itemsAdapter =
            new ArrayAdapter(this, android.R.layout.simple_list_item_1, buttonsList);
        autoFilterList.setAdapter(itemsAdapter);
        
        int useWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, rsrc.getDisplayMetrics());
        // Right-aligns the 200 dp list with the button, clamped at 0; with dx 300, a 200 px width
        // and offset 40, leftPos is 140.
        int leftPos = Math.max(0, dx - (useWidth - offset));
        
        int maxY = (int) ((EditorBookView) super.getBookView()).getY() + ((EditorBookView) super.getBookView()).getHeight();
        int useHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, rsrc.getDisplayMetrics());
        // When a 230 dp list would run past the bottom of the book view, it is flipped above the
        // filter button: dy moves up by the list height plus the button height.
        if (dy + useHeight > maxY) {
            Rect rect = new Rect();
            CalcSheetView csv = ((EditorBookView) super.getBookView()).sheetView;
            CellAnchor cellAnchor = ((CellAnchoredBounds) shape.getBounds()).anchor;
            int row = cellAnchor.startRow;
            int endRow = cellAnchor.endRow;
            int rowHeight = csv.getRowHeight(row, false);
            
            // top
            rect.top = csv.getRowTop(row) + (cellAnchor.startRowOffset * rowHeight >> 8);

            // bottom
            int endRowTop = csv.getRowTop(endRow);
            // Same 1/256 scaling as the top edge, measured from the top of the end row.
            rect.bottom = (cellAnchor.endRowOffset * rowHeight >> 8) + endRowTop;
            
            int nHeight = rect.bottom - rect.top;
            int maxHeight = ((EditorBookView) super.getBookView()).getResources().getDimensionPixelSize(R.dimen.arrow_button_max_size);
            // Tall anchors are capped at the arrow button's maximum size, so the flip distance is
            // the drawn button height, not the full shape height.
            if (nHeight > maxHeight) {
                rect.top = rect.bottom - maxHeight;
            }
            
            dy = dy - useHeight - rect.height();
        }
        // Mirrors the x position for right-to-left sheets. The view is refreshed first so the list
        // width used here is its laid-out width.
        if (getBook().getActiveSheet().isRightToLeft()) {
            refreshBookView();
            int actualWidth = autoFilterList.getWidth();
            leftPos = ((EditorBookView) super.getBookView()).getWidth() - ((EditorBookView) super.getBookView()).getHeaderWidth() - (leftPos + actualWidth);
        }
        // A second call while the list is shown hides it, so the same button toggles the list.
        if (isAutoFilterShown()) {
            setAutoFilterListShown(false);
        } else {
            int x = SpreadFormulaBar.getView().getWidth() + leftPos;
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int y = SpreadFormulaBar.getView().getHeight() + dy + findViewById(R.id.calc_formula_bar).getHeight();
            y = ((EditorPopupHost)eventController).getTopOffset() + y;
            // Clamps the final y so the whole list stays inside the book view and never above the
            // top of the window.
            if(y+useHeight>maxY)
            {
                y = maxY-useHeight;
            }
            if(y< 0)
            {
                y= 0;
            }
            autoFilterList.setX(x);
            autoFilterList.setY(y);
            setAutoFilterListShown(true);
        }
	}
	
	/**
	 * Enables the show all menu if the active sheet is not protected and one of
	 * its auto filter columns has a criterion.
	 */
	public final void updateShowAllMenu() {
	    boolean enable = false;
	    // A protected sheet always disables Show All, whatever its filter state.
	    if (getEditPopupView().isProtected()) {	// if sheet is protected, disables show all menu.
	        ((EditorPopupHost)eventController).setMenuItemEnabled(R.id.calc_act_show_all, false);
	    } else {
            AutoFilter autoFilter = (AutoFilter) getBook().getActiveSheet().autoFilter;
            if (autoFilter != null && autoFilter.isActive()) {
                // Any column with a criterion is enough to enable Show All.
                for (int col = 0; col < autoFilter.getColumnCount(); col++) {
                    if (autoFilter.getColumn(col).hasCriteria()) {
                        enable = true;
                    }
                }
            }
	        ((EditorPopupHost)eventController).setMenuItemEnabled(R.id.calc_act_show_all, enable);
	    }
	}

	/**
     * Update auto filter associating menu: disabled on a protected sheet,
     * otherwise titled to add or remove the auto filter of the active sheet.
     */
    public final void updateAutoFilterMenu() {
        SheetProtectionView spv = getEditPopupView();
        // A null protection view counts as unprotected.
        if (spv != null && (spv.isProtected())) {	// if sheet is protected, disables autofilter menu.
            ((EditorPopupHost)eventController).setMenuItemEnabled(R.id.calc_act_auto_filter, false);
        } else {
            ((EditorPopupHost)eventController).setMenuItemEnabled(R.id.calc_act_auto_filter, true);

            final String desc;
            Resources rsrc = getResources();
            // The title shows Add when the sheet has no auto filter and Remove when it has one.
            if (getBook().getActiveSheet().autoFilter == null) {
                desc = rsrc.getString(R.string.calc_autofilter_add);
            } else {
                desc = rsrc.getString(R.string.calc_autofilter_remove);
            }
            ((EditorPopupHost)eventController).setMenuItemTitle(R.id.calc_act_auto_filter, desc);
        }
        // Show All depends on the same protection and filter state, so it is updated together.
        updateShowAllMenu();
    }


    /**
	 * Commits the scribble pad and re-syncs the hidden sheets setting.
	 */
	@Override
	protected final void onPostSaveHook() {
		// Pending scribble annotations are committed into the document after a save.
		View view = findViewById(R.id.calc_ui_scribblePad);
		if(view != null) {
			((CalcAttachableScribblePad) view).commitAnnotations();
		}
		
		boolean showHiddenSheets = ((EditorPopupHost)eventController).documentHolder.getBook().isShowHiddenSheets();
        // Only when the book disagrees with the preference is an event sent to bring the book in
        // line with it.
        if (showHiddenSheets != CalcPreferences.isShowHiddenSheets(this)) {
            CVMutableEvent ev = CVMutableEvent.obtain(document, "showHiddenSheets", null,
                    Boolean.valueOf(CalcPreferences.isShowHiddenSheets(this)));
            propertyChange(ev);
            // The event is recycled only after propagation has returned.
            ev.recycle();
        }
	}

	
	/**
	 * Set keep focus to true and commit the cell data.
	 */
	private void commitCellInput(final int commitMethod) {
		ActionExtras ev = new ActionExtras(2);
		ev.put("keepFocus", Boolean.valueOf(true));
        ev.put("commitMethod", commitMethod);
        
        // Set before the input action runs and cleared only once the next cell's text has been
        // loaded, so text-change handling can tell a commit from typing.
        committingInput = true;
        
        CVSheet sheet = getBook().getActiveSheet();
        // A copy is taken because the live selection object is changed by the input action;
        // comparing against it directly would always match.
        SheetSelection curSel = sheet.getSelection().copy();
        
        getAction(R.id.calc_act_input_cell_data).action(ev);
        
        SheetSelection newSel = sheet.getSelection();
        // When the selection stays put, the editor is left as it is.
        if (!newSel.equals(curSel)) {
            int row = newSel.getActiveRow();
            int col = newSel.getActiveCol();
            Cell currentCell = sheet.getCell(row, col);
        	// The formula state is set while the next cell's text is loaded and cleared right
        	// after, so that text is read in that cell's input mode.
        	editState.set(FormulaInputController.forCell(currentCell));
            calcEditText.setText(currentCell.getEditText(getBook()));
            committingInput = false;
            calcEditText.setSelection(calcEditText.length());
            cellEditText.setVisibility(View.INVISIBLE);
            editState.set(null);
            
            SheetProtection sp = sheet.protection;
            // On a protected sheet the inline editor is not reopened unless the protection flags
            // checked here allow it and the target cell's style permits it; the sheet list is
            // committed instead.
            if (sp != null && (sp.isProtected())) {
                if (!sp.isAllowed(16384)) {
                    commitSheetListChange();
                    return;
                } else if (sp.isAllowed(1024) &&
                        sheet.getCellStyle(row, col).isLocked()) {
                    commitSheetListChange();
                    return;
                }
            }
        	// Copies the loaded text into the in-cell editor and puts the cursor at the end before
        	// showing it.
        	cellEditText.setText(calcEditText.getText());
        	cellEditText.setSelection(cellEditText.length());
        	cellEditText.setVisibility(View.VISIBLE);
        	refreshEditText();
        }
	}
	
	private void commitCellInputWithMove(final int commitMethod) {
        ActionExtras ev = new ActionExtras(2);
        ev.put("keepFocus", Boolean.valueOf(true));
        ev.put("commitMethod", commitMethod);
        InputCellDataAction inputCellDataAction 
            = (InputCellDataAction) getAction(R.id.calc_act_input_cell_data);

        CVSheet sheet = inputCellDataAction.getActivity().getBook().getActiveSheet();
        SheetSelection sels = sheet.getSelection();
        boolean isSingleCell = sels.isSingleCell();
        // The selection moves only for a single cell or when the selection is exactly one merged
        // region.
        if(isSingleCell  || sheet.mergedRegions.indexOf(sels.getRange(0)) >= 0)
        {
            Integer commitMethod2 = (Integer) ev.get("commitMethod");
            MoveSelectionAction action
                = (MoveSelectionAction) 
                    inputCellDataAction.getActivity().getAction(R.id.calc_act_move_selection);
            if (commitMethod2 != null) {
                // Method 1 moves sideways, picking the direction code by sheet direction; any
                // other non-null method uses the other move code.
                if (commitMethod2.intValue() == 1) {
                    if (sheet != null) {
                        if (sheet.isRightToLeft()) {
                            action.move(21);
                        }
                        else {
                            action.move(22);
                        }
                    }
                }
                else
                    action.move(20);
            }
            
            // Listeners are told about the selection after the move.
            inputCellDataAction.firePropertyChange(sheet, "selction", null, sels);        
        }
    }

	/**
	 * If there is crop view under progress, we apply crop first
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		((EditorPopupHost)eventController).popupController.closeAll();
		// The crop is applied only when the menu will actually open.
		boolean proceed = super.onMenuOpened(featureId, menu);
		View view = findViewById(R.id.calc_ui_cropview);
		if(view != null)
		{
			CropPictureAction cpa =
				(CropPictureAction) getAction(R.id.calc_act_format_shape_crop);
			if(proceed)
			{
				cpa.applyCrop();
			}
		}
		return proceed;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		// Keeps the shape editor in view after the surface resizes, unless the sheet is suspended.
		if(isShapeEditVisible())
		{
			CVSheet sheet = getBook().getActiveSheet();
			if(sheet.isSuspended())
			{
				return;
			}
			EditorBookView bookView = (EditorBookView) super.getBookView();
			getSelectedShape();
			bookView.keepEditorInView();
		}
	}
	
	/**
	 * Switch to edit mode or exit edit mode and display toast message.
	 * @param setToast	If true it displays the toast message.
	 */
	public final void switchEditMode(boolean setToast) {
		// Edit mode is toggled: a true editMode means this call leaves it.
		boolean willExitEditMode = editMode;
        
        getActionbarManager().setItemVisibility(R.id.calc_menu_sheet_hide_unhide, View.GONE);
		String str;
		if(willExitEditMode) {
		    // An open popup is dismissed first so it does not stay over the viewer layout.
		    if (((EditorPopupHost)eventController).popupController.isShowing()) {
                ((EditorPopupHost)eventController).popupController.getPopup().dismiss();
            }
		    updateActionbarVisibility(false);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		    fullScreener.setSuspended(false);
		    getActionbarManager().setEditMode(false);
		    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		    getActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO);
		    getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_solid_light_holo));
		    
		    // Maximized editing is turned off on exit so the formula bar is not hidden on the next
		    // entry.
		    if(((EditorPopupHost)eventController).isMaximized())
		    {
		        ((EditorPopupHost)eventController).setMaximized(false);
		    }

		    if(document != null)
		    {
	            // Navigation is rebuilt up to the last sheet index and the current tab is
	            // reselected.
	            super.updateSheetNavigation(document.getSheetCount() - 1);
	            selectCurrentSheetTab();
		    }
		    str = getResources().getString(R.string.label_switch_edit_mode_exit);
		} 
		else {
		    // Entering edit mode shows the system bars and drops translucent navigation, and the
		    // full-screen toggling is suspended while editing.
		    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		    updateActionbarVisibility(true);

		    getActionBar().setBackgroundDrawable(getResources().getDrawable(com.google.android.material.R.animator.mtrl_fab_hide_motion_spec));
		    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		    fullScreener.setSuspended(true);
		    getActionbarManager().setEditMode(true);

		    // The action bar layout depends on orientation, so it is refreshed on entry.
		    getActionbarManager().updateOrientation(getResources().getConfiguration().orientation);
		    str = getResources().getString(R.string.label_switch_edit_mode);
		}
		
		if (setToast) {
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		}
		mActionbarManager.refresh();
	}
	
    private void updateActionbarVisibility(boolean bVisible)
    {
        View formulaBar = findViewById(R.id.calc_formula_bar);
        if(bVisible)
        {
            if(formulaBar != null)
            {
                // In maximized mode the formula bar stays hidden even while editing.
                if(((EditorPopupHost)eventController).isMaximized())
                {
                    formulaBar.setVisibility(View.GONE);
                }
                else
                {
                    formulaBar.setVisibility(View.VISIBLE);
                }
                
            }
            EditorTabWidget tabWidget = ((EditorPopupHost)eventController).getTabWidget();
            tabWidget.setVisibility(View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_arabic, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_find, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_freeze_panes, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_act_undo, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_act_redo, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_act_spopup_insert, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_act_spopup_properties_edit, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_change_viewer_mode, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_save, View.VISIBLE);
        }
        else
        {
            
            if(formulaBar != null)
            {
                formulaBar.setVisibility(View.GONE);
            }
            EditorTabWidget tabWidget = ((EditorPopupHost)eventController).getTabWidget();
            // The tab widget may be null here; it is checked before its menu and selection are
            // cleared.
            if(tabWidget != null)
            {
                tabWidget.setVisibility(View.GONE);
                tabWidget.closeMenu();
                tabWidget.clearSelection();
                
            }
            // The hide or unhide sheet item is disabled outside edit mode.
            mActionbarManager.setItemEnabled(R.id.calc_menu_sheet_hide_unhide, false);
            mActionbarManager.setItemVisibility(R.id.calc_menu_arabic, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_find, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_freeze_panes, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_act_undo, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_act_redo, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_act_spopup_insert, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_act_spopup_properties_edit, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_change_viewer_mode, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_save, View.GONE);
        }
        
        mActionbarManager.refresh();
    }
    
    /**
     * The task is handed on with the paint event so it runs with the next paint.
     */
    public final void runOnPaint(Runnable task) {
        CVMutableEvent ev = CVMutableEvent.obtain(this, "paintAndRun", null, task);
        propertyChange(ev);
        
    }

    @Override
    protected void reloadActionbarIcon() {
        
        ((EditorPopupHost)eventController).reloadIcons();
        
        Drawable undoIcon = getResources().getDrawable(R.drawable.sp_btn_undo);
        Drawable redoIcon = getResources().getDrawable(R.drawable.sp_btn_redo);
        Drawable insertIcon = getResources().getDrawable(R.drawable.sp_btn_insert);
        Drawable changeIcon = getResources().getDrawable(R.drawable.sp_btn_spopup);
        Drawable moreIcon = getResources().getDrawable(R.drawable.ic_options);
        
        mActionbarManager.setItemIcon(R.id.calc_act_undo, undoIcon);
        mActionbarManager.setItemIcon(R.id.calc_act_redo, redoIcon);
        mActionbarManager.setItemIcon(R.id.calc_act_spopup_insert, insertIcon);
        mActionbarManager.setItemIcon(R.id.calc_act_spopup_properties_edit, changeIcon);
        ActionBarImpl.setMoreIcon(this, moreIcon);

        // The home icon's parent and grandparent are resized directly; this relies on the action
        // bar's view hierarchy having those parents.
        View v = findViewById(android.R.id.home);
        ViewGroup v2 = (ViewGroup) v.getParent();
        ((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.sp_actionbar_ic_up));
        // Desk mode uses an 80 px home box; otherwise 128 px, and the grandparent gets layout
        // weight 3.
        if(DisplayUtils2.isDeskMode(this)) {
            v2.setLayoutParams(new LinearLayout.LayoutParams(80,80));
        } else {
            v2.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            
            ViewGroup v3 = (ViewGroup) v2.getParent();
            v3.setX(0);
            v3.setLayoutParams(new LinearLayout.LayoutParams(v3.getLayoutParams().width, v3.getLayoutParams().height, 3f));
        }
    }

    // Tells the listeners that the book has been recalculated.
    static void notifyRecalced(CalcEditorActivity activity) {
        // The event source is the book view's, so listeners of the book view receive it.
        CVMutableEvent ev = CVMutableEvent.obtain(activity.getEditorBookView().getEventSource(), "recalced", null, null);
        activity.propertyChange(ev);
        ev.recycle();
    }
    
    public static void setViewEnabled(View view, boolean enabled) {
        if(view != null) {
            view.setEnabled(enabled);
            // Disabled views are drawn at 45% opacity as well as being disabled.
            view.setAlpha(enabled ? 1.0f : 0.45f);
        }
    }
    
    private static void setViewEnabledWithDescription(View view, boolean enabled, String description) {
        if(view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.45f);
            // The description is set even when the view is disabled.
            view.setContentDescription(description);
        }
    }
    
    private void showEditorControls() {
        selectActiveCell(true);
    }
    

    private void disableEditMenus() {

        mActionbarManager.setItemEnabled(R.id.calc_menu_save, false);
        // The file creation item is disabled only in the hidden package build.
        if (DisplayUtils2.isHiddenPackage(getApplicationContext())) {
            mActionbarManager.setItemEnabled(R.id.calc_menu_file_creation, false);   
        }
        mActionbarManager.setItemEnabled(R.id.calc_act_font_menu, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_cell_format_menu, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_tools_menu, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_image_menu, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_format_shape, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_multi_selection_menu, false);
        // The action bar is refreshed once after all items have changed.
        mActionbarManager.refresh();
    }
}
