/*
 * Shows the entries of the recent-files provider and lets the user open, select, remove, send or
 * upload them in one of three view modes: 0 list, 2 thumbnail list on the same list widget, and 1
 * grid. onCreateView builds the list and the grid over one shared FileListAdapter and registers
 * two RecentFilesObservers and a thumbnail broadcast receiver, which onDestroyView unregisters
 * after saving the view mode and scroll position. loadFiles runs a LoadTask built by
 * createScanTask with the current fileFilter, and results come back through onLoadStarted and
 * onLoaded. Removals run a DeleteTask from createDeleteTask and finish in onEnd. Selection state
 * lives in the adapter, and updateMenu must run after each change to it so the buttons match.
 */
package com.fendavio.office.namager.content;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ActivityHelper;
import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.Expirable;
import com.fendavio.office.namager.FavoriteListener;
import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileFilterMenuView;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileListAdapter;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.HomeActivity;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.MenuHelper;
import com.fendavio.office.namager.OnFileFilterChangeListener;
import com.fendavio.office.namager.SelectionListener;
import com.fendavio.office.namager.ShareListener;
import com.fendavio.office.namager.ThumbnailCache;
import com.fendavio.office.namager.UploadListener;
import com.fendavio.office.namager.dialog.MessageDialogFragment;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.local.FileActions;
import com.fendavio.office.namager.local.LocalFileOperator;
import com.fendavio.office.namager.observer.RecentFilesObserver;
import com.fendavio.office.namager.util.FileOpener;
import com.fendavio.office.namager.util.RecentFilesManager;
import com.fendavio.office.namager.widget.FileActionIconView;
import com.fendavio.office.namager.widget.FileActionMenuBar;
import com.fendavio.office.namager.widget.ViewModePreferences;
import com.fendavio.office.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.widget.ListViewWrapper;

import java.util.ArrayList;

public class RecentFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		SelectionListener, LoadListener, DeleteListener, OnFileFilterChangeListener,
		com.fendavio.office.namager.DeleteListener,
		UploadListener, ShareListener, FavoriteListener, Expirable {

	/**
	 * Static, so it is shared by every instance of this class. showEmptyState sets it and
	 * hideEmptyState clears it, and the delayed progress runnable reads it so the spinner never
	 * appears after the empty message is already up.
	 */
	static boolean emptyStateShown = false;

	// Refresh thumbnails in grid and thumbnail list modes
	protected BroadcastReceiver thumbnailReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver stays registered until onDestroyView, so it can fire while the fragment
			// is detached; isAdded guards that.
			if (isAdded() && fileAdapter != null) {
				// Only thumbnail list 2 and grid 1 are redrawn; a broadcast in plain list mode 0
				// is ignored.
				if (fileAdapter.viewMode == 2 || fileAdapter.viewMode == 1) {
					fileAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	protected boolean isTablet;

	protected ListViewWrapper listView;
	protected GridView gridView;
	protected View emptyView;
	protected FileActionMenuBar menuBar;
	private FileFilterMenuView filterMenu;
	protected View deleteAllButton;
	protected View deleteButton;
	protected FileListAdapter fileAdapter;
	protected long lastClickTime; // time a file was last opened
	
	private Toast toast;
	private FileManager fileOperator;
	/**
	 * -1 means no filter has been applied yet. onProgress reloads only for a value that differs
	 * from this field, so resetting it to -1 makes the next value count as a change.
	 */
	private int fileFilter = -1;
	private RecentFilesObserver fileChangeObserver;
	private RecentFilesObserver thumbnailObserver;

	private View checkButton;
	private FileActionIconView exitButton;
	private View listModeButton;
	private View thumbnailModeButton;
	private View gridModeButton;
	private View sendButton;
	private View uploadButton;

	/**
	 * Stays null until loadFiles first runs, and onActivityCreated uses that to tell a first start
	 * from a view rebuilt on the retained instance.
	 */
	private LoadTask loadTask;
	/**
	 * The first visible row, saved when the view mode changes or the view is destroyed, and
	 * reapplied to both widgets by applyViewMode and onCreateView.
	 */
	private int scrollPosition;
	/**
	 * removeAllFiles sets it and deleteFiles clears it before each starts its task, so it reflects
	 * the delete task started last; onEnd reads it to pick the toast and to decide whether to
	 * clear the adapter.
	 */
	private boolean removingAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isTablet = getResources().getBoolean(R.bool.isTablet);
		// Get file operator
		fileOperator = new LocalFileOperator(getActivity());

		// Create file list adapter
		fileAdapter = new FileListAdapter(getActivity()); 
		// Starts outside selection mode, with favorite toggles on and check boxes off;
		// setSelectionMode and clearSelection always switch selectable and favoritable together.
		fileAdapter.selectable = false;
		fileAdapter.favoritable = true;
		fileAdapter.deletable = false;
		fileAdapter.showSubDesc = true;
		fileAdapter.favoriteListener = this;
		fileAdapter.selectionListener = this;
		fileAdapter.shareListener = this;
		fileAdapter.uploadListener = this;
		fileAdapter.filter = fileOperator;
		// -1 here means nothing was saved under getViewModePrefKey.
		int viewMode = ViewModePreferences.getViewMode(getActivity(), getViewModePrefKey());


		// No saved view mode: grid on tablets, list on phones
		if(viewMode == -1){
			if(isTablet)fileAdapter.viewMode = 1;
			else fileAdapter.viewMode = 0;
		}else {   // saved mode other than list: grid on tablets, thumbnail list on phones
			// Each device type offers only one non-list mode. For example, a phone that saved 1
			// (grid) opens in 2, and a tablet that saved 2 opens in 1; a saved 0 stays 0 on both.
			if(viewMode != 0) {
				if (isTablet) fileAdapter.viewMode = 1;
				else fileAdapter.viewMode = 2;
			}else fileAdapter.viewMode = viewMode;
		}

		// Retaining the instance keeps the adapter, loadTask, fileFilter and scrollPosition across
		// configuration changes, which onActivityCreated and onCreateView depend on.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null && getActivity() instanceof HomeActivity && getResources().getBoolean(R.bool.isTablet) ) {
			actionBar.setTitle(R.string.recent);
		}

		// filterMenu exists because onCreateView runs before this. On a first start the stored
		// filter is reset to -1 before filter 0 is chosen, so 0 differs from the stored value.
		if (loadTask == null) {
			fileFilter = -1;
			filterMenu.setFileFilter(0);
		} else {
			// Restore file filter
			filterMenu.setFileFilter(fileFilter);
			// On a rebuilt view the adapter still holds its rows. This swaps the placeholder from
			// progress to message, and the placeholder only shows while the adapter is empty.
			showEmptyState();
		}

		// Update menu
		updateMenu();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reset multi tap guard
		ManagerUtils.resetMultiTapGuard();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.content_filelist, null);

		// Empty
		emptyView = v.findViewById(R.id.content_filelist_empty);

		// List
		listView = new ListViewWrapper(getActivity(), null);
		// The list and the grid share one adapter, and applyViewMode later detaches it from
		// whichever widget is hidden.
		listView.setAdapter(fileAdapter);
		listView.setEmptyView(emptyView);
		listView.setLongClickable(true);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Only the list gets a multi-select listener; on the grid, selection mode is entered
		// through onItemLongClick.
		listView.setMultiSelectListener(new SelectionModeListener(this, (byte) 0));

		MenuHelper.configureListView(getActivity(), listView);

		// Grid
		gridView = new GridView(getActivity());
		gridView.setAdapter(fileAdapter);
		gridView.setEmptyView(emptyView);
		gridView.setLongClickable(true);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		MenuHelper.configureGridView(getActivity(), gridView);

		// Both widgets are stacked in one frame, and the visibility set by applyViewMode decides
		// which one shows.
		FrameLayout listLayout = (FrameLayout) v.findViewById(R.id.content_filelist_list);
		listLayout.setBackgroundResource(R.color.list_background);
		listLayout.addView(listView.getView());
		listLayout.addView(gridView);
		

		// Initialize menu
		menuBar = (FileActionMenuBar) v.findViewById(R.id.file_action_menubar);
		listModeButton = v.findViewById(R.id.file_menu_viewmode_list);
		listModeButton.setOnClickListener(this);
		thumbnailModeButton = v.findViewById(R.id.file_menu_viewmode_thumbnail);
		thumbnailModeButton.setOnClickListener(this);
		gridModeButton = v.findViewById(R.id.file_menu_viewmode_grid);
		gridModeButton.setOnClickListener(this);
		checkButton = v.findViewById(R.id.file_menu_check);
		checkButton.setOnClickListener(this);
		exitButton = (FileActionIconView) v.findViewById(R.id.file_menu_exit);
		exitButton.setOnClickListener(this);
		deleteAllButton = v.findViewById(R.id.file_menu_delete_all);
		// The delete and delete-all buttons are treated as optional, and every later use checks
		// them for null; the other buttons are used without checks.
		if (deleteAllButton != null) {
			deleteAllButton.setOnClickListener(this);
		}
		deleteButton = v.findViewById(R.id.file_menu_delete);
		if (deleteButton != null) {
			deleteButton.setOnClickListener(this);
		}
		sendButton = v.findViewById(R.id.file_menu_send);
		sendButton.setOnClickListener(this);
		uploadButton = v.findViewById(R.id.file_menu_upload);
		uploadButton.setOnClickListener(this);

		// Apply view mode
		applyViewMode(fileAdapter.viewMode);

		// Update menu
		updateMenu();

		// Initialize filter menu
		FrameLayout filterLayout = (FrameLayout) v.findViewById(R.id.recent_file_filter_menu);
		filterMenu = new FileFilterMenuView(getActivity());
		filterMenu.setFileFilterMenuClickListener(this);
		filterLayout.addView(filterMenu);

		// isFilterEnabled is an overridable hook. When it returns false the filter bar stays
		// hidden and restoreFileFilter reloads directly.
		if (isFilterEnabled()) {
			filterLayout.setVisibility(View.VISIBLE);
		} else {
			filterLayout.setVisibility(View.GONE);
		}
		// Observers that reload the list
		fileChangeObserver = new RecentFilesObserver(getActivity(), RecentFilesObserver.MODE_SECONDARY, new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					restoreFileFilter();
					setSelectionMode(false);
				}
			}
		});
		fileChangeObserver.register(getActivity());
		thumbnailObserver = new RecentFilesObserver(getActivity(),
			RecentFilesObserver.MODE_PRIMARY,
			new Runnable() {
				@Override
				public void run() {

					// Reload unless a file was opened in the last 0.5 seconds
					if( SystemClock.elapsedRealtime() - lastClickTime > 500){
						restoreFileFilter();
						setSelectionMode(false);
					}
				}
			}
		);
		thumbnailObserver.register(getActivity());
		// This pairs with unregisterReceiver in onDestroyView, just as both observers pair with
		// their unregister calls there.
		IntentFilter intentFilter = new IntentFilter("com.tf.intent.action.SAVE_THUMBNAIL");
		getActivity().registerReceiver(thumbnailReceiver, intentFilter);

		// Restores the position saved in onDestroyView when the view is rebuilt on the retained
		// instance.
		listView.setSelection(scrollPosition);
		gridView.setSelection(scrollPosition);

		return v;
	}

	@Override
	public void onClick(View v) {

		// Clicks before onResume or after onPause are dropped.
		if(!isResumed()){
			return;
		}
		
		// Ignore the multi tap click
		if (ManagerUtils.isMultiTap()) {
			return;
		}
		// Delete all button
		if (v == deleteAllButton) {
			// With confirmation on, the removal waits for the dialog's positive button, and any
			// other button does nothing.
			if (AppPreferences.getInstance(getActivity()).isConfirmDeletion()) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							removeAllFiles();
						}
					}
				};

				MessageDialogFragment
						.showMessage(getActivity(), getString(R.string.delete),
								getString(R.string.confirm_recent_file_deletion_des),
								getString(R.string.yes), getString(R.string.no), listener);
			} else {
				removeAllFiles();
			}
		}
		// List mode button
		else if (v == listModeButton) {
			// Only the grid is in use in mode 1, so the position is read from whichever widget is
			// showing.
			if (fileAdapter.viewMode == 1) {
				scrollPosition = gridView.getFirstVisiblePosition();
			} else {
				scrollPosition = listView.getFirstVisiblePosition();
			}

			applyViewMode(0);
			updateMenu();
		} else if (v == thumbnailModeButton) {
			// The thumbnail and grid buttons are visible only in list mode 0 (see updateMenu), so
			// the list widget holds the current position.
			scrollPosition = listView.getFirstVisiblePosition();
			applyViewMode(2);
			updateMenu();
		} else if (v == gridModeButton) {
			scrollPosition = listView.getFirstVisiblePosition();
			applyViewMode(1);
			updateMenu();
		} // Check button
		else if (v == checkButton) {
			showToast(R.string.enter_selection_mode);
			setSelectionMode(true);
		} else if (v == exitButton) {
			showToast(R.string.exit_selection_mode);
			setSelectionMode(false);
		}
		// Send button
		else if (v == sendButton) {
			// Start multi tap guard
			ManagerUtils.armMultiTapGuard();

			ArrayList<Integer> positions = fileAdapter.selectedPositions;
			ArrayList<LocalFile> files = new ArrayList<>();
			// Add all selected files to list
			for (int pos : positions) {
				try {
				FileItem item = (FileItem) fileAdapter.getItem(pos);
				files.add((LocalFile) item.file);
				}catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

			try {
				fileOperator.deleteFiles(files);
			} catch (FileException e) {
				restoreFileFilter();
				e.printStackTrace();
			}

		}
		// Upload button
		else if (v == uploadButton) {
			// Start multi tap guard
			ManagerUtils.armMultiTapGuard();

			// One path per selected position, in selection order, is handed to the uploader
			// activity.
			ArrayList<Integer> positions = fileAdapter.selectedPositions;
			String[] filePaths = new String[positions.size()];

			// Add all selected files to the array
			for (int i = 0; i < positions.size(); ++i) {
				filePaths[i] = ((FileItem) fileAdapter.getItem(positions.get(i))).file.getPath();
			}

			// Open FileUploadActivity
			ActivityHelper.get().startUploaderActivity(getActivity(), filePaths);
		}
		// Delete button
		else if (v == deleteButton) {
			ArrayList<Integer> positions = fileAdapter.selectedPositions;
			// Items are resolved before the dialog opens, so the removal acts on the rows selected
			// at click time even if the adapter changes while the dialog is up.
			FileItem[] items = new FileItem[positions.size()];

			// Add all selected files to the array
			for (int i = 0; i < positions.size(); ++i) {
				int pos = positions.get(i);
				items[i] = (FileItem) fileAdapter.getItem(pos);
			}

			final FileItem[] finalItems = items;
			if (AppPreferences.getInstance(getActivity()).isConfirmDeletion()) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							deleteFiles(finalItems);
						}
					}
				};

				MessageDialogFragment
						.showMessage(
								getActivity(),
								getString(R.string.confirm_deletion_title),
								getString(R.string.confirm_recent_selected_file_deletion_des),
								getString(R.string.yes), getString(R.string.no), listener);
			} else {
				deleteFiles(items);
			}

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// Returning true consumes the long press, so it does not also fire as a click.
		if (!isAdded()) {
			return false;
		}
		showToast(R.string.enter_selection_mode);
		// Enters selection mode with the pressed row already selected and favorite toggles hidden.
		fileAdapter.selectable = true;
		fileAdapter.favoritable = false;
		fileAdapter.selectItem(position);
		fileAdapter.notifyDataSetChanged();
		updateMenu();

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With an empty adapter there is nothing to open or select.
		if (!isAdded() || fileAdapter.getCount() <= 0) {
			return;
		}

		// Add or remove selected position to or from adapter if it is in
		// selection mode
		if (fileAdapter.selectable) {
			boolean init = true;
			fileAdapter.setItemSelected(position, init);
		} else {
			// Ignore the multi tap click
			if (ManagerUtils.isMultiTap()) {
				return;
			}

			FileItem item = null;
			
			// A position past the end of the adapter is logged and the tap is ignored.
			try {
				item = (FileItem) fileAdapter.getItem(position);
			} catch (IndexOutOfBoundsException e) {
				Log.e("RecentFragment", e.getMessage());
			}
			if (item == null) {
				return;
			}

			// Check if the item is a directory or a file
			if (!item.file.isDirectory()) {
				boolean gridMode = isGridMode();
				
				// isGridMode is a hook that returns false here. If the file cannot be opened, the
				// user is told and its entry is removed from the list through a delete task.
				if (!FileActions.openFileAndRecord(getActivity(), (LocalFile) item.file, gridMode)) {
					String string = getString(R.string.msg_cannot_open_file, item.file.getName());
					Toast toast = Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT);
					toast.show();
					deleteFiles(item);
				}
			} else {
				// navigate to local if the item is a directory
				ActivityHelper.get().startLocal(getActivity(), item.file.getPath());
				// Select storage menu
				Activity activity = getActivity();
				if (activity != null && activity instanceof HomeActivity) {
					((HomeActivity) activity).selectStorageView(R.id.home_storage);
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because the instance is retained, this runs only on final destruction and not on
		// rotation, so thumbnail work keeps running across view rebuilds.
		ThumbnailCache.cancelRunningTasks();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Save the view mode under the key of this fragment's tag
		if(getTag().equals("RecentFragment")){
			ViewModePreferences.setViewMode(getActivity(), "recent_viewmode_pref_key", fileAdapter.viewMode);
		}else if(getTag().equals("FavoriteFragment")){
			ViewModePreferences.setViewMode(getActivity(), "favorite_viewmode_pref_key", fileAdapter.viewMode);
		}
		Activity activity = getActivity();
		// The observers and the receiver registered in onCreateView are released here; if there is
		// no activity, the unregister calls are skipped.
		if (activity != null) {
			fileChangeObserver.unregister(getActivity());
			thumbnailObserver.unregister(getActivity());
			activity.unregisterReceiver(thumbnailReceiver);
			
		}

		// Save scroll position of list
		if (fileAdapter.viewMode == 1) {
			scrollPosition = gridView.getFirstVisiblePosition();
		} else {
			scrollPosition = listView.getFirstVisiblePosition();
		}

	}

	/**
	 * Same effect as setSelectionMode(false): selection is cleared, favorite toggles come back and
	 * the buttons are refreshed.
	 */
	public final void clearSelection() {
		fileAdapter.selectable = false;
		fileAdapter.favoritable = true;
		fileAdapter.selectedPositions.clear();
		fileAdapter.notifyDataSetChanged();
		updateMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset multi tap guard
		ManagerUtils.resetMultiTapGuard();
	}

	@Override
	public final void onItemDeleted(FileItem item) {
		fileAdapter.remove(item);
	}

	@Override
	public final boolean isExpired() {
		// While selecting, a call only leaves selection mode and returns false; once out of
		// selection mode it returns true.
		if (fileAdapter.selectable) {
			showToast(R.string.exit_selection_mode);
			clearSelection();
			return false;
		}

		return true;
	}

	public final void onLoadReset() {
		if (!isAdded()) {
			return;
		}

		// Hiding the empty state first lets the delayed progress indicator appear while the
		// adapter is empty.
		hideEmptyState();

		// Clear previous results
		fileAdapter.clear();
		fileAdapter.notifyDataSetChanged();

	}

	@Override
	public final void onLoadStarted() {
		hideEmptyState();
	}

	@Override
	public final void onLoaded(ArrayList result) {
		if (!isAdded()) {
			return;
		}

		// Load result to adapter
		fileAdapter.clear();
		// A null result leaves the adapter cleared without a redraw; the empty state is then
		// decided from the adapter, not from the result.
		if (result != null) {
			fileAdapter.addAll(result);
			fileAdapter.notifyDataSetChanged();
		}

		if (fileAdapter.isEmpty()) {
			showEmptyState();
		}
		updateMenu();
	}


	@Override
	public final void onEnd() {
		if (!isAdded()) {
			return;
		}

		Activity activity = getActivity();
		// Results that arrive after the activity has begun finishing are dropped.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		// Only a full removal clears the adapter here; for other removals the adapter is not
		// cleared by this method.
		if (removingAll) {
			fileAdapter.clear();
			showToast(R.string.msg_remove_all_success);
		} else {
			showToast(R.string.msg_remove_success);
		}

		fileAdapter.notifyDataSetChanged();

		// Once the last row is gone, the placeholder message shows and the mode and delete-all
		// buttons are disabled.
		if (fileAdapter.isEmpty()) {
			showEmptyState();
			setButtonsEnabled(false);
		}
	}


	@Override
	public final void onProgress(int progress) {
		// The value is taken as a filter index. For example, with fileFilter 0 a value of 2 sets
		// the adapter filter, clears any selection and reloads with 2, and a repeated 2 then does
		// nothing.
		int position = progress;
		if (fileFilter != position) {
			fileAdapter.filterType = position;
			clearSelection();
			fileFilter = position;
			loadFiles();
		}
	}

	@Override
	public final void onSelectionChanged() {
		// Deselecting the last row leaves selection mode altogether.
		if (fileAdapter.selectedPositions.size() == 0) {
			showToast(R.string.exit_selection_mode);
			clearSelection();
		} else {
			updateMenu();
			fileAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onFavoriteChanged(FileItem item, boolean checked) {
		// Checking a row's favorite toggle adds the file through RecentFilesManager, and
		// unchecking removes it.
		if (checked) {
			RecentFilesManager.addRecentFile(getActivity(), item.file);
		} else {
			RecentFilesManager.removeRecentFile(getActivity(), item.file, true, true);
		}
	}

	@Override
	public final void onShare(FileItem item) {
		onDelete(item);
	}

	public final void onRemove(FileItem item) {
		deleteFiles(new FileItem[]{item});
	}

	public void onOpen(FileItem item, boolean simpleOpen) {
		// Stamps the open time that the primary observer compares against, so it can skip a reload
		// within 500 ms.
		lastClickTime = SystemClock.elapsedRealtime();
		if (simpleOpen) {
			FileOpener.open(getActivity(), item.file);
		} else {
			FileOpener.open(getActivity(), item.file, true, true);
		}
	}

	@Override
	public final void onDelete(FileItem item) {
		ArrayList<LocalFile> files = new ArrayList<LocalFile>();
		files.add((LocalFile) item.file);
		try {
			fileOperator.deleteFiles(files);
		} catch (FileException e) {
			restoreFileFilter();
		}
	}

	@Override
	public final void onUpload(FileItem item) {
		// Open FileUploadActivity
		String[] filePaths = new String[1];
		filePaths[0] = item.file.getPath();
		ActivityHelper.get().startUploaderActivity(getActivity(), filePaths);
	}

	protected void updateMenu() {
		// The mode and delete-all buttons are enabled only while the adapter has rows.
		if (fileAdapter.isEmpty()) {
			setButtonsEnabled(false);
		} else {
			setButtonsEnabled(true);
		}
		if (fileAdapter.selectable) {
			checkButton.setVisibility(View.GONE);
			exitButton.setVisibility(View.VISIBLE);
			// Show the selection count, capped at 999
			int size = fileAdapter.selectedPositions.size();
			// Example: 1200 selected rows show as 999.
			int count = size <= 999 ? size : 999;
			exitButton.setText(String.format("%d", Integer.valueOf(count)));
			menuBar.setExtMenuVisible(false);
			if (deleteAllButton != null) {
				deleteAllButton.setVisibility(View.GONE);
			}
			listModeButton.setVisibility(View.GONE);
			thumbnailModeButton.setVisibility(View.GONE);
			gridModeButton.setVisibility(View.GONE);
			ArrayList positions = fileAdapter.selectedPositions;
			int selectedCount = positions.size();
			// Delete shows for any non-empty selection. Send then depends on the check below, and
			// upload ends up hidden in both branches.
			if (selectedCount != 0) {
				if (deleteButton != null) {
					deleteButton.setVisibility(View.VISIBLE);
				}
				sendButton.setVisibility(View.VISIBLE);
				uploadButton.setVisibility(View.VISIBLE);
				// Send is offered only if every selected file can be sent
				boolean allSendable = true;
				for (int i = 0; i < selectedCount; i++) {
					int pos = (Integer) positions.get(i);
					FileItem item = (FileItem) fileAdapter.getItem(pos);
					// One non-editable file hides send for the whole selection.
					if (!fileOperator.isEditable(item.file)) {
						allSendable = false;
						break;
					}
				}
				if (allSendable) {
					sendButton.setVisibility(View.VISIBLE);
					uploadButton.setVisibility(View.GONE);
				} else {
					sendButton.setVisibility(View.GONE);
					uploadButton.setVisibility(View.GONE);
				}
			} else {
				if (deleteButton != null) {
					deleteButton.setVisibility(View.GONE);
				}
				uploadButton.setVisibility(View.GONE);
				sendButton.setVisibility(View.GONE);
			}
		} else {
			checkButton.setVisibility(View.VISIBLE);
			menuBar.setExtMenuVisible(true);
			exitButton.setVisibility(View.GONE);
			if (deleteButton != null) {
				deleteButton.setVisibility(View.GONE);
			}
			if (deleteAllButton != null) {
				deleteAllButton.setVisibility(View.VISIBLE);
			}
			uploadButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			// Outside selection mode, each view mode shows only the button that leaves it: list
			// offers grid on tablets and thumbnail on phones, and the other two modes offer list.
			if (fileAdapter.viewMode == 0) {
				if (isTablet) {
					gridModeButton.setVisibility(View.VISIBLE);
					thumbnailModeButton.setVisibility(View.GONE);
				} else {
					gridModeButton.setVisibility(View.GONE);
					thumbnailModeButton.setVisibility(View.VISIBLE);
				}
				listModeButton.setVisibility(View.GONE);
			} else if (fileAdapter.viewMode == 2) {
				listModeButton.setVisibility(View.VISIBLE);
				thumbnailModeButton.setVisibility(View.GONE);
				gridModeButton.setVisibility(View.GONE);
			} else if (fileAdapter.viewMode == 1) {
				listModeButton.setVisibility(View.VISIBLE);
				thumbnailModeButton.setVisibility(View.GONE);
				gridModeButton.setVisibility(View.GONE);
			}
		}
		// The whole menu bar is hidden when there are no rows, then laid out again to fit the
		// buttons now visible.
		if (fileAdapter.getCount() == 0) {
			menuBar.setVisibility(View.GONE);
		} else {
			menuBar.setVisibility(View.VISIBLE);
		}
		menuBar.relayout();
	}

	/**
	 * One Toast is kept and its text replaced, so quick messages update the toast on screen
	 * instead of queueing.
	 */
	void showToast(int resId) {
		if (isAdded()) {
			Activity activity = getActivity();
			if (activity != null) {
				if (toast != null) {
					toast.setText(resId);
				} else {
					toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		}
	}

	/**
	 * The selection is always cleared first, so both entering and leaving start with nothing
	 * selected; favorites are offered only outside selection mode.
	 */
	private void setSelectionMode(boolean selectMode) {
		fileAdapter.selectedPositions.clear();
		fileAdapter.selectable = selectMode;
		fileAdapter.favoritable = !selectMode;
		fileAdapter.notifyDataSetChanged();
		updateMenu();
	}

	private void setButtonsEnabled(boolean enable) {
		// Send, upload and delete visibility is handled by updateMenu, not here.
		checkButton.setEnabled(enable);
		if (deleteAllButton != null) {
			deleteAllButton.setEnabled(enable);
		}
		thumbnailModeButton.setEnabled(enable);
		listModeButton.setEnabled(enable);
		gridModeButton.setEnabled(enable);
	}

	private void applyViewMode(int viewMode) {
		// List
		if (viewMode == 0) {
			listView.setAdapter(fileAdapter);
			listView.setVisibility(View.VISIBLE);
			gridView.setAdapter(null);
			gridView.setVisibility(View.GONE);
		}
		// Thumbnail view
		else if (viewMode == 2) {
			listView.setAdapter(fileAdapter);
			listView.setVisibility(View.VISIBLE);
			gridView.setAdapter(null);
			gridView.setVisibility(View.GONE);
		}
		// Grid view
		else if (viewMode == 1) {
			listView.setAdapter(null);
			listView.setVisibility(View.GONE);
			gridView.setAdapter(fileAdapter);
			gridView.setVisibility(View.VISIBLE);
		}
		fileAdapter.viewMode = viewMode;
		fileAdapter.notifyDataSetChanged();

		// Restore the position of the list
		listView.setSelection(scrollPosition);
		gridView.setSelection(scrollPosition);
	}

	/** Redraws the list over the data that it holds. */
	public final void updateList() {
		fileAdapter.notifyDataSetChanged();
	}

	public final void restoreFileFilter() {
		// Example: with fileFilter 3, the stored value becomes -1 and the menu is set back to 3,
		// so 3 counts as a change instead of being skipped.
		if (isFilterEnabled()) {
			// Reset the current filter so that the filter menu reloads the list
			int temp = fileFilter;
			fileFilter = -1;
			filterMenu.setFileFilter(temp);
		} else {
			// Update directly
			loadFiles();
		}
	}

	private void loadFiles() {
		// Only a running task is cancelled, and cancel(true) may interrupt its thread; a new task
		// always replaces the field.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		hideEmptyState();
		// A non-null loadTask marks that loading has been started at least once
		loadTask = createScanTask(getActivity());
		loadTask.setListener(this);

		// The thread-pool executor lets loads run alongside delete tasks instead of queueing
		// behind them on AsyncTask's serial executor.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	final void removeAllFiles() {
		// The task gets no items, only the deleteAll flag set to true.
		removingAll = true;
		DeleteTask deleteTask = createDeleteTask(getActivity(), true);
		deleteTask.setListener(this);

		deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FileItem[0]);
	}

	private void deleteFiles(FileItem... items) {
		// Used for both single-row and multi-row removal; each call starts its own task.
		removingAll = false;
		DeleteTask deleteTask = createDeleteTask(getActivity(), false);
		deleteTask.setListener(this);

		deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
	}

	private void hideEmptyState() {
		emptyStateShown = false;
		if (isAdded()) {
			// Hide empty state components of emptyView, show progress after a short delay.
			emptyView.findViewById(R.id.empty_progress).setVisibility(View.GONE);

			// Progress appears only if 300 ms pass without showEmptyState running, which avoids a
			// spinner flash on quick loads.
			emptyView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isAdded() && !emptyStateShown) {
						emptyView.findViewById(R.id.empty_progress).setVisibility(View.VISIBLE);
					}
				}
			}, 300);

			emptyView.findViewById(R.id.empty_message).setVisibility(View.GONE);
		}
	}

	private void showEmptyState() {
		emptyStateShown = true;
		if (isAdded()) {
			// Show empty state components of emptyView.
			emptyView.findViewById(R.id.empty_progress).setVisibility(View.GONE);
			emptyView.findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
			emptyView.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
			emptyView.findViewById(R.id.empty_label).setVisibility(View.VISIBLE);
		}
	}

	protected DeleteTask createDeleteTask(Context context, boolean deleteAll) {

		// Overridable hook; removals are addressed to the recent-files provider Uri, and the
		// caller chooses deleteAll.
		return new IdDeleteTask(context, RecentFilesProvider.getRecentFilesUri(context), deleteAll);
	}

	protected LoadTask createScanTask(Context context) {
		// The task captures fileFilter when it is created, so fileFilter must be updated before
		// loadFiles runs, as onProgress does.
		RecentFilesLoadTask task = new RecentFilesLoadTask(context);
		task.setFilterMode(fileFilter);
		return task;
	}

	/**
	 * Overridable hook for the view-mode preference key; isFilterEnabled and isGridMode below are
	 * hooks in the same way.
	 */
	protected String getViewModePrefKey() {
		return "recent_viewmode_pref_key";
	}

	protected boolean isFilterEnabled() {
		return true;
	}

	protected boolean isGridMode() {
		return false;
	}
}
