package com.tf.thinkdroid.calc.edit;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CellBlock;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.formula.calculation.CalculationArea;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.LanguageUtils;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.AreaRef;
import com.tf.spreadsheet.doc.BookFormulaContext;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.FormulaServices;
import com.tf.spreadsheet.doc.SheetIndexMap;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.action.FreeDrawAction;
import com.tf.thinkdroid.calc.edit.action.GalleryItemInsertAction;
import com.tf.thinkdroid.calc.edit.action.InsertAutoShapeAction;
import com.tf.thinkdroid.calc.edit.action.InsertChartAction;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardManager2;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.calc.edit.undo.CalcUndoManager;
import com.tf.thinkdroid.calc.edit.undo.UndoHelper;
import com.tf.thinkdroid.calc.edit.undo.UndoManager;
import com.tf.thinkdroid.calc.edit.util.EditUtil;
import com.tf.thinkdroid.calc.edit.view.CalcAttachableScribblePad;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.calc.util.ShareImageHelper;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.drm.DrmManager;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.util.DefaultViewUtil;
import com.tf.thinkdroid.drawing.view.crop.CropView;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import java.beans.PropertyChangeEvent;

/**
 * Editor front end for spreadsheets: routes named document events to edit-state, clipboard, undo,
 * shape-selection and popup updates on top of the viewer behaviour.
 */
public class CalcEditorActivity extends CalcViewerActivity implements
	SurfaceHolder.Callback,
	View.OnTouchListener,
	ActivityCallback,
	SPopupHost
{
	private boolean searchActive = false;
	protected CellEditTextView cellEditText;
	protected CalcEditText calcEditText;

	/**
	 * Formula input manager.
	 */
	protected FormulaInputController editController;
	public Handler bgHandler;
	public boolean cellEditing;
	protected boolean editMode;
	/**
	 * Undo manager.
	 */
	public UndoManager undoListener;
	public boolean sheetProtected;
	public boolean adShown;

	/** The edit state object. */
	protected SheetStateController editState;

	/** The undo helper. */
	private UndoHelper undoHelper;

	private UndoManager undoManager;

	private SheetProtectionView sheetProtectionView;

	protected boolean editing;

	int editStatus;

	/**
	 * Dispatches on the event name only; names that match no branch fall through after the viewer
	 * handling with no editor-side effect.
	 */
	@Override
	protected final void handleNamedEvent(String eventName, PropertyChangeEvent newEvent) {
		// The viewer handling always runs first, so every branch below sees the state the base
		// class has already applied.
		super.handleNamedEvent(eventName, newEvent);

		// A selection change closes any visible in-cell editor before the formula bar and find
		// results are refreshed for the new cell.
		if ("selction".equals(eventName)) {
			if(cellEditText!=null && cellEditText.getVisibility()==View.VISIBLE){
				cellEditText.setVisibility(View.INVISIBLE);
				clearEditState();
			}

			EditorPopupHost eventController = (EditorPopupHost)this.eventController;
			if (eventController != null) {
				SPopupManager popupManager = eventController.popupHolder.getPopupManager();

				if (popupManager != null && popupManager.isActive()) {
					// while zooming or scrolling the popup is hidden unless the image menu item is showing
					if (popupManager.isZooming() || popupManager.isScrolling()) {
						BasePopupView view = eventController.popupHolder.getPopupView();
						// The popup stays visible only when it has no other content and the image
						// menu item is both enabled and visible; any other popup is hidden during
						// the gesture.
						boolean isItemVisible = view.isEmpty()
							&& view.isItemEnabled(R.id.calc_act_image_menu).booleanValue()
							&& view.getItemVisibility(R.id.calc_act_image_menu) == View.VISIBLE;

						if (!isItemVisible) {
							eventController.setPopupVisibility(View.INVISIBLE);
						}
					}
				}
			}

			updateFormulaBar();

			if (findController != null) {
				findController.refreshAll();
			}
		} else if ("activeBook".equals(eventName)) {
			focusSurface();

			CVBook book = (CVBook)newEvent.getNewValue();

			// Permissions come from the book's document context; when no context exists, no action
			// is disabled and no open count is recorded.
			DocumentContext documentContext = DocumentContext.getContext(book);
			if (documentContext != null) {
				// Write permission defaults to true, so only an explicit false disables saving.
				if (!documentContext.getBooleanProperty("drm_write_permission", true)) {
					getActionbarManager().setActionEnabled(R.id.calc_menu_save, false);
				}
				if (!documentContext.getBooleanProperty("drm_edit_permission", true)) {
					findViewById(R.id.calc_tab_container);
					refreshActionBar();
				}
				if (documentContext.getBooleanProperty("drm_file", false)) {
					DrmManager drmManager = DrmManager.getInstance();
					if (drmManager != null) {
						Log.d("Thinkdroid", "Decrease Open count");
						drmManager.createDrmFile(documentContext.getFilePath());
						Log.d("Thinkdroid", "CalcEditorActivity.onActiveBook() - createDRMFile(" + documentContext.getFilePath() + ");");
					}
				}
			}

			// The book's formula context is registered before any sheet entry is touched, so
			// formulas of the newly active book resolve against it.
			BookFormulaContext bookInfo = new BookFormulaContext(book.getAttributes());
			FormulaServices formulaServices = FormulaServices.getInstance();
			formulaServices.register(bookInfo);

			// Gives each sheet its entry of the book's sheet index map.
			SheetIndexMap indexMap = book.sheetIndexMap;
			// Sheet i is given the map's index for i, with i itself passed as the second argument;
			// for a three-sheet book this covers sheets 0, 1 and 2.
			for (int i = 0, cnt = book.getSheetCount(); i < cnt; i++) {
				book.getSheet(i).getSelection().sheetIndex = indexMap.getIndex(i, i);
			}

			// A fresh undo manager is created only when no context is active, so an existing undo
			// history is kept when a book is reactivated.
			if (!isContextActive()) {
				undoManager = new CalcUndoManager();
				UndoHelper helper = (EditorBookView)super.getBookView();
				// When the book view is the same helper as before, the listener stays attached and
				// nothing is switched.
				if (undoHelper != helper) {
					// The old helper is detached from the current listener before the new one
					// takes over, so edits are no longer reported to a stale view.
					if (undoHelper != null) {
						undoHelper.detach(undoListener);
					}
					undoHelper = helper;
					if (helper == (EditorBookView)super.getBookView()) {
						switchUndoManager(undoManager);
					} else {
						switchUndoManager(new CalcUndoManager());
					}
				}
			}
			showEditorControls();
		} else if ("activeSheet".equals(eventName)) {
		    // The default formula cell index is pushed to the view only while the edit state
		    // exists and is unlocked.
		    if(editState != null && !editState.isLocked()){
		        if(((EditorBookView) super.getBookView())!=null && document!=null){
		        	((EditorBookView) super.getBookView()).setDefaultFormulaCellIndex(document.getDefaultCellIndex());
		        }
		    }
		} else if ("cellContent".equals(eventName)) {
			EditUtil.resetEdit(this);
			updateEditPermission(true);

			// Focus returns to the surface only when no cell edit is in progress, so typing in the
			// editor is not interrupted.
			if (!cellEditing) {
				focusSurface();
			}

			final SheetSelection selection = (SheetSelection)newEvent.getNewValue();
			// The edit text is refreshed only when the changed cell is the active sheet's current
			// selection.
			if (getBook().getActiveSheet().getSelection().equals(selection)) {
				refreshEditText(selection.getRow(), selection.getCol());
			}

			if (selection == null) {
				focusSurface();
			} else {
				bgHandler.post(new Runnable() {
					@Override public void run() {
					}
				});
				getBook().getActiveSheet().viewState.update();
			}
		} else if ("sizeChanged".equals(eventName) || "merge".equals(eventName)) {
			EditUtil.resetEdit(this);
			updateEditPermission(true);

			// A merge changes cell layout, so any pending copy or cut is dropped while a plain
			// resize keeps it.
			if ("merge".equals(eventName)) {
				clearClipboard();
			}
		} else if ("cellData".equals(eventName)) {
			updateEditPermission(true);
			clearClipboard();

			selectActiveCell(false);
		} else if ("cellFormat".equals(eventName)) {
			// A formatting change counts as an edit unless the event value is an explicit Boolean
			// false.
			boolean format = true;
			if ((newEvent.getNewValue() != null) && (newEvent.getNewValue() instanceof Boolean)) {
				format = ((Boolean)newEvent.getNewValue()).booleanValue();
			}
			updateEditPermission(format);

			clearClipboard();

			selectActiveCell(false);
		} else if ("autofit".equals(eventName)
				|| "sheetName".equals(eventName) || "sheetVisibility".equals(eventName)
				|| "miscModified".equals(eventName)) {
			updateEditPermission(true);
		} else if ("sheetListModified".equals(eventName)) {
			updateEditPermission(true);
		} else if ("cellDataShifted".equals(eventName)) {
			updateEditPermission(true);
			final Sheet sheet = (Sheet)newEvent.getSource();
			final CellBlock sourceRange = (CellBlock)newEvent.getNewValue();
			bgHandler.post(new Runnable() {
				@Override public void run() {
				}
			});
			getBook().getActiveSheet().viewState.update();
			refreshEditState();
		} else if ("cellDataCopyPasted".equals(eventName)) {
			updateEditPermission(true);
			final CellRange[] areas = (CellRange[])newEvent.getNewValue();
			final Sheet sheet = ((EditorBookView)super.getBookView()).getSheetDoc();
			bgHandler.post(new Runnable() {
				@Override public void run() {
				}
			});
			getBook().getActiveSheet().viewState.update();
			refreshEditState();
		} else if ("cellDataCutPasted".equals(eventName)) {
			updateEditPermission(true);
			final CalculationArea area = (CalculationArea)newEvent.getNewValue();
			bgHandler.post(new Runnable() {
				@Override public void run() {
				}
			});
			getBook().getActiveSheet().viewState.update();
			refreshEditState();
		} else if ("bookPostprocessed".equals(eventName)) {
			// Marks the document as active once it has been post-processed; a missing document or
			// attribute set leaves it unmarked.
			if (document == null) {
				return ;
			}
			if (document.getAttributes() == null) {
				return ;
			}
			document.getAttributes().setAttribute("Active", Boolean.TRUE);
		} else if ("hiddenAttributeChanged".equals(eventName)) {
			updateEditPermission(true);

			final SheetSelection selection = (SheetSelection)newEvent.getNewValue();
			bgHandler.post(new Runnable() {
				@Override public void run() {
				}
			});
		} else if ("saved".equals(eventName)) {
			getHandler().postDelayed(new Runnable() {
				public void run() {
				}
			}, 300L);
		} else if ("savedThumbnails".equals(eventName)) {
			DefaultViewUtil.updateThumbnails(this);
		} else if ("copy".equals(eventName)
				|| "cut".equals(eventName)) {
			// A copy or cut stores its clipboard state globally and enables paste; "clearCopy" is
			// the only branch here that disables paste again.
			ClipboardManager2.currentState = (ClipboardState)newEvent.getNewValue();
			getActionbarManager().setActionEnabled(R.id.calc_act_paste, true);
		} else if ("paste".equals(eventName)
				|| "formatPasted".equals(eventName)) {
			refreshEditState();
		} else if ("clearCopy".equals(eventName)) {
			getActionbarManager().setActionEnabled(R.id.calc_act_paste, false);
		} else if ("editStarted".equals(eventName)) {
			beginCellEdit((SheetSelection)newEvent.getNewValue(), true);
		} else if ("editEnded".equals(eventName)) {
			setFormulaBarFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			// The edit state is cleared once here, and cleared again when the book's edit
			// permission is granted or not set.
			clearEditState();
			DocumentContext context = DocumentContext.getContext(getBook());
			if (context.getBooleanProperty("drm_edit_permission", true)) {
				clearEditState();
			}

			((EditorBookView)super.getBookView()).setFormulaSelectionMode(false);
			// Ending an edit hides the cell editor, disables the edit menus and then ends the
			// formula session before marking it inactive.
			cellEditText.setVisibility(View.INVISIBLE);
			setEditMenusEnabled(false);
			editController.getSession().end();
			editController.getSession().setActive(false);
		} else if ("formulaSelection".equals(eventName) || "formulaSelectionAdjusting".equals(eventName)) {
			Object[] objects = (Object[])newEvent.getNewValue();
			// The event value is an object array whose second element is the target area
			// reference; a shorter array throws here.
			AreaRef targetAreaRef = (AreaRef)objects[1];
			editController.handleFormulaCell(((EditorBookView)super.getBookView()).formulaCellState, targetAreaRef);
		} else if ("selectionAdjusting".equals(eventName)) {
			searchActive = true;
		} else if ("selectionAdjusted".equals(eventName)) {
			searchActive = false;
			showEditorControls();
		} else if ("hideAllComments".equals(eventName)) {
			Boolean bool = (Boolean)newEvent.getNewValue();
			if (bool.booleanValue()) {
				getActionbarManager().setActionText(
						R.id.calc_act_show_hide_all_comments,
						this.getResources().getString(R.string.calc_hide_all_comments));
			} else {
				getActionbarManager().setActionText(
						R.id.calc_act_show_hide_all_comments,
						this.getResources().getString(R.string.calc_show_all_comments));
			}
		} else if ("protectionPermission".equals(eventName)) {
			sheetProtectionView.reset();
			EditUtil.resetEdit(this);
			updateEditPermission(true);
			getActionbarManager().refreshActions();

			SheetSelection ss = getBook().getActiveSheet().getSelection();
			refreshEditText(ss.getRow(), ss.getCol());

			updateFormulaBar();
		} else if ("shapeSelection".equals(eventName)) {
			// Selecting a shape cancels any pending cell input so the text is not committed into
			// the cell.
			if (isCellEditFocused()) {
				editController.cancelInput();
			}
			// Formula bar updates are skipped while shape selection is suppressed, for example
			// during bulk deselection.
			if (!suppressShapeSelection) {
				updateFormulaBar();
			}
		} else if ("shapeSelectionUpdate".equals(eventName)) {
			postDrawingUpdate(getShapeRange());
			updateFormulaBar();

			SPopupManager popupManager = ((EditorPopupHost)this.eventController).popupHolder.getPopupManager();

			if (popupManager.isActive()) {
				// while zooming or scrolling the popup is hidden unless a shape is being inserted or the image menu item is showing
				if (popupManager.isZooming() || popupManager.isScrolling()) {
					// While a shape, gallery item or chart is being inserted the popup is left
					// alone during zoom or scroll; in every other case the same image-item rule as
					// selection changes applies.
					if (newEvent.getNewValue() == null || (!(newEvent.getNewValue() instanceof InsertAutoShapeAction)
							&& !(newEvent.getNewValue() instanceof GalleryItemInsertAction) && !(newEvent.getNewValue() instanceof InsertChartAction))) {
						BasePopupView view = ((EditorPopupHost)this.eventController).popupHolder.getPopupView();
						boolean isItemVisible = view.isEmpty()
							&& view.isItemEnabled(R.id.calc_act_image_menu).booleanValue()
							&& view.getItemVisibility(R.id.calc_act_image_menu) == View.VISIBLE;

						if (!isItemVisible) {
							((EditorPopupHost)this.eventController).setPopupVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} else if ("shapeListChanged".equals(eventName)) {
			EditUtil.resetEdit(this);
			updateEditPermission(true);
			IShape oldValue = (IShape)newEvent.getOldValue();
			IShape newValue = (IShape)newEvent.getNewValue();
			// Shape tracker targets are synced here only while selection events are suppressed;
			// otherwise the normal selection handling updates them.
			if (suppressShapeSelection) {
				if (newEvent.getOldValue() != newEvent.getNewValue()) {
					if (oldValue != null && oldValue.isSelected()) {
						updateShapeSelection(oldValue, false);
						if (selectedShapes != null) {
							((EditorBookView)super.getBookView()).setShapeTrackerTarget(
								selectedShapes.getRange(0, selectedShapes.size()));
						}
					}
					if (newValue != null && newValue.isSelected()) {
						updateShapeSelection(newValue, true);
						((EditorBookView)super.getBookView()).setShapeTrackerTarget(
							selectedShapes.getRange(0, selectedShapes.size()));
					}
				}
			}
			// Adding a shape where none existed before hides the shape tracker.
			if (oldValue == null && newValue != null) {
				((EditorBookView)super.getBookView()).getActiveSheetView().getShapeTracker().visible = false;
			}
			Object oldShape = newEvent.getOldValue();
			// Removing the chart shape that is currently being edited clears the view's editing
			// chart.
			if (oldShape != null && oldShape instanceof CVHostControlShape && ((EditorBookView)super.getBookView()).isChartEditing()) {
				HostControlContent hcCont = ((CVHostControlShape)oldShape).getContent();
				if (hcCont != null && hcCont instanceof ChartElement) {
					((EditorBookView)super.getBookView()).setCurrentEditingChartShape(null);
				}
			}
		} else if ("shapeProperties".equals(eventName)) {
			updateEditPermission(true);
			if (selectedShapes != null && selectedShapes.size() > 0) {
				EditorPopupHost.attachShape(selectedShapes, getBook());
				postDrawingUpdate(getShapeRange());
			}
		} else if ("shapeBounds".equals(eventName)) {
			Object activeValue = ((EditorBookView)super.getBookView()).getDocument().getAttributes().values.get("Active");
			// Moving or resizing a shape counts as an edit only after the document has been marked
			// active, so layout done during loading does not set the modified state.
			boolean isModify = (activeValue instanceof Boolean && ((Boolean)activeValue).booleanValue());

			if (isModify) {
				updateEditPermission(true);
			}
		} else if ("shapeRotation".equals(eventName) || "shapeFlipChanged".equals(eventName)) {
			updateEditPermission(true);
		} else if ("blockShapeSelectionChange".equals(eventName)) {
			suppressShapeSelection = (Boolean)newEvent.getNewValue();
		} else if ("viewAppendSheetOverlayer".equals(eventName)) {
			Object source = newEvent.getSource();
			boolean added = (Boolean)newEvent.getNewValue();
			dismissOverlays();

			// Attaching the scribble pad turns off cell selection, popups and long-press, and
			// registers the pad and the free-draw action for events; detaching reverses each step.
			if (source instanceof CalcAttachableScribblePad) {
				CalcAttachableScribblePad scribblePad = (CalcAttachableScribblePad)source;
				FreeDrawAction item = (FreeDrawAction)getAction(R.id.calc_act_free_draw);
				if (added) {
					adShown = true;
					calcEditText.setLongClickable(false);
					EditorBookView bookView = (EditorBookView)super.getBookView();
					if (bookView.isCellSelectionVisible()) {
						bookView.fireCellSelectionVisible(false);
					}

					((EditorPopupHost)this.eventController).getTabContent().setDrawNewTab(false);
					propertyChangeSupport.addPropertyChangeListener(scribblePad);
					propertyChangeSupport.addPropertyChangeListener(item);
					CVBook book = getBook();
					int cnt = book.getSheetCount();
					selectShapesNone((ShapeList)null);
					// Selection events are suppressed while every shape is deselected across all
					// sheets, then allowed again.
					suppressShapeSelection = true;
					for (int i = 0; i < cnt; i++) {
						ShapeList shapeList = book.getSheet(i).getDrawingHost().getShapeList();
						if (shapeList.size() != 0) {
							ShareImageHelper.setAllSelected(shapeList, false);
						}
					}
					suppressShapeSelection = false;
					if (((EditorPopupHost)this.eventController).popupHolder.isShowing()) {
						((EditorPopupHost)this.eventController).popupHolder.getPopupManager().hide();
					}
					updateFormulaBar();
					if (this.eventController.isPopupEnabled()) {
						((EditorPopupHost)this.eventController).setPopupEnabled(false);
					}
					scribblePad.setAttached(true);
				} else {
					adShown = false;
					calcEditText.setLongClickable(true);
					if (!((EditorBookView)super.getBookView()).isCellSelectionVisible()) {
						((EditorBookView)super.getBookView()).fireCellSelectionVisible(true);
					}

					((EditorPopupHost)this.eventController).getTabContent().setDrawNewTab(true);
					propertyChangeSupport.removePropertyChangeListener(scribblePad);
					propertyChangeSupport.removePropertyChangeListener(item);
					item.scribblePad = null;
					updateFormulaBar();
				}
			} else if (source instanceof CropView) {
				// Undo and redo are disabled while a crop view is attached; detaching restores the
				// edit state, which re-evaluates them.
				if (added) {
					mActionbarManager.setActionEnabled(R.id.calc_act_undo, false);
					mActionbarManager.setActionEnabled(R.id.calc_act_redo, false);
				} else {
					EditUtil.resetEdit(this);
				}
			}
		} else if ("viewCurrentSheetRightToLeft".equals(eventName)) {
			refreshSelection();
		} else if ("activeSheet".equals(eventName)) {
			refreshSelection();
		}  else if ("showHiddenSheets".equals(eventName)) {
			((EditorPopupHost)eventController).sheetVisibilityControl.setShowHiddenSheets(CalcPreferences.isShowHiddenSheets(this));
		} else if ("commentAddRemove".equals(eventName)) {
			if (((EditorPopupHost)eventController).popupHolder.isShowing()) {
				((EditorPopupHost)eventController).popupHolder.dismiss();
			}
			// Adding or removing a comment closes the popup and then fires a shape selection
			// update to rebuild it.
			fireEvent(CVMutableEvent.create(this, "shapeSelectionUpdate", null, null));
		} else if ("recalced".equals(eventName)) {
			if (findController != null) {
				findController.refreshAll();
			}
		}

	}

	@Override
	public final void showZoomToast(float zoomvalue) {
		// The editor positions its own zoom toast only outside edit mode; in edit mode the
		// viewer's placement is used.
		if (! editMode) {
			// The toast sits at the top left for right-to-left sheets and at the top right
			// otherwise.
			int gravity = (getBook() != null && getBook().getActiveSheet() != null && getBook().getActiveSheet().isRightToLeft()) ? Gravity.TOP | Gravity.LEFT : Gravity.TOP | Gravity.RIGHT;

			int abHeight = getActionBar().getHeight();
			int tabHeight    = findViewById(R.id.calc_formula_bar).getHeight();

			int tabContentOffset = ((EditorPopupHost)eventController).getTabContent().getOffset();

			// The vertical offset stacks the tab content offset, action bar and formula bar
			// heights plus a 30 pixel gap; with 0, 56 and 48 it is 134.
			int zIndex       = tabContentOffset + abHeight + tabHeight + 30;

			String str;
			// The percent sign is placed first for Arabic and Hebrew; zoom 1.25 shows as "125%" or
			// "%125", with the fraction truncated.
			if (!LanguageUtils.getLocale().getLanguage().equals("ar") && !LanguageUtils.getLocale().getLanguage().equals("iw")) {
				str = (int)(zoomvalue * 100f) + "%";
			} else {
				str = "%" + (int)(zoomvalue * 100f);
			}
			showToastAt(str, 200, gravity, 10, zIndex);

		} else
			super.showZoomToast(zoomvalue);
	}
}
