/*
 * Base activity of the presentation screen. onCreate reads the device's traits, builds the
 * controllers in initControllers before initActivity inflates the layout, and then loads the font
 * names; subclasses supply the mode, the view manager, the renderers and the many abstract
 * callbacks. Slide changes go through SlideStateManager, whose current index the view lookups
 * read, while the view manager maps slide indexes to ids and ids to SlideViews. Entering and
 * leaving the slide show flip isSlideShowRunning and the mode's number (4 in the show, 0 after
 * it), and hand over to AnimationManager and the show's controls, whose auto-hide runs on the
 * activity's Handler.
 */
package com.fendavio.office.dislikeshow;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.animation.AnimationManager;
import com.fendavio.office.dislikeshow.animation.AnimationModule;
import com.fendavio.office.dislikeshow.comment.CommentManager;
import com.fendavio.office.dislikeshow.comment.CommentPopupManager;
import com.fendavio.office.dislikeshow.action.FindAction;
import com.fendavio.office.dislikeshow.common.view.FlowViewScroller;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.fendavio.office.dislikeshow.common.view.flow.LaunchState;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.findreplace.FindReplaceOptions;
import com.fendavio.office.dislikeshow.findreplace.SearchHandlerBase;
import com.fendavio.office.dislikeshow.findreplace.SlideSearchHelper;
import com.fendavio.office.dislikeshow.findreplace.SlideTextCollector;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.fendavio.office.dislikeshow.notepad.NotepadToolbarViews;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.view.SlideBitmapRenderer;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.fendavio.office.dislikeshow.widget.LaserToolbar;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.lordedor.show.animation.SlideShowView;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.Slide;
import com.tf.show.extra.simple.SimpleContext;
import com.tf.show.filter.ShowFileType;
import com.tf.show.filter.event.FilterEvent;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.spopup.SPopupActionProvider;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.common.widget.FinderReplaceListener;
import com.tf.thinkdroid.common.widget.FinderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The presentation screen that ShowEditorActivity builds on: it owns the slide state
 * (SlideStateManager), the current mode (ShowBaseMode), the slide views and the slide show
 * parts, creates them when the screen starts and hands the document to the framework's loader.
 */
public abstract class ShowActivity extends TFActivity implements SPopupHost, SPopupActionProvider {

	/** The AllShare screen cast manager, reached by reflection; none on this host. */
	public static Object screenCastService;

	/** Set while a slide is rendered in the background for the first screen. */
	private static boolean pendingRender;

	/**
	 * Set in initControllers; every slide lookup in this class goes through it, so nearly all
	 * methods here need onCreate to have run.
	 */
	public SlideStateManager showController;
	public SlideViewManager slideViewManager;
	public ContextMenuController thumbnailBar;
	public ContextMenuController contextBar;
	public PreviewSlideView previewSlideView;
	public LaunchState flowController;
	public SlideShowControls slideShowControls;
	public NotepadToolbarViews slideShowToolbar;
	public FinderView finderView;
	public SearchHandlerBase findReplaceManager;
	public ShowUndoManager2 undoManager;
	public ShowAndroidMemoryManager memoryManager;
	public AnimationManager animationController;
	public ActionMode actionMode;
	public ProgressDialog progressDialog;
	public ProgressDialog searchProgressDialog;
	public Intent resultIntent;
	public View slideScreen;
	public String searchKeyword;

	public int initialPage = -1;
	public int[] depthIds = new int[27];
	public int[] suggestionList = new int[27];
	public View[] tabViews = new View[3];
	public View[] tabIconViews = new View[3];

	public boolean isKitKat;
	public boolean isRightToLeft;
	public boolean isLargeScreen;
	public boolean isPortrait;
	public boolean hasDrawer;
	public boolean isNoteMode;
	public boolean isFullscreenMode;
	public boolean isSlideShowRunning;
	/** The notes' own text colours, which the presenter's notes over the show replace. */
	ColorStateList noteColors;
	public boolean isPresentationAvailable;
	public boolean isVerticalScrolling;
	public boolean isExternalAction;
	public boolean dragging;
	public boolean dropboxEnabled;
	public boolean dropbox_Logged_In;

	/**
	 * Created first thing in onCreate; the post helpers and the auto-hide timer all use it.
	 */
	protected Handler handler;
	/**
	 * Comes from the subclass's createStateManager; enterSlideShow and exitSlideShow write its
	 * public mode field directly.
	 */
	private ShowBaseMode stateManager;
	private ZoomController zoomController;
	private ShowTouchListener screenCastControl;
	private ShowKeyNavigator keyNavigator;
	private CommentManager commentManager;
	private CommentPopupManager commentController;
	private LaserToolbar laserToolbar;
	private AnimationModule notepad;
	/**
	 * Made by getDocumentLoader on the first request.
	 */
	private DocumentLoader documentLoader;
	/**
	 * getSuggestions hands out this same list, so loadSuggestions' clear and refill are seen by
	 * anyone holding it.
	 */
	private final List suggestions = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A Handler made with no looper binds to the thread it is built on, here the main thread,
		// so everything posted through it runs on the UI thread.
		handler = new Handler();
		isKitKat = Build.VERSION.SDK_INT >= 19;
		isRightToLeft = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		isLargeScreen = DisplayUtils2.isLargeScreen(this);
		isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// a second screen (a TV, a projector) shows the slides while this one shows the presenter's notes
		isPresentationAvailable = ((DisplayManager) getSystemService(DISPLAY_SERVICE)).getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
		// This static field is set before initActivity inflates the layout.
		com.fendavio.office.dislikeshow.comment.CommentDimens.resources = getResources();
		// the layout's slide views ask for the view manager while they are inflated
		initControllers();
		initActivity(savedInstanceState, getSlideLayoutAttr(), true, true);
		loadSuggestions();
	}

	/**
	 * Creates the slide state, the mode, the view manager and the helpers around them;
	 * ShowEditorActivity adds its listeners after this.
	 */
	protected void initControllers() {
		showController = new SlideStateManager();
		memoryManager = new ShowAndroidMemoryManager(this);
		flowController = new LaunchState(this);
		// The subclass's mode is built after flowController, while slideViewManager,
		// zoomController and the rest are still null.
		stateManager = createStateManager();
		slideViewManager = getViewManager(); // the activity's own: the editor's renderers draw the prompts of empty placeholders
		zoomController = new ZoomController(this);
		screenCastControl = new ShowTouchListener(this, false, true, true);
		keyNavigator = new ShowKeyNavigator(this);
		animationController = new AnimationManager(this);
		thumbnailBar = new ContextMenuController(this);
	}

	/** Lays out the slide views once the first slide is read; see ShowDocumentImportListener. */
	protected void initializeView() {
		previewSlideView = (PreviewSlideView) findViewById(R.id.show_ui_slidesview);
		slideScreen = findViewById(R.id.show_ui_slide);
	}

	protected abstract ShowBaseMode createStateManager();

	protected abstract int getSlideLayoutAttr();

	public abstract AnimationModule createNotepad();

	public abstract SlideRenderer createGraphicsHelper();

	public abstract SlideViewManager getViewManager();

	public abstract ShowUndoManager2 getUndoManager2();

	public abstract void onDocumentReady();

	public abstract void onSlideReady();

	public abstract void onSlideChanged(int contextType, boolean hasHyperlink, boolean isHyperlinked);

	public abstract void onSlideIndexChanged(int slideIndex);

	public abstract void onSlideEvent(int type, Object args);

	public abstract void onNotepadAction(int actionId, Object value);

	public abstract void onNotesToggled(boolean opening);

	/** The menu is opened: any slide show controls that auto-hide stay up while it shows. */
	public void onShowMenu() {
		cancelAutoHide();
	}

	public abstract void onEnterSlideShow();

	public abstract void onExitSlideShow();

	public abstract void onAfterSlideShow();

	public abstract void onSlideShowPaused();

	public abstract void setSlideShowActive(boolean active);

	/** Leaves the slide show: its animations stop, its screen goes, the slides come back in edit mode. */
	public void exitSlideShow() {
		// The running flag drops before any of the teardown below, so the callbacks that follow
		// see the show as over.
		isSlideShowRunning = false;
		// updatePresentation(false) hides the notes, gives them back their own colours and also
		// clears isNoteMode.
		if (isNoteMode) {
			updatePresentation(false);
		}
		if (animationController != null) {
			animationController.stopAll();
		}
		// The show's screen and controls may be missing from the layout, so each one is checked
		// before it is hidden.
		View screen = findViewById(R.id.show_ui_slideshow_screen);
		if (screen != null) {
			screen.setVisibility(View.GONE);
		}
		if (slideShowControls != null) {
			slideShowControls.setVisibility(View.GONE);
		}
		// the next show starts with its controls alone
		cancelAutoHide();
		// Unlike the views above, the menu button is not checked, so the layout must hold
		// show_slideshow_menu_button_layout.
		getMenuButton().setVisibility(View.GONE);
		// left at once: the presenter's setMode(0) from the show comes back here
		getStateManager().mode = 0;
		onExitSlideShow();
		// Last, the view of SlideStateManager's current slide is shown, which also puts its page
		// number in the title.
		showCurrentSlide();
	}

	public abstract void toggleSlideShowControls();

	public abstract boolean supportsDualView();

	public abstract void showNotepad();

	public abstract void showNotepadPage();

	public abstract void resetNotepad();

	public abstract void onPresentationEnd();

	/** Starts the slide show at the current slide, full screen, through the animation manager. */
	public void enterSlideShow() {
		// The flag and mode 4 are set before onEnterSlideShow, so the subclass already sees the
		// show as started.
		isSlideShowRunning = true;
		// the presenter's setMode takes no 4; the mode's readers (Back among them) ask for it
		getStateManager().mode = 4;
		onEnterSlideShow();
		// Without an animation manager the show is marked running, but nothing starts and no
		// controls are set up.
		if (animationController != null) {
			animationController.startShow();
			// the show's screen is up: its controls are found and set
			updateSlideShowControls();
		}
	}

	public abstract void onSlideShowClosed();

	public abstract void hideSlideControls();

	protected abstract void hideSlideShowMenu();

	protected abstract void updateSlideShowControls();

	protected abstract void showSlide(View view, boolean next, boolean isHorizontal);

	/** Moves to the slide offset from the given one; force moves even to the slide shown. */
	protected void goToSlide(int slideIndex, int offset, boolean animate, boolean force) {
		// From slide 3 an offset of -1 gives 2; from slide 0 it gives -1, which returns at once,
		// as does any target at or past the slide count.
		int target = slideIndex + offset;
		if (target < 0 || target >= showController.getDocumentHolder().owner.getSlideCount()) {
			return;
		}
		if (force || target != showController.currentIndex) {
			// A negative offset tells changeSlide that the move goes backward; the two trailing
			// flags are always true from here.
			showController.changeSlide(target, animate, offset < 0, true, true);
		}
	}

	/** The slide area shows another slide's view: its page number follows. */
	public void onCurrentViewChanged(View view, boolean flag) {
		// Views that are not SlideViews leave the title as it is; a SlideView's slideIndex field
		// passes through the view manager's getSlideIndex before the number is shown.
		if (view instanceof SlideView) {
			showPageNumber(getViewManager().getSlideIndex(((SlideView) view).slideIndex));
		}
	}

	public abstract boolean isSlideSorter();

	public abstract CommentManager getCommentPopup();

	public abstract IShape getSelectedShape();

	protected abstract void reloadActionbarIcon();

	protected abstract SearchHandlerBase createFindReplaceController(SimpleContext simpleContext, ShowDoc doc);

	protected abstract FindReplaceOptions createFindReplaceOptions();

	protected abstract void onSearchStart();

	/** The slide texts that find and replace go through. */
	protected final SlideTextCollector createFindReplaceHelper(SimpleContext simpleContext, ShowDoc doc) {
		return new SlideTextCollector(null, doc);
	}

	/** Once the slides are read: their find and replace, over each slide's text. */
	protected void loadSlideExtras() {
		ShowDoc doc = showController.getDocument().document;
		findReplaceManager = createFindReplaceController(null, doc);
		// With no slides the loop does not run; otherwise createFindReplaceController must return
		// a SlideSearchHelper, because each slide's text is cached through that cast.
		for (int i = 0; i < doc.getSlideCount(); i++) {
			((SlideSearchHelper) findReplaceManager).cacheSlideText(doc.getSlide(i).getSlideId());
		}
	}

	/** Puts the views back as they are for a newly shown document. */
	protected void resetViews() {
		zoomController.refreshZoom(true);
	}

	/** Lays the screen out again for its size and orientation. */
	public void refreshLayout() {
		// isPortrait is read again here, because onCreate only set it once.
		isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		View main = findViewById(R.id.show_ui_main);
		if (main != null) {
			main.requestLayout();
		}
	}

	@Override
	public void loadDocument() {
	}

	/** Back, when nothing else takes it, leaves edit mode, whose bar has no flow/edit switch, as the switch does (to the flow in portrait). */
	@Override
	public void onBackPressed() {
		if (getStateManager().isEditMode()) {
			getAction(R.id.show_action_switch_flow_or_edit_mode).action(null);
		} else {
			super.onBackPressed();
		}
	}

	/** The answer of a screen started for an action goes to that action, made on first use (save asks the save-as screen for the save-as action). */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != -1) {
			getAction(requestCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public DocumentLoader getDocumentLoader() {
		// Made on the first request and kept, so every caller shares the same loader.
		if (documentLoader == null) {
			documentLoader = new ShowDocumentLoader(this);
		}
		return documentLoader;
	}

	/** The presentation read, which the framework's save, send and exit prompt work on. */
	@Override
	public com.tf.common.api.Document getDocument() {
		// Null until the controller exists and its holder has an owner, so the framework can get
		// null early in the load.
		ShowDocLoader loader = showController == null || showController.getDocumentHolder() == null ? null : showController.getDocumentHolder().owner;
		return loader == null ? null : loader.document;
	}

	/** A presentation (3), for the framework's context and save delegator. */
	@Override
	public int getType() {
		return 3;
	}

	/** The document type code of a file, by its name (301-306). */
	public static int getFileType(String path) {
		return ShowFileType.getType(path);
	}

	public static boolean hasPendingRender() {
		return pendingRender;
	}

	/**
	 * postToHandler and postRunnable do the same thing: both post to the main-thread handler made
	 * in onCreate.
	 */
	public final void postToHandler(Runnable runnable) {
		handler.post(runnable);
	}

	public final void postRunnable(Runnable runnable) {
		handler.post(runnable);
	}

	public final SlideStateManager getController() {
		return showController;
	}

	public final ShowBaseMode getStateManager() {
		return stateManager;
	}

	public final ZoomController getZoomController() {
		return zoomController;
	}

	public final ShowTouchListener getScreenCastControl() {
		return screenCastControl;
	}

	public final LaunchState getFlowController() {
		return flowController;
	}

	public final FlowViewScroller getFlowScroller() {
		// The flow views are looked up in the layout on every call, and are null when the layout
		// lacks them.
		return (FlowViewScroller) findViewById(R.id.show_ui_flow_scroller);
	}

	public final FlowSlideView getFlowView() {
		return (FlowSlideView) findViewById(R.id.show_ui_flow);
	}

	public final PreviewSlideView getPreviewView() {
		return previewSlideView;
	}

	public final Slide getCurrentSlide() {
		return showController.getCurrentSlide();
	}

	public final SlideView getCurrentSlideView() {
		// made when the current slide has none yet (a slide just inserted or moved into place); none
		// before the load hands the document over (loadStart's runnable may come first: the first
		// slide is shown when it is read)
		if (showController.getDocumentHolder().owner == null) {
			return null;
		}
		// -1 from getSlideId means there is no slide at the current index, which gives null rather
		// than a new view.
		int slideId = getViewManager().getSlideId(showController.currentIndex);
		return slideId == -1 ? null : getViewManager().getOrCreateSlideView(slideId);
	}

	public final SlideView getSlideView(int slideIndex) {
		// the views are kept by slide id, as the view manager makes them
		return getViewManager().getSlideViewIfPresent(getViewManager().getSlideId(slideIndex));
	}

	/** The shapes selected on the current slide. */
	public final ShapeList getDrawingSource() {
		return showController.getSelectedShapeRange();
	}

	public final ContextMenuController getThumbnailBar() {
		return thumbnailBar;
	}

	/** The title bar's item states, handed on to the action bar items that the editor attaches to it. */
	private final ShowTitleBarManager titleBarManager = new ShowTitleBarManager();

	public final ActionMenuState getActionMenuState() {
		// The title bar's states are handed out only once an action bar manager exists; before
		// that, callers get null.
		return getActionbarManager() == null ? null : titleBarManager;
	}

	public final FinderView getFinderView() {
		return finderView;
	}

	public final SearchHandlerBase getFindReplaceManager() {
		return findReplaceManager;
	}

	/**
	 * Makes the find bar on first use, at the top of the screen, and has it report its keyword,
	 * next, previous and option changes to the action (and replace, to a replace action).
	 */
	public final FinderView setupFinderView(FindAction action) {
		if (finderView == null) {
			finderView = new FinderView(this);
			finderView.setVisibility(View.GONE);
			((ViewGroup) findViewById(android.R.id.content)).addView(finderView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// the options that FindAction.onChangeChecked reads, by their ids
			finderView.addOption(0, getString(R.string.match_case));
			finderView.addOption(1, getString(R.string.show_find_trim_spaces));
		}
		// The listeners are set again on every call, so the bar reports to whichever action set it
		// up last.
		finderView.setOnKeywordChangeListener(action);
		finderView.setOnNextListener(action);
		finderView.setOnPreviousListener(action);
		finderView.setOnOptionsListener(action);
		// A replace listener is only set when the action takes replaces; otherwise one from an
		// earlier action stays in place.
		if (action instanceof FinderReplaceListener) {
			finderView.setOnReplaceListener((FinderReplaceListener) action);
		}
		return finderView;
	}

	public final AnimationManager getAnimationController() {
		return animationController;
	}

	public final SlideShowView getSlideShowView() {
		// animationController is made in initControllers, so this works only after onCreate.
		return animationController.getSlideShowView();
	}

	public final SlideShowControls getSlideShowControls() {
		return slideShowControls;
	}

	/** The ink toolbar of the slide show, once it is shown. */
	public final NotepadToolbarViews getSlideShowToolbar() {
		return slideShowToolbar;
	}

	/** The ink toolbar of the slide show, made from its stub the first time. */
	public final NotepadToolbarViews getNotepadView() {
		if (slideShowToolbar == null) {
			slideShowToolbar = new NotepadToolbarViews(this);
		}
		return slideShowToolbar;
	}

	public final LaserToolbar getLaserToolbar() {
		// The laser toolbar, the comment manager and the comment popup manager are each made on
		// the first get, and that same object is returned on later calls.
		if (laserToolbar == null) {
			laserToolbar = new LaserToolbar(this);
		}
		return laserToolbar;
	}

	public final CommentManager getCommentManager() {
		if (commentManager == null) {
			commentManager = new CommentManager(this);
		}
		return commentManager;
	}

	public final CommentPopupManager getCommentController() {
		if (commentController == null) {
			commentController = new CommentPopupManager(this);
		}
		return commentController;
	}

	public final ShowKeyNavigator getSlideNavigator() {
		return keyNavigator;
	}

	public final List getSuggestions() {
		return suggestions;
	}

	/** Reads the font names that the text popups offer. */
	public final void loadSuggestions() {
		// Clearing first means a second call replaces the names instead of adding them twice.
		suggestions.clear();
		String[] names = getResources().getStringArray(R.array.show_font_names);
		for (String name : names) {
			suggestions.add(name);
		}
	}

	public final boolean isLargeScreen() {
		return isLargeScreen;
	}

	public final boolean isPortrait() {
		return isPortrait;
	}

	public final boolean isTablet() {
		return isLargeScreen;
	}

	public final boolean isSmallScreen() {
		return !isLargeScreen;
	}

	public final boolean isPresentationAvailable() {
		return isPresentationAvailable;
	}

	public final boolean isNoteModeActive() {
		return isNoteMode;
	}

	public final void setNoteMode(boolean noteMode) {
		isNoteMode = noteMode;
	}

	/** Renders a slide into a bitmap of the given size, for snapshots and shared images. */
	public final Bitmap renderSlide(int slideIndex, Integer width, Integer height) {
		// width and height are unboxed, so both must be non-null; a new renderer comes from
		// createGraphicsHelper on each call.
		Slide slide = showController.getDocument().getSlide(slideIndex);
		return SlideBitmapRenderer.renderSlide(createGraphicsHelper(), slide, width.intValue(), height.intValue(), Bitmap.Config.ARGB_8888);
	}

	/** Reports a reader's failure as the framework's open error, under the reader's code (1012: wrong password). */
	public final void onFilterError(FilterEvent event) {
		// A ShowFilterException gives its own errorCode; any other error is reported under 1006.
		int code = event.error instanceof com.tf.show.filter.ShowFilterException ? ((com.tf.show.filter.ShowFilterException) event.error).errorCode : 1006;
		DocumentLoadResult result = new DocumentLoadResult(false, showController.getDocument().document, getFileType(showController.getFilePath()), code, event.error);
		showLoadError(result);
	}

	/** Shows the framework's message for the result's code, on the UI thread, and ends the screen. */
	public final void showLoadError(DocumentLoadResult loadResult) {
		((com.tf.common.framework.commonaction.BaseActionHelper) getCommonActions().get(0)).documentLoaded(loadResult, null);
	}

	public final void showTooltip(String text, View anchor, boolean below) {
		// The toast goes to the anchor's screen position, one anchor height below or above it: an
		// anchor at (40, 300) that is 48 high puts it at y 348 below or y 252 above.
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		showToast(text, Toast.LENGTH_SHORT, android.view.Gravity.TOP | android.view.Gravity.LEFT,
				location[0], location[1] + (below ? anchor.getHeight() : -anchor.getHeight()));
	}

	public final void showZoomPercent(float zoom, float previousZoom) {
		// No toast appears when the zoom is unchanged; a zoom of 1.254 shows as 125%.
		if (zoom != previousZoom) {
			showToast(Math.round(zoom * 100) + "%", Toast.LENGTH_SHORT, android.view.Gravity.CENTER);
		}
	}

	public final void dismissProgressDialog() {
		// Only a dialog that is showing is dismissed, so a second call does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Moves the slide area below a bar of the given margins. */
	public final void setUiMargins(int left, int top, int right, int bottom) {
		View main = findViewById(R.id.show_ui_main);
		// Margins are only set when the main view's layout params can hold them; any other params
		// are left alone.
		if (main != null && main.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) main.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			main.setLayoutParams(params);
		}
	}

	public final void setContentOffset(int x, int y, boolean animate, boolean notify) {
		View main = findViewById(R.id.show_ui_main);
		if (main != null) {
			main.scrollTo(x, y);
		}
	}

	/** Shows a slide's view in the slide area, and the page number with it. */
	public final void showSlideView(SlideView view, boolean show) {
		// GONE hides the view and takes its space away too; only showing a view updates the title.
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			showPageNumber(getViewManager().getSlideIndex(view.slideIndex));
		}
	}

	/**
	 * The title becomes the document name followed by the 1-based page: index 0 of a document
	 * named Talk gives "Talk (1)".
	 */
	public final void showPageNumber(int slideIndex) {
		// a new presentation has no file yet: the name it was given stands
		setTitle(DocumentContext.getContext(showController.getDocument().document).getDocumentName() + " (" + (slideIndex + 1) + ")");
	}

	/**
	 * Puts the view of the new slide in the slide area in place of the old one's (the views are
	 * kept by slide id), then shows its page number.
	 */
	public final void changeSlide(int oldIndex, int newIndex, boolean transition, boolean horizontal) {
		// A negative index, or one with no slide in the loaded document, returns before any view
		// is touched.
		if (newIndex < 0 || showController.getDocumentHolder().owner.getSlide(newIndex) == null) {
			return;
		}
		SlideView view = getViewManager().getViewAt(newIndex);
		// newIndex >= oldIndex tells showSlide that the move goes forward, and a move to the same
		// index counts as forward.
		showSlide(view, newIndex >= oldIndex, horizontal);
		showPageNumber(newIndex);
	}

	public final boolean isFullScreen() {
		// False while the framework's fullScreener is not yet set.
		return fullScreener != null && fullScreener.isFullScreen();
	}

	/** Hides the status and navigation bars until the user swipes them back. */
	public final void hideSystemUI(View decorView) {
		// With IMMERSIVE_STICKY a swipe shows the bars only for a moment before they hide again;
		// the LAYOUT flags keep the content laid out as if the bars were gone.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/** Hides the action bar while the slide show runs. */
	public final void hideTitle() {
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	/** Hides the slide show controls a few seconds after the last touch. */
	public final void scheduleAutoHide() {
		// Any pending hide is removed first, so only the latest call's 3000 ms timer runs: touches
		// at 0 ms and 2000 ms hide the controls at 5000 ms.
		handler.removeCallbacks(autoHide);
		handler.postDelayed(autoHide, 3000);
	}

	private final Runnable autoHide = new Runnable() {
		public void run() {
			if (slideShowControls != null) {
				slideShowControls.setVisibility(View.GONE);
				// as MenuBackAction closes them: the menu button brings them back
				getMenuButton().setVisibility(View.VISIBLE);
			}
		}
	};

	/** Shows the notes of the slide that the slide show is at. */
	public final void updateNote() {
		// The slide comes from the animation manager's index rather than SlideStateManager's; a
		// missing notes view or slide leaves the text as it was.
		TextView noteView = (TextView) findViewById(R.id.show_ui_note_contents);
		Slide slide = showController.getDocument().getSlide(animationController.index);
		if (noteView != null && slide != null) {
			noteView.setText(slide.getNoteText());
		}
	}

	/** The note button of the slide show is enabled where the slide has notes. */
	public final void updateNoteButtons() {
		Slide slide = showController.getDocument().getSlide(animationController.index);
		if (slideShowControls != null && slideShowControls.noteButton != null) {
			// The button is enabled only for notes that are non-null and non-empty, and a missing
			// slide disables it.
			SlideShowControls.setButtonEnabled(slideShowControls.noteButton, slide != null && slide.getNoteText() != null && slide.getNoteText().length() > 0);
		}
	}

	public final void cancelAutoHide() {
		handler.removeCallbacks(autoHide);
	}

	/** Shows or hides the slide show's controls. */
	public final void setSlideShowMenuVisibility(int visibility) {
		if (slideShowControls != null) {
			slideShowControls.setVisibility(visibility);
		}
	}

	/** Shows or hides the flow of slides. */
	public final void setFlowVisibility(int visibility) {
		View flow = findViewById(R.id.show_ui_flow_scroller);
		if (flow != null) {
			flow.setVisibility(visibility);
		}
	}

	/** Draws the slide list again, with the slides read so far. */
	public final void updatePreview() {
		if (previewSlideView != null) {
			previewSlideView.refresh();
		}
	}

	/** The slide show's display mode: 0 the slide alone, other values with the presenter's views. */
	public int displayMode;

	public final void setDisplayMode(int mode) {
		displayMode = mode;
	}

	/** The show's preferences changed (ink shown or not ...): the slide is drawn again with them. */
	public final void resetPreference(boolean redraw) {
		if (redraw) {
			getStateManager().refresh();
		}
	}

	/** The presentation screen shows the slide, and its notes when asked; here in note mode, the notes over the show, the slide fitted beside them. */
	public final void updatePresentation(boolean showNotes) {
		// The notes view must be in the layout, because it is used below without a null check.
		setNoteMode(showNotes);
		TextView notes = (TextView) findViewById(R.id.show_ui_note_contents);
		notes.setVisibility(showNotes ? View.VISIBLE : View.GONE);
		// light on the black show; the editor's notes take the theme's colours back
		if (noteColors == null) {
			// The first call saves the view's own colours before they are ever set to white, so
			// later calls restore the originals.
			noteColors = notes.getTextColors();
		}
		notes.setTextColor(showNotes ? ColorStateList.valueOf(Color.WHITE) : noteColors);
		if (showNotes) {
			updateNote();
			// bringToFront raises the notes above their sibling views, the show among them.
			notes.bringToFront();
		}
		// The show's view is redrawn whether the notes are shown or hidden.
		getSlideShowView().invalidate();
	}

	/** Whether the slide show plays transitions and animations. */
	public final boolean isAnimationEnabled() {
		// False when there is no animation manager.
		return animationController != null && animationController.transitionsEnabled;
	}

	/** Whether a comment's popup is open over the slide. */
	public final boolean isCommentShown() {
		// getCommentController makes the popup manager if there is none, so asking can create it,
		// and the null check never fails.
		return getCommentController() != null && getCommentController().showing;
	}

	/** The slide show's menu button, which the show's toolbar touch listener watches. */
	public final View getMenuButton() {
		return findViewById(R.id.show_slideshow_menu_button_layout);
	}

	/** Shows the view of the slide the screen is at. */
	public final void showCurrentSlide() {
		// Nothing is shown when getCurrentSlideView returns null, which happens before the
		// document is handed over or when the current index has no slide id.
		SlideView view = getCurrentSlideView();
		if (view != null) {
			showSlideView(view, true);
		}
	}

	/** Whether the text of the selected shapes can be formatted without editing it: each has text. */
	public final boolean canFormatSelectedText() {
		// A missing or empty selection cannot be formatted, and a single shape without a
		// ShowClientTextbox makes the whole selection fail.
		ShapeList shapes = getDrawingSource();
		if (shapes == null || shapes.size() == 0) {
			return false;
		}
		for (int i = 0; i < shapes.size(); i++) {
			if (!(shapes.get(i).getClientTextbox() instanceof ShowClientTextbox)) {
				return false;
			}
		}
		return true;
	}

	/** Shows the list of slides under the slide, built from the slides read so far. */
	public final void createThumbnailView() {
		previewSlideView = (PreviewSlideView) findViewById(R.id.show_ui_slidesview);
		if (previewSlideView != null) {
			// the thumbnails take the slides' width to height, once the load has handed the document over
			if (showController.getDocumentHolder().owner != null) {
				java.awt.Dimension page = showController.getDocumentHolder().owner.document.getPageSetup()._paperSize;
				// A 7200 by 5400 page gives 1.333; the float cast keeps the fraction that int
				// division would lose.
				previewSlideView.aspectRatio = (float) page.width / page.height;
			}
			previewSlideView.setVisibility(View.VISIBLE);
			previewSlideView.refreshLayout();
		}
	}

	/** Switches between the flow of slides and the single slide view; the flow/edit switch reads the flow shown as editable. The bar's buttons take the editor's rules (the switch shown out of edit mode) before the bar is built again: a button takes no state set while its menu is prepared. */
	public final void toggleFlowMode() {
		// All five LaunchState flags take the one new value, so the flow is shown, active, enabled
		// and editable together, or none of these.
		boolean flow = !flowController.flowMode;
		flowController.flowMode = flow;
		flowController.editable = flow;
		flowController.active = flow;
		flowController.visible = flow;
		flowController.enabled = flow;
		refreshLayout();
		onPrepareOptionsMenu(getActionbarManager());
		getActionbarManager().refresh();
	}

	/** Tells the activity, on its own thread, that the document that was read is ready. */
	public static final class DocumentReadyThread extends Thread {
		private final ShowActivity activity;

		public DocumentReadyThread(ShowActivity activity, android.content.Context context) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The thread does nothing but post to the UI thread, so onDocumentReady always runs
			// there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.onDocumentReady();
				}
			});
		}
	}

	/** Work left after the load: the list of slides under the slide is drawn again with every slide, and the slides' texts are kept for find. */
	public static final class BackgroundTask implements Runnable {
		private final ShowActivity activity;

		public BackgroundTask(ShowActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Posted to the UI thread, where the slide list is redrawn before the texts for find
			// are cached.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.updatePreview();
					activity.loadSlideExtras();
				}
			});
		}
	}
}
