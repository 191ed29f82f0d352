/*
 * Shows a spreadsheet workbook in a viewer that edits nothing, and drives the screen while the
 * book loads in stages. The loader reports progress through onSheetLoaded, onPagesRendered,
 * finishProcess and onAllLoaded, and each of these binds sheets into the BookView held by the
 * SurfaceBookView. finishInitialLoad marks the view ready, and its callers run it only while
 * viewReady is false. Every model or view event passes through propertyChange, which moves the
 * work to the UI thread, dispatches on the event name in handleNamedEvent and then re-fires the
 * event to the listeners of propertyChangeSupport. Around this the activity manages the autofilter
 * drop-down list, the sheet navigation list in the action bar, the search view and its
 * FindController, key handling and thumbnail rendering, using shared state such as document,
 * currentSheetIndex, shownSheets and selectedShapes.
 */
package com.tf.thinkdroid.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.api.Document;
import com.tf.common.framework.context.ContextRegistry;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.common.i18n.LanguageUtils;
import com.tf.cvcalc.doc.AutoFilterData;
import com.tf.cvcalc.doc.BookContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.FilterTarget;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.cvcalc.doc.filter.Filter;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.doc.util.SheetUtils;
import com.tf.thinkdroid.calc.action.AboutAction;
import com.tf.thinkdroid.calc.action.CopyToClipboardAction;
import com.tf.thinkdroid.calc.action.FindToggleAction;
import com.tf.thinkdroid.calc.action.FreezePanesAction;
import com.tf.thinkdroid.calc.action.FullScreenAction;
import com.tf.thinkdroid.calc.action.GoToCellAction;
import com.tf.thinkdroid.calc.action.HelpAction;
import com.tf.thinkdroid.calc.action.MoveSelectionAction;
import com.tf.thinkdroid.calc.action.OpenPreferencesAction;
import com.tf.thinkdroid.calc.action.PrintableSheetAction;
import com.tf.thinkdroid.calc.action.PropertiesAction;
import com.tf.thinkdroid.calc.action.RefreshAction;
import com.tf.thinkdroid.calc.action.SaveToDirAction;
import com.tf.thinkdroid.calc.action.ScrollKeyAction;
import com.tf.thinkdroid.calc.action.SendFileAction;
import com.tf.thinkdroid.calc.action.ShareAction;
import com.tf.thinkdroid.calc.action.ShowHideCommentsAction;
import com.tf.thinkdroid.calc.action.UpdatePreferencesAction;
import com.tf.thinkdroid.calc.action.ZoomDialogAction;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.util.CalcMemoryListener;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.ChartDrawer;
import com.tf.thinkdroid.calc.view.ChartViewer;
import com.tf.thinkdroid.calc.view.SheetSpinnerAdapter;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.calc.view.ViewportRenderer;
import com.tf.thinkdroid.calcchart.EventNotifier;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calcchart.view.data.CategoryRange;
import com.tf.thinkdroid.calcchart.view.data.ColPosition;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionInterceptor;
import com.tf.thinkdroid.common.app.FullScreenListener;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.dialog.InputDialog;
import com.tf.thinkdroid.common.text.FontNameUpdater;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.util.DisplayUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.common.widget.actionbar.AbstractActionBar;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.pdf.export.TfPdfWriter;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.undo.UndoManager;

/**
 * A unified activity of Calc.
 */
public class CalcViewerActivity extends
		TFActivity 
		implements Filter,
		           EventNotifier,
		           FullScreenListener, ActionbarListener, PropertyChangeListener {

    static int initialMode = 0;

	/**
	 * True from API level 19 on, the same level (KitKat) at which registerPrintAction and
	 * populateActionBarItems add the print item.
	 */
	private static final boolean supportsPdfExport =
	    Build.VERSION.SDK_INT >= 19;

	static int NO_INDEX = -1;

	static int secondaryMode = 1;

    /**
     * String-array resource used as the list items of the send dialog that onCreateDialog builds
     * for id 263.
     */
    private static int sendItemsResId = R.array.send_items_without_pdf;
	
	/**
	 * Read from the launching intent's "search-key" extra in onCreate; runPendingSearch starts a
	 * search for it after the first view is set up, but only when it is non-null and non-empty.
	 */
	public String searchKey;
    
    /** A set for scoping those sheets displaying at least once */
    private AbstractSet/*<CVSheet>*/ shownSheets = new HashSet();
    
    /**
     * Filled through rescheduleIdleTimer2; onConfigurationChanged calls onResize on each entry, in
     * insertion order, only when the orientation actually changes.
     */
    private AbstractList/*<ResizeListener>*/ resizeListeners = new ArrayList();
    
	/** A flag that checks if all sheets are loaded */
	public boolean allLoaded = false;
	
	/** A flag that check if a file is managable */
	public boolean viewReady = false;

	/** the last target sheet to be rendered */
	public int currentSheetIndex = -1;
	
	/**
	 * Set once in onCreate from DisplayUtils2.isLargeScreen.
	 */
	public boolean isTablet = false;
	
	/**
	 * Returned by isReadOnly; resetDocumentState sets it to true when the document is flagged
	 * "drm_file" and its DocumentContext is missing or not writable, and nothing here sets it
	 * back.
	 */
	public boolean readOnlyMode = false;
	
	/**
	 * Private and never reassigned in this class, so it stays true: a sheet shown for the first
	 * time gets defaultZoom, and the true-branches of onPagesRendered, updateSheetNavigation and
	 * finishProcess are the ones taken.
	 */
	private boolean useDefaultViewSettings = true;
	
	/**
	 * Inflated into filterContainer by initViewContainer; setAutoFilterListShown shows it by
	 * adding it to the container and hides it by removing it, so being a child of the container is
	 * part of its visible state.
	 */
	public ListView autoFilterList = null;

	/**
	 * Null until setBook runs; many methods below test it for null first, and the rest assume that
	 * loading has already reached them.
	 */
	public CVBook document;
	
	@Override
	public void onBackPressed() {
		// A first back press only closes the menu controller's display; the activity is left only
		// on a press made while it is not showing.
		if(eventController.isShowing()) {
			eventController.setShowing(false);
		} else {
			super.onBackPressed();
			// When back is pressed before the whole book has loaded and the document has no
			// DocumentContext or is not shared, the loader is dropped and the process exits, so no
			// partially loaded book stays in memory.
			if(allLoaded == false) {
			    DocumentContext context = DocumentContext.get(document);
			    if (context == null ||
			       !context.isShared()) {
                    documentLoader = null;
                    System.exit(0);
                }
			}
		}
	}

	@Override
	public ActionInterceptor createStateUpdater() {
		// No ActionInterceptor is supplied, so actions run without a state updater.
		return null;
	}

    public static boolean isAvailable() {
		return true;
	}
	
    /**
	 * Handles property change event.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// Model and loader threads call this method too, so off the UI thread the event is wrapped
		// in a PropertyChangeTask and posted, and this same method handles it again on the UI
		// thread.
		try {
			if (isUiThread() == false) {
				getHandler().post(new PropertyChangeTask(this, pce));
			} else {
				String type = pce.getPropertyName();
				// Events tagged with the propagation id "target:activity" go only to
				// handleTargetEvent and are not re-fired to the listeners; every other event goes
				// through the named handler and then to propertyChangeSupport.
				if (pce.getPropagationId() == "target:activity") {
					handleTargetEvent(type, pce);
				} else {
				    // "activeSheet" first records the sheet in shownSheets and applies its default
				    // zoom, so the named handler and the listeners below already see the sheet at
				    // that zoom.
				    if(type == "activeSheet") {
				        onSheetActivated((CVSheet)pce.getNewValue());
				    }
					handleNamedEvent(type, pce);
					// Re-fires to this activity's own listeners, such as surfaceView, which
					// finishInitialLoad registers; propertyChangeSupport is null before
					// onPostCreate, and the resulting NullPointerException is the one caught
					// below.
					propertyChangeSupport.firePropertyChange(pce);
				}
			}
		} catch (NullPointerException e) {
			// Any NullPointerException during handling is printed and not rethrown, so the caller
			// of propertyChange goes on.
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is invoked once a sheet has been fully loaded.
	 * @param sheetIndex the sheet index of the loaded sheet.
	 */
	@Override
	public void onSheetLoaded(final int sheetIndex) {
	    // Records the sheet as the last one rendered, binds it to the book view and announces
	    // "sheetLoaded" with the index as the new value, before the active-sheet checks below.
	    currentSheetIndex = sheetIndex;
	    CVSheet targetSheet = document.getSheet(sheetIndex);
	    bookView.loadSheet(targetSheet);
	    propertyChange(CVMutableEvent.obtain(this, "sheetLoaded", null, Integer.valueOf(sheetIndex)));
	    // Only the active sheet may end the initial load and trigger SheetLoadTask; the other
	    // sheets only extend the navigation list.
	    if (document.getActiveSheetIndex() == sheetIndex) {
	        if (viewReady == false) {
	            finishInitialLoad();
	        }
	        
	        // Posted rather than run, so it happens after the event dispatch above has finished on
	        // the UI thread.
	        getHandler().post(new SheetLoadTask(this, targetSheet));
	    }
	    
	    // updateSheetNavigation touches the ActionBar, so on a loader thread it is posted to the
	    // handler, with sheetIndex captured as a final value.
	    if (isUiThread()) {
	        updateSheetNavigation(sheetIndex);
	    } else {
	        getHandler().post(new Runnable() {
	            @Override
	            public void run() {
	                updateSheetNavigation(sheetIndex);
	            }
	        });
	    }
	}
	
	/**
	 * Called for each "activeSheet" event and from onBookOpened; the shownSheets check makes the
	 * default zoom apply only to a sheet's first display, so a zoom the user chose later is kept
	 * when they return to that sheet.
	 */
	public void onSheetActivated(CVSheet sheet) {
	    if(shownSheets.contains(sheet) == false) {
            shownSheets.add(sheet);
            if (useDefaultViewSettings) {
                sheet.setZoom(defaultZoom);
            }
		}
	    if (findController != null) {
	        // Refreshes the find results for the newly active sheet, but only when a search
	        // controller already exists.
	        findController.refresh();
	    }
	}
	
	/**
	 * Does nothing here; it receives the events that propertyChange routes by the propagation id
	 * "target:activity".
	 */
	public void handleTargetEvent(String type, PropertyChangeEvent pce) {
	}

	/**
	 * Dispatches on the event name, comparing with equals; names without a branch are ignored, and
	 * any NullPointerException in a branch is dropped by the catch at the end.
	 */
	public void handleNamedEvent(String type, PropertyChangeEvent pce) {
	    try {
	        if ("touchedDown".equals(type)) {
	            // The event source is cast to a View, so "touchedDown" events must carry the
	            // touched view as their source.
	            onTouchedDown((View)pce.getSource());
	        } else if ("touchedUp".equals(type)) {
	            
	        } else if ("selction".equals(type)) {
	            // On "selction", passes the active cell of the active sheet's selection to
	            // onSelectionChanged, which is empty in this class; nothing happens without a book
	            // view, an active sheet or a selection.
	            if (this.bookView != null && this.bookView.getActiveSheet() != null) {
                    SheetSelection s = this.document.getActiveSheet().getSelection();
                    if(s != null){
                        this.onSelectionChanged(s.getActiveRow(), s.getActiveCol());
                    }
                }
	        } else if ("sheetComplete".equals(type)) {
	            // A completed sheet updates the find group's visibility for its type, and the
	            // navigation list then moves to the active sheet.
	            CVSheet sheet = (CVSheet) pce.getNewValue();
	            if (sheet != null) {
	                updateFindGroup(sheet);
	            }
	            selectCurrentSheetTab();
	        } else if ("zoom".equals(type)) {
	            showZoomToast(getZoomFactor());
	        } else if ("shapeSelection".equals(type)) {
	            // The old value is the shape being deselected and the new value the shape being
	            // selected; each is applied only if the shape's own isSelected state agrees, and
	            // suppressShapeSelection blocks both.
	            if (suppressShapeSelection == false) {
	                if (pce.getNewValue() == null) {
	                    IShape shape = (IShape) pce.getOldValue();
	                    if (shape.isSelected() == false) {
	                        updateShapeSelection(shape, false);
	                    }
	                } else {
	                    IShape shape = (IShape) pce.getNewValue();
	                    if (shape.isSelected() == true) {
	                        updateShapeSelection(shape, true);
	                    }
	                }
	            }
	        } else if ("shapeSelectionUpdate".equals(type)) {
	            // the selection is the sheet's shapes that the action marked selected
	            selectedShapes = null;
	            // Rebuilds selectedShapes from scratch: updateShapeSelection creates the
	            // ShapeRange on the first selected shape, so it stays null when the sheet has
	            // none.
	            for (IShape shape : document.getActiveSheet().getShapes())
	                if (shape.isSelected())
	                    updateShapeSelection(shape, true);
	            // Both branches pass the same value to setSelectedShapes, which clears the shape
	            // tracker on null and otherwise targets the range.
	            if (selectedShapes == null) {
	                setSelectedShapes((ShapeList) null);
	            } else {
	                setSelectedShapes(selectedShapes);
	            }
	            
	            // Hides the cell selection and the copy and freeze items in the action mode when
	            // shapes are selected, and restores them when none are.
	            updateShapeActions(selectedShapes);
	            
	        } else if ("viewCurrentSheetRightToLeft".equals(type) || "activeSheet".equals(type)) {
	            // A change of active sheet or of sheet direction hides the autofilter list,
	            // because its position was worked out for the previous layout.
	            refreshSelection();
	        } else if ("hideAllComments".equals(type)) {
	            // The comments item's label follows the new Boolean value: true sets the "hide all
	            // comments" text, false the "show all comments" text.
	            if ((Boolean) pce.getNewValue()) {
	                getActionbarManager().setItemText(R.id.calc_act_show_hide_all_comments, getResources().getString(R.string.calc_hide_all_comments));
	            } else {
	                getActionbarManager().setItemText(R.id.calc_act_show_hide_all_comments, getResources().getString(R.string.calc_show_all_comments));
	            }
	        } else if("movedBy".equals(type) && optionsMenu != null) {
                // closes the keyboard of an expanded search view when the sheet moves
	            MenuItem searchItem = this.optionsMenu.findItem(R.id.calc_menu_find);
	            if (searchItem != null && searchItem.isActionViewExpanded()) {
	                // The new value is the move distance as a java.awt.Point; softInputVisible is
	                // true only while the search view is expanded.
	                Point point = (Point) pce.getNewValue();
	                // Both components must be non-zero, so a purely vertical move such as (0, 15)
	                // or a purely horizontal one leaves the keyboard and the search focus as they
	                // are.
	                if (point.x != 0 && point.y != 0 && softInputVisible) {
	                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
	                        .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	                    onSearchCleared();
	                    searchView.clearFocus();
	                }
	            }
	        }
	    } catch (NullPointerException npe) {
	    }
    }
	
	@Override
	public void onModeChanged(boolean isThumbnailMode) {}
	
	private float getZoomFactor() {
	    // Zoom is stored per sheet, so this reads the active sheet of the book view, not a global
	    // value.
	    return bookView.getActiveSheet().getZoom();
	}

	public final void setZoom(float zoomFactor) {
		// Goes through the book view, which holds the limits set in initViewContainer from
		// zoomLevels.
		bookView.setZoomFactor(zoomFactor);
	}

	public final ControlFactory getActionController() {
	    return actionController;
	}
	
	/**
	 * Applies an autofilter value and notifies the cell-content change.
	 * @param value
	 */
	public final void applyCellValue(Object value) {
	    // filterContext is set by showAutoFilterMenu, so this needs the menu to have been shown
	    // first; after applying the value, a "cellContent" event covers the filtered range on its
	    // sheet, followed by "autofilterConditionChanged".
	    filterContext.applyValue(value);
	    FilterTarget target = filterContext.target;
        CVSheet sheet = target.getSheet();
        CellRange range = target.getRange();
        
        propertyChange(CVMutableEvent.obtain(this, "cellContent", null, new SheetSelection(SheetUtils.getSheetIndex(sheet), range)));
        propertyChange(CVMutableEvent.obtain(this, "autofilterConditionChanged", null, null));
	}
	
	/**
	 * Handles a choice in the autofilter list.
	 * @param location : the position of the chosen item.
	 * @param type : 0 sorts ascending, 1 sorts descending, 2 refreshes,
	 * 	otherwise the filter value at location - 3 is applied.
	 */
	public void handleSheetChoice(int location, long type) {
	    // ArrayAdapter uses the position as the item id, so type equals location here; the first
	    // three rows are the fixed items built in showAutoFilterMenu, and row 5, for example,
	    // applies values[2].
	    if (type == 0) { // ascending
	        // Ascending and descending sort both run CellSortTask through loadSheetsAsync, with
	        // true or false.
	        loadSheetsAsync(true);
	    } else if (type == 1) { // descending
	        loadSheetsAsync(false);
	    } else if (type == 2) { // refresh
	        refreshCellState();
	    } else {
	        applyCellValue(filterContext.getAutoFilter().values[location - 3]);
	    }

	    // The list is hidden after every choice, including the sorts whose task is still running.
	    setAutoFilterListShown(false);
	}

	/**
	 * Refreshes the autofilter and notifies the cell-content change.
	 */
	public final void refreshCellState() {
	    // Same steps and events as applyCellValue, except that the filter is refreshed instead of
	    // given a new value.
	    filterContext.refresh();
	    FilterTarget target = filterContext.target;
        CVSheet sheet = target.getSheet();
        CellRange range = target.getRange();
        
        propertyChange(CVMutableEvent.obtain(this, "cellContent", null, new SheetSelection(SheetUtils.getSheetIndex(sheet), range)));
        propertyChange(CVMutableEvent.obtain(this, "autofilterConditionChanged", null, null));
	}

	/**
     * Shows the autofilter list for the given drop-down shape.
     * @param dropDown : a IShape instance
     */
    public void showAutoFilterMenu(IShape dropDown, PlaceholderControl control, int baseX, int baseY, int width) {
        // Keeps the control as filterContext, so later choices in the list (handleSheetChoice)
        // apply to this drop-down.
        filterContext = control;
        
        // setting menu items
        AutoFilterData autoFilter = control.getAutoFilter();
        
        // The order here fixes the offsets read by handleSheetChoice: ascending sort, descending
        // sort, all, and then each filter value from row 3 on.
        List/*<String>*/ items = new ArrayList();
        Resources res = getResources();
        items.add(res.getString(R.string.calc_autofilter_ascending_sort));
        items.add(res.getString(R.string.calc_autofilter_descending_sort));
        items.add(res.getString(R.string.calc_autofilter_all));
        Object[] values = autoFilter.values;
        for (int i = 0; i < values.length; i++) {
            items.add(values[i].toString());
        }
        
        // listX, computed next, is baseX minus (200dp minus the drop-down width), clamped at 0, so
        // a 200dp span ends at the drop-down's right edge; with baseX 300, width 40 and 200dp =
        // 400px it gives -60, clamped to 0.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
        autoFilterList.setAdapter(adapter);
        
        // setting menu position
        int listX = Math.max(0, baseX - ((int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 200.0F, res.getDisplayMetrics()) - width));

        // topIndex and bottomIndex are the book view's top and bottom edges in its parent's
        // coordinates, and they bound the list vertically below.
        int topIndex = (int) getBookView().getY();
        int bottomIndex = getBookView().getHeight() + topIndex;
        // The list is 230dp high; at a density of 2 that is 460px.
        int listHeight = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 230.0F, res.getDisplayMetrics());
        
        // if the list would pass the bottom of the view, put it above the drop-down button
        if ((baseY + listHeight) > bottomIndex) {
            // When the list would run past the bottom, the drop-down button's vertical extent is
            // worked out from its cell anchor, so the list can be placed above the button instead.
            Rect dropBoxSize = new Rect();
            
            CalcSheetView v = getBookView().scrollState;
            CellAnchor anchor = ((CellAnchoredBounds) dropDown.getBounds()).anchor;
            
            int pageIndex = anchor.firstRow;
            int pageEndIndex = anchor.lastRow;
            // zoom holds the first anchor row's pixel height; the anchor offsets are in 1/256ths
            // of a row, so an offset of 128 in a 40px row gives 20px. The last-row offset is
            // scaled by this same first-row height.
            int zoom = v.rowHeight(pageIndex, false);
            dropBoxSize.top = v.rowTop(pageIndex, false) + (anchor.firstRowOffset * zoom >> 8);
            int endTop = v.rowTop(pageEndIndex, false);
            dropBoxSize.bottom = (anchor.lastRowOffset * zoom >> 8) + endTop;
            
            int hight = dropBoxSize.bottom - dropBoxSize.top;
            // Buttons taller than arrow_button_max_size are trimmed from the top, keeping their
            // bottom edge, so a tall merged cell does not push the list too far up.
            int actimatHeight = getBookView().getResources().getDimensionPixelSize(R.dimen.arrow_button_max_size);
            if (hight > actimatHeight) {
                dropBoxSize.top = dropBoxSize.bottom - actimatHeight;
            }
            // Moves baseY up by the list height plus the button height, so the list's bottom meets
            // the top of the button.
            baseY = baseY - listHeight - dropBoxSize.height();
        }
        
        // For right-to-left sheets the x position is mirrored: with a view width of 1000, a
        // scrollbar of 10, a list width of 400 and listX 100, listX becomes 490.
        if(document.getActiveSheet().isRightToLeft()){
            refreshBookView();
            int listWidth = autoFilterList.getWidth();
            listX = getBookView().getWidth() - getBookView().getVerticalScrollbarWidth() - (listWidth + listX);
        }
        
        // A second tap on the same kind of drop-down closes an open list instead of moving it.
        if(isAutoFilterShown()){ // if the list is shown, the list is hidden.
            setAutoFilterListShown(false);
        } else {
            // The list is positioned in container coordinates, so the sheet header's width and
            // height are added to move it past the row and column headers.
            int cornerWidth = bookView.getSheetHeader().getWidth();
            int cornerHeight = bookView.getSheetHeader().getHeight();
            
            int x = cornerWidth + listX;
            
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            
            int y = baseY + cornerHeight;
            // Keeps the list inside the book view: with bottomIndex 1200, listHeight 460 and y
            // 900, y becomes 740; after that, y is not allowed below 0.
            if (y + listHeight > bottomIndex) {
                y = bottomIndex - listHeight;
            }
            if (y < 0) {
                y = 0;
            }
            
            autoFilterList.setX(x);
            autoFilterList.setY(y);
            
            setAutoFilterListShown(true);
        }
    }
	
	public final synchronized void runSynchronized(Runnable task) {
		// The activity's lock is held while the task runs, so two tasks passed here never overlap;
		// getThumbnail draws through it.
		task.run();
	}
	
	/**
	 * Hides the autofilter list.
	 */
	public void refreshSelection(){
	    setAutoFilterListShown(false);
	}

	/**
	 * Set true when the search view expands and false when it collapses; the "movedBy" handling
	 * hides the keyboard only while it is true.
	 */
	public boolean softInputVisible;

	/**
	 * Created lazily by ensureHandler, from onResume or from the first getHandler call.
	 */
	protected Handler handler;
	/**
	 * Zoom factors built in onCreate from the percentage array; initViewContainer uses the first
	 * and last entries as the book view's zoom limits.
	 */
	protected float[] zoomLevels;
	/**
	 * The zoom factor given to each sheet on its first display, read in onCreate as a percentage
	 * divided by 100.
	 */
	protected float defaultZoom;
	
	/**
	 * Set at the start of onCreate; the debug log lines report the time elapsed since then.
	 */
	public long startTime;
	
	public ControlFactory actionController;
    
    public CalcMenuController eventController;
    /**
     * Created lazily by getDocumentLoader; resetDocumentState disposes it and sets it to null, and
     * onStart clears its paused flag if it exists.
     */
    public CalcDocumentLoader documentLoader;
    
    /**
     * Returns whether the search view is expanded.
     */
    public final boolean isSearchExpanded() {
        return optionsMenu != null && optionsMenu.findItem(R.id.calc_menu_find).isActionViewExpanded();
    }

	public final boolean isActionModeActive() {
		return actionMode != null;
	}

	/**
	 * The non-configuration instance read in onCreate; onRestoreInstanceState reopens the book
	 * from it when it is a CalcInstanceState, then sets it to null.
	 */
	private Object lastInstance;
	private Bundle savedState;
	
	/**
	 * Updated on every global layout of surfaceView to that view's parent.
	 */
	public ViewGroup rootView;
	public SurfaceBookView surfaceView;
	public BookView bookView;

    /**
     * Created on the first expansion of the search view or by runPendingSearch; the handlers test
     * it for null, because searching may never have started.
     */
    public FindController findController;

    /**
     * Created in onPostCreate only when no error was shown; finishInitialLoad adds surfaceView to
     * it, and onDestroy removes it again.
     */
    public PropertyChangeSupport propertyChangeSupport;

	/**
	 * The calc_window container that holds the autofilter list while it is shown.
	 */
	protected ViewGroup filterContainer;

	/**
	 * While true, "shapeSelection" events leave selectedShapes alone.
	 */
	public boolean suppressShapeSelection = false;
	/**
	 * Created once, by the first updateSheetNavigation that has a file name and an active sheet;
	 * later calls only swap its title and items.
	 */
	private SheetSpinnerAdapter sheetSpinnerAdapter = null;
	/**
	 * Maps a navigation-list position to a sheet index, because hidden sheets can be left out:
	 * with sheets 0, 1 (hidden) and 2 and hidden sheets not shown, it is [0, 2], so position 1
	 * opens sheet 2.
	 */
	ArrayList sheetIndexList = new ArrayList();
    ActionBar.OnNavigationListener navigationListener;
	
	/**
	 * Null when no shape is selected; updateShapeSelection resets it to null when its last shape
	 * is removed.
	 */
	public ShapeList selectedShapes;

	public SearchView searchView = null;

	/**
	 * Set in populateMenu; the search and freeze helpers test it for null, because they can run
	 * before the menu exists.
	 */
	public Menu optionsMenu = null;
	
	public final ShapeList getShapeRange() {
		return selectedShapes;
	}
	
	public final void setSelectedShapes(ShapeList newSelection) {
		// The book view's shape tracker follows the selection, and null clears it.
		selectedShapes = newSelection;
		if (selectedShapes == null) {
			getBookView().setShapeTrackerTarget(null);
		} else {
			ShapeRange range = selectedShapes.getRange();
			getBookView().setShapeTrackerTarget(range);
		}
	}
	
	/**
     * Adds resize listener.
     * @param listener listener to add.
     */
    public final void rescheduleIdleTimer2(ResizeListener listener) {
        resizeListeners.add(listener);
    }
	
    public boolean useHiddenView = false;

    /** Set when the file read is of a type that the viewer closes after (type 205). */
    public boolean finishing;
	
	@Override
	public final void fireEvent(PropertyChangeEvent event) {
		// Goes through propertyChange, so the same UI-thread hop and name dispatch apply to events
		// sent here.
		propertyChange(event);
	}
	
	public final void showErrorMessage(String message) {
        // The dialog body is always the not-enough-memory text, and the given message becomes the
        // title; showing is posted, so it can be called from a loader thread.
        String messageString = this.getString(R.string.msg_not_enough_memory);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageString);
        builder.setTitle(message);
        
        getHandler().post(new Runnable() {
            public void run() {
                builder.show();
            }
        });
    }
	
	public final boolean runAction(int id, ActionExtras actionExtras) {
	    // Returns false when no action is registered under the id, for example the print id before
	    // KitKat.
	    Action action = getAction(id);
        if (action == null) {
            return false;
        }
        action.action(actionExtras);
        return true;
    }
	
	public boolean populateMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.calc_extended_viewer_menu, menu);
	    
	    this.optionsMenu = menu;	    
	    
	    // Send and find appear only once the first view is ready; a menu inflated before that
	    // keeps them hidden until the menu is created again.
	    if (viewReady) {
            MenuItem sendItem = menu.findItem(R.id.calc_menu_integrated_send);
            if(sendItem != null) {
                sendItem.setVisible(true);
            }
            
            MenuItem findItem = menu.findItem(R.id.calc_menu_find);
            if(findItem != null) { 
                findItem.setVisible(true);
            }
        } else {
            MenuItem sendItem = menu.findItem(R.id.calc_menu_integrated_send);
            if(sendItem != null) {
                sendItem.setVisible(false);
            }
            
            MenuItem findItem = menu.findItem(R.id.calc_menu_find);
            if(findItem != null) { 
                findItem.setVisible(false);
            }
        }          
	    // Find-next starts hidden and nothing here shows it; onOptionsItemSelected still handles
	    // it.
	    menu.findItem(R.id.calc_menu_find_next).setVisible(false);
	    
        // The unfreeze item follows the active sheet's frozen state only when the book and its
        // sheet list exist; otherwise it is hidden.
        if(document != null && document.sheetList != null && document.getActiveSheet() != null) {
            updateFreezeMenu();
        }else{
            menu.findItem(R.id.calc_menu_unfreeze).setVisible(false);
        }
	    
	    MenuItem searchMenuItem = menu.findItem(R.id.calc_menu_find);
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expanding creates the find controller on first use and keeps it for later
                // searches; collapsing only deactivates it.
                if (findController == null) {
                    findController = createSearchController();
                }
                findController.setActive(true);
                softInputVisible = true;
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (findController != null) {
                    findController.setActive(false);
                }
                softInputVisible = false;
                onSearchCleared();
                return true;
            }
        });
        
        // The action view of the find item is a SearchView; typed text goes to the controller as
        // it changes, and submitting clears focus before jumping to the next match.
        searchView = (SearchView) searchMenuItem.getActionView();
        ViewUtils.setupSearchView(this, searchView);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String paramString) {
                if (findController != null) {
                    findController.onKeywordChange(paramString);
                }
                return true;
            }
            
            @Override
            public boolean onQueryTextSubmit(String paramString) {
                if (findController != null) {
                    searchView.clearFocus();
                    findController.onNext();
                }
                return true;
            }
        });
	    
	    return true;
	}
	
	public final void updateFreezeMenu(){
	    // Does nothing until the menu and the active sheet exist; off the UI thread it posts the
	    // update, which reads the frozen state when it runs, not at posting time.
	    if(optionsMenu != null && document != null && document.sheetList != null && document.getActiveSheet() != null) {
            if (isUiThread()) {
                optionsMenu.findItem(R.id.calc_menu_unfreeze).setVisible(document.getActiveSheet().isFrozen());
            }else{
                this.getHandler().post(new Runnable(){
                    public void run(){
                        optionsMenu.findItem(R.id.calc_menu_unfreeze).setVisible(document.getActiveSheet().isFrozen());
                    }
                });
            }
        }
    }
	
	/**
     * Kept so that the action mode can be finished later.
     */
    public ActionMode actionMode = null;
    
    public final void showActionMode() {
        // Kept so that updateShapeActions can change the copy and freeze items in this mode's
        // menu.
        actionMode = startActionMode(new ActionModeCallback(this));
    }
    
    public final FindController getSearchController() {
        return findController;
    }
    
    /**
     * Set by showAutoFilterMenu; applyCellValue, refreshCellState and handleSheetChoice read it
     * without a null check, so they need a shown menu.
     */
    public PlaceholderControl filterContext = null;
    
    public FindController createSearchController() {
        return new FindController(this);
    }
	
    /**
     * Boxed, and getPendingFlag reads null as false.
     */
    private Boolean pendingFlag = Boolean.FALSE;
	
	/**
	 * Holds whatever FontNameUpdater.getFontNameListFromLocal returns in onCreate.
	 */
	public Set spellingLanguages = null;
    
    /** page index requested by the launching intent **/
    int focusedPageIndex = -1;

	public boolean useHiddenViewFlag = false;

	public String tempFilePath;

	public CalcLayoutProvider createEmptyState() {
	    return new CalcEmptyState();
    }
    
    public CalcMenuController createEventController() {
        // Called once from onCreate, before any setBook call, which passes the book on to this
        // controller.
        return new CalcMenuController(this);
    }

    public ControlFactory createActionController() {
        // Called from onCreate before createEventController; PropertiesAction and SendFileAction
        // receive this controller when they are registered.
        return new ControlFactory(this);
    }
    
    public final CalcMenuController getEventController() {
        return eventController;
    }
    
    public final BookView getMainBookView() {
        return bookView;
    }
    
    public final View getSurfaceView() {
        return surfaceView;
    }

	public final void focusSurface() {
		surfaceView.requestFocus();
	}

	public final boolean isReadOnly() {
		return readOnlyMode;
	}

	public final CVBook getBook() {
		return document;
	}
	
	public final int getCurrentSheetIndex() {
		return currentSheetIndex;
	}
	
	public final void setBook(CVBook book) {
		this.document = book;
        // A BookContext is constructed only for a book that lacks one and is not kept here; the
        // activity then listens to the book, and eventController must already exist.
        if (book.getBookContext() == null) {
            // created only for the constructor's side effects
            new BookContext(book);
        }
		book.addListener(this);
		eventController.setBook(book);
	}
	
	public void markSessionActive() {
        // Uses the registry entry for getType(), which is 1; onPostCreate registers that entry if
        // it is missing.
        ContextRegistry.getInstance().get(getType()).setActive(true);
    }
	
	@Override
	public int getSideSyncFocusedPage() {
		// Returns the active sheet, or sheet 0 while no book is set.
		if (document != null) {
		    return document.getActiveSheetIndex();
		}
		
		return 0;
	}
	
	private void clearFlag(int flag) {
		// Clears each bit of flag in stateFlags, leaving the other bits.
		stateFlags &= ~flag;
	}
	
	public void initFirstViewWithModel() {
	    DebugFlags.log("CalcViewerActivity.initFirstViewWithModel().. - " + (System.currentTimeMillis() - startTime));
	    if (DebugFlags.isDebug()) {
	        PerfMeasure.mark("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel-start");
	    }
	    // Gives the rendering thread the highest priority for the first paint.
	    surfaceView.setThreadPriority(Thread.MAX_PRIORITY);
	    
	    // initialize sheet information
        CVSheet sheet = document.getActiveSheet();
        if (sheet != null) {
            // The first display of the active sheet resets it to defaultZoom, scrolls it to the
            // top-left and places the cursor at the sheet's y and x.
            if(shownSheets.contains(sheet) == false) {
                shownSheets.add(sheet);
                if (useDefaultViewSettings) {
                    sheet.setZoom(defaultZoom);
                    sheet.setTopRow(0);
                    sheet.setLeftColumn(0);
                    sheet.setCursorRow(sheet.y);
                    sheet.setCursorColumn(sheet.x);
                }
            }
            
            try {
                // A failure to bind the book is only logged in debug builds, and setup goes on
                // with the steps below.
                bookView.setBook(document);
            } catch(Exception ex) {
                if (DebugFlags.isDebug()) {
                    Log.d("Calcdroid", "Exception : BookView.setBook()");
                }
            }
            // Requests garbage collection on a separate thread, so the UI thread does not wait for
            // it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    System.gc();
                }
            }).start();
            
            bookView.relayout();
            // From here on, model events reach propertyChange through the book's notifier.
            document.notifier.support.addPropertyChangeListener(this);

            // Announces currentSheetIndex as loaded, and eventController is initialized after
            // that.
            fireEvent(CVMutableEvent.obtain(this, "sheetLoaded", null, Integer.valueOf(currentSheetIndex)));
            eventController.initialize();
            setupActionBar();
            
            if (DebugFlags.isDebug()) {
                PerfMeasure.mark("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel.handler.initActionBar-end, initWidgets.start");
            }
            getHandler().post(new CalcViewerActivity$10(this));
            updateFreezeMenu();
            
            if (DebugFlags.isDebug()) {
                PerfMeasure.mark("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel-start");
            }
            // The navigation list is built directly on the UI thread and is otherwise posted, like
            // in onSheetLoaded.
            if(isUiThread() == true) {
                updateSheetNavigation(currentSheetIndex);
            }else{
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateSheetNavigation(currentSheetIndex);
                    }
                });
            }
            
            // Posted, so a pending search runs after the setup work queued above.
            getHandler().post(new Runnable(){
                @Override
                public void run(){
                    runPendingSearch();
                }
            });
        }
	}

	public BookView getBookView() {
		return bookView;
	}

	public void onTouchedDown(View view) {
	    // Moves focus to the touched view only when it lacks focus, so a repeated touch sends no
	    // extra focus requests.
	    if (view.hasFocus() == false) {
	        view.requestFocus();
	    }
	}

	public void onSelectionChanged(int firstRow, int firstColumn) {
    }

	public void finishInitialLoad() {
		// Registers surfaceView for re-fired events and makes this activity the book view's event
		// notifier.
		propertyChangeSupport.addPropertyChangeListener(surfaceView);
		bookView.setEventNotifier(this);
		// UI work, so it has to run on the UI thread
		runOnUiThread(new ResumeTask(this));
		// the first view is shown: the cover over the sheet goes and input is taken
		runOnUiThread(new CalcViewerActivity$14(this));
		// viewReady becomes true at once, even though the two UI tasks above run later when this
		// is called off the UI thread; runOnUiThread runs them immediately when called on it.
		viewReady = true;
	}

	public void registerPrintAction() {
	    // Print is registered only from KitKat on, so runAction for the print id returns false on
	    // older systems.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        Action printAction = new PrintableSheetAction(this, R.id.calc_menu_kitkat_calc_print);
	        putAction(R.id.calc_menu_kitkat_calc_print, printAction);
        }
	}

    /**
     * Maps each menu and action id to an Action, which runAction and getAction later look up; the
     * three ShareAction entries differ only in their last argument (0, 1, 2), paired with the
     * cell, sheet and shape ids.
     */
    public void registerActions() {
	    Action action;
	    action = new AboutAction(this, R.id.calc_menu_about);
        putAction(R.id.calc_menu_about, action);
        action = new PropertiesAction(this, R.id.calc_menu_prop, actionController);
        putAction(R.id.calc_menu_prop, action);
        action = new OpenPreferencesAction(this, R.id.calc_menu_preferences);
        putAction(R.id.calc_menu_preferences, action);
        action = new FindToggleAction(this, R.id.calc_menu_find);
        putAction(R.id.calc_menu_find, action);
        action = new FullScreenAction(this, R.id.calc_menu_full_screen);
        putAction(R.id.calc_menu_full_screen, action);
        action = new SendFileAction(this, R.id.calc_menu_send, actionController);
        putAction(R.id.calc_menu_send, action);
        
        registerPrintAction();
        
        action = new SaveToDirAction(this, R.id.calc_menu_save);
        putAction(R.id.calc_menu_save, action);
        
        action = new ZoomDialogAction(this, R.id.calc_menu_zoom);
	    putAction(R.id.calc_menu_zoom, action);

	    action = new GoToCellAction(this, R.id.calc_menu_goto);
        putAction(R.id.calc_menu_goto, action);
        
        action = new ScrollKeyAction(this, R.id.calc_act_scroll_view);
        putAction(R.id.calc_act_scroll_view, action);
        
        action = new MoveSelectionAction(this, R.id.calc_act_move_selection);
        putAction(R.id.calc_act_move_selection, action);
        
        action = new UpdatePreferencesAction(this, R.id.calc_act_update_preferences);
        putAction(R.id.calc_act_update_preferences, action);
        
        action = new ShareAction(this, R.id.calc_act_shared_cell, 0);
        putAction(R.id.calc_act_shared_cell, action);
        action = new ShareAction(this, R.id.calc_act_shared_sheet, 1);
        putAction(R.id.calc_act_shared_sheet, action);
        action = new ShareAction(this, R.id.calc_act_shared_shape, 2);
        putAction(R.id.calc_act_shared_shape, action);
        
        action = new CopyToClipboardAction(this, R.id.calc_act_copy_to_clipboard);
        putAction(R.id.calc_act_copy_to_clipboard, action);  
        action = new FreezePanesAction(this, R.id.calc_act_freeze_panes);
        putAction(R.id.calc_act_freeze_panes, action);
        action = new ShowHideCommentsAction(this, R.id.calc_act_show_hide_all_comments);
        putAction(R.id.calc_act_show_hide_all_comments, action);
        action = new HelpAction(this, R.id.calc_act_help);
        putAction(R.id.calc_act_help, action);
	}

	private int stateFlags;
	
	protected final void setFlag(int flag) {
		stateFlags |= flag;
	}
	
	public final boolean hasFlag(int flag) {
		// True only when every bit of flag is set: hasFlag(6) needs both 2 and 4.
		return (stateFlags & flag) == flag;
	}

	/** flag 4 is set while hidden sheets are shown */
	public final boolean isShowingHiddenSheets() {
		return hasFlag(4);
	}
	
	private void ensureHandler() {
		// A handler is created once and then reused; getHandler and onResume both go through this.
		if (handler == null) {
			handler = new CalcViewerActivity$1(this);
		}
	}

	@Override
    public final void onPagesRendered(int startPageIndex, int viewableCount) {
        // A render before any sheet was loaded counts as sheet 0.
        if (currentSheetIndex < 0) {
            currentSheetIndex = 0;
        }
        
        if (viewReady == false) {
            // With default settings and no page asked for by the intent, the first render ends the
            // initial load; otherwise the render must be of the active sheet and either a page was
            // asked for or more rows are visible than the sheet's last row.
            if (useDefaultViewSettings == true && focusedPageIndex == -1) {
                finishInitialLoad();
            } else if (document.getActiveSheetIndex() == startPageIndex &&
                    (focusedPageIndex >= 0 || viewableCount > document.getActiveSheet().getLastRow())) {
                finishInitialLoad();
            }
        }
    }
    
    public void runPendingSearch() {
        // onSearchRequested expands the find item, whose listener may create a controller; a new
        // controller then replaces it and receives the key.
        if (searchKey != null && searchKey.isEmpty() == false) {
            onSearchRequested();
            findController = createSearchController();
            findController.setActive(true);
            findController.onKeywordChange(searchKey);
        }
    }

	public void updateActionBarItems() {
		ActionBarManager actionbarManager = getActionbarManager();
		if (actionbarManager != null) {
			actionbarManager.setVisibility(R.id.calc_menu_file, (true) ? View.VISIBLE : View.GONE);
			actionbarManager.setVisibility(R.id.calc_menu_save, (true) ? View.VISIBLE : View.GONE);
			// Controls 5 and 6 of the action controller update their own state.
			actionController.getControl(5).update();
			actionController.getControl(6).update();
			
			// The find group is shown only when the active sheet's type is not 2, the same test as
			// in updateFindGroup.
			actionbarManager.setVisibility(R.id.calc_menu_find_group, (document.getActiveSheet().getSheetType() != 2) ? View.VISIBLE : View.GONE);
			actionbarManager.setVisibility(R.id.calc_menu_find, (true) ? View.VISIBLE : View.GONE);
			actionbarManager.setVisibility(R.id.calc_menu_goto, (true) ? View.VISIBLE : View.GONE);
			actionbarManager.setVisibility(R.id.calc_menu_zoom, (true) ? View.VISIBLE : View.GONE);
			actionbarManager.setVisibility(R.id.calc_act_show_hide_all_comments, (true) ? View.VISIBLE : View.GONE);
	
			//Print Action
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && SamsungUtils.isKnoxMode(CalcViewerActivity.this) == false) {
                actionbarManager.setVisibility(R.id.calc_menu_kitkat_calc_print, (true) ? View.VISIBLE : View.GONE);
            }
			
			actionbarManager.setVisibility(R.id.calc_menu_preferences, (true) ? View.VISIBLE : View.GONE);
			actionbarManager.setVisibility(R.id.calc_menu_about, (true) ? View.VISIBLE : View.GONE);
	
			// Invalidating the menu and refreshing the bar make the visibility changes above take
			// effect.
			actionbarManager.invalidateMenu();
			actionbarManager.refresh();
		}
	}

	public void updateShapeActions(ShapeList range) {	
		if(getBookView() != null){
			if(range == null){
				// Each branch acts only when the cell selection's visibility really changes, so
				// repeated calls with the same state leave the action mode menu alone.
				if(getBookView().isCellSelectionVisible() == false){
					getBookView().setCellSelectionVisible(true);
					if (actionMode != null) {
						actionMode.getMenu().findItem(R.id.calc_actionmode_copy).setVisible(true);
						actionMode.getMenu().findItem(R.id.calc_actionmode_freeze).setVisible(true);
					}
				}
			} else {
				// An empty non-null range changes nothing; only a range with shapes hides the cell
				// selection and the copy and freeze items.
				if(range.size() > 0 && getBookView().isCellSelectionVisible() == true) {
					getBookView().setCellSelectionVisible(false);
					if (actionMode != null) {
						actionMode.getMenu().findItem(R.id.calc_actionmode_copy).setVisible(false);
						actionMode.getMenu().findItem(R.id.calc_actionmode_freeze).setVisible(false);
					}
				}
			}
		}
	}
	
	public final void updateShapeSelection(IShape selectedShape, boolean bool) {
		if (bool) {
			// A missing list is created on the first added shape; removing the last shape sets it
			// back to null.
			if (selectedShapes == null) {
				selectedShapes = new ShapeRange();
			}
			
			selectedShapes.add(selectedShape);
		} else {
			if (selectedShapes != null) {
				selectedShapes.remove(selectedShape);
				if (selectedShapes.size() == 0) {
					selectedShapes = null;
				}
			}
		}
	}
	
	public final void onCreate(Bundle savedInstanceState, int newLayout, boolean needScrollBar) {	
		DebugFlags.log("CalcViewerActivity.onCreate()");
		this.startTime = System.currentTimeMillis();
		Intent intent = getIntent();
        if (intent != null) {
    	    // "search-key" feeds runPendingSearch, and "extra_page" is the sheet that
    	    // finishProcess activates; -1 means none.
    	    searchKey = intent.getStringExtra("search-key");
    	    focusedPageIndex = intent.getIntExtra("extra_page", -1);
    	    Log.i("LORDEDOR-SIDESYNC", "sideSyncFocusedPage:" + focusedPageIndex);
        }
        
        // PDF export is turned off for this viewer; the one-argument onCreate does the same before
        // calling here.
        PdfExporter.setEnabled(false);
        if (DebugFlags.isDebug()) {
            Log.d("Calcdroid", "onCreate(Bundle,int,boolean): " + this + " (" + savedInstanceState + ")");
        }
        
        // From API 20 on, the window is hardware accelerated.
        if (Build.VERSION.SDK_INT >= 20) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
		
		// Small screens before API 11 drop the title bar.
		if (DisplayUtils2.isSmallWidth(this) &&
		        	Build.VERSION.SDK_INT < 11) {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

		this.isTablet = DisplayUtils2.isLargeScreen(this);
		
		viewReady = false;
		
		DisplayUtils.applyResolution(this);
		
		// initActivity runs before the zoom levels, the controllers and the navigation listener
		// below exist, so nothing it triggers can depend on them.
		initActivity(savedInstanceState, newLayout, needScrollBar);

		DebugFlags.log("TFActivity.onCreate() end.. - " + (System.currentTimeMillis() - startTime));

		// Installs a process-wide memory manager with CalcMemoryListener as its callback.
		CalcMemoryManager.setInstance(new CalcMemoryManager(new CalcMemoryListener()));
		
		Resources res = this.getResources();
		
		int[] levels = res.getIntArray(R.array.calc_zoom_levels);
		
		this.zoomLevels = new float[levels.length];
		
		// Converts percentages to factors: 50, 100 and 150 become 0.5, 1.0 and 1.5.
		for (int i = 0; i < levels.length; i++) {
			zoomLevels[i] = levels[i] / 100f;
		}
		
		this.defaultZoom = res.getInteger(R.integer.calc_zoom_default) / 100f;
		
		this.lastInstance = this.getLastNonConfigurationInstance();
        this.savedState = new Bundle();

		this.spellingLanguages = FontNameUpdater.getFontNameListFromLocal(this);
		// Both controllers exist before any setBook call, which hands the book to eventController.
		actionController = createActionController();
        eventController = createEventController();
        
		if (DebugFlags.isDebug()) {
			Log.d("Calcdroid", "last instance: " + lastInstance);
		}
		
    	fullScreener.listener = this;

    	// Set navigation mode for the ActionBar.
    	getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    	
    	// Positions map to sheet indices through sheetIndexList, and out-of-range positions are
    	// ignored; focusedPageIndex is reset so that onPagesRendered no longer waits on the
    	// intent's page, and the list is hidden before the sheet changes.
    	navigationListener = new ActionBar.OnNavigationListener() {
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                // switch to the sheet shown at the selected position
                if (itemPosition >= 0 && itemPosition < sheetIndexList.size()) {
                    int sheetIndex = ((Integer) sheetIndexList.get(itemPosition)).intValue();
                    focusedPageIndex = -1;
                    setAutoFilterListShown(false);
                    document.setActiveSheetIndex(sheetIndex);
                }
                return true;
            }
        };
    	DebugFlags.log("CalcViewerActivity.onCreate() end.. - " + (System.currentTimeMillis() - startTime));
	}
	
	@Override
	public boolean isModified() {
	    // The viewer never reports changes, so menus and key handling always take their unmodified
	    // branch.
	    return false;
	}
	
    /**
     * Save activity's states.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (DebugFlags.isDebug()) {
            Log.d("Calcdroid", "onSaveInstanceState: " + this);
        }
        // Saves full-screen mode, resultState, the book view's scroll state and the indices of the
        // sheets already shown, so restoring does not apply the default zoom to them again.
        outState.putBoolean("fullScreen", isFullScreenMode());
        outState.putInt("activationStatus", resultState);
        if (bookView != null) {
            bookView.saveScrollState(outState);
        }
        
        int size = shownSheets.size();
        if (size > 0) {
            int[] shownSheetIndice = new int[size];
            Iterator shownSheetsIter = shownSheets.iterator();
            // Copies the set's sheets in iteration order; the order carries no meaning, since
            // restore only adds them back to a set.
            for(int i = 0; i < size && shownSheetsIter.hasNext(); i++) {
                shownSheetIndice[i] = ((CVSheet) shownSheetsIter.next()).getIndex();
            }
            outState.putIntArray("shownSheets", shownSheetIndice);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Restore activity's states.
     */
    @Override
    public void onRestoreInstanceState(Bundle outState) {
        if (DebugFlags.isDebug()) {
            Log.d("Calcdroid", "onRestoreInstanceState: " + this);
        }
        
        // After an error, nothing is restored and super is not called either.
        if (errorShown == false) {
        	if (lastInstance instanceof CalcInstanceState) {
        		// Reopening from a CalcInstanceState needs document to be set already, and the
        		// active sheet is marked as shown first, so it keeps its zoom.
        		shownSheets.add(document.getActiveSheet());
        		onBookOpened(document);
        	}
        	
        	lastInstance = null;
        	
        	if (outState.getBoolean("fullScreen")) {
        	    setFullScreenMode(true);
        	}
        	
        	resultState = outState.getInt("activationStatus");
        	
        	// Sheet indices are resolved against the book view's book, so restoring them needs
        	// that book to be bound.
        	if (bookView != null) {
        		bookView.restoreScrollState(outState);
            	int[] shownSheetIndice = outState.getIntArray("shownSheets");
            	if (shownSheetIndice != null) {
            	    CVBook book = bookView.getBook();
            	    for(int i = 0; i < shownSheetIndice.length; i++) {
            	        shownSheets.add(book.getSheet(shownSheetIndice[i]));
            	    }
            	}
            }
        	
            super.onRestoreInstanceState(outState);
        }
    }
    
    public final void resetDocumentState() {
        // documentLoader must be non-null here; it is disposed of and dropped, and
        // getDocumentLoader creates a new one on the next request.
        documentLoader.dispose();
        documentLoader = null;
        
        clearFlag(2);
        
        // DRM files become read-only unless their DocumentContext exists and is writable.
        if (shouldClearClipboard() == true) {
            DocumentContext context = DocumentContext.get(document);
            if (context == null || context.isWritable() == false) {
                readOnlyMode = true;
            }
        }
    }

	public void populateActionBarItems() {
	    ActionBarManager actionBarMng = getActionbarManager();
        Resources res = getResources();

        // Items are added in menu order; print is added only from KitKat on, matching
        // registerPrintAction.
        actionBarMng.addItem(R.id.calc_menu_prop, res.getString(R.string.properties), null, true);
        actionBarMng.addItem(R.id.calc_menu_goto, res.getString(R.string.calc_goto), res.getDrawable(R.drawable.ic_menu_go_to_text_mode), true);
        actionBarMng.addItem(R.id.calc_menu_zoom, res.getString(R.string.zoom), res.getDrawable(R.drawable.ic_menu_zoom), true);
        actionBarMng.addItem(R.id.calc_act_show_hide_all_comments, res.getString(R.string.calc_show_all_comments), null, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBarMng.addItem(R.id.calc_menu_kitkat_calc_print, res.getString(R.string.print), res.getDrawable(R.drawable.ic_menu_print), true);
        }
        actionBarMng.addItem(R.id.calc_menu_preferences, res.getString(R.string.preferences), res.getDrawable(R.drawable.ic_menu_preferences), true);
        actionBarMng.addItem(R.id.calc_menu_about, res.getString(R.string.about), res.getDrawable(R.drawable.ic_menu_about), true);
	}
	
	@Override
	public void initLayoutViews() {
        // The manager is created and made this activity's before setupActionBarManager fills it,
        // and addActionbarItems, which is empty here, runs last.
        ActionBarManager actionbarManager = AbstractActionBar.create((ActionFrameWorkActivity)this);
        actionbarManager.setMenuListener(this);
        setActionbarManager(actionbarManager);
        
        setupActionBarManager();
        addActionbarItems();
    }

	public void setupActionBar() {
		ActionBarManager actionbarManager = getActionbarManager();
		// Shows the items and sets this activity as the menu listener again, after the book is set
		// in initFirstViewWithModel.
		actionbarManager.showItems();
		actionbarManager.setMenuListener(this);
	}
	
	/**
     * Update navigation for moving sheets.
     * @param targetSheetIndex the index of sheet to be navigated
     */
    public void updateSheetNavigation(int targetSheetIndex) {
        
        // Nothing happens without a book or for a negative index such as the initial -1.
        if(document == null || (useDefaultViewSettings == true && targetSheetIndex < 0) || 
                (useDefaultViewSettings == false && targetSheetIndex < document.getActiveSheetIndex())) {
            return;
        }
        
        int sheetIndex = targetSheetIndex;
        // Once the whole book is loaded, the list covers every sheet: with 5 sheets and target 2
        // it lists sheets 0 to 4. Before that, it lists sheets 0 up to the target.
        if(allLoaded == true && sheetIndex != document.getSheetCount()-1)
            sheetIndex = document.getSheetCount()-1;
        
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            // The position map is rebuilt together with the names, so both stay the same length
            // and in the same order; hidden sheets are skipped unless the preference shows them.
            sheetIndexList.clear();
            
            ArrayList/*<String>*/ list = new ArrayList();
            boolean showHidden = CalcPreferences.isShowHiddenSheets(this);
            for (int i = 0; i <= sheetIndex; i++) {
                CVSheet sheet = document.getSheet(i);                
                if (sheet != null && (!sheet.isHidden() || showHidden)) {
                    list.add(sheet.getName());
                    sheetIndexList.add(Integer.valueOf(i));                    
                }
            }
            
            DocumentContext documentContext = DocumentContext.get(document);
            if (documentContext != null) {
                String title = documentContext.getFileName();
                if (title != null) {
                    // The first call builds the adapter with the file name as title and registers
                    // it with the navigation listener.
                    if (sheetSpinnerAdapter == null) {
                        CVSheet sheet = document.getActiveSheet();
                        if (sheet != null) {
                            new ArrayList().add(sheet.getName());
                            sheetSpinnerAdapter = new SheetSpinnerAdapter(
                                this, 
                                android.R.layout.simple_spinner_dropdown_item, 
                                title,
                                list);
                            actionBar.setListNavigationCallbacks(sheetSpinnerAdapter, navigationListener);

                            if (!this.useDefaultViewSettings) {
                                this.selectCurrentSheetTab();
                            }
                        }
                    } else {
                        // Later calls swap in the new names and select the active sheet's
                        // position; if the active sheet is not in the list, because it is hidden
                        // or not yet reached, the adapter keeps its old items.
                        if (actionBar != null && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
                            int newItemIndex = sheetIndexList.indexOf(document.getActiveSheetIndex());
                            if (newItemIndex != -1) {
                                sheetSpinnerAdapter.title = title;
                                sheetSpinnerAdapter.items = list;
                                sheetSpinnerAdapter.notifyDataSetChanged();
                                actionBar.setSelectedNavigationItem(newItemIndex);
                            }
                        }
                    }
                }
            }
        }
    }

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		DebugFlags.log("CalcViewerActivity.onPoseCreate() start.. - " + (System.currentTimeMillis() - startTime));
		super.onPostCreate(savedInstanceState);
		Log.i("onPost", "onPost");
		if (errorShown == false) {
			// Everything here is skipped when an error was shown, and that leaves
			// propertyChangeSupport null.
			keyHandler = new MenuKeyHandler(this);
			
	        ContextRegistry registry = ContextRegistry.getInstance();
	        // Type 1 matches getType(); markSessionActive and isContextActive read this registry
	        // entry.
	        if (registry.get(1) == null) {
	            registry.register(1);
	        }

	        propertyChangeSupport = new PropertyChangeSupport(this);
	
	    	Intent intent = getIntent();
	    	// New and template files get focus on the surface, posted so it happens after the
	    	// layout.
	    	if (intent.getBooleanExtra("newfile", false) || intent.getBooleanExtra("templatefile", false)) {
	    		getHandler().post(new Runnable() {
	    			@Override
	    			public void run() {
	    				focusSurface();
	    			}
	    		});
	    	}
	    	DebugFlags.log("CalcViewerActivity.onPoseCreate() end.. - " + (System.currentTimeMillis() - startTime));
		}
	}

	public void initViewContainer() {
		try {
			// The autofilter layout is inflated into calc_window, and the list starts hidden by
			// being removed again below.
			filterContainer = (ViewGroup) findViewById(R.id.calc_window);
	        this.getLayoutInflater().inflate(R.layout.calc_auto_filter, filterContainer, true);

			// The zoom limits are the first and last entries of the zoom array built in onCreate.
			bookView.setZoomLimits(zoomLevels[0], zoomLevels[zoomLevels.length - 1]);
			autoFilterList = (ListView) findViewById(R.id.calc_auto_filter_listview);
            autoFilterList.setBackgroundResource(R.drawable.calc_border);
			autoFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView parent, View view, int position, long id) {
	                // position and id are equal for an ArrayAdapter, and handleSheetChoice reads
	                // the id as the choice type.
	                handleSheetChoice(position, id);
	            }
	        });

			setAutoFilterListShown(false);
			setContainerView(bookView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		DebugFlags.log("CalcViewerActivity.onStop()");
		// "appStoped" goes through propertyChange to the named handler and the listeners before
		// the activity stops.
		propertyChange(CVMutableEvent.obtain(this, "appStoped", null, null));
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets a loader paused earlier go on once the activity is visible again.
		if (documentLoader != null) {
			documentLoader.paused = false;
		}
	}
	
    @Override
    public boolean shouldClearClipboard() {
        DocumentContext context = DocumentContext.get(document);
        // Reads the "drm_file" flag of the document's context; false when there is no context.
        return context != null ? context.getBoolean("drm_file", false) : false;
    }
	
	@Override
	public void onResume() {
		DebugFlags.log("CalcViewerActivity.onResume() start.. - " + (System.currentTimeMillis() - startTime));
		if (DebugFlags.isDebug()) {
			Log.d("Calcdroid", "onResume()");
		}
		// The handler is created before super.onResume, so work posted during resume has a
		// handler.
		ensureHandler();
		super.onResume();

    	if(errorShown == false) {
	        AutoTestMonitor.startLoading();
			
			try {
				// A NullPointerException from the navigation update is caught, and resume
				// continues.
				updateSheetNavigation(currentSheetIndex);
			} catch (NullPointerException npe) {
				if (DebugFlags.isDebug()) {
					Log.d("Calcdroid", "NullPointerException : onResume()");
				}
			}
			
    		// A file under external storage whose storage is not mounted opens an error activity
    		// with request code 4097; if none can be started, a message is shown and the activity
    		// finishes.
    		if (FileUtils.isExternalStorageMounted() == false && getDocumentContext() != null
    		        && getDocumentContext().getFilePath() != null
    		        && getDocumentContext().getFilePath().startsWith(android.os.Environment.getExternalStorageDirectory().getPath())) {
    		    String message = getString(R.string.tfcalc);
    		    String confirmMessage = getString(R.string.msg_insert_sdcard);
    		    Intent checkIntent = IntentHelper.createErrorIntent(message, confirmMessage, null, this);
    		    try {
    		        IntentHelper.startActivityForResultSafely(this, checkIntent, 4097);
    		    } catch (ActivityNotFoundException ex) {
    		        showMessage(confirmMessage, false);
    		        finish();
    		    }
    		}
    		
    		// The progress indicators stay on until the first view is ready.
    		if(viewReady == false) {
    			this.setProgressBarIndeterminateVisibility(true);
    			setProgressVisible(true);
    		} else {
    			this.setProgressBarIndeterminateVisibility(false);
    			setProgressVisible(false);
    		}
    		
    		if (dropboxBalloon != null && dropboxBalloon.isShowing() == true) {
                // A balloon that is still showing is shown again after 200 ms.
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        showDropBoxBalloon();
                    }
                }, 200L);
            }
	          
    		/*********************************************************
             *                Remove Temp File
             *********************************************************/
    		if(tempFilePath != null) {
    			File tempFile = new File(tempFilePath);
    			// The path is cleared only after a successful delete, so a failed delete is tried
    			// again on the next resume.
    			if(tempFile.exists() && tempFile.delete()) {
    				tempFilePath = null;
    			}
    		}
    		
	        DebugFlags.log("CalcViewerActivity.onResume() end.. - " + (System.currentTimeMillis() - startTime));
    	}
	} 
	
	public void onSearchHidden(){}
	
	public void onSearchCleared(){}
	
	public void loadSheetsAsync(boolean visivility) {
	    // Runs CellSortTask on the given Boolean; handleSheetChoice passes true for ascending and
	    // false for descending.
	    new CellSortTask(this, this).execute(new Boolean[]{Boolean.valueOf(visivility)});
	}
	
	public final void setAutoFilterListShown(boolean isShown) {
		// Hiding makes the list invisible and removes it, but only if it is currently a child of
		// the container.
		if (isShown == false) {
			if (filterContainer != null 
			        && autoFilterList != null 
			        && filterContainer.indexOfChild(autoFilterList) != -1) {
			    autoFilterList.setVisibility(View.INVISIBLE);
			    filterContainer.removeView(autoFilterList);
			}
		} else {
		    // Showing adds the list as a child, which ViewGroup.addView rejects when the view
		    // already has a parent, so callers show it only while it is hidden, as
		    // showAutoFilterMenu does.
		    if (filterContainer != null && autoFilterList != null) {
		        autoFilterList.setVisibility(View.VISIBLE);
                filterContainer.addView(autoFilterList);
            }
		}
	}
	
	/**
	 * Checks the status of the autofilter list view.
	 * @return : true if the autofilter list is shown now.
	 */
	public final boolean isAutoFilterShown() {
	    // The list counts as shown only when it is both attached to the container and visible.
	    return filterContainer != null && autoFilterList != null && 
	            filterContainer.indexOfChild(autoFilterList) != -1 && autoFilterList.getVisibility() == View.VISIBLE;
	}
	
	public final ListView getAutoFilterList() {
	    return autoFilterList;
	}
	
	public void setActionItemVisible(int actionId, boolean bool) {
		ActionBarManager actionbarManager = getActionbarManager();
		if (actionbarManager != null) {
			// Does nothing before the action bar manager exists.
			actionbarManager.setVisibility(actionId, (bool) ? View.VISIBLE : View.GONE);
		}
	}

	public final void setProgressVisible(boolean visible) {
		ActionBarManager actionbarManager = getActionbarManager();
        if (actionbarManager != null) {
			// Uses the action bar's indeterminate progress.
			actionbarManager.setProgressIndeterminate(visible);
		}
	}

	public final AlertDialog createGotoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.input_dialog, null);
		final EditText text = (EditText) view.findViewById(R.id.field_input);
		ViewUtils.setupEditText(this, text);
		((TextView) view.findViewById(R.id.label_input_msg)).setText(R.string.calc_msg_enter_ref);
		builder.setTitle(R.string.calc_goto);
		builder.setView(view);
		builder.setNegativeButton(R.string.cancel, null);
		// OK goes straight to the registered GoToCellAction, which acts as the click listener.
		builder.setPositiveButton(R.string.ok, (GoToCellAction) getAction(R.id.calc_menu_goto));
		final AlertDialog dialog = builder.create();
		text.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// OK is enabled only while the field holds text; getButton returns null before the
				// dialog is shown, hence the check.
				View okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				if (okButton != null) {
					okButton.setEnabled(s.length() > 0);
				}
			}
		});
		// The keyboard is requested 500 ms later, once the dialog is on screen.
		text.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(text, 0);
			}
		}, 500L);
		return dialog;
	}
    
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // 259 is a password prompt whose cancel and approval both go to the document loader.
            case 259: {
                InputDialog pwdDialog = new InputDialog(this);
                dialog = pwdDialog;
                pwdDialog.setPasswordMode(true);
                pwdDialog.setCancelable(true);
                pwdDialog.setOnCancelListener(documentLoader);
                pwdDialog.setApprovalListener(documentLoader);
                break;
            }
            // 263 builds the send chooser from sendItemsResId, and 264 builds the go-to dialog;
            // other ids go to super.
            case 263: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.send);
                // Sending the file, or the sheet's pages as images (CalcViewerActivity$4).
                builder.setItems(sendItemsResId, new CalcViewerActivity$4(this));
                AlertDialog sendDialog = builder.create();
                dialog = sendDialog;
                sendDialog.getListView().setSelector(R.drawable.actionbar_item_bg);
                break;
            }
            case 264:
                dialog = createGotoDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Activates the first sheet to be shown after loading.
     */
    @Override
    public final void finishProcess() {
        int selectedIndex = 0;
        // The hidden-sheets flag is brought up to date first, because the choice below depends on
        // it.
        updateHiddenSheetsPreference();
        // A valid page from the intent wins; otherwise the first visible sheet is used, or sheet 0
        // while hidden sheets are shown or when all are hidden. With sheet 0 hidden and sheet 1
        // visible, sheet 1 becomes active.
        if (focusedPageIndex >= 0 && focusedPageIndex < document.getSheetCount()) {
            document.setActiveSheetIndex(focusedPageIndex);
        } else if (useDefaultViewSettings) {
            if (!isShowingHiddenSheets()) {
                for (int i = 0; i < document.getSheetCount(); i++) {
                    if (document.getSheet(i).isHidden() == false) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            document.setActiveSheetIndex(selectedIndex);
        }
    }

    @Override
    public void updateHiddenSheetsPreference() {
        boolean showHidden = CalcPreferences.isShowHiddenSheets(getApplicationContext());
        // Acts only when the preference differs from flag 4; it fires "showHiddenSheets" with the
        // old and new values, then rebuilds the navigation list.
        if (hasFlag(4) != showHidden) {
            if (showHidden) {
                setFlag(4);
            } else {
                clearFlag(4);
            }
            CVMutableEvent event = CVMutableEvent.obtain(this, "showHiddenSheets", Boolean.valueOf(!showHidden), Boolean.valueOf(showHidden));
            propertyChange(event);
            event.recycle();
            updateSheetNavigation(currentSheetIndex);
            if (!showHidden) {
                // The zoom is restored only when hidden sheets have just been hidden.
                bookView.restoreZoom();
            }
        }
    }

    @Override
    public void onAllLoaded() {
        DebugFlags.log("CalcViewerActivity.allLoaded() end.. - " + (System.currentTimeMillis() - startTime));
        // Sets allLoaded before the save tracker and controls see the completed model.
        allLoaded();
        saveTracker.onModelLoadCompleted(document);
        CVSheet sheet = document.getActiveSheet();
        // A type-2 sheet at index 0 is shown explicitly once everything has loaded.
        if (sheet.getSheetType() == 2 && sheet.getIndex() == 0) {
            getBookView().showSheet(sheet);
        }
        actionController.getControl(0).update();
    }

    @Override
    public DocumentLoader getDocumentLoader() {
        // Created once, with DocumentLoadListener as its only task, and reused until
        // resetDocumentState drops it.
        if (documentLoader == null) {
            List tasks = new ArrayList();
            tasks.add(new DocumentLoadListener(this));
            documentLoader = new CalcDocumentLoader(this, tasks);
        }
        return documentLoader;
    }

    /** The factory of the filters that read a workbook by its file type. */
    public com.tf.calc.doc.dex.FilterFactory getFilterFactory() {
        return com.tf.calc.doc.dex.FilterFactory.getInstance();
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request 6516850 with result 1 hands the data to the action under calc_menu_print, if
	    // that action is a RefreshAction, and then forwards it to super under that action's id.
	    if (requestCode == 6516850) {
	        if (resultCode == 1) {
	            Action action = getAction(R.id.calc_menu_print);
	            if(action instanceof RefreshAction) {
	                RefreshAction printAction = (RefreshAction) action;
	                printAction.intent = data;
	                printAction.requestCode = 1;
                    super.onActivityResult(printAction.getActionID(), resultCode, data);
	            }
            }
	    } else if (requestCode == R.id.calc_act_update_preferences) {
			updateHiddenSheetsPreference();
	    } else if (requestCode != R.id.calc_menu_calc_print) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PdfExporter.setEnabled(false);
		// Uses the calc_viewer layout, with scrollbars from API 11 on.
		onCreate(savedInstanceState, R.layout.calc_viewer, Build.VERSION.SDK_INT >= 11);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		populateMenu(menu);
		super.onCreateOptionsMenu(menu);
		
		// isModified is always false here, so the freeze item is always re-checked after the menu
		// is built.
		if (this.isModified() == false) {
    		getHandler().post(new Runnable() {
                public void run() {
                    updateFreezeMenu();
                }
    		});
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.calc_menu_find_next) {
			// Find-next takes the current query text and then jumps to the next match.
			if (searchView != null) {
				searchView.clearFocus();
				findController.onKeywordChange(searchView.getQuery());
				findController.onNext();
				fullScreener.showControls(true);
			}
		} else if (itemId == R.id.calc_menu_integrated_send) {
			// Sending first checks the storage permission; onPermissionRetry opens dialog 263 only
			// when it is granted.
			onPermissionRetry();
		} else if (itemId == R.id.calc_menu_unfreeze) {
			// Unfreezing runs the freeze-panes action with no extras and hides the item right
			// away.
			getAction(R.id.calc_act_freeze_panes).action(null);
			item.setVisible(false);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public void onDestroy() {
		DebugFlags.log("CalcViewerActivity.onDestroy()");
		// surfaceView is detached from the event support before it is released.
		if (propertyChangeSupport != null) {
			propertyChangeSupport.removePropertyChangeListener(surfaceView);
		}
		if (surfaceView != null) {
			surfaceView.release();
		}
		super.onDestroy();
	}
    
	@Override
    public boolean onSearchRequested() {
        super.onSearchRequested();
        if (optionsMenu != null) {
            // Expanding the find item triggers its expand listener, which sets up the controller.
            optionsMenu.findItem(R.id.calc_menu_find).expandActionView();
        }
        
        return true;
    }

	@Override
	public boolean onPrepareOptionsMenu(ActionBarManager actionbarManager) {
		// the viewer's items show their actions' state, as CalcAction.onPrepareMenuItem has it (enabled once loaded)
		for (int id : new int[] {R.id.menu_extra_action_2, R.id.calc_menu_prop, R.id.calc_menu_goto, R.id.calc_menu_zoom,
				R.id.calc_act_show_hide_all_comments, R.id.calc_menu_kitkat_calc_print, R.id.calc_menu_preferences, R.id.calc_menu_about})
			if (getAction(id) != null)
				actionbarManager.setItemEnabled(id, getAction(id).isEnabled());
		return true;
	}
	
	@Override
	public final void loadDocument() {
		// Loading only binds the views; the book itself reaches the views through the loader
		// callbacks.
		bindViews();
	}

	public void bindViews() {
		// bookView belongs to surfaceView, and both are set here before any callback uses them.
		surfaceView = (SurfaceBookView) findViewById(R.id.calc_main_view);
		bookView = surfaceView.getBookView();
		surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				rootView = (ViewGroup) surfaceView.getParent();
			}
		});
	}
	
	@Override
	public final void onPermissionRetry() {
        List/*<String>*/ permissionList = new ArrayList();
        permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        // Asks for storage write permission with request code 12; the send dialog opens at once
        // only when it is already granted.
        if (PermissionUtils.ensurePermissions(this, (ArrayList) permissionList, 12)) {
            showDialog(263);
        }
	}

	public static void log(int logpoint, String message) {
		// logpoint is ignored by both overloads; the first logs at WARN, the second at DEBUG with
		// the stack trace.
		Log.println(Log.WARN, "Calcdroid", message);
	}

	public static void log(int logpoint, String message, Throwable t) {
		Log.println(Log.DEBUG, "Calcdroid", message + "\n" + Log.getStackTraceString(t));
	}

	@Override
	public int getType()
	{
		// Type 1 is the registry key that onPostCreate registers.
		return 1;
	}

	public final boolean isContextActive() {
        // Needs the registry entry for type 1 to exist.
        return ContextRegistry.getInstance().get(getType()).isActive();
	}

	@Override
	public Handler getHandler() {
		// Creates the handler on first use, so code that runs before onResume can still post.
		if (handler == null) {
			ensureHandler();
		}
		return handler;
	}

	@Override
	public UndoManager getUndoManager() {
	    return null;
	}

	@Override
	public String getApplicationName() {
		return getString(R.string.tfcalc);
	}
	
	@Override
	public Bitmap getThumbnail(final int w, final int h) {
        Bitmap thumbnail = null;
		DocumentContext context = DocumentContext.get(document);

        // A thumbnail is made only for non-DRM files, while the context is not active and no error
        // was shown; otherwise the result is null.
        if (context != null
                && context.getBoolean("drm_file", false) == false
                && isContextActive() == false
                && errorShown == false) {
            try {
                // An ARGB_4444 bitmap; when it runs out of memory, the result is null.
                thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError ex) {
                DebugFlags.log("OutOfMemorryError is occured in CalcViewerActivity.getThumbnail().");
                return thumbnail;
            }
            
            try {
                // Draws the first visible sheet when hidden sheets are not shown, and otherwise
                // sheet 0.
                int targetIdx = 0;
                boolean showHidden = CalcPreferences.isShowHiddenSheets(getApplicationContext());
                if (showHidden == false) {
                    for (int i = 0; i < document.getSheetCount(); i++) {
                        if (document.getSheet(i).isHidden() == false) {
                            targetIdx = i;
                            break;
                        }
                    }
                }
                CVSheet sheet = document.getSheet(targetIdx);
            
                final ViewportRenderer thumbnailRenderer = new ViewportRenderer(this, 3);
                final ChartViewer chartViewer = new ChartViewer(this);
                chartViewer.enabled = false;
                chartViewer.setSize(w, h);
                thumbnailRenderer.setSize(w, h);
                
                // A separate sheet view at half scale with its origin at the top-left, so the
                // on-screen view is left untouched.
                CalcSheetView sheetView = new CalcSheetView(getBookView(), sheet, 0.5f);
                sheetView.setOrigin(0, 0);
                sheetView.setViewportSize(w, h);
                
                final ChartDrawer chartDrawer = new ChartDrawer();
                chartDrawer.setSheet(sheet);
                chartDrawer.setSheetView(sheetView);
                thumbnailRenderer.setSheetView(sheetView);
                
                CategoryRange range = new CategoryRange();
                ColPosition colPos = new ColPosition();
                
                range.index = 0;
                colPos.index = 0;
                
                chartDrawer.setActiveIndex(-1);
                // createRange fills range and colPos, whose indices then give the first row and
                // column to draw.
                chartDrawer.rowRange = sheetView.createRange(3, sheet.getMaxRow() + 1, range);
                chartDrawer.columnRange = sheetView.createRange(3, sheet.getMaxCol() + 1, colPos);

                chartDrawer.setStartRow(range.index);
                chartDrawer.startColumn = colPos.index;
                
                final Canvas canvas = new Canvas(thumbnail);
                
                // Draws under the activity's lock, so two thumbnail draws never overlap.
                runSynchronized(new Runnable() {
                    @Override
                    public void run() {
                        thumbnailRenderer.draw(canvas, chartDrawer);
                        chartViewer.draw(canvas, chartDrawer);
                    }
                });
            } catch (Exception ex) {
                // Drawing failures are logged, and the bitmap is returned in whatever state it
                // reached.
                Log.w("Calcdroid", "error on saving thumbnail: " + ex);
            }
        }

		return thumbnail;
	}
	
	public IShape getSelectedShape() {
	    // Returns a shape only when exactly one is selected and it is a CVHostControlShape.
	    if (selectedShapes != null && selectedShapes.size() == 1 
	            && selectedShapes.get(0) instanceof CVHostControlShape) {
	        return selectedShapes.get(0);
	    }
	    return null;
	}
	
	public void showZoomToast(float zoomFactor) {
		int gravity = Gravity.TOP|Gravity.RIGHT;
        if (document != null &&
            document.getActiveSheet() != null && 
            document.getActiveSheet().isRightToLeft() == true) {
            gravity = Gravity.TOP|Gravity.LEFT;
        }

        // 1.25 becomes "125%"; for Arabic and Hebrew the sign goes first, as "%125". The toast
        // sits top-right, or top-left on right-to-left sheets.
        String txt = ((int)(zoomFactor*100)+"%");
        if(LanguageUtils.getLocale().getLanguage().equals("ar") == true ||
                LanguageUtils.getLocale().getLanguage().equals("iw") == true) {
            txt = "%"+((int)(zoomFactor*100));
        }
        showToast(txt, 1000, gravity);
    }

    public final void selectCurrentSheetTab() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null &&
                actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
            // Selects the active sheet's position; nothing changes when the sheet is missing from
            // the list.
            int newItemIndex = sheetIndexList.indexOf(document.getActiveSheetIndex());
            if (newItemIndex != -1) {
                actionBar.setSelectedNavigationItem(newItemIndex);
            }
        }
    }
	
	public final float getDefaultZoom() {
		return defaultZoom;
	}

	public final boolean getPendingFlag() {
		return pendingFlag != null ? pendingFlag.booleanValue() : false;
	}

	public final void setPendingFlag(boolean flag) {
		pendingFlag = flag;
	}

	public void refreshBookView() {
        BookView view = this.getBookView();
        // Shows the active sheet again, which makes the book view lay it out anew.
        view.showSheet(view.getActiveSheet());
	}
	
	public final void showSheetsTask() {
		// Runs CellSortTask with true.
		loadSheetsAsync(true);
	}
	
	public final void hideSheetsTask() {
		// Runs CellSortTask with false.
		loadSheetsAsync(false);
	}
	
	@Override
	public Document getDocument() {
        return document;
    }
	
	public void onBookOpened(CVBook book) {
        // Leaves full-screen mode and treats the last sheet as loaded, because an opened book is
        // complete.
        if (isFullScreenMode()) {
            setFullScreenMode(false);
        }
        
        currentSheetIndex = book.getSheetCount() - 1;
        
        if(viewReady == false) {
            finishInitialLoad();
        }
        
        CVSheet targetSheet = book.getActiveSheet();
        onSheetActivated(targetSheet);
        updateFindGroup(targetSheet);
        allLoaded();
        
        // Only the first non-hidden sheet stays selected: with sheets 0 (hidden), 1 and 2, only
        // sheet 1 is selected.
        boolean selected = true;
        for (int i=0; i<book.getSheetCount(); i++) {
            if (selected == true && book.getSheet(i).isHidden() == false) {
                book.getSheet(i).setSelected(true);
                selected = false;
            } else {
                book.getSheet(i).setSelected(false);
            }
        }
        
        updateActionBarItems();
    }

	public void updateFindGroup(CVSheet sheet) {
		if (getActionbarManager() != null) {
			// Hides the find group for sheets of type 2.
			getActionbarManager().setVisibility(R.id.calc_menu_find_group, (sheet.getSheetType() != 2) ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Alt + A moves the focus to the action bar
	    if (keyEvent.isCtrlPressed() == false && keyEvent.isShiftPressed() == false
	            && keyEvent.isAltPressed() == true && keyCode == KeyEvent.KEYCODE_A) {
	        // Alt+A, with neither Ctrl nor Shift held, moves focus to the action bar's home view.
	        View cellCursor = mActionbarManager.getHomeView();
	        if(cellCursor != null){
	            cellCursor.requestFocus();
	            return true;
	        }
	    }
		
		if ((keyCode != KeyEvent.KEYCODE_DPAD_LEFT) 
				&& (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) 
				&& (keyCode != KeyEvent.KEYCODE_DPAD_UP) 
				&& (keyCode != KeyEvent.KEYCODE_DPAD_DOWN)
				&& (keyCode != KeyEvent.KEYCODE_PAGE_UP)
				&& (keyCode != KeyEvent.KEYCODE_PAGE_DOWN)
				&& (keyCode != KeyEvent.KEYCODE_MOVE_HOME)){
			// The zoom keys step the active sheet's zoom by 0.1, and the book view's limits apply.
			if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
				if (bookView != null) {
					bookView.setZoomFactor(bookView.getActiveSheet().getZoom() + 0.1F);
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_ZOOM_OUT) {
				if (bookView != null) {
					bookView.setZoomFactor(bookView.getActiveSheet().getZoom() - 0.1F);
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_TAB && !surfaceView.hasFocus()) {
				// Tab from outside the surface skips the surface and a following LinearLayout, and
				// makes the next view focusable.
				View next = getCurrentFocus().focusSearch(View.FOCUS_FORWARD);
				if (next.equals(surfaceView)) {
					// skip the surface view and a following layout container
					View target = next.focusSearch(View.FOCUS_FORWARD);
					if (target instanceof LinearLayout) {
						target = target.focusSearch(View.FOCUS_FORWARD);
					}
					target.setFocusable(true);
					target.setFocusableInTouchMode(true);
					target.requestFocus();
					return true;
				}
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Arrow keys on the focused surface scroll the sheet when no cell selection is
				// shown, and otherwise move the selection.
				if (isModified() == false && surfaceView != null && surfaceView.hasFocus() == true) {
					if (bookView != null && bookView.isCellSelectionVisible() == false) {
						ActionExtras extra = new ActionExtras(4);
						extra.put("scrollKeyCode", Integer.valueOf(keyCode));
						runAction(R.id.calc_act_scroll_view, extra);
					} else {
						ActionExtras extra = new ActionExtras(4);
						extra.put("moveKeyCode", Integer.valueOf(keyCode));
						runAction(R.id.calc_act_move_selection, extra);
					}
					return true;
				}
				break;
			default:
				// Page up, page down and home on the focused surface go to the scroll action with
				// their key code.
				if (surfaceView != null && surfaceView.hasFocus() == true) {
					ActionExtras extra = new ActionExtras(4);
					extra.put("scrollKeyCode", Integer.valueOf(keyCode));
					runAction(R.id.calc_act_scroll_view, extra);
					return true;
				}
				break;
			}
		}

        return super.onKeyDown(keyCode, keyEvent);
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The stored orientation is compared with the new one before super runs.
        boolean changed = orientation != newConfig.orientation;
        
        super.onConfigurationChanged(newConfig);
    	// The autofilter list is hidden on any configuration change, because its position no
    	// longer fits.
    	setAutoFilterListShown(false);
        
        if(changed == true) {
            final int nextCurrentOrientation = newConfig.orientation;
            // On an orientation change, each resize listener is told, the sheet list is redrawn
            // and the book view is laid out again.
            for(ResizeListener listener : (AbstractList<ResizeListener>) resizeListeners) {
                listener.onResize();
            }
            
            if(this.sheetSpinnerAdapter != null) {
            	this.sheetSpinnerAdapter.notifyDataSetChanged();
            }
            
            bookView.relayout();
            
            if (dropboxBalloon != null
                    && dropboxBalloon.isShowing() == true) {
                // A balloon that is showing is dismissed and shown again, posted so it comes after
                // the relayout.
                getHandler().post(new Runnable() {
                    public void run() {
                        dropboxBalloon.dismiss();
                        showDropBoxBalloon();
                    }
                });
            }
        }
    }

	// Steps that the editor refines; the viewer has nothing more to do at them.

	/** The whole book is loaded. */
	public void allLoaded() {
		// Only sets the flag that updateSheetNavigation and onBackPressed read.
		allLoaded = true;
	}

	/** A property change has been handled. */
	public void afterPropertyChanged() {
	}

	/** Shows the Dropbox balloon (CalcViewerActivity$16). */
	void showDropBoxBalloon() {
		// Runs synchronously on the calling thread.
		new CalcViewerActivity$16(this).run();
	}

	/** The sheet at sheetIndex is shown. */
	public void onSheetChanged(int sheetIndex) {
	}

	protected void setupActionBarManager() {
		// Fills the action bar through populateActionBarItems.
		populateActionBarItems();
	}

	protected void addActionbarItems() {
	}

	public void updateActionBarState() {
	}

	public void updateMenuPermissions() {
	}

	protected void reloadActionbarIcon() {
	}

	/** The viewer edits nothing, so it offers no saving or autosave. */
	public boolean isEditable() {
		// Always false here, like isSaveOptionEnabled and an autosave interval of 0.
		return false;
	}

	public boolean isSaveOptionEnabled() {
		return false;
	}

	public int getAutoSaveIntervalMillis() {
		return 0;
	}

	public int getSPopupUIType() {
		return 0;
	}

	public void updateSPopup() {
	}

	public void hanldeSoftKeyboard(boolean isShow) {
	}
}
