/*
 * Runs the slide editor screen. It wires document, shape and comment listeners to the shared
 * controller, and turns hardware keys, Back presses and context taps into actions. It also
 * switches the screen between slide editing, flow reading and slide show. Actions are built on
 * first request in getAction and cached there, so key shortcuts, context-bar items and action-bar
 * entries all resolve to the same instances. A new slide view arrives through showSlide, which
 * animates the change and then calls onDocumentReady to install the trackers. Popups built once
 * are found again through ids kept in itemIds and suggestionList.
 */
package com.fendavio.office.dislikeshow;

import android.content.ClipData;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import com.estrong.office.document.editor.global.R;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem$Mode;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import javax.swing.undo.UndoManager;
import android.content.res.Configuration;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.dislikeshow.text.RootViewSelection;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.view.SlideLayoutHelper;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRectBounds;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import android.content.res.Resources;
import android.os.Build;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.view.ScribbleSlideView;
import com.tf.chart.doc.util.ChartDataHelper;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartModel;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.scribblepad.ScribbleShape;
import android.widget.EditText;
import android.widget.ImageButton;
import com.fendavio.office.dislikeshow.common.view.FlowViewScroller;
import com.fendavio.office.dislikeshow.common.view.ZoomScrollView;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.fendavio.office.dislikeshow.view.LayoutSlideLongClickListener;
import com.fendavio.office.dislikeshow.view.SlidesHandlerClickListener;
import com.fendavio.office.dislikeshow.view.SlideSizeChangeListener;
import com.fendavio.office.dislikeshow.view.NoteHandlerClickListener;
import com.fendavio.office.dislikeshow.view.NoteContentsTouchListener;
import com.fendavio.office.dislikeshow.view.NoteContentsFocusChangeListener;
import com.fendavio.office.dislikeshow.view.InsertSlideClickListener;
import com.fendavio.office.dislikeshow.view.InsertSlideLongClickListener;
import com.fendavio.office.dislikeshow.view.LayoutSlideClickListener;
import com.fendavio.office.dislikeshow.view.SlideArrangeFinishListener;
import com.fendavio.office.dislikeshow.widget.ShowScrollView;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import android.app.ActionBar;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import com.fendavio.office.dislikeshow.action.ActionHolder;
import com.fendavio.office.dislikeshow.comment.CommentPopupManager;
import com.fendavio.office.dislikeshow.comment.CommentHitTester;
import com.fendavio.office.dislikeshow.comment.CommentHitTester;
import com.fendavio.office.dislikeshow.comment.CommentTracker;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.DocumentChangeEvent;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.spopup.view.LaserColorPopupListener;
import com.fendavio.office.dislikeshow.spopup.view.SpopupDrawables;
import com.fendavio.office.dislikeshow.tracker.ShowTracker;
import com.fendavio.office.dislikeshow.view.animation.SlideTransitionAnimations;
import com.fendavio.office.dislikeshow.widget.SlideShapeTracker;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.BasicColorChooserItem;
import android.graphics.Color;
import android.os.Environment;
import com.fendavio.office.dislikeshow.doc.SaveDocumentTask;
import com.fendavio.office.dislikeshow.findreplace.MatchSelector;
import com.fendavio.office.dislikeshow.findreplace.SearchHandlerBase;
import com.fendavio.office.dislikeshow.findreplace.SlideSearchHelper;
import com.fendavio.office.dislikeshow.notepad.NotepadToolbarViews;
import com.fendavio.office.dislikeshow.notepad.NotepadTouchHandler;
import com.fendavio.office.dislikeshow.spopup.view.PreviewHelper;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup$19;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup$20;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup$21;
import com.fendavio.office.dislikeshow.widget.PenPreviewItem;
import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.extra.simple.SimpleContext;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.item.ColorRowItem;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;
import java.io.File;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.fendavio.office.dislikeshow.action.DirectDrawAction;
import com.fendavio.office.dislikeshow.action.ReplaceAction;
import com.fendavio.office.dislikeshow.comment.CommentManager;
import com.fendavio.office.dislikeshow.findreplace.FindChangeListener;
import com.fendavio.office.dislikeshow.findreplace.FindReplaceOptions;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.tf.thinkdroid.common.app.StateUpdater;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.preference.AutosavePreferences;
import com.tf.thinkdroid.common.widget.actionbar.ActionBarImpl;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import java.lang.reflect.Method;
import java.util.Locale;
import com.fendavio.office.dislikeshow.action.AlignBottomAction;
import com.fendavio.office.dislikeshow.action.AlignCenterAction;
import com.fendavio.office.dislikeshow.action.AlignLeftAction;
import com.fendavio.office.dislikeshow.action.AlignMiddleAction;
import com.fendavio.office.dislikeshow.action.AlignRightAction;
import com.fendavio.office.dislikeshow.action.AlignTopAction;
import com.fendavio.office.dislikeshow.action.AnimationPanelAction;
import com.fendavio.office.dislikeshow.action.ChartStyleAction;
import com.fendavio.office.dislikeshow.action.ChartSwitchRowColumnAction;
import com.fendavio.office.dislikeshow.action.ChartTypeAction;
import com.fendavio.office.dislikeshow.action.CopyAction;
import com.fendavio.office.dislikeshow.action.DeleteHyperlinkAction;
import com.fendavio.office.dislikeshow.action.DeleteShapeAction;
import com.fendavio.office.dislikeshow.action.DeleteSlideAction;
import com.fendavio.office.dislikeshow.action.DeselectShapeAction;
import com.fendavio.office.dislikeshow.action.DistributeHorizontalAction;
import com.fendavio.office.dislikeshow.action.DistributeVerticalAction;
import com.fendavio.office.dislikeshow.action.DelegatingAction;
import com.fendavio.office.dislikeshow.action.DuplicateShapeAction;
import com.fendavio.office.dislikeshow.action.DuplicateSlideAction;
import com.fendavio.office.dislikeshow.action.EditChartDataAction;
import com.fendavio.office.dislikeshow.action.EditHyperlinkAction;
import com.fendavio.office.dislikeshow.action.EditTextAction;
import com.fendavio.office.dislikeshow.action.EditorPrecheckAction;
import com.fendavio.office.dislikeshow.action.EndMultiSelectionAction;
import com.fendavio.office.dislikeshow.action.ExitDirectDrawAction;
import com.fendavio.office.dislikeshow.action.ExitSlideShowAction;
import com.fendavio.office.dislikeshow.action.ExitTimingAction;
import com.fendavio.office.dislikeshow.action.EntranceTimingAction;
import com.fendavio.office.dislikeshow.action.FileCreationAction;
import com.fendavio.office.dislikeshow.action.FillColorAction;
import com.fendavio.office.dislikeshow.action.FlipHorizontalAction;
import com.fendavio.office.dislikeshow.action.FlipVerticalAction;
import com.fendavio.office.dislikeshow.action.FormatMultiSelectionAction;
import com.fendavio.office.dislikeshow.action.FormatShapeLineDashAction;
import com.fendavio.office.dislikeshow.action.FormatShapeLineEndAction;
import com.fendavio.office.dislikeshow.action.FontBiggerAction;
import com.fendavio.office.dislikeshow.action.FontSizeAction;
import com.fendavio.office.dislikeshow.action.FontSmallerAction;
import com.fendavio.office.dislikeshow.action.FontSubscriptAction;
import com.fendavio.office.dislikeshow.action.FontSuperscriptAction;
import com.fendavio.office.dislikeshow.action.FontUnderlineAction;
import com.fendavio.office.dislikeshow.action.FontNameAction;
import com.fendavio.office.dislikeshow.action.FontColorAction;
import com.fendavio.office.dislikeshow.action.BoldAction;
import com.fendavio.office.dislikeshow.action.BulletAction;
import com.fendavio.office.dislikeshow.action.BulletListAction;
import com.fendavio.office.dislikeshow.action.ItalicAction;
import com.fendavio.office.dislikeshow.action.GalleryMediaInsertAction;
import com.fendavio.office.dislikeshow.action.GalleryPictureInsertAction;
import com.fendavio.office.dislikeshow.action.GroupShapeAction;
import com.fendavio.office.dislikeshow.action.InsertChartAction;
import com.fendavio.office.dislikeshow.action.InsertMediaFromGalleryAction;
import com.fendavio.office.dislikeshow.action.InsertScribbleAction;
import com.fendavio.office.dislikeshow.action.InsertShapeAction;
import com.fendavio.office.dislikeshow.action.InsertSlideAction;
import com.fendavio.office.dislikeshow.action.InsertTableAction;
import com.fendavio.office.dislikeshow.action.InsertTextboxAction;
import com.fendavio.office.dislikeshow.action.InsertVideoAction;
import com.fendavio.office.dislikeshow.action.CameraInsertAction;
import com.fendavio.office.dislikeshow.action.LaserToolbarAction;
import com.fendavio.office.dislikeshow.action.MenuAction;
import com.fendavio.office.dislikeshow.action.MoveBackwardAction;
import com.fendavio.office.dislikeshow.action.MoveForwardAction;
import com.fendavio.office.dislikeshow.action.NoteAction;
import com.fendavio.office.dislikeshow.action.PageScrollingAction;
import com.fendavio.office.dislikeshow.action.ZoomAction;
import com.fendavio.office.dislikeshow.action.PasteAction;
import com.fendavio.office.dislikeshow.action.PenAction;
import com.fendavio.office.dislikeshow.action.PictureCropAction;
import com.fendavio.office.dislikeshow.action.PictureResizeAction;
import com.fendavio.office.dislikeshow.action.PreferencesAction;
import com.fendavio.office.dislikeshow.action.PrintAction;
import com.fendavio.office.dislikeshow.action.PrintAction2;
import com.fendavio.office.dislikeshow.action.PropertiesAction;
import com.fendavio.office.dislikeshow.action.RazerModeAction;
import com.fendavio.office.dislikeshow.action.RedoAction;
import com.fendavio.office.dislikeshow.action.SaveAsPdfAction;
import com.fendavio.office.dislikeshow.action.SendAction;
import com.fendavio.office.dislikeshow.action.ShapeImageStyleAction;
import com.fendavio.office.dislikeshow.action.ShapeLineColorAction;
import com.fendavio.office.dislikeshow.action.ShapeLineDashAction;
import com.fendavio.office.dislikeshow.action.ShapeLineEndStyleAction;
import com.fendavio.office.dislikeshow.action.ShapeLineWidthDecreaseAction;
import com.fendavio.office.dislikeshow.action.ShapeLineWidthIncreaseAction;
import com.fendavio.office.dislikeshow.action.ShapeLineWidthPickerAction;
import com.fendavio.office.dislikeshow.action.ShapeLineWidthValueAction;
import com.fendavio.office.dislikeshow.action.ShapeReorderAction;
import com.fendavio.office.dislikeshow.action.ShapeReplaceAction;
import com.fendavio.office.dislikeshow.action.ShapeRotateClockwiseAction;
import com.fendavio.office.dislikeshow.action.ShapeRotateCounterClockwiseAction;
import com.fendavio.office.dislikeshow.action.ShapeStyleAction;
import com.fendavio.office.dislikeshow.action.ShareShapeAction;
import com.fendavio.office.dislikeshow.action.ShareSlideAction;
import com.fendavio.office.dislikeshow.action.ShowAboutAction;
import com.fendavio.office.dislikeshow.action.HelpAction;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.action.SlideBackgroundAction;
import com.fendavio.office.dislikeshow.action.SlideLayoutAction;
import com.fendavio.office.dislikeshow.action.SlideTransitionAction;
import com.fendavio.office.dislikeshow.action.SlideTransitionSpopupAction;
import com.fendavio.office.dislikeshow.action.SlideshowAction;
import com.fendavio.office.dislikeshow.action.ToggleSpopupAction;
import com.fendavio.office.dislikeshow.action.StartDualScreenAction;
import com.fendavio.office.dislikeshow.action.SplitTableCellsAction;
import com.fendavio.office.dislikeshow.action.SwitchFlowOrEditModeAction;
import com.fendavio.office.dislikeshow.action.TableBandColumnAction;
import com.fendavio.office.dislikeshow.action.TableBandRowAction;
import com.fendavio.office.dislikeshow.action.TableEditRowAction;
import com.fendavio.office.dislikeshow.action.TableFirstColumnAction;
import com.fendavio.office.dislikeshow.action.TableFirstRowAction;
import com.fendavio.office.dislikeshow.action.TableInsertColumnLeftAction;
import com.fendavio.office.dislikeshow.action.TableInsertColumnRightAction;
import com.fendavio.office.dislikeshow.action.TableInsertRowBelowAction;
import com.fendavio.office.dislikeshow.action.TableInsertRowUpAction;
import com.fendavio.office.dislikeshow.action.TableLastColumnAction;
import com.fendavio.office.dislikeshow.action.TableLastRowAction;
import com.fendavio.office.dislikeshow.action.TableMergeCellsAction;
import com.fendavio.office.dislikeshow.action.TableSelectAction;
import com.fendavio.office.dislikeshow.action.TableStyleAction;
import com.fendavio.office.dislikeshow.action.TextAlignAction;
import com.fendavio.office.dislikeshow.action.TextAlignCenterAction;
import com.fendavio.office.dislikeshow.action.TextAlignJustifyAction;
import com.fendavio.office.dislikeshow.action.TextAlignLeftAction;
import com.fendavio.office.dislikeshow.action.TextAlignRightAction;
import com.fendavio.office.dislikeshow.action.TextFlowHorizontalAction;
import com.fendavio.office.dislikeshow.action.TextFlowVerticalAction;
import com.fendavio.office.dislikeshow.action.TimingItemAction;
import com.fendavio.office.dislikeshow.action.TransitionDurationDecreaseAction;
import com.fendavio.office.dislikeshow.action.TransitionDurationIncreaseAction;
import com.fendavio.office.dislikeshow.action.TransitionDurationInputAction;
import com.fendavio.office.dislikeshow.action.UndoAction;
import com.fendavio.office.dislikeshow.action.UngroupAction;
import com.fendavio.office.dislikeshow.action.VerticalAlignBottomAction;
import com.fendavio.office.dislikeshow.action.VerticalAlignCenterAction;
import com.fendavio.office.dislikeshow.action.VerticalAlignTopAction;
import com.fendavio.office.dislikeshow.action.ViewNoteAction;
import com.fendavio.office.dislikeshow.action.DeleteColumnAction;
import com.fendavio.office.dislikeshow.action.DeleteRowAction;
import com.fendavio.office.dislikeshow.action.CutShapeAction;
import com.fendavio.office.dislikeshow.action.CutSlideAction;
import com.fendavio.office.dislikeshow.action.CopySlideAction;
import com.fendavio.office.dislikeshow.action.CommentAction;
import com.fendavio.office.dislikeshow.text.action.CopyAction2;
import com.fendavio.office.dislikeshow.text.action.CutAction;
import com.fendavio.office.dislikeshow.text.action.DecreaseIndentAction;
import com.fendavio.office.dislikeshow.text.action.DeleteBackwardAction;
import com.fendavio.office.dislikeshow.text.action.IncreaseIndentAction;
import com.fendavio.office.dislikeshow.text.action.MoveCaretAction;
import com.fendavio.office.dislikeshow.text.action.SelectAllAction;
import com.fendavio.office.dislikeshow.text.action.SelectWordAction;
import com.fendavio.office.dislikeshow.text.action.ShareTextAction;
import com.tf.thinkdroid.common.action.DropboxSendAction;
import com.tf.thinkdroid.common.action.PreviewAttachAction;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import com.fendavio.office.dislikeshow.animation.AnimationModule;
import com.fendavio.office.dislikeshow.notepad.NotepadToolbarController;
import com.fendavio.office.dislikeshow.view.ScribbleGraphicsFactory;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.tf.thinkdroid.common.freedraw.FreeDrawHelper;
import com.tf.thinkdroid.common.util.DisplayUtils;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;

/**
 * Main activity for the editor mode.
 */
public class ShowEditorActivity extends ShowActivity 
	implements View.OnKeyListener, ActivityCallback, ActionbarListener,
		com.fendavio.office.dislikeshow.event.DocumentChangeListener {

	private Animation enterAnimation;
	private Animation fadeInAnimation;
	private Animation animation;
	private Animation fadeOutAnimation;
	public Map tagMap;

	/**
	 * Created on first call to getSpopupViewManager. Every popup helper in this class goes through
	 * that getter rather than reading this field directly, so the field is never read before it is
	 * set.
	 */
	private EditorSpopup spopupView;
	/**
	 * Built lazily by getCommentPopup. onDocumentReady hands this one instance to both the comment
	 * hit tester and the comment popup manager as their listener, so both report to the same
	 * object.
	 */
	private com.fendavio.office.dislikeshow.comment.CommentManager commentManager;
	public LinkedList actionQueue = null;
	/**
	 * Shared popup manager, created in onCreate through getPopupMenu. getSpopupManager and
	 * getSPopupManagerV2 both return this same object, so every popup check in this class sees one
	 * showing or docked state.
	 */
	private SPopupManager popupMenu = null;
	/**
	 * Popup ids by slot. Slot 2 holds the laser colour popup that onSlideReady builds and
	 * onSlideEvent shows again by id. goToSlide reads slot 7 to decide whether the showing popup
	 * must be dismissed before the slide moves.
	 */
	public int[] itemIds = new int[27];
	public ContainerItem[] galleryItems = new ContainerItem[14];
	public SubTabActionContent[] subTabContents = new SubTabActionContent[14];

	
	@Override
	protected final void initControllers() {
		// The base setup runs first, so showController and its document holder exist before any
		// listener below is attached to them.
		super.initControllers();
		
		//init behaviours
		ShowStateHandler stateHandler = new ShowStateHandler(this);
		// The state handler listens at two levels: on the controller for document events and, when
		// a loader already exists, on the loader itself. With no loader yet, only the controller
		// registration happens.
		showController.docListeners.add(stateHandler);
		if (showController.getDocumentHolder().owner != null) {
			showController.getDocumentHolder().owner.addListener(stateHandler);
		}
		// Slide changes, shape changes and comment changes each get their own listener object, all
		// holding this activity so they can refresh its views.
		showController.addStateListener(new SlideChangeListener(this));
		showController.shapeListeners.add(new ShapeSyncListener(this));
		showController.commentListeners.add(new CommentSyncListener(this));
		
		// The presenter, then this activity (see documentChanged), then a comment change listener
		// are added in this order to the same dispatcher.
		com.fendavio.office.dislikeshow.doc.ShowDocChangeDispatcher documentHolder = showController.getDocumentHolder();
		documentHolder.addListener((ShowEditorPresenter)getStateManager());
		documentHolder.addListener(this);
		// comments added, removed or changed are selected and shown
		documentHolder.addListener(new com.fendavio.office.dislikeshow.comment.CommentChangeListener(this));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The text controller is resumed only while a text shape is being edited; with no editing
		// shape nothing is resumed.
		if (getStateManager().getEditingTextShape() != null) {
			((com.fendavio.office.dislikeshow.text.TextEditController)getStateManager().getTextController()).resume();
		}
		
		// Compares the system clipboard with the snapshot onPause stored. If another app changed
		// it, the clip is marked EXTERNAL and stored. Example: copy a shape here, leave, copy text
		// in another app and return; the new clip differs from the snapshot, so the type becomes
		// EXTERNAL. Returning with nothing changed keeps the type as it was, for example INTERNAL.
		ClipData newClipboardData = ClipboardUtils.getClipData(this);
		ClipData oldClipboardData = ShowUtils.clipboardData;
		if (newClipboardData != null) {
			if (oldClipboardData == null || !ShowUtils.clipDataEquals(oldClipboardData, newClipboardData)) {
				ShowUtils.clipboardType = ShowUtils.TYPE_CLIPBOARD.EXTERNAL;
				ShowUtils.clipboardData = newClipboardData;
			}
		} else if (oldClipboardData != null) {
			ShowUtils.clipboardType = ShowUtils.TYPE_CLIPBOARD.EXTERNAL;
			ShowUtils.clipboardData = newClipboardData;
		}
		
		// edit와 text에 포커스 설정이 필요한 요소들 재설정 
		if (finderView != null && finderView.isShown() && finderView.editFocused) {
			// The focus request is repeated only when the finder bar is shown and its edit field
			// had focus before the pause.
			finderView.postFocusRequest();
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		
		// Open text editing is finished on pause, but only when the text controller exists and has
		// an editor; a state that reports editing without an editor is left alone.
		if (getStateManager().isEditing()) {
			com.fendavio.office.dislikeshow.text.TextEditController textHelper = 
				(com.fendavio.office.dislikeshow.text.TextEditController)getStateManager().getTextController();
			if (textHelper != null && textHelper.getEditor() != null) {
				getStateManager().finishEditing();
			}
		}
		
		// The finder's option popup is closed whenever the activity pauses with it showing.
		FinderView finderView = getFinderView();
		if (finderView != null && finderView.optionPopup.isShowing()) {
			finderView.optionPopup.dismiss();
		}
		
		// The snapshot taken here is what onResume compares against to detect clipboard changes
		// made by other apps while this screen was away.
		ShowUtils.clipboardData = ClipboardUtils.getClipData(this);
	}

	
	/** The animations of the slide that the timing panel lists (AnimationInfo), if it was filled. */
	public java.util.LinkedList animationList;

	/** The laser pointer's colour popup of the slide show, built once. */
	BasePopupView laserColorPopup;

	/** The next slide change animates; off for one change when a slide has no size yet. */
	boolean isPaused = true;

	/** Fades a button to show that it is off, and turns its clicks off with it. */
	private static void setButtonEnabled(View button, boolean enabled) {
		// Null buttons are ignored, so layouts without the slide buttons need no check by callers.
		// A disabled button is drawn at 40% opacity (alpha 0.4) and an enabled one fully opaque;
		// hideSlideControls and onAfterSlideShow use this as a pair.
		if (button != null) {
			button.setEnabled(enabled);
			button.setAlpha(enabled ? 1.0f : 0.4f);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled in priority order: slide show first, then text editing, then the note
		// panel, cancelable modes, the editor popup and the finder bar. Only when none of these
		// applies does the base class handle Back and leave the screen.
		if (getStateManager().isSlideShowRunning()) {			
			SPopupManager popupMenu = getPopupMenu();
			com.fendavio.office.dislikeshow.animation.AnimationManager animationContext = animationController;
			// While the animated slide show view is on screen, Back first closes an open popup and
			// turns pointer and pen modes off; with no popup it ends the slide show.
			if (animationContext != null && (animationContext.getSlideShowView() != null
					? animationContext.getSlideShowView().isShown() : false)) {
				if (popupMenu.isShowing()) {
					getStateManager().pointerMode = false;
					getStateManager().penMode = false;
					popupMenu.dismiss();
				} else {
					exitSlideShow();
				}
			} else if (slideShowToolbar != null && slideShowToolbar.toolbar.getVisibility() == View.VISIBLE) {
				if (popupMenu.isShowing()) {
					getStateManager().pointerMode = false;
					getStateManager().penMode = false;
					popupMenu.dismiss();
				} else {
					com.fendavio.office.dislikeshow.notepad.NotepadToolbarViews toolbar = slideShowToolbar;
					// Sound effects are switched off around performClick so the synthetic press
					// makes no click sound, then switched back on for real taps.
					toolbar.exitButton.setSoundEffectsEnabled(false);
					toolbar.exitButton.performClick();
					toolbar.exitButton.setSoundEffectsEnabled(true);
				}
			} else {
				// Neither the show view nor the toolbar is visible: Back only hides the slide show
				// controls, and the show keeps running.
				getSlideShowControls().setVisibility(View.GONE);
			}
		} else if (getStateManager().isEditing()) {
			SPopupManager popupMenu = getPopupMenu();
			// A docked popup survives Back; only a floating one is dismissed. With no floating
			// popup, text editing ends.
			if (popupMenu.isShowing() && !popupMenu.isDocked()) {
				popupMenu.dismiss();
			} else {
				getStateManager().finishEditing();
			}
		} else {
			// Outside editing, an open note panel is closed first, and a cancelable mode returns
			// to mode 0 before any popup is considered.
			View noteView = findViewById(R.id.show_ui_note_contents);
			if (noteView != null && noteView.getVisibility() == View.VISIBLE) {
				hideNoteContents();
			} else if (getStateManager().isInCancelableMode()) {
				getStateManager().setMode(0);
			} else {
				boolean consumed = false;
				
				EditorSpopup spopupView = getSpopupViewManager();
				// When the editor popup is showing, Back is consumed: a multi-selection gallery
				// that is on screen only clears its selection, anything else closes the popup.
				if (spopupView.spopupManager.isShowing()) {
					if (spopupView.galleryItem != null) {
						View view = spopupView.galleryItem.getView();
						if (view != null && view.isShown() && 
								spopupView.galleryItem.mode == GalleryItem$Mode.MULTI) {
							spopupView.galleryItem.resetSelection();
						} else {
							spopupView.spopupManager.dismiss();
						}
					} else {
						spopupView.spopupManager.dismiss();
					}
					consumed = true;
				}
				if (!consumed) {
					// The finder bar is hidden and the content offset reset to 0, 0 so the slide
					// area takes back the room the bar used.
					if (finderView != null && finderView.getVisibility() == View.VISIBLE) {
						finderView.setVisibility(View.GONE);
						setContentOffset(0, 0, false, false);
					} else {
						super.onBackPressed();
					}
				}
			}
		}
	}

	
	@Override
	public final UndoManager getUndoManager() {
		// Returns the plain undo manager held inside the editor's undo controller, which
		// getUndoManager2 creates on first use, so both getters share one history.
		ShowUndoManager2 undoController = this.getUndoManager2();
		return undoController.undoManager;
	}
	
	
	@Override
	public final int getDefaultActionId() {
		// Document types 304, 305, 306 and 310 map to action 304; 301 to 303 and every other type
		// keep 301. Codes 301, 304 and 310 also appear in getSaveAsItems as the offered save
		// types.
		int defaultActionId = 301;
		switch (getDocumentContext().getDocumentType()) {
		case 301:
		case 302:
		case 303:
			break;
		case 304:
		case 305:
		case 306:
		case 310:
			defaultActionId = 304;
			break;
		default:
			break;
		}
		return defaultActionId;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as consumed, so a key taken by the clipboard-key check returns true with no
		// further handling.
		boolean consumed = true;
		// showClipboardIfClipboardKey gets the first look at the key. Only when it returns false
		// are the hardware-key forwarding in handleHardwareKey and the shortcuts below tried.
		if (!SamsungUtils.showClipboardIfClipboardKey(this,
				keyCode, new ShowEditorActivity$2(this))) {
			consumed = handleHardwareKey(keyCode, event);
			// Shortcuts apply only when forwarding did not take the key, the flow controller is
			// not busy and the document is editable; otherwise the key goes straight to the base
			// class below.
			if (!consumed && !flowController.busy && getStateManager().isEditable()) {
				final int action = event.getAction();
				final boolean textEditing = getStateManager().isEditing();
				// With Ctrl held, consumed is set up front and each case clears it when its
				// condition fails, so an unmatched shortcut still reaches super.onKeyDown.
				if (event.isCtrlPressed()) {
					consumed = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_A:
						// Ctrl+A selects all text while editing; otherwise it selects every shape
						// on the current slide.
						if (textEditing) {
							final Action selectAllAction = getAction(R.id.show_action_text_select_all);
							selectAllAction.action(new ActionExtras());
							break;
						}
						final Slide currentSlide = showController.getCurrentSlide();
						if (currentSlide != null) {
							// Shape ids are collected as Long values for setSelectedShapes. An
							// empty slide, or no current slide, leaves consumed false.
							final ArrayList selectedIds = new ArrayList();
							final com.tf.drawing.ShapeList shapes = currentSlide.getShapes();
							final int shapeCount = shapes.size();
							for (int i = 0; i < shapeCount; ++i) {
								selectedIds.add(Long.valueOf(shapes.get(i).getShapeID()));
							}
							if (shapeCount > 0) {
								// Editing is finished before the selection changes. The same id
								// list is applied before and after fireSlideChanged, so the
								// selection left after the event is the full list whatever the
								// event's listeners set.
								getStateManager().finishEditing();
								showController.setSelectedShapes(selectedIds);
								showController.getDocumentHolder().fireSlideChanged(currentSlide, -1);
								showController.setSelectedShapes(selectedIds);
								getCurrentSlideView().invalidate();
								break;
							}
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_F:
						// Ctrl+F with find/replace unavailable or with Shift held is not consumed;
						// otherwise control falls into the Ctrl+H case and opens find/replace.
						if (!getStateManager().canFindReplace() || event.isShiftPressed()) {
							consumed = false;
							break;
						}
						// falls through
					case KeyEvent.KEYCODE_H:
						// Trace: Ctrl+Shift+H with find/replace available is consumed but runs
						// nothing, while Ctrl+Shift+F is passed on unconsumed.
						if (getStateManager().canFindReplace()) {
							if (!event.isShiftPressed()) {
								final Action findReplaceAction = getAction(R.id.show_action_findreplace);
								findReplaceAction.action(new ActionExtras());
							}
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_B:
						// The formatting shortcuts (B, E, I, J, L, R, U and the size and script
						// keys) work while editing text or when canFormatSelectedText allows
						// formatting the selected shapes.
						if (textEditing || canFormatSelectedText()) {
							final Action boldAction = getAction(R.id.show_action_format_text_font_bold);
							boldAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_C:
						// Copy, paste and cut keys act only inside text editing; with shapes
						// selected they are not consumed here and reach the base class.
						if (textEditing) {
							final Action copyAction = getAction(R.id.show_action_text_copy);
							copyAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_E:
						if (textEditing || canFormatSelectedText()) {
							final Action alignCenterAction = getAction(R.id.show_action_format_text_align_center);
							alignCenterAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_S:
						// Save, insert slide (M), redo (Y) and undo (Z) need no editing state and
						// are always consumed once the shortcut checks are reached.
						final Action saveAction = getAction(R.id.show_action_save);
						saveAction.action(new ActionExtras());
						break;
					case KeyEvent.KEYCODE_I:
						if (textEditing || canFormatSelectedText()) {
							final Action italicAction = getAction(R.id.show_action_format_text_font_italic);
							italicAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_J:
						if (textEditing || canFormatSelectedText()) {
							final Action alignJustifyAction = getAction(R.id.show_action_format_text_align_justify);
							alignJustifyAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_M:
						final Action insertSlideAction = getAction(R.id.show_action_insert_slide);
						insertSlideAction.action(new ActionExtras());
						break;
					case KeyEvent.KEYCODE_L:
						if (textEditing || canFormatSelectedText()) {
							final Action alignLeftAction = getAction(R.id.show_action_format_text_align_left);
							alignLeftAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_R:
						if (textEditing || canFormatSelectedText()) {
							final Action alignRightAction = getAction(R.id.show_action_format_text_align_right);
							alignRightAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_U:
						if (textEditing || canFormatSelectedText()) {
							final Action underlineAction = getAction(R.id.show_action_format_text_font_underline);
							underlineAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_V:
						if (textEditing) {
							final Action pasteAction = getAction(R.id.show_action_edit_text_paste);
							pasteAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_X:
						if (textEditing) {
							final Action cutAction = getAction(R.id.show_action_edit_text_cut);
							cutAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_Y:
						final Action redoAction = getAction(R.id.show_action_redo);
						redoAction.action(new ActionExtras());
						break;
					case KeyEvent.KEYCODE_Z:
						final Action undoAction = getAction(R.id.show_action_undo);
						undoAction.action(new ActionExtras());
						break;
					case KeyEvent.KEYCODE_COMMA:
						// Ctrl+Shift+Comma and Ctrl+Shift+Period shrink or grow the font; these
						// two call onClick(null) on the action instead of action(extras).
						if (event.isShiftPressed() && (textEditing || canFormatSelectedText())) {
							final Action smallerAction = getAction(R.id.show_action_format_text_font_smaller);
							smallerAction.onClick(null);
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_PERIOD:
						if (event.isShiftPressed() && (textEditing || canFormatSelectedText())) {
							final Action biggerAction = getAction(R.id.show_action_format_text_font_bigger);
							biggerAction.onClick(null);
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_EQUALS:
						// Ctrl+Equals applies subscript; with Shift also held it applies
						// superscript.
						if (textEditing || canFormatSelectedText()) {
							if (event.isShiftPressed()) {
								final Action superAction = getAction(R.id.show_action_format_text_font_super);
								superAction.action(new ActionExtras());
							} else {
								final Action subAction = getAction(R.id.show_action_format_text_font_sub);
								subAction.action(new ActionExtras());
							}
							break;
						}
						consumed = false;
						break;
					default:
						consumed = false;
						break;
					}
				} else if (event.isAltPressed()) {
					consumed = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_D:
						final com.tf.drawing.ShapeList selectedShapes = showController.getSelectedShapeRange();
						if (action == 0 && selectedShapes != null && selectedShapes.size() != 0) {
							getCurrentSlideView().invalidate();
							showContextMenuForShape(selectedShapes, textEditing);
							consumed = true;
						}
						break;
					case KeyEvent.KEYCODE_P:
						consumed = true;
						break;
					}
				}
				// KEYCODE_WINDOW is consumed only when some shape is selected, and is then handled
				// by the state manager.
				if (!consumed) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_WINDOW:
						final com.tf.drawing.ShapeList shapeRange = showController.getSelectedShapeRange();
						if ((shapeRange != null ? shapeRange.size() : 0) != 0) {
							getStateManager().handleWindowKey();
							consumed = true;
						}
						break;
					}
				}
				// A second Alt pass runs only if nothing above consumed the key; for D it repeats
				// the key-down and selection test.
				if (!consumed && event.isAltPressed()) {
					consumed = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_D:
						final com.tf.drawing.ShapeList shapeRange2 = showController.getSelectedShapeRange();
						if (action == 0 && shapeRange2 != null && shapeRange2.size() != 0) {
							showContextMenuForShape(shapeRange2, textEditing);
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_P:
						break;
					default:
						consumed = false;
						break;
					}
				}
			}
			// Anything still unconsumed, including every key while busy or not editable, goes to
			// the base class.
			if (!consumed) {
				consumed = super.onKeyDown(keyCode, event);
			}
		}
		return consumed;
	}



	/**
	 * Drawer slide-in and slide-out animations, loaded in onCreate and sharing one
	 * DrawerAnimationListener. setSlideShowActive picks the landscape or portrait pair from the
	 * orientation.
	 */
	private Animation landscapeShowAnimation;
	private Animation landscapeHideAnimation;
	private Animation portraitShowAnimation;
	private Animation portraitHideAnimation;

	/**
	 * Shows the context menu for the selected text or shapes, positioned at the
	 * cursor or at the top-left corner of the shape.
	 */
	private void showContextMenuForShape(final ShapeList shapeList, boolean isShapeSelect) {
		// pos receives a screen location and is then moved to the point the menu is anchored at.
		int[] pos = new int[2];
		SlideView slideView = getCurrentSlideView();
		// rootViewCount is the number of shapes in the list. Callers in onKeyDown pass a non-empty
		// list, which the single-shape branch needs because it reads index 0.
		final int rootViewCount = shapeList.size();
		int menuId;
		IShape shape = null;
		Integer[] style = null;
		boolean isNonPlaceHolderText = false;
		boolean rotateMenuItem = true;
		EditableRootView rootView = null;

		// Text editing: the anchor is the centre of the caret rectangle for the selection mark,
		// added to the root view's screen location; if no rectangle is returned, the anchor stays
		// at the root view's top-left corner.
		if (isShapeSelect) {
			rootView = (EditableRootView) getStateManager().getActiveRootView();
			RootViewSelection rvs = rootView.getSelectionModel().getSelection();
			rootView.getLocationOnScreen(pos);
			Rectangle2D.Float pathBounds = rootView.getCursorRect(rvs.markOffset, rvs.markBias,
					rvs.markState);
			if (pathBounds != null) {
				pos[0] = (int) (pos[0] + pathBounds.getCenterX());
				pos[1] = (int) (pos[1] + pathBounds.getCenterY());
			}
			// A range selection gives menu 8 and a collapsed caret gives menu 6.
			if (!rvs.isCollapsed()) {
				menuId = 8;
			} else {
				menuId = 6;
			}

			// Scans the characters of the selection for a hyperlink id and stops at the first one
			// that is not -1. A collapsed selection has start equal to end, so the loop body never
			// runs and no link is reported.
			int temp = -1;
			for (int i = rvs.getStart(); i < rvs.getEnd(); i++) {
				temp = ParagraphAttributes.getHyperlinkId(rootView.getDocument().getCharacterElement(i).getAttributes());
				if (temp != -1) {
					break;
				}
			}
			isNonPlaceHolderText = temp != -1;
		} else if (rootViewCount > 1) {
			getStateManager().exitTextEditing();
			menuId = 12;
			for (int i = 0; i < rootViewCount; i++) {
				shape = shapeList.getShape(i);
				if (shape instanceof ShowTableShape || ShapeFinder.isCompositeShape(shape)) {
					menuId = 11;
					break;
				}
			}
		} else {
			shape = shapeList.getShape(0);
			// A single table gives menu 3; when the table tracker has at least one selected cell
			// it becomes 4, and the first cell's x and y are passed to the menu as extra
			// arguments.
			if (shape instanceof ShowTableShape) {
				menuId = 3;
				// Tracker 0 of the slide view is the shape tracker that onDocumentReady installs;
				// its extra data holds the table cell selection.
				TableSelectionController extData = (TableSelectionController) ((com.tf.thinkdroid.common.widget.track.ShapeTracker) getCurrentSlideView().getTracker(0)).getExtraData();
				CellInfo cellInfo = extData.selectedCells.isEmpty() ? null : (CellInfo) extData.selectedCells.get(0);
				if (cellInfo != null) {
					menuId = 4;
					Rectangle2D bnds = cellInfo.cellBounds;
					style = new Integer[]{(int) bnds.getX(), (int) bnds.getY()};
				}
			} else {
				getStateManager().exitTextEditing();
				boolean hasText;
				// Other single shapes: groups give 13, chart hosts 10, pictures that are not
				// embedded objects 1, and everything else 2. hasText starts true for all of them
				// except groups.
				if (shape instanceof GroupShape) {
					hasText = false;
					menuId = 13;
				} else if (shape instanceof CVHostControlShape) {
					menuId = 10;
					hasText = true;
				} else if (ShapeTypeUtil.isPicture(shape) && !ShapeFinder.isEmbeddedObject(shape)) {
					menuId = 1;
					hasText = true;
				} else {
					menuId = 2;
					hasText = true;
				}

				if (!(shape instanceof ShowMediaShape)) {
					// For placeholders, hasText is recomputed: true only when the shape has client
					// data and a non-empty text document, so an empty placeholder gets no rotate
					// item.
					if (ShapeFinder.getPlaceholderType(shape) != 0) {
						DefaultStyledDocument data = ShapeFinder.getTextDocument(shape);
						hasText = data != null && shape.getClientData() != null ? data.getLength() > 0 : false;
					}

					// Ink shapes never get the rotate item; every other non-media shape gets it
					// exactly when hasText is true.
					rotateMenuItem = shape.isInkType() ? false : hasText;
					Integer eid = -1;
					// The hyperlink id comes from the shape's client data, or from ShapeFinder for
					// composite shapes. A null or -1 id means no link, and a shape with no client
					// data keeps -1.
					if (!ShapeFinder.isCompositeShape(shape)) {
						ShowClientData clientData = (ShowClientData) shape.getClientData();
						if (clientData != null) {
							eid = clientData.hlinkClickID;
						}
					} else {
						eid = ShapeFinder.getHyperlinkId(shape);
					}
					isNonPlaceHolderText = eid != null && eid.intValue() != -1;
				} else {
					// Media shapes get neither the rotate item nor a hyperlink flag.
					rotateMenuItem = false;
				}
			}
		}

		// When a shape was chosen, the anchor is recomputed from the slide view: the shape
		// rectangle's centre scaled by device units times the bitmap scale. Example: a centre at
		// (1440, 1080) with a combined scale of 0.5 lands 720 and 540 pixels from the slide view's
		// corner. Bounds that are not rectangles use 720 on both axes.
		if (shape != null) {
			ShapeBounds bd = shape.getBounds();
			float _zoom = ShowUtils.toDeviceUnits(1.0F) * SlideBitmapStorage.getInstance().scale;
			slideView.getLocationOnScreen(pos);
			if (bd instanceof ShapeRectBounds) {
				Rectangle rect = ((ShapeRectBounds) bd).computeRect(shape);
				pos[0] += (int) (rect.getCenterX() * _zoom);
				pos[1] += (int) (rect.getCenterY() * _zoom);
			} else {
				pos[0] += (int) (720.0F * _zoom);
				pos[1] += (int) (_zoom * 720.0F);
			}
		}
		// Text menus anchor on the root view, menu 4 passes the cell position as two extra
		// arguments, and all others pass the rotate and hyperlink flags.
		if (isShapeSelect) {
			getThumbnailBar().showContextMenu(menuId,
					rootView,
					2,
					pos[0],
					pos[1], true, isNonPlaceHolderText);
		} else if (menuId == 4) {
			getThumbnailBar().showContextMenu(menuId, slideView, 2, pos[0], pos[1], style[0], style[1]);
		} else {
			getThumbnailBar().showContextMenu(menuId,
					slideView,
					2,
					pos[0],
					pos[1], rotateMenuItem, isNonPlaceHolderText);
		}
	}

	@Override
	public final void onExitSlideShow() {
		// Restores the title bar after a slide show; any exception is printed and swallowed, so
		// leaving the show never fails here.
		try {
			ActionMenuState titleBarManager = getActionMenuState();
			ActionBarManager abm = getActionbarManager();
			if (titleBarManager != null) {
				// In portrait with edit mode not enabled on the flow controller, only the
				// switch-mode button is hidden and the action bar mode is left unchanged.
				if (!getFlowController().editModeEnabled && isPortrait) {
					titleBarManager.setVisibility(R.id.show_action_switch_flow_or_edit_mode, View.GONE);
				} else if (abm != null) {
					ShowBaseMode stateManager = getStateManager();
					// Edit mode shows the editing buttons (undo, redo, insert, properties, save)
					// and hides the switch-mode button; otherwise the action bar enters limited
					// mode with the opposite visibility.
					if (stateManager.isEditMode()) {
						abm.updateTitleMode(getResources().getConfiguration().orientation);
						abm.setLimitedMode(false);
						titleBarManager.setVisibility(R.id.show_action_switch_flow_or_edit_mode, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_undo, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_redo, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_insert_object_spopup, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_properties_spopup, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_save, View.VISIBLE);

						// On small screens, portrait moves slide show into the options menu entry
						// and landscape shows it as a button.
						if (ShowUtils.isSmallScreen(this)) {
							if (isPortrait()) {
								titleBarManager.setVisibility(R.id.show_action_slideshow, View.GONE);
								titleBarManager.setVisibility(R.id.show_action_slideshow_options_menu, View.VISIBLE);
							} else {
								titleBarManager.setVisibility(R.id.show_action_slideshow, View.VISIBLE);
								titleBarManager.setVisibility(R.id.show_action_slideshow_options_menu, View.GONE);
							}
						}
					} else {
						abm.setLimitedMode(true);

						titleBarManager.setVisibility(R.id.show_action_switch_flow_or_edit_mode, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_undo, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_redo, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_insert_object_spopup, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_properties_spopup, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_save, View.GONE);
					}
				}
				// updateState runs whenever a title bar manager exists, whichever branch was
				// taken, and the action bar is refreshed whenever it exists.
				getStateManager().updateState();
			}
			if (abm != null) {
				abm.refresh();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onNotesToggled(boolean opening) {
		// Recomputes the undo and redo enabled states; a read-only document disables both.
		boolean canUndo = false;
		ActionMenuState titleBarManager = getActionMenuState();
		if (getStateManager().isReadOnly()) {
			titleBarManager.setEnabled(R.id.show_action_redo, false);
			titleBarManager.setEnabled(R.id.show_action_undo, false);
		} else {
			ShowUndoManager2 undoManager = getUndoManager2();
			// Redo is enabled only when no compound edit is open and the undo manager can redo.
			titleBarManager.setEnabled(R.id.show_action_redo, undoManager.activeCompoundEdit == null && undoManager.undoManager.canRedo());
			ShowUndoManager2 undoManager2 = getUndoManager2();
			// Undo is enabled when the manager can undo or a compound edit is open. When an active
			// root view exists, its textChanged flag also enables undo.
			if (undoManager2.undoManager.canUndo() || undoManager2.activeCompoundEdit != null) {
				canUndo = true;
			}
			RootView rootView = undoManager2.activity.getStateManager().getActiveRootView();
			titleBarManager.setEnabled(R.id.show_action_undo, rootView != null ? canUndo | rootView.textChanged : canUndo);
		}

		// The action bar is refreshed only when the notes panel opens, not when it closes.
		if (opening) {
			ActionBarManager actionBarManager = getActionbarManager();
			if (actionBarManager != null) {
				actionBarManager.refresh();
			}
		}
	}

	@Override
	public final void setSlideShowActive(final boolean activeSlideShowMode) {
		// Nothing happens while the slides handler button is gone. The drawer counts as present
		// only when the layout has one and the flow controller is not in full screen.
		if (findViewById(R.id.show_slides_handler_button).getVisibility() != View.GONE) {
			int orientation = isPortrait ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
			boolean currentHasDrawer = hasDrawer && !flowController.fullScreen;
			View drawer = findViewById(R.id.show_drawer);
			final PreviewSlideView psv = previewSlideView;
			if (currentHasDrawer) {
				drawer.setVisibility(View.VISIBLE);
				// Animations run only when activeSlideShowMode is false. refreshLayout always
				// passes true, so layout refreshes show or hide the drawer without animation.
				if (!activeSlideShowMode) {
					if (isPortrait) {
						drawer.startAnimation(portraitShowAnimation);
					} else {
						drawer.startAnimation(landscapeShowAnimation);
					}
				}
				if (psv != null) {
					psv.setOrientation(orientation);
					psv.refresh();
					psv.setVisibility(View.VISIBLE);
				}
				SlideLayoutHelper.arrangeViews(this);
			} else {
				// Without a drawer and with animation allowed, only the hide animation starts
				// here; this branch does not set the drawer to GONE. With activeSlideShowMode
				// true, the drawer and preview are hidden at once and the views rearranged.
				if (!activeSlideShowMode) {
					if (isPortrait) {
						drawer.startAnimation(portraitHideAnimation);
					} else {
						drawer.startAnimation(landscapeHideAnimation);
					}
				} else {
					drawer.setVisibility(View.GONE);
					if (psv != null) {
						psv.setOrientation(orientation);
						psv.refresh();
						psv.setVisibility(View.GONE);
					}
					SlideLayoutHelper.arrangeViews(this);
				}

			}

			// A second preview refresh is posted to the handler so it runs after the current work;
			// it does nothing when activeSlideShowMode is true.
			if (currentHasDrawer) {
				this.postToHandler(new Runnable() {
					@Override
					public void run() {
						if (psv != null && !activeSlideShowMode) {
							psv.refresh();
						}
					}
				});
			}

		}
	}


    @Override
    public final void onSlideChanged(int contextType, boolean hasHyperlink, boolean isHyperlinked) {
        // Builds the context bar items for contextType. Cut, copy and paste items are added only
        // on API level 11 and above, except where a branch supplies text-specific ids for older
        // levels.
        boolean isGreaterHoneycomb = Build.VERSION.SDK_INT >= 11;
        Resources res = getResources();
        contextBar = getThumbnailBar();

        // Paste is offered only when isSlideSorter reports something to paste: clipboard data or
        // an ActionHolder.current entry.
        boolean contentsAvailable = isSlideSorter();
        switch (contextType) {
        case 1: {
            IShape src = null;
            if (getDrawingSource().size() > 0) {
                src = getDrawingSource().get(0);
            }
            // The edit item reads Edit Text when the first shape's text document has content,
            // otherwise Add Text; a null shape or a null document also gives Add Text.
            DefaultStyledDocument styledDoc = ShapeFinder.getTextDocument(src);
            // edit or add text action
            int stringId = com.estrong.office.document.editor.global.R.string.show_label_add_text;
            if (styledDoc != null && styledDoc.getLength() > 0) {
                stringId = com.estrong.office.document.editor.global.R.string.show_label_edit_text;
            }
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text, res.getString(stringId), com.estrong.office.document.editor.global.R.drawable.contextmenu_add_text);

            // Shapes inside a group get no copy or duplicate item, and shapes whose clipboard is
            // disabled get no cut, copy or paste.
            boolean bGroup = ShapeFinder.isInGroup(src);

            // cut, copy and paste action
            if (isGreaterHoneycomb && !ShapeFinder.isClipboardDisabled(src)) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                if (!bGroup) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                }
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            if (!bGroup) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            }
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            // Every shape context offers the multi-selection entry. Below it, hasHyperlink adds
            // the edit-link item and isHyperlinked the delete-link item; both can appear together.
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);

            // hyperlink action
            if (hasHyperlink) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_hyperlink);
            }
            // delete hyperlink action
            if (isHyperlinked) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.delete_hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_delete_hyperlink);
            }

            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            break;
        }
        case 2: {
            // Picture context: unlike case 1 there is no edit-text item and no clipboard-disabled
            // check, so cut and copy always appear from API 11.
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);

                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            // duplicate action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);

            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);

            // hyperlink action
            if (hasHyperlink) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_hyperlink);
            }
            // delete hyperlink action
            if (isHyperlinked) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.delete_hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_delete_hyperlink);
            }

            // resize, crop and share actions
            boolean audioAvailable = false;
            // Resize and crop appear only when the first shape's type is resizable, and media
            // shapes never get crop. Share is added in both branches. With no selected shape
            // resizeEnabled stays true, so all three appear.
            boolean resizeEnabled = true;
            if (getDrawingSource().size() > 0) {
                IShape shape = getDrawingSource().get(0);
                resizeEnabled = ShapeTypeUtil.isResizable(shape.getShapeType());

                if (shape instanceof ShowMediaShape) {
                    audioAvailable = true;
                }
            }
            if (resizeEnabled) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_picture_resize, res.getString(com.estrong.office.document.editor.global.R.string.resize), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_resize);
                if (!audioAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_picture_crop, res.getString(com.estrong.office.document.editor.global.R.string.crop), com.estrong.office.document.editor.global.R.drawable.contextmenu_crop);
                }
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            } else {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);
            }
            break;
        }
        case 3: {
            // edit rows and columns
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_edit_row_spopup, res.getString(com.estrong.office.document.editor.global.R.string.edit_rows_columns), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_edit_rows_columns);
            // For a whole table, edit rows and columns comes first; here duplicate depends on the
            // API level together with cut, copy and paste, unlike the shape cases where duplicate
            // is always offered.
            if (isGreaterHoneycomb) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);

            }
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);

            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            break;
        }
        case 4: {
            // Table cell context: the same Add or Edit Text labelling as case 1, followed by row,
            // column, table and split items.
            IShape src = null;
            if (getDrawingSource().size() > 0) {
                src = getDrawingSource().get(0);
            }
            DefaultStyledDocument styledDoc = ShapeFinder.getTextDocument(src);
            // edit or add text action
            int stringId = com.estrong.office.document.editor.global.R.string.show_label_add_text;
            if (styledDoc != null && styledDoc.getLength() > 0) {
                stringId = com.estrong.office.document.editor.global.R.string.show_label_edit_text;
            }
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text, res.getString(stringId), com.estrong.office.document.editor.global.R.drawable.contextmenu_add_text);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_edit_row_spopup, res.getString(com.estrong.office.document.editor.global.R.string.edit_rows_columns), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_edit_rows_columns);

            // select rows and columns action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_row, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_row), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_row);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_column, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_column), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_column);

            // select all cells action
            if (src != null && ((ShowTableShape) src).getRowSize() * ((ShowTableShape) src).getColumnSize() != 1) {
                // Select all cells is skipped only for a 1×1 table, where rows times columns is 1;
                // a 2×3 table gives 6 and shows it. The cast requires the first selected shape to
                // be a table.
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_all_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_all_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_all_cell);
            }
            // select table action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_table, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_table), com.estrong.office.document.editor.global.R.drawable.contextmenu_select_table);

            // split cells action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_split_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_split_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_split_cells);

            break;
        }
        case 5: {
            // Slide context: while a slide show state is active, onSlideShowClosed runs first. Cut
            // and copy use the slide-level ids here, while paste uses the shared paste id.
            if (getStateManager().isInSlideShow()) {
                onSlideShowClosed();
            }
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut_slide, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy_slide, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            // duplicate slide action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_slide, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            // delete slide action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_slide, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);
            // format slide background
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_slide_background, res.getString(com.estrong.office.document.editor.global.R.string.show_label_background), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_background_color);
            // slide transition action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_slide_transition_spopup, res.getString(com.estrong.office.document.editor.global.R.string.show_label_slide_transition), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_trasition);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share_slide, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            break;
        }
        case 6: {
            // Text selection context. From API 11 the shared cut, copy and paste ids are used;
            // below it the text-specific ids are used instead.
            if (isGreaterHoneycomb) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            } else {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_backward, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_text_delete);
            // select all text action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_select_all, res.getString(com.estrong.office.document.editor.global.R.string.select_all), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_all);
            // hyperlink action, not offered for a single selected group
            ShapeList shapes = getDrawingSource();
            // With exactly one selected shape that is a group, the hyperlink item is left out; any
            // other selection gets it when hasHyperlink is true.
            if (shapes.size() != 1 || !(shapes.get(0) instanceof GroupShape)) {
                if (hasHyperlink) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_hyperlink);
                }
            }
            // delete hyperlink action
            if (isHyperlinked) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.delete_hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_delete_hyperlink);
            }
            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_share, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);
            break;
        }
        case 7: {
            // Case 7 repeats case 6 without the select-all item.
            if (isGreaterHoneycomb) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            } else {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_backward, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_text_delete);
            // hyperlink action, not offered for a single selected group
            ShapeList shapes = getDrawingSource();
            if (shapes.size() != 1 || !(shapes.get(0) instanceof GroupShape)) {
                if (hasHyperlink) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_hyperlink);
                }
            }
            // delete hyperlink action
            if (isHyperlinked) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.delete_hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_delete_hyperlink);
            }
            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_share, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);
            break;
        }
        case 8: {
            // Caret context: only paste and selection items. Paste uses the shared id from API 11
            // and the text id below it, and only when there is something to paste.
            if (contentsAvailable) {
                if (isGreaterHoneycomb) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                } else {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            ShapeList src = getDrawingSource();
            if (src.size() > 0) {
                IShape shape = src.get(0);
                DefaultStyledDocument styledDoc = TextColorUtils.getDocument(shape);

                // select text action
                if (styledDoc == null) {
                    // When the first shape has no text document and is a group, the state
                    // manager's active shape and its document are used instead, so text inside a
                    // group can still be selected.
                    if (shape instanceof GroupShape) {
                        shape = getStateManager().getActiveShape();
                        styledDoc = TextColorUtils.getDocument(shape);
                    }
                }
                boolean hasText = false;
                if (styledDoc != null && styledDoc.getLength() > 0) {
                    hasText = true;
                }
                if (hasText) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_select_word, res.getString(com.estrong.office.document.editor.global.R.string.select), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select);
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_select_all, res.getString(com.estrong.office.document.editor.global.R.string.select_all), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_all);
                }

                // select table cell action
                if (shape instanceof ShowTableShape) {
                    // The shape checked here is the active shape when the group fallback above
                    // replaced it.
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_cell, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_cell), com.estrong.office.document.editor.global.R.drawable.contextmenu_select_cell);
                }
            }
            break;
        }
        case 9: {
            // Empty-area context: paste is offered whenever a current slide exists, without the
            // clipboard check that the other cases apply.
            if (getCurrentSlide() != null) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
            }
            break;
        }
        case 10: {
            // Chart context: edit data appears when the chart model has a data range or no data
            // source at all; switch row and column needs a data range. Non-chart content gets
            // neither.
            ShapeList shapes = getDrawingSource();
            CVHostControlShape chartShape = null;
            IShape shape;
            if (shapes.size() > 0 && ((shape = shapes.get(0)) instanceof CVHostControlShape)) {
                chartShape = (CVHostControlShape) shape;
            }
            if (chartShape != null) {
                HostControlContent chartObj = chartShape.getContent();
                if (chartShape.getContent() != null && chartObj instanceof ChartModel) {
                    ChartDataRange chartDR = ChartDataHelper.getDataRange((ChartElement) chartObj);
                    if (chartDR != null || (((ChartElement) chartObj).getDataSource() == null)) {
                        contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.act_chart_edit_data, res.getString(com.estrong.office.document.editor.global.R.string.chart_edit_data), com.estrong.office.document.editor.global.R.drawable.contextmenu_chart_edit_data);
                    }
                    if (chartDR != null) {
                        contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.act_chart_switch_row_column, res.getString(com.estrong.office.document.editor.global.R.string.chart_switch_row_column), com.estrong.office.document.editor.global.R.drawable.contextmenu_switch_row_column);
                    }
                }
            }
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);

                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);

                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            // duplicate action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);
            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);
            break;
        }
        case 11: {
            // Case 11 offers clipboard, duplicate, delete and multi-selection items; case 12 adds
            // Group and case 13 adds Ungroup and share.
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            // duplicate action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);
            break;
        }
        case 12: {
            // Case 12 has the same clipboard items as 11, with Group inserted before the
            // multi-selection entry.
            if (isGreaterHoneycomb) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_group_shape, res.getString(com.estrong.office.document.editor.global.R.string.group), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_group);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);
            break;
        }
        case 13: {
            // Case 13 adds Ungroup before multi-selection and ends with share.
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            // duplicate action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_ungroup_shape, res.getString(com.estrong.office.document.editor.global.R.string.ungroup), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_ungroup);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);
            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(com.estrong.office.document.editor.global.R.string.show_label_share), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            break;
        }
        case 14: {
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete_drawnshape), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_delete);

            // Direct drawing context: Delete All appears only when the pad holds more than one
            // drawn shape; with exactly one, only Delete and Exit are shown.
            ScribbleSlideView scribbleSlideView = (ScribbleSlideView) findViewById(com.estrong.office.document.editor.global.R.id.show_ui_directdraw_panel);
            boolean isShapes = false;
            java.util.ArrayList shapes = scribbleSlideView.shapes;
            if (shapes != null && shapes.size() > 1) {
                isShapes = true;
            }
            if (isShapes) {
                // delete all ScribbleShapes
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_directdraw_delete_all, res.getString(com.estrong.office.document.editor.global.R.string.delete_drawnshape_all), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_delete_all);
            }
            // exit DirectDraw mode
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_directdraw_exit, res.getString(com.estrong.office.document.editor.global.R.string.show_label_exit_drawnshape), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_exit);
            break;
        }
        case 15: {
            // Cell range context: like case 4 but with merge cells and without the edit-text item;
            // the document length read here has no effect on the items.
            IShape src = null;
            if (getDrawingSource().size() > 0) {
                src = getDrawingSource().get(0);
            }
            DefaultStyledDocument styledDoc = ShapeFinder.getTextDocument(src);
            if (styledDoc != null) {
                styledDoc.getLength();
            }
            // edit rows and columns
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_edit_row_spopup, res.getString(com.estrong.office.document.editor.global.R.string.edit_rows_columns), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_edit_rows_columns);
            // select rows and columns action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_row, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_row), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_row);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_column, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_column), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_column);

            // select all cells action
            if (src != null && ((ShowTableShape) src).getRowSize() * ((ShowTableShape) src).getColumnSize() != 1) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_all_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_all_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_all_cell);
            }
            // select table action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_table, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_table), com.estrong.office.document.editor.global.R.drawable.contextmenu_select_table);

            // merge cells action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_merge_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_merge_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_merge);

            // split cells action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_split_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_split_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_split_cells);

            break;
        }
        // Comment context: edit, copy, delete and insert comment items, in that order.
        case 16:
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_comment, res.getString(com.estrong.office.document.editor.global.R.string.show_label_edit_comment), com.estrong.office.document.editor.global.R.drawable.contextmenu_add_text);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy_comment, res.getString(com.estrong.office.document.editor.global.R.string.show_label_copy_comment), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_comment, res.getString(com.estrong.office.document.editor.global.R.string.show_label_delete_comment), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_insert_comment, res.getString(com.estrong.office.document.editor.global.R.string.show_label_insert_comment), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_new_comment);
            break;
        case 17: {
            // During multi-selection the bar offers only the end-multi-selection item.
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_end_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.end_multi_selection), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_unmulti_selection);
            break;
        }
        default:
            break;
        }
    }




    @Override
    protected final void initializeView() {
        super.initializeView();
        
        // Render the slide and drawer layers in software
        if (Build.VERSION.SDK_INT >= 11) {
            final View slideLayer = findViewById(R.id.show_ui_slide);
            // Missing views are skipped, so layouts without a slide layer or drawer still
            // initialise.
            if (slideLayer != null) {
                slideLayer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            
            final View drawerView = findViewById(R.id.show_drawer);
            if (drawerView != null) {
                drawerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        
        //ScreenCastControl
        ShowTouchListener control = getScreenCastControl();

        // Touch, key and generic motion events of the flow scroller all go to the same screen-cast
        // control, as do those of the screen scroller below.
        final FlowViewScroller flowScroller = (FlowViewScroller) findViewById(R.id.show_ui_flow_scroller);
        flowScroller.setFastScrollEnabled(true);
        flowScroller.setOnTouchListener(control);
        flowScroller.setOnKeyListener(control);
        flowScroller.setOnGenericMotionListener(control);
        
        // The flow scroller drives the flow view as its content and notifies it of scroll events.
        final FlowSlideView flowSlideView = (FlowSlideView) findViewById(R.id.show_ui_flow);
        flowScroller.setScrollContent(flowSlideView);
        flowScroller.addScrollEventListener(flowSlideView);
        
        final SlideStateManager controller = getController();
        final ZoomScrollView slidesScroller = (ZoomScrollView) findViewById(R.id.show_ui_slidesview_scroller);
        final PreviewSlideView slidesView = (PreviewSlideView) findViewById(R.id.show_ui_slidesview);
        // The slide sorter is editable, supports rearranging, starts at zoom 1 and handles its own
        // long clicks. It is also stored on the controller as previewSlideView.
        slidesScroller.setScrollContent(slidesView);
        slidesView.setSlidesEditable(true);
        slidesView.setSupportArranging(true);
        slidesView.setZoomRatio(1.0F);
        slidesView.setOnLongClickListener(slidesView);
        slidesScroller.addScrollEventListener(slidesView);
        controller.previewSlideView = slidesView;
        slidesView.setOnSlideArrangeFinishListener(new SlideArrangeFinishListener(controller, this));
        
        final ShowScrollView screenScroller = (ShowScrollView) findViewById(R.id.show_ui_screen_scroller);
        if (screenScroller != null) {
            // The screen scroller does not scroll by itself; its size changes are sent to
            // SlideSizeChangeListener.
            screenScroller.scrollEnabled = false;
            screenScroller.setOnTouchListener(control);
            screenScroller.setOnKeyListener(control);
            screenScroller.setOnGenericMotionListener(control);
            screenScroller.setOnSizeChangeListener(new SlideSizeChangeListener(this));
        }
        
        // The note handler button's click listener gets the note field, the screen size class,
        // this activity, the button itself and the presenter.
        final ImageButton handler = (ImageButton) findViewById(R.id.show_ui_note_handler);
        final EditText contents = (EditText) findViewById(R.id.show_ui_note_contents);
        final boolean isLargeScreen = this.isLargeScreen();
        final ShowEditorPresenter sm = (ShowEditorPresenter) getStateManager();

        if (handler != null) {
            handler.setOnClickListener(new NoteHandlerClickListener(contents, isLargeScreen, this, handler, sm));
        }
        
        // On large screens the note field gets touch and focus listeners, and is enabled according
        // to the presenter's isLocked value at this point.
        if (contents != null && isLargeScreen) {
            contents.setEnabled(sm.isLocked());
            contents.setOnTouchListener(new NoteContentsTouchListener(this));
            contents.setOnFocusChangeListener(new NoteContentsFocusChangeListener(this, contents, handler));
        }
        
        // The insert slide and layout buttons each get separate click and long-click listeners; a
        // layout without them skips the wiring.
        View button = findViewById(R.id.show_insert_slide_button);
        if (button != null) {
            button.setOnClickListener(new InsertSlideClickListener(this));
            button.setOnLongClickListener(new InsertSlideLongClickListener(this));
        }
        
        View insertButton = findViewById(R.id.show_layout_slide_button);
        if (insertButton != null) {
            insertButton.setOnClickListener(new LayoutSlideClickListener(this));
            insertButton.setOnLongClickListener(new LayoutSlideLongClickListener(this));
        }
        
        // The slides handler button receives itself in its listener so the listener can change it.
        final ImageButton slidesHandler = (ImageButton) findViewById(R.id.show_slides_handler_button);
        if (slidesHandler != null) {
            slidesHandler.setOnClickListener(new SlidesHandlerClickListener(this, slidesHandler));
        }

        refreshLayout();

        //initialize context sensitive action menu
        ActionBarManager actionMgr = this.getActionbarManager();
        if (actionMgr != null) {
            actionMgr.setMenuListener(this);
            // In preview mode no items are added here; onPostCreate adds the attach item instead.
            if (!this.isPreviewMode()) {

                Resources res = getResources();
                // Items are added to the action bar in the order they appear on it: switch mode,
                // undo, redo, insert, edit popup, then the slide show entry.
                getActionbarManager().show();

                actionMgr.addItem(Integer.valueOf(R.id.show_action_switch_flow_or_edit_mode),
                        res.getString(R.string.label_switch_edit_mode),
                        res.getDrawable(R.drawable.sp_btn_edit_normal), true);
				
                actionMgr.addItem(Integer.valueOf(R.id.show_action_undo), res.getString(R.string.undo),
                        res.getDrawable(R.drawable.sp_btn_undo), true);
                actionMgr.addItem(Integer.valueOf(R.id.show_action_redo),
                        res.getString(R.string.show_label_redo),
                        res.getDrawable(R.drawable.sp_btn_redo), true);

                actionMgr.addItem(Integer.valueOf(R.id.show_action_insert_object_spopup),
                        res.getString(R.string.insert),
                        res.getDrawable(R.drawable.sp_btn_insert), true);

                //actionbar layout ( use sp_btn_spopup)
                actionMgr.addItem(Integer.valueOf(R.id.show_action_properties_spopup),
                        res.getString(R.string.edit),
                        res.getDrawable(R.drawable.sp_btn_spopup), true);

                // With dropboxIntegrated and dropbox_Logged_In both set, the send-to-cloud button
                // takes a top-level slot and slide show moves into the popup menu; otherwise slide
                // show is a button and, on small screens, also an options entry.
                if (dropboxIntegrated && dropbox_Logged_In) {
                    actionMgr.addItem(Integer.valueOf(R.id.send_dropbox), res.getString(R.string.send_dropbox), res.getDrawable(R.drawable.ic_dropbox), true);
                    actionMgr.addPopupItem(R.id.show_action_slideshow, res.getString(R.string.show_label_slideshow), res.getDrawable(R.drawable.actionbar_icon_slide_show_normal), true);
                } else {
                    actionMgr.addItem(Integer.valueOf(R.id.show_action_slideshow), res.getString(R.string.show_label_slideshow), res.getDrawable(R.drawable.actionbar_icon_slide_show_normal), true);
                    if (ShowUtils.isSmallScreen(this)) {
                        actionMgr.addPopupItem(R.id.show_action_slideshow_options_menu, res.getString(R.string.show_label_slideshow), res.getDrawable(R.drawable.actionbar_icon_slide_show_normal), true);
                    }
                }

                // Bind the title bar's actions to the action bar manager
                ActionMenuState titleBarMgr = this.getActionMenuState();
                // The title bar ids are bound to the action bar manager only when the title bar
                // manager is a ShowTitleBarManager. File creation is bound only for the hidden
                // package, and print only when isKitKat is set.
                if (titleBarMgr instanceof ShowTitleBarManager) {
                    ShowTitleBarManager titleBarMgrImpl = (ShowTitleBarManager) titleBarMgr;
                    titleBarMgrImpl.attachAction(R.id.show_action_switch_flow_or_edit_mode, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_undo, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_redo, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_insert_object_spopup, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_properties_spopup, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_slideshow, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_slideshow_options_menu, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_save_options_menu, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_save, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_save_as, actionMgr);
                    if (DisplayUtils2.isHiddenPackage(getApplicationContext())) {
                        titleBarMgrImpl.attachAction(R.id.show_action_file_creation, actionMgr);
                    }
                    titleBarMgrImpl.attachAction(R.id.show_action_send, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.send_dropbox, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_properties, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_zoom, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_findreplace, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_page_scrolling, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_preferences, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_help, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_about, actionMgr);
                    if (isKitKat) {
                        titleBarMgrImpl.attachAction(R.id.show_action_print, actionMgr);
                    }
                }

                // Files opened with the isOnlineFile extra get an extra save options entry, and
                // their save as is labelled for a local folder.
                if (getIntent().getBooleanExtra("isOnlineFile", false)) {
                    actionMgr.addPopupItem(R.id.show_action_save_options_menu, res.getString(R.string.save_to_seltatec_online), null, true);
                    actionMgr.addPopupItem(R.id.show_action_save, res.getString(R.string.save), res.getDrawable(R.drawable.sp_btn_save), true);
                    actionMgr.addPopupItem(R.id.show_action_save_as, res.getString(R.string.save_to_local_folder), res.getDrawable(R.drawable.ic_menu_save_as), true);
                    if (DisplayUtils2.isHiddenPackage(getApplication())) {
                        actionMgr.addPopupItem(R.id.show_action_file_creation, res.getString(R.string.file_creation),
                                res.getDrawable(R.drawable.ic_menu_file_creation), true);
                    }
                } else {
                    actionMgr.addPopupItem(R.id.show_action_save, res.getString(R.string.save), res.getDrawable(R.drawable.sp_btn_save), true);
                    actionMgr.addPopupItem(R.id.show_action_save_as, res.getString(R.string.save_as), res.getDrawable(R.drawable.ic_menu_save_as), true);
                    if (DisplayUtils2.isHiddenPackage(getApplication())) {
                        actionMgr.addPopupItem(R.id.show_action_file_creation, res.getString(R.string.file_creation),
                                res.getDrawable(R.drawable.ic_menu_file_creation), true);
                    }
                }

                actionMgr.addPopupItem(R.id.show_action_send, res.getString(R.string.show_label_send), res.getDrawable(R.drawable.ic_menu_send), true);

                if (dropboxIntegrated) {
                    actionMgr.addPopupItem(R.id.send_dropbox, res.getString(R.string.send_dropbox), res.getDrawable(R.drawable.ic_dropbox), true);
                }

                actionMgr.addPopupItem(R.id.show_action_properties, res.getString(R.string.show_label_properties), res.getDrawable(R.drawable.ic_menu_properties), true);
                actionMgr.addPopupItem(R.id.show_action_findreplace, res.getString(R.string.find_replace), null, true);
                actionMgr.addPopupItem(R.id.show_action_zoom, res.getString(R.string.zoom), null, true);

                // The page scrolling item names the direction it switches to: with vertical
                // scrolling active it reads horizontal, and the other way round.
                if (isVerticalScrolling) {
                    actionMgr.addPopupItem(R.id.show_action_page_scrolling, res.getString(R.string.horizontal_page_scrolling), res.getDrawable(R.drawable.icon_show_menu_page_scrolling), true);
                } else {
                    actionMgr.addPopupItem(R.id.show_action_page_scrolling, res.getString(R.string.vertical_page_scrolling), res.getDrawable(R.drawable.icon_show_menu_page_scrolling), true);
                }

                if (isKitKat) {
                    actionMgr.addPopupItem(R.id.show_action_print, res.getString(R.string.show_label_print), res.getDrawable(R.drawable.ic_menu_print), true);
                }

                actionMgr.addPopupItem(R.id.show_action_preferences, res.getString(R.string.preferences), res.getDrawable(R.drawable.ic_menu_preferences), true);
                actionMgr.addPopupItem(R.id.show_action_help, res.getString(R.string.show_label_help), null, true);
                actionMgr.addPopupItem(R.id.show_action_about, res.getString(R.string.about), res.getDrawable(R.drawable.ic_menu_about), true);

                // updateMenuItems then sets the initial enabled and visible states of the items
                // added above.
                updateMenuItems();
            }
        }
    }


	@Override
	public boolean onPrepareOptionsMenu(ActionBarManager menu)
	{
		// A null menu is tolerated and reported as handled.
		if (menu == null)
			return true;

		Resources r = getResources();
		ShowDocLoader loader = getController() == null ? null : getController().getDocumentHolder().owner;

		// Rights flags default to true when the loader has no stored value; with no loader every
		// flag is false.
		boolean isDocLoaded = loader != null;
		boolean isReady = isDocLoaded && loader.isReady();
		boolean isEditable = isDocLoaded && loader.getBoolean("drm_edit_permission", true);
		boolean isWritable = isDocLoaded && loader.getBoolean("drm_write_permission", true);
		boolean isSendable = isDocLoaded && loader.getBoolean("drm_send_permission", true);
		boolean isCacheFile = getIntent().getBooleanExtra("is_cache_file", false);

		boolean isBusy = isDocLoaded && loader.isBusy();
		// Send, cloud send and properties need a document that is not new and that may be sent.
		boolean isCompleteDoc = getDocumentContext() != null && !getDocumentContext().isNewDocument() && isSendable;

		// 読みとり専用
		if (getStateManager().isReadOnly())
		{
			// Read-only: save is disabled only without edit rights, save as follows write rights,
			// and find/replace is hidden.
			if (!isEditable)
				menu.setItemEnabled(R.id.show_action_save, false);
			menu.setItemEnabled(R.id.show_action_save_as, isWritable);
			if (DisplayUtils2.isTablet(getApplicationContext()))
				menu.setItemEnabled(R.id.show_action_file_creation, true);
			menu.setItemEnabled(R.id.show_action_send, isCompleteDoc);
			menu.setItemEnabled(R.id.send_dropbox, dropboxEnabled && isCompleteDoc);
			menu.setItemEnabled(R.id.show_action_properties, isCompleteDoc);
			menu.setVisibility(R.id.show_action_findreplace, View.GONE);
		}
		// 編集モード
		else
		{
			// In edit mode, the save-as, send and properties items are set only once the loader is
			// ready; locked editing disables save as and send.
			if (isReady)
			{
				if (getStateManager().isEditingLocked())
				{
					menu.setItemEnabled(R.id.show_action_save_as, false);
					menu.setItemEnabled(R.id.show_action_send, false);
					menu.setItemEnabled(R.id.send_dropbox, dropboxEnabled && isCompleteDoc);
				}
				else
				{
					// Save as also needs the file not to be a cache copy, as reported by the
					// is_cache_file extra.
					menu.setItemEnabled(R.id.show_action_save_as, isReady && isWritable && !isCacheFile);
					if (DisplayUtils2.isTablet(getApplicationContext()))
						menu.setItemEnabled(R.id.show_action_file_creation, true);
					menu.setItemEnabled(R.id.show_action_send, isCompleteDoc);
					menu.setItemEnabled(R.id.send_dropbox, dropboxEnabled && isCompleteDoc);
				}
				menu.setItemEnabled(R.id.show_action_properties, isCompleteDoc);
			}

			if (getIntent().getBooleanExtra("isOnlineFile", false))
			{
				menu.setItemText(R.id.show_action_save, r.getString(R.string.save_to_seltatec_online));
				menu.setItemText(R.id.show_action_save_as, r.getString(R.string.save_to_local_folder));
			}
			else
			{
				menu.setItemText(R.id.show_action_save, r.getString(R.string.save));
				menu.setItemText(R.id.show_action_save_as, r.getString(R.string.save_as));
			}

			// 検索
			menu.setVisibility(R.id.show_action_findreplace, View.VISIBLE);
			// Find/replace is shown but disabled while the loader is busy or a slide show runs.
			menu.setItemEnabled(R.id.show_action_findreplace, !isBusy && !this.flowController.slideShowMode);
		}

		if (getStateManager().isEditMode()) {
			menu.setVisibility(R.id.show_action_switch_flow_or_edit_mode, View.GONE);
		} else {
			menu.setVisibility(R.id.show_action_switch_flow_or_edit_mode, View.VISIBLE);
		}

		boolean isSlideShowMode = this.flowController.slideShowMode;
		// Page scrolling is hidden during a slide show and otherwise disabled while busy.
		if (isSlideShowMode) {
			menu.setVisibility(R.id.show_action_page_scrolling, View.GONE);
		} else {
			menu.setVisibility(R.id.show_action_page_scrolling, View.VISIBLE);
			menu.setItemEnabled(R.id.show_action_page_scrolling, !isBusy);
		}

		menu.setItemEnabled(R.id.show_action_preferences, !isBusy);
		menu.setItemEnabled(R.id.show_action_about, !isBusy);
		
		// Print is enabled only with a ready document, a current slide and the device-mode check
		// returning false.
		if (isKitKat) {
			boolean hasSlide = getCurrentSlide() != null;
			
			boolean isReadyForPrint = isReady && hasSlide && !SamsungUtils.isKnoxMode(this);
			
			menu.setItemEnabled(R.id.show_action_print, isReadyForPrint);
		}
		
		return true;
	}

	/**
	 * Installs the shape and comment trackers on the slide view currently on screen.
	 */
	@Override
	public final void onDocumentReady()
	{
		final ViewGroup screen = (ViewGroup) findViewById(R.id.show_ui_screen);

		// Only the first child of the screen is used, and only if it is a SlideView; otherwise
		// nothing is installed.
		if (screen != null && screen.getChildCount() > 0)
		{
			View child = screen.getChildAt(0);

			if (child instanceof SlideView)
			{
				SlideView view = (SlideView) child;
				// The shape tracker receives the same undo controller that getUndoManager2 hands
				// out.
				SlideShapeTracker tracker = new SlideShapeTracker(view, getUndoManager2());
				tracker.listener = new ShowEditorActivity$5(this);

				// The handle size from resources is passed as the tracker's margin.
				int margin = (int) getResources().getDimension(R.dimen.object_control_handler_size);
				ShowTracker showTracker = new ShowTracker(this, tracker, margin, view);
				showTracker.mOnTargetChangeListener = new ShowEditorActivity$6(this);

				// The comment manager is the listener of both the hit tester's bounds and the
				// comment popup manager.
				com.fendavio.office.dislikeshow.comment.CommentManager commentManager = getCommentPopup();
				CommentHitTester commentTarget = new CommentHitTester(view);
				commentTarget.boundsListener = commentManager;

				CommentPopupManager commentController = getCommentController();
				commentController.listener = commentManager;

				com.fendavio.office.dislikeshow.comment.CommentGestureHandler commentTracker = new com.fendavio.office.dislikeshow.comment.CommentGestureHandler(this, commentTarget);
				commentTracker.setPanel(commentController);
				commentTracker.pendingTap = new com.fendavio.office.dislikeshow.comment.CommentTouchHandler(this, view);
				commentTracker.mOnTargetChangeListener = new ShowEditorActivity$7(this);

				// Tracker order is fixed: index 0 is the shape tracker and index 1 the comment
				// tracker. showContextMenuForShape and refreshLayout read index 0 as the shape
				// tracker.
				int current = 0;
				view.setTrackerAt(current++, showTracker);
				view.setTrackerAt(current++, commentTracker);

				// The shape tracker starts on the current selection, the view then refreshes its
				// selected target, and a view listener is attached last.
				showTracker.setTarget(getDrawingSource());

				view.refreshSelectedTarget();
				view.listener = new ShowEditorActivity$8(this);
			}
		}
	}

	@Override
	public final void onPresentationEnd()
	{
		FrameLayout screen = (FrameLayout) findViewById(R.id.show_ui_screen);

		if (screen != null)
		{
			ShowDocLoader oDoc = showController.getDocumentHolder().owner;
			// The current slide view is enabled only once its slide has loaded; with no loader it
			// is disabled.
			boolean isSlideReady = oDoc != null && oDoc.isSlideLoaded(showController.currentIndex);

			View curSlide = screen.getChildAt(0);
			ShowBaseMode mode = getStateManager();

			if (curSlide != null)
			{
				curSlide.setEnabled(isSlideReady);
				mode.refresh();
			}

			boolean isDocReady = oDoc != null && oDoc.isReady();

			// Slide buttons are updated only when editing is not locked; edit actions are enabled
			// whenever the document is ready and a current slide exists.
			if(mode.isEditingLocked() == false)
				((ShowEditorPresenter)mode).setSlideButtonsEnabled(isDocReady, (showController.getCurrentSlide() != null));

			mode.setEditActionsEnabled(isDocReady && showController.getCurrentSlide() != null);
		}
	}

	/**
	 * Detaches prev slide and attaches new slide
	 *
	 * @param v new view of slide to show
	 * @param next direction of the move, used to pick the animation
	 * @param isHorizontal flag for the animation type.
	 */
	@Override
	protected final void showSlide(View v, boolean next, boolean isHorizontal)
	{
		final FrameLayout screen = (FrameLayout)findViewById(R.id.show_ui_screen);

		// exit the method.
		if(screen == null)
			return;

		// Drops any outgoing slide still animating from a previous call; a view removed while
		// animating stays drawn as a disappearing child until cleared.
		screen.clearDisappearingChildren();
		View curSlide = screen.getChildAt(0);

		// If the new view is as same with current view, do not execute the animation.
		if(v != null && v.equals(curSlide))
		{
			return;
		}

		// In edit mode, the outgoing view's cached picture is released and text editing ends
		// before the swap.
		if (getStateManager().isEditMode()) {
			resetScreenSlide();
			getStateManager().finishEditing();
		}

		// The transition type comes from the preferences and is used for both the incoming and the
		// outgoing animation.
		int transitionType = ShowPreferences.getTransitionType(this);
		int newWidth = 0;
		int newHeight = 0;
		int curWidth = 0;
		int curHeight = 0;

		if (v != null)
		{
			newWidth = v.getWidth();
			newHeight = v.getHeight();
		}

		if (curSlide != null)
		{
			curWidth = curSlide.getWidth();
			curHeight = curSlide.getHeight();
		}

		// No animation while the new slide has no size or there is no previous slide
		if (newWidth == 0 || newHeight == 0 || curSlide == null)
			this.isPaused = false;

		// isPaused works as a one-shot switch: when false the incoming animation is skipped and
		// the flag is set back to true, so the next change animates again.
		if (v != null)
		{
			ViewParent p = v.getParent();
			if (p != null && p instanceof ViewGroup)
			{
				// A view still attached to another parent is detached first, with its animation
				// cleared, because a view can have only one parent.
				v.setAnimation(null);
				((ViewGroup) p).removeView(v);
			}

			screen.addView(v);
			v.setVisibility(View.VISIBLE);

			if (this.isPaused)
			{
				// The animations array is indexed by direction and axis: 0 and 4 bring the next
				// slide in horizontally or vertically, 2 and 6 bring the previous one in, and 1,
				// 5, 3 and 7 are the matching outgoing animations used below.
				SlideTransitionAnimations duAnim = SlideTransitionAnimations.create(this, transitionType, newWidth, newHeight);

				Animation anim = null;

				if (next)
				{
					if (isHorizontal)
						anim = duAnim.animations[0];
					else
						anim = duAnim.animations[4];
				}
				else
				{
					if (isHorizontal)
						anim = duAnim.animations[2];
					else
						anim = duAnim.animations[6];
				}

				if (anim != null)
					v.startAnimation(anim);
			}
			else
			{
				this.isPaused = true;
			}
		}

		// Remove the previous slide.
		if (curSlide != null)
		{
			// The outgoing slide animates only when not zoomed, with ContainerAnimationListener
			// told about the screen.
			if (!getZoomController().isZoomed())
			{
				SlideTransitionAnimations duAnim = SlideTransitionAnimations.create(this, transitionType, curWidth, curHeight);
				Animation anim = null;

				if (next)
				{
					if (isHorizontal)
						anim = duAnim.animations[1];
					else
						anim = duAnim.animations[5];
				}
				else
				{
					if (isHorizontal)
						anim = duAnim.animations[3];
					else
						anim = duAnim.animations[7];
				}

				if (anim != null)
				{
					anim.setAnimationListener(new ContainerAnimationListener(screen));
					curSlide.startAnimation(anim);
				}
			}

			// The old slide is hidden and removed right away; a running animation keeps it drawn
			// until it ends.
			curSlide.setVisibility(View.GONE);
			screen.removeView(curSlide);
		}

		// Zoom is refreshed for the new view, and in edit mode onDocumentReady installs the
		// trackers on it before the state refreshes.
		getZoomController().refreshZoom(true);

		if (getStateManager().isEditMode()) {
			onDocumentReady();
		}
		getStateManager().refresh();
	}

	@Override
	public final void documentChanged(DocumentChangeEvent event)
	{
		int index = event._fromIndex;
		boolean menuShouldBeChanged = false;

		// Types 1 and 2 redraw only when the event is for the current slide. Type 2 for another
		// slide returns early, while type 1 for another slide still falls through and sets
		// isFullscreenMode to false.
		switch(event._nType)
		{
			case 1:
				if (getController().currentIndex == event._fromIndex)
				{
					showCurrentSlide();
					showPageNumber(index);
				}
			break;
			case 2:
				if(getController().currentIndex == event._fromIndex)
				{
					showCurrentSlide();
					showPageNumber(index);

					// When the change left the document with no slides, isFullscreenMode becomes
					// true.
					if(getController().getDocumentHolder().owner.getSlideCount() == 0)
					{
						menuShouldBeChanged = true;
					}
				}
				else
				{
					return;
				}
			break;
			case 6:
			case 9:
				// Types 6 and 9 drop the cached slide view picture outside slide show mode only,
				// and return without changing isFullscreenMode.
				if(!this.flowController.slideShowMode)
				{
					SlideView view = getSlideView(index);

					if(view != null)
					{
						slideViewManager.slideCache.recycle(view.slideIndex, true);
					}
				}
			return;
			default:
			return;
		}

		isFullscreenMode = menuShouldBeChanged;
	}

	@Override
	public final void enterSlideShow() {
		// Text editing ends before the show starts.
		if (getStateManager().isEditing()) {
			getStateManager().finishEditing();
		}
		ActionBar actionBar = getActionBar();
		Class actionBarClass = actionBar.getClass();
		// Turns off the action bar's show/hide animation, reached through reflection
		try {
			// Failures of the reflective call are printed and ignored; exitSlideShow turns the
			// animation back on the same way.
			actionBarClass.getMethod("setShowHideAnimationEnabled", boolean.class).invoke(actionBar, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The note panel is closed, the editor popup dismissed and the action bar hidden before
		// the base class starts the show.
		if (getStateManager().hasOpenPanel()) {
			hideNoteContents();
		}
		getSpopupViewManager().dismissIfVisible();
		getActionBar().hide();
		ShowEditorPresenter presenter = (ShowEditorPresenter) getStateManager();
		getStateManager().finishEditing();
		super.enterSlideShow();
		SlideShowControls controls = getSlideShowControls();
		if (controls != null) {
			// In edit mode the controls simply appear; otherwise the window drops the translucent
			// navigation flag and goes full screen first.
			if (presenter.isEditMode()) {
				controls.setVisibility(View.VISIBLE);
			} else {
				// FLAG_TRANSLUCENT_NAVIGATION
				getWindow().clearFlags(134217728);
				fullScreener.setFullScreen(true);
				controls.setVisibility(View.VISIBLE);
			}
		}
		// The soft keyboard is hidden for the presenter's selectable root view, when one exists.
		InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
		EditableRootView editView = (EditableRootView) presenter.getSelectableRootView();
		if (editView != null) {
			inputManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
		}
	}

	@Override
	public final void onAfterSlideShow()
	{
		// Reverses hideSlideControls: clears the notepad drawings, shows a free-draw-ended
		// message, refreshes the layout, shows the slides handler and re-enables the insert and
		// layout buttons.
		resetNotepad();
		showMessage(getResources().getString(R.string.msg_free_draw_end), false);
		refreshLayout();
		findViewById(R.id.show_slides_handler_button).setVisibility(View.VISIBLE);
		setButtonEnabled(findViewById(R.id.show_insert_slide_button), true);
		setButtonEnabled(findViewById(R.id.show_layout_slide_button), true);
	}

	@Override
	public final boolean isSlideSorter()
	{
		// True when there is something to paste, either clipboard data or ActionHolder.current;
		// onSlideChanged uses it to decide whether paste items appear.
		return ClipboardUtils.hasClipboardData(this) || ActionHolder.current != null;
	}

	public final void showSaveResult()
	{
		// Expects a loader; its error decides the message. With no error the saved file name goes
		// into the message through String.format; an error is printed and a generic failure
		// message shown.
		ShowDocLoader oDoc = showController.getDocumentHolder().owner;

		Throwable e = oDoc.error;
		String message;

		if (e == null)
		{
			String fileName = oDoc.fileName;
			message = String.format(this.getString(R.string.msg_saved_to), fileName);
		}
		else
		{
			e.printStackTrace();
			message = this.getString(R.string.msg_failed_to_save);
		}

		showMessage(message, false);
	}

	/**
	 * Builds the laser pen color popup once.
	 */
	@Override
	public final void onSlideReady()
	{
		final EditorSpopup spopup = getSpopupViewManager();

		// Built only once per activity; its id goes into itemIds[2], where onSlideEvent looks it
		// up. It holds a title row, a labelled row and a basic colour chooser bound to the laser
		// pen colour action, plus a cancel button.
		if (laserColorPopup == null)
		{
			Resources res = spopup.activity.getResources();
			BasePopupView menu = spopup.spopupManager.createPopup(false);

			menu.addActionItem(res.getString(R.string.show_talkback_slide_show_laser_color), -1, 1);

			int id = R.id.show_action_slideshow_laser_pen_color;
			menu.addItem(res.getString(R.string.show_talkback_slide_show_laser_color), R.drawable.sp_submenu_btn_shape_fill_color);
			BasicColorChooserItem colorChooserItem = new BasicColorChooserItem(spopup.activity, id, res.getString(R.string.sp_pen_color));

			menu.addItemWithAction(null, colorChooserItem);
			menu.setCancelButtonVisible(true);
			spopup.activity.itemIds[2] = menu.getId();

			laserColorPopup = menu;
		}
	}

	@Override
	public final void onSlideEvent(int type, Object args)
	{
		int popupX = 0;
		final EditorSpopup spopup = getSpopupViewManager();
		final Resources res = spopup.activity.getResources();
		final GradientDrawable previewDrawable = (GradientDrawable) ((LayerDrawable)res.getDrawable(R.drawable.sp_slide_show_pen_color_preview_img)).findDrawableByLayerId(R.id.slide_preview_color_item);

		// Nothing happens without a slide show toolbar. laserColorPopup must already exist, built
		// by onSlideReady, for types 1 and 2.
		if(spopup.activity.getSlideShowToolbar() == null)
			return;

		// A toolbar with a pen colour preview image is treated as the portrait phone layout: there
		// the preview shows the colour, elsewhere the pen buttons are tinted.
		boolean isPortraitMobile = spopup.activity.getSlideShowToolbar().penColorPreview != null ? true : false;
		SlideShowControls controller = spopup.activity.getSlideShowControls();

		NotepadController notepadController = spopup.activity.getAnimationController().getNotepad();

		switch (type)
		{
			case 1:
			{
				// Type 1 opens the colour popup. popupHidden swallows one request: it is cleared
				// and nothing is shown.
				if (spopup.activity.getStateManager().popupHidden)
				{
					spopup.activity.getStateManager().popupHidden = false;
					break;
				}

				laserColorPopup.setSelectedObject(R.id.show_action_slideshow_laser_pen_color, Integer.valueOf(spopup.penColor));

				if (spopup.activity.isLargeScreen())
				{
					android.util.DisplayMetrics metrics = res.getDisplayMetrics();
					int[] screenSize = {metrics.widthPixels, metrics.heightPixels, 0, 0};
					int toolbarHeight = (int) res.getDimension(R.dimen.show_slide_show_toolbar_height);
					int toolbarTopMargin = (int) res.getDimension(R.dimen.show_slide_show_toolbar_top_margin);
					// The tab bar counts at 65% of its dimension and the sub tab bar twice.
					// Example: height 1600, toolbar 80, top margin 20, sub tab bar 48, tab bar 100
					// give 1600 - 80 - 20 - 96 - 65 = 1339.
					int tabbarHeight = (int) (res.getDimension(R.dimen.sp_tabbar_top_height) * 0.65);
					int subTabbarHeight = (int) res.getDimension(R.dimen.sp_sub_tabbar_height) * 2;

					if (spopup.activity.isRightToLeft)
					{
						int startPoint = screenSize[0];
						popupX = screenSize[0] - startPoint;
					}

					// Places the popup above the slide show toolbar and the tab bars
					int popupY = screenSize[1] - screenSize[3] - screenSize[2] - toolbarHeight - toolbarTopMargin - subTabbarHeight - tabbarHeight;
					spopup.spopupManager.showPopup(spopup.spopupManager.getPopup(spopup.activity.itemIds[2]), 1, popupX, popupY, true);
					break;
				}

				// On other screens the popup manager places the popup itself.
				spopup.spopupManager.show(spopup.spopupManager.getPopup(spopup.activity.itemIds[2]), 1);
			}
				break;

			case 2:
			{
				// Type 2 applies a chosen colour to the popup selection, the preview or pen
				// buttons, the notepad and the stored penColor. Arguments that are not Integer are
				// ignored.
				if (args instanceof Integer)
				{
					laserColorPopup.setSelectedObject(R.id.show_action_slideshow_laser_pen_color,(Integer) args);

					if (isPortraitMobile)
					{
						previewDrawable.setColor(((Integer) args).intValue());
						spopup.activity.getSlideShowToolbar().penColorPreview.setImageDrawable(previewDrawable);
					}
					else
					{
						spopup.activity.getSlideShowToolbar().penButton.setColorFilter(((Integer) args).intValue());

						controller.penButton.setColorFilter(((Integer) args).intValue());
					}

					notepadController.setColor((Integer) args);
					spopup.penColor = (Integer)args;
				}
			}
				break;

			case 3:
				{
					// Type 3 reapplies the stored penColor to the toolbar and notepad without
					// changing it.
					if (isPortraitMobile)
					{
						previewDrawable.setColor(spopup.penColor);
						spopup.activity.getSlideShowToolbar().penColorPreview.setImageDrawable(previewDrawable);
					}
					else
					{
						spopup.activity.getSlideShowToolbar().penButton.setColorFilter(spopup.penColor);

						controller.penButton.setColorFilter(spopup.penColor);
					}

					notepadController.setColor(spopup.penColor);
				}
				break;
			default:
				break;

		}
	}



	@Override
	public final void onSlideShowPaused() {
		
		final EditorSpopup viewManager = getSpopupViewManager();
		
		// The pen popup is built once; later calls find popupView set and do nothing.
		// onNotepadAction reads the ids stored in suggestionList[5], [21] and [24], so this must
		// run before it.
		if(viewManager.popupView == null){
			final Resources res = viewManager.activity.getResources();
			final BasePopupView popup = viewManager.spopupManager.createPopup(false);
			popup.addActionItem(res.getString(R.string.freedraw_pen_style), -1, 1);

			popup.addItem(res.getString(R.string.show_talkback_pen_type), R.drawable.sp_submenu_btn_pen_type);
			// Pen, sign pen and highlighter are three buttons in one container and share the group
			// id.
			final GroupButtonContainer group = new GroupButtonContainer(viewManager.activity, 
					3, R.id.notepad_action_pen_group);
			group.addItem(new GroupButtonItem(viewManager.activity, R.drawable.sp_btn_penstyle_pen, R.id.notepad_action_pen, R.id.notepad_action_pen_group, res.getString(R.string.show_talkback_pen_pen)));
			group.addItem(new GroupButtonItem(viewManager.activity, R.drawable.sp_btn_penstyle_signpen, R.id.notepad_action_signpen, R.id.notepad_action_pen_group, res.getString(R.string.show_talkback_sign_pen)));
			group.addItem(new GroupButtonItem(viewManager.activity, R.drawable.sp_btn_penstyle_highlighter, R.id.notepad_action_highlighter, R.id.notepad_action_pen_group, res.getString(R.string.show_talkback_highlighter)));
			popup.addItemWithAction(null, group);
			
			// pen widths from 5 to 30 in steps of 0.25
			final String[] tempString = new String[101];
			// The list has 101 entries, "5.0", "5.25" up to "30.0". 0.25 is exact in binary
			// floating point, so repeated addition reaches exactly 30.0.
			float i = 5;
			for(int j=0; j<=100; j++) {
				tempString[j] = String.valueOf(i);
				i = i+(float) 0.25;
			}
			
			popup.addItem(res.getString(R.string.sp_pen_width), R.drawable.sp_submenu_btn_shape_line_width);
			// The width picker is a decrease button, the gallery of those values and an increase
			// button; onNotepadAction disables the buttons at 5 and 30.
			NumberPicker picker = new NumberPicker(viewManager.activity, 1);
			picker.addItem((ListenableItem) new NumberPickerButton(viewManager.activity, R.id.notepad_action_line_size_decrease, false));
			picker.addItem((ListenableItem) new NumberGalleryItem(viewManager.activity, tempString, R.id.notepad_action_line_size));
			picker.addItem((ListenableItem) new NumberPickerButton(viewManager.activity, R.id.notepad_action_line_size_increase, true));
			popup.addItemWithAction(null, picker);
			
			popup.addItem(res.getString(R.string.sp_pen_color), R.drawable.sp_submenu_btn_shape_line_color);
			// The colour row's item id is kept and passed to the popup listener attached below.
			int id = popup.addItemWithAction(null, new ColorRowItem(viewManager.activity, R.id.notepad_action_line_color, res.getString(R.string.sp_pen_color)));

			popup.addItem(res.getString(R.string.sp_pen_preview), R.drawable.sp_submenu_btn_pen_preview);
			popup.addItemWithAction(null, new PenPreviewItem(viewManager.activity, R.id.notepad_action_pen_img));
			popup.setCancelButtonVisible(true);

			viewManager.activity.suggestionList[5] = popup.getId();

			DepthContent widthGallary = viewManager.spopupManager.createContent();
			widthGallary.addRow();
			// The width gallery offers 16 fixed widths from 5 to 30 as strings.
			widthGallary.addItem(null, new NumberPickerValues(
					viewManager.activity, new String[] { "5", "6", "7", "8", "9", "10", "12", 
					"14", "16", "18", "20", "22", "24", "26", "28", "30" }, 4, R.id.notepad_action_line_size));

			widthGallary.addListener(new EditorSpopup$19(viewManager));

			// Color gallery.
			final DepthContent colorGallery = viewManager.spopupManager.createContent();
			colorGallery.addRow();
			colorGallery.addItem(null, new ColorChooserItem(viewManager.activity, R.id.notepad_action_line_color, false));
			colorGallery.addListener(new EditorSpopup$20(viewManager));
			// Gallery ids go into suggestionList[21] for widths and [24] for colours.
			viewManager.activity.suggestionList[21] = widthGallary.getId();
			viewManager.activity.suggestionList[24] = colorGallery.getId();
			popup.addListener(new EditorSpopup$21(viewManager, id));
			viewManager.popupView = popup;
			
		}
	}

	@Override
	public final void onNotepadAction(int actionId, Object value) {
		final EditorSpopup viewManager = getSpopupViewManager();
		final Resources res = viewManager.activity.getResources();

		// Reads the colour gallery and popup built by onSlideShowPaused; both must exist before
		// any action arrives.
		final DepthContent colorGallery = viewManager.spopupManager.getContent(viewManager.activity.suggestionList[24]);
		final GradientDrawable colorDrawable = (GradientDrawable) ((LayerDrawable) res.getDrawable(R.drawable.sp_slide_show_pen_color_preview_img)).findDrawableByLayerId(R.id.slide_preview_color_item);
		final NotepadController notepad = viewManager.activity.getAnimationController().getNotepad();
		NotepadToolbarViews toolbar = notepad.getToolbar();

		switch (actionId) {
			case 1: {				
				// Actions 1, 2 and 3 choose pen, sign pen or highlighter: penIndex becomes 0, 1 or
				// 2, selectPen gets 1, 2 or 3, and the toolbar icon and popup selection follow.
				notepad.penIndex = 0;
				notepad.selectPen(1);
				toolbar.penButton.setImageResource(R.drawable.btn_slide_show_toolbar_notepad_pen);
				viewManager.popupView.setItemSelected(R.id.notepad_action_pen, true);
				break;
			}
	
			case 2: {
				notepad.penIndex = 1;
				notepad.selectPen(2);
				toolbar.penButton.setImageResource(R.drawable.btn_slide_show_toolbar_notepad_signpen);
				viewManager.popupView.setItemSelected(R.id.notepad_action_signpen, true);
				break;
			}
			
			case 3: {
				notepad.penIndex = 2;
				notepad.selectPen(3);
				toolbar.penButton.setImageResource(R.drawable.btn_slide_show_toolbar_notepad_highlighter);
				viewManager.popupView.setItemSelected(R.id.notepad_action_highlighter, true);
				break;
			}
			case 12: {
				// Actions 12 and 11 step the current pen's width down or up by 0.25; the popup
				// disables the buttons at 5 and 30 (see below).
				notepad.penWidths[notepad.penIndex] -= 0.25F;
				break;
			}
			case 11: {
				notepad.penWidths[notepad.penIndex] += 0.25f;
				break;
			}
			case 15: {

				if (value instanceof java.lang.String) {
					// Action 15 sets the width from a gallery string such as "7.25";
					// Float.parseFloat throws NumberFormatException on text that is not a number.
					notepad.penWidths[notepad.penIndex] = Float.parseFloat((String)value);
				}
				break;
			}
			case 10: {
				
				if (value instanceof Integer) {
					
					// the highlighter keeps a translucent alpha
					if (notepad.penIndex == 2) {
						// The chosen RGB is kept and the alpha byte replaced with 0x76: opaque red
						// 0xFFFF0000 is stored as 0x76FF0000.
						notepad.penColors[notepad.penIndex] = 0x76000000 | (((Integer) value).intValue() & 0x00FFFFFF);
					}
					else {
						notepad.penColors[notepad.penIndex] = (Integer) value;
					}
				}
				break;
			}
			case 13: {
				
				// Action 13 opens the pen popup. In touch mode 0 it instead restores the notepad's
				// previous mode and returns; a pending skipNextKey flag also swallows one request.
				if (notepad.touchHandler.mode == 0) {
					final int mode = notepad.getPreviousMode();
					viewManager.activity.getAnimationController().getNotepad().setMode(mode);
					return;
				}
				
				if (viewManager.activity.getStateManager().skipNextKey) {
					viewManager.activity.getStateManager().skipNextKey = false;
					return;
				}
				
				// The pen group selection follows touch modes 1, 2 and 3; case 0 is not reached
				// because mode 0 returned above.
				switch (notepad.touchHandler.mode) {

					case 0: {
						// Not used. checked at the very beginning.
						int mode = notepad.getPreviousMode();
						viewManager.activity.getAnimationController().getNotepad().setMode(mode);
						break;
					}
				
					case 1: {
						viewManager.popupView.setItemSelected(R.id.notepad_action_pen, true);
						viewManager.popupView.setItemSelected(R.id.notepad_action_signpen, false);
						viewManager.popupView.setItemSelected(R.id.notepad_action_highlighter, false);
						break;
					}
					case 2: {
						viewManager.popupView.setItemSelected(R.id.notepad_action_pen, false);
						viewManager.popupView.setItemSelected(R.id.notepad_action_signpen, true);
						viewManager.popupView.setItemSelected(R.id.notepad_action_highlighter, false);
						break;
					}
					case 3: {
						viewManager.popupView.setItemSelected(R.id.notepad_action_pen, false);
						viewManager.popupView.setItemSelected(R.id.notepad_action_signpen, false);
						viewManager.popupView.setItemSelected(R.id.notepad_action_highlighter, true);
						break;
					}
				}

				// Popup, colour gallery and toolbar preview are synced to the current pen before
				// the popup is shown.
				viewManager.popupView.setSelectedObject(R.id.notepad_action_line_size, Float.valueOf(notepad.penStyle.strokeWidth));
				viewManager.popupView.setSelectedObject(R.id.notepad_action_line_color, notepad.penColors[notepad.penIndex]);
				colorGallery.setSelectedObject(R.id.notepad_action_line_color, notepad.penColors[notepad.penIndex]);
				colorDrawable.setColor(notepad.penColors[notepad.penIndex]);
				toolbar.penColorPreview.setImageDrawable(colorDrawable);

				if (viewManager.activity.isLargeScreen()) {
					int[] metrics = DisplayUtils2.getWindowMetrics(viewManager.activity);
					int toolbarTopMargin = (int) res.getDimension(R.dimen.show_slide_show_toolbar_top_margin);
					int toolbarHeight = (int) res.getDimension(R.dimen.show_slide_show_toolbar_height);
					// The sub tab bar height counts five times here. x is 0, or the window width
					// minus the tab bar width for right-to-left layouts.
					int tabbarHeight = (5* ((int) res.getDimension(R.dimen.sp_sub_tabbar_height)) );
					int x = viewManager.activity.isRightToLeft ? 
						metrics[0]-SpopupResources.getTabbarWidth(viewManager.activity):0;
					int y = metrics[1]-metrics[3]-metrics[2]-toolbarTopMargin-toolbarHeight-tabbarHeight;
					viewManager.spopupManager.showPopup(viewManager.spopupManager.getPopup(viewManager.activity.suggestionList[5]), 1, x, y, true);
				} else {
					viewManager.spopupManager.show(viewManager.spopupManager.getPopup(viewManager.activity.suggestionList[5]), 1);
				}
				break;
			}
			
			case 14: {
				// Action 14 resets all three pens to fixed colours and widths 5, 7.25 and 30,
				// selects the pen and applies it to penStyle.
				notepad.penColors[0] = -16777216;
				notepad.penColors[1] = -1237980;
				notepad.penColors[2] = 1996485120;
				notepad.penWidths[0] = 5.0F;
				notepad.penWidths[1] = 7.25F;
				notepad.penWidths[2] = 30.0F;
				notepad.penIndex = 0;
				notepad.penStyle.strokeColor = notepad.penColors[notepad.penIndex];
				notepad.penStyle.strokeWidth = notepad.penWidths[notepad.penIndex];
				toolbar.penButton.setImageResource(R.drawable.btn_slide_show_toolbar_notepad_pen);
				break;
			}
			default:
				break;
		}
		// After every action the current pen's colour is copied into the touch handler's slot for
		// its mode.
		final int currentColor = notepad.penColors[notepad.penIndex];

		// keep the touch handler's colors in step with the current pen
		final NotepadTouchHandler touchHandler = notepad.touchHandler;
		int touchMode = notepad.touchHandler.mode;
		switch (touchMode) {
			// Mode 0 writes slots 0 and 1 when the last mode was 1 or 2 and slot 2 otherwise, then
			// returns the handler and toolbar to that last mode.
			case 0:
				if (touchHandler.lastMode != 1 && touchHandler.lastMode != 2) {
					touchHandler.colors[2] = currentColor;
				} else {
					touchHandler.colors[0] = currentColor;
					touchHandler.colors[1] = currentColor;
				}
				touchHandler.setMode(touchHandler.lastMode);
				touchHandler.notepad.getToolbar().setMode(touchHandler.mode);
				break;
			case 1:
			case 2:
				touchHandler.colors[0] = currentColor;
				touchHandler.colors[1] = currentColor;
				break;
			case 4:
				break;
			default:
				// Other modes use slot mode - 1, so mode 3 writes colors[2]; mode 4 keeps its
				// colours.
				touchHandler.colors[touchMode - 1] = currentColor;
				break;
		}

		// penStyle always ends with the current pen's colour and width, whichever action ran.
		notepad.penStyle.strokeColor = notepad.penColors[notepad.penIndex];
		notepad.penStyle.strokeWidth = notepad.penWidths[notepad.penIndex];
		final float currentWidth = notepad.penWidths[notepad.penIndex];
		// The highlighter's colour is selected in the choosers as opaque: 0x76FF0000 is selected
		// as 0xFFFF0000.
		if(notepad.penIndex == 2){
			viewManager.popupView.setSelectedObject(R.id.notepad_action_line_color, 0xFF000000 | (notepad.penColors[notepad.penIndex] & 0x00FFFFFF));
			colorGallery.setSelectedObject(R.id.notepad_action_line_color, 0xFF000000 | (notepad.penColors[notepad.penIndex] & 0x00FFFFFF));
		}else{
			viewManager.popupView.setSelectedObject(R.id.notepad_action_line_color, notepad.penColors[notepad.penIndex]);
			colorGallery.setSelectedObject(R.id.notepad_action_line_color, notepad.penColors[notepad.penIndex]);
		}
		colorDrawable.setColor(notepad.penColors[notepad.penIndex]);
		toolbar.penColorPreview.setImageDrawable(colorDrawable);

		viewManager.popupView.setSelectedObject(R.id.notepad_action_line_size, currentWidth);
		final DepthContent widthGallery = viewManager.spopupManager.getContent(viewManager.activity.suggestionList[21]);
		widthGallery.setSelectedObject(R.id.notepad_action_line_size, currentWidth);
		// Widths move in 0.25 steps from quarter values, so exact float comparison with 5 and 30
		// holds; at either end the matching button is disabled.
		if (currentWidth == 5.0F)
		{
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_decrease, false);
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_increase, true);
		}
		else if (currentWidth == 30.0F)
		{
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_decrease, true);
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_increase, false);
		}
		else
		{
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_decrease, true);
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_increase, true);
		}

		// The preview item receives the notepad itself so it can draw the current pen.
		viewManager.popupView.setSelectedObject(R.id.notepad_action_pen_img, notepad);
	}

	@Override
	public void onDestroy() {
		// After the base teardown, the static TableSelectionController instance is cleared so the
		// next activity starts without it.
		super.onDestroy();

		// release instance
		TableSelectionController.instance = null;
	}

	@Override
	protected final void updateSlideShowControls() {

		// The controls view is looked up once and kept. The presenter button follows
		// isPresentationAvailable; note mode is turned off and the laser colour reset to red on
		// both the popup manager and the toolbar button.
		if (slideShowControls == null) {
			slideShowControls = (SlideShowControls) findViewById(R.id.show_ui_slideshow_controls);
		}
		if (slideShowControls.presenterButton != null) {
			SlideShowControls.setButtonEnabled(slideShowControls.presenterButton, isPresentationAvailable);
		}

		isNoteMode = false;
		getSpopupViewManager().highlightColor = Color.RED;
		slideShowControls.laserToolbarButton.setColorFilter(Color.RED);
		slideShowControls.laserToolbarButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void toggleSlideShowControls() {

		SlideShowControls controls = getSlideShowControls();
		// Showing the controls hides the slide show menu buttons, starts the auto-hide timer and
		// refreshes the note buttons; hiding does nothing else.
		if (controls.getVisibility() != View.VISIBLE) {
			findViewById(R.id.show_slideshow_menu_button_layout).setVisibility(View.GONE);
			controls.setVisibility(View.VISIBLE);
			scheduleAutoHide();
			updateNoteButtons();
		} else {
			controls.setVisibility(View.GONE);
		}
	}

	@Override
	protected final SearchHandlerBase createFindReplaceController(SimpleContext simpleContext,
			ShowDoc doc) {

		// The helper is kept in findReplaceManager, which loadSlideExtras later registers for
		// document changes.
		findReplaceManager = new SlideSearchHelper(createFindReplaceHelper (simpleContext, doc), 
				new MatchSelector());

		return findReplaceManager;
	}

	@Override
	public final void onEnterSlideShow() {
		final ActionMenuState actionMenu = getActionMenuState();
		if (actionMenu == null) {
			return;
		}

		// For a loaded read-only document, save and the save options stay enabled.
		if(	showController != null
				&& showController.getDocumentHolder().owner != null
				&& showController.getDocumentHolder().owner.document != null
				&& getDocumentContext() != null
				&& getDocumentContext().isReadOnly()) {
			actionMenu.setEnabled(R.id.show_action_save, true);
			actionMenu.setEnabled(R.id.show_action_save_options_menu, true);
		} else {
			final ShowDocLoader loader = (showController != null)? showController
					.getDocumentHolder().owner : null;
			// Otherwise save needs an unsaved change, a loader that is not read-only and write
			// rights (default true); the options menu needs only the change. Cloud send follows
			// the context's read-only flag.
			final boolean isModified = loader != null && loader.isModified() && !loader.isReadOnly();
					actionMenu.setEnabled(R.id.show_action_save,
							(isModified && showController
							.getDocumentHolder().owner
							.getBoolean("drm_write_permission", true)));
					actionMenu.setEnabled(R.id.show_action_save_options_menu, isModified);
					final DocumentContext docCtx = getDocumentContext();
					actionMenu.setEnabled(R.id.send_dropbox, (docCtx != null && !docCtx.isReadOnly())? true : false);
		}
	}
	
	@Override
	public String getSideSyncDocPath() {
		String path = null;
		Document document = getDocument();
		if(document!=null){
			DocumentContext ctx = DocumentContext.from(document);
			// Locked or read-only documents are saved as a copy and the copy's path returned;
			// others return the context path directly. With no document, or no loader, null is
			// returned.
			boolean isReadOnly = ctx.isReadOnly();
			boolean isLocked = ctx.isLocked();
			if(isLocked  || isReadOnly){
				ShowDocLoader loader = getController().getDocumentHolder().owner;
				if(loader != null){
					String fileName = ctx.getFileName();
					// The file name is expected to contain a dot; the copy is named
					// base_millis.ext, so "deck.pptx" at millisecond 12345 becomes
					// "deck_12345.pptx".
					int indexOfFormatStart = fileName.lastIndexOf(".");
					
					String docName = fileName.substring(0, indexOfFormatStart);
					String docFormat = fileName.substring(indexOfFormatStart, fileName.length());
					long systemTime = System.currentTimeMillis();
					docName = docName+"_"+systemTime;
					docName += docFormat;
					
					// Copies go under .office/file/sidesync on external storage; the folder is
					// created when missing.
					String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".office" + File.separator + "file" + File.separator +"sidesync";
					File f = new File(folderPath);
					if(!f.exists())
						f.mkdirs();
					
					folderPath = folderPath +File.separator + docName;
					// The copy needs a fully loaded document (state 6); otherwise an
					// IllegalStateException is thrown, after the folder was already created.
					if (loader.state != 6) {
						throw new IllegalStateException("The document should be loaded fully to save.");
					}
					// A new save task is stored on the loader and run with the document, the
					// target path and false; the path is returned once the task is started.
					loader.saveTask = new SaveDocumentTask(loader.source, null, this, loader);
					loader.saveTask.execute(loader.document, folderPath, Boolean.valueOf(false));
					return folderPath;
				}
			}else{
				return ctx.getPath();
			}
		}
		return path;
	}	



    @Override
    protected void reloadActionbarIcon() {
        // Rebuilds the editor's text popup from the current suggestions after dismissing it, then
        // reloads every action bar icon and invalidates the menu.
        EditorSpopup spopupManager = getSpopupViewManager();
        String[] spopupItems = (String[]) getSuggestions()
                .toArray(new String[getSuggestions().size()]);
        spopupManager.dismissIfVisible();
        spopupManager.textMenu = null;
        spopupManager.buildTextMenu(spopupItems);

        Drawable undoDrawable = getResources().getDrawable(
                R.drawable.sp_btn_undo);
        Drawable redoDrawable = getResources().getDrawable(
                R.drawable.sp_btn_redo);
        Drawable insertDrawable = getResources().getDrawable(
                R.drawable.sp_btn_insert);
        Drawable showDrawable = getResources().getDrawable(
                R.drawable.sp_btn_spopup);
        Drawable playDrawable = getResources().getDrawable(
                R.drawable.actionbar_icon_slide_show_normal);
        Drawable moreDrawable = getResources().getDrawable(
                R.drawable.ic_options);

        mActionbarManager.setIcon2(R.id.show_action_undo, undoDrawable);
        mActionbarManager.setIcon2(R.id.show_action_redo, redoDrawable);
        mActionbarManager.setIcon2(R.id.show_action_insert_object_spopup,
                insertDrawable);
        mActionbarManager.setIcon2(R.id.show_action_properties_spopup,
                showDrawable);

        mActionbarManager.setIcon2(R.id.show_action_slideshow, playDrawable);
        ActionBarImpl.setMoreIcon(this, moreDrawable);

        mActionbarManager.invalidateMenu();

        // The home icon is replaced; its parent is sized 80×80 in desk mode, otherwise 128×128
        // with the grandparent moved to x 0 and given weight 3.
        View v = findViewById(android.R.id.home);

        ViewGroup p = (ViewGroup) v.getParent();
        ImageView i = (ImageView) v;
        Drawable d = getResources().getDrawable(R.drawable.sp_actionbar_ic_up);
        i.setImageDrawable(d);

        if (DisplayUtils2.isDeskMode(this)) {
            p.setLayoutParams(new LinearLayout.LayoutParams(
                    80, 80));
        } else {
            p.setLayoutParams(new LinearLayout.LayoutParams(
                    128, 128));
            p = (ViewGroup) p.getParent();
            p.setX(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    p.getLayoutParams().width, p.getLayoutParams().height, 3.0f);
            p.setLayoutParams(params);
        }
    }

    private boolean handleHardwareKey(int keyCode, KeyEvent event) {
        // Forwards navigation keys to the screen-cast control, only when it exists and the state
        // manager is in mode zero. Both onKeyDown and onKeyUp call this, so the control sees both
        // halves of a key press.
        if (getScreenCastControl() != null && getStateManager().isModeZero()) {
            boolean isArrowKeys;
            switch (keyCode) {
                // 19 to 22 are the Android D-pad arrow codes; 67, 92, 93, 122 and 123 are Delete,
                // Page Up, Page Down, Home and End. Any other key returns false.
                case 19:
                case 20:
                case 21:
                case 22:
                    isArrowKeys = true;
                    break;

                case 67:
                case 92:
                case 93:
                case 122:
                case 123:
                    isArrowKeys = false;
                    break;

                default:
                    return false;
            }
            if (!getStateManager().isEditing()) {
                SPopupManager spopupManager = this.getPopupMenu();
                if (spopupManager != null && !spopupManager.isShowing()) {
                    View flipView = this.findViewById(R.id.show_ui_screen);
                    // Arrows are always forwarded; the other keys only when the slide screen view
                    // has focus. Nothing is forwarded while editing text or while the popup is
                    // showing.
                    if (isArrowKeys || flipView.isFocused()) {
                        this.getScreenCastControl().onKey(null, keyCode, event);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Returns true when every shape of the document passes the drawing check. */
    private boolean allShapesAccepted() {
        // Walks the selected shape range and returns false at the first hidden shape; an empty
        // range returns true.
        ShapeList shapes = showController.getSelectedShapeRange();
        int count = shapes.getCount();
        for (int index = 0; index < count; index++) {
            if (shapes.get(index).isHidden()) {
                return false;
            }
        }
        return true;
    }

    private void setSlideVisibility(int visibility) {
        View slideView = findViewById(R.id.show_ui_slide);
        if (slideView != null) {
            slideView.setVisibility(visibility);
        }
    }

    @Override
    protected final void resetViews() {
        // In direct drawing mode the pad's strokes are cleared and redrawn before the base reset.
        if (getStateManager().isDirectDrawing()) {
            ScribbleSlideView pad = (ScribbleSlideView) findViewById(R.id.show_ui_directdraw_panel);
            pad.shapes.clear();
            pad.invalidate();
        }
        super.resetViews();
    }

    @Override
    public final SlideRenderer createGraphicsHelper() {
        return new SlideRenderer(this);
    }

    @Override
    public final void exitSlideShow() {
        ActionBar actionBar = getActionBar();

        // The popup is dismissed and the action bar shown again, reversing enterSlideShow.
        getSpopupViewManager().dismissIfVisible();
        getActionBar().show();

        ShowBaseMode displayStateManager = this.getStateManager();
        // When isEnabled is false, the system UI flags are cleared and full screen is set;
        // otherwise translucent navigation is added and full screen follows hasChanges.
        boolean locked = displayStateManager.isEnabled();
        if (!locked) {
            getWindow().getDecorView().setSystemUiVisibility(0);
            fullScreener.setFullScreen(true);
        } else {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            fullScreener.setFullScreen(displayStateManager.hasChanges());
        }

        super.exitSlideShow();

        refreshLayout();

        // While text editing is active, the soft keyboard is toggled for the selectable root view.
        if (displayStateManager.isEditing()) {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            View imeView = displayStateManager.getSelectableRootView();

            if (imeView != null) {
                inputMethodManager.toggleSoftInputFromWindow(imeView.getWindowToken(),
                        0, 0);
            }
        }

        // Not part of the public ActionBar API, hence the reflective call
        Class clazz = actionBar.getClass();
        // The show/hide animation turned off in enterSlideShow is turned back on; failures are
        // printed.
        try {
            Method method =
                    clazz.getMethod("setShowHideAnimationEnabled", boolean.class);
            method.invoke(actionBar, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void hideSlideShowMenu() {
        // Errors from stopping animations are printed, so the menu still hides and the mode
        // returns to 0.
        try {
            animationController.stopAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.show_slideshow_menu_button_layout).setVisibility(View.GONE);
        getStateManager().setMode(0);
    }

    @Override
    protected final void goToSlide(int slideIndex, int offset, boolean animate, boolean force) {
        // Before moving, text editing ends, mode two is closed, and the showing popup is dismissed
        // when the popup registered in itemIds[7] exists; the dismiss closes whatever popup is
        // showing.
        if (getStateManager().isEditing()) {
            getStateManager().finishEditing();
        }
        if (getStateManager().isModeTwo()) {
            onSlideShowClosed();
        }
        SPopupManager spopupManager = getPopupMenu();
        int itemId = itemIds[7];
        BasePopupView itemPopup = spopupManager.getPopup(itemId);
        if (itemPopup != null && spopupManager.isShowing()) {
            spopupManager.dismiss();
        }
        super.goToSlide(slideIndex, offset, animate, force);
        // After the move, the direct drawing action updates its enabled state for the new slide.
        if (getStateManager().isDirectDrawing()) {
            ((DirectDrawAction) getAction(R.id.show_action_insert_shape_with_direct_drawing))
                    .updateEnableStates();
        }
    }

    @Override
    public final void onCurrentViewChanged(View view, boolean flag) {
        // In locked state the current view's picture is released before the base change and
        // restored after it, through resetScreenSlide and restoreScreenSlide.
        if (getStateManager().isLocked()) {
            resetScreenSlide();
        }
        super.onCurrentViewChanged(view, flag);
        if (getStateManager().isLocked()) {
            restoreScreenSlide();
        }
        if (getStateManager().isModeTwo()) {
            onSlideShowClosed();
        }
        getStateManager().refresh();
    }

    @Override
    public final void onActionReady(ActionExtras pendingAction) {
        // A pending action is completed by running the save action with its extras; with no save
        // action nothing happens.
        Action saveAction = this.getAction(R.id.show_action_save);
        if (saveAction != null) {
            saveAction.action(pendingAction);
        }
    }

    @Override
    public final void hideSlideControls() {
        // Closes the note panel, hides the slides handler and fades and disables the insert and
        // layout buttons; onAfterSlideShow restores them.
        hideNoteContents();
        findViewById(R.id.show_slides_handler_button).setVisibility(View.GONE);
        setButtonEnabled(findViewById(R.id.show_insert_slide_button), false);
        setButtonEnabled(findViewById(R.id.show_layout_slide_button), false);
    }

    @Override
    public final void onSlideShowClosed() {
        // Runs the picture crop action with empty extras. goToSlide, onCurrentViewChanged, finish,
        // onStop, onMenuOpened and onSlideChanged call this when their mode checks are true.
        Action action = this.getAction(R.id.show_action_picture_crop);
        action.action(new ActionExtras());
    }

    @Override
    public final ShowUndoManager2 getUndoManager2() {
        // Created on first use and kept; getUndoManager, onNotesToggled and onDocumentReady all
        // use this instance.
        if (undoManager == null) {
            undoManager = new ShowUndoManager2(this);
        }
        return undoManager;
    }

    @Override
    public final CommentManager getCommentPopup() {
        // One comment manager per activity, created on first use.
        if (commentManager == null) {
            commentManager = new CommentManager(this);
        }
        return commentManager;
    }

    public final SPopupManager getPopupMenu() {
        // Created on first use; onCreate calls this early so the popup manager exists before any
        // key or menu event.
        if (popupMenu == null) {
            popupMenu = new SPopupManager(this);
        }
        return popupMenu;
    }

    /** The insert and format tabs of the property popup, whose selected tab a new mode clears. */
    public final BasePopupView getQuickMenu() {
        return getSpopupViewManager().textMenu;
    }

    public final EditorSpopup getSpopupViewManager() {
        // Created on first use; reloadActionbarIcon and updateSpopupItems rebuild its text menu
        // rather than replacing the manager.
        if (spopupView == null) {
            spopupView = new EditorSpopup(this);
        }
        return spopupView;
    }

    protected final void updateMenuItems() {
        ActionMenuState titleBarManager = this.getActionMenuState();
        // Outside preview mode, switch, slide show, zoom and help are enabled. A locked state
        // shows the editing buttons; otherwise they are hidden and the switch-mode button shown.
        if ((!this.isPreviewMode())) {
            titleBarManager
                    .setEnabled(R.id.show_action_switch_flow_or_edit_mode, true);
            titleBarManager.setEnabled(R.id.show_action_slideshow, true);
            titleBarManager.setEnabled(R.id.show_action_zoom, true);
            titleBarManager.setEnabled(R.id.show_action_help, true);
            if (this.getStateManager().isLocked()) {
                titleBarManager.setVisibility(
                        R.id.show_action_switch_flow_or_edit_mode, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_undo, View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_redo, View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_insert_object_spopup,
                        View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_properties_spopup,
                        View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_save, View.VISIBLE);
                // Small screens: portrait shows the slide show options entry, landscape the slide
                // show button.
                if (ShowUtils.isSmallScreen(this)) {
                    titleBarManager.setEnabled(R.id.show_action_slideshow_options_menu,
                            true);
                    if (this.isPortrait()) {
                        titleBarManager.setVisibility(R.id.show_action_slideshow, View.GONE);
                        titleBarManager.setVisibility(R.id.show_action_slideshow_options_menu,
                                View.VISIBLE);
                    } else {
                        titleBarManager.setVisibility(R.id.show_action_slideshow,
                                View.VISIBLE);
                        titleBarManager.setVisibility(R.id.show_action_slideshow_options_menu,
                                View.GONE);
                    }
                }
            } else {
                titleBarManager.setVisibility(
                        R.id.show_action_switch_flow_or_edit_mode, View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_undo, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_redo, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_insert_object_spopup, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_properties_spopup, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_save, View.GONE);
            }
        }
    }

    final void refreshActionbarManager() {
        // onTextEditStarted calls this to refresh the action bar.
        getActionbarManager().refresh();
    }

    /** Shows the action bar's progress while the document is being read or worked on (state 1, 11), and takes it away in every other state. */
    public final void setActionbarEnabled(boolean enabled) {
        ActionBarManager abm = getActionbarManager();
        if (abm != null) {
            abm.setProgressIndeterminate(enabled);
        }
    }

    /** Opens the print choices, as the print action does. */
    public final void showPrintDialog() {
        Action print = getAction(R.id.show_action_print);
        if (print != null) {
            print.action(null);
        }
    }

    public final void setSlideShowButtonVisibility(int visibility) {
        ActionMenuState menu = getActionMenuState();
        if (menu != null) {
            menu.setVisibility(R.id.show_action_slideshow, visibility);
        }
    }

    /** The slide show's animation manager, made when a transition is first previewed. */
    public final void ensureAnimationController() {
        if (animationController == null) {
            animationController = new com.fendavio.office.dislikeshow.animation.AnimationManager(this);
        }
    }

    /** The spopup manager that the editor's property popups are built on. */
    public final SPopupManager getSpopupManager() {
        return getPopupMenu();
    }

    /** The shapes selected on the current slide. */
    public final ShapeList getShapeSelection() {
        return getDrawingSource();
    }

    /** The document is still being read or saved. */
    public final boolean isBusy() {
        // No loader yet counts as busy.
        return showController.getDocumentHolder().owner == null || showController.getDocumentHolder().owner.isBusy();
    }

    /** The slide area was measured and the slide fitted to it. */
    public final boolean isLayoutReady() {
        return getZoomController().isReady();
    }

    /** A popup layout change is waiting for the next layout of the slide area. */
    public boolean pendingLayout;

    public final void clearFinderFocus() {
        if (finderView != null) {
            finderView.clearFocus();
        }
    }

    /** Wipes the strokes of the direct-drawing pad. */
    public final void eraseAllDrawings(boolean redraw) {
        ScribbleSlideView pad = (ScribbleSlideView) findViewById(R.id.show_ui_directdraw_panel);
        // A missing pad is ignored; with redraw false the cleared strokes stay on screen until the
        // pad next draws.
        if (pad != null) {
            pad.shapes.clear();
            if (redraw) {
                pad.invalidate();
            }
        }
    }

    /** The flow of slides (the reading mode's panel). */
    public final com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView getFlowPanel() {
        return getFlowView();
    }

    /** A long press on a shape opens its context menu only where the slide can be edited. */
    public final boolean isContextMenuEnabled() {
        return !getStateManager().isReadOnly();
    }

    /** Ends what is going on on the slide before another slide comes. */
    public final void prepareSlideChange() {
        getStateManager().finishEditing();
    }

    /** The fill type of the current slide's own background (0 solid when it has none of its own). */
    public final int getSlideBackgroundType() {
        Slide slide = getCurrentSlide();
        // Returns 0 with no slide, no own background or no fill format; otherwise the fill
        // format's type.
        if (slide == null || !slide.hasBackground() || slide.getBackground().getFillFormat() == null) {
            return 0;
        }
        return slide.getBackground().getFillFormat().getFillType();
    }

    /** Room kept around the slide area for the popups. */
    public final void setContentPadding(int left, int top, int right, int bottom) {
        setUiMargins(left, top, right, bottom);
    }

    /** Text editing began in a shape: the action bar shows the text actions. */
    final void onTextEditStarted() {
        refreshActionbarManager();
    }

    /** Gives the current slide view back the cached picture that resetScreenSlide released. */
    final void restoreScreenSlide() {
        SlideView view = getCurrentSlideView();
        // The picture is fetched from the view manager by the slide's id; with no view or no slide
        // nothing is restored.
        if (view != null && view.getCurrentSlide() != null) {
            view.setBeforeSlidesPicture(getViewManager().getPicture(view.getCurrentSlide().getSlideId()));
        }
    }

    /** Whether the page number shows under the slide. */
    boolean isPageNumberEnabled = true;

    public final void setPageNumberEnabled(boolean enabled) {
        // refreshLayout reads this only in landscape, where it decides whether the slides handler
        // button is shown.
        isPageNumberEnabled = enabled;
    }

    final void resetScreenSlide() {
        // Releases the cached picture of the screen's current SlideView; other children are left
        // alone.
        ViewGroup flipView = (ViewGroup) findViewById(R.id.show_ui_screen);
        if (flipView != null) {
            View currView = flipView.getChildAt(0);
            if (currView instanceof SlideView) {
                SlideView sld2Da = (SlideView) currView;
                sld2Da.releaseBeforeSlidesPicture();
            }
        }
    }

    @Override
    public final int getSendActionId() {
        // The send id maps to save as, the save id to save and the export id to send.
        return R.id.show_action_save_as;
    }

    @Override
    public final int getSaveActionId() {
        return R.id.show_action_save;
    }

    @Override
    public final int getExportActionId() {
        return R.id.show_action_send;
    }

    @Override
    public final void onShowMenu() {
        super.onShowMenu();
        // After the base menu opens, the state manager is told the screen is active.
        this.getStateManager().onActiveChanged(true);
    }

    @Override
    public final boolean supportsDualView() {
        // Closes the note editor only when it is shown and focused: hides the keyboard and the
        // note, pattern and close views, clears focus and returns true; otherwise returns false
        // and changes nothing.
        boolean closed = false;
        EditText noteContents = (EditText) this.findViewById(R.id.show_ui_note_contents);

        if ((noteContents != null) && (noteContents.getVisibility() == View.VISIBLE) && (noteContents.isFocused())) {

            InputMethodManager imm =
                    (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(noteContents.getWindowToken(), 0);
            View closeHandler = this.findViewById(R.id.show_ui_note_close);
            ImageView detailExpandBtn1 =
                    (ImageView) this.findViewById(R.id.show_ui_top_pattern);
            noteContents.setVisibility(View.GONE);
            detailExpandBtn1.setVisibility(View.GONE);
            closeHandler.setVisibility(View.GONE);
            noteContents.clearFocus();
            closed = true;
        }

        return closed;
    }

    @Override
    public final void showNotepadPage() {
        // Selects pen 0 and unlocks the state manager.
        getAnimationController().getNotepad().selectPen(0);
        getStateManager().locked = false;
    }

    @Override
    public final void resetNotepad() {
        // Clears the notepad drawings, refreshes its mode and unlocks the state manager;
        // onAfterSlideShow calls this.
        NotepadController notepadController = getAnimationController().getNotepad();
        notepadController.clearShapes();
        notepadController.refreshMode();
        getStateManager().locked = false;
    }

    @Override
    public final void showNotepad() {
        // Shows the controls, hides the notepad toolbar, selects pen 4 and starts the auto-hide
        // timer.
        getSlideShowControls().setVisibility(View.VISIBLE);
        NotepadController np = getAnimationController().getNotepad();
        np.setToolbarVisibility(View.GONE);
        np.selectPen(4);
        scheduleAutoHide();
        getStateManager().locked = false;
    }

    @Override
    protected final FindReplaceOptions createFindReplaceOptions() {
        return new MatchSelector();
    }

    @Override
    protected final void onSearchStart() {
        // Opens find/replace through its action, then hides the search progress dialog.
        ReplaceAction replaceAction =
                (ReplaceAction) this.getAction(R.id.show_action_findreplace);

        replaceAction.action(new ActionExtras());
        searchProgressDialog.hide();
    }

    @Override
    protected final void loadSlideExtras() {
        super.loadSlideExtras();
        // The find helper is told about document changes only when createFindReplaceController has
        // built it.
        if (findReplaceManager != null) {
            this.showController.getDocumentHolder().addListener(
                    new FindChangeListener((SlideSearchHelper) findReplaceManager));
        }
    }

    public final void speak(String title) {
        // Sets the action bar title to the given text.
        getActionbarManager().setTitle(title);
    }

    @Override
    public final int getSesameSaveActionId() {
        return R.id.show_action_sesame_save;
    }

    @Override
    public final SaveAsRadioItem[] getSaveAsItems() {

        SaveAsRadioItem[] items;

        String filePath = showController.getFilePath();
        // Macro-enabled files (.pptm, compared in lower case with Locale.US so locale case rules
        // do not change letters) also get the .pptm choice; others get .ppt and .pptx. A null path
        // gives the two-item list.
        boolean doesSupportsMacros = null != filePath && filePath.toLowerCase(Locale.US).endsWith(".pptm");
        if (doesSupportsMacros) {
            items =
                    new SaveAsRadioItem[] {
                            new SaveAsRadioItem(301,
                                    R.string.show_filetype_ppt, ".ppt"),
                            new SaveAsRadioItem(304,
                                    R.string.show_filetype_pptx, ".pptx"),
                            new SaveAsRadioItem(310,
                                    R.string.show_filetype_pptm, ".pptm") };
        } else {
            items =
                    new SaveAsRadioItem[] {
                            new SaveAsRadioItem(301,
                                    R.string.show_filetype_ppt, ".ppt"),
                            new SaveAsRadioItem(304,
                                    R.string.show_filetype_pptx, ".pptx") };
        }
        return items;
    }

    @Override
    public final int getIdleTimeout() {
        // Minutes times 60 000: an interval of 5 minutes gives 300 000 ms.
        return 60 * 1000 * AutosavePreferences.toMinutes(ShowPreferences
                .getAutosaveInterval(this));
    }

    @Override
    public final boolean isAutoSaveEnabled() {
        // Enabled for any setting except the "autosave_none" value; comparing on the literal also
        // handles a null setting.
        return !"autosave_none"
                .equals(ShowPreferences.getAutosaveInterval(this));
    }

    public final void updateSpopupItems() {
        EditorSpopup spopup = this.getSpopupViewManager();
        // Clears and rebuilds the text popup from the current suggestions.
        spopup.textMenu = null;
        spopup.buildTextMenu((String[]) this.getSuggestions().toArray(new String[this.getSuggestions().size()]));
    }

    public final void hideNoteContents() {
        View noteContents = this.findViewById(R.id.show_ui_note_contents);
        // Only acts when the note field is shown: supportsDualView hides the keyboard if the field
        // has focus, then the note, pattern and close views are hidden whether focused or not.
        if ((noteContents != null) && (noteContents.getVisibility() == View.VISIBLE)) {
            this.supportsDualView();
            View closeHandler = this.findViewById(R.id.show_ui_note_close);
            ImageView topPattern = (ImageView) this.findViewById(R.id.show_ui_top_pattern);
            noteContents.setVisibility(View.GONE);
            topPattern.setVisibility(View.GONE);
            closeHandler.setVisibility(View.GONE);
        }
    }

    public final void showProgressDialog() {
        // The dialog is created and shown only while the field is null; once set, later calls show
        // nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog
                    .setMessage(getString(R.string.show_msg_please_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    @Override
    public final boolean isModified() {
        // Reports the document as modified in every case.
        return true;
    }

    @Override
    protected StateUpdater createStateUpdater() {
        // The state manager doubles as the state updater.
        return getStateManager();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back leaves the popup's page (a font list, the colours ...) for the rows it came from, as the page's own Back does
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getPopupMenu().isExpanded()) {
            // Both the down and up events are consumed; the page is hidden on the up event only,
            // so one press steps back one page.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                getPopupMenu().hideDepthContent(getPopupMenu().getCurrentContentId(), -1);
            }
            return true;
        }
        // In mode one, a Back release closes a showing popup and is consumed; everything else goes
        // to the base dispatch.
        if ((event.getAction() == KeyEvent.ACTION_UP)
                && (this.getStateManager().isModeOne())) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                SPopupManager spopupManager = this.getPopupMenu();
                if (spopupManager.isShowing()) {
                    spopupManager.dismiss();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onSlideIndexChanged(int slideIndex) {
        // Each slide index change refreshes the direct drawing action's enabled state.
        DirectDrawAction action =
                (DirectDrawAction) (this
                        .getAction(R.id.show_action_insert_shape_with_direct_drawing));
        action.updateEnableStates();
    }

    @Override
    public void finish() {
        // The context bar is released and mode two closed before the base finish.
        if (thumbnailBar != null) {
            thumbnailBar.release();
        }
        if (getStateManager().isModeTwo()) {
            onSlideShowClosed();
        }
        super.finish();
    }



	@Override
	public com.tf.thinkdroid.common.app.Action getAction(final int actionId) {
		// Base actions come first; only ids the base class does not know are built here. A built
		// action is stored with putAction, so later calls get it from super.getAction.
		com.tf.thinkdroid.common.app.Action action = super.getAction(actionId);
		if (action == null) {
			if (actionId == R.id.show_action_about) {
				action = new ShowAboutAction(this, R.id.show_action_about);
			} else if (actionId == R.id.show_action_help) {
				action = new HelpAction(this, R.id.show_action_help);
			} else if (actionId == R.id.show_action_undo) {
				action = new UndoAction(this, R.id.show_action_undo);
			} else if (actionId == R.id.show_action_redo) {
				action = new RedoAction(this, R.id.show_action_redo);
			} else if (actionId == R.id.show_action_preferences) {
				action = new PreferencesAction(this, R.id.show_action_preferences);
			} else if (actionId == R.id.show_action_page_scrolling) {
				action = new PageScrollingAction(this, R.id.show_action_page_scrolling);
			} else if (actionId == R.id.show_action_save) {
				// Save, save as and send are wrapped in DelegatingAction around the real action.
				action = new DelegatingAction(this, R.id.show_action_save,
						new EditorPrecheckAction(this, R.id.show_action_save));
			} else if (actionId == R.id.show_action_save_as) {
				action = new DelegatingAction(this, R.id.show_action_save_as,
						new EditorPrecheckAction(this, R.id.show_action_save_as));
			} else if (actionId == R.id.show_action_save_options_menu) {
				// The options-menu entry reuses the cached save action when one exists; otherwise
				// a new save action is built and cached under the options-menu id.
				action = (ShowAction)super.getAction(R.id.show_action_save);
				if (action == null) {
					action = new DelegatingAction(this, R.id.show_action_save,
						new EditorPrecheckAction(this, R.id.show_action_save));
				}
			} else if (actionId == R.id.show_action_sesame_save) {
				action = new DelegatingAction(this, R.id.show_action_sesame_save,
						new EditorPrecheckAction(this, R.id.show_action_sesame_save));
			} else if (actionId == R.id.show_action_save_as_pdf) {
				action = new SaveAsPdfAction(this, R.id.show_action_save_as_pdf);
			} else if (actionId == R.id.show_action_send) {
				action = new DelegatingAction(this, R.id.show_action_send, new SendAction(this, R.id.show_action_send));
			} else if (actionId == R.id.send_dropbox) {
				action = new DelegatingAction(this, R.id.send_dropbox, new DropboxSendAction(this, R.id.send_dropbox));
			} else if (actionId == R.id.show_action_properties) {
				action = new PropertiesAction(this, R.id.show_action_properties);
			} else if (actionId == R.id.show_action_view_note) {
				action = new ViewNoteAction(this, R.id.show_action_view_note);
			} else if (actionId == R.id.show_action_switch_flow_or_edit_mode) {
				action = new SwitchFlowOrEditModeAction(this, R.id.show_action_switch_flow_or_edit_mode);
			} else if (actionId == R.id.show_action_zoom) {
				action = new ZoomAction(this, R.id.show_action_zoom);
			} else if (actionId == R.id.show_action_print) {
				// API 19 and above use the delegating PrintAction2, older levels PrintAction.
				if (Build.VERSION.SDK_INT >= 19) {
					action = new DelegatingAction(this, R.id.show_action_print,
							new PrintAction2(this, R.id.show_action_print));
				} else {
					action = new PrintAction(this, R.id.show_action_print);
				}
			} else if (actionId == R.id.show_action_slideshow
					|| actionId == R.id.show_action_slideshow_options_menu) {
				// Both slide show ids share one action class, each instance keeping its own id.
				action = new SlideshowAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_style) {
				action = new ShapeStyleAction(this, R.id.show_action_format_shape_style);
			} else if (actionId == R.id.show_action_edit_text) {
				action = new EditTextAction(this, R.id.show_action_edit_text);
			} else if (actionId == R.id.show_action_format_text_font_name) {
				action = new FontNameAction(this, R.id.show_action_format_text_font_name);
			} else if (actionId == R.id.show_action_format_text_font_size) {
				action = new FontSizeAction(this, R.id.show_action_format_text_font_size);
			} else if (actionId == R.id.show_action_format_text_font_bigger) {
				action = new FontBiggerAction(this, R.id.show_action_format_text_font_bigger);
			} else if (actionId == R.id.show_action_format_text_font_smaller) {
				action = new FontSmallerAction(this, R.id.show_action_format_text_font_smaller);
			} else if (actionId == R.id.show_action_format_text_font_color) {
				action = new FontColorAction(this, R.id.show_action_format_text_font_color);
			} else if (actionId == R.id.show_action_format_text_font_bold) {
				action = new BoldAction(this, R.id.show_action_format_text_font_bold);
			} else if (actionId == R.id.show_action_format_text_font_underline) {
				action = new FontUnderlineAction(this, R.id.show_action_format_text_font_underline);
			} else if (actionId == R.id.show_action_format_text_font_bullet) {
				action = new BulletAction(this, R.id.show_action_format_text_font_bullet);
			} else if (actionId == R.id.show_action_format_text_font_italic) {
				action = new ItalicAction(this, R.id.show_action_format_text_font_italic);
			} else if (actionId == R.id.show_action_format_text_font_super) {
				action = new FontSuperscriptAction(this, R.id.show_action_format_text_font_super);
			} else if (actionId == R.id.show_action_format_text_font_sub) {
				action = new FontSubscriptAction(this, R.id.show_action_format_text_font_sub);
			} else if (actionId == R.id.show_action_format_text_align) {
				action = new TextAlignAction(this, R.id.show_action_format_text_align);
			} else if (actionId == R.id.show_action_format_text_align_left) {
				action = new TextAlignLeftAction(this, R.id.show_action_format_text_align_left);
			} else if (actionId == R.id.show_action_format_text_align_center) {
				action = new TextAlignCenterAction(this, R.id.show_action_format_text_align_center);
			} else if (actionId == R.id.show_action_format_text_align_right) {
				action = new TextAlignRightAction(this, R.id.show_action_format_text_align_right);
			} else if (actionId == R.id.show_action_format_text_align_justify) {
				action = new TextAlignJustifyAction(this, R.id.show_action_format_text_align_justify);
			} else if (actionId == R.id.show_action_format_text_vertical_align_top) {
				action = new VerticalAlignTopAction(this, R.id.show_action_format_text_vertical_align_top);
			} else if (actionId == R.id.show_action_format_text_vertical_align_center) {
				action = new VerticalAlignCenterAction(this, R.id.show_action_format_text_vertical_align_center);
			} else if (actionId == R.id.show_action_format_text_vertical_align_bottom) {
				action = new VerticalAlignBottomAction(this, R.id.show_action_format_text_vertical_align_bottom);
			} else if (actionId == R.id.show_action_insert_picture_from_gallery) {
				action = new GalleryPictureInsertAction(this, R.id.show_action_insert_picture_from_gallery);
			} else if (actionId == R.id.show_action_insert_picture_from_camera) {
				action = new CameraInsertAction(this, R.id.show_action_insert_picture_from_camera);
			} else if (actionId == R.id.show_action_insert_picture_video_from_gallery) {
				action = new GalleryMediaInsertAction(this, R.id.show_action_insert_picture_video_from_gallery);
			} else if (actionId == R.id.show_action_insert_video_from_gallery) {
				action = new InsertMediaFromGalleryAction(this, R.id.show_action_insert_video_from_gallery);
			} else if (actionId == R.id.show_action_insert_video_from_camera) {
				action = new InsertVideoAction(this, R.id.show_action_insert_video_from_camera);
			} else if (actionId == R.id.show_action_insert_shape_from_scribble_pad) {
				action = new InsertScribbleAction(this, R.id.show_action_insert_shape_from_scribble_pad);
			} else if (actionId == R.id.show_action_insert_shape_with_direct_drawing) {
				action = new DirectDrawAction(this, R.id.show_action_insert_shape_with_direct_drawing);
			} else if (actionId == R.id.show_action_duplicate_shape) {
				action = new DuplicateShapeAction(this, R.id.show_action_duplicate_shape);
			} else if (actionId == R.id.show_action_delete_shape) {
				action = new DeleteShapeAction(this, R.id.show_action_delete_shape);
			} else if (actionId == R.id.show_action_format_shape_fill_color) {
				action = new FillColorAction(this, R.id.show_action_format_shape_fill_color);
			} else if (actionId == R.id.show_action_format_shape_line_color) {
				action = new ShapeLineColorAction(this, R.id.show_action_format_shape_line_color);
			} else if (actionId == R.id.show_action_format_shape_line_width) {
				action = new ShapeLineWidthPickerAction(this, R.id.show_action_format_shape_line_width);
			} else if (actionId == R.id.show_action_format_shape_line_dash) {
				action = new FormatShapeLineDashAction(this, R.id.show_action_format_shape_line_dash);
			} else if (actionId == R.id.show_action_format_shape_line_end) {
				action = new FormatShapeLineEndAction(this, R.id.show_action_format_shape_line_end);
			} else if (actionId == R.id.show_action_format_shape_image_style) {
				action = new ShapeImageStyleAction(this, R.id.show_action_format_shape_image_style);
			} else if (actionId == R.id.show_action_insert_slide) {
				action = new InsertSlideAction(this, R.id.show_action_insert_slide);
			} else if (actionId == R.id.show_action_duplicate_slide) {
				action = new DuplicateSlideAction(this, R.id.show_action_duplicate_slide);
			} else if (actionId == R.id.show_action_slide_transition) {
				action = new SlideTransitionAction(this, R.id.show_action_slide_transition);
			} else if (actionId == R.id.show_action_slide_transition_spopup) {
				action = new SlideTransitionSpopupAction(this, R.id.show_action_slide_transition_spopup);
			} else if (actionId == R.id.show_action_slide_transition_duration) {
				action = new TransitionDurationInputAction(this, R.id.show_action_slide_transition_duration);
			} else if (actionId == R.id.show_action_slide_transition_duration_increase) {
				action = new TransitionDurationIncreaseAction(this, R.id.show_action_slide_transition_duration_increase);
			} else if (actionId == R.id.show_action_slide_transition_duration_decrease) {
				action = new TransitionDurationDecreaseAction(this, R.id.show_action_slide_transition_duration_decrease);
			} else if (actionId == R.id.show_action_delete_slide) {
				action = new DeleteSlideAction(this, R.id.show_action_delete_slide);
			} else if (actionId == R.id.show_action_format_slide_layout) {
				action = new SlideLayoutAction(this, R.id.show_action_format_slide_layout);
			} else if (actionId == R.id.show_action_format_slide_background) {
				action = new SlideBackgroundAction(this, R.id.show_action_format_slide_background);
			} else if (actionId == R.id.show_action_deselect_shape) {
				action = new DeselectShapeAction(this, R.id.show_action_deselect_shape);
			} else if (actionId == R.id.show_action_format_shape_order_bring_to_front
						|| actionId == R.id.show_action_format_table_order_bring_to_front
						|| actionId == R.id.show_action_format_chart_order_bring_to_front
						|| actionId == R.id.show_action_format_multi_order_bring_to_front) {
				// the end of the slide's list is drawn on top (MoveForwardAction steps towards it)
				action = new ShapeReplaceAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_order_bring_forward
						|| actionId == R.id.show_action_format_table_order_bring_forward
						|| actionId == R.id.show_action_format_chart_order_bring_forward
						|| actionId == R.id.show_action_format_multi_order_bring_forward) {
				action = new MoveForwardAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_order_bring_backward
						|| actionId == R.id.show_action_format_table_order_bring_backward
						|| actionId == R.id.show_action_format_chart_order_bring_backward
						|| actionId == R.id.show_action_format_multi_order_bring_backward) {
				action = new MoveBackwardAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_order_bring_to_back
						|| actionId == R.id.show_action_format_table_order_bring_to_back
						|| actionId == R.id.show_action_format_chart_order_bring_to_back
						|| actionId == R.id.show_action_format_multi_order_bring_to_back) {
				action = new ShapeReorderAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_rotate_left_90
					|| actionId == R.id.show_action_format_multi_shape_rotate_left_90) {
				action = new ShapeRotateCounterClockwiseAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_rotate_right_90
					|| actionId == R.id.show_action_format_multi_shape_rotate_right_90) {
				action = new ShapeRotateClockwiseAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_flip_horizontal
					|| actionId == R.id.show_action_format_multi_shape_flip_horizontal) {
				action = new FlipHorizontalAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_flip_vertical
					|| actionId == R.id.show_action_format_multi_shape_flip_vertical) {
				action = new FlipVerticalAction(this, actionId);
			} else if (actionId == R.id.show_action_edit_directdraw_delete_all) {
				action = new DeleteShapeAction(this, R.id.show_action_edit_directdraw_delete_all);
			} else if (actionId == R.id.show_action_edit_directdraw_exit) {
				action = new ExitDirectDrawAction(this, R.id.show_action_edit_directdraw_exit);
			} else if (actionId == R.id.show_action_text_select_all) {
				action = new SelectAllAction(this, R.id.show_action_text_select_all);
			} else if (actionId == R.id.show_action_text_select_word) {
				action = new SelectWordAction(this, R.id.show_action_text_select_word);
			} else if (actionId == R.id.show_action_edit_text_delete_backward) {
				action = new DeleteBackwardAction(this, R.id.show_action_edit_text_delete_backward);
			} else if (actionId == R.id.show_action_text_move_caret) {
				action = new MoveCaretAction(this, R.id.show_action_text_move_caret);
			} else if (actionId == R.id.show_action_format_text_font_numbering) {
				action = new BulletListAction(this, actionId);
			} else if (actionId == R.id.show_action_edit_text_paragraph_increase_indent) {
				action = new IncreaseIndentAction(this, R.id.show_action_edit_text_paragraph_increase_indent);
			} else if (actionId == R.id.show_action_edit_text_paragraph_decrease_indent) {
				action = new DecreaseIndentAction(this, R.id.show_action_edit_text_paragraph_decrease_indent);
			} else if (actionId == R.id.show_action_edit_text_flow_vertical) {
				action = new TextFlowVerticalAction(this, R.id.show_action_edit_text_flow_vertical);
			} else if (actionId == R.id.show_action_edit_text_flow_horizontal) {
				action = new TextFlowHorizontalAction(this, R.id.show_action_edit_text_flow_horizontal);
			} else if (actionId == R.id.show_action_text_copy) {
				action = new CopyAction2(this, R.id.show_action_text_copy);
			} else if (actionId == R.id.show_action_edit_text_cut) {
				action = new CutAction(this, R.id.show_action_edit_text_cut);
			} else if (actionId == R.id.show_action_edit_text_paste) {
				action = new com.fendavio.office.dislikeshow.text.action.PasteAction(this, R.id.show_action_edit_text_paste);
			} else if (actionId == R.id.show_action_edit_text_hyperlink) {
				action = new EditHyperlinkAction(this, R.id.show_action_edit_text_hyperlink);
			} else if (actionId == R.id.show_action_edit_text_delete_hyperlink) {
				action = new DeleteHyperlinkAction(this, R.id.show_action_edit_text_delete_hyperlink);
			} else if (actionId == R.id.show_action_slideshow_exit) {
				action = new ExitSlideShowAction(this, R.id.show_action_slideshow_exit);
			} else if (actionId == R.id.show_action_slideshow_note) {
				action = new NoteAction(this, R.id.show_action_slideshow_note);
			} else if (actionId == R.id.show_action_slideshow_dual) {
				action = new StartDualScreenAction(this, R.id.show_action_slideshow_dual);
			} else if (actionId == R.id.show_action_slideshow_razer) {
				action = new RazerModeAction(this, R.id.show_action_slideshow_razer);
			} else if (actionId == R.id.show_action_slideshow_menu) {
				action = new MenuAction(this, R.id.show_action_slideshow_menu);
			} else if (actionId == R.id.show_action_slideshow_pen) {
				action = new PenAction(this, R.id.show_action_slideshow_pen);
			} else if (actionId == R.id.show_action_insert_textbox) {
				action = new InsertTextboxAction(this, R.id.show_action_insert_textbox);
			} else if (actionId == R.id.show_action_insert_autoshape) {
				// The autoshape id builds InsertShapeAction with the insert-shape id.
				action = new InsertShapeAction(this, R.id.show_action_insert_shape);
			} else if (actionId == R.id.show_action_insert_table) {
				action = new InsertTableAction(this, R.id.show_action_insert_table);
			} else if (actionId == R.id.show_action_table_select_row) {
				// Row, column, cell, all-cells and table selection are one action class
				// distinguished by id.
				action = new TableSelectAction(this, R.id.show_action_table_select_row);
			} else if (actionId == R.id.show_action_table_select_column) {
				action = new TableSelectAction(this, R.id.show_action_table_select_column);
			} else if (actionId == R.id.show_action_table_select_cell) {
				action = new TableSelectAction(this, R.id.show_action_table_select_cell);
			} else if (actionId == R.id.show_action_table_select_all_cells) {
				action = new TableSelectAction(this, R.id.show_action_table_select_all_cells);
			} else if (actionId == R.id.show_action_table_select_table) {
				action = new TableSelectAction(this, R.id.show_action_table_select_table);
			} else if (actionId == R.id.show_action_table_merge_cells) {
				action = new TableMergeCellsAction(this, R.id.show_action_table_merge_cells);
			} else if (actionId == R.id.show_action_table_split_cells) {
				action = new SplitTableCellsAction(this, R.id.show_action_table_split_cells);
			} else if (actionId == R.id.show_action_format_shape_table_style) {
				action = new TableStyleAction(this, R.id.show_action_format_shape_table_style);
			} else if (actionId == R.id.show_action_format_shape_table_firstrow) {
				action = new TableFirstRowAction(this, R.id.show_action_format_shape_table_firstrow);
			} else if (actionId == R.id.show_action_format_shape_table_firstcol) {
				action = new TableFirstColumnAction(this, R.id.show_action_format_shape_table_firstcol);
			} else if (actionId == R.id.show_action_format_shape_table_lastrow) {
				action = new TableLastRowAction(this, R.id.show_action_format_shape_table_lastrow);
			} else if (actionId == R.id.show_action_format_shape_table_lastcol) {
				action = new TableLastColumnAction(this, R.id.show_action_format_shape_table_lastcol);
			} else if (actionId == R.id.show_action_format_shape_table_bandrow) {
				action = new TableBandRowAction(this, R.id.show_action_format_shape_table_bandrow);
			} else if (actionId == R.id.show_action_format_shape_table_bandcol) {
				action = new TableBandColumnAction(this, R.id.show_action_format_shape_table_bandcol);
			} else if (actionId == R.id.show_action_format_shape_table_insert_row_below) {
				action = new TableInsertRowBelowAction(this, R.id.show_action_format_shape_table_insert_row_below);
			} else if (actionId == R.id.show_action_format_shape_table_insert_row_up) {
				action = new TableInsertRowUpAction(this, R.id.show_action_format_shape_table_insert_row_up);
			} else if (actionId == R.id.show_action_format_shape_table_insert_column_left) {
				action = new TableInsertColumnLeftAction(this, R.id.show_action_format_shape_table_insert_column_left);
			} else if (actionId == R.id.show_action_format_shape_table_insert_column_right) {
				action = new TableInsertColumnRightAction(this, R.id.show_action_format_shape_table_insert_column_right);
			} else if (actionId == R.id.show_action_format_shape_table_delete_row) {
				action = new DeleteRowAction(this, R.id.show_action_format_shape_table_delete_row);
			} else if (actionId == R.id.show_action_format_shape_table_delete_column) {
				action = new DeleteColumnAction(this, R.id.show_action_format_shape_table_delete_column);
			} else if (actionId == R.id.show_action_format_shape_line_width) {
				action = new ShapeLineWidthValueAction(this, R.id.show_action_format_shape_line_width_thicker);
			} else if (actionId == R.id.show_action_format_shape_line_width_thicker) {
				action = new ShapeLineWidthIncreaseAction(this, R.id.show_action_format_shape_line_width_thicker);
			} else if (actionId == R.id.show_action_format_shape_line_width_thinner) {
				action = new ShapeLineWidthDecreaseAction(this, R.id.show_action_format_shape_line_width_thinner);
			} else if (actionId == R.id.show_action_format_shape_line_dash) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash);
			} else if (actionId == R.id.show_action_format_shape_line_dash_solid) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_solid);
			} else if (actionId == R.id.show_action_format_shape_line_dash_round_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_round_dot);
			} else if (actionId == R.id.show_action_format_shape_line_dash_square_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_square_dot);
			} else if (actionId == R.id.show_action_format_shape_line_dash_dash) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_dash);
			} else if (actionId == R.id.show_action_format_shape_line_dash_dash_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_dash_dot);
			} else if (actionId == R.id.show_action_format_shape_line_dash_long_dash) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_long_dash);
			} else if (actionId == R.id.show_action_format_shape_line_dash_long_dash_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_long_dash_dot);
			} else if (actionId == R.id.show_action_format_shape_line_dash_long_dash_dot_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_long_dash_dot_dot);
			} else if (actionId == R.id.show_action_format_shape_line_end) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_01) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_01);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_02) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_02);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_03) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_03);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_04) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_04);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_05) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_05);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_06) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_06);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_07) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_07);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_08) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_08);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_09) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_09);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_10) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_10);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_11) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_11);
			} else if (actionId == R.id.show_action_copy) {
				action = new CopyAction(this, R.id.show_action_copy);
			} else if (actionId == R.id.show_action_cut) {
				action = new CutShapeAction(this, R.id.show_action_cut);
			}else if (actionId == R.id.show_action_copy_slide) {
				// Copy and cut of slides are built with the shape-level copy and cut ids, while
				// being cached under the slide ids.
				action = new CopySlideAction(this, R.id.show_action_copy);
			} else if (actionId == R.id.show_action_cut_slide) {
				action = new CutSlideAction(this, R.id.show_action_cut);
			} else if (actionId == R.id.show_action_paste) {
				action = new PasteAction(this, R.id.show_action_paste);
			} else if (actionId == R.id.show_action_text_share) {
				action = new ShareTextAction(this, R.id.show_action_text_share);
			} else if (actionId == R.id.show_action_share) {
				action = new ShareShapeAction(this, R.id.show_action_share);
			} else if (actionId == R.id.show_action_share_slide) {
				action = new ShareSlideAction(this, R.id.show_action_share_slide);
			} else if (actionId == R.id.act_insert_chart) {
				action = new InsertChartAction(this, R.id.act_insert_chart);
			} else if (actionId == R.id.act_chart_type) {
				action = new ChartTypeAction(this, R.id.act_chart_type);
			} else if (actionId == R.id.act_chart_style) {
				action = new ChartStyleAction(this, R.id.act_chart_style);
			} else if (actionId == R.id.act_chart_edit_data) {
				action = new EditChartDataAction(this, R.id.act_chart_edit_data);
			} else if (actionId == R.id.act_chart_switch_row_column) {
				action = new ChartSwitchRowColumnAction(this, R.id.act_chart_switch_row_column);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_top
					|| actionId == R.id.show_action_multi_selection_table_align_top
					|| actionId == R.id.show_action_multi_selection_chart_align_top
					|| actionId == R.id.show_action_multi_selection_multi_align_top) {
				action = new AlignTopAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_middle
					|| actionId == R.id.show_action_multi_selection_table_align_middle
					|| actionId == R.id.show_action_multi_selection_chart_align_middle
					|| actionId == R.id.show_action_multi_selection_multi_align_middle) {
				action = new AlignMiddleAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_bottom
					|| actionId == R.id.show_action_multi_selection_table_align_bottom
					|| actionId == R.id.show_action_multi_selection_chart_align_bottom
					|| actionId == R.id.show_action_multi_selection_multi_align_bottom) {
				action = new AlignBottomAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_left
					|| actionId == R.id.show_action_multi_selection_table_align_left
					|| actionId == R.id.show_action_multi_selection_chart_align_left
					|| actionId == R.id.show_action_multi_selection_multi_align_left) {
				action = new AlignLeftAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_center
					|| actionId == R.id.show_action_multi_selection_table_align_center
					|| actionId == R.id.show_action_multi_selection_chart_align_center
					|| actionId == R.id.show_action_multi_selection_multi_align_center) {
				action = new AlignCenterAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_right
					|| actionId == R.id.show_action_multi_selection_table_align_right
					|| actionId == R.id.show_action_multi_selection_chart_align_right
					|| actionId == R.id.show_action_multi_selection_multi_align_right) {
				action = new AlignRightAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_distribute_horizontally
					|| actionId == R.id.show_action_multi_selection_table_distribute_horizontally
					|| actionId == R.id.show_action_multi_selection_chart_distribute_horizontally
					|| actionId == R.id.show_action_multi_selection_multi_distribute_horizontally) {
				action = new DistributeHorizontalAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_distribute_vertically
					|| actionId == R.id.show_action_multi_selection_table_distribute_vertically
					|| actionId == R.id.show_action_multi_selection_chart_distribute_vertically
					|| actionId == R.id.show_action_multi_selection_multi_distribute_vertically) {
				action = new DistributeVerticalAction(this, actionId);
			} else if (actionId == R.id.show_action_group_shape) {
				action = new GroupShapeAction(this, R.id.show_action_group_shape);
			} else if (actionId == R.id.show_action_ungroup_shape) {
				action = new UngroupAction(this, R.id.show_action_ungroup_shape);
			} else if (actionId == R.id.common_action_preview_attach) {
				action = new DelegatingAction(this, R.id.common_action_preview_attach, new PreviewAttachAction(this, R.id.common_action_preview_attach));
			} else if (actionId == R.id.show_action_insert_object_spopup
					|| actionId == R.id.show_action_properties_spopup) {
				action = new ToggleSpopupAction(this, actionId);
			} else if (actionId == R.id.show_action_picture_crop) {
				action = new PictureCropAction(this, R.id.show_action_picture_crop);
			} else if (actionId == R.id.show_action_picture_resize) {
				action = new PictureResizeAction(this, R.id.show_action_picture_resize);
			} else if (actionId == R.id.show_action_insert_comment) {
				action = new CommentAction(this, R.id.show_action_insert_comment);
			} else if (actionId == R.id.show_action_delete_comment) {
				action = new CommentAction(this, R.id.show_action_delete_comment);
			} else if (actionId == R.id.show_action_edit_comment) {
				action = new CommentAction(this, R.id.show_action_edit_comment);
			} else if (actionId == R.id.show_action_copy_comment) {
				action = new CommentAction(this, R.id.show_action_copy_comment);
			} else if (actionId == R.id.show_action_format_shape_timing_list) {
				action = new AnimationPanelAction(this, R.id.show_action_format_shape_timing_list);
			} else if (actionId == R.id.show_action_format_shape_timing_item) {
				action = new TimingItemAction(this, R.id.show_action_format_shape_timing_item);
			} else if (actionId == R.id.show_action_format_shape_timing_entrance) {
				action = new EntranceTimingAction(this, R.id.show_action_format_shape_timing_entrance);
			} else if (actionId == R.id.show_action_format_shape_timing_exit) {
				action = new ExitTimingAction(this, R.id.show_action_format_shape_timing_exit);
			} else if (actionId == R.id.show_action_format_multi_selection_by_context) {
				action = new FormatMultiSelectionAction(this, R.id.show_action_format_multi_selection_by_context);
			} else if (actionId == R.id.show_action_findreplace) {
				action = new ReplaceAction(this, R.id.show_action_findreplace);
			} else if (actionId == R.id.show_action_format_end_multi_selection_by_context) {
				action = new EndMultiSelectionAction(this, R.id.show_action_format_end_multi_selection_by_context);
			} else if (actionId == R.id.show_action_slideshow_laser_toolbar) {
				action = new LaserToolbarAction(this, R.id.show_action_slideshow_laser_toolbar);
			} else if (actionId == R.id.show_action_table_edit_row_spopup) {
				action = new TableEditRowAction(this, R.id.show_action_table_edit_row_spopup);
			} else if (actionId == R.id.show_action_file_creation) {
				// File creation exists only in the hidden package; elsewhere null is returned and
				// nothing cached, so the check repeats on each call.
				if(DisplayUtils2.isHiddenPackage(getApplicationContext())){
					action = new FileCreationAction(this, R.id.show_action_file_creation);
				}
			}

			// Unknown ids also return null without caching.
			if (action != null) {
				putAction(actionId, action);
			}
		}
		return action;

	}





    @Override
    public com.tf.thinkdroid.common.spopup.v2.SPopupManager getSPopupManagerV2() {
        return getPopupMenu();
    }

    @Override
    public int getSPopupUIType() {
        return -1;
    }

    @Override
    public IShape getSelectedShape() {
        final ShapeList drawingSource = getDrawingSource();
        // First selected shape, or null when nothing is selected.
        return drawingSource.getShapeCount() > 0 ? drawingSource.getShape(0) : null;
    }

    @Override
    public final SlideViewManager getViewManager() {
        if (this.slideViewManager == null) {
            // Built once: preview mode gets a plain SlideViewManager, the editor a
            // ScribbleGraphicsFactory.
            boolean previewMode = this.isPreviewMode();

            if (previewMode)
                slideViewManager = new SlideViewManager(this);
            else
                slideViewManager = new ScribbleGraphicsFactory(this);
        }

        return slideViewManager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final EditText editText = (EditText) this
                .findViewById(R.id.show_ui_note_contents);

        final boolean isEditNote;

        // The note editor's visibility, focus and caret position are captured before the base
        // class rebuilds the layout, and restored afterwards.
        if (editText != null && editText.getVisibility() == View.VISIBLE)
            isEditNote = true;
        else
            isEditNote = false;

        final boolean haveFocus;

        if (isEditNote)
            haveFocus = editText.isFocused();
        else
            haveFocus = false;

        final int selStart;

        if (haveFocus)
            selStart = editText.getSelectionStart();
        else
            selStart = -1;

        // A focused note editor is closed, with its keyboard hidden, before the change.
        if (haveFocus)
            this.supportsDualView();

        // locked and hidden flags are cleared on every configuration change.
        getStateManager().locked = false;
        getStateManager().hidden = false;
        final boolean isModeTwo = getStateManager().isModeTwo();

        final Action cropAction;

        // In mode two the crop action runs once now, and again with null extras 1000 ms after the
        // change.
        if (isModeTwo)
            cropAction = this
                    .getAction(R.id.show_action_picture_crop);
        else
            cropAction = null;

        if (isModeTwo)
            cropAction.action(new ActionExtras());

        // In mode one the slides handler is shown before the base change and hidden again
        // afterwards, and direct drawing is stopped.
        if (this.getStateManager().isModeOne()) {
            final View button = this.findViewById(R.id.show_slides_handler_button);
            button.setVisibility(View.VISIBLE);
        }

        super.onConfigurationChanged(newConfig);

        final EditText editText2 = (EditText) this
                .findViewById(R.id.show_ui_note_contents);
        final ImageView view = (ImageView) this
                .findViewById(R.id.show_ui_top_pattern);

        // The note editor reopens only without a drawer; the caret returns to selStart when it had
        // focus.
        if (editText2 != null && isEditNote && !hasDrawer) {
            editText2.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);

            getStateManager().onActiveChanged(true);

            final View button = this.findViewById(R.id.show_ui_note_close);
            button.setVisibility(View.VISIBLE);

            if (haveFocus) {
                editText2.requestFocus();
                editText2.setSelection(selStart);
            }
        }

        final ContextMenuController flashBar = this.thumbnailBar;

        // The context bar is dismissed on every configuration change.
        if (flashBar != null)
            flashBar.dismiss();

        if (isModeTwo)
            getHandler().postDelayed(new Runnable() {

                public void run() {
                    cropAction.action(null);
                }
            }, 1000L);

        if (this.getStateManager().isModeOne()) {
            FreeDrawHelper
                    .stopDrawing(this, R.id.show_action_insert_shape_with_direct_drawing);

            View button = this.findViewById(R.id.show_slides_handler_button);
            button.setVisibility(View.GONE);
        }

        // On smaller screens the finder bar reserves its height at the top; in portrait with
        // replace visible it reserves two rows plus two dividers and four margins. Example: bar
        // 48, divider 1 and margin 8 give 96 + 34 = 130.
        if (!isLargeScreen) {
            View fParent = finderView;
            if (fParent != null && fParent.getVisibility() == View.VISIBLE) {
                int sMargin = (int) this.getResources()
                        .getDimension(R.dimen.show_finder_bar_height);

                if (isPortrait && finderView.isReplaceVisible())
                    sMargin = sMargin * 2 + (int) (2 * this.getResources().getDimension(R.dimen.fs_findview_divider_height)
                            + 4 * this.getResources().getDimension(R.dimen.fs_findview_vertical_margin));

                setUiMargins(0, sMargin, 0, 0);
            }

            // With the popup shown, the room it takes is kept as it is when it opens (EditorSpopup$11):
            // upright the tab action bar's height at the bottom, turned the tab bar's width at the left.
            if (getPopupMenu().isShowing()) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setUiMargins(0, 0, 0, SpopupResources.getTabActionHeight(this));
                } else {
                    setUiMargins(SpopupResources.getTabbarWidth(this), 0, 0, 0);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The popup manager is created right after the base onCreate.
        if (popupMenu == null) {
            popupMenu = getPopupMenu();
        }

        // All four drawer animations share one DrawerAnimationListener.
        landscapeShowAnimation = AnimationUtils.loadAnimation(this, R.anim.show_slide_in_left);
        landscapeHideAnimation = AnimationUtils.loadAnimation(this, R.anim.show_slide_out_left);
        portraitShowAnimation = AnimationUtils.loadAnimation(this, R.anim.show_slide_in_bottom);
        portraitHideAnimation = AnimationUtils.loadAnimation(this, R.anim.show_slide_out_bottom);

        DrawerAnimationListener animListener = new DrawerAnimationListener(this, this);
        landscapeHideAnimation.setAnimationListener(animListener);
        landscapeShowAnimation.setAnimationListener(animListener);
        portraitShowAnimation.setAnimationListener(animListener);
        portraitHideAnimation.setAnimationListener(animListener);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key on a view this listens to dismisses the editor popup; false lets the key
        // continue to its normal handling.
        getSpopupViewManager().dismissIfVisible();
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases go through the same hardware-key forwarding as presses; unforwarded ones go
        // to the base class.
        boolean handled = handleHardwareKey(keyCode, event);

        if (!handled) {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Opening the options menu closes mode two and hides a floating popup; a docked popup
        // stays.
        if (this.getStateManager().isModeTwo()) this.onSlideShowClosed();

        SPopupManager popupManager = getPopupMenu();

        if (!popupManager.isDocked()) {
            if (popupManager.isShowing()) {
                popupManager.hide();
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home button finishes the activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the document was not opened (no room for it: onCreate showed the message): no bar to set up
        if (errorShown) {
            return;
        }

        final Intent intent = this.getIntent();
        final ShowEditorPresenter stateMgr = (ShowEditorPresenter) this
                .getStateManager();
        // Slide buttons start disabled until the document reports it is ready.
        stateMgr.setSlideButtonsEnabled(false, false);
        final boolean newfile = intent.getBooleanExtra("newfile", false);

        if (!newfile) {
            intent.getBooleanExtra("templatefile", false);
        }

        // The presenter gets an initial slide-change notification before any slide is loaded.
        stateMgr.onSlideChanged(false, true);

        DisplayUtils.init(this);

        // Preview mode gets a visible attach item on the action bar.
        if (this.isPreviewMode()) {
            final ActionBarManager actionBarMgr = this.getActionbarManager();
            if (actionBarMgr != null) {
                final Resources res = this.getResources();
                actionBarMgr.addItem(Integer
                                .valueOf(R.id.common_action_preview_attach),
                        res.getString(R.string.show_label_attach),
                        res.getDrawable(R.drawable.btn_attach), true);
                actionBarMgr.setVisibility(R.id.common_action_preview_attach, View.VISIBLE);
                actionBarMgr.refresh();
            }
        }
    }

    @Override
    public void onStop() {
        // Only clipboard content that came from this editor (INTERNAL) is checked; content from
        // other apps is left as it is.
        final ShowUtils.TYPE_CLIPBOARD clipboardType = ShowUtils.clipboardType;
        if (clipboardType == ShowUtils.TYPE_CLIPBOARD.INTERNAL) {
            // Drop clipboard content that is not plain text.
            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = clip.getPrimaryClip();
            if (clipData != null) {
                ClipDescription clipDesc = clipData.getDescription();
                if (clipDesc != null) {
                    if (!clipDesc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        // Content without a plain text type is replaced by an empty plain text
                        // clip.
                        clip.setPrimaryClip(ClipData.newPlainText(null, null));
                    }
                }
            }
        }

        // Mode two is closed before the base stop.
        if (this.getStateManager().isModeTwo()) this.onSlideShowClosed();

        super.onStop();
    }

    @Override
    protected final int getSlideLayoutAttr() {
        return R.layout.show_editor;
    }

    @Override
    public final AnimationModule createNotepad() {
        return new NotepadToolbarController(this);
    }

    @Override
    protected final ShowBaseMode createStateManager() {
        // This class casts the state manager to ShowEditorPresenter in several places, which holds
        // because it is created here.
        return new ShowEditorPresenter(this);
    }

    /** Lays the slide area out again; forced or not, the layout is the same here. */
    public final void refreshLayout(boolean force) {
        refreshLayout();
    }

    @Override
    public final void refreshLayout() {
        // After the base layout, chooses the container: portrait flow mode uses the flow scroller
        // and hides the slide; portrait slide mode and landscape use the screen scroller.
        super.refreshLayout();

        View targetLayout = this.findViewById(R.id.show_ui_flow_scroller);
        final View screenScroller = this.findViewById(R.id.show_ui_screen_scroller);
        final View button = this.findViewById(R.id.show_slides_handler_button);

        if (isPortrait) {
            if (flowController.flowMode) {
                // VIEW <Flow>
                setFlowVisibility(View.VISIBLE);
                setSlideVisibility(View.GONE);

                // A missing flow scroller, handler button or screen scroller ends the method
                // before the container is set.
                if (targetLayout == null) return;

                // Text editing is exited when switching to the flow view.
                if (this.getStateManager().isEditing()) {
                    this.getStateManager().exitTextEditing();
                }

                // VIEW <Slide>
            } else {
                if (button == null) return;

                button.setVisibility(View.VISIBLE);
                setFlowVisibility(View.GONE);
                setSlideVisibility(View.VISIBLE);
                targetLayout = screenScroller;
            }
        } else {
            if (this.isPageNumberEnabled) {
                if (button == null) return;

                button.setVisibility(View.VISIBLE);

            }
            setFlowVisibility(View.GONE);
            setSlideVisibility(View.VISIBLE);

            if (screenScroller == null) return;
            targetLayout = screenScroller;
        }

        // The drawer is updated without animation, the container set and the title bar reapplied
        // through onExitSlideShow.
        this.setSlideShowActive(true);
        this.setContainerView(targetLayout);
        this.onExitSlideShow();

        // Finish action mode.
        if (flowController.flowMode || flowController.overviewMode) {
            // In flow or overview mode, an open action mode is finished and the shape tracker's
            // target cleared first.
            if (actionMode != null) {
                SlideView slideView = this.getCurrentSlideView();

                if (slideView != null) {
                    TrackOverlay overlay = slideView.getTracker(0);
                    if (overlay != null) {
                        overlay.setTarget(null);
                    }
                }

                actionMode.finish();
                actionMode = null;
            }
        }

        // With input enabled, the window goes full screen and an accessibility focus event is sent
        // from the decor view on the UI thread.
        if (this.getStateManager().isInputEnabled()) {
            this.fullScreener.setFullScreen(true);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = getWindow().getDecorView();
                    if (view != null) {
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            });
        }
    }

}
