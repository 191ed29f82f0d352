package com.tf.thinkdroid.calc.edit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.calc.doc.CalcDocument;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.FilterData;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.TextboxData;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.text.TextRun;
import com.tf.spreadsheet.doc.util.SpreadsheetUtils;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.action.CropPictureAction;
import com.tf.thinkdroid.calc.edit.undo.AutoFilterItemEdit;
import com.tf.thinkdroid.calc.edit.undo.DrawingUndoHelper;
import com.tf.thinkdroid.calc.edit.undo.UndoHelper;
import com.tf.thinkdroid.calc.edit.undo.UndoManager;
import com.tf.thinkdroid.calc.edit.util.CVModifiableEvent;
import com.tf.thinkdroid.calc.edit.util.CalcEditUtils;
import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;
import com.tf.thinkdroid.calc.edit.view.CalcSheetOverlayerLayout;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.EditorSelectionView;
import com.tf.thinkdroid.calc.edit.view.EditorSheetView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.calc.util.ShareImageHelper;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.spopup.v2.SPopupManager;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;

import org.harmony.http.content.FileProvider;

/**
 * Documents editor for spread sheet documents.
 *
 */
public class CalcEditorActivity extends CalcViewerActivity
	implements SurfaceHolder.Callback, View.OnTouchListener, ActivityCallback, SPopupHost
{
    int cachedCount; 

    private boolean dirty = false;
    private int[] cellLocation = {0, 0};
	
	/** The view displays the cell editing box. */
	protected CellEditTextView cellEditText;
	
	/** Current cell editing controller. */
	protected CalcDocumentEditor editController;
	protected EditState editState;

    protected CalcSheetOverlayerLayout sheetOverlayer;

	protected boolean editMode ;
	
	private DrawingHelper drawingHelper;
	public EditHelper editHelper;
	private ToolbarManager clipboardHolder;
	private UndoHelper undoHelper;

    private UndoManager undoManager;
    public UndoManager undoListener;


	public CalcShapeEditTextView shapeEditText;
	protected boolean keyboardVisible;
	private String pendingText2;
	public boolean inputEnabled;
	public boolean sheetProtected;
	private boolean searchActive = false;
	private SheetProtectionView formulaBarView;
	
    @Override
	public final void refreshSelection() {
		final ImageButton rightSwitch = (ImageButton) findViewById(R.id.calc_btn_input_right);
		if (rightSwitch != null) {
			boolean IS_RTL = getBook().getActiveSheet().isRightToLeft();
			if (IS_RTL) {
				String arabicLTR = getResources().getString(R.string.calc_arabic_ltr);
				getActionbarManager().setItemTitle(R.id.calc_menu_arabic, arabicLTR);
				rightSwitch.setImageResource(R.drawable.btn_calc_enter_left);
				rightSwitch.setContentDescription(getString(R.string.calc_move_left));
			} else {
				String arabicRTL = getResources().getString(R.string.calc_arabic);
				getActionbarManager().setItemTitle(R.id.calc_menu_arabic, arabicRTL);
				rightSwitch.setImageResource(R.drawable.btn_calc_enter_right);
				rightSwitch.setContentDescription(getString(R.string.calc_move_right));
			}
			rightSwitch.invalidate();
		}
	    sheetOverlayer.attachTo(this);
	    setAutoFilterListShown(false);
	    ((CalcEditPresenter)eventController).getView().invalidate();
	    ((CalcEditPresenter)eventController).overlay.refresh();
	}
	
	/**
	 * Starts editing the cell of the given selection.
	 * 
	 * @param selection where the editing is occurred.
	 */
    public final void beginCellEdit(SheetSelection selection, boolean byRect) {
        // Every collaborator is checked first, because the body touches the editor text, the
        // presenter, the book view and the document; if any is missing, nothing happens.
        if (cellEditText != null && (CalcEditPresenter)eventController != null
                && getBookView() != null && document != null) {
            // Any failure while entering edit mode is swallowed, leaving the sheet in view mode
            // instead of ending the activity.
            try {
                if (prepareEditMode()) {
                    ((CalcEditPresenter)eventController).overlay.hide();
                    
                    applySelection(selection, byRect);
                    if(((CalcEditPresenter)eventController).isShowing()) {
                        ((CalcEditPresenter)eventController).setVisible(false);
                    }
                    // The scroll is deferred 200 ms so it runs after the editor and overlay
                    // changes above have been laid out; it runs a second time when the selection
                    // view's start and end X differ.
                    getBookView().postDelayed(new Runnable() {
                        public void run() {
                            scrollToSelection(false);
                            if(EditorSelectionView.START_POSX != EditorSelectionView.END_POSX) {
                                scrollToSelection(false);
                            }
                        }
                    }, 200L);
                }
            } catch (Exception e) {
            }
        }
    }
	
	/**
	 * Prepares editor cell text for the edit.
	 * 
	 * @return true if the editor has been prepared.
	 */
	public final boolean prepareEditMode() {
	    try {
	        boolean prepared = false;
	        // 131072 is passed as a raw window flag value; it is applied before the document
	        // context check, so it stays set even when preparation returns false.
	        updateWindowFlags(131072);
	        DocumentContext context = DocumentContext.forDocument(document);
	        if (context == null) {
	            return prepared;
	        }
	        if (!context.isReadOnly()) {
	            setActionItemVisible(R.id.calc_menu_save, true);
	            setActionItemVisible(R.id.calc_act_save, true);
	            if (DisplayUtils2.isHiddenPackage(getApplicationContext())) {
	            	setActionItemVisible(R.id.calc_menu_file_creation, true);
	            }
	        } 

	        cellEditText.setVisibility(View.VISIBLE);
	        setEditMenusEnabled(true);
	        refreshEditText();
	        keyboardVisible = true;
	        getActionbarManager().setItemEnabled(R.id.calc_act_undo, false);
	        getActionbarManager().setItemEnabled(R.id.calc_act_redo, false);
	        ((CalcEditPresenter)eventController).setActionItemVisible(R.id.calc_act_paste_format,false);
	    } catch (Exception e) {
	    }
		
		// Always returns true once the try block runs, even if the context was null earlier (that
		// path returns false) or an exception was swallowed; callers cannot tell a partial
		// preparation from a full one.
		return true;
	}
	
	final void setEditMenusEnabled(boolean enabled) {
	    actionController.getAction(37).stop();
	    actionController.getAction(40).stop();

	    if (enabled && ((CalcEditPresenter)eventController).overlay.isShowing()) {
	    	((CalcEditPresenter)eventController).overlay.getPopup().dismiss();
	    }

	    mActionbarManager.setItemEnabled(R.id.calc_menu_file, ! enabled);
	    mActionbarManager.setItemEnabled(R.id.calc_menu_find, ! enabled);
	    mActionbarManager.setItemEnabled(R.id.calc_menu_goto, ! enabled);
	    mActionbarManager.setItemEnabled(R.id.calc_menu_zoom, ! enabled);
	    mActionbarManager.setItemEnabled(R.id.calc_menu_sheet_hide_unhide, ! enabled);
	    mActionbarManager.setItemEnabled(R.id.calc_menu_freeze_panes, ! enabled);
	    mActionbarManager.setItemEnabled(R.id.calc_menu_arabic, !enabled);
	    mActionbarManager.setItemEnabled(R.id.calc_act_show_hide_all_comments, !enabled);

	    if(isTablet) {
	    	mActionbarManager.setItemEnabled(R.id.calc_menu_print,! enabled);
	    }
	    updateFormulaBar();
	}

	private void updateCellValues() {
		CVBook book = getBook();
		for (int s = 0; s < book.getSheetCount(); s++){
			CVSheet sheet = book.getSheet(s);
			SheetSelection selection = sheet.getSelection();
			// Each sheet's selection range is taken from the style table, keyed by the sheet index
			// for both arguments.
			selection.range = book.styleTable.getStyle(s, s);
		}
	}

	/**
	 * Attaches the cell editor and records its current state.
	 */
	public final void refreshEditText(){
		dismissOverlays();
		cellEditText.attachTo(this);
		CellEditTextView view = cellEditText;
		view.initialState = view.captureState();
	}

	@Override
	public final void updateShapeActions(ShapeList shapes) {
		if(shapes != null && shapes.size() > 0) {
			if (((EditorBookView)getBookView()).isFormulaEditing()) {
				((EditorBookView)getBookView()).exitFormulaEditing(false);
			}
			CalcEditPresenter.applyShapes(shapes, getBook());
			
			postDrawingUpdate(shapes);
		}
    }

	@Override
	public void onBackPressed() {
        // Back closes the innermost active UI first: popups, a pending cell edit, shape text,
        // chart editing, the overlay, then cropping, and the activity only after all of these.
        if (eventController.isShowing()) {
            if ((CalcEditPresenter)eventController != null
                    && ((CalcEditPresenter)eventController).overlay.isShowing()) {
                ((CalcEditPresenter)eventController).overlay.hide();
            } else {
                eventController.setVisible(false);
            }
		} else if (editState != null && !editState.isActive()) {
		    if (editController != null) {
		        commitSheetListChange();
		    }
		} else if (isShapeTextEditing()) {
		    commitShapeTextEdit();
		} else if (((EditorBookView)getBookView()).isChartEditing()) {
		    ((CalcEditPresenter)eventController).overlay.getChartController().dismiss();
		    getAction(R.id.calc_act_cancel_data_to_chart).action(null);
		} else if (((CalcEditPresenter)eventController).overlay.isShowing()) {
            // In formula mode the overlay popup stays open when back is pressed.
            if (!((CalcEditPresenter)eventController).overlay.isFormulaMode()) {
                ((CalcEditPresenter)eventController).overlay.getPopup().dismiss();
            }
		} else if (findViewById(R.id.calc_ui_cropview) != null) {
		    CropPictureAction cropAction = 
		        (CropPictureAction)getAction(R.id.calc_act_format_shape_crop);
		    cropAction.applyCrop();
		} else {
		    super.onBackPressed();            
		}
	}

    /**
     * Runs only once the document is fully loaded. The inactive state must be read before commit,
     * because commit and refreshEditState change it.
     */
    public final void commitSheetListChange() {
        if (allLoaded) {
            boolean sheetWasInactive = !editState.isActive();
            editController.commit();
            refreshEditState();

            EditorBookView view = (EditorBookView) getBookView();
            FormulaCellState fcs = view.formulaCellState;
            // After a formula that was edited from another sheet is committed, the view returns to
            // the formula cell's sheet and a sheetListModified event is sent.
            if (document != null
                    && fcs.sheetIndex != document.getActiveSheetIndex()
                    && sheetWasInactive) {
                view.selectSheet(fcs.sheetIndex);
                CVModifiableEvent mev = CVModifiableEvent.create(view.getDocument(),
                        "sheetListModified", null, null);
                propertyChange(mev);
                mev.dispatch();
            }                
        }
    }

    public final void applySelection(SheetSelection selection, boolean byRect) {
        // A new cell edit starts only when no edit context is active, so an edit already in
        // progress is not restarted.
        if (!isContextActive()) {
            CalcDocument doc = ((EditorBookView)getBookView()).getDocument();
            editController.beginEdit(doc, doc.getActiveSheetIndex(), selection.getStartRow(), selection.getStartCol(), byRect);
        	refreshActionBar();
        	((CalcEditPresenter)eventController).setActionItemVisible(R.id.calc_act_tools_menu, true);
            ((CalcEditPresenter)eventController).setActionItemVisible(R.id.calc_act_image_menu, true);
        }
	}

    private void switchUndoManager(UndoManager manager) {
        // Registering the same manager twice is avoided; the previous listener is always
        // unregistered before the new one is set.
        if (undoListener != manager) {
            undoHelper.unregister(undoListener);
            undoListener = manager;
            undoHelper.register(manager);
        }
    }

    public final EditorBookView getBookView2() {
        return (EditorBookView)getBookView();
    }

    @Override
    public final void refreshBookView() {
        EditorBookView bookView = (EditorBookView)getBookView();
        bookView.autofitColumns(bookView.getSheetDoc());
    }

	@Override
	public final void onSheetChanged(final int sheetIndex) {
		super.onSheetChanged(sheetIndex);
	
		// Sync the selection view to this selection if it has 
		// different range.
		if (document != null && document.getActiveSheetIndex() == sheetIndex) {
			EditorBookView bookView = (EditorBookView)getBookView();
			CVSheet sheet = document.getActiveSheet();
			EditorSelectionView selectionView = 
				bookView == null ? null : (EditorSelectionView)bookView.selectionView;
			if (selectionView != null && sheet != null) {
				SheetSelection sel = sheet.getSelection();
				CellRange tdsRange = sel == null ? null : sel.getRange();
				CellRange existingRange = selectionView.getRange();
				// An event is sent only when the sheet selection differs from what the selection
				// view shows, or the view has none, so equal ranges cause no redraw.
				if (tdsRange != null && 
						(existingRange == null 
						|| !existingRange.equals(tdsRange))) {
					CVMutableEvent mev = CVMutableEvent.create(sheet, "selction", null, sel);
					propertyChange(mev);
					mev.dispatch();
				}
			}
		}
	}

	@Override
	protected final void initFirstViewWithModel() {

        if (DebugFlags.isEnabled()) {
			PerfMeasure.record("INIT_OPEN", CalcEditorActivity.class.getName() + ".initFirstViewWithModel-start");
		}

		super.initFirstViewWithModel();
		
		updateCellValues();
		
		((CalcEditPresenter)eventController).overlay.setup();
		
        // Posted so the splitter is set after the first view finishes initializing.
        getHandler().post(new Runnable() {
            public void run() {
        	    setSplitterStatus(-1, true);
            }
        });
		
		if (DebugFlags.isEnabled()) {
			PerfMeasure.record("INIT_OPEN", CalcEditorActivity.class.getName() + ".initFirstViewWithModel-end");
		}
	}
	
	/**
	 * Returns the distinct font names of the book's font table.
	 */
	public final String[] getSheetNames() {
		ArrayList<String> list = new ArrayList<String>();
		SpreadsheetDocument doc = getBook();
		if (doc != null) {
			FontTable table = doc.fonts;
			int max = table.size();
			for (int i = 0; i < max ; i++) {
				// The method name says sheets, but it returns font names from the font table, with
				// duplicates removed and first-seen order kept.
				String name = ((FontFormat)table.get(i)).name;
				if (!list.contains(name)) {
					list.add(name);
				}
			}
		}
		
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Applies editing text to the selected shape.
	 */
	public final void commitShapeTextEdit()
	{
		if(isShapeTextEditing()) {
			boolean isModified = shapeEditText.modified;
			DrawingUndoHelper helper = (DrawingUndoHelper)getDrawingUndoManager();
			// Shape changes made during a modified commit are grouped so one undo step reverts all
			// of them; the group is closed and flushed at the end under the same flag.
			if (isModified) {
				helper.beginGroup();
			}
			shapeEditText.setVisibility(View.INVISIBLE);
			
			CalcShapeEditTextView editor = shapeEditText;
        	// The editor listens to its own text; detaching it first keeps the reads below from
        	// counting as edits.
        	editor.removeTextChangedListener(editor);

    		editor.shapeView.setRotateOK(CalcShapeEditTextView.isRotateOK(editor.shapeView));
    		editor.shapeView.setRotation(editor.rotation);
			
    		if (editor.modified) {
    			Editable te = editor.getText();
    			if (te.length() > 0) {
    				TextboxData orgText = editor.originalData;
    				TextboxData cuText = new TextboxData();
        			ArrayList<TextRun> runList = new ArrayList<TextRun>();
        			int n = te.length();
        			// The loop index is a short because TextRun takes short offsets, so text
        			// longer than Short.MAX_VALUE characters would wrap the index.
        			for (short i = 0; i < n; i++) {
        				Object[] spanArr = te.getSpans(i, i+1, Object.class);
        				boolean first = false;
        				for (Object span : spanArr) {
        					// A run starts only where some span begins exactly at this character;
        					// characters that continue an earlier span add no run.
        					if (i == te.getSpanStart(span)) {
        						first = true;
        					}
        				}
        				if (first) {
        					FontFormat fontFormat = editor.findFormat(spanArr); 
							// The run stores the index of the span's font in the document font
							// table; indexOf returns -1 when the format is not in the table.
							runList.add(new TextRun(i, (short)editor.documentRef.fonts.indexOf(fontFormat)));
        				}
        			}
    				TextRun[] runs;
    				if (runList.size() > 0) {
    					runs = (TextRun[])runList.toArray(new TextRun[runList.size()]);
    				} else {
						// When no span starts anywhere, one run at offset 0 with font index 0
						// covers the whole text.
						runs = new TextRun[] { new TextRun((short)0, (short)0) };
    				}
    				cuText.text = editor.getText().toString();
					cuText.runs = runs;

					// The insets are copied from the original box so that the equality check below
					// compares only text and runs, and so margins survive a commit.
					if (orgText != null) {
						cuText.insetLeft = orgText.insetLeft ; 
						cuText.insetTop	 = orgText.insetTop; 
						cuText.insetRight= orgText.insetRight ;
						cuText.insetBottom = orgText.insetBottom;
					}
    				// The textbox is replaced only when the content really changed; otherwise the
    				// shape keeps its original data.
    				if(!cuText.equals(orgText)) {
    					editor.shapeView.setClientTextbox(cuText);
    				}
    				
    			} else {
    				// An emptied editor removes the shape's text box altogether, not leaving an
    				// empty one.
    				editor.shapeView.setClientTextbox(null);
    			}
    		}
			if (isModified) {
    			helper.endGroup();
    			helper.flush();
			}
			CalcEditUtils.onEditCommitted(this);
			refreshEditState();
	        setEditMenusEnabled(false);
		}		
	}

	/**
	 * Hides the overlay children if any of them is visible.
	 */
	final void dismissOverlays() {
		boolean hasVisible = false;
		if (sheetOverlayer != null) {
			final CalcSheetOverlayerLayout layout = sheetOverlayer;
			int childCount = layout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
					hasVisible = true;
					break;
				}
			}
			if (hasVisible) {
				// Hiding is done on the UI thread, so this method may be called from other
				// threads. The children are counted again inside the runnable.
				runOnUiThread(new Runnable() {
					public void run() {
						for (int i = 0; i < layout.getChildCount(); i++) {
							layout.getChildAt(i).setVisibility(View.GONE);
						}
					}
				});
			}
			return;
		}
	}

	public final void updateCellEditor() {
		if (!editMode) {
			dismissOverlays();
	        
	        // Must check the actual visibility because the content will not be cleared
	        // on hiding the editor.
			if (cellEditText != null && (cellEditText.getVisibility() == View.VISIBLE
			                        || editState.hasPending())) {
				propertyChange(CVMutableEvent.create(this, "actionStart", null, null));
				try {
				    // The actionStart/actionEnd events wrap only the posting of the runnable; the
				    // binding itself may run after actionEnd is sent.
				    runOnUiThread(new Runnable() {
				        public void run() {
				            if (cellEditText != null && cellEditText.getVisibility() == View.VISIBLE) {
				                cellEditText.bindChange(editState, (short) 0);
				                cellEditText.refreshState();
				                
				                // A pending value is committed straight away unless a formula is
				                // being edited, because formula input must stay open so references
				                // can be picked.
				                if (!cellEditText.isFormulaEditing() && editState.hasPending()) {
				                	editController.commit();
				        		}
				            }
				        }
				    });
		        } catch (Exception e) { 
		        	ErrorLog.logError("Calc cell editor bound update failed !", e);
		        } finally {
                    propertyChange(CVMutableEvent.create(this, "actionEnd", null, null));
                }
			}
			
			final CalcShapeEditTextView textView = shapeEditText;
			if (textView != null && textView.getVisibility() == View.VISIBLE) {
			    getHandler().post(new Runnable() {
			        public void run() {
		                textView.bindChange(null, (short) 0);
			        }
			    });
			}
		}
	}

	@Override
	public final void onSearchHidden() {
	    if (findViewById(R.id.calc_window) != null) {
	        // Records the window height when the search bar is hidden.
	        cachedCount = findViewById(R.id.calc_window).getHeight();
	        ((CalcEditPresenter)eventController).overlay.hide();
	    }
	}
	
	public final void moveShapeOffset(IShape sh) {

		// Offset the shape by 40 in each direction.
		int offsetLimit = 40;
		
		EditorBookView bookView = getBookView2();
		java.awt.Rectangle r = bookView.toRectangle((CellAnchoredBounds)sh.getBounds());
		// The shape moves 40 units right and down in view coordinates; for example, a rectangle at
		// (100, 50) goes to (140, 90).
		r.setLocation((int)r.getX()+offsetLimit, (int)r.getY()+offsetLimit);
		sh.setBounds(bookView.toBounds(r));
	}

	/**
	 * Puts an image file of the document on the clipboard.
	 */
	public final void copyImageToClipboard() {
		ToolbarManager holder = this.clipboardHolder;
		ClipboardManager clipboard = (ClipboardManager) holder.activity.getSystemService("clipboard");
		File file = ShareImageHelper.createImageFile((CalcViewerActivity) holder.activity, true);
		if (file != null) {
			ContentResolver resolver = holder.activity.getContentResolver();
			Uri fileUri = Uri.fromFile(file);
			// From API level 24 a content URI from the FileProvider is used, since file URIs
			// cannot be shared with other apps there; older levels use the file URI.
			Uri uri = Build.VERSION.SDK_INT >= 24
					? FileProvider.a(holder.activity, FileProvider.a(holder.activity), file)
					: fileUri;
			clipboard.setPrimaryClip(ClipData.newUri(resolver, CalcDocUtils.getClipLabel(), uri));
		}
	}

	public final void copyTextToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) clipboardHolder.activity.getSystemService("clipboard");
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ClipboardUtils.normalize(builder);
		clipboard.setText(builder);
	}

	public final void syncSelectionAnchor() {
		EditorSheetView sheetView = (EditorSheetView) ((EditorBookView) getBookView()).getActiveSheetView();
		sheetView.selectionAnchor = sheetView.getSheet().getSelection().getAnchor();
	}

	@Override
	protected final void handleSheetChoice(int which, long id) {
		// IDs 0 and 1 are fixed menu entries; 2 and above work on the current auto filter. ID 2
		// only refreshes the cell state, while higher IDs pick filter item which - 3.
		if (id == 0L){
			scrollToHome();
			refreshCellState();
		}else if (id == 1L){
			hideSheetsTask();
			refreshCellState();
		} else {
			EditorBookView bookView = (EditorBookView) getBookView();
			
			FilterData filter = filterContext.data;
			CVSheet sheet = filter.getSheet();
			CellRange filterRange = filter.getRange();

			SheetSelection viewSelection = new SheetSelection(
					SpreadsheetUtils.createRange(sheet), filterRange);

			// The filter edit is applied and committed inside beginEdit/endEdit so it is recorded
			// as one undoable step.
			bookView.beginEdit();
			AutoFilterItemEdit edit = new AutoFilterItemEdit(this, sheet, viewSelection,
					filterRange.startRow, filterRange.endRow, null);
			edit.apply();
			if (id == 2L) {
				refreshCellState();
			} else {
				UndoManager listener = filterContext.getFilters().items[which - 3];
				switchUndoManager(listener);
			}
			edit.commit();
			bookView.addUndoableEdit(edit);
			bookView.endEdit();
		}
		
		setAutoFilterListShown(false);
		updateShowAllMenu();
		CalcEditUtils.onEditCommitted(this);
	}

 @Override
 public SPopupManager getSPopupManagerV2()
 {
	return ((CalcEditPresenter)eventController).overlay.getPopup();
 }
}
