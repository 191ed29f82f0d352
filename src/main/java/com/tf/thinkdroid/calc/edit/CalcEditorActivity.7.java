package com.tf.thinkdroid.calc.edit;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.CalcMenuController;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.DocumentLoadListener;
import com.tf.thinkdroid.calc.action.PrintableSheetAction;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.ctrl.EditControlFactory;
import com.tf.thinkdroid.calc.edit.undo.CalcUndoHelper;
import com.tf.thinkdroid.calc.edit.undo.CalcUndoManager;
import com.tf.thinkdroid.calc.edit.undo.DrawingUndoHelper;
import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;
import com.tf.thinkdroid.calc.edit.view.CalcSheetOverlayerLayout;
import com.tf.thinkdroid.calc.edit.view.ContextMenuData;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionInterceptor;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.text.FontNameUpdater;
import com.tf.thinkdroid.common.widget.Toaster;
import com.tf.thinkdroid.spopup.v2.SPopupManagerV2;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.undo.UndoManager;

/**
 * Editor variant of the spreadsheet viewer. It adds in-cell and formula-bar text editing, undo,
 * drawing, the editor action bar and save/export choices on top of the viewer's loading and
 * display.
 */
public class CalcEditorActivity extends CalcViewerActivity
	implements SurfaceHolder.Callback, View.OnTouchListener, ActivityCallback, SPopupHost {

	protected CalcEditText calcEditText;

	protected CellEditTextView cellEditText;

	public boolean formulaEditing;

	public boolean adShown;

	private CalcUndoManager undoManager;
	private CalcUndoHelper undoHelper;
	private DrawingUndoHelper drawingUndoHelper;

	protected boolean editMode;

	private ToolbarManager clipboardHolder;

	private SheetProtectionView formulaBarView;

	public Handler bgHandler;

	private DrawingHelper drawingHelper;

	private String pendingText2;

	public final SheetProtectionView getEditPopupView() {
		if (formulaBarView == null) {
			formulaBarView = new SheetProtectionView(this);
		}
		return formulaBarView;
	}

	private void refreshEditText(int row, int column) {
		if (calcEditText == null) {
			return;
		}
		// While an input method is composing, replacing the text would discard the partial input,
		// so the refresh is skipped.
		if (editState.isComposing()) {
			return;
		}
		SheetProtectionView editPopupView = getEditPopupView();
        CVSheet sheet = document.getActiveSheet();
        
        boolean show = editPopupView.isProtected();
        
        // a protected sheet does not reveal the content of hidden cells
        if (show && sheet.getCellFormat(sheet.getActiveFormatIndex()).isHidden()) {
            calcEditText.setContents("");
            return;
        }
		String content = CalcDocUtils.getCellEditText(document.getActiveSheet(), row, column);

		calcEditText.setContents(content);
		// The cell edit view is only updated when it is on screen and no configuration change is
		// in progress. The formula bar text is always updated.
		if (!configChanging && cellEditText.getVisibility() == View.VISIBLE) {
		    cellEditText.setContents(content);
		}
	}

	public final DrawingHelper getDrawingHelper() {
		if (drawingHelper == null) {
			drawingHelper = new DrawingHelper(this);
		}
		return drawingHelper;
	}

	private int[] cellLocation = new int[] {0, 0};

	boolean configChanging = false;

	/**
	 * Refreshes the edit text for the active sheet's selected cell. It runs inline on the UI
	 * thread, otherwise it is posted there, because views may only be touched from the UI thread.
	 */
	public final void updateOnUiThread() {
		
		Runnable uiTask = new Runnable() {
            @Override
            public void run() {
                CVSheet sheet = document.getActiveSheet();
                refreshEditText(sheet.getSelectedRow(), sheet.getSelectedColumn());
            }
		};

		if (isUiThread()) {
			uiTask.run();
		} else {
			runOnUiThread(uiTask);
		}
	}

	int cachedCount;

	@Override
	public final int getDefaultActionId() {
        int answer = 254;
        // Picks the format used for a plain save from the document's "int FilterID" property,
        // defaulting to 254. 251 maps to 252. 253, 255, 262 and 263 fall back to 254. Any other ID
        // is returned unchanged.
        int defaultFilter = document.getProperties().getInt("int FilterID", 254);
        
        switch(defaultFilter) {
            case 251:
                answer = 252;
                break;
                
            case 253:
            case 255:
            case 262:
            case 263:
                break;
                
            default:
                answer = defaultFilter;
                break;
        }
        
        return answer;
    }
	
	@Override
	public final int getExportActionId() {
		return R.id.calc_menu_send;
	}

	@Override
	public final UndoManager getUndoManager() {
		return (UndoManager) undoManager;
	}

	@Override
	public final int getSaveActionId() {
		return R.id.calc_menu_save;
	}
	
	@Override
	public final int getSendActionId () {
		return R.id.calc_menu_save_as;
	}
	
	@Override
	public final int getSesameSaveActionId () {
		return R.id.calc_menu_SesameSave;
	}
	
	@Override
	public final SaveAsRadioItem[] getSaveAsItems() {
		// The 255 (.xlsm) choice is offered only when the finishing flag is set. Otherwise the
		// list holds only .xls and .xlsx.
		if (finishing) {
			return new SaveAsRadioItem[]{
				new SaveAsRadioItem(252, R.string.calc_filter_export_xls, ".xls"),
				new SaveAsRadioItem(254, R.string.calc_filter_export_xlsx, ".xlsx"),
				new SaveAsRadioItem(255, R.string.calc_filter_export_xlsm, ".xlsm"),
			};
		} else {
			return new SaveAsRadioItem[]{
				new SaveAsRadioItem(252, R.string.calc_filter_export_xls, ".xls"),
				new SaveAsRadioItem(254, R.string.calc_filter_export_xlsx, ".xlsx"),
			};
		}
	}

	@Override
	public final boolean isSaveOptionEnabled() {
		return CalcPreferences.isSaveOptionEnabled(this);
	}

	@Override
	public final int getAutoSaveIntervalMillis() {
		// Maps the stored preference key to milliseconds, for example "autosave_5min" gives 5 × 60
		// 000 = 300 000. Any unrecognised key, including "autosave_none", yields the 60 000 ms
		// default. isAutoSaveEnabled is what actually turns autosave off.
		String interval = CalcPreferences.getAutoSaveInterval(this);
		int millis = 60000;
		if (interval.equals("autosave_2min")) {
			millis = 120000;
		} else if (interval.equals("autosave_5min")) {
			millis = 300000;
		} else if (interval.equals("autosave_10min")) {
			millis = 600000;
		} else if (interval.equals("autosave_20min")) {
			millis = 1200000;
		} else if (interval.equals("autosave_30min")) {
			millis = 1800000;
		} else if (interval.equals("autosave_60min")) {
			millis = 3600000;
		}
		return millis;
	}

	@Override
	public final boolean isAutoSaveEnabled() {
		return !CalcPreferences.getAutoSaveInterval(this).equals("autosave_none");
	}

	@Override
	protected final void finishInitialLoad() {
		super.finishInitialLoad();
		this.bindViews();
	}

	@Override
	protected final boolean shouldClearClipboard() {
		DocumentContext context = DocumentContext.getContext(getBook());
		if (context != null) {
			// The clipboard is cleared only for documents whose context has "drm_file" set. A book
			// without a context keeps its clipboard.
			return context.getBoolean("drm_file", false);
		}
		return false;
	}

	@Override
	protected final void registerPrintAction() {
		// The print action is registered only on API 19 and above, the level where the platform
		// print framework is available.
		if (Build.VERSION.SDK_INT >= 19) {
			putAction(R.id.calc_menu_kitkat_calc_print, 
					new PrintableSheetAction(this, R.id.calc_menu_kitkat_calc_print));
		}
	}

	@Override
	protected final ControlFactory createActionController() {
		EditControlFactory localActionController = new EditControlFactory(this);
		return localActionController;
	}

	public final CalcDocumentEditor getEditController() {
		return editController;
	}

	protected CalcDocumentEditor editController;

	protected EditState editState;

	protected boolean hasPendingEdit;

	protected CalcSheetOverlayerLayout sheetOverlayer;

	public CalcShapeEditTextView shapeEditText;

	@Override
	public final CalcMenuController createEventController() {
		return new CalcEditPresenter(this);
	}

	public final EditorBookView getEditorBookView() {
		return (EditorBookView) super.getBookView();
	}

	@Override
	protected final void loadSheetsAsync(boolean newFile) {
		new SortTask(this, this).execute(new Boolean[] { newFile });
	}

	@Override
	public final void onSearchCleared() {
		View windowView = findViewById(R.id.calc_window);
		if (windowView != null) {
			int windowHeight = windowView.getHeight();
			// The condition has no body, so this method has no effect beyond the view lookup.
			if ((this.editState != null && this.editState.isReady()) || cachedCount > windowHeight) {
			}
		}
	}

	/**
	 * Only acts in edit mode. It drops the pending-edit flag and rebinds the views so they reflect
	 * the current cell again.
	 */
	public final void resetPendingEdit() {
		if (!editMode) {
			return;
		}
		this.hasPendingEdit = false;
		this.bindViews();
	}

    @Override
    public final void allLoaded() {
        // Debug builds report the load time both in the log and in a dialog. For example, 2 500 ms
        // shows as "2.5 second."
        if (DebugFlags.isDebug()) {
            long endTime = System.currentTimeMillis();
            long spentTime = endTime - startTime;
            DebugFlags.log("CalcEditorActivity.allLoaded() :: " + spentTime);
            
            String log = "Elapsed time : " + spentTime / 1000f + " second.";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(log);
            builder.create().show();
        }
        super.allLoaded();
    }

	@Override
	public final void updateSheetNavigation(int sheetNo) {
		super.updateSheetNavigation(sheetNo);
	}

	public final void onShapeChanged(final IShape newShape) {
		// While shape text is being edited, the change is not treated as a document edit here.
		if (isShapeEditVisible()) {
			return;
		}
		
		DocumentContext dc = DocumentContext.getContext(document);
		if (dc != null) {
			// The save actions are enabled on the first change, while the context still reports
			// the document as unmodified.
			if (!dc.isModified()) {
				setActionItemVisible(R.id.calc_menu_save, true);
				setActionItemVisible(R.id.calc_act_save, true);
			}
			// Posted rather than run directly, so the edit text refresh happens after the current
			// shape change has finished on the handler's thread.
			getHandler().post(new Runnable() {
				public void run() {
					updateOnUiThread();
				}
			});
		}
	}

	private void postDrawingUpdate(final ShapeList shapeList) {
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyShapeList(shapeList);
            }
		});
	}

	public final void postRefresh() {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				updateOnUiThread();
			}
		});
	}

	@Override
	protected final void onActionReady(ActionExtras extras) {
		runAction(R.id.calc_menu_save, extras);
	}

	@Override
	public final void setActionItemVisible(final int actionId, final boolean visible) {
		Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The controller may not exist yet early in startup, so the call quietly does
                // nothing rather than failing.
                if (actionController == null) {
                    return;
                }
                actionController.getAction(actionId).setEnabled(visible);
            }
		};
		if (isUiThread()) {
			runnable.run();
		} else {
			runOnUiThread(runnable);
		}
	}

	@Override
	protected final void handleTargetEvent(String type, PropertyChangeEvent event) {
		if ("action_cxtmenu".equals(type)) {
			Object newValue = event.getNewValue();
			if (newValue instanceof ContextMenuData) {
				// Wraps the context-menu data under the "thinkdroid.action.cxtmenu" key, where the
				// context-menu action expects to read it.
				ActionExtras ret = new ActionExtras(2);
				ret.put("thinkdroid.action.cxtmenu", newValue);
				runAction(R.id.calc_act_create_context_menu, ret);
			}
		}
	}

	@Override
	protected final void setupActionBarManager() {
		
	    Resources res = getResources();
        boolean visible = true;
		
		mActionbarManager.addItem(
		        Integer.valueOf(R.id.calc_act_undo), 
                res.getString(R.string.undo), 
                res.getDrawable(R.drawable.sp_btn_undo), 
                visible);
		mActionbarManager.addItem(
		        Integer.valueOf(R.id.calc_act_redo), 
		        res.getString(R.string.redo), 
		        res.getDrawable(R.drawable.sp_btn_redo), 
		        visible);
		mActionbarManager.addItem(
		        Integer.valueOf(R.id.calc_act_spopup_insert), 
		        res.getString(R.string.insert), 
		        res.getDrawable(R.drawable.sp_btn_insert), 
		        visible);
        mActionbarManager.addItem(
                Integer.valueOf(R.id.calc_act_spopup_properties_edit),
                res.getString(R.string.edit),
                res.getDrawable(R.drawable.sp_btn_spopup),
                visible);
        // The send-to-Dropbox item is added only when the integration is present and the user is
        // logged in.
        if (dropboxIntegrated && dropbox_Logged_In) {
            mActionbarManager.addItem(
                    Integer.valueOf(R.id.send_dropbox),
                    res.getString(R.string.send_dropbox),
                    res.getDrawable(R.drawable.ic_dropbox),
                    visible);
        }
		
		// In edit mode, undo, redo, insert and edit are hidden. They are added first and then
		// hidden, so the items still exist for later visibility changes.
		if (editMode) {
			visible = false;
			mActionbarManager.setItemVisibility(
				R.id.calc_act_undo,
				visible?View.VISIBLE:View.GONE);
			mActionbarManager.setItemVisibility(
				R.id.calc_act_redo,
				visible?View.VISIBLE:View.GONE);
            mActionbarManager.setItemVisibility(
                R.id.calc_act_spopup_insert,
                visible?View.VISIBLE:View.GONE);
            mActionbarManager.setItemVisibility(
                    R.id.calc_act_spopup_properties_edit,
                    visible?View.VISIBLE:View.GONE);
		}
	}
	
	@Override
	protected ActionInterceptor createStateUpdater() {
	    return new CalcStateUpdaterForEdit(this);
	}
	
	public final void showToastAtEditText(String msg) {
		if (calcEditText == null) {
			return;
		}

		// Places the toast just below the top of the formula bar, a quarter of its height down,
		// using window coordinates. The message is kept as pending text until clearPendingText
		// cancels it.
		calcEditText.getLocationInWindow(cellLocation);

		final int xOffset = 0;
		final int gravity = Gravity.TOP;
		showToastAt(msg, Toast.LENGTH_LONG, 
		        gravity, xOffset, cellLocation[1]+calcEditText.getHeight()/4);
		this.pendingText2 = msg;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	    
        try {
            // When the ad popup was shown and back was pressed, releasing a key closes the popup
            // and consumes the event.
            if (event.getAction() == KeyEvent.ACTION_UP && adShown && mBackpressed) {
                SPopupManagerV2 manager = (SPopupManagerV2) getSPopupManagerV2();
                if (manager.isShowing()) {
                    manager.dismiss();
                    return true;
                }
            } else {
                // D-pad right and down commit the cell input. Codes 1 and 2 select the direction.
                // When the formula bar has focus the input is committed in place, otherwise it is
                // committed with a move.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isCellEditFocused()) {
                        commitCellInput(1);
                    } else {
                        commitCellInputWithMove(1);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (isCellEditFocused()) {
                        commitCellInput(2);
                    } else {
                        commitCellInputWithMove(2);
                    }
                    return true;
                }
            }
        } catch (NullPointerException e) {
            
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

	public final String getNumberFormatName(final int actionId) {
		Resources res = getResources();
		
		// Any unknown action ID falls back to the General format name.
		if (actionId == R.id.calc_act_num_general) {
			return res.getString(R.string.calc_fmt_general);
		}
		else if (actionId == R.id.calc_act_num_number) {
            return res.getString(R.string.calc_fmt_number);
        }
		else if (actionId == R.id.calc_act_num_currency) {
            return res.getString(R.string.calc_fmt_currency);
        }
        else if (actionId == R.id.calc_act_num_accounting) {
            return res.getString(R.string.calc_fmt_accounting);
        }
        else if (actionId == R.id.calc_act_num_date) {
            return res.getString(R.string.calc_fmt_date);
        }
        else if (actionId == R.id.calc_act_num_time) {
            return res.getString(R.string.calc_fmt_time);
        }
        else if (actionId == R.id.calc_act_num_percentage) {
            return res.getString(R.string.calc_fmt_percentage);
        }
        else if (actionId == R.id.calc_act_num_fraction) {
            return res.getString(R.string.calc_fmt_fraction);
        }
        else if (actionId == R.id.calc_act_num_scientific) {
            return res.getString(R.string.calc_fmt_scientific);
        }
        else if (actionId == R.id.calc_act_num_text) {
            return res.getString(R.string.calc_fmt_text);
        }
        else {
            return res.getString(R.string.calc_fmt_general);
        }
    }

	@Override
	protected final void deleteTempFile() {
		// Stops the background looper before temp files are removed, so no queued background work
		// runs against deleted files.
		if (bgHandler != null) {
			bgHandler.getLooper().quit();
		}

		super.deleteTempFile();
	}

	@Override
	public final boolean populateMenu(Menu menu) {
		return true;
	}

	public final DrawingUndoManager getDrawingUndoManager() {
		// When no helper is stored, a new one is returned on every call and never kept, so state
		// does not carry over between these calls.
		return drawingUndoHelper == null ? new DrawingUndoHelper(this) : drawingUndoHelper;
	}

	public final void setLabelVisible(boolean visible) {
		if (visible) {
			labelMainLayout.setVisibility(View.VISIBLE);
		} else {
			labelMainLayout.setVisibility(View.GONE);
		}
	}

	public final void refreshActionBar() {
		actionController.getAction(10).update();
		getActionbarManager().refresh();
	}


	int savedCursor = -1;

	View labelMainLayout;

    /**
     * Returns the edit-mode flag. It does not reflect load progress.
     */
    public final boolean isLoaded() {
        return editMode;
    }
	
	ViewGroup container;

	public final void clearPendingText() {
		this.pendingText2 = null;
		Toaster.cancel();
	}
	
    public final float getDisplayDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    private boolean searchActive = false;

    public final boolean isCellEditEnabled() {
        return (calcEditText != null && calcEditText.isEnabled());
    }
	
    public final boolean isCellEditFocused() {
        return isCellEditEnabled() && calcEditText.hasFocus();
    }

    public final String[] getFontNames() {
        // A set removes duplicates between the default font, the first three entries of the
        // default list and the added names. The result is sorted for display.
        Set<String> fontNames = new HashSet<String>();
        String defaultFontName = FontManager.getDefaultFontNameForCalc();
        if (FontManager.isSystemFont(defaultFontName)) {
            fontNames.add(defaultFontName);
        }
        String[] defaults = FontNameUpdater.getDefaultFontNames();
        // Assumes the default font list has at least three entries. A shorter list throws
        // ArrayIndexOutOfBoundsException.
        int defaultsLen = 3;
        for (int i = 0; i < defaultsLen; i++) {
            fontNames.add(defaults[i]);
        }
        for (String fontName : (Set<String>) spellingLanguages) {
            fontNames.add(fontName);
        }
        String[] ret = new String[fontNames.size()];
        fontNames.toArray(ret);
        Arrays.sort(ret);
        return ret;
    }

    public final boolean isShapeEditVisible() {
        return shapeEditText != null && shapeEditText.getVisibility() == View.VISIBLE;
    }

    public final boolean isEditStateReady() {
        // Treated as ready when no edit state exists yet.
        return editState == null || editState.isReady();
    }

    public final CalcEditPresenter getEditorState() {
        return (CalcEditPresenter) eventController;
    }

    public final CellEditTextView getCellEditTextView() {
        return cellEditText;
    }

    public final CalcSheetOverlayerLayout ensureHandler() {
        return sheetOverlayer;
    }

    @Override
    public final DocumentLoader getDocumentLoader() {
        // The loader is created lazily once, with a single load listener, and reused on every
        // later call.
        if (documentLoader == null) {
            List<DocumentLoadListener> loadListeners = new ArrayList<DocumentLoadListener>();
            loadListeners.add(new DocumentLoadListener(this));
            documentLoader = new CalcEditorDocumentLoader(this, loadListeners);
        }
        return documentLoader;
    }

    public final CalcEditText getEditText() {
        return calcEditText;
    }
    
}
