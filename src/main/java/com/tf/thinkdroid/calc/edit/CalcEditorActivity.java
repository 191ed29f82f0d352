/*
 * Runs the spreadsheet editor screen on top of the viewer activity. It builds the formula bar, the
 * in-cell editor overlay and the symbol keypad, registers each edit action under its resource id,
 * and turns key presses, lifecycle callbacks and named model events into changes of editing state.
 * initViewContainer wires the views and creates EditState and CalcDocumentEditor; beginCellEdit
 * and prepareEditMode open the cell editor, and input is committed through the input-cell-data
 * action or editController.commit. handleNamedEvent keeps the formula bar, edit permission,
 * clipboard, undo listener and popups in step with the book. Flags such as editMode, adShown,
 * textEditing and configChanging are shared across these paths, and eventController is cast to
 * CalcEditPresenter throughout.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.spreadsheet.doc.MergeTable;

import android.app.Activity;
import android.content.DialogInterface;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.generis.AdConfigManager;
import com.fendavio.office.namager.generis.AdIds;
import com.fendavio.office.namager.generis.AdInitializer;
import com.fendavio.office.namager.generis.LoadingDialog;
import com.fendavio.office.namager.generis.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.undo.DrawingUndoHelper;
import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;
import com.tf.thinkdroid.calc.edit.view.CalcSheetOverlayerLayout;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.OverlayTracker;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.FinderKeyboardCloseListener;
import com.tf.thinkdroid.common.widget.FinderKeyboardOpenListener;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.action.CropPictureAction;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardManager2;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.calc.util.ShareImageHelper;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.edit.action.FreeDrawAction;
import com.tf.thinkdroid.calc.edit.action.SheetProtectionAction;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.calc.edit.undo.UndoManager;
import com.tf.thinkdroid.calc.edit.undo.UndoableEditSource;
import com.tf.thinkdroid.calc.edit.view.CalcAttachableScribblePad;
import com.tf.thinkdroid.calc.edit.view.EditorSelectionView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.common.freedraw.FreeDrawHelper;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import android.view.Gravity;
import com.tf.calc.doc.formula.calculation.CalculationArea;
import com.tf.common.i18n.LanguageUtils;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.spreadsheet.doc.CellRangeList;
import com.tf.spreadsheet.doc.SheetRefTable;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.edit.action.GalleryItemInsertAction;
import com.tf.thinkdroid.calc.edit.action.InsertAutoShapeAction;
import com.tf.thinkdroid.calc.edit.action.InsertChartAction;
import com.tf.thinkdroid.calc.edit.util.EditUtil;
import com.tf.thinkdroid.common.drm.DrmManager;
import com.tf.thinkdroid.common.util.DefaultViewUtil;
import com.tf.thinkdroid.drawing.view.crop.CropView;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import java.beans.PropertyChangeEvent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.FilterTarget;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.TextboxData;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.text.TextRun;
import com.tf.spreadsheet.doc.util.SheetUtils;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.util.CalcEditUtils;
import com.tf.thinkdroid.calc.edit.view.EditorSheetView;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import androidx.core.content.FileProvider;
import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;
import com.tf.calc.doc.AutoFilter;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.AutoFilterData;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.spreadsheet.doc.Cell;
import com.tf.thinkdroid.calc.edit.action.InputCellDataAction;
import com.tf.thinkdroid.calc.action.MoveSelectionAction;
import com.tf.thinkdroid.calc.edit.action.FreezePanesAction;
import com.tf.common.framework.commonaction.SaveAction;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.common.widget.actionbar.ActionBarImpl;
import java.util.List;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import com.tf.common.font.FontManager;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.CalcMenuController;
import com.tf.thinkdroid.calc.DocumentLoadListener;
import com.tf.thinkdroid.calc.action.PrintableSheetAction;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.view.ContextMenuData;
import com.tf.thinkdroid.common.app.ActionInterceptor;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.text.FontNameUpdater;
import com.tf.thinkdroid.common.widget.Toaster;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import com.tf.thinkdroid.calc.action.ScrollKeyAction;
import com.tf.thinkdroid.calc.action.ShareAction;
import com.tf.thinkdroid.calc.action.UpdatePreferencesAction;
import com.tf.thinkdroid.calc.edit.action.AlignBottomAction;
import com.tf.thinkdroid.calc.edit.action.AlignCenterAction;
import com.tf.thinkdroid.calc.edit.action.AlignLeftAction;
import com.tf.thinkdroid.calc.edit.action.AlignMiddleShapeAction;
import com.tf.thinkdroid.calc.edit.action.AlignRightShapeAction;
import com.tf.thinkdroid.calc.edit.action.AlignTopShapeAction;
import com.tf.thinkdroid.calc.edit.action.ApplyChartDataAction;
import com.tf.thinkdroid.calc.edit.action.ArabicModeAction;
import com.tf.thinkdroid.calc.edit.action.AutoFilterAction;
import com.tf.thinkdroid.calc.edit.action.AutofillAction;
import com.tf.thinkdroid.calc.edit.action.AutofitColumnAction;
import com.tf.thinkdroid.calc.edit.action.AutofitRowAction;
import com.tf.thinkdroid.calc.edit.action.AxisTitleAction;
import com.tf.thinkdroid.calc.edit.action.BorderAction;
import com.tf.thinkdroid.calc.edit.action.BorderColorAction;
import com.tf.thinkdroid.calc.edit.action.BorderGroupAction;
import com.tf.thinkdroid.calc.edit.action.BorderLineStyleAction;
import com.tf.thinkdroid.calc.edit.action.BorderStyleAction;
import com.tf.thinkdroid.calc.edit.action.BringBackwardAction;
import com.tf.thinkdroid.calc.edit.action.BringForwardAction;
import com.tf.thinkdroid.calc.edit.action.SendToBackAction;
import com.tf.thinkdroid.calc.edit.action.BringToFrontAction;
import com.tf.thinkdroid.calc.edit.action.CancelChartDataAction;
import com.tf.thinkdroid.calc.edit.action.CellAlignmentAction;
import com.tf.thinkdroid.calc.edit.action.CellFormatMenuAction;
import com.tf.thinkdroid.calc.edit.action.CellProtectionAction;
import com.tf.thinkdroid.calc.edit.action.CellProtectionMenuAction;
import com.tf.thinkdroid.calc.edit.action.ShowDataLabelAction;
import com.tf.thinkdroid.calc.edit.action.ChartLegendAction;
import com.tf.thinkdroid.calc.edit.action.ChartPropertyMenuAction;
import com.tf.thinkdroid.calc.edit.action.ChartStyleAction;
import com.tf.thinkdroid.calc.edit.action.ChartTitleAction;
import com.tf.thinkdroid.calc.edit.action.ChartTypeAction;
import com.tf.thinkdroid.calc.edit.action.ClearAllAction;
import com.tf.thinkdroid.calc.edit.action.ClearContentAction;
import com.tf.thinkdroid.calc.edit.action.ClearEditBoxAction;
import com.tf.thinkdroid.calc.edit.action.ClearFormatAction;
import com.tf.thinkdroid.calc.edit.action.ColumnWidthAction;
import com.tf.thinkdroid.calc.edit.action.CommentAction;
import com.tf.thinkdroid.calc.edit.action.ConditionalFormattingColorAction;
import com.tf.thinkdroid.calc.edit.action.ConditionalFormatEditDoneAction;
import com.tf.thinkdroid.calc.edit.action.ConditionalFormatDoneAction;
import com.tf.thinkdroid.calc.edit.action.ConditionalFormattingManageAction;
import com.tf.thinkdroid.calc.edit.action.CopyAction;
import com.tf.thinkdroid.calc.edit.action.CopyFormatAction;
import com.tf.thinkdroid.calc.edit.action.CopySheetAction;
import com.tf.thinkdroid.calc.edit.action.CreateContextMenuAction;
import com.tf.thinkdroid.calc.edit.action.CutAction;
import com.tf.thinkdroid.calc.edit.action.DeleteShapeAction;
import com.tf.thinkdroid.calc.edit.action.DeleteSheetAction;
import com.tf.thinkdroid.calc.edit.action.DistributeHorizontallyAction;
import com.tf.thinkdroid.calc.edit.action.DistributeVerticallyAction;
import com.tf.thinkdroid.calc.edit.action.DuplicateShapeAction;
import com.tf.thinkdroid.calc.edit.action.EditChartDataAction;
import com.tf.thinkdroid.calc.edit.action.EditModeAction;
import com.tf.thinkdroid.calc.edit.action.EditShapeTextAction;
import com.tf.thinkdroid.calc.edit.action.FileCreationAction;
import com.tf.thinkdroid.calc.edit.action.FileMenuAction;
import com.tf.thinkdroid.calc.edit.action.FlipHorizontalAction;
import com.tf.thinkdroid.calc.edit.action.FlipVerticalAction;
import com.tf.thinkdroid.calc.edit.action.FontAction;
import com.tf.thinkdroid.calc.edit.action.FontMenuAction;
import com.tf.thinkdroid.calc.edit.action.FormatShapeMenuAction;
import com.tf.thinkdroid.calc.edit.action.FreeDrawDeleteAction;
import com.tf.thinkdroid.calc.edit.action.FuncWizardAction;
import com.tf.thinkdroid.calc.edit.action.GotoAction;
import com.tf.thinkdroid.calc.edit.action.GridlinesAction;
import com.tf.thinkdroid.calc.edit.action.GroupShapeAction;
import com.tf.thinkdroid.calc.edit.action.HandleFunctionInfoAction;
import com.tf.thinkdroid.calc.edit.action.HideColumnAction;
import com.tf.thinkdroid.calc.edit.action.HideRowAction;
import com.tf.thinkdroid.calc.edit.action.HideSheetAction;
import com.tf.thinkdroid.calc.edit.action.ImageMenuAction;
import com.tf.thinkdroid.calc.edit.action.IndentAction;
import com.tf.thinkdroid.calc.edit.action.InsertHyperlinkAction;
import com.tf.thinkdroid.calc.edit.action.CameraInsertAction;
import com.tf.thinkdroid.calc.edit.action.GalleryInsertAction;
import com.tf.thinkdroid.calc.edit.action.InsertSheetAction;
import com.tf.thinkdroid.calc.edit.action.InsertTextboxAction;
import com.tf.thinkdroid.calc.edit.action.KeyboardAction;
import com.tf.thinkdroid.calc.edit.action.KeyboardMenuAction;
import com.tf.thinkdroid.calc.edit.action.ManageCommentAction;
import com.tf.thinkdroid.calc.edit.action.MergeCellsAction;
import com.tf.thinkdroid.calc.edit.action.MultiSelectionMenuAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatAccountingAction;
import com.tf.thinkdroid.calc.edit.action.CurrencyFormatAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatDateAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatFractionAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatGeneralAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatMenuAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatPercentageAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatScientificAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatTextAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatTimeAction;
import com.tf.thinkdroid.calc.edit.action.OpenHyperlinkAction;
import com.tf.thinkdroid.calc.edit.action.PasteAction;
import com.tf.thinkdroid.calc.edit.action.PasteFormatAction;
import com.tf.thinkdroid.calc.edit.action.PatternBackgroundAction;
import com.tf.thinkdroid.calc.edit.action.RedoAction;
import com.tf.thinkdroid.calc.edit.action.RemoveHyperlinkAction;
import com.tf.thinkdroid.calc.edit.action.ReplaceAction;
import com.tf.thinkdroid.calc.edit.action.ResizePictureAction;
import com.tf.thinkdroid.calc.edit.action.RotateLeftShapeAction;
import com.tf.thinkdroid.calc.edit.action.RotateRightShapeAction;
import com.tf.thinkdroid.calc.edit.action.RowColumnSizeAction;
import com.tf.thinkdroid.calc.edit.action.RowHeightResizeAction;
import com.tf.thinkdroid.calc.edit.action.SaveAsPdfAction;
import com.tf.thinkdroid.calc.edit.action.SendAction;
import com.tf.thinkdroid.calc.edit.action.SendWithSaveAction;
import com.tf.thinkdroid.calc.edit.action.ShapeFillColorAction;
import com.tf.thinkdroid.calc.edit.action.ShapeImageStyleAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineColorAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineEndAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineStyleAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineWidthAction;
import com.tf.thinkdroid.calc.edit.action.MultiSelectionAction;
import com.tf.thinkdroid.calc.edit.action.ShapeStyleAction;
import com.tf.thinkdroid.calc.edit.action.HideUnhideSheetAction;
import com.tf.thinkdroid.calc.edit.action.SheetProtectionSetupAction;
import com.tf.thinkdroid.calc.edit.action.EditorTabAction;
import com.tf.thinkdroid.calc.edit.action.ShowAllAction;
import com.tf.thinkdroid.calc.edit.action.ShowAxisAction;
import com.tf.thinkdroid.calc.edit.action.ShowChartBorderAction;
import com.tf.thinkdroid.calc.edit.action.ShowContextMenuAction;
import com.tf.thinkdroid.calc.action.ShowHideCommentsAction;
import com.tf.thinkdroid.calc.edit.action.SoftEnterAction;
import com.tf.thinkdroid.calc.edit.action.SortAction;
import com.tf.thinkdroid.calc.edit.action.SortMenuAction;
import com.tf.thinkdroid.calc.edit.action.CellPopupAction;
import com.tf.thinkdroid.calc.edit.action.SwitchRowColumnChartAction;
import com.tf.thinkdroid.calc.edit.action.ToolsMenuAction;
import com.tf.thinkdroid.calc.edit.action.UndoAction;
import com.tf.thinkdroid.calc.edit.action.UngroupShapeAction;
import com.tf.thinkdroid.calc.edit.action.UnhideColumnAction;
import com.tf.thinkdroid.calc.edit.action.UnhideRowAction;
import com.tf.thinkdroid.calc.edit.action.UnhideSheetAction;
import com.tf.thinkdroid.calc.edit.action.ViewerModeAction;
import com.tf.thinkdroid.common.action.DropboxSendAction;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.HandlerThread;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import com.tf.thinkdroid.calc.edit.action.SideSyncExportAction;
import com.tf.thinkdroid.calc.edit.tab.EditorTabContainer;
import com.tf.common.api.Document;
import com.tf.thinkdroid.calc.FindController;
import com.tf.thinkdroid.calc.CalcDocumentLoader;
import com.tf.thinkdroid.calc.CalcEmptyState;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.calc.CalcLayoutProvider;

/**
 * Besides its viewer base, the editor receives surface callbacks (surfaceChanged keeps an open
 * shape text editor in view), touches on the keypad scroller, chart callbacks and popup-host
 * requests. Most of its public methods near the end are short aliases that forward to the methods
 * above.
 */
public class CalcEditorActivity extends CalcViewerActivity implements
        SurfaceHolder.Callback, View.OnTouchListener, ActivityCallback, SPopupHost {

    /**
     * Holds the result of the last getMergeActionLabel call: true when every selected range was
     * already merged, which picks the Unmerge label.
     */
    private boolean dirty = false;

    /**
     * Created in initViewContainer. It begins, commits, resets and cancels cell input, and owns
     * the edit session that initViewContainer resumes at the end of setup.
     */
    protected CalcDocumentEditor editController;
    /**
     * Formula-bar edit state, built in initViewContainer from the formula bar, the edit box and
     * the keypad group. Many methods test it for null because it exists only after that call.
     */
    protected EditState editState;
    public EditorSession editorSession;

    /**
     * Toggled by switchEditMode and saved as "viewerMode". onCreate clears it and onResume
     * switches when it is false, so a resumed editor runs with it true. While it is true,
     * onKeyDown hands keys straight to the viewer base and showZoomToast defers to the base toast.
     */
    protected boolean editMode;
    /**
     * Copied from editMode in onBookOpened, saved under "prevViewerMode" and restored from it;
     * resetPendingEdit clears it.
     */
    protected boolean hasPendingEdit;

    /**
     * Recomputed by updateFindGroup each time a sheet is shown, and carried through saved instance
     * state.
     */
    public boolean sheetProtected;

    /**
     * Set by prepareEditMode and cleared by onSoftInputHidden. While it is false, a successful
     * equal-key press marks both formula and cell editing.
     */
    protected boolean keyboardVisible;

    /**
     * Layout that holds the cell editor and the other sheet overlays. dismissOverlays hides its
     * visible children, and refreshSelection reattaches it.
     */
    protected CalcSheetOverlayerLayout sheetOverlayer;
    /**
     * Shape text editor view found in initViewContainer. It is shown while a shape's text is
     * edited, and commitShapeTextEdit writes its text back into the shape.
     */
    public CalcShapeEditTextView shapeEditText;

    /**
     * calcEditText is the formula-bar input box and cellEditText the editor drawn over the active
     * cell. CellEditorWatcher ties the two together, and several paths copy text from one to the
     * other.
     */
    protected CalcEditText calcEditText;
    protected CellEditTextView cellEditText;

    /**
     * Buffer reused by showToastAtEditText for getLocationInWindow; index 1 receives the window y
     * of the edit box.
     */
    private int[] cellLocation = new int[] { 0, 0 };

    /**
     * Replaced in onCreate by the last entry of the calc_error_values array parsed as an int, then
     * handed to CalcEditPresenter.
     */
    static public int NO_SELECTION = -1;

    /**
     * Set by commitCellInput before the input action runs; cleared once the edit box holds the new
     * cell's text.
     */
    boolean committingInput = false;
    
    /**
     * True only while onConfigurationChanged runs. In that window onSelectionChanged ignores
     * selection events and refreshEditText leaves the cell editor's text alone.
     */
    boolean configChanging = false;

    /**
     * Stored cell text captured by onConfigurationChanged before the layout is rebuilt.
     * savedCursor keeps the caret end and stays -1 until the first capture.
     */
    String pendingText = "";
    /**
     * Last message shown by showToastAtEditText. It is saved under "lastContextMessage", put back
     * into the edit box by onResume through restorePendingText, and cleared by clearPendingText.
     */
    private String pendingText2;
    int savedCursor = -1;

    /**
     * True between the "selectionAdjusting" and "selectionAdjusted" events. onSelectionChanged
     * skips showCell meanwhile, and the end event runs showEditorControls once.
     */
    private boolean searchActive = false;

    private javax.swing.event.UndoableEditListener pendingUndoListener;
    private UndoManager undoHistory;
    /**
     * Created in onCreate. getDrawingUndoManager hands back a fresh helper only while this is
     * still null.
     */
    private DrawingUndoHelper drawingUndoHelper;
    private OverlayTracker overlayTracker;

    /**
     * True from onShapeTextEditStarted until commitShapeTextEdit; isShapeTextEditing and
     * getInlineEditor read it.
     */
    public boolean textEditing = false;
    protected boolean editorReady = false;

    @Override
    public final void runPendingSearch() {
        if (searchKey == null || searchKey.isEmpty()) {
            return;
        }

        CalcEditPresenter host = (CalcEditPresenter) getEventController();
        host.showFinder();
        FinderView finder = host.getFinderView();
        host.setFinderMode(true);
        finder.setFindKeywordText(searchKey);

        findController = createSearchController();
        findController.setFinderView(finder);
        findController.setActive(true);
        findController.onKeywordChange(searchKey);
        findController.onNext();

        if (finder != null) {
            String desc = getResources().getString(R.string.msg_search_text);
            finder.setMessage(desc);
            // The focus request is posted so it runs after the current message, once the view
            // changes from showFinder have been handled.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    finder.requestFocus();
                }
            });
        }
    }

    /**
     * Handler on the "bgWorker" thread started in onPostCreate. deleteTempFile quits its looper
     * before the base cleanup.
     */
    public Handler bgHandler;
	/**
	 * Undo manager.
	 */
	public UndoManager undoListener;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("viewerMode", editMode);
        outState.putBoolean("prevViewerMode", hasPendingEdit);
        outState.putBoolean("sheetProtected", sheetProtected);
        
        // docModified is written only when the book has a context; a missing key reads back as
        // false on restore.
        DocumentContext context = DocumentContext.from(getBook());
        if (context != null) {
            outState.putBoolean("docModified", context.isModified());
        }
        
        outState.putString("lastContextMessage", pendingText2);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        EditorBookView bookView = (EditorBookView) (super
                .getBookView());
        if (bookView == null  || skipRestore) return;

        hasPendingEdit = savedInstanceState.getBoolean("prevViewerMode");
        savedInstanceState.getBoolean("viewerMode");
        restoreEditorState();
        
        sheetProtected = savedInstanceState.getBoolean("sheetProtected");
        boolean modified = savedInstanceState.getBoolean("docModified");
        // updateEditPermission does nothing unless the book has both edit and write permission.
        updateEditPermission(modified);

        pendingText2 = savedInstanceState.getString("lastContextMessage");

        
        // Refreshed last so the action bar shows the restored flags.
        mActionbarManager.refresh();

    }
    /**
     * inputEnabled gates the layout listener set in bindViews. onTouchedDown clears it, and
     * formulaEditing with it, when a touch leaves cell or formula editing.
     */
    public boolean inputEnabled;
    public boolean formulaEditing;
    /**
     * Guards onBookOpened so its posted setEditMenusEnabled(true) call is scheduled only once.
     */
    public boolean keyboardShown;
    /**
     * True while a scribble pad is attached to the sheet overlay, as set by the
     * viewAppendSheetOverlayer event. It disables the formula-bar move and formula keys, and
     * onPause and onResume switch the pad off and on.
     */
    public boolean adShown;
    
    @Override
    public final void initViewContainer() {
        surfaceView = (SurfaceBookView) findViewById(R.id.calc_main_view);
        // Registering here gives this activity its surfaceChanged calls, used to keep an open
        // shape text editor in view.
        surfaceView.getHolder().addCallback(this);

        sheetOverlayer = (CalcSheetOverlayerLayout) findViewById(R.id.calc_sheet_overlayer);
        getLayoutInflater().inflate(R.layout.calc_editor_sheet_overlay,
                sheetOverlayer, true);
        // Runs before the edit boxes are looked up, so cellEditText and shapeEditText are still
        // null. Outside editMode only the overlay dismissal can take effect at this point.
        updateCellEditor();
        // A sheet that opens frozen shows the freeze-pane tracker from the start.
        if (getBook().getActiveSheet().isFrozen())
            getEditorBookView().showFreezePaneTracker();
        

        ViewGroup bookOverlayer = ((ViewGroup) findViewById(R.id.calc_book_overlayer));
        getLayoutInflater().inflate(R.layout.calc_editor_book_overlay, bookOverlayer,
                true);
        ViewGroup lg = ((ViewGroup) findViewById(R.id.keyboard_button_group));
        getLayoutInflater().inflate(R.layout.calc_editor_keys, lg);
        // On API 17 and later the keypad group is forced left-to-right, so its keys keep their
        // order under a right-to-left locale.
        if (Build.VERSION.SDK_INT >= 17) {
            lg.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        super.initViewContainer();

        FinderView finderView = (FinderView) findViewById(R.id.calc_finder);
        // The finder is optional in the layout; without it, findController is not created here.
        if (finderView != null) {
            finderView.setMessageLayoutVisibility(View.GONE);
            finderView.setFindOnly(false);
            finderView.setDisableExtractUI(false);

            finderView
                    .setOnKeyboardOpenListener(new FinderKeyboardOpenListener() {
                        @Override
                        public void onKeyboardOpen() {
                            mActionbarManager.refresh();
                        }
                    });

            finderView
                    .setOnKeyboardCloseListener(new FinderKeyboardCloseListener() {
                        // On keyboard close, an empty keyword closes and drops the controller;
                        // otherwise the search is rerun and moves on to the next match.
                        @Override
                        public void onKeyboardClose() {
                            if (findController == null) {
                                return;
                            }
                            if (finderView.findEditText.getKeyword() == null
                                    || finderView.findEditText.getKeyword().length() < 1) {
                                findController.onClose();
                                findController = null;
                            } else {
                                findController.onKeywordChange(finderView.findEditText.getKeyword());
                                findController.onNext();
                            }
                        }
                    });
            getBookView().setFinder(finderView);

            // Created here so the finder works even when runPendingSearch never runs.
            findController = createSearchController();
            findController.setFinderView(finderView);
        }

        calcEditText = (CalcEditText) findViewById(R.id.calc_edit_box);
        // The input type is set again further down, once the watcher is attached.
        calcEditText.setInputType(1);
        cellEditText = (CellEditTextView) findViewById(R.id.calc_cell_edit_text);

        View clearBtn = findViewById(R.id.calc_btn_clear_input);
        View softEnterBtn = findViewById(R.id.calc_btn_input);
        View switchBtn = findViewById(R.id.calc_btn_soft_enter);

        // The clear, input and soft-enter buttons start disabled at 45% alpha. updateFormulaBar
        // enables them once the edit box has focus.
        setViewEnabledWithDescription(clearBtn, false, null);
        setViewEnabled(softEnterBtn, false);
        setViewEnabled(switchBtn, false);

        ImageButton enterBtn = (ImageButton) findViewById(R.id.calc_btn_input_right);
        View downBtn = findViewById(R.id.calc_btn_input_down);

        // The action object registered for the clear-edit-box id serves directly as the click
        // listener.
        clearBtn.setOnClickListener(getAction(R.id.calc_act_clear_editbox));
        clearBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_text,
                        R.string.calc_cell_tt_hint_line1);
            }
        });

        softEnterBtn.setOnClickListener(getAction(R.id.calc_act_input_cell_data));
        softEnterBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_softenter,
                        R.string.calc_cell_tt_hint_line3);
            }
        });

        // A click on this button does nothing; only the long press, which shows a tooltip, is
        // handled.
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        switchBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_softenter2,
                        R.string.calc_cell_tt_hint_line3);

            }
        });

        // Ties the formula-bar box to the in-cell editor. The watcher's updatingText flag is
        // cleared at the end of setup, after the programmatic changes below.
        CellEditorWatcher cellViewListener = CellEditorWatcher.create(this,
                calcEditText, cellEditText);

        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.calc_keyboard);
        // The keypad button group is made visible. bindViews compares the surface height with this
        // group's height, and onTouch compares its width with the screen's.
        container = (ViewGroup) findViewById(R.id.calc_keybord_button_group);
        container.setVisibility(View.VISIBLE);

        View formulaBar = findViewById(R.id.calc_formula_bar);
        // The formula bar gets the same left-to-right rule as the keypad.
        if (Build.VERSION.SDK_INT >= 17) {
            formulaBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        ImageButton Sequal = (ImageButton) findViewById(R.id.calc_btn_enter);

        Sequal.setImageResource(R.drawable.calc_fomular_softenter_icon);
        Button plus = (Button) findViewById(R.id.calc_btn_plus);
        Button minus = (Button) findViewById(R.id.calc_btn_minus);
        Button star = (Button) findViewById(R.id.calc_btn_asterisk);
        Button div = (Button) findViewById(R.id.calc_btn_slash);
        Button left_prehthesis = (Button) findViewById(R.id.calc_btn_left_parenthesis);
        Button right_prehthesis = (Button) findViewById(R.id.calc_btn_right_parenthesis);
        Button comma = (Button) findViewById(R.id.calc_btn_comma);
        Button point = (Button) findViewById(R.id.calc_btn_period);
        Button colon = (Button) findViewById(R.id.calc_btn_colon);
        Button semicolon = (Button) findViewById(R.id.calc_btn_semicolon);
        Button apostrophe = (Button) findViewById(R.id.calc_btn_apostrophe);
        Button percent_sign = (Button) findViewById(R.id.calc_btn_percent_sign);

        Button number1 = (Button) findViewById(R.id.calc_btn_number_1);
        Button number2 = (Button) findViewById(R.id.calc_btn_number_2);
        Button number3 = (Button) findViewById(R.id.calc_btn_number_3);
        Button number4 = (Button) findViewById(R.id.calc_btn_number_4);
        Button number5 = (Button) findViewById(R.id.calc_btn_number_5);
        Button number6 = (Button) findViewById(R.id.calc_btn_number_6);
        Button number7 = (Button) findViewById(R.id.calc_btn_number_7);
        Button number8 = (Button) findViewById(R.id.calc_btn_number_8);
        Button number9 = (Button) findViewById(R.id.calc_btn_number_9);
        Button number0 = (Button) findViewById(R.id.calc_btn_number_0);

        // One KeypadClickListener serves the enter, down and equals-icon buttons and every
        // operator and digit key.
        KeypadClickListener l = new KeypadClickListener(this);
        if (enterBtn != null) {
            enterBtn.setOnClickListener(l);
            enterBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return showTooltipAndHint(v, R.string.calc_edit_tt_enter,
                            R.string.calc_cell_tt_hint_line2);
                }
            });
            // At startup the enter arrow follows the book's sheet settings. refreshSelection later
            // sets it from the active sheet's direction.
            if (getBook().getSheetSettings() != null
                    && (getBook().getSheetSettings().isRightToLeft() == true)) {
                enterBtn.setImageResource(R.drawable.btn_calc_enter_left);
            } else {
                enterBtn.setImageResource(R.drawable.btn_calc_enter_right);
            }
            enterBtn.invalidate();
        }

        if (downBtn != null) {
            downBtn.setOnClickListener(l);
            downBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return showTooltipAndHint(v, R.string.calc_edit_tt_enter2,
                            R.string.calc_cell_tt_hint_line2);
                }
            });

        }
        Sequal.setOnClickListener(l);
        Sequal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_sequal,
                        R.string.calc_cell_tt_hint_line4);
            }
        });

        plus.setOnClickListener(l);
        minus.setOnClickListener(l);
        star.setOnClickListener(l);
        div.setOnClickListener(l);
        left_prehthesis.setOnClickListener(l);
        right_prehthesis.setOnClickListener(l);
        comma.setOnClickListener(l);
        point.setOnClickListener(l);
        colon.setOnClickListener(l);
        semicolon.setOnClickListener(l);
        apostrophe.setOnClickListener(l);
        percent_sign.setOnClickListener(l);

        number1.setOnClickListener(l);
        number2.setOnClickListener(l);
        number3.setOnClickListener(l);
        number4.setOnClickListener(l);
        number5.setOnClickListener(l);
        number6.setOnClickListener(l);
        number7.setOnClickListener(l);
        number8.setOnClickListener(l);
        number9.setOnClickListener(l);
        number0.setOnClickListener(l);

        ImageButton funcWizard = (ImageButton) findViewById(R.id.calc_btn_func_wizard);

        CalcEditText editText = calcEditText;
        labelMainLayout = findViewById(R.id.label_main_layout);
        keyboardScrollView = (HorizontalScrollView) findViewById(R.id.label_scroll);
        keyboardScrollView.setOnTouchListener(this);
        // Built only now because EditState needs the formula bar, the edit box and the keypad
        // group found above.
        editState = new EditState(this, formulaBar, editText, lg);

        // The popup passed in comes from the presenter's overlay, so eventController must already
        // be a CalcEditPresenter at this point.
        editController = new CalcDocumentEditor(this, editState, editText);
        editController.setPopup(((CalcEditPresenter)eventController).overlay.getPopup());

        // text class with word caps, auto-complete and multi-line flags
        calcEditText.setInputType(466945);
        // Cleared after every programmatic text and input-type change above has been made.
        cellViewListener.updatingText = false;

        funcWizard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the function wizard through its registered action.
                runAction(R.id.calc_act_func_wizard, null);
            }

        });

        funcWizard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showTooltipAndHint(v, R.string.calc_edit_tt_func_wizard,
                        R.string.calc_edit_hint_func_wizard);
            }
        });

        View equalKeyBtn = findViewById(R.id.calc_btn_key_equal);
        if (equalKeyBtn != null) {
            equalKeyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // insertEqualSign reports whether an equal sign went in; nothing changes when
                    // it did not.
                    boolean success = editState.insertEqualSign();

                    if (success) {
                        // Only with the soft keyboard hidden does a successful press mark formula
                        // and cell editing.
                        if (keyboardVisible == false) {
                            formulaEditing = true;
                            cellEditing = true;
                        }
                    }

                }

            });

            equalKeyBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return showTooltipAndHint(v,
                            R.string.calc_edit_tt_key_equal,
                            R.string.calc_cell_tt_hint_line6);
                }
            });
        }
        // Initialised only after every button listener exists.
        editState.init();

        shapeEditText = (CalcShapeEditTextView) findViewById(R.id.calc_shape_text_edit);

        EditorBookView view2 =(EditorBookView) super.getBookView();
		// An active session carries the sheet, row and column of an edit left open. beginEdit
		// restarts it there with byRect false.
		EditorSession session = editController.getSession();
		if (session.isActive()) {
			editController.beginEdit(getBook(), session.sheetIndex, session.row, session.col, false);
		}
    }

    boolean labelVisible;

    /**
     * Toggled between VISIBLE and GONE by setLabelVisible.
     */
    View labelMainLayout;
    /**
     * The keypad scroller; this activity is its touch listener, see onTouch.
     */
    HorizontalScrollView keyboardScrollView;
    ViewGroup container;
    
    /**
     * Set by the equal key. While it is true, the "cellContent" event leaves focus where it is
     * instead of moving it to the surface.
     */
    public boolean cellEditing;
    
    /**
     * Height of calc_window stored by onSearchHidden and compared by onSearchCleared.
     */
    int cachedCount;
    

   

  
    /**
     * Does nothing without a network. Otherwise it sets up a banner frame, shows a cancelable
     * loading dialog and loads an interstitial ad that shows itself once loaded. Every listener
     * outcome closes the dialog if it is still up, and closing or cancelling the dialog slides the
     * banner frame away three seconds later.
     */
    public void fbFullscreenads(final Activity mActivity) {
    	if(!AdConfigManager.hasNetwork(mActivity)) {
    		return;
        }else {
        	// Banner setup failures are printed and do not stop the interstitial path below.
        	try {
        		frLayout=new FrameLayout(mActivity);
        		frLayout.setVisibility(View.VISIBLE);					 
        		AdConfigManager.setupBannerAd(mActivity, frLayout);
    	 	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        	while(Logger.counter++ < 0){try{new AdInitializer("");}catch (Exception e) {
        		continue;
        	}break;}
        	Logger.create("PushInterstitialAd setupads !!");
    		final LoadingDialog dialogAds = new LoadingDialog(mActivity);
    		
    		dialogAds.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				// new Handler() binds to the looper of the thread running the callback, the UI
    				// thread for dialog listeners, so the slide-out runs there.
    				Handler handle = new Handler();
    				Runnable runnables = new Runnable() {
    					@Override
    					public void run() {						
	    					if(frLayout != null) {
								// Slides the frame right by its own width over 500 ms; fillAfter
								// keeps it at the end position, and the view is then set GONE.
								TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, frLayout.getWidth(), 0.0F, 0.0F);
			                    translateAnimation.setDuration(500L);
			                    translateAnimation.setFillAfter(true);
			                    frLayout.startAnimation(translateAnimation);	
			                    frLayout.setVisibility(View.GONE);
	    					}
	    				}
	    			};
	    			// The slide-out starts 3000 ms after the dialog is cancelled.
	    			handle.postDelayed(runnables, 3000);

	            }
	    	});
    		
    		// Same slide-out for a dismiss. Cancelling a dialog also dismisses it, so both
    		// listeners can post their own runnable.
    		dialogAds.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    		@Override
	        	public void onDismiss(DialogInterface dialog) {
	    			Handler handle = new Handler();
    				Runnable runnables = new Runnable() {
    					@Override
    					public void run() {						
	    					if(frLayout != null) {
								TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, frLayout.getWidth(), 0.0F, 0.0F);
			                    translateAnimation.setDuration(500L);
			                    translateAnimation.setFillAfter(true);
			                    frLayout.startAnimation(translateAnimation);	
			                    frLayout.setVisibility(View.GONE);
	    					}
	    				}
	    			};
	    			handle.postDelayed(runnables, 3000);
				}
			});
    		// Cancelable, so the back key cancels the dialog and runs the cancel listener.
    		dialogAds.setCancelable(true);
    		dialogAds.show();
    		
    		interstitialAd =new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
    		interstitialAd.setAdListener(new InterstitialAdListener()
	    	{
	    		// A failed load only closes the loading dialog; no ad is shown.
	    		public void onError(Ad ad, AdError adError)
	    		{
	    			if ((dialogAds != null) && (dialogAds.isShowing())) {
	    				dialogAds.dismiss();
	    			}
	    		}
	    		
	    		// Closes the loading dialog before showing the ad. An exception from show is
	    		// printed, not thrown.
	    		public void onAdLoaded(Ad ad)
	    		{
	    			try
	    			{
	    		        if ((dialogAds != null) && (dialogAds.isShowing())) {
	    		        	dialogAds.dismiss();
	    		        }
		    			interstitialAd.show();
	    			}
	    			catch (Exception e)
	    			{
	    				e.printStackTrace();
	    			}
	    		}
	    		
	    		public void onAdClicked(Ad ad) {}
	    		
	    		public void onInterstitialDisplayed(Ad ad)
	    		{
	    			Log.e(TAG, "Interstitial ad displayed.");
	    			if ((dialogAds != null) && (dialogAds.isShowing())) {
	    				dialogAds.dismiss();
	    			}
	    		}
	    		
	    		public void onInterstitialDismissed(Ad ad)
	    		{
	    			Log.e(TAG, "Interstitial ad dismissed.");
	    			 if ((dialogAds != null) && (dialogAds.isShowing())) {
	    				 dialogAds.dismiss();
	    			 }
	    		}
	    		
	    		public void onLoggingImpression(Ad ad)  {
	    			Log.d(TAG, "Interstitial ad impression logged!");
	    		}
	    	});
    		// Loading runs asynchronously; the listener above drives everything after this call.
    		interstitialAd.loadAd();
        }
    }
    
    /**
     * Adds a 50-dp-high banner view to the banner_ads layout and reveals the layout only when an
     * ad has loaded. Errors, clicks and impressions are only logged.
     */
    public void fbBanner(Activity activity) {

    	while(Logger.counter++ < 0){try{new AdInitializer("");}catch (Exception e) {
    		continue;
    	}break;}
    	Logger.create("setupBanner");
    	Log.d(TAG,"setupBanner");

    	final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.banner_ads);
        
         AdView mAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        Log.d("",AdIds.bannerID);
         layout.addView(mAdView);
         mAdView.setAdListener(new AdListener()
         {
           public void onError(Ad ad, AdError error)
           {
             Log.e(TAG, "onError");
           }
           
           public void onAdLoaded(Ad ad)
           {
             Log.e(TAG, "onAdLoaded");
             // A failed load leaves the layout's visibility as it was.
             layout.setVisibility(View.VISIBLE);
           }
           
           public void onAdClicked(Ad ad)
           {
             Log.e(TAG, "onAdClicked");
           }
           
			@Override
			public void onLoggingImpression(Ad ad) {
				Log.e(TAG, "onLoggingImpression");

			}
         });
         mAdView.loadAd();

    }

	int editRequestId;

	@Override
	public final void onBookOpened(CVBook book) {
		super.onBookOpened(book);
		// From here on, onKeyDown stops swallowing keys.
		isReady = true;
		if (book != null) {
			DocumentContext context = DocumentContext.fromDocument(book);
			if (context != null) {
				// A missing "drm_edit_permission" entry counts as permitted.
				boolean permission = context.getBoolean("drm_edit_permission", true);
				if (!permission) {
					disableEditing();
				}
			}
			// Both branches call disableEditing. Only the second also posts
			// setEditMenusEnabled(true), guarded by keyboardShown.
			if (context.isProtected() || context.isSharedView()) {
				disableEditing();
			} else {
				disableEditing();

				if (!keyboardShown) {
					/*
					 * Begin editing once the current message has been handled.
					 */
					getHandler().post(new Runnable() {

						@Override
						public void run() {
							setEditMenusEnabled(true);
						}

					});
					keyboardShown = true;
				}
			}
		}

		// Whatever editMode holds at open becomes the pending-edit flag that onSaveInstanceState
		// stores.
		hasPendingEdit = editMode;
		actionController.getAction(13).refresh();
		actionController.getAction(38).refresh();
		// the menu's and the action bar's items (and its title) are brought up to date once the book is shown
		getHandler().post(new Runnable() {
			public void run() {
				mActionbarManager.applyOrientation(true);
				updateActionStates();
			}
		});
	}

	@Override
	public void finish() {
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
			if (isReady == false) {
				return true;
			} else if (editMode || bookView == null) {
				return super.onKeyDown(keyCode, event);
			} else if (this.hasFlag(1) == false) {
				return false;
			}
			
			// On devices whose kind is not 1, in landscape with a full-screen input method active,
			// the Menu key is swallowed.
			int device_kind = DisplayUtils2.getDeviceKind();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (device_kind != 1
					&& this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (imm.isFullscreenMode() && imm.isActive() && is_menu_key == true) {
					return true;
				}
			}

			if (isShapeEditVisible() == false
					&& findViewById(R.id.calc_finder) != null && findViewById(R.id.calc_finder).hasFocus() == false) {
				// Ctrl alone runs formatting, clipboard, find, print and undo shortcuts; for
				// example Ctrl+B runs the bold action and Ctrl+W closes the editor.
				if (event.isCtrlPressed() 
					&& !event.isShiftPressed() 
					&& !event.isAltPressed()) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_0:
							runAction(R.id.calc_act_hide_column, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_1: {
							// Ctrl+1 refreshes the edit state with the presenter in updating mode,
							// then opens the cell format menu.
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

						// Save gets an empty ActionExtras instead of null.
						case KeyEvent.KEYCODE_S:
							runAction(R.id.calc_act_save, new ActionExtras());
							return true;

						case KeyEvent.KEYCODE_U:
							runAction(R.id.calc_act_font_underline, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_V:
							runAction(R.id.calc_act_paste, (ActionExtras) null);
							return true;

						case KeyEvent.KEYCODE_W:
							// finish applies any pending crop before closing.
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
							// Ctrl+= runs subscript; Ctrl+Shift+= below runs superscript.
							runAction(R.id.calc_act_font_subscript, (ActionExtras) null);
							return true;
					}

				} else if (event.isCtrlPressed() 
					&& event.isShiftPressed() 
					&& !event.isAltPressed()) {
					// Ctrl+Shift runs unhide rows, font size down and up, General number format
					// and superscript.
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
					// Shift-only keys stop here. Apart from Enter they are not typed into the edit
					// boxes; they fall through to the base handler.
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER: {
							// Shift+Enter moves the cell pointer up through the move-selection
							// action, the reverse of plain Enter.
							ActionExtras extras = new ActionExtras(1);
							extras.put("moveKeyCode", KeyEvent.KEYCODE_DPAD_UP);
							runAction(R.id.calc_act_move_selection, extras);
							return true;
						}
					}
				} 
				else if (event.isPrintingKey() || KeyEvent.isModifierKey(keyCode) || (keyCode == KeyEvent.KEYCODE_SPACE)) {
					// Printing keys, modifier keys and space are typed into both edit boxes, and
					// the active cell is scrolled into view.
					dispatchKeyToEditors(event);
					return true;
				} 
				else if (event.isCtrlPressed() || event.isShiftPressed() || event.isAltPressed())
					;
				else {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_CENTER: {
							// DPAD center enters the cell data only on the first press, not on
							// auto-repeat, and only while the edit box is enabled.
							if (isCellEditEnabled() && (event.getRepeatCount() <= 0)) {
								runAction(R.id.calc_act_input_cell_data, (ActionExtras) null);
								return true;
							}
							return false;
						}
						case KeyEvent.KEYCODE_ENTER: {
							// Plain Enter moves the cell pointer down.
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
							// Page keys scroll the sheet only when the surface has focus;
							// otherwise they are left unhandled.
							if ((getSurfaceView() != null) && getSurfaceView().hasFocus()) {
								ActionExtras extras = new ActionExtras(4);
								extras.put("scrollKeyCode", keyCode);
								runAction(R.id.calc_act_scroll_view, extras);
								return true;
							}
							return false;
						}
						case KeyEvent.KEYCODE_MOVE_HOME: {
							// Home follows the same rule as the page keys.
							if ((getSurfaceView() != null) && getSurfaceView().hasFocus()) {
								ActionExtras extras = new ActionExtras(4);
								extras.put("scrollKeyCode", keyCode);
								runAction(R.id.calc_act_scroll_view, extras);
								return true;
							}
							return false;
						}
						// The window key is consumed.
						case KeyEvent.KEYCODE_WINDOW:
							return true;
					}
				}						
			}
		} catch (NullPointerException e) {
			
		} catch (Exception e) {
			
		}	
		// Reached by keys that broke out of a switch, matched no shortcut, or threw.
		return super.onKeyDown(keyCode, event);
		
	}

	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While formula selection mode is on, releasing any key other than code 238 commits the
		// edit.
		if (keyCode != 238 && ((EditorBookView) super.getBookView()).formulaSelectionMode == true) {
			editController.commitEdit();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Types a key event into both edit boxes and brings the active cell into view. The main box
	 * takes focus, both carets go to the end so the key appends, and the cell editor receives the
	 * event before the main box. Nothing is typed while editState is null or locked. Exceptions
	 * are ignored.
	 */
	private void dispatchKeyToEditors(KeyEvent event) {
		try {
			final EditText localCalcEditText = calcEditText;
			final EditText localCellEditText = cellEditText;
			if (localCalcEditText != null && localCellEditText != null) {
				if (editState != null && !editState.isLocked()) {
					localCalcEditText.requestFocus();
					// The cell editor's caret is set from its own length and the main box's from
					// its own, since their texts can differ.
					localCellEditText.setSelection(cellEditText.getText().length());
					localCalcEditText.setSelection(calcEditText.getText().length());
					localCellEditText.dispatchKeyEvent(event);
					localCalcEditText.dispatchKeyEvent(event);
				}
			}
	
			if (((EditorBookView) super.getBookView()) != null) {
				CVSheet sheet = ((EditorBookView) super.getBookView()).getSheetDoc();
				if (sheet != null) {
					if (shapeEditText != null) {
						// The scroll runs only when shapeEditText exists and is not visible.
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
	public final void updateFindGroup(CVSheet sheet) {
		super.updateFindGroup(sheet);

		// Example: a worksheet with no context active, outside read-only mode, gives true; a
		// type-2 sheet always gives false.
		sheetProtected = sheet.getSheetType() != 2
				&& !isContextActive() && !readOnlyMode;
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

		ClipboardState cs = ClipboardManager2.state;
		// Get the model's clipboard state, not the Android clipboard's state
		if ((cs != null) && (sheet == cs.getSheet())) {
			// Clipboard type 1 is re-announced as "cut", anything else as "copy". The event goes
			// through propertyChange and then is dispatched.
			CVMutableEvent evt = CVMutableEvent.create(sheet, cs.type == 1 ? "cut" : "copy", null, cs);
			propertyChange(evt);
			evt.dispatch();
		}

		refreshEditState();
	}

	/**
	 * Enables or disables the formula-bar inputs together with the freeze-pane and comment items.
	 * The enter buttons are optional in the layout, hence their null checks.
	 */
	private void setSheetControlsEnabled(boolean enabled) {
		setViewEnabled(findViewById(R.id.calc_btn_func_wizard), enabled);
		setViewEnabled(findViewById(R.id.calc_btn_key_equal), enabled);
		setViewEnabled(findViewById(R.id.calc_edit_box), enabled);

		View inputRightView = findViewById(R.id.calc_btn_input_right);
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
	 * Clears editMode and returns the screen to cell editing: formula bar on, editor key handler,
	 * no selected shapes, no open menu or popup, book view out of viewer mode.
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
			// the colour picked on a page comes as the intent's "color"; the actions read the selected value
			if (data != null && data.hasExtra("color"))
				Action.setExtraSelected(extras, Integer.valueOf(data.getIntExtra("color", -1)));
			action.action(extras);

			// A missing "automatic" extra, or a null intent, counts as false.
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

	/**
	 * Hands the format string to the presenter as the value of the number-format menu.
	 */
	public final void setNumberFormat(String format) {
		((CalcEditPresenter) eventController).applyValue(R.id.calc_act_num_format_menu, format);
	}

	/**
	 * Returns the Merge or Unmerge label for the current selection and stores the answer in dirty.
	 * Example: two selected ranges that are both merged give Unmerge; one unmerged range among
	 * them gives Merge.
	 */
	public final String getMergeActionLabel() {
		CVSheet curSheet = ((EditorBookView) super.getBookView()).getSheetDoc();
		SheetSelection selection = curSheet.getSelection();

		MergeTable mergeHelper = curSheet.mergeTable;

		// With a full-column merge and a single-range selection, or a full-row merge and a row
		// selection, the selection is widened to the whole sheet before the test. This changes the
		// sheet's own selection, not a copy.
		if ((mergeHelper.hasFullColumnMerge(curSheet) && selection.isSingleRange(curSheet))
				|| (mergeHelper.hasFullRowMerge(curSheet) && selection.isRowRange(curSheet))) {
			selection.setRange(true, 0, true, 0, true, curSheet.getMaxCol(),
					true, curSheet.getMaxRow());
		}

		CellRange[] ranges = selection.getRanges();
		dirty = curSheet.mergeTable.isAllMerged(ranges);

		String title = (dirty == false) ? getString(R.string.calc_merge)
				: getString(R.string.calc_unmerge);
		return title;
	}

	/**
	 * Maps a border-line-style action id to the drawable or string resource id that the presenter
	 * shows for it. For example the dotted id gives sp_cell_submenu_border_style_dot; the none id
	 * and any unknown id give the no_border string.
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
	protected boolean editFlag;
	/**
	 * Created anew for each "activeBook" event outside a context, and returned by getUndoManager.
	 */
	public UndoManager undoManager;
	/** This is saved on which editing status */
	public boolean inputLocked;
	/**
	 * Created on first use by getEditPopupView. Its protection state drives the formula bar, the
	 * auto-filter and show-all menus and the protection action.
	 */
	private SheetProtectionView formulaBarView;
	/**
	 * Set by the bindViews layout listener when the surface is shorter than the keypad group and
	 * the formula bar was hidden for that reason. Cleared once the bar is restored, and on every
	 * pause.
	 */
	protected boolean formulaEntry = false;

	@Override
	public final void onSheetActivated(final CVSheet newActiveSheet) {
		super.onSheetActivated(newActiveSheet);

		if (this.editState != null && this.editState.isEditing() == false) {
			final EditorBookView bookView = (EditorBookView) super.getBookView();
			if (bookView.formulaSelectionMode == false && this.isCellEditFocused() && bookView.isFormulaEditing()) {
				// Get into formula selection mode.
				((EditorBookView) super.getBookView()).setFormulaSelectionMode(true);
			}

			if (bookView.formulaSelectionMode == false) {
				ActionExtras extras = new ActionExtras(2);
				extras.put("keepFocus", Boolean.FALSE);
				// keepFocus FALSE lets the input action give up the edit box focus.
				getAction(R.id.calc_act_input_cell_data).action(extras);
			}
		}

		// The title offers the opposite of the sheet's state: a frozen sheet gets Unfreeze.
		mActionbarManager.setItemTitle(R.id.calc_menu_freeze_panes, getResources().getString(
				newActiveSheet.isFrozen() ? R.string.calc_unfreeze_panes : R.string.calc_freeze_panes));

		// A sheet with no autoFilter is offered Add, one with a filter Remove.
		mActionbarManager.setItemTitle(R.id.calc_act_auto_filter, getResources().getString(
				newActiveSheet.autoFilter == null ? R.string.calc_autofilter_add : R.string.calc_autofilter_remove));

		// update property
		SheetProtectionView protectionView = getEditPopupView();
		// update runs before isProtected is read, so the answer matches the new sheet.
		protectionView.update();
		final boolean protection = protectionView.isProtected();
		final String text = protection ? getString(R.string.calc_protection_unprotect_sheet) : getString(R.string.calc_protection_protect_sheet);
		((CalcEditPresenter) this.eventController).setItemText(R.id.calc_act_sheet_protection, text);

		SheetProtectionAction action = (SheetProtectionAction) getAction(R.id.calc_act_sheet_protection);
		if (action != null) {
			// State 2 when protected and 0 otherwise, the same mapping registerActions uses for
			// the initial state.
			action.state = protection ? 2 : 0;
		}
	}


	public final void hideTabs() {
		// Focus goes back to the surface before the tabs are hidden.
		focusSurface();
		((CalcEditPresenter) this.eventController).setTabsVisibility(View.GONE);
	}

	@Override
	 public void onConfigurationChanged(final Configuration newConfig) {
		 // Any open auto-filter list is closed first, since its position was computed for the old
		 // layout.
		 setAutoFilterListShown(false);

		 boolean orientationChanged = false;
		 // Compared before the base call runs, against the orientation the activity had until now.
		 if (orientation != newConfig.orientation) {
			 orientationChanged = true;
		 }

	     super.onConfigurationChanged(newConfig);

		 configChanging = true;
		 if (this.calcEditText != null && this.calcEditText.getText() != null) {
			 CVSheet sheetDoc = this.document.getActiveSheet();

			 // pendingText gets the stored text of the active cell, not the edit box's current
			 // text; savedCursor keeps the box's caret end.
			 this.pendingText = CalcDocUtils.getCellText(sheetDoc, sheetDoc.getSelection().getActiveRow(),
					 sheetDoc.getSelection().getActiveColumn());

			 this.savedCursor = this.calcEditText.getSelectionEnd();
		 }

		 if (isShapeEditVisible()) {
			 commitShapeTextEdit();
		 }

		 if (orientationChanged) {
			 ((CalcEditPresenter) this.eventController).shapeTracker.reset();

			 // With the edit box focused, the selection is applied again so the edit restarts at
			 // the selection's start cell in the new layout.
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

		 // After a rotation with the edit box focused, focus is dropped and an "editEnded" event
		 // is raised; the formula bar is then made focusable again.
		 if (orientationChanged && this.calcEditText != null
				 && this.calcEditText.hasFocus()) {
			 this.calcEditText.clearFocus();

			 SheetSelection selection = ((EditorBookView) super.getBookView()).getSheetDoc().getSelection();
			 this.propertyChange(CVMutableEvent.obtain(this,
					 "editEnded", null, selection));
			 // the edit ended, the formula bar takes a tap again
			 setFormulaBarFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		}

		this.configChanging = false;

		FreeDrawAction freeDrawAction = (FreeDrawAction) getAction(R.id.calc_act_free_draw);
		// A pad that was attached before the change is shown again.
		if (freeDrawAction != null && freeDrawAction.hasScribblePad()) {
			FreeDrawHelper.show(this, R.id.calc_act_free_draw);
		}
	 }

	@Override
	public void onPause() {
		super.onPause();

		FinderView find = ((CalcEditPresenter) this.eventController).getFinderView();
		if (find != null && find.optionPopup.isShowing()) {
			find.optionPopup.dismiss();
		}

		if (findController != null)
			findController.reset();

		// hide soft keyboard in tabbar when activity is paused.
		if (((CalcEditPresenter) this.eventController) != null && ((CalcEditPresenter) this.eventController).tabs != null
			&& ((CalcEditPresenter) this.eventController).tabs.getTabContainer() != null) {
			// The title field is the tab container's rename box; the keyboard is hidden only when
			// it is visible and focused.
			final EditText tabTitleFocusedEditText = ((CalcEditPresenter) this.eventController).tabs.getTabContainer().titleField;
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

		// formulaEntry is cleared on every pause.
		this.formulaEntry = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.pendingText2 != null) {
			restorePendingText(this.pendingText2);
		}

		if (isCellEditFocused()) {
			// The keyboard comes back only when the edit box still has focus and is enabled.
			SoftInputUtils.showSoftInput(
					(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE), calcEditText, 0, null);
		}

		FinderView f = ((CalcEditPresenter) this.eventController).getFinderView();
		// The finder gets a posted focus request only if it is shown and its edit field had focus.
		if ( f != null && f.isShown() && f.editFocused ) {
			f.postFocusRequest();
		}

		// back on screen the editor is in edit mode (switchEditMode toggles the mode)
		if (!this.editMode)
			this.switchEditMode(false);

		if (this.adShown) {
			CalcAttachableScribblePad scribblePad = (CalcAttachableScribblePad) findViewById(R.id.calc_ui_scribblePad);
			if (scribblePad != null) {
				scribblePad.setActive(true);
			}
		}
	}


	/**
	 * Refreshes the controls for a shape selection; null or empty lists do nothing. Seven controls
	 * are updated, then read-only mode disables the edit menus, a real first shape updates the
	 * shape tracker and the popup's shape menus, and a null first shape shows the active range's
	 * top-left cell instead.
	 */
	final void refreshSelection(final ShapeList shapes) {
		if (shapes != null && shapes.size() != 0) {
				final IShape shape = shapes.get(0);

				this.actionController.getControl(16).update();
				this.actionController.getControl(17).update();
				this.actionController.getControl(18).update();
				this.actionController.getControl(19).update();
				this.actionController.getControl(35).update();
				this.actionController.getControl(36).update();
				this.actionController.getControl(10).update();

				// Medium screens also refresh the action bar items.
				if (DisplayUtils2.isMediumScreen(this)) {
					this.getActionbarManager().updateItems();
				}

				if (readOnlyMode) {
					this.disableEditMenus();
				}
				else if (shape != null) {
					((CalcEditPresenter) this.eventController).shapeTracker.updateShapes(shapes);
					// the popup's pages follow the shapes selected (a chart's pages for a chart)
					((CalcEditPresenter) this.eventController).popupController.updateShapeMenus(shapes);
				}
				else {
					CellRange range = this.document.getActiveSheet().getSelection().getActiveRange();
					this.showCell(range.firstRow, range.firstCol, true);
				}
		}
	}

	@Override
	public final void onSelectionChanged(final int row, final int col) {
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
				// On a protected sheet an empty active cell loads an empty box instead of the
				// stored text.
				if (protectionView.isProtected() && sheet.isEmptyCell(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveCol())) {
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
				// runOnUiThread runs the task at once when already on the UI thread, and posts it
				// otherwise.
				this.runOnUiThread(new Runnable() {
					public void run() {
						showCell(row, col, true);
					}
				});
			}
		}
	}

	/**
	 * Updates everything tied to one cell: presenter state, edit text, formula bar and several
	 * controls. Read-only mode disables the edit menus. Otherwise the shape tracker and font menu
	 * follow the cell and, if the book view has a sheet, two more controls, the formula bar and
	 * the protection view are refreshed.
	 */
	private void showCell(final int row, final int col, final boolean activeCell) {
		getEditorState().refreshState();
		this.refreshEditText(row, col);
		this.updateFormulaBar();

		// information before shape
		this.actionController.getControl(16).update();
		this.actionController.getControl(10).update();
		this.actionController.getControl(17).update();
		this.actionController.getControl(33).update();

		// The action bar items are refreshed at the end in both branches, except when the sheet
		// check returns early.
		if (readOnlyMode) {
			this.disableEditMenus();
		} else {
			((CalcEditPresenter) this.eventController).shapeTracker.showCell(row, col, activeCell);
			getEditorState().popupController.updateFontMenu(row, col, activeCell);

			if (((EditorBookView) super.getBookView()).getSheetDoc() == null) {
				return;
			}

			// information after shape
			this.actionController.getControl(14).update();
			this.actionController.getControl(15).update();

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
		// Starts with every control enabled and switches them off case by case. formulaBtn drives
		// the equal key and equalBtn drives the function-wizard key. Example: a focused box
		// holding "=SUM(" disables the equal key and keeps the wizard, while "abc" disables both.
		try {
			boolean protected_input = true;
			boolean editable = true;
			boolean clearInput = true;
			boolean formulaBtn = true;
			boolean softEnterBtn = true;
			boolean equalBtn = true;
			boolean isRightEditable = true;
			boolean isDownEditable = true;

			// Nothing is updated before a document exists.
			if (this.document == null) return;

			SheetProtectionView protectionView = getEditPopupView();
			CVSheet sheet = this.document.getActiveSheet();
			// A locked active cell on a protected sheet hides the formula bar and disables all
			// input controls.
			if (protectionView != null && protectionView.isProtected() && sheet != null
					&& sheet.getCellFormat(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveCol()).locked) {
				protected_input = false;
				softEnterBtn = false;
				clearInput = false;
				formulaBtn = false;
				equalBtn = false;
				editable = false;
			}

			// Selected shapes or an attached scribble pad empty the edit box and disable the two
			// move keys, the equal key and the wizard.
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
				if (this.calcEditText.getText() == null || this.calcEditText.length() == 0) {
					// Emptying the box also ends formula selection mode, resets the edit
					// controller and repaints the selection view.
					if (((EditorBookView) super.getBookView()) != null && ((EditorBookView) super.getBookView()).formulaSelectionMode) {
						((EditorBookView) super.getBookView()).setFormulaSelectionMode(false);
						if (this.editController != null) {
							this.editController.reset();
						}
						this.propertyChange(
								CVMutableEvent.obtain((EditorBookView) super.getBookView(), "viewInvalidate", null, (EditorSelectionView) ((EditorBookView) super.getBookView()).selectionView));
					}
					// Nothing to clear in an empty box.
					clearInput = false;
				} else {
					CharSequence text = this.calcEditText.getText().subSequence(0, this.calcEditText.length());

					String str = text.toString();

					if (str != null && str.length() > 0) {
						// Text not starting with '=' is not a formula, so the wizard is disabled.
						if (str.charAt(0) != '=') {
							equalBtn = false;
						}
						// Once text exists, the equal key cannot insert another leading '='.
						formulaBtn = false;
					}
				}
			} else {
				// An unfocused box disables input, soft enter and clear.
				editable = false;
				softEnterBtn = false;
				clearInput = false;
			}

			this.setFormulaBarVisible(protected_input);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_key_equal), formulaBtn);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_func_wizard), equalBtn);
			// The clear button reads as Cancel only while enabled; disabled, its description is
			// cleared.
			this.setViewEnabledWithDescription(this.findViewById(R.id.calc_btn_clear_input), clearInput, clearInput ? getString(R.string.calc_cancel) : null);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_soft_enter), softEnterBtn);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_input), editable);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_input_right), isRightEditable);
			this.setViewEnabled(this.findViewById(R.id.calc_btn_input_down), isDownEditable);
		} catch (final NullPointerException npe) {
			// A missing view or sheet is logged instead of thrown.
			ErrorLog.error("update Formula bar failed !", npe);
		}
	}

	public final void refreshEditState() {
		// A non-null shape range refreshes the shape controls; otherwise the active cell is shown.
		ShapeList shapeRange = this.getShapeRange();
		if (shapeRange != null) {
			this.refreshSelection(shapeRange);
		} else {
			this.showActiveCell(true);
		}
	}

	/**
	 * Shows the top-left cell of the active range, with scroll passed on as showCell's activeCell
	 * flag. Does nothing for a book without sheets.
	 */
	final void showActiveCell(final boolean scroll) {
		if (this.getBook() != null && this.getBook().getSheetCount() > 0) {
			CVSheet activeSheet = this.getBook().getActiveSheet();

			if (activeSheet != null) {
				final CellRange range = activeSheet.getSelection().getActiveRange();
				this.showCell(range.firstRow, range.firstCol, scroll);
			}
		}
	}

	public final synchronized void finishLoading() {
		// Ends the loading lock once. The first call after inputLocked was set re-enables the edit
		// box, hides the progress indicator, updates the action bar and shows the active cell;
		// later calls do nothing. synchronized keeps two threads from both running the block.
		if (this.inputLocked) {
			this.inputLocked = false;
			this.actionController.getControl(7).update();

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
		// Skipped while input is locked, a context is active or the cell editor is visible.
		if (this.inputLocked || this.isContextActive() || this.cellEditText != null && this.cellEditText.getVisibility() == View.VISIBLE) {
			return;
		}

		this.actionController.getControl(10).update();
		this.actionController.getControl(13).update();
		this.actionController.getControl(5).update();
		this.actionController.getControl(6).update();

		// Once everything is loaded the menu items are enabled. Freeze panes and comments are
		// limited to non-chart sheets, and the print items to their device and API conditions.
		if (this.allLoaded) {
			this.actionController.getControl(0).update();
			((CalcEditPresenter) this.eventController).refreshState();

			boolean isSheetTypeGeneral = true;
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
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_edit_mode, true);

			((CalcEditPresenter) this.eventController).refreshState();

			// The tablet print item is enabled only when the device-mode check returns false.
			if (this.isTablet && SamsungUtils.isKnoxMode(this)==false) {
				this.mActionbarManager.setItemEnabled(R.id.calc_menu_print, true);
			}

			// The platform print item needs API 19 and the same device-mode check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SamsungUtils.isKnoxMode(this)==false) {
				this.mActionbarManager.setItemEnabled(R.id.calc_menu_kitkat_calc_print, true);
			}

			this.mActionbarManager.setItemEnabled(R.id.calc_menu_save_as, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_preferences, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_act_help, true);
			this.mActionbarManager.setItemEnabled(R.id.calc_menu_about, true);
		}

		// The edit state is refreshed even before everything is loaded.
		this.refreshEditState();

		this.mActionbarManager.updateItems();
	}

	@Override
	public final void updateMenuPermissions() {
		// Screens that are not large lose the undo, redo and save items, and also the
		// file-creation item when isHiddenPackage is true. The view-only items are then enabled.
		super.updateMenuPermissions();
		((CalcEditPresenter) this.eventController).shapeTracker.refresh();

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
		// Drops the model clipboard and fires "clearCopy", which disables paste; the event is
		// recycled afterwards. Nothing happens when the clipboard is empty.
		if (ClipboardManager2.hasContent()) {
			ClipboardManager2.state = null;
			CVMutableEvent event_ = CVMutableEvent.obtain(this, "clearCopy", null, null);
			this.propertyChange(event_);
			event_.recycle();
		}
	}

	/** The undo helper. */
	private UndoableEditSource undoHelper;

	/**
	 * Reset by the "protectionPermission" event.
	 */
	private SheetProtectionView sheetProtectionView;

	protected boolean editing;

	int editStatus;

	@Override
	public final void handleNamedEvent(String eventName, PropertyChangeEvent newEvent) {
		// Reacts to the model's named events after the base class has. Selection events hide the
		// cell editor and refresh the formula bar. Book activation applies DRM limits and installs
		// a fresh undo manager. Content, size, format and shape events reset the edit and recheck
		// permission. Copy, cut and clearCopy drive the paste item, editStarted and editEnded open
		// and close the cell editor, and overlay events attach or detach a scribble pad or crop
		// view.
		super.handleNamedEvent(eventName, newEvent);

		// Matches the exact spelling used by the events fired in onSheetChanged and
		// commitCellInputWithMove.
		if ("selction".equals(eventName)) {
			// A visible cell editor is hidden and its edit discarded when the selection moves.
			if(cellEditText!=null && cellEditText.getVisibility()==View.VISIBLE){
				cellEditText.setVisibility(View.INVISIBLE);
				clearEditState();
			}

			CalcEditPresenter eventController = (CalcEditPresenter)this.eventController;
			if (eventController != null) {
				SPopupManager popupManager = eventController.popupHolder.getPopupManager();

				// Applies only to an active popup manager.
				if (popupManager != null && popupManager.isActive()) {
					// while zooming or scrolling the popup is hidden unless the image menu item is showing
					if (popupManager.isZooming() || popupManager.isScrolling()) {
						BasePopupView view = eventController.popupHolder.getPopupView();
						boolean isItemVisible = view.isEmpty()
							&& view.isItemEnabled(R.id.calc_act_image_menu).booleanValue()
							&& view.getItemVisibility(R.id.calc_act_image_menu) == View.VISIBLE;

						if (!isItemVisible) {
							eventController.setPopupVisibility(View.INVISIBLE);
						}
					}
				}
			}

			// The formula bar and find results follow the new selection.
			updateFormulaBar();

			if (findController != null) {
				findController.refreshAll();
			}
		} else if ("activeBook".equals(eventName)) {
			// Focus goes to the surface before the new book's permissions are applied.
			focusSurface();

			CVBook book = (CVBook)newEvent.getNewValue();

			DocumentContext documentContext = DocumentContext.getContext(book);
			if (documentContext != null) {
				// A book without write permission loses the save action; one without edit
				// permission gets its action bar refreshed.
				if (!documentContext.getBooleanProperty("drm_write_permission", true)) {
					getActionbarManager().setActionEnabled(R.id.calc_menu_save, false);
				}
				if (!documentContext.getBooleanProperty("drm_edit_permission", true)) {
					findViewById(R.id.calc_tab_container);
					refreshActionBar();
				}
				// A DRM file gets a DRM file record created for its path.
				if (documentContext.getBooleanProperty("drm_file", false)) {
					DrmManager drmManager = DrmManager.getInstance();
					if (drmManager != null) {
						Log.d("Thinkdroid", "Decrease Open count");
						drmManager.createDrmFile(documentContext.getFilePath());
						Log.d("Thinkdroid", "CalcEditorActivity.onActiveBook() - createDRMFile(" + documentContext.getFilePath() + ");");
					}
				}
			}


			// Gives each sheet its entry of the book's sheet index map.
			SheetRefTable indexMap = book.sheetRefs;
			for (int i = 0, cnt = book.getSheetCount(); i < cnt; i++) {
				book.getSheet(i).getSelection().sheetIndex = indexMap.indexOf(i, i);
			}

			// Outside a context each activated book gets a new undo manager, and the edit listener
			// moves from the old edit source to the book view.
			if (!isContextActive()) {
				undoManager = new UndoManager();
				UndoableEditSource helper = (EditorBookView)super.getBookView();
				if (undoHelper != helper) {
					if (undoHelper != null) {
						undoHelper.removeUndoableEditListener(undoListener);
					}
					undoHelper = helper;
					if (helper == (EditorBookView)super.getBookView()) {
						switchUndoManager(undoManager);
					} else {
						switchUndoManager(new UndoManager());
					}
				}
			}
			// Shows the active cell with scrolling.
			showEditorControls();
		} else if ("activeSheet".equals(eventName)) {
		    // Outside a locked edit, switching sheets resets the book view's default formula cell
		    // index to -1.
		    if(editState != null && !editState.isLocked()){
		        if(((EditorBookView) super.getBookView())!=null && document!=null){
		        	((EditorBookView) super.getBookView()).setDefaultFormulaCellIndex(-1);
		        }
		    }
		} else if ("cellContent".equals(eventName)) {
			// A content change drops the current edit and rechecks edit permission.
			EditUtil.resetEdit(this);
			updateEditPermission(true);

			// Focus stays in the editor while cellEditing is set.
			if (!cellEditing) {
				focusSurface();
			}

			final SheetSelection selection = (SheetSelection)newEvent.getNewValue();
			// The edit text is refreshed only when the change is on the active sheet's selection.
			if (getBook().getActiveSheet().getSelection().equals(selection)) {
				refreshEditText(selection.getActiveRow(), selection.getActiveCol());
			}

			if (selection == null) {
				focusSurface();
			} else {
				bgHandler.post(new Runnable() {
					@Override public void run() {
					}
				});
				// Panes are repainted for any non-null selection.
				getBookView().refreshPanes();
			}
		} else if ("sizeChanged".equals(eventName) || "merge".equals(eventName)) {
			// Size and merge changes drop the edit and recheck permission; a merge also drops the
			// model clipboard.
			EditUtil.resetEdit(this);
			updateEditPermission(true);

			if ("merge".equals(eventName)) {
				clearClipboard();
			}
		} else if ("cellData".equals(eventName)) {
			// A data change clears the clipboard and reselects the active cell without scrolling.
			updateEditPermission(true);
			clearClipboard();

			selectActiveCell(false);
		} else if ("cellFormat".equals(eventName)) {
			// A Boolean new value overrides the focus flag passed to updateEditPermission;
			// anything else counts as true.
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
			// Name, visibility and autofit changes only recheck permission.
			updateEditPermission(true);
		} else if ("sheetListModified".equals(eventName)) {
			updateEditPermission(true);
		} else if ("cellDataShifted".equals(eventName)) {
			// Shifted, pasted and cut-pasted data recheck permission, repaint the panes and
			// refresh the edit state.
			updateEditPermission(true);
			final CVSheet sheet = (CVSheet)newEvent.getSource();
			final CellRange sourceRange = (CellRange)newEvent.getNewValue();
			bgHandler.post(new Runnable() {
				@Override public void run() {
				}
			});
			getBookView().refreshPanes();
			refreshEditState();
		} else if ("cellDataCopyPasted".equals(eventName)) {
			updateEditPermission(true);
			final CellRange[] areas = (CellRange[])newEvent.getNewValue();
			final CVSheet sheet = ((EditorBookView)super.getBookView()).getSheetDoc();
			bgHandler.post(new Runnable() {
				@Override public void run() {
				}
			});
			getBookView().refreshPanes();
			refreshEditState();
		} else if ("cellDataCutPasted".equals(eventName)) {
			updateEditPermission(true);
			final CalculationArea area = (CalculationArea)newEvent.getNewValue();
			bgHandler.post(new Runnable() {
				@Override public void run() {
				}
			});
			getBookView().refreshPanes();
			refreshEditState();
		} else if ("bookPostprocessed".equals(eventName)) {
			// Returns quietly without a document or its context.
			if (document == null) {
				return ;
			}
			if (DocumentContext.get(document) == null) {
				return ;
			}
			// Sets the "Active" property that the shapeBounds branch reads; before it is set,
			// bounds changes do not call updateEditPermission.
			DocumentContext.get(document).getProperties().put("Active", Boolean.TRUE);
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
			// A save that wrote thumbnails refreshes them in the default view.
			DefaultViewUtil.updateThumbnails(this);
		} else if ("copy".equals(eventName)
				|| "cut".equals(eventName)) {
			// The event's new value becomes the model clipboard and paste is enabled.
			ClipboardManager2.state = (ClipboardState)newEvent.getNewValue();
			getActionbarManager().setActionEnabled(R.id.calc_act_paste, true);
		} else if ("paste".equals(eventName)
				|| "formatPasted".equals(eventName)) {
			refreshEditState();
		} else if ("clearCopy".equals(eventName)) {
			// With the clipboard cleared, paste is disabled.
			getActionbarManager().setActionEnabled(R.id.calc_act_paste, false);
		} else if ("editStarted".equals(eventName)) {
			// Opens the cell editor over the given selection, positioned by rectangle.
			beginCellEdit((SheetSelection)newEvent.getNewValue(), true);
		} else if ("editEnded".equals(eventName)) {
			// Blocks focus on the formula bar, discards the edit, ends formula selection, hides
			// the cell editor, switches the menus back and closes the edit session.
			setFormulaBarFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			clearEditState();
			DocumentContext context = DocumentContext.getContext(getBook());
			if (context.getBooleanProperty("drm_edit_permission", true)) {
				clearEditState();
			}

			((EditorBookView)super.getBookView()).setFormulaSelectionMode(false);
			cellEditText.setVisibility(View.INVISIBLE);
			setEditMenusEnabled(false);
			editController.getSession().end();
			editController.getSession().setActive(false);
		} else if ("formulaSelection".equals(eventName) || "formulaSelectionAdjusting".equals(eventName)) {
			// Index 1 of the event payload is the range list the formula refers to.
			Object[] objects = (Object[])newEvent.getNewValue();
			CellRangeList targetAreaRef = (CellRangeList)objects[1];
			editController.handleFormulaCell(((EditorBookView)super.getBookView()).formulaCellState, targetAreaRef);
		} else if ("selectionAdjusting".equals(eventName)) {
			// Set while the selection is dragged, so onSelectionChanged does not redraw each step.
			searchActive = true;
		} else if ("selectionAdjusted".equals(eventName)) {
			// The end of a drag shows the active cell once.
			searchActive = false;
			showEditorControls();
		} else if ("hideAllComments".equals(eventName)) {
			Boolean bool = (Boolean)newEvent.getNewValue();
			// True means comments are shown, so the item offers to hide them.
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
			// A protection change rechecks edit state and permission and reloads the edit box for
			// the active cell.
			sheetProtectionView.reset();
			EditUtil.resetEdit(this);
			updateEditPermission(true);
			getActionbarManager().refreshActions();

			SheetSelection ss = getBook().getActiveSheet().getSelection();
			refreshEditText(ss.getActiveRow(), ss.getActiveCol());

			updateFormulaBar();
		} else if ("shapeSelection".equals(eventName)) {
			// Selecting a shape cancels the input in the edit box.
			if (isCellEditFocused()) {
				editController.cancelInput();
			}
			// While suppressShapeSelection is set, as during scribble-pad attachment, the formula
			// bar is left alone.
			if (!suppressShapeSelection) {
				updateFormulaBar();
			}
		} else if ("shapeSelectionUpdate".equals(eventName)) {
			// postDrawingUpdate runs refreshSelection on the UI thread for the current shape
			// range.
			postDrawingUpdate(getShapeRange());
			updateFormulaBar();

			SPopupManager popupManager = ((CalcEditPresenter)this.eventController).popupHolder.getPopupManager();

			if (popupManager.isActive()) {
				// while zooming or scrolling the popup is hidden unless a shape is being inserted or the image menu item is showing
				if (popupManager.isZooming() || popupManager.isScrolling()) {
					// A null value, or one that is not an insert action, lets the zoom or scroll
					// hide the popup.
					if (newEvent.getNewValue() == null || (!(newEvent.getNewValue() instanceof InsertAutoShapeAction)
							&& !(newEvent.getNewValue() instanceof GalleryItemInsertAction) && !(newEvent.getNewValue() instanceof InsertChartAction))) {
						BasePopupView view = ((CalcEditPresenter)this.eventController).popupHolder.getPopupView();
						boolean isItemVisible = view.isEmpty()
							&& view.isItemEnabled(R.id.calc_act_image_menu).booleanValue()
							&& view.getItemVisibility(R.id.calc_act_image_menu) == View.VISIBLE;

						if (!isItemVisible) {
							((CalcEditPresenter)this.eventController).setPopupVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} else if ("shapeListChanged".equals(eventName)) {
			// Any shape list change drops the edit and rechecks permission.
			EditUtil.resetEdit(this);
			updateEditPermission(true);
			IShape oldValue = (IShape)newEvent.getOldValue();
			IShape newValue = (IShape)newEvent.getNewValue();
			// While suppressShapeSelection is set, a replaced shape passes its selection on and
			// the tracker target follows selectedShapes.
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
			// Old null and new non-null means a shape was added, so the tracker is hidden.
			if (oldValue == null && newValue != null) {
				((EditorBookView)super.getBookView()).getActiveSheetView().getShapeTracker().setVisible(false, false);
			}
			Object oldShape = newEvent.getOldValue();
			// Removing the chart being edited ends chart editing.
			if (oldShape != null && oldShape instanceof CVHostControlShape && ((EditorBookView)super.getBookView()).isChartEditing()) {
				HostControlContent hcCont = ((CVHostControlShape)oldShape).getContent();
				if (hcCont != null && hcCont instanceof ChartElement) {
					((EditorBookView)super.getBookView()).setCurrentEditingChartShape(null);
				}
			}
		} else if ("shapeProperties".equals(eventName)) {
			updateEditPermission(true);
			// Changed properties are attached to the book and the shape controls refreshed.
			if (selectedShapes != null && selectedShapes.size() > 0) {
				CalcEditPresenter.attachShape(selectedShapes, getBook());
				postDrawingUpdate(getShapeRange());
			}
		} else if ("shapeBounds".equals(eventName)) {
			Object activeValue = DocumentContext.get(((EditorBookView)super.getBookView()).getDocument()).getProperties().get("Active");
			// Only a Boolean TRUE under "Active" counts.
			boolean isModify = (activeValue instanceof Boolean && ((Boolean)activeValue).booleanValue());

			if (isModify) {
				updateEditPermission(true);
			}
		} else if ("shapeRotation".equals(eventName) || "shapeFlipChanged".equals(eventName)) {
			updateEditPermission(true);
		} else if ("blockShapeSelectionChange".equals(eventName)) {
			// The new value must be a Boolean; a null would fail to unbox.
			suppressShapeSelection = (Boolean)newEvent.getNewValue();
		} else if ("viewAppendSheetOverlayer".equals(eventName)) {
			Object source = newEvent.getSource();
			// The new value tells attach (true) or detach (false). On attach every other overlay
			// child is hidden; on detach all are.
			boolean added = (Boolean)newEvent.getNewValue();
			dismissOverlays(added ? source : null);

			if (source instanceof CalcAttachableScribblePad) {
				CalcAttachableScribblePad scribblePad = (CalcAttachableScribblePad)source;
				FreeDrawAction item = (FreeDrawAction)getAction(R.id.calc_act_free_draw);
				if (added) {
					// Attaching a scribble pad turns off long press on the edit box, hides the
					// cell selection, blocks new tabs and lets the pad and the draw action listen.
					// Shapes on every sheet are deselected, the popup is hidden and disabled, and
					// the formula bar is refreshed.
					adShown = true;
					calcEditText.setLongClickable(false);
					EditorBookView bookView = (EditorBookView)super.getBookView();
					if (bookView.isCellSelectionVisible()) {
						bookView.fireCellSelectionVisible(false);
					}

					((CalcEditPresenter)this.eventController).getTabContent().setDrawNewTab(false);
					propertyChangeSupport.addPropertyChangeListener(scribblePad);
					propertyChangeSupport.addPropertyChangeListener(item);
					CVBook book = getBook();
					int cnt = book.getSheetCount();
					selectShapesNone((ShapeList)null);
					// Set around the loop, so the shape events it triggers skip their formula-bar
					// refresh.
					suppressShapeSelection = true;
					for (int i = 0; i < cnt; i++) {
						ShapeList shapeList = book.getSheet(i).getDrawingHost().getShapes();
						if (shapeList.size() != 0) {
							ShareImageHelper.setAllSelected(shapeList, false);
						}
					}
					suppressShapeSelection = false;
					if (((CalcEditPresenter)this.eventController).popupHolder.isShowing()) {
						((CalcEditPresenter)this.eventController).popupHolder.getPopupManager().hide();
					}
					updateFormulaBar();
					if (this.eventController.isPopupEnabled()) {
						((CalcEditPresenter)this.eventController).setPopupEnabled(false);
					}
					scribblePad.setAttached(true);
				} else {
					// Detaching reverses the attach steps and drops the draw action's pad.
					adShown = false;
					calcEditText.setLongClickable(true);
					if (!((EditorBookView)super.getBookView()).isCellSelectionVisible()) {
						((EditorBookView)super.getBookView()).fireCellSelectionVisible(true);
					}

					((CalcEditPresenter)this.eventController).getTabContent().setDrawNewTab(true);
					propertyChangeSupport.removePropertyChangeListener(scribblePad);
					propertyChangeSupport.removePropertyChangeListener(item);
					item.scribblePad = null;
					updateFormulaBar();
				}
			} else if (source instanceof CropView) {
				// Undo and redo are off while a crop view is attached; removing it resets the edit
				// state.
				if (added) {
					mActionbarManager.setActionEnabled(R.id.calc_act_undo, false);
					mActionbarManager.setActionEnabled(R.id.calc_act_redo, false);
				} else {
					EditUtil.resetEdit(this);
				}
			}
		} else if ("viewCurrentSheetRightToLeft".equals(eventName)) {
			// A direction change reapplies the enter arrow and action-bar title for the active
			// sheet.
			refreshSelection();
		} else if ("activeSheet".equals(eventName)) {
			refreshSelection();
		}  else if ("showHiddenSheets".equals(eventName)) {
			((CalcEditPresenter)eventController).sheetVisibilityControl.setShowHiddenSheets(CalcPreferences.isShowHiddenSheets(this));
		} else if ("commentAddRemove".equals(eventName)) {
			// A comment added or removed closes the popup and fires shapeSelectionUpdate.
			if (((CalcEditPresenter)eventController).popupHolder.isShowing()) {
				((CalcEditPresenter)eventController).popupHolder.dismiss();
			}
			fireEvent(CVMutableEvent.create(this, "shapeSelectionUpdate", null, null));
		} else if ("recalced".equals(eventName)) {
			// Recalculation, announced by notifyRecalced, refreshes the find results.
			if (findController != null) {
				findController.refreshAll();
			}
		}

	}

	/**
	 * Outside editMode, shows the zoom percentage itself near the top edge: at the right on
	 * left-to-right sheets and at the left on right-to-left ones.
	 */
	@Override
	public final void showZoomToast(float zoomvalue) {
		if (! editMode) {
			int gravity = (getBook() != null && getBook().getActiveSheet() != null && getBook().getActiveSheet().isRightToLeft()) ? Gravity.TOP | Gravity.LEFT : Gravity.TOP | Gravity.RIGHT;

			int abHeight = getActionBar().getHeight();
			int tabHeight    = findViewById(R.id.calc_formula_bar).getHeight();

			int tabContentOffset = ((CalcEditPresenter)eventController).getTabContent().getOffset();

			// Example: an action bar of 56, a formula bar of 48 and a tab offset of 0 give an
			// offset of 134 px.
			int zIndex       = tabContentOffset + abHeight + tabHeight + 30;

			String str;
			// Arabic and Hebrew put the sign first: zoom 1.25 gives "%125", other languages
			// "125%".
			if (!LanguageUtils.getLocale().getLanguage().equals("ar") && !LanguageUtils.getLocale().getLanguage().equals("iw")) {
				str = (int)(zoomvalue * 100f) + "%";
			} else {
				str = "%" + (int)(zoomvalue * 100f);
			}
			showToastAt(str, 200, gravity, 10, zIndex);

		} else
			super.showZoomToast(zoomvalue);
	}
	
	/**
	 * Made in onCreate; its activity supplies the clipboard service and context for the copy
	 * helpers.
	 */
	private ToolbarManager clipboardHolder;
	
    /**
     * Applies the active sheet's direction to the enter button and the direction item.
     * Right-to-left shows the left arrow and offers the left-to-right title, and left-to-right the
     * reverse. The overlay is then reattached, the filter list hidden and the views repainted.
     */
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
	    // The overlay layout is reattached so its children follow the sheet.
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
        // Needs the cell editor, presenter, book view and document. After prepareEditMode the
        // overlay is hidden, the edit begins on the selection and the presenter is hidden. 200 ms
        // later the active cell is scrolled into view and, if that scrolled, the editor moves
        // along. Exceptions are dropped.
        if (cellEditText != null && (CalcEditPresenter)eventController != null
                && getBookView() != null && document != null) {
            try {
                if (prepareEditMode()) {
                    ((CalcEditPresenter)eventController).overlay.hide();
                    
                    applySelection(selection, byRect);
                    if(((CalcEditPresenter)eventController).isShowing()) {
                        ((CalcEditPresenter)eventController).setVisible(false);
                    }
                    getBookView().postDelayed(new Runnable() {
                        public void run() {
                            SheetSelection sel = getBook().getActiveSheet().getSelection();
                            // a cell in view stays; one scrolled into view takes the editor along
                            if (getBookView().scrollIntoView(sel.getActiveRow(), sel.getActiveCol(), false))
                                cellEditText.updatePosition(CalcEditorActivity.this);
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
	    // Shows the cell editor and switches the menus to editing. Returns false only when the
	    // document has no context, and true otherwise, even when a step throws. Save items are
	    // shown for writable documents, undo and redo are disabled during the cell edit, and
	    // paste-format is hidden.
	    try {
	        boolean prepared = false;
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
	        // Marks the keyboard as up; onSoftInputHidden clears it.
	        keyboardVisible = true;
	        getActionbarManager().setItemEnabled(R.id.calc_act_undo, false);
	        getActionbarManager().setItemEnabled(R.id.calc_act_redo, false);
	        ((CalcEditPresenter)eventController).setActionItemVisible(R.id.calc_act_paste_format,false);
	    } catch (Exception e) {
	    }
		
		return true;
	}
	
	/**
	 * Switches the menus between editing and browsing. When enabled is true, the file, find, goto,
	 * zoom, sheet-hide, freeze-pane, direction and comment items are disabled; false enables them.
	 * Two running actions are stopped first, and enabling also closes the overlay popup. Tablets
	 * include print, and the formula bar is refreshed last.
	 */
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

	/**
	 * Gives each sheet's selection its own position as index; the third sheet's selection gets
	 * sheetIndex 2. Called from initFirstViewWithModel.
	 */
	private void updateCellValues() {
		CVBook book = getBook();
		for (int s = 0; s < book.getSheetCount(); s++){
			CVSheet sheet = book.getSheet(s);
			SheetSelection selection = sheet.getSelection();
			// Each sheet's selection is keyed by the sheet's index.
			selection.sheetIndex = s;
		}
	}

	/**
	 * Attaches the cell editor and records its current state.
	 */
	public final void refreshEditText(){
		// The other overlays are hidden, the cell editor is kept, and the editor is attached
		// afterwards.
		dismissOverlays(cellEditText);
		cellEditText.attachTo(this);
		CellEditTextView view = cellEditText;
		// The captured state is the baseline the editor compares against later.
		view.initialState = view.captureState();
	}

	/**
	 * For a non-empty shape list, formula editing is left first, then the shapes are attached to
	 * the book and a refresh is posted.
	 */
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

	/**
	 * Back closes the topmost editing layer in this order: the presenter's overlay or the
	 * presenter, a pending sheet change, shape text, a chart data edit, a non-formula overlay
	 * popup, then a crop. Only when none applies does the base back handling run.
	 */
	@Override
	public void onBackPressed() {
        if (eventController.isShowing()) {
            if ((CalcEditPresenter)eventController != null
                    && ((CalcEditPresenter)eventController).overlay.isShowing()) {
                ((CalcEditPresenter)eventController).overlay.hide();
            } else {
                eventController.setVisible(false);
            }
		} else if (editState != null && !editState.isActive()) {
		    // An inactive editState commits the sheet list change.
		    if (editController != null) {
		        commitSheetListChange();
		    }
		} else if (isShapeTextEditing()) {
		    commitShapeTextEdit();
		} else if (((EditorBookView)getBookView()).isChartEditing()) {
		    ((CalcEditPresenter)eventController).overlay.getChartController().dismiss();
		    // Cancelling the chart data edit after the chart controller closes.
		    getAction(R.id.calc_act_cancel_data_to_chart).action(null);
		} else if (((CalcEditPresenter)eventController).overlay.isShowing()) {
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

    public final void commitSheetListChange() {
        // Only after the book is fully loaded. The inactive flag is read before commit runs, so
        // the check below uses the state from before the commit.
        if (allLoaded) {
            boolean sheetWasInactive = !editState.isActive();
            editController.commit();
            refreshEditState();

            EditorBookView view = (EditorBookView) getBookView();
            FormulaCellState fcs = view.formulaCellState;
            // If the formula's sheet differs from the active one, the view goes back to it and
            // "sheetListModified" is fired.
            if (document != null
                    && fcs.sheetIndex != document.getActiveSheetIndex()
                    && sheetWasInactive) {
                view.selectSheet(fcs.sheetIndex);
                CVMutableEvent mev = CVMutableEvent.create(view.getDocument(),
                        "sheetListModified", null, null);
                propertyChange(mev);
                mev.dispatch();
            }                
        }
    }

    public final void applySelection(SheetSelection selection, boolean byRect) {
        // Outside a context, starts the edit at the selection's start cell on the active sheet,
        // refreshes the action bar and shows the tools and image items.
        if (!isContextActive()) {
            CVBook doc = ((EditorBookView)getBookView()).getDocument();
            editController.beginEdit(doc, doc.getActiveSheetIndex(), selection.getStartRow(), selection.getStartCol(), byRect);
        	refreshActionBar();
        	((CalcEditPresenter)eventController).setActionItemVisible(R.id.calc_act_tools_menu, true);
            ((CalcEditPresenter)eventController).setActionItemVisible(R.id.calc_act_image_menu, true);
        }
	}

    /**
     * Moves the edit listener from the current undo manager to the new one; undoHelper must
     * already be set. Passing the current manager does nothing.
     */
    private void switchUndoManager(UndoManager manager) {
        if (undoListener != manager) {
            undoHelper.removeUndoableEditListener(undoListener);
            undoListener = manager;
            undoHelper.addUndoableEditListener(manager);
        }
    }

    public final EditorBookView getBookView2() {
        return (EditorBookView)getBookView();
    }

    /**
     * Autofits the columns of the active sheet's used range.
     */
    @Override
    public final void refreshBookView() {
        EditorBookView bookView = (EditorBookView)getBookView();
        bookView.autofitColumns(bookView.getSheetDoc().getUsedRange());
    }

	/**
	 * For the active sheet only: when the selection view shows a range different from the model's,
	 * a "selction" event brings it in line. A null model range does nothing.
	 */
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

	/**
	 * Performance markers are recorded only with debug flags on. Sheet indices and the overlay are
	 * set up after the base init.
	 */
	@Override
	public final void initFirstViewWithModel() {

        if (DebugFlags.isEnabled()) {
			PerfMeasure.record("INIT_OPEN", CalcEditorActivity.class.getName() + ".initFirstViewWithModel-start");
		}

		super.initFirstViewWithModel();
		
		updateCellValues();
		
		((CalcEditPresenter)eventController).overlay.setup();
		
		
		if (DebugFlags.isEnabled()) {
			PerfMeasure.record("INIT_OPEN", CalcEditorActivity.class.getName() + ".initFirstViewWithModel-end");
		}
	}
	
	/**
	 * Returns the distinct font names of the book's font table.
	 */
	public final String[] getSheetNames() {
		// Collects the font names of the book's font table in first-seen order, skipping repeats;
		// Arial, Calibri, Arial gives [Arial, Calibri]. Without a book the array is empty.
		ArrayList<String> list = new ArrayList<String>();
		SpreadsheetDocument doc = getBook();
		if (doc != null) {
			FontTable table = doc.fonts;
			int max = table.size();
			for (int i = 0; i < max ; i++) {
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
		// Writes the shape text editor back into its shape; nothing happens unless shape text
		// editing is on. The editor is hidden and detached and the rotation restored. If the text
		// changed, a new textbox replaces the old one or, for empty text, removes it, all within
		// one undo group.
		if(isShapeTextEditing()) {
			boolean isModified = shapeEditText.textChanged;
			// The helper brackets the change as one undo group only when the text was modified.
			DrawingUndoHelper helper = (DrawingUndoHelper)getDrawingUndoManager();
			if (isModified) {
				helper.beginGroup();
			}
			shapeEditText.setVisibility(View.INVISIBLE);
			textEditing = false;
			
			CalcShapeEditTextView editor = shapeEditText;
        	// The editor is its own text watcher; it is detached here, ending change tracking for
        	// this edit.
        	editor.removeTextChangedListener(editor);

    		// Rotation permission and angle are restored from the shape and the editor's saved
    		// rotation.
    		editor.shape.setRotateOK(CalcShapeEditTextView.isRotationAllowed(editor.shape));
    		editor.shape.setRotation(editor.rotation);
			
    		if (editor.textChanged) {
    			Editable te = editor.getText();
    			if (te.length() > 0) {
    				TextboxData orgText = editor.textbox instanceof TextboxData ? (TextboxData) editor.textbox : null;
    				TextboxData cuText = new TextboxData();
        			ArrayList<TextRun> runList = new ArrayList<TextRun>();
        			int n = te.length();
        			// A run starts at each index where some span starts. Example: "Hello" with
        			// spans starting at 0 and 3 gives runs at 0 and 3, each with the font table
        			// index of its span's format.
        			for (short i = 0; i < n; i++) {
        				Object[] spanArr = te.getSpans(i, i+1, Object.class);
        				boolean first = false;
        				for (Object span : spanArr) {
        					if (i == te.getSpanStart(span)) {
        						first = true;
        					}
        				}
        				if (first) {
        					FontFormat fontFormat = editor.findFormat(spanArr); 
							runList.add(new TextRun(i, (short)editor.book.fonts.indexOf(fontFormat)));
        				}
        			}
    				TextRun[] runs;
    				if (runList.size() > 0) {
    					runs = runList.toArray(new TextRun[runList.size()]);
    				} else {
						// With no span starts there is one run at 0 with font index 0.
						runs = new TextRun[] { new TextRun((short)0, (short)0) };
    				}
    				cuText.text = editor.getText().toString();
					cuText.runs = runs;

					// The insets are copied from the original box so that the equality check below
					// compares only text and runs, and so margins survive a commit; the alignment
					// from any box, as read from a file or set on the sheet.
					if (orgText != null) {
						// Insets come from the original box only; a shape without one keeps the
						// new box's defaults.
						cuText.insetLeft = orgText.insetLeft ; 
						cuText.insetTop	 = orgText.insetTop; 
						cuText.insetRight= orgText.insetRight ;
						cuText.insetBottom = orgText.insetBottom;
					}
					if (editor.textbox != null) {
						cuText.horizontalAlignment = editor.textbox.horizontalAlignment;
						cuText.verticalAlignment = editor.textbox.verticalAlignment;
					}
    				// An unchanged box is left in place.
    				if(!cuText.equals(orgText)) {
    					editor.shape.setClientTextbox(cuText);
    				}
    				
    			} else {
    				// Empty text removes the textbox.
    				editor.shape.setClientTextbox(null);
    			}
    		}
			// endGroup closes the group begun above, and flush hands it on.
			if (isModified) {
    			helper.endGroup();
    			helper.flush();
			}
			// The menus and action bar return to browsing once the text is committed.
			updateActionStates();
			refreshEditState();
	        setEditMenusEnabled(false);
	        changeActionbarHiddenState(false);
		}		
	}

	/**
	 * Hides the overlay children if any of them is visible.
	 */
	final void dismissOverlays() {
		// Passing null keeps no child visible.
		dismissOverlays(null);
	}

	/** Hides the overlay children but the one kept (as the view just appended), if any is visible. */
	final void dismissOverlays(final Object kept) {
		// The visibility scan runs on the calling thread; the hiding is sent to the UI thread and
		// skips the kept child. Without a visible child nothing is sent.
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
				runOnUiThread(new Runnable() {
					public void run() {
						for (int i = 0; i < layout.getChildCount(); i++) {
							if (layout.getChildAt(i) != kept)
								layout.getChildAt(i).setVisibility(View.GONE);
						}
					}
				});
			}
			return;
		}
	}

	public final void updateCellEditor() {
		// Outside editMode only. Overlays are hidden. A visible cell editor, or pending input, is
		// rebound and committed unless a formula is being typed, all between actionStart and
		// actionEnd events. A visible shape text editor is rebound on a later message.
		if (!editMode) {
			dismissOverlays();
	        
	        // Must check the actual visibility because the content will not be cleared
	        // on hiding the editor.
			if (cellEditText != null && (cellEditText.getVisibility() == View.VISIBLE
			                        || editState.hasPending())) {
				propertyChange(CVMutableEvent.create(this, "actionStart", null, null));
				try {
				    runOnUiThread(new Runnable() {
				        public void run() {
				            if (cellEditText != null && cellEditText.getVisibility() == View.VISIBLE) {
				                cellEditText.bindChange(editState, (short) 0);
				                cellEditText.refreshState();
				                
				                // A formula still being typed stays open; other pending input is
				                // committed.
				                if (!cellEditText.isFormulaEditing() && editState.hasPending()) {
				                	editController.commit();
				        		}
				            }
				        }
				    });
		        } catch (Exception e) { 
		        	ErrorLog.logError("Calc cell editor bound update failed !", e);
		        } finally {
                    // actionEnd is fired even when the block throws.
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
	    // Caches the window height and hides the overlay when the search bar goes away.
	    if (findViewById(R.id.calc_window) != null) {
	        cachedCount = findViewById(R.id.calc_window).getHeight();
	        ((CalcEditPresenter)eventController).overlay.hide();
	    }
	}
	
	/**
	 * Moves a shape 40 units right and down in the book view's rectangle coordinates; a shape at
	 * 100,50 ends at 140,90.
	 */
	public final void moveShapeOffset(IShape sh) {

		// Offset the shape by 40 in each direction.
		int offsetLimit = 40;
		
		EditorBookView bookView = getBookView2();
		java.awt.Rectangle r = bookView.toRectangle((CellAnchoredBounds)sh.getBounds());
		r.setLocation((int)r.getX()+offsetLimit, (int)r.getY()+offsetLimit);
		sh.setBounds(bookView.toBounds(r));
	}

	/**
	 * Puts an image file of the document on the clipboard.
	 */
	public final void copyImageToClipboard() {
		// Saves an image of the document and puts it on the system clipboard as a URI. Nothing is
		// copied when saving fails.
		ToolbarManager holder = this.clipboardHolder;
		ClipboardManager clipboard = (ClipboardManager) holder.activity.getSystemService("clipboard");
		File file = ShareImageHelper.saveShareImage((CalcViewerActivity) holder.activity, true);
		if (file != null) {
			ContentResolver resolver = holder.activity.getContentResolver();
			Uri fileUri = Uri.fromFile(file);
			// From API 24, plain file URIs may not be shared with other apps, so a FileProvider
			// content URI with authority packageName + ".fileprovider" is used.
			Uri uri = Build.VERSION.SDK_INT >= 24
					? FileProvider.getUriForFile(holder.activity, holder.activity.getPackageName() + ".fileprovider", file)
					: fileUri;
			clipboard.setPrimaryClip(ClipData.newUri(resolver, CalcDocUtils.getClipLabel(), uri));
		}
	}

	public final void copyTextToClipboard(String text) {
		// The text is annotated by ClipboardUtils before going on the clipboard through the older
		// setText call.
		ClipboardManager clipboard = (ClipboardManager) clipboardHolder.activity.getSystemService("clipboard");
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ClipboardUtils.addClipboardAnnotation(builder);
		clipboard.setText(builder);
	}

	public final void syncSelectionAnchor() {
		// Copies the selection anchor from the model into the active sheet view.
		EditorSheetView sheetView = (EditorSheetView) ((EditorBookView) getBookView()).getActiveSheetView();
		sheetView.selectionAnchor = sheetView.getSheet().getSelection().getAnchor();
	}

	/**
	 * Ids 0 and 1 run showSheetsTask and hideSheetsTask. Any other id is a pick from the
	 * auto-filter list, recorded as one undoable row-height edit over the filter's rows.
	 * Afterwards the list is hidden and the menus are updated.
	 */
	@Override
	public final void handleSheetChoice(int which, long id) {
		if (id == 0L){
			showSheetsTask();
			refreshCellState();
		}else if (id == 1L){
			hideSheetsTask();
			refreshCellState();
		} else {
			EditorBookView bookView = (EditorBookView) getBookView();
			
			FilterTarget filter = filterContext.target;
			CVSheet sheet = filter.getSheet();
			CellRange filterRange = filter.getRange();

			SheetSelection viewSelection = new SheetSelection(
					SheetUtils.getSheetIndex(sheet), filterRange);

			bookView.beginEdit();
			RowHeightResizeEdit edit = new RowHeightResizeEdit(this, sheet, viewSelection,
					filterRange.firstRow, filterRange.lastRow);
			// The rows' heights are stored before the change; end records the state after it.
			edit.storeBefore();
			if (id == 2L) {
				// List entry 2 runs refreshCellState.
				refreshCellState();
			} else {
				// The first three list entries are two sorts and All, so entry 5 is values[2].
				applyCellValue(filterContext.getAutoFilter().values[which - 3]);
			}
			edit.end();
			bookView.addUndoableEdit(edit);
			bookView.endEdit();
		}
		
		setAutoFilterListShown(false);
		updateShowAllMenu();
		updateActionStates();
	}

 /**
  * The popup manager of the presenter's overlay.
  */
 @Override
 public SPopupManager getSPopupManagerV2()
 {
	return ((CalcEditPresenter)eventController).overlay.getPopup();
 }
    public static int lastIndex = -1;
    
	private String savedText;
	private boolean pendingRefresh = false; 

	/**
	 * Fills the auto filter list with the sort entries and the column values and
	 * shows it next to the filter button, or hides it if it is already shown.
	 */
	@Override
	public final void showAutoFilterMenu(IShape shape, PlaceholderControl control, int dx, int dy, int offset) {
	    // The control is kept in filterContext so that handleSheetChoice can apply the pick.
	    filterContext = control;
	    AutoFilterData af = control.getAutoFilter();
        // Positions in this list match the ids handleSheetChoice receives: 0, 1 and 2 for the
        // fixed entries, then the column values.
        List buttonsList = new ArrayList();
        Resources rsrc = getResources();
        buttonsList.add(rsrc.getString(R.string.calc_autofilter_ascending_sort));    // Ascending
        buttonsList.add(rsrc.getString(R.string.calc_autofilter_descending_sort));    // Descending
        buttonsList.add(rsrc.getString(R.string.calc_autofilter_all));              // All
        for (Object value : af.values) {
            buttonsList.add(value.toString());
        }
        
        ArrayAdapter itemsAdapter =
            new ArrayAdapter(this, android.R.layout.simple_list_item_1, buttonsList);
        autoFilterList.setAdapter(itemsAdapter);
        
        // The list is 200 dp wide, 400 px at density 2. Its right edge lines up with the button:
        // dx 500 and offset 20 give leftPos 120, never below 0.
        int useWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, rsrc.getDisplayMetrics());
        int leftPos = Math.max(0, dx - (useWidth - offset));
        
        int maxY = (int) ((EditorBookView) super.getBookView()).getY() + ((EditorBookView) super.getBookView()).getHeight();
        // The list is 230 dp tall. If it would run past the book view's bottom, it is moved above
        // the button.
        int useHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, rsrc.getDisplayMetrics());
        if (dy + useHeight > maxY) {
            Rect rect = new Rect();
            CalcSheetView csv = ((EditorBookView) super.getBookView()).scrollState;
            CellAnchor cellAnchor = ((CellAnchoredBounds) shape.getBounds()).anchor;
            int row = cellAnchor.firstRow;
            int endRow = cellAnchor.lastRow;
            int rowHeight = csv.getRowHeight(row, false);
            
            // top
            rect.top = csv.getRowTop(row) + (cellAnchor.firstRowOffset * rowHeight >> 8);

            // bottom
            int endRowTop = csv.getRowTop(endRow);
            // Anchor offsets are 1/256ths of a row height: offset 128 in a 40-px row adds 20 px.
            rect.bottom = (cellAnchor.lastRowOffset * rowHeight >> 8) + endRowTop;
            
            int nHeight = rect.bottom - rect.top;
            int maxHeight = ((EditorBookView) super.getBookView()).getResources().getDimensionPixelSize(R.dimen.arrow_button_max_size);
            // The button's height is capped at arrow_button_max_size.
            if (nHeight > maxHeight) {
                rect.top = rect.bottom - maxHeight;
            }
            
            // dy moves up by the list height and the button height.
            dy = dy - useHeight - rect.height();
        }
        if (getBook().getActiveSheet().isRightToLeft()) {
            refreshBookView();
            int actualWidth = autoFilterList.getWidth();
            // Mirrors horizontally: view width 1000, header 40, leftPos 120 and list width 400
            // give 440.
            leftPos = ((EditorBookView) super.getBookView()).getWidth() - ((EditorBookView) super.getBookView()).getHeaderWidth() - (leftPos + actualWidth);
        }
        // A second tap on the button closes a shown list.
        if (isAutoFilterShown()) {
            setAutoFilterListShown(false);
        } else {
            int x = getBookView().getSheetHeader().getWidth() + leftPos;
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // y adds the header, the formula bar and the presenter's top offset, then is clamped
            // between 0 and maxY minus the list height.
            int y = getBookView().getSheetHeader().getHeight() + dy + findViewById(R.id.calc_formula_bar).getHeight();
            y = ((CalcEditPresenter)eventController).getTopOffset() + y;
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
	    // Any column with criteria enables Show All; the loop keeps checking after a match.
	    boolean enable = false;
	    if (getEditPopupView().isProtected()) {	// if sheet is protected, disables show all menu.
	        ((CalcEditPresenter)eventController).setMenuItemEnabled(R.id.calc_act_show_all, false);
	    } else {
            AutoFilter autoFilter = getBook().getActiveSheet().autoFilter;
            if (autoFilter != null && autoFilter.isActive()) {
                for (int col = 0; col < autoFilter.getColumnCount(); col++) {
                    if (autoFilter.getColumn(col).hasCriteria()) {
                        enable = true;
                    }
                }
            }
	        ((CalcEditPresenter)eventController).setMenuItemEnabled(R.id.calc_act_show_all, enable);
	    }
	}

	/**
     * Update auto filter associating menu: disabled on a protected sheet,
     * otherwise titled to add or remove the auto filter of the active sheet.
     */
    public final void updateAutoFilterMenu() {
        // A protected sheet disables the menu. Otherwise it is titled Add or Remove by whether the
        // active sheet has a filter; Show All follows either way.
        SheetProtectionView spv = getEditPopupView();
        if (spv != null && (spv.isProtected())) {	// if sheet is protected, disables autofilter menu.
            ((CalcEditPresenter)eventController).setMenuItemEnabled(R.id.calc_act_auto_filter, false);
        } else {
            ((CalcEditPresenter)eventController).setMenuItemEnabled(R.id.calc_act_auto_filter, true);

            final String desc;
            Resources rsrc = getResources();
            if (getBook().getActiveSheet().autoFilter == null) {
                desc = rsrc.getString(R.string.calc_autofilter_add);
            } else {
                desc = rsrc.getString(R.string.calc_autofilter_remove);
            }
            ((CalcEditPresenter)eventController).setMenuItemTitle(R.id.calc_act_auto_filter, desc);
        }
        updateShowAllMenu();
    }


    /**
	 * Commits the scribble pad and re-syncs the hidden sheets setting.
	 */
	@Override
	public final void onPostSaveHook() {
		// Runs after a save. Pad annotations are committed, and an event is fired only when the
		// book's hidden-sheet flag differs from the preference.
		View view = findViewById(R.id.calc_ui_scribblePad);
		if(view != null) {
			((CalcAttachableScribblePad) view).commitAnnotations();
		}
		
		boolean showHiddenSheets = ((CalcEditPresenter)eventController).documentHolder.getBook().isShowHiddenSheets();
        if (showHiddenSheets != CalcPreferences.isShowHiddenSheets(this)) {
            CVMutableEvent ev = CVMutableEvent.obtain(document, "showHiddenSheets", null,
                    Boolean.valueOf(CalcPreferences.isShowHiddenSheets(this)));
            propertyChange(ev);
            ev.recycle();
        }
	}

	
	/**
	 * Set keep focus to true and commit the cell data.
	 */
	private void commitCellInput(final int commitMethod) {
		// Commits the input and keeps editing in the next cell. The selection is copied first so a
		// move can be detected. If the action moved the pointer, the edit box is loaded with the
		// new cell's text and the cell editor hidden; unless protection stops it, the editor then
		// reopens on the new cell.
		ActionExtras ev = new ActionExtras(2);
		ev.put("keepFocus", Boolean.valueOf(true));
        ev.put("commitMethod", commitMethod);
        
        committingInput = true;
        
        CVSheet sheet = getBook().getActiveSheet();
        SheetSelection curSel = sheet.getSelection().copy();
        
        getAction(R.id.calc_act_input_cell_data).action(ev);
        
        SheetSelection newSel = sheet.getSelection();
        if (!newSel.equals(curSel)) {
            int row = newSel.getActiveRow();
            int col = newSel.getActiveCol();
            Cell currentCell = sheet.getCell(row, col);
        	// editState holds a controller for the new cell while its text is loaded, then is
        	// cleared.
        	editState.set(FormulaInputController.forCell(currentCell));
            calcEditText.setText(currentCell.getEditText(getBook()));
            committingInput = false;
            calcEditText.setSelection(calcEditText.length());
            cellEditText.setVisibility(View.INVISIBLE);
            editState.set(null);
            
            SheetProtection sp = sheet.sheetProtection;
            // On a protected sheet, two allowance checks decide whether editing may continue.
            // Failing either commits the sheet change and stops.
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
        	cellEditText.setText(calcEditText.getText());
        	cellEditText.setSelection(cellEditText.length());
        	cellEditText.setVisibility(View.VISIBLE);
        	// The editor is attached again at the new cell.
        	refreshEditText();
        }
	}
	
	/**
	 * Moves the cell pointer without entering input, only for a single cell or a selection equal
	 * to a merged range. Method 1 moves sideways, using 21 on a right-to-left sheet and 22
	 * otherwise; any other non-null method uses 20. A "selction" event then follows.
	 */
	private void commitCellInputWithMove(final int commitMethod) {
        ActionExtras ev = new ActionExtras(2);
        ev.put("keepFocus", Boolean.valueOf(true));
        ev.put("commitMethod", commitMethod);
        InputCellDataAction inputCellDataAction 
            = (InputCellDataAction) getAction(R.id.calc_act_input_cell_data);

        CVSheet sheet = getBook().getActiveSheet();
        SheetSelection sels = sheet.getSelection();
        boolean isSingleCell = sels.isSingleCell();
        if(isSingleCell  || sheet.mergeTable.ranges.indexOf(sels.getRange(0)) >= 0)
        {
            Integer commitMethod2 = (Integer) ev.get("commitMethod");
            MoveSelectionAction action
                = (MoveSelectionAction) 
                    inputCellDataAction.getActivity().getAction(R.id.calc_act_move_selection);
            if (commitMethod2 != null) {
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
            
            // Fired even when the commit method is null and no move happened.
            inputCellDataAction.firePropertyChange(sheet, "selction", null, sels);        
        }
    }

	/**
	 * If there is crop view under progress, we apply crop first
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		((CalcEditPresenter)eventController).popupController.closeAll();
		// The crop is applied only when the base class lets the menu open.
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

	/**
	 * Keeps an open shape text editor in view after the surface is resized, unless the active
	 * sheet is hidden.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		if(isShapeEditVisible())
		{
			CVSheet sheet = getBook().getActiveSheet();
			if(sheet.isHidden())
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
		// editMode is flipped first; willExitEditMode keeps the old value. Both branches hide the
		// sheet hide/unhide item.
		boolean willExitEditMode = editMode;
		// The toggle reads editMode, so it follows the mode switched to.
		editMode = !willExitEditMode;
        
        getActionbarManager().setItemVisibility(R.id.calc_menu_sheet_hide_unhide, View.GONE);
		String str;
		// Leaving edit mode closes the popup, hides the editing chrome, restores translucent
		// navigation, list navigation and the logo, un-maximizes, and reselects the current sheet
		// tab.
		if(willExitEditMode) {
		    if (((CalcEditPresenter)eventController).popupController.isShowing()) {
                ((CalcEditPresenter)eventController).popupController.getPopup().dismiss();
            }
		    updateActionbarVisibility(false);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		    fullScreener.setSuspended(false);
		    getActionbarManager().setEditMode(false);
		    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		    getActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO);
		    getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_solid_light_holo));
		    
		    if(((CalcEditPresenter)eventController).isMaximized())
		    {
		        ((CalcEditPresenter)eventController).setMaximized(false);
		    }

		    if(document != null)
		    {
	            super.updateSheetNavigation(document.getSheetCount() - 1);
	            selectCurrentSheetTab();
		    }
		    str = getResources().getString(R.string.label_switch_edit_mode_exit);
		} 
		else {
		    // Entering edit mode shows the system UI and the editing chrome, sets the edit
		    // background and standard navigation, and suspends the full-screen helper.
		    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		    updateActionbarVisibility(true);

		    getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.calc_actionbar_edit));
		    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		    fullScreener.setSuspended(true);
		    getActionbarManager().setEditMode(true);

		    getActionbarManager().updateOrientation(getResources().getConfiguration().orientation);
		    str = getResources().getString(R.string.label_switch_edit_mode);
		}
		// The toast names the mode switched to.
		if (setToast) {
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		}
		mActionbarManager.refresh();
	}
	
    /**
     * Shows or hides the editing chrome together: the formula bar (unless maximized), the sheet
     * tabs and the edit action items. The viewer-mode item takes the opposite visibility.
     */
    private void updateActionbarVisibility(boolean bVisible)
    {
        View formulaBar = findViewById(R.id.calc_formula_bar);
        if(bVisible)
        {
            if(formulaBar != null)
            {
                if(((CalcEditPresenter)eventController).isMaximized())
                {
                    formulaBar.setVisibility(View.GONE);
                }
                else
                {
                    formulaBar.setVisibility(View.VISIBLE);
                }
                
            }
            EditorTabWidget tabWidget = ((CalcEditPresenter)eventController).getTabWidget();
            tabWidget.setVisibility(View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_arabic, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_find, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_freeze_panes, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_act_undo, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_act_redo, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_act_spopup_insert, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_act_spopup_properties_edit, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_change_viewer_mode, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_edit_mode, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_save, View.VISIBLE);
        }
        else
        {
            
            if(formulaBar != null)
            {
                formulaBar.setVisibility(View.GONE);
            }
            // When hiding, the tab widget also closes its menu and clears its selection.
            EditorTabWidget tabWidget = ((CalcEditPresenter)eventController).getTabWidget();
            if(tabWidget != null)
            {
                tabWidget.setVisibility(View.GONE);
                tabWidget.closeMenu();
                tabWidget.clearSelection();
                
            }
            // Sheet hide/unhide is disabled only when the chrome is hidden.
            mActionbarManager.setItemEnabled(R.id.calc_menu_sheet_hide_unhide, false);
            mActionbarManager.setItemVisibility(R.id.calc_menu_arabic, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_find, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_freeze_panes, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_act_undo, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_act_redo, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_act_spopup_insert, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_act_spopup_properties_edit, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_change_viewer_mode, View.VISIBLE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_edit_mode, View.GONE);
            mActionbarManager.setItemVisibility(R.id.calc_menu_save, View.GONE);
        }
        
        mActionbarManager.refresh();
    }
    
    /**
     * Wraps the task in a "paintAndRun" event for the listeners to run.
     */
    public final void runOnPaint(Runnable task) {
        CVMutableEvent ev = CVMutableEvent.obtain(this, "paintAndRun", null, task);
        propertyChange(ev);
        
    }

    /**
     * Reapplies the editor's icons to the presenter and the action bar. The home icon's parent is
     * 80×80 px in desk mode, and otherwise 128×128 with its own parent weighted 3.
     */
    @Override
    protected void reloadActionbarIcon() {
        
        ((CalcEditPresenter)eventController).reloadIcons();
        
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

        View v = findViewById(android.R.id.home);
        ViewGroup v2 = (ViewGroup) v.getParent();
        ((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.sp_actionbar_ic_up));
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
        // The event's source is the book view's event source; handleNamedEvent's "recalced" branch
        // refreshes the find results.
        CVMutableEvent ev = CVMutableEvent.obtain(activity.getEditorBookView().getEventSource(), "recalced", null, null);
        activity.propertyChange(ev);
        ev.recycle();
    }
    
    /**
     * Disabled views stay visible at 45% alpha.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        if(view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.45f);
        }
    }
    
    /**
     * Same as setViewEnabled, plus a content description; null clears it.
     */
    private static void setViewEnabledWithDescription(View view, boolean enabled, String description) {
        if(view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.45f);
            view.setContentDescription(description);
        }
    }
    
    /**
     * Shows the active cell with scrolling.
     */
    private void showEditorControls() {
        selectActiveCell(true);
    }
    

    /**
     * Disables the save and editing menus, and the file-creation item when isHiddenPackage is
     * true.
     */
    private void disableEditMenus() {

        mActionbarManager.setItemEnabled(R.id.calc_menu_save, false);
        if (DisplayUtils2.isHiddenPackage(getApplicationContext())) {
            mActionbarManager.setItemEnabled(R.id.calc_menu_file_creation, false);   
        }
        mActionbarManager.setItemEnabled(R.id.calc_act_font_menu, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_cell_format_menu, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_tools_menu, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_image_menu, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_format_shape, false);
        mActionbarManager.setItemEnabled(R.id.calc_act_multi_selection_menu, false);
        mActionbarManager.refresh();
    }

	/**
	 * Created on the first call and reused afterwards.
	 */
	public final SheetProtectionView getEditPopupView() {
		if (formulaBarView == null) {
			formulaBarView = new SheetProtectionView(this);
		}
		return formulaBarView;
	}

	/**
	 * Loads the cell's edit text into the edit box and, when visible and not in a configuration
	 * change, the cell editor. It returns early while an input method composes, or while cells of
	 * another sheet are picked for a formula.
	 */
	private void refreshEditText(int row, int column) {
		if (calcEditText == null) {
			return;
		}
		// While an input method is composing, replacing the text would discard the partial input,
		// so the refresh is skipped; so is it while cells of another sheet are picked for a formula.
		EditorBookView view = getBookView2();
		if (editState.isComposing() || view.formulaSelectionMode && view.formulaCellState.sheetIndex != document.getActiveSheetIndex()) {
			return;
		}
		SheetProtectionView editPopupView = getEditPopupView();
        CVSheet sheet = document.getActiveSheet();
        
        boolean show = editPopupView.isProtected();
        
        // a protected sheet does not reveal the content of hidden cells
        if (show && sheet.getCellFormat(sheet.getActiveFormatIndex()).isHidden()) {
            // A hidden cell's content is replaced by an empty box.
            calcEditText.setContents("");
            return;
        }
		String content = CalcDocUtils.getCellEditText(document.getActiveSheet(), row, column);

		calcEditText.setContents(content);
		if (!configChanging && cellEditText.getVisibility() == View.VISIBLE) {
		    cellEditText.setContents(content);
		}
	}

	/**
	 * Runs the edit-text refresh for the active cell on the UI thread, at once when already there.
	 */
	public final void updateOnUiThread() {
		
		Runnable uiTask = new Runnable() {
            @Override
            public void run() {
                CVSheet sheet = document.getActiveSheet();
                refreshEditText(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveCol());
            }
		};

		if (isUiThread()) {
			uiTask.run();
		} else {
			runOnUiThread(uiTask);
		}
	}

	/**
	 * Picks the default save filter from the context's "int FilterID", 254 when absent. 251
	 * becomes 252; 253, 255, 262 and 263 become 254; other ids pass through. getSaveAsItems lists
	 * 252 as .xls and 254 as .xlsx.
	 */
	@Override
	public final int getDefaultActionId() {
        int answer = 254;
        int defaultFilter = DocumentContext.get(document).contains("int FilterID")
                ? DocumentContext.get(document).getInt("int FilterID") : 254;
        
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
	
	/**
	 * Export goes through the send menu action.
	 */
	@Override
	public final int getExportActionId() {
		return R.id.calc_menu_send;
	}

	@Override
	public final UndoManager getUndoManager() {
		return undoManager;
	}

	/**
	 * Save and save-as ids used by the base class.
	 */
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
	
	/**
	 * Offers .xls and .xlsx, plus .xlsm when finishing is set.
	 */
	@Override
	public final SaveAsRadioItem[] getSaveAsItems() {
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

	/**
	 * Maps the preference to milliseconds: "autosave_5min" gives 300000. Any unknown value,
	 * including "autosave_none", gives the 60000 default; isAutoSaveEnabled handles none.
	 */
	@Override
	public final int getAutoSaveIntervalMillis() {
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

	/**
	 * The views are bound once the initial load has finished.
	 */
	@Override
	public final void finishInitialLoad() {
		super.finishInitialLoad();
		this.bindViews();
	}

	/**
	 * DRM files clear the clipboard.
	 */
	@Override
	public final boolean shouldClearClipboard() {
		DocumentContext context = DocumentContext.getContext(getBook());
		if (context != null) {
			return context.getBoolean("drm_file", false);
		}
		return false;
	}

	/**
	 * The platform print action exists only from API 19.
	 */
	@Override
	public final void registerPrintAction() {
		if (Build.VERSION.SDK_INT >= 19) {
			putAction(R.id.calc_menu_kitkat_calc_print, 
					new PrintableSheetAction(this, R.id.calc_menu_kitkat_calc_print));
		}
	}

	@Override
	public final ControlFactory createActionController() {
		ControlFactory actionController = new ControlFactory(this);
		return actionController;
	}

	public final CalcDocumentEditor getEditController() {
		return editController;
	}

	@Override
	public final CalcMenuController createEventController() {
		return new CalcEditPresenter(this);
	}

	public final EditorBookView getEditorBookView() {
		return (EditorBookView) super.getBookView();
	}

	/**
	 * Sheets load in a SortTask; newFile is passed as its only argument.
	 */
	@Override
	public final void loadSheetsAsync(boolean newFile) {
		new SortTask(this, this).execute(new Boolean[] { newFile });
	}

	@Override
	public final void onSearchCleared() {
		View windowView = findViewById(R.id.calc_window);
		if (windowView != null) {
			int windowHeight = windowView.getHeight();
			if ((this.editState != null && this.editState.isReady()) || cachedCount > windowHeight) {
			}
		}
	}

	/**
	 * Only in editMode: clears the pending-edit flag and binds the views again.
	 */
	public final void resetPendingEdit() {
		if (!editMode) {
			return;
		}
		this.hasPendingEdit = false;
		this.bindViews();
	}

    /**
     * In debug builds, a dialog shows the load time; 2500 ms reads "2.5 second.".
     */
    @Override
    public final void allLoaded() {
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
        // the sheet tabs show the book's sheets and apply their changes to it
        new com.tf.thinkdroid.calc.edit.tab.EditorTabController(this, getEditorState().getTabWidget());
    }

	@Override
	public final void updateSheetNavigation(int sheetNo) {
		super.updateSheetNavigation(sheetNo);
	}

	/**
	 * Ignored while the shape text editor is shown. An unmodified document shows the save items,
	 * and the edit text is refreshed on a later message.
	 */
	public final void onShapeChanged(final IShape newShape) {
		if (isShapeEditVisible()) {
			return;
		}
		
		DocumentContext dc = DocumentContext.getContext(document);
		if (dc != null) {
			if (!dc.isModified()) {
				setActionItemVisible(R.id.calc_menu_save, true);
				setActionItemVisible(R.id.calc_act_save, true);
			}
			getHandler().post(new Runnable() {
				public void run() {
					updateOnUiThread();
				}
			});
		}
	}

	/**
	 * Refreshes the shape controls for the list on the UI thread.
	 */
	private void postDrawingUpdate(final ShapeList shapeList) {
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshSelection(shapeList);
            }
		});
	}

	/**
	 * Refreshes the edit text on a later message.
	 */
	public final void postRefresh() {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				updateOnUiThread();
			}
		});
	}

	/**
	 * A ready action triggers a save with its extras.
	 */
	@Override
	public final void onActionReady(ActionExtras extras) {
		runAction(R.id.calc_menu_save, extras);
	}

	/**
	 * The visible flag becomes the action's enabled state, applied on the UI thread once
	 * actionController exists.
	 */
	@Override
	public final void setActionItemVisible(final int actionId, final boolean visible) {
		Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (actionController == null) {
                    return;
                }
                setActionEnabled(actionId, visible);
            }
		};
		if (isUiThread()) {
			runnable.run();
		} else {
			runOnUiThread(runnable);
		}
	}

	/**
	 * A context-menu target event builds the menu through its action.
	 */
	@Override
	public final void handleTargetEvent(String type, PropertyChangeEvent event) {
		if ("action_cxtmenu".equals(type)) {
			Object newValue = event.getNewValue();
			if (newValue instanceof ContextMenuData) {
				ActionExtras ret = new ActionExtras(2);
				ret.put("thinkdroid.action.cxtmenu", newValue);
				runAction(R.id.calc_act_create_context_menu, ret);
			}
		}
	}

	/**
	 * Adds the undo, redo, insert and edit items, plus the send item when integration and login
	 * allow. In editMode the four edit items are hidden at once.
	 */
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
        if (dropboxIntegrated && dropbox_Logged_In) {
            mActionbarManager.addItem(
                    Integer.valueOf(R.id.send_dropbox),
                    res.getString(R.string.send_dropbox),
                    res.getDrawable(R.drawable.ic_dropbox),
                    visible);
        }
		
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
	public ActionInterceptor createStateUpdater() {
	    return new CalcEditorActivity$25(this);
	}
	
	/**
	 * Shows the message below the top of the edit box, a quarter of its height down: top 300 and
	 * height 80 give y 320. The message is kept for onResume.
	 */
	public final void showToastAtEditText(String msg) {
		if (calcEditText == null) {
			return;
		}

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

    /**
     * A key-up with a pad attached and back pressed closes a showing popup. Otherwise every
     * DPAD_RIGHT or DPAD_DOWN press reaching the activity is consumed. With the edit box focused
     * it commits and moves (1 sideways, 2 down); without it, it only moves. A NullPointerException
     * is printed and the event goes to the base.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	    
        try {
            if (event.getAction() == KeyEvent.ACTION_UP && adShown && mBackpressed) {
                SPopupManager manager = getSPopupManagerV2();
                if (manager.isShowing()) {
                    manager.dismiss();
                    return true;
                }
            } else {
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

	/**
	 * Maps a number-format action id to its display name; unknown ids get General.
	 */
	public final String getNumberFormatName(final int actionId) {
		Resources res = getResources();
		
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

	/**
	 * The background looper is quit before the base deletes temp files.
	 */
	@Override
	public final void deleteTempFile() {
		if (bgHandler != null) {
			bgHandler.getLooper().quit();
		}

		super.deleteTempFile();
	}

	/**
	 * The editor builds its menu through the action bar manager.
	 */
	@Override
	public final boolean populateMenu(Menu menu) {
		return true;
	}

	/**
	 * drawingUndoHelper exists after onCreate; before that each call gets a new helper.
	 */
	public final DrawingUndoManager getDrawingUndoManager() {
		return drawingUndoHelper == null ? new DrawingUndoHelper(this) : drawingUndoHelper;
	}

	/**
	 * Shows or hides the label layout found in initViewContainer.
	 */
	public final void setLabelVisible(boolean visible) {
		if (visible) {
			labelMainLayout.setVisibility(View.VISIBLE);
		} else {
			labelMainLayout.setVisibility(View.GONE);
		}
	}

	/** An action's item on the action bar and in the menu follows its enabled state. */
	@Override
	public final void setActionEnabled(int id, boolean enabled) {
		super.setActionEnabled(id, enabled);
		// The item update runs on the UI thread.
		runOnUiThread(new CalcEditorActivity$14(this, id, enabled));
	}

	/**
	 * Updates one control and refreshes the action bar.
	 */
	public final void refreshActionBar() {
		actionController.getControl(10).update();
		getActionbarManager().refresh();
	}

    /**
     * Reports editMode.
     */
    public final boolean isLoaded() {
        return editMode;
    }

	/**
	 * Drops the pending message and cancels the toast showing it.
	 */
	public final void clearPendingText() {
		this.pendingText2 = null;
		Toaster.cancel();
	}
	
    /**
     * density is dpi/160, so a 320 dpi display gives 2.0.
     */
    public final float getDisplayDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    public final boolean isCellEditEnabled() {
        return (calcEditText != null && calcEditText.isEnabled());
    }
	
    /**
     * True only when the edit box exists, is enabled and has focus.
     */
    public final boolean isCellEditFocused() {
        return isCellEditEnabled() && calcEditText.hasFocus();
    }

    /**
     * Gathers font names for the font picker: the default calc font if it is a system font, the
     * first three default names and the entries of spellingLanguages. The set removes repeats and
     * the result is sorted.
     */
    public final String[] getFontNames() {
        Set<String> fontNames = new HashSet<String>();
        String defaultFontName = FontManager.getDefaultFontNameForCalc();
        if (FontManager.isSystemFont(defaultFontName)) {
            fontNames.add(defaultFontName);
        }
        String[] defaults = FontNameUpdater.getDefaultFontNames();
        // The defaults array must have at least three entries.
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

    /**
     * A missing editState counts as ready.
     */
    public final boolean isEditStateReady() {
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

    /**
     * Created on the first call with a single DocumentLoadListener.
     */
    @Override
    public final DocumentLoader getDocumentLoader() {
        if (documentLoader == null) {
            List<DocumentLoadListener> loadListeners = new ArrayList<DocumentLoadListener>();
            loadListeners.add(new DocumentLoadListener(this));
            documentLoader = new CalcDocumentLoader(this, loadListeners);
        }
        return documentLoader;
    }

    public final CalcEditText getEditText() {
        return calcEditText;
    }

    /**
     * Registers the editor's actions on top of the viewer's, each under its resource id.
     */
    @Override
    public final void registerActions() {
        super.registerActions();
        putAction(R.id.calc_act_spopup_properties_edit, new CellPopupAction(this,
                R.id.calc_act_spopup_properties_edit, actionController));

        putAction(R.id.calc_act_spopup_insert, new CellPopupAction(this,
                R.id.calc_act_spopup_insert, actionController));

        // Menu group actions are built with actionController and not passed to putAction here.
        new FileMenuAction(this,
                R.id.calc_menu_file, actionController);

        new FontMenuAction(this,
                R.id.calc_act_font_menu, actionController);
        new CellFormatMenuAction(this,
                R.id.calc_act_cell_format_menu, actionController);

        new ToolsMenuAction(this,
                R.id.calc_act_tools_menu, actionController);
        new ImageMenuAction(this,
                R.id.calc_act_image_menu, actionController);
        new FormatShapeMenuAction(this,
                R.id.calc_act_format_shape, actionController);
        new ChartPropertyMenuAction(this,
                R.id.act_chart_property_menu, actionController);

        new MultiSelectionMenuAction(this,
                R.id.calc_act_multi_selection_menu, actionController);

        new KeyboardMenuAction(this,
                R.id.calc_act_keyboard, actionController);

        putAction(R.id.calc_menu_send, new SendWithSaveAction(this, R.id.calc_menu_send,
                R.string.sendwithsave, actionController));

        if (dropboxIntegrated) {
            putAction(R.id.send_dropbox, new DropboxSendAction(this,
                    R.id.send_dropbox));
        }

        // GotoAction gets only the activity and its id, without actionController.
        putAction(R.id.calc_menu_goto, new GotoAction(this,
                R.id.calc_menu_goto));
        putAction(R.id.calc_menu_save_as_pdf, new SaveAsPdfAction(this,
                R.id.calc_menu_save_as_pdf, R.string.save_as_pdf, actionController));

        putAction(R.id.calc_menu_edit_mode, new EditModeAction(this,
                R.id.calc_menu_edit_mode));
        // Save-as marks the request as save-as before the normal save runs.
        putAction(R.id.calc_menu_save_as, new SaveAction(this, R.id.calc_menu_save_as) {
            // the save-as screen's answer (getSendActionId) comes back here: it saves as
            @Override
            public void doIt(ActionExtras params) {
                setSaveAs(params, true);
                super.doIt(params);
            }
        });
        putAction(R.id.calc_menu_save, new SaveAction(this, R.id.calc_menu_save));
        putAction(R.id.calc_act_save, new SaveAction(this, R.id.calc_act_save));
        if (DisplayUtils2.isHiddenPackage(this.getApplicationContext())) {
            putAction(R.id.calc_menu_file_creation,
                    new FileCreationAction(this,
                            R.id.calc_menu_file_creation, actionController)
                            );
        }
        putAction(R.id.calc_menu_SesameSave, new SaveAction(this, R.id.calc_menu_SesameSave));

        putAction(R.id.calc_menu_freeze_panes, new FreezePanesAction(this,
                R.id.calc_menu_freeze_panes));
        putAction(R.id.calc_menu_replace, new ReplaceAction(this,
                R.id.calc_menu_replace));
        putAction(R.id.calc_menu_arabic, new ArabicModeAction(this, R.id.calc_menu_arabic));
        putAction(R.id.calc_menu_sheet_hide_unhide, new HideUnhideSheetAction(this,
                R.id.calc_menu_sheet_hide_unhide));
        putAction(R.id.calc_act_create_context_menu, new CreateContextMenuAction(this,
                R.id.calc_act_create_context_menu));
        putAction(R.id.calc_act_show_context_menu, new ShowContextMenuAction(this,
                R.id.calc_act_show_context_menu));
        putAction(R.id.calc_act_update_preferences,
                new UpdatePreferencesAction(this,
                        R.id.calc_act_update_preferences));

        // Cell, row and column insert and delete.
        putAction(R.id.calc_act_insert_cells,
                new com.tf.thinkdroid.calc.edit.action.InsertCellsAction(
                        this, R.id.calc_act_insert_cells));
        putAction(R.id.calc_act_insert_row,
                new com.tf.thinkdroid.calc.edit.action.InsertRowAction(this,
                        R.id.calc_act_insert_row));
        putAction(R.id.calc_act_insert_column,
                new com.tf.thinkdroid.calc.edit.action.InsertColumnAction(
                        this, R.id.calc_act_insert_column));
        putAction(R.id.calc_act_delete_cells,
                new com.tf.thinkdroid.calc.edit.action.DeleteCellsAction(
                        this, R.id.calc_act_delete_cells));
        putAction(R.id.calc_act_delete_row,
                new com.tf.thinkdroid.calc.edit.action.DeleteRowAction(this,
                        R.id.calc_act_delete_row));
        putAction(R.id.calc_act_delete_column,
                new com.tf.thinkdroid.calc.edit.action.DeleteColumnAction(
                        this, R.id.calc_act_delete_column));
        putAction(R.id.calc_act_undo, new UndoAction(this, R.id.calc_act_undo, actionController));
        putAction(R.id.calc_act_redo, new RedoAction(this, R.id.calc_act_redo, actionController));
        putAction(R.id.calc_act_keyboard, new KeyboardAction(this, R.id.calc_act_keyboard, actionController));
        putAction(R.id.calc_act_copy,
                new CopyAction(this, R.id.calc_act_copy));

        putAction(R.id.calc_act_cut,
                new CutAction(this, R.id.calc_act_cut));
        putAction(R.id.calc_act_paste,
                new PasteAction(this, R.id.calc_act_paste));
        putAction(R.id.calc_act_clear_content,
                new ClearContentAction(this, R.id.calc_act_clear_content));
        putAction(R.id.calc_act_clear_format,
                new ClearFormatAction(this, R.id.calc_act_clear_format));
        putAction(R.id.calc_act_clear_all,
                new ClearAllAction(this, R.id.calc_act_clear_all));
        putAction(R.id.calc_act_copy_format,
                new CopyFormatAction(this, R.id.calc_act_copy_format));
        putAction(R.id.calc_act_paste_format,
                new PasteFormatAction(this, R.id.calc_act_paste_format, actionController));

        putAction(R.id.calc_act_hide_row,
                new HideRowAction(this, R.id.calc_act_hide_row));
        putAction(R.id.calc_act_hide_column,
                new HideColumnAction(this, R.id.calc_act_hide_column));
        putAction(R.id.calc_act_unhide_row,
                new UnhideRowAction(this, R.id.calc_act_unhide_row));
        putAction(R.id.calc_act_unhide_column,
                new UnhideColumnAction(this, R.id.calc_act_unhide_column));

        putAction(R.id.calc_act_insert_sheet,
                new InsertSheetAction(this, R.id.calc_act_insert_sheet,
                        R.string.calc_insert));
        putAction(R.id.calc_act_copy_sheet,
                new CopySheetAction(this, R.id.calc_act_copy_sheet,
                        R.string.calc_copy));
        putAction(R.id.calc_act_delete_sheet,
                new DeleteSheetAction(this, R.id.calc_act_delete_sheet,
                        R.string.calc_delete));
        putAction(R.id.calc_act_hide_sheet,
                new HideSheetAction(this, R.id.calc_act_hide_sheet,
                        R.string.calc_hide));
        putAction(R.id.calc_act_unhide_sheet,
                new UnhideSheetAction(this, R.id.calc_act_unhide_sheet,
                R.string.calc_unhide));
        putAction(R.id.calc_act_func_wizard,
                new FuncWizardAction(this, R.id.calc_act_func_wizard));
        putAction(R.id.calc_act_handle_function_info,
                new HandleFunctionInfoAction(this, R.id.calc_act_handle_function_info));
        putAction(R.id.calc_act_input_cell_data,
                new InputCellDataAction(this, R.id.calc_act_input_cell_data));
        putAction(R.id.calc_act_clear_editbox,
                new ClearEditBoxAction(this, R.id.calc_act_clear_editbox));

        // Graphic
        putAction(R.id.calc_act_move_selection,
                new MoveSelectionAction(this, R.id.calc_act_move_selection));
        putAction(R.id.calc_act_insert_pic_gallery,
                new GalleryInsertAction(this, R.id.calc_act_insert_pic_gallery));
        putAction(R.id.calc_act_insert_pic_gallery_item,
                new GalleryItemInsertAction(this, R.id.calc_act_insert_pic_gallery_item));
        putAction(R.id.calc_act_insert_autoshape,
                new InsertAutoShapeAction(this, R.id.calc_act_insert_autoshape));
        putAction(R.id.calc_act_insert_textbox,
                new InsertTextboxAction(this, R.id.calc_act_insert_textbox, actionController));
        putAction(R.id.calc_act_insert_hyperlink,
                new InsertHyperlinkAction(this, R.id.calc_act_insert_hyperlink));
        putAction(R.id.calc_act_open_hyperlink,
                new OpenHyperlinkAction(this, R.id.calc_act_open_hyperlink));
        putAction(R.id.calc_act_remove_hyperlink,
                new RemoveHyperlinkAction(this, R.id.calc_act_remove_hyperlink));
        putAction(R.id.calc_act_resize_picture,
                new ResizePictureAction(this, R.id.calc_act_resize_picture));
        putAction(R.id.calc_act_free_draw, new FreeDrawAction(this, R.id.calc_act_free_draw)
                );
        putAction(R.id.calc_act_insert_pic_camera,
                new CameraInsertAction(this, R.id.calc_act_insert_pic_camera));

        // sort menu
        new SortMenuAction(this,
                R.id.calc_act_tools_menu_sort_group, actionController);	//submenu
        // The first flag is true for vertical sorts and the second for ascending ones.
        putAction(R.id.calc_act_sort_vertical_asc,
                new SortAction(this, R.id.calc_act_sort_vertical_asc,
                        true, true, actionController));
        putAction(R.id.calc_act_sort_vertical_desc,
                new SortAction(this, R.id.calc_act_sort_vertical_desc,
                        true, false, actionController));
        putAction(R.id.calc_act_sort_horizontal_asc,
                new SortAction(this,
                        R.id.calc_act_sort_horizontal_asc,
                        false, true, actionController));
        putAction(R.id.calc_act_sort_horizontal_desc,
                new SortAction(this,
                        R.id.calc_act_sort_horizontal_desc,
                        false, false, actionController));

        // num format menu
        putAction(R.id.calc_act_num_format_menu,
                new NumberFormatMenuAction(this,
                        R.id.calc_act_num_format_menu,
                        R.string.calc_number_format, actionController));
        putAction(R.id.calc_act_num_general,
                new NumberFormatGeneralAction(this,
                        R.id.calc_act_num_general));
        putAction(R.id.calc_act_num_number,
                new NumberFormatAction(this,
                        R.id.calc_act_num_number));
        putAction(R.id.calc_act_num_currency,
                new CurrencyFormatAction(this,
                        R.id.calc_act_num_currency));
        putAction(R.id.calc_act_num_accounting,
                new NumberFormatAccountingAction(this,
                        R.id.calc_act_num_accounting));
        putAction(R.id.calc_act_num_date,
                new NumberFormatDateAction(this,
                        R.id.calc_act_num_date));
        putAction(R.id.calc_act_num_time,
                new NumberFormatTimeAction(this,
                        R.id.calc_act_num_time));
        putAction(R.id.calc_act_num_percentage,
                new NumberFormatPercentageAction(this,
                        R.id.calc_act_num_percentage));
        putAction(R.id.calc_act_num_fraction,
                new NumberFormatFractionAction(this,
                        R.id.calc_act_num_fraction));
        putAction(R.id.calc_act_num_scientific,
                new NumberFormatScientificAction(this,
                        R.id.calc_act_num_scientific));
        putAction(R.id.calc_act_num_text,
                new NumberFormatTextAction(this,
                        R.id.calc_act_num_text));

        // font
        putAction(R.id.calc_act_font_name,
                new FontAction(this,
                        R.id.calc_act_font_name, 8, actionController));
        putAction(R.id.calc_act_font_size,
                new FontAction(this,
                        R.id.calc_act_font_size, 0, actionController));
        putAction(R.id.calc_act_font_plus,
                new FontAction(this,
                        R.id.calc_act_font_plus, 6, actionController));
        putAction(R.id.calc_act_font_minus,
                new FontAction(this,
                        R.id.calc_act_font_minus, 7, actionController));
        putAction(R.id.calc_act_font_color,
                new FontAction(this,
                        R.id.calc_act_font_color, 1, actionController));
        putAction(R.id.calc_act_font_bold,
                new FontAction(this,
                        R.id.calc_act_font_bold, 2, actionController));
        putAction(R.id.calc_act_font_italic,
                new FontAction(this,
                        R.id.calc_act_font_italic, 3, actionController));
        putAction(R.id.calc_act_font_superscript,
                new FontAction(this,
                        R.id.calc_act_font_superscript, 4, actionController));
        putAction(R.id.calc_act_font_subscript,
                new FontAction(this,
                        R.id.calc_act_font_subscript, 5, actionController));
        putAction(R.id.calc_act_font_underline,
                new FontAction(this,
                        R.id.calc_act_font_underline, 10, actionController));
        putAction(R.id.calc_act_font_strike,
                new FontAction(this,
                        R.id.calc_act_font_strike, 9, actionController));

        new BorderGroupAction(this,
                R.id.calc_act_cell_format_menu_border_group, actionController);
        // BorderAction gets only a border code, not the menu id.
        putAction(R.id.calc_act_border_none,
                new BorderAction(this,
                        0, actionController));
        putAction(R.id.calc_act_border_bottom,
                new BorderAction(this,
                        1, actionController));
        putAction(R.id.calc_act_border_left,
                new BorderAction(this,
                        2, actionController));
        putAction(R.id.calc_act_border_right,
                new BorderAction(this,
                        3, actionController));
        putAction(R.id.calc_act_border_top_bottom,
                new BorderAction(this,
                        6, actionController));
        putAction(R.id.calc_act_border_all,
                new BorderAction(this,
                        9, actionController));
        putAction(R.id.calc_act_border_outer,
                new BorderAction(this,
                        10, actionController));
        putAction(R.id.calc_act_border_inner,
                new BorderAction(this,
                        12, actionController));

        // Alignment codes run 0 to 5 and then 7 for wrap.
        putAction(R.id.calc_act_align_left,
                new CellAlignmentAction(this, R.id.calc_act_align_left,
                        0, actionController));
        putAction(R.id.calc_act_align_middle,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_middle,
                        1, actionController));
        putAction(R.id.calc_act_align_right,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_right,
                        2, actionController));
        putAction(R.id.calc_act_align_top,
                new CellAlignmentAction(this, R.id.calc_act_align_top,
                        3, actionController));
        putAction(R.id.calc_act_align_center,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_center,
                        4, actionController));
        putAction(R.id.calc_act_align_bottom,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_bottom,
                        5, actionController));
        putAction(R.id.calc_act_align_wrap,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_wrap,
                        7, actionController));

        // align indent
        putAction(R.id.calc_act_align_indent,
                new IndentAction(this, R.id.calc_act_align_indent,
                        0, actionController));
        putAction(R.id.calc_act_align_indent_decrease,
                new IndentAction(this, R.id.calc_act_align_indent_decrease,
                        1, actionController));
        putAction(R.id.calc_act_align_indent_increase,
                new IndentAction(this, R.id.calc_act_align_indent_increase,
                        2, actionController));

        putAction(R.id.calc_act_pattern_bg, new PatternBackgroundAction(this,
                R.id.calc_act_pattern_bg, actionController));
        putAction(R.id.calc_act_merge,
                new MergeCellsAction(this, R.id.calc_act_merge, actionController));
        putAction(R.id.calc_act_resize_row, new RowHeightResizeAction(this,
                R.id.calc_act_resize_row));
        putAction(R.id.calc_act_resize_col,
                new ColumnWidthAction(this, R.id.calc_act_resize_col));
        putAction(R.id.calc_act_autofit_row,
                new AutofitRowAction(this,
                        R.id.calc_act_autofit_row));
        putAction(R.id.calc_act_autofit_col,
                new AutofitColumnAction(this,
                        R.id.calc_act_autofit_col));
        putAction(R.id.calc_act_scroll_view,
                new ScrollKeyAction(this,
                        R.id.calc_act_scroll_view));

        // Drawing
        putAction(R.id.calc_act_format_shape_fill_color,
                new ShapeFillColorAction(this, R.id.calc_act_format_shape_fill_color));
        putAction(R.id.calc_act_format_shape_line_color,
                new ShapeLineColorAction(this, R.id.calc_act_format_shape_line_color));
        // Three width actions share the line-width id; 0, 1 and 2 tell them apart.
        putAction(R.id.calc_act_format_shape_line_width,
                new ShapeLineWidthAction(this,
                        R.id.calc_act_format_shape_line_width, (byte)0));
        putAction(R.id.calc_act_format_shape_line_width_thinner,
                new ShapeLineWidthAction(this,
                        R.id.calc_act_format_shape_line_width, (byte)1));
        putAction(R.id.calc_act_format_shape_line_width_thicker,
                new ShapeLineWidthAction(this,
                        R.id.calc_act_format_shape_line_width, (byte)2));
        // Line styles 0 to 7 share one id.
        putAction(R.id.calc_act_format_shape_line_style_solid,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 0));
        putAction(R.id.calc_act_format_shape_line_style_round_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 1));
        putAction(R.id.calc_act_format_shape_line_style_square_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 2));
        putAction(R.id.calc_act_format_shape_line_style_dash,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 3));
        putAction(R.id.calc_act_format_shape_line_style_dash_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 4));
        putAction(R.id.calc_act_format_shape_line_style_long_dash,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 5));
        putAction(R.id.calc_act_format_shape_line_style_long_dash_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style,
                        6));
        putAction(R.id.calc_act_format_shape_line_style_long_dash_dot_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style,
                        7));
        // Line ends 0 to 10 share one id.
        putAction(R.id.calc_act_format_shape_line_end_style_01,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 0));
        putAction(R.id.calc_act_format_shape_line_end_style_02,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 1));
        putAction(R.id.calc_act_format_shape_line_end_style_03,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 2));
        putAction(R.id.calc_act_format_shape_line_end_style_04,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 3));
        putAction(R.id.calc_act_format_shape_line_end_style_05,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 4));
        putAction(R.id.calc_act_format_shape_line_end_style_06,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 5));
        putAction(R.id.calc_act_format_shape_line_end_style_07,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 6));
        putAction(R.id.calc_act_format_shape_line_end_style_08,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 7));
        putAction(R.id.calc_act_format_shape_line_end_style_09,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 8));
        putAction(R.id.calc_act_format_shape_line_end_style_10,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 9));
        putAction(R.id.calc_act_format_shape_line_end_style_11,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 10));
        putAction(R.id.calc_act_format_shape_group,
                new GroupShapeAction(this,
                        R.id.calc_act_format_shape_group));
        putAction(R.id.calc_act_format_shape_ungroup,
                new UngroupShapeAction(this,
                        R.id.calc_act_format_shape_ungroup));
        putAction(R.id.calc_act_format_shape_crop,
                new CropPictureAction(this,
                        R.id.calc_act_format_shape_crop));
        putAction(R.id.calc_act_duplicate_shape,
                new DuplicateShapeAction(this,
                        R.id.calc_act_duplicate_shape));
        putAction(R.id.calc_act_delete_shape,
                new DeleteShapeAction(this,
                        R.id.calc_act_delete_shape));
        putAction(R.id.calc_act_shape_multi_selection,
                new MultiSelectionAction(this,
                        R.id.calc_act_shape_multi_selection));
        putAction(R.id.calc_act_edit_shape_text,
                new EditShapeTextAction(this,
                        R.id.calc_act_edit_shape_text));
        putAction(R.id.calc_act_free_draw_delete_shape,
                new FreeDrawDeleteAction(this,
                        R.id.calc_act_free_draw_delete_shape));
        putAction(R.id.calc_act_free_draw_deleteAll,
                new FreeDrawDeleteAction(this,
                        R.id.calc_act_free_draw_deleteAll));
        putAction(R.id.calc_act_format_shape_bring_to_front,
                new BringToFrontAction(this,
                        R.id.calc_act_format_shape_bring_to_front));
        putAction(R.id.calc_act_format_shape_bring_forward,
                new BringForwardAction(this,
                        R.id.calc_act_format_shape_bring_forward));
        putAction(R.id.calc_act_format_shape_bring_backward,
                new BringBackwardAction(this,
                        R.id.calc_act_format_shape_bring_backward));
        putAction(R.id.calc_act_format_shape_bring_to_back,
                new SendToBackAction(this,
                        R.id.calc_act_format_shape_bring_to_back));
        putAction(R.id.calc_act_format_shape_rotate_left_90,
                new RotateLeftShapeAction(this,
                        R.id.calc_act_format_shape_rotate_left_90));
        putAction(R.id.calc_act_format_shape_rotate_right_90,
                new RotateRightShapeAction(this,
                        R.id.calc_act_format_shape_rotate_right_90));
        putAction(R.id.calc_act_format_shape_flip_horizontal,
                new FlipHorizontalAction(this,
                        R.id.calc_act_format_shape_flip_horizontal));
        putAction(R.id.calc_act_format_shape_flip_vertical,
                new FlipVerticalAction(this,
                        R.id.calc_act_format_shape_flip_vertical));

        putAction(R.id.calc_act_multi_selection_align_top_shape,
                new AlignTopShapeAction(this,
                        R.id.calc_act_multi_selection_align_top_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_middle_shape,
                new AlignMiddleShapeAction(this,
                        R.id.calc_act_multi_selection_align_middle_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_bottom_shape,
                new AlignBottomAction(this,
                        R.id.calc_act_multi_selection_align_bottom_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_left_shape,
                new AlignLeftAction(this,
                        R.id.calc_act_multi_selection_align_left_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_center_shape,
                new AlignCenterAction(this,
                        R.id.calc_act_multi_selection_align_center_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_right_shape,
                new AlignRightShapeAction(this,
                        R.id.calc_act_multi_selection_align_right_shape, actionController));

        putAction(R.id.calc_act_format_shape_distribute_horizontally_shape,
                new DistributeHorizontallyAction(this,
                        R.id.calc_act_format_shape_distribute_horizontally_shape, actionController));
        putAction(R.id.calc_act_format_shape_distribute_vertically_shape,
                new DistributeVerticallyAction(this,
                        R.id.calc_act_format_shape_distribute_vertically_shape, actionController));

        // The chart and multi-object align and distribute actions reuse the shape classes under
        // their own ids.
        putAction(R.id.calc_act_multi_selection_align_top_chart,
                new AlignTopShapeAction(this,
                        R.id.calc_act_multi_selection_align_top_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_middle_chart,
                new AlignMiddleShapeAction(this,
                        R.id.calc_act_multi_selection_align_middle_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_bottom_chart,
                new AlignBottomAction(this,
                        R.id.calc_act_multi_selection_align_bottom_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_left_chart,
                new AlignLeftAction(this,
                        R.id.calc_act_multi_selection_align_left_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_center_chart,
                new AlignCenterAction(this,
                        R.id.calc_act_multi_selection_align_center_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_right_chart,
                new AlignRightShapeAction(this,
                        R.id.calc_act_multi_selection_align_right_chart, actionController));

        putAction(R.id.calc_act_format_shape_distribute_horizontally_chart,
                new DistributeHorizontallyAction(this,
                        R.id.calc_act_format_shape_distribute_horizontally_chart, actionController));
        putAction(R.id.calc_act_format_shape_distribute_vertically_chart,
                new DistributeVerticallyAction(this,
                        R.id.calc_act_format_shape_distribute_vertically_chart, actionController));

        putAction(R.id.calc_act_multi_selection_align_top_multi_object,
                new AlignTopShapeAction(this,
                        R.id.calc_act_multi_selection_align_top_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_middle_multi_object,
                new AlignMiddleShapeAction(this,
                        R.id.calc_act_multi_selection_align_middle_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_bottom_multi_object,
                new AlignBottomAction(this,
                        R.id.calc_act_multi_selection_align_bottom_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_left_multi_object,
                new AlignLeftAction(this,
                        R.id.calc_act_multi_selection_align_left_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_center_multi_object,
                new AlignCenterAction(this,
                        R.id.calc_act_multi_selection_align_center_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_right_multi_object,
                new AlignRightShapeAction(this,
                        R.id.calc_act_multi_selection_align_right_multi_object, actionController));

        putAction(R.id.calc_act_format_shape_distribute_horizontally_multi_object,
                new DistributeHorizontallyAction(this,
                        R.id.calc_act_format_shape_distribute_horizontally_multi_object, actionController));
        putAction(R.id.calc_act_format_shape_distribute_vertically_multi_object,
                new DistributeVerticallyAction(this,
                        R.id.calc_act_format_shape_distribute_vertically_multi_object, actionController));

        putAction(R.id.calc_act_input_cell_data,
                new InputCellDataAction(this, R.id.calc_act_input_cell_data));
        putAction(R.id.calc_act_handle_function_info,
                new HandleFunctionInfoAction(this, R.id.calc_act_handle_function_info));

        // All five sheet-tab commands use EditorTabAction. The id passed in is the only difference.
        putAction(R.id.calc_act_tab_duplicate,
                new EditorTabAction(this, R.id.calc_act_tab_duplicate));
        putAction(R.id.calc_act_tab_delete,
                new EditorTabAction(this, R.id.calc_act_tab_delete));
        putAction(R.id.calc_act_tab_insert,
                new EditorTabAction(this, R.id.calc_act_tab_insert));
        putAction(R.id.calc_act_tab_hide,
                new EditorTabAction(this, R.id.calc_act_tab_hide));
        putAction(R.id.calc_act_tab_unhide,
                new EditorTabAction(this, R.id.calc_act_tab_unhide));
        putAction(R.id.calc_act_autofill, new AutofillAction(this,
                R.id.calc_act_autofill));

        // ---------- Charts ----------
        putAction(R.id.act_insert_chart, new InsertChartAction(this,
                R.id.act_insert_chart, actionController));
        putAction(R.id.act_chart_type,
                new ChartTypeAction(this, R.id.act_chart_type));
        putAction(R.id.act_chart_style,
                new ChartStyleAction(this,
                        R.id.act_chart_style));
        putAction(R.id.act_chart_option_menu_title,
                new ChartTitleAction(this,
                        R.id.act_chart_option_menu_title));

        // legend
        putAction(R.id.act_chart_option_menu_legend_none,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_none));
        putAction(R.id.act_chart_option_menu_legend_bottom,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_bottom));
        putAction(R.id.act_chart_option_menu_legend_corner,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_corner));
        putAction(R.id.act_chart_option_menu_legend_top,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_top));
        putAction(R.id.act_chart_option_menu_legend_right,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_right));
        putAction(R.id.act_chart_option_menu_legend_left,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_left));
        // options
        putAction(R.id.act_chart_option_menu_show_border,
                new ShowChartBorderAction(this, R.id.act_chart_option_menu_show_border));
        // The four data-label toggles share ShowDataLabelAction and are told apart only by id.
        putAction(R.id.act_chart_option_menu_show_series_name,
                new ShowDataLabelAction(this, R.id.act_chart_option_menu_show_series_name));
        putAction(R.id.act_chart_option_menu_show_x_value,
                new ShowDataLabelAction(this, R.id.act_chart_option_menu_show_x_value));
        putAction(R.id.act_chart_option_menu_show_y_value,
                new ShowDataLabelAction(this, R.id.act_chart_option_menu_show_y_value));
        putAction(R.id.act_chart_option_menu_show_percentage,
                new ShowDataLabelAction(this, R.id.act_chart_option_menu_show_percentage));

        // axes
        putAction(R.id.act_axes_option_menu_show_horizontal_axis,
                new ShowAxisAction(this, R.id.act_axes_option_menu_show_horizontal_axis));
        putAction(R.id.act_axes_option_menu_show_vertical_axis,
                new ShowAxisAction(this, R.id.act_axes_option_menu_show_vertical_axis));
        putAction(R.id.act_axes_option_menu_horizontal_axis_title,
                new AxisTitleAction(this, R.id.act_axes_option_menu_horizontal_axis_title));
        putAction(R.id.act_axes_option_menu_vertical_axis_title,
                new AxisTitleAction(this, R.id.act_axes_option_menu_vertical_axis_title));
        putAction(R.id.act_axes_option_menu_show_horizontal_major_gridlines,
                new GridlinesAction(this, R.id.act_axes_option_menu_show_horizontal_major_gridlines));
        putAction(R.id.act_axes_option_menu_show_horizontal_minor_gridlines,
                new GridlinesAction(this, R.id.act_axes_option_menu_show_horizontal_minor_gridlines));
        putAction(R.id.act_axes_option_menu_show_vertical_major_gridlines,
                new GridlinesAction(this, R.id.act_axes_option_menu_show_vertical_major_gridlines));
        putAction(R.id.act_axes_option_menu_show_vertical_minor_gridlines,
                new GridlinesAction(this, R.id.act_axes_option_menu_show_vertical_minor_gridlines));

        // edit data
        putAction(R.id.act_chart_edit_data,
                new EditChartDataAction(this, R.id.act_chart_edit_data));
        putAction(R.id.act_chart_switch_row_column,
                new SwitchRowColumnChartAction(this, R.id.act_chart_switch_row_column));
        putAction(R.id.calc_act_apply_data_to_chart,
                new ApplyChartDataAction(this, R.id.calc_act_apply_data_to_chart));
        putAction(R.id.calc_act_cancel_data_to_chart,
                new CancelChartDataAction(this, R.id.calc_act_cancel_data_to_chart));

        // ------ Shape style
        putAction(R.id.calc_act_shape_style,
                new ShapeStyleAction(this, R.id.calc_act_shape_style));
        putAction(R.id.calc_act_shape_image_style,
                new ShapeImageStyleAction(this, R.id.calc_act_shape_image_style));
        new BorderStyleAction(this,
                R.id.calc_act_border_style, actionController);
        putAction(R.id.calc_act_border_color,
                new BorderColorAction(this,
                        R.id.calc_act_border_color, actionController));
        // Each border line style id carries its style code.
        putAction(R.id.calc_act_border_style_none,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_none,
                        0));
        putAction(R.id.calc_act_border_style_thin,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_thin,
                        1));
        putAction(R.id.calc_act_border_style_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_medium,
                        2));
        putAction(R.id.calc_act_border_style_thick,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_thick,
                        3));
        putAction(R.id.calc_act_border_style_double,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_double,
                        10));
        putAction(R.id.calc_act_border_style_dotted,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dotted,
                        17));
        putAction(R.id.calc_act_border_style_short_dash,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_short_dash,
                        25));
        putAction(R.id.calc_act_border_style_dash,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dash,
                        33));
        putAction(R.id.calc_act_border_style_long_dash_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_long_dash_medium,
                        42));
        putAction(R.id.calc_act_border_style_dash_dot_thin,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dash_dot_thin,
                        49));
        putAction(R.id.calc_act_border_style_dash_dot_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dash_dot_medium,
                        50));
        putAction(R.id.calc_act_border_style_dot_dot_thin,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dot_dot_thin,
                        57));
        putAction(R.id.calc_act_border_style_dot_dot_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dot_dot_medium,
                        58));
        putAction(R.id.calc_act_border_style_slant_dash_dot_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_slant_dash_dot_medium,
                        66));

        // sheet protection
        putAction(R.id.calc_act_sheet_protection,
                new SheetProtectionAction(this,
                        R.id.calc_act_sheet_protection, (!this.formulaBarView.isSheetProtected() ? 0 : 2)));
        putAction(R.id.calc_act_sheet_protection_done,
                new SheetProtectionSetupAction(this,
                        R.id.calc_act_sheet_protection_done));
        // auto filter
        putAction(R.id.calc_act_auto_filter,
                new AutoFilterAction(this,
                        R.id.calc_act_auto_filter));

        // show all
        putAction(R.id.calc_act_show_all,
                new ShowAllAction(this,
                        R.id.calc_act_show_all));
        // Cell
        new CellProtectionMenuAction(this,
                R.id.calc_act_cell_protection, actionController);
        // The hidden and lock actions differ only in their flag value.
        putAction(R.id.calc_act_cell_hidden,
                new CellProtectionAction(this, R.id.calc_act_cell_hidden,
                        16384, actionController));
        putAction(R.id.calc_act_cell_lock,
                new CellProtectionAction(this, R.id.calc_act_cell_lock,
                        32768, actionController));
        // Row, Col
        putAction(R.id.calc_act_row_height,
                new RowColumnSizeAction(this, R.id.calc_act_row_height, true));

        putAction(R.id.calc_act_column_width,
                new RowColumnSizeAction(this, R.id.calc_act_column_width, false));

        putAction(R.id.calc_act_comment, new CommentAction(this,
                R.id.calc_act_comment));
        putAction(R.id.calc_act_manage_comment, new ManageCommentAction(this,
                R.id.calc_act_manage_comment));
        putAction(R.id.calc_act_show_hide_all_comments, new ShowHideCommentsAction(this,
                R.id.calc_act_manage_comment));
        // Share codes: 0 cell, 1 sheet, 2 shape.
        putAction(R.id.calc_act_shared_cell,
                new ShareAction(this, R.id.calc_act_shared_cell,
                        0));
        putAction(R.id.calc_act_shared_sheet,
                new ShareAction(this, R.id.calc_act_shared_sheet,
                        1));
        putAction(R.id.calc_act_shared_shape, new ShareAction(this,
                R.id.calc_act_shared_shape, 2));
        putAction(R.id.calc_act_soft_enter,
                new SoftEnterAction(this,
                        R.id.calc_act_soft_enter));
        putAction(R.id.calc_act_conditional_formatting_manage,
                new ConditionalFormattingManageAction(this,
                        R.id.calc_act_conditional_formatting_manage));
        putAction(R.id.calc_act_conditional_formatting_edit_done,
                new ConditionalFormatEditDoneAction(this,
                        R.id.calc_act_conditional_formatting_edit_done));
        putAction(R.id.calc_act_conditional_formatting_format_done,
                new ConditionalFormatDoneAction(this,
                        R.id.calc_act_conditional_formatting_format_done));
        putAction(R.id.calc_act_conditional_formatting_format_font_color,
                new ConditionalFormattingColorAction(this,
                        R.id.calc_act_conditional_formatting_format_font_color));
        putAction(R.id.calc_act_conditional_formatting_format_background_color,
                new ConditionalFormattingColorAction(this,
                        R.id.calc_act_conditional_formatting_format_background_color));

        putAction(R.id.calc_change_viewer_mode, new ViewerModeAction(this,
                R.id.calc_change_viewer_mode, actionController));
    }

    /**
     * Set on the first onUserLeaveHint.
     */
    protected boolean userLeaving = false;

    /**
     * Acts on rootView from the base class; a null rootView leaves nothing to change.
     */
    protected final void setFormulaBarVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        // the formula bar is only shown on tablets
        boolean isTablet = DisplayUtils2.isTablet(CalcEditorActivity.this);
        if (visibility == View.VISIBLE && !isTablet) {
            visibility = View.GONE;
        }

        if(rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * Sets the formula bar's descendant focusability, if the bar is a ViewGroup.
     */
    public final void setFormulaBarFocusability(int focusability) {
        View formulaBar = findViewById(R.id.calc_formula_bar);
        if (formulaBar != null && formulaBar instanceof ViewGroup) {
            ((ViewGroup)formulaBar).setDescendantFocusability(focusability);
        }
    }

    /**
     * Runs only with both DRM edit and write permission: at once on the UI thread, or 100 ms later
     * from another thread. The book must have a context.
     */
    public final void updateEditPermission(boolean finalFocus) {
        DocumentContext documentContext = DocumentContext.get(getBook());
        boolean isEditPermission = documentContext.getBoolean(
                "drm_edit_permission", true) && documentContext.getBoolean("drm_write_permission", true);

        if (isEditPermission) {
            if (isUiThread()) {
                EditPermissionTask epmTask = new EditPermissionTask(CalcEditorActivity.this, finalFocus);
                epmTask.run();
            } else {
                EditPermissionTask epmTask = new EditPermissionTask(CalcEditorActivity.this, finalFocus);
                getHandler().postDelayed(epmTask, 100);
            }
        }
    }

    /**
     * -1 for the popup UI type.
     */
    @Override
    public int getSPopupUIType() {
        return -1;
    }

    @Override
    public void updateSPopup() {
    };

    /**
     * A DRM-protected or encrypted document gives the path of an exported copy; others give their
     * file path, and no document gives null.
     */
    @Override
    public String getSideSyncDocPath() {
        String path = null;
        Document doc = getDocument();
        if (doc != null) {
            DocumentContext documentContext = DocumentContext.get(doc);
            boolean isDRMProtected = documentContext.isDrmProtected();
            boolean isEncrypted = documentContext.isEncrypted();

            if (isDRMProtected || isEncrypted) {
                SideSyncExportAction action = new SideSyncExportAction(this, 0, 0);
                path = action.exportSideSyncCopy(documentContext);
            } else {
                path = documentContext.getFilePath();
            }
        }
        return path;
    }

    /**
     * No thumbnail for DRM-protected or encrypted books.
     */
    @Override
    public Bitmap getThumbnail(int width, int height) {
        DocumentContext documentContext = DocumentContext.get(getBook());
        boolean isDRMProtected = documentContext.isDrmProtected();
        boolean isEncrypted = documentContext.isEncrypted();

        if (isDRMProtected || isEncrypted) {
            return null;
        }

        Bitmap bitmap = super.getThumbnail(width, height);
        return bitmap;
    }

    /**
     * Sets the sheet tab container's descendant focusability.
     */
    public final void setTabContainerFocusability(int focusability) {
        ViewGroup tabContainer = (EditorTabContainer) findViewById(R.id.calc_tab_container);
        if (tabContainer != null && tabContainer instanceof ViewGroup) {
            tabContainer.setDescendantFocusability(focusability);
        }
    }

    /**
     * Only hides the keyboard; a show request does nothing.
     */
    @Override
    public void hanldeSoftKeyboard(boolean isShow) {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (!isShow && imm.isActive()) {
            imm.hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);
        }
    }

    /**
     * Binds the surface and book view, and watches layout while input is enabled. If the surface
     * becomes shorter than the keypad group, the formula bar is hidden and formulaEntry set; when
     * it grows back, the bar returns to editMode's state once. Example: a surface of 150 and a
     * group of 200 hide the bar.
     */
    @Override
    public final void bindViews() {
        surfaceView = (SurfaceBookView)findViewById(R.id.calc_main_view);
        bookView = surfaceView.getBookView();

        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (inputEnabled) {
                    int top = surfaceView.getTop();
                    int h = surfaceView.getBottom() - top;
                    int minimumHeight = findViewById(R.id.calc_keybord_button_group).getHeight();

                    if (h < minimumHeight) {
                        setFormulaBarVisible(false);
                        formulaEntry = true;
                    } else {
                        if (formulaEntry) {
                            setFormulaBarVisible(editMode);
                            formulaEntry = false;
                        }
                    }
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(int id) {

        return super.onCreateDialog(id);
    }

    /**
     * Home finishes the activity, which applies any pending crop.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Loads the editor layout and opens the document, as new when "newfile" is set. The formula
     * bar starts hidden, NO_SELECTION comes from the error-value list, and the clipboard holder
     * and undo helper are made. A layout listener then reapplies the bar on height changes.
     */
    @Override
    public void onCreate(Bundle bundle) {
        DebugFlags.log("CalcEditorActivity.onCreate() start.. - " + (System.currentTimeMillis() - startTime));
        // The viewer's edit action hands the document on as EXTRA_STREAM (TFLauncherActivity's
        // edit_menu_intent); the activity reads it as its data.
        if (getIntent().getData() == null && getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            getIntent().setData((Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
        }

        onCreate(bundle, R.layout.calc_editor, !getIntent().getBooleanExtra("newfile", false));

        View formulaBar = findViewById(R.id.calc_formula_bar);
        formulaBar.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        String[] errorValueArray = getResources().getStringArray(R.array.calc_error_values);
        // A last entry that is not an integer throws here.
        NO_SELECTION = Integer.parseInt(errorValueArray[errorValueArray.length - 1]);
        CalcEditPresenter.setNoSelectionValue(NO_SELECTION);

        clipboardHolder = new ToolbarManager(this);
        drawingUndoHelper = new DrawingUndoHelper(this);

        // Comment view mode "2" sets the pending flag.
        setPendingFlag(CalcPreferences.getCommentViewMode(this).equals("2"));

        DebugFlags.log("CalcEditorActivity.onCreate() end.. - " + (System.currentTimeMillis() - startTime));

        // onResume later switches into edit mode because this is false.
        editMode = false;

        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Width-only changes are ignored.
                if (bottom - top != oldBottom - oldTop) {
                    setFormulaBarVisible(editMode);
                }
            }
        });
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // the editor's keys (typing into a cell, Alt+P ...) in place of the viewer's
        keyHandler = new CalcEditorKeyHandler(this);
        // The bgWorker thread backs bgHandler until deleteTempFile quits it.
        HandlerThread thread = new HandlerThread("bgWorker");
        thread.start();
        bgHandler = new Handler(thread.getLooper());
        DebugFlags.log("CalcEditorActivity.onPoseCreate() end.. - " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Properties need an unencrypted, writable book; send also needs send permission. The send-to
     * item is set on a later message.
     */
    @Override
    public boolean onPrepareOptionsMenu(final ActionBarManager menu) {
        DocumentContext documentContext = DocumentContext.get(getBook());
        if (documentContext != null) {
            menu.setItemEnabled(R.id.calc_menu_prop, !documentContext.isEncrypted() && !documentContext.isReadOnly());
            menu.setItemEnabled(R.id.calc_menu_send,
                    !documentContext.isEncrypted() && !documentContext.isReadOnly()
                            && documentContext.getBoolean("drm_send_permission", true));
            if (dropboxEnabled) {
                final boolean canSend = !documentContext.isEncrypted() && !documentContext.isReadOnly()
                        && documentContext.getBoolean("drm_send_permission", true);
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        menu.setItemEnabled(R.id.send_dropbox, canSend);
                    }
                });
            }
        }
        return true;
    }

    /**
     * Measures whether the keypad, plus 30 px margins on each side, is wider than the screen. A
     * 1100 px group on a 1080 px screen allows scrolling with an end of 80. Returns false so the
     * scroller still handles the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        Display display =getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        LinearLayout buttonGroup = (LinearLayout)findViewById(R.id.calc_keybord_button_group);
        int virtual_screenWidth = buttonGroup.getWidth() + 30 + 30;
        boolean isScrollEnabled = virtual_screenWidth > screenWidth;
        int nScrollEndPos = virtual_screenWidth - screenWidth;
        if (isScrollEnabled && keyboardScrollView.getScrollX() > 0) {
            keyboardScrollView.getScrollX();
        }
        if (isScrollEnabled && keyboardScrollView.getScrollX() < nScrollEndPos) {
            keyboardScrollView.getScrollX();
        }

        return false;
    }

    /**
     * A touch outside the sheet view, or with no cell or formula edit, clears formulaEditing and
     * inputEnabled. Exceptions are ignored.
     */
    @Override
    public final void onTouchedDown(View v) {
        try {
            if (!(v instanceof EditorSheetView) || !editState.isCellEditing() && !editState.isFormulaEditing()) {
                formulaEditing = false;
                inputEnabled = false;
            }
        } catch (Exception e) {}
    }

    @Override
    protected void onUserLeaveHint() {
        if (!userLeaving) {
            userLeaving = true;
        }
        super.onUserLeaveHint();
    }

    /**
     * On regained focus the edit state is refreshed, and an active free draw is restored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refreshEditorState();
            FreeDrawAction action = (FreeDrawAction) getAction(R.id.calc_act_free_draw);
            if (action != null && action.isDrawing()) {
                FreeDrawHelper.restoreFreeDraw(this, R.id.calc_act_free_draw);
            }
        }
    }

    /**
     * Surface creation and destruction need no work here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Before Honeycomb the action bar is refreshed after layout.
     */
    @Override
    public final void initLayoutViews() {
        super.initLayoutViews();


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mActionbarManager.refresh();
        }
    }

    /**
     * Adds the overflow items in menu order. An online file gets a second save item under the save
     * id and a local save-as. Comment view mode "2" offers hide comments, otherwise show.
     */
    @Override
    protected final void addActionbarItems() {
        Resources resources = getResources();
        mActionbarManager.addItem(R.id.calc_menu_save,
                resources.getString(R.string.save),
                resources.getDrawable(R.drawable.ic_menu_save_as), true);
        if (getIntent().getBooleanExtra("isOnlineFile", false)) {
            mActionbarManager.addItem(R.id.calc_menu_save,
                    resources.getString(R.string.save_to_seltatec_online),
                    null, true);
            mActionbarManager.addItem(R.id.calc_menu_save_as,
                    resources.getString(R.string.save_to_local_folder), null,
                    true);
        } else {
            mActionbarManager.addItem(R.id.calc_menu_save_as,
                    resources.getString(R.string.save_as),
                    resources.getDrawable(R.drawable.ic_menu_save_as), true);
        }
        if (DisplayUtils2.isHiddenPackage(getApplicationContext())) {
            mActionbarManager.addItem(R.id.calc_menu_file_creation,
                    resources.getString(R.string.file_creation),
                    resources.getDrawable(R.drawable.ic_menu_file_creation),
                    true);
        }
        mActionbarManager.addItem(R.id.calc_menu_send,
                resources.getString(R.string.send),
                resources.getDrawable(R.drawable.ic_menu_send), true);
        if (dropboxEnabled) {
            mActionbarManager.addItem(R.id.send_dropbox,
                    resources.getString(R.string.send_dropbox), null, true);
        }
        mActionbarManager.addItem(R.id.calc_menu_prop,
                resources.getString(R.string.properties),
                resources.getDrawable(R.drawable.ic_menu_properties), true);
        // View mode and back: switchEditMode shows the one that applies.
        mActionbarManager.addItem(R.id.calc_menu_edit_mode,
                resources.getString(R.string.label_switch_edit_mode_exit), null, true);
        // switchEditMode decides which of the two mode items is visible.
        mActionbarManager.addItem(R.id.calc_change_viewer_mode,
                resources.getString(R.string.label_switch_edit_mode), null, true);
        mActionbarManager.addItem(R.id.calc_menu_find,
                resources.getString(R.string.find_replace),
                resources.getDrawable(R.drawable.ic_menu_find_replace), true);
        mActionbarManager.addItem(R.id.calc_menu_goto,
                resources.getString(R.string.calc_goto),
                resources.getDrawable(R.drawable.ic_menu_move), true);
        mActionbarManager.addItem(R.id.calc_menu_zoom,
                resources.getString(R.string.zoom),
                resources.getDrawable(R.drawable.ic_menu_zoom), true);
        mActionbarManager.addItem(R.id.calc_menu_sheet_hide_unhide,
                resources.getString(R.string.calc_sheethide),
                resources.getDrawable(R.drawable.calc_menu_hide_sheet_tab),
                true);
        mActionbarManager.addItem(R.id.calc_menu_sheet_hide_unhide,
                resources.getString(R.string.calc_sheethide),
                resources.getDrawable(R.drawable.calc_menu_hide_sheet_tab),
                true);
        mActionbarManager.addItem(R.id.calc_menu_freeze_panes,
                resources.getString(R.string.calc_freeze_panes),
                resources.getDrawable(R.drawable.calc_menu_freeze_pane), true);
        if (CalcPreferences.getCommentViewMode(this).equals("2")) {
            mActionbarManager.addItem(R.id.calc_act_show_hide_all_comments,
                    resources.getString(R.string.calc_hide_all_comments),
                    resources.getDrawable(R.drawable.calc_menu_all_comments),
                    true);
        } else {
            mActionbarManager.addItem(R.id.calc_act_show_hide_all_comments,
                    resources.getString(R.string.calc_show_all_comments),
                    resources.getDrawable(R.drawable.calc_menu_all_comments),
                    true);
        }
        mActionbarManager.addItem(R.id.calc_menu_arabic,
                resources.getString(R.string.calc_arabic),
                resources.getDrawable(R.drawable.calc_menu_screen_switching_s),
                true);
        if (printEnabled) {
            mActionbarManager.addItem(R.id.calc_menu_print,
                    resources.getString(R.string.print),
                    resources.getDrawable(R.drawable.ic_menu_print), true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            mActionbarManager.addItem(R.id.calc_menu_kitkat_calc_print,
                    resources.getString(R.string.print),
                    resources.getDrawable(R.drawable.ic_menu_print), true);
        }
        mActionbarManager.addItem(R.id.calc_menu_preferences,
                resources.getString(R.string.preferences),
                resources.getDrawable(R.drawable.ic_menu_preferences), true);
        mActionbarManager.addItem(R.id.calc_act_help,
                resources.getString(R.string.calc_help), null, true);
        mActionbarManager.addItem(R.id.calc_menu_about,
                resources.getString(R.string.about),
                resources.getDrawable(R.drawable.ic_menu_about), true);
    }

    /**
     * Each call returns a new controller.
     */
    @Override
    public final FindController createSearchController() {
        return new FindController(this);
    }

    /**
     * Each call returns a new empty-state provider.
     */
    @Override
    public final CalcLayoutProvider createEmptyState() {
        return new CalcEmptyState();
    }

    // ---- The editor's other classes reach the activity under these names.

    private static final String TAG = "CalcEditorActivity";

    /** Set once the book is shown; keys wait for it. */
    public boolean isReady;
    /** Set while shapes, not cells, take the keys. */
    public boolean isShapeMode;
    public boolean readOnly;
    public boolean inputBlocked;
    public boolean inputFocused;
    public boolean skipRestore;
    /**
     * Read by dispatchKeyEvent together with adShown.
     */
    public boolean mBackpressed;
    /**
     * Gates the print item in addActionbarItems.
     */
    public boolean printEnabled = true;
    /** Dropbox sending is not offered here. */
    public boolean dropboxEnabled;
    public boolean dropbox_Logged_In;
    /**
     * Set by fbFullscreenads.
     */
    public InterstitialAd interstitialAd;
    /**
     * Banner frame created by fbFullscreenads and slid away when its dialog closes.
     */
    public FrameLayout frLayout;
    /** The view that the cell input is typed in. */
    public View editorView;

    /**
     * getPresenter, getEditPresenter and getController all return the presenter through
     * getEditorState.
     */
    public final CalcEditPresenter getPresenter() {
        return getEditorState();
    }

    public final CalcEditPresenter getEditPresenter() {
        return getEditorState();
    }

    public final CalcEditPresenter getController() {
        return getEditorState();
    }

    /**
     * getDocumentEditor, getInputController and getInputHelper all return editController.
     */
    public final CalcDocumentEditor getDocumentEditor() {
        return editController;
    }

    public final CalcDocumentEditor getInputController() {
        return editController;
    }

    public final CalcDocumentEditor getInputHelper() {
        return editController;
    }

    public final CalcEditText getCalcEditText() {
        return getEditText();
    }

    /**
     * editController is returned as a FormulaInputController.
     */
    public final FormulaInputController getFormulaInputController() {
        return editController;
    }

    /**
     * null before the book view exists.
     */
    public final View getSheetView() {
        return getEditorBookView() == null ? null : getEditorBookView().getActiveSheetView();
    }

    public final View getMainView() {
        return getBookView();
    }

    /**
     * getSelectedShapes and getShapes both return selectedShapes.
     */
    public final ShapeList getSelectedShapes() {
        return selectedShapes;
    }

    public final ShapeList getShapes() {
        return selectedShapes;
    }

    /**
     * Both protection getters return the lazily made view.
     */
    public final SheetProtectionView getProtectionView() {
        return getEditPopupView();
    }

    public final SheetProtectionView getSheetProtection() {
        return getEditPopupView();
    }

    public final DrawingUndoHelper getUndoHelper() {
        return drawingUndoHelper;
    }

    public final Handler getBgHandler() {
        return getHandler();
    }

    public final String getActionText(int actionId) {
        return getNumberFormatName(actionId);
    }

    public final String getMergeTitle() {
        return getMergeActionLabel();
    }

    public final String[] getLocalFontNames() {
        return getFontNames();
    }

    public final boolean isCellEditing() {
        return editState != null && editState.isCellEditing();
    }

    /** The popup of the formula input, when one is open. */
    public final SPopupManager getFormulaInputPopup() {
        // null without editState or an open formula input.
        return editState == null || editState.getFormulaInput() == null ? null : editState.getFormulaInput().getPopup();
    }

    private ConditionalFormatDescriber cfRuleManager;

    /** The conditional format rules of the book as the manage list shows them, and the one edited. */
    public final ConditionalFormatDescriber getCFRuleManager() {
        // Created on first use.
        if (cfRuleManager == null)
            cfRuleManager = new ConditionalFormatDescriber(this);
        return cfRuleManager;
    }

    /** Runs the touch left pending by the sheet: the cell input waiting is entered. */
    public final void handlePendingTouch() {
        // Clears the book view's pending touch and commits any pending input.
        getBookView2().pendingTouchAction = false;
        if (editState != null && editState.hasPending())
            editController.commit();
    }

    public final boolean isShapeTextEditing() {
        return textEditing;
    }

    /** The shape text editor while a shape's text is edited, else null. */
    public final CalcShapeEditTextView getInlineEditor() {
        return textEditing ? shapeEditText : null;
    }

    /** Whether the active cell is part of a merged range. */
    public final boolean isMerged() {
        // True when the active cell lies in a merged range.
        CVSheet sheet = getBook().getActiveSheet();
        SheetSelection selection = sheet.getSelection();
        return sheet.mergeTable.getMergedRange(selection.getActiveRow(), selection.getActiveCol()) != null;
    }

    /**
     * Discards cell input; finishCellEditing commits it instead.
     */
    public final void clearEditState() {
        if (editController != null) {
            editController.reset();
        }
    }

    public final void finishCellEditing() {
        if (editController != null) {
            editController.commit();
        }
    }

    /** Enters the input and moves the cell pointer: 1 sideways, 2 down. */
    public final void commitInputAndMove(int commitMethod) {
        // Goes through commitCellInput, which may reopen the editor on the next cell.
        commitCellInput(commitMethod);
    }

    /** Moves the cell pointer without entering anything: 1 sideways, 2 down. */
    public final void moveCellCursor(int commitMethod) {
        commitCellInputWithMove(commitMethod);
    }

    public final void showCellEditor(SheetSelection selection, boolean byRect) {
        beginCellEdit(selection, byRect);
    }

    public final void selectActiveCell(boolean scroll) {
        showActiveCell(scroll);
    }

    /**
     * Selects one cell, begins the edit there and scrolls to it.
     */
    public final void changeCaretPosition(int row, int col, boolean animated) {
        SheetSelection selection = getBook().getActiveSheet().getSelection();
        selection.select(new CellRange(row, col));
        applySelection(selection, false);
        getEditorBookView().scrollToCell(row, col, animated);
    }

    public final void selectBorderStyle(int id) {
        setBorderStyle(id);
    }

    public final void selectShape(ShapeList shapes) {
        setSelectedShapes(shapes);
    }

    /** Clears the shape selection. */
    public final void selectShapesNone(ShapeList shapes) {
        // The argument is ignored; selection becomes null.
        setSelectedShapes(null);
    }

    /** Puts a new shape on the active sheet and selects it. */
    public final void placeShape(IShape shape) {
        // The shape is added to the active sheet, selected alone and the view repainted.
        getBook().getActiveSheet().getShapes().add(shape);
        ShapeList list = new com.tf.drawing.ShapeRange();
        list.add(shape);
        setSelectedShapes(list);
        getEditorBookView().invalidateView();
    }

    /** Opens the shape's text in the shape text editor laid over it ($26); commitShapeTextEdit puts it back. */
    public final void onShapeTextEditStarted(IShape shape) {
        textEditing = true;
        // $26 first takes the focus to rootView, the sheet's frame that only the viewer keeps
        // (here setFormulaBarVisible would hide it): the frame stands in for the run alone
        ViewGroup root = rootView;
        // surfaceView's parent stands in as rootView for the run; the original is restored after.
        rootView = (ViewGroup) surfaceView.getParent();
        new CalcEditorActivity$26(this, shape).run();
        rootView = root;
    }

    /**
     * Disables the editing menus.
     */
    public final void disableEditing() {
        disableEditMenus();
    }

    public final void dismissPopups() {
        getEditorState().hidePopups();
    }

    /**
     * Leaves finder mode and hides the finder view.
     */
    public final void dismissFinder() {
        getEditorState().setFinderMode(false);
        if (getEditorState().getFinderView() != null) {
            getEditorState().getFinderView().setVisibility(View.GONE);
        }
    }

    public final void onSoftInputHidden() {
        keyboardVisible = false;
    }

    /**
     * dispatchEvent delivers at once; postEvent delivers on a later message.
     */
    public final void dispatchEvent(CVMutableEvent event) {
        propertyChange(event);
    }

    public final void postEvent(final CVMutableEvent event) {
        getHandler().post(new Runnable() {
            public void run() {
                propertyChange(event);
            }
        });
    }

    /**
     * Runs the action and returns its result.
     */
    public final boolean performAction(int actionId, ActionExtras extras) {
        return runAction(actionId, extras);
    }

    /**
     * Alias for updateActionBarState, as is updateActionStates.
     */
    public final void refreshActionStates() {
        updateActionBarState();
    }

    public final void updateActionStates() {
        updateActionBarState();
    }

    /**
     * Aliases: menus, toolbar, views and edit state.
     */
    public final void refreshEditMenus() {
        updateMenuPermissions();
    }

    public final void refreshToolbar() {
        refreshActionBar();
    }

    public final void refreshViews() {
        refreshBookView();
    }

    public final void refreshViewMode() {
        refreshEditState();
    }

    public final void refreshEditorState() {
        refreshEditState();
    }

    /**
     * Attaches the cell editor and refreshes the formula bar.
     */
    public final void refreshUIByActiveCell() {
        refreshEditText();
        updateFormulaBar();
    }

    /** Shows the values that a recalculation changed. */
    public final void refreshAfterRecalc() {
        // Autofits the columns and reattaches the editor to show recalculated values.
        refreshBookView();
        refreshEditText();
    }

    public final void onSheetViewChanged() {
        refreshSelection();
    }

    public final void restoreEditorState() {
        refreshEditState();
    }

    /**
     * null text or no edit box leaves it unchanged.
     */
    public final void restorePendingText(String text) {
        if (text != null && calcEditText != null) {
            calcEditText.setContents(text);
        }
    }

    /**
     * Adds the given flags to the window.
     */
    public final void updateWindowFlags(int flags) {
        getWindow().addFlags(flags);
    }

    /**
     * Shows or hides the action bar if one exists.
     */
    public final void changeActionbarHiddenState(boolean hidden) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            if (hidden) {
                bar.hide();
            } else {
                bar.show();
            }
        }
    }

    /**
     * The toast goes through Toaster, whose cancel clearPendingText calls.
     */
    public final void showToastAt(String text, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(this, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        Toaster.show(toast);
    }

    /** Shows the control's name over it; the hint tells what it does. */
    public final boolean showTooltipAndHint(View v, int tooltipId, int hintId) {
        // Returns true so the long press is consumed.
        DisplayUtils2.showTooltip(this, v, getString(tooltipId));
        return true;
    }

    /**
     * Logs at the given priority under the "CalcEditor" tag.
     */
    public static void logDebug(int priority, String message) {
        Log.println(priority, "CalcEditor", message);
    }
}
