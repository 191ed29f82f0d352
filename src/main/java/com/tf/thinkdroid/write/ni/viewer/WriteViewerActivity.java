/*
 * Runs the document viewer screen on top of AbstractWriteActivity, supplying viewer-specific
 * managers, an event controller, a menu with search and send, and responses to document engine
 * callbacks. Native libraries load once when the class is initialized, and onCreate then reads the
 * hardware-acceleration flag, sets the title from the intent's file name and registers the
 * activity as the full-screen listener. The search action view toggles other menu items and search
 * mode as it expands and collapses, and its prev/next items delegate to listeners taken from the
 * action manager's find context. Sending first asks for storage permission and then shows a dialog
 * choosing between the original file and an image export. Engine callbacks for layout, filtering,
 * movement, clipboard and find mostly redraw views or forward to the event handler.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.thinkdroid.calcchart.filter.xlsx.NativeWriteChartImporter;
import com.tf.thinkdroid.common.app.FullScreenListener;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.IWriteActionManager;
import com.tf.thinkdroid.write.ni.action.WriteActionPerformer;
import com.tf.thinkdroid.write.ni.action.WriteViewerActionManager;
import com.tf.thinkdroid.write.ni.preferences.WriteNativePreferences;
import com.tf.thinkdroid.write.ni.ui.IWriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;
import com.tf.thinkdroid.write.ni.ui.WriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.WriteViewerStatusManager;
import com.tf.thinkdroid.write.ni.ui.WriteViewerUIManager;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteEventController;
import com.tf.thinkdroid.write.ni.view.FastScrollListener;

import java.util.ArrayList;
import java.util.List;

public class WriteViewerActivity extends AbstractWriteActivity implements FullScreenListener {

	/** 공유 시작. */
	public static final int DIALOG_INTEGRATED_SHARE    = 263;
	
	/**
	 * Holds the mode returned by startActionMode(); stays null until an action mode has been
	 * started here.
	 */
	protected ActionMode actionMode = null;
	
	/** The item id of the sending PDF file. */
    private static final int SEND_PDF = -1;
    
    /** The item id of the sending original file. */
    private static final int SEND_ORIGINAL_FILE = 0;
    
    /** The item id of the sending image. */
    private static final int SEND_IMAGE = SEND_ORIGINAL_FILE + 1;
    
    /** the resource of the send items. */
    private static final int SEND_ITEMS = R.array.send_items_without_pdf; 
    
    /**
     * Read once in onCreate from the activity's manifest flags; stays false if that lookup fails.
     * onMovedBy only forces a scroll view redraw when this is true.
     */
    private boolean mHardwareAccelerated;
    /**
     * Captured in onCreateOptionsMenu, so it is null until the options menu exists; handleFindKey
     * checks for that.
     */
    private MenuItem mFindMenuIem;
    /**
     * Makes the fullscreen-extra check in onResume run only on this instance's first resume.
     */
    private boolean opened;
    
	static {
		// These loads run in the listed order when the class is first initialized, before any
		// instance code of this activity runs.
		NativeLibraryLoader.loadLibrary("skia_tf", Boolean.TRUE);
		NativeLibraryLoader.loadLibrary("tfbidi", Boolean.TRUE);
		NativeLibraryLoader.loadLibrary("tfexternal", Boolean.TRUE);
		NativeLibraryLoader.loadLibrary("fontbase", Boolean.TRUE);
		NativeLibraryLoader.loadLibrary("tffont2", Boolean.TRUE);
		NativeLibraryLoader.loadLibrary("tfimage", Boolean.TRUE);
		NativeLibraryLoader.loadLibrary("hncimageEffects", Boolean.TRUE);
		NativeLibraryLoader.loadLibrary("TfoWrite", Boolean.TRUE);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Adds the extended viewer items and their listeners to the same menu the super call
		// filled.
		prepareExtendedMenuItems(menu);
		
		mFindMenuIem = menu.findItem(R.id.menu_find);
		
		// Posted so the full-screen menu update runs on a later handler turn, after this method
		// has returned the menu; skipped when fullScreener is null.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (fullScreener != null)
					fullScreener.updateMenu(actionBarMenu);
			}
		});
		
		return true;
	}
	
	/**
	 * Called when the application starts.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The steps below use fullScreener and writeView, which this method never assigns, so the
		// super call has to run first.
		super.onCreate(savedInstanceState);
		
	    try {
	        PackageManager pm = getPackageManager();
	        int flags = pm.getActivityInfo(getComponentName(), 0).flags;
	        // Tests the FLAG_HARDWARE_ACCELERATED bit of the activity's flags; on
	        // NameNotFoundException only a warning is logged and the field keeps false.
	        mHardwareAccelerated = (flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0;
	    } catch (PackageManager.NameNotFoundException e) {
	        Log.w("WriteViewerActivity", e.getMessage(), e);
	    }
	    
        ActionBarManager actionbarManager = this.getActionbarManager();
        if (actionbarManager != null) {
            Intent intent = getIntent();
            // The title is the file name resolved from the launching intent through the content
            // resolver.
            actionbarManager.setTitle(IntentHelper.resolveFileName(getContentResolver(), intent));    
        }
        
        // Makes this activity, as a FullScreenListener, receive the full-screen helper's
        // callbacks.
        fullScreener.listener = this;
        
        writeView.getShapeSelectionHandler().setEnabled(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Because of this guard, leaving full-screen and then returning from the background does
		// not re-enter it from the intent extra.
		if(!opened) {
			opened = true;
			Intent intent = getIntent();
			
			// The "fullscreen" boolean extra defaults to false, so full-screen starts only when
			// the caller asks for it.
			if(intent.getBooleanExtra("fullscreen", false)) {
				setFullScreenMode(true);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		// Routes the Bundle variant to the id-only one so both showDialog forms build the same
		// dialogs.
		return onCreateDialog(id);
	}

	/** The send choices (DIALOG_INTEGRATED_SHARE): the original file, or the pages as images. */
	@Override
	public Dialog onCreateDialog(int id)
	{
		// Any other id falls through to the super implementation below.
		if (id == DIALOG_INTEGRATED_SHARE) {
			return new AlertDialog.Builder(this).setTitle(R.string.menu_send)
					.setItems(SEND_ITEMS, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped row's index in the SEND_ITEMS array; indices
							// other than the two handled here do nothing.
							if (which == SEND_ORIGINAL_FILE) {
								getWriteActionManager().performAction(9999019);
							} else if (which == SEND_IMAGE) {
								new WriteViewerShareHandler(WriteViewerActivity.this).exportImage(true, false);
							}
						}
					}).create();
		}
		return super.onCreateDialog(id);
	}
	
	private void prepareExtendedMenuItems(Menu menu)
	{
		// Kept in actionBarMenu so fullScreener.updateMenu can be given the same menu later.
		actionBarMenu = menu;
		
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu_extended_viewer, menu);

		// Initialize the buttons for extension
		MenuItem mi_find;

		// Prev and next stay hidden until the search action view is expanded.
		mi_find = menu.findItem(R.id.menu_find_prev);
		mi_find.setVisible(false);
		
		mi_find = menu.findItem(R.id.menu_find_next);
		mi_find.setVisible(false);

		final SearchView actionView;
		mi_find = menu.findItem(R.id.menu_find);
		// Find is disabled while a filter run is in progress; onFilterEnded clears that flag.
		ViewUtils.setMenuItemEnabled(mi_find, !isFiltering());
		
		// Expanding enters search mode, shows prev/next and hides send and the other listed items;
		// collapsing restores them and tears the search state down.
		mi_find.setOnActionExpandListener(new MenuItem.OnActionExpandListener()
		{
			@Override
			public boolean onMenuItemActionExpand(MenuItem item)
			{
				fullScreener.setSearchMode(true);
				
				menu.findItem(R.id.menu_find_prev).setVisible(true);
				menu.findItem(R.id.menu_find_next).setVisible(true);
				menu.findItem(R.id.menu_send).setVisible(false);
				menu.findItem(9999025).setVisible(false);
				menu.findItem(9999028).setVisible(false);
				menu.findItem(9999067).setVisible(false);
				
				// This item may be missing from the menu, so it is looked up before being hidden.
				if(menu.findItem(9999071)!=null) {
					menu.findItem(9999071).setVisible(false);
				}
				
				setActionMode(2);
				
				return true;
			}
			
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item)
			{
				fullScreener.setSearchMode(false);
				
				setActionMode(0);
				
				menu.findItem(R.id.menu_find_prev).setVisible(false);
				menu.findItem(R.id.menu_find_next).setVisible(false);
				menu.findItem(R.id.menu_send).setVisible(true);
				menu.findItem(9999025).setVisible(true);
				menu.findItem(9999028).setVisible(true);
				menu.findItem(9999067).setVisible(true);
				
				// On collapse this item is only shown again when an encoding file exists for the
				// current document session.
				if(menu.findItem(9999071)!=null && WriteMaintainEncodingUtils.existsEncodingFile(getDocumentSessionManager().getDocumentSession())) {
					menu.findItem(9999071).setVisible(true);
				}
				
				((SearchView) menu.findItem(R.id.menu_find).getActionView()).clearFocus();
				
				// Resets the document range to 0..0 before the find context is closed and the view
				// is redrawn.
				writeInterface.setRange(getDocId(), 0, 0);

				getWriteActionManager().getFindContext().onClose();
				
				getWriteView().invalidate();
				
				// Visibility changed above, so the full-screen copy of the menu is refreshed.
				if (fullScreener != null)
					fullScreener.updateMenu(actionBarMenu);
				
				return true;
			}
		});
		
		// The query listener comes from the find context; the cast throws ClassCastException if
		// that action is not an OnQueryTextListener.
		actionView = (SearchView) mi_find.getActionView();
		actionView.setQueryHint(getString(R.string.find));
		actionView.setOnQueryTextListener(
				(SearchView.OnQueryTextListener) getWriteActionManager().getFindContext().getFinderViewAction(9999054));
		
		// Item 2 - find prev
		mi_find = menu.findItem(R.id.menu_find_prev);
		mi_find.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				MenuItem.OnMenuItemClickListener l = (MenuItem.OnMenuItemClickListener) getWriteActionManager().getFindContext()
						.getFinderViewAction(9999006);
				
				// After delegating to the find context's previous-match listener, focus leaves the
				// search field.
				l.onMenuItemClick(item);
				actionView.clearFocus();
				
				return true;
			}
		});
		
		// Item 3 - find next
		mi_find = menu.findItem(R.id.menu_find_next);
		mi_find.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				MenuItem.OnMenuItemClickListener l = (MenuItem.OnMenuItemClickListener) getWriteActionManager().getFindContext()
						.getFinderViewAction(9999005);
				
				// Same as prev, but with the find context's next-match listener.
				l.onMenuItemClick(item);
				actionView.clearFocus();
				
				return true;
			}
		});
		
		// Item 4 - send
		menu.findItem(R.id.menu_send).setVisible(true);
		menu.findItem(R.id.menu_send).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
				// Only do sending if the external storage permission is given.
		          ArrayList<String> permissions = new ArrayList<String>();
		          permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		          // When the permission is not already held, this click sends nothing; request
		          // code 12 identifies the permission request.
		          if (PermissionUtils.ensurePermissions(WriteViewerActivity.this, permissions, 12)) {
		              doSend();
		          }
		          
				return true;
			}
		});
	}

	@Override
	protected void doSend() {
		 // showDialog ends in onCreateDialog above, which builds the share choice dialog.
		 showDialog(DIALOG_INTEGRATED_SHARE);
	}
	
	@Override
	protected  void onDestroy() {
		super.onDestroy();
		
		// The event handler may not exist, so it is checked before its cleanup; the document is
		// closed after it.
		if (getEventHandler() != null) {
			getEventHandler().onDestroy();
		}
		
		closeCurrentDocument();
	}
	
	@Override
	public void onActionErrorHappened(int type, int errorType) {
	}
	

	@Override
	public int getType() {
		return 2;
	}

	
	@Override
	protected int getMenuId() {
		return R.menu.write_viewer;
	}

	@Override
	protected ActionPerformer createActionPerformer() {
		return new WriteActionPerformer();
	}
	
	@Override
	protected WriteEventHandler createEventHandler(WriteInterface writeInterface) {
		// The controller works over the view, scroll and preview views; its active handler is cast
		// to FastScrollListener and registered with the scroll view, and the cast throws if that
		// handler is of another type.
		WriteEventController eventController = new WriteEventController(writeInterface, this, this, writeView, writeScrollView, writePreviewView);
		writeScrollView.addFastScrollListener((FastScrollListener)eventController.getActiveEventHandler());
		
		return eventController;
	}
	
	@Override
	protected IWriteActionManager createWriteAcionManager() {
		return new WriteViewerActionManager(this, writeInterface);
	}
	
	@Override
	public IWriteContextMenuHandler createContextMenuHandler() {
		return new WriteContextMenuHandler(this);
	}
	
	@Override
	protected IWriteStatusManager createWriteStatusManager() {
		return new WriteViewerStatusManager(this, writeInterface);
	}
	@Override
	protected IWriteUIManager createUIManager() {
		return new WriteViewerUIManager(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.write_viewer;
	}
	
	/**
	 * return fileStoragePath.
	 */
	@Override
	public String getFileStoragePath() {

		return FileUtils.getFilesDirPath(this);
	}
	
	@Override
	protected void initStatically() {
		super.initStatically();
		
        // Uses the application context, which outlives this activity, when creating the chart
        // importer.
        NativeWriteChartImporter.newInstance(getApplicationContext());
	}
	
	@Override
	protected void initWriteView() {
		super.initWriteView();
		writeView.setUsedShapeSelection(true);
	}
	
	@Override
	protected void handleFindKey() {
		// Runs only for a non-null, non-empty key; the find call is followed by changing to the
		// engine's current page and a redraw.
		if(mFindKey != null && !mFindKey.isEmpty()) {
			writeInterface.find(getDocId(), mFindKey, false, false, 3);
			
			int currentPage = writeInterface.getCurrentPage(getDocId());
			writeInterface.changePage(getDocId(), currentPage);
			writeView.invalidate();
			
			if(mFindMenuIem!=null) {
				// Expands the search field and sets the key with submit set to true, so the search
				// view's query listener also receives the submitted query.
				mFindMenuIem.expandActionView();
				SearchView s = (SearchView) mFindMenuIem.getActionView();
				s.setQuery(mFindKey, true);
			}
		}
	}
	
	@Override
	public void onLayoutEnded(int beginPage, int endPage) {
		super.onLayoutEnded(beginPage, endPage);
		
		// Posted so the redraw goes through the activity's handler whichever thread reports the
		// end of layout.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				writeView.invalidate();
			}
		});
	}
	
	@Override
	public void onPositionSelected() {
		// The copy action item is hidden when the selection type is 1 and shown for every other
		// type, before super handles the selection.
		int type = writeInterface.getSelectionType(getDocId());
		
		Menu actionMenu = getActiveActionMenu();
		
		if (actionMenu != null) {
			MenuItem item = actionMenu.findItem(R.id.write_actionmode_copy);
			
			if (item != null) {
				if(type == 1) {
					item.setVisible(false);
				}
				else {
					item.setVisible(true);
				}			
			}
		}
		
		super.onPositionSelected();
	}

	@Override
	public void startActionMode ()
	{
		// Stores the mode so the activity keeps a reference to the running action mode.
		actionMode = startActionMode (new ExtendedViewerActionModeCallback (this));
	}
	
	@Override
	public boolean onSearchRequested ()
	{
		return super.onSearchRequested ();
	}
	
	@Override
	public void updatePreferences() {
		// Comment display is turned off before the revision and markup preferences are applied.
		writeInterface.setDisplayComment(getDocType(), getDocId(), false);
		
		// Each value is read as an int from the default shared preferences, falling back to the
		// literal default when the key is absent.
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		final WriteNativePreferences writeNativePreferences = new WriteNativePreferences ();
		
	    writeNativePreferences.insertionMarkOption = pref.getInt("insertionMarkOption", 4);
	    writeNativePreferences.insertionColor = pref.getInt("insertionColor", -0x1000000);
	    writeNativePreferences.insertionColorKind = pref.getInt("insertionColorKind", 0);
	    
	    writeNativePreferences.deletionMarkOption = pref.getInt("deletionMarkOption", 6);
	    writeNativePreferences.deletionColor = pref.getInt("deletionColor", -0x1000000);
	    writeNativePreferences.deletionColorKind = pref.getInt("deletionCellColorKind", 0);
	    
	    writeNativePreferences.changePropertyMarkOption = pref.getInt("changePropertyMarkOption",
	            0); 
	    writeNativePreferences.changePropertyColor = pref.getInt("changePropertyColor", -0x1000000);
	    writeNativePreferences.changePropertyColorKind = pref.getInt("changePropertyColorKind",
	            0);
	    
	    writeNativePreferences.revisionMarkColor = pref.getInt("revisionMarkColor", -0x1000000);
	    writeNativePreferences.revisionMarkColorKind = pref.getInt("revisionMarkColorKind", 0);
	    
	    writeNativePreferences.memoColor = pref.getInt("memoColor", -0x1000000);
	    writeNativePreferences.memoColorKind = pref.getInt("memoColorKind", 0);
	    
	    writeNativePreferences.insertionCellColor = pref.getInt("insertionCellColor", -7876870);
	    writeNativePreferences.insertionCellColorKind = pref.getInt("insertionCellColorKind", 0);
	    writeNativePreferences.mergedCellColor = pref.getInt("mergedCellColor", -0x1000000);
	    writeNativePreferences.deletionCellColor = pref.getInt("deletionCellColor", -16181);
	    writeNativePreferences.deletionCellColorKind = pref.getInt("deletionCellColorKind", 0);
	    writeNativePreferences.splittedCellColor = pref.getInt("splittedCellColor", -0x1000000);
	    writeNativePreferences.balloonHelpWidth = pref.getInt("balloonHelpWidth", 4000);
	    writeNativePreferences.revisionMarkDirection = pref.getInt("revisionMarkDirection", 0);
	    writeNativePreferences.balloonHelpOption = pref.getInt("balloonHelpOption", 1);
	    // These flags are fixed in this viewer and not read from preferences.
	    writeNativePreferences.showTextConnectLine = false; 
	    writeNativePreferences.isFormatTracking = false;
	    writeNativePreferences.revisionViewComments = true;
	    writeNativePreferences.revisionViewFormatting = false;
	    writeNativePreferences.revisionViewInkAnnotation = false;
	    writeNativePreferences.revisionViewInsDel = false;
	    writeNativePreferences.revisionViewMarkup = false;
	    writeNativePreferences.revisionViewCommentAuthor = false;
	    
	    // Pushes the assembled preferences to the engine for the current document.
	    writeInterface.setWritePreference(getDocId(), writeNativePreferences, false);
	}
	
	private void updateShapeSelection() {
		// Runs 100 ms later on the activity's handler, updating the shape selection and then
		// redrawing.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				writeView.getShapeSelectionHandler().updateShapeSelection();
	
				writeView.invalidate();
				
			}
		}, 100);
	}
	
	@Override
	public void onFilterStarted(int type, int totalPage, int start,
			int count) {
		super.onFilterStarted(type, totalPage, start, count);
		
	}

	@Override
	public void onFilterEnded(int type, int totalPage, int start, int count) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
			}
		});
		
		super.onFilterEnded(type, totalPage, start, count);
		
		// Only when type is 0 and count is 0 is the document view background set, using totalPage
		// and start as given.
		if(type == 0 && count == 0) {
			writeInterface.setDocumentViewBackgroundColor(totalPage, start, 0xffe0e0e3);
		}
		
		// Clearing the flag lets the find item be enabled again the next time the menu is
		// prepared.
		setFiltering(false);
	}
	
	@Override
	public void onMovedBy(float dx, float dy) {
		// A zero move returns at once, without the super call or any redraw.
		if(dx==0&&dy==0) return;
		super.onMovedBy(dx, dy);
			if (mHardwareAccelerated) {
				// View.invalidate must run on the UI thread, so other threads use postInvalidate
				// instead.
				if (isUiThread()) {
					writeScrollView.invalidate();
				} else {
					writeScrollView.postInvalidate();
				}
			}
	}

	@Override
	public void onReadyInternalClip(int type, int optType)
	{
		// Nothing is copied during drag and drop; otherwise the clipboard is written on the UI
		// thread.
		if (!dragNDrop)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					ClipboardManager clipboard = (ClipboardManager) WriteViewerActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
					SpannableString className = new SpannableString(writeInterface.getClipContents(getDocId(), 1));
					
					// The clip text is tagged with this activity's class name before being stored
					// as a plain-text clip with no label.
					WriteUtils.setInternalAnnotation(className, WriteViewerActivity.this.getComponentName().getClassName());
					ClipData clip = ClipData.newPlainText(null, className);
					clipboard.setPrimaryClip(clip);
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back handling goes in order: stopping text-to-speech consumes the press, the ALC helper
		// is always told, a visible finder view is hidden, an open context menu is dismissed,
		// full-screen is left, and only then does the activity handle back normally.
		if(mWriteActionManager.getTtsHelper().stop()) {
			return;
		}
		
		mALCHelper.onBackPressed();
		
		if (mWriteUIManager.isFinderView()) {
			FinderView finderView = mWriteUIManager.getFinderView();
			
			if (finderView.getVisibility() == View.VISIBLE) {
				finderView.setVisibility(View.GONE);
				return;
			}
		}
		
		if (mWriteUIManager.getContextMenuHandler().isShowingCurrentContextMenu()) {
			mWriteUIManager.getContextMenuHandler().dismissContextMenu();
		}
		else if(isToggleFullScreenByBackKey() && isFullScreenMode()){
			setFullScreenMode(false);
		}
		else {
			// Call super's onBackPressed() method. 
			super.onBackPressed();
		}
	}
	
	@Override
	public void onFindFinished(int findCount, int rect) {
		// Forwards the match count and rect to the event handler.
		getEventHandler().onFindFinished(findCount, rect);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		getWriteUIManager().onConfigurationChanged(newConfig);
		
		// Runs on every configuration change, after the UI manager has handled it.
		updateShapeSelection();
		
		// mOrientation is updated first, so later changes with the same orientation skip the
		// rezoom.
		if(mOrientation != newConfig.orientation) {
			mOrientation = newConfig.orientation;
			
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// After 100 ms, a fitted zoom is recomputed for the new screen size and
					// applied; a manual zoom is left unchanged.
					if(isFittedZoom()) {
						float newZoom = writeInterface.getFittedZoomAtScreen(getDocId());
	
						writeInterface.changeZoom(WriteViewerActivity.this, newZoom);
					}
				}
			}, 100);
		}
	}
	
	@Override
	public void onModeChanged(boolean superMode) {
	}
	
	@Override
	public void onZoomChanged() {
		super.onZoomChanged();
		
		// Shows a toast with the zoom value read after the super call.
		getWriteUIManager().showZoomToast(getWriteInterface().getZoom(this));
	}
}
