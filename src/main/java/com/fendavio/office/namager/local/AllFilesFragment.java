/*
 * Lists the device's local documents in a list, thumbnail or grid view, all fed by one adapter,
 * and filters them by a type picked in a filter menu. A filter change in onProgress starts a
 * background load. Media mounts, content changes, recent-file changes and thumbnail broadcasts
 * trigger reloads or redraws. The receivers and observers behind these are registered in
 * onCreateView and released in onDestroyView. A long press or the check button switches the
 * adapter into selection mode, where updateActionMenu shows the action buttons, and
 * exitSelectionMode switches it back. Because the instance is retained, savedPosition, scanTask
 * and the filter survive view recreation.
 */
package com.fendavio.office.namager.local;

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
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ActivityHelper;
import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileFilterMenuView;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileListAdapter;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.MenuHelper;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.ThumbnailCache;
import com.fendavio.office.namager.dialog.MessageDialogFragment;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.local.task.DeleteListener;
import com.fendavio.office.namager.local.task.DeleteTask;
import com.fendavio.office.namager.observer.RecentFilesObserver;
import com.fendavio.office.namager.util.RecentFilesManager;
import com.fendavio.office.namager.widget.FileActionIconView;
import com.fendavio.office.namager.widget.FileActionMenuBar;
import com.fendavio.office.namager.widget.ViewModePreferences;
import com.tf.thinkdroid.common.receiver.MediaMountListener;
import com.tf.thinkdroid.common.receiver.MediaMountReceiver;
import com.tf.thinkdroid.common.widget.ListViewWrapper;
import com.tf.thinkdroid.common.widget.ScrollListenerInvocationHandler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fragment is itself the callback for clicks, item taps, scrolling, media mounts, filter
 * changes, favorites, selection, sharing, upload, deletion and expiry.
 */
public class AllFilesFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MediaMountListener, com.fendavio.office.namager.OnFileFilterChangeListener, com.fendavio.office.namager.FavoriteListener, com.fendavio.office.namager.SelectionListener, com.fendavio.office.namager.ShareListener, com.fendavio.office.namager.UploadListener, DeleteListener, com.fendavio.office.namager.Expirable {
    /**
     * Static, so it is shared by every instance and by EmptyProgressReveal. showEmptyMessage sets
     * it and showEmptyProgress clears it. A delayed reveal checks it so the spinner stays hidden
     * if the empty message came first.
     */
    static boolean emptyMessageShown = false;
    protected View checkButton;
    protected View deleteButton;
    private MediaMountReceiver mediaMountReceiver;
    private GridView gridView;
    private FileFilterMenuView filterMenuView;
    private LocalFileLoadTask scanTask;
    private RecentFilesObserver fileObserver;
    private FileChangeObserver mediaObserver;
    private ListViewWrapper listWrapper;
    protected View uploadButton;
    protected View sendButton;
    protected View viewModeListButton;
    protected View viewModeThumbnailButton;
    protected View viewModeGridButton;
    protected com.fendavio.office.namager.FileListAdapter fileAdapter;
    protected com.fendavio.office.namager.widget.FileActionIconView exitButton;
    protected FileActionMenuBar menuBar;
    protected boolean isTablet;
    /**
     * -1 means no filter has been applied yet. onRefresh and onMediaChanged skip reloading while
     * it is -1, and onProgress treats any real type as a change.
     */
    int fileFilterType = -1;
    /**
     * Set by onFavoriteChanged. The recent-files callback ignores changes that arrive within 500
     * ms of it.
     */
    long lastScrollTime;
    View emptyView;
    private Toast toast;
    private FileManager shareHelper;
    /**
     * First visible position, captured before a view-mode switch and in onDestroyView. It is
     * applied to both views in setViewMode and onCreateView.
     */
    private int savedPosition;
    /**
     * Never reset, so onScroll fakes an idle scroll state only once per instance.
     */
    private boolean scrollTriggered;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the adapter, scan task, filter and savedPosition across
        // configuration changes. onCreateView and onDestroyView still run each time, so receivers
        // are registered and released per view.
        setRetainInstance(true);
        this.isTablet = getResources().getBoolean(R.bool.isTablet);
        this.shareHelper = new LocalFileOperator(getActivity());
        this.fileAdapter = new FileListAdapter(getActivity());
        // The adapter starts in browse mode: no selection or delete controls, favorites shown, and
        // sub-descriptions shown.
        this.fileAdapter.selectable = false;
        this.fileAdapter.deletable = false;
        this.fileAdapter.favoritable = true;
        this.fileAdapter.showSubDesc = true;
        this.fileAdapter.selectionListener = this;
        this.fileAdapter.favoriteListener = this;
        this.fileAdapter.shareListener = this;
        this.fileAdapter.uploadListener = this;
        FileListAdapter fileListAdapter = this.fileAdapter;
        FileManager fileManager = this.shareHelper;
        // The same file operator that handles sharing and deletion also serves as the adapter's
        // filter.
        fileListAdapter.filter = fileManager;
        // Mapping: no stored value (-1) gives grid (1) on a tablet and list (0) on a phone. A
        // stored 0 keeps list. Any other stored value gives grid on a tablet and thumbnail (2) on
        // a phone, so a phone with a stored 1 opens in thumbnail mode.
        int viewMode = ViewModePreferences.getViewMode(getActivity(), getViewModePrefKey());
        boolean preferencesExist = (viewMode == -1) ^ true;
        if (!preferencesExist) {
            if (this.isTablet) {
                this.fileAdapter.viewMode = 1;
            } else {
                this.fileAdapter.viewMode = 0;
            }
        } else if (viewMode != 0) {
            if (this.isTablet) {
                this.fileAdapter.viewMode = 1;
            } else {
                this.fileAdapter.viewMode = 2;
            }
        } else {
            this.fileAdapter.viewMode = viewMode;
        }
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Media mount and unmount broadcasts carry a file: URI, so the filter must declare the
        // file scheme to match them. The receiver is unregistered in onDestroyView.
        IntentFilter mediaIntentFilter = new IntentFilter();
        mediaIntentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        mediaIntentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        mediaIntentFilter.addDataScheme("file");
        this.mediaMountReceiver = new MediaMountReceiver(this);
        getActivity().registerReceiver(this.mediaMountReceiver, mediaIntentFilter);
        View rootView = inflater.inflate(R.layout.all_files, null);
        this.menuBar = (FileActionMenuBar) rootView.findViewById(R.id.file_action_menubar);
        this.emptyView = rootView.findViewById(R.id.content_filelist_empty);
        // Item click and long click on the list both route back to this fragment, while
        // multi-select gestures go to AllFilesSelectionListener.
        this.listWrapper = new ListViewWrapper(getActivity(), null);
        this.listWrapper.setAdapter(this.fileAdapter);
        this.listWrapper.setEmptyView(this.emptyView);
        this.listWrapper.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        this.listWrapper.setLongClickable(true);
        this.listWrapper.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) this);
        this.listWrapper.setMultiSelectListener(new AllFilesSelectionListener(this, (byte) 0));
        ListViewWrapper listViewWrapper = this.listWrapper;
        // The wrapper holds either a standard ListView or a reflected view. If it holds neither,
        // setup fails at once instead of leaving the list without a scroll listener.
        if (listViewWrapper.listView != null) {
            listViewWrapper.listView.setOnScrollListener(this);
        } else if (listViewWrapper.reflectedView == null) {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        } else {
            // The TouchWiz list view only takes its scroll listener through reflection.
            try {
                Class<?> listenerClass = Class.forName("com.sec.android.touchwiz.widget.TwAbsListView$OnScrollListener");
                // A dynamic proxy implements the reflected listener interface at runtime. It is
                // built from a ScrollListenerInvocationHandler that receives the wrapper and this
                // fragment.
                Object invocationHandler = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new ScrollListenerInvocationHandler(listViewWrapper, this));
                listViewWrapper.reflectedClass.getMethod("setOnScrollListener", listenerClass).invoke(listViewWrapper.reflectedView, invocationHandler);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        }
        MenuHelper.configureListView(getActivity(), this.listWrapper);
        // The grid shares the adapter and empty view with the list. setViewMode keeps the adapter
        // attached to only one of the two and hides the other.
        this.gridView = new GridView(getActivity());
        this.gridView.setAdapter(this.fileAdapter);
        this.gridView.setEmptyView(this.emptyView);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        this.gridView.setOnScrollListener(this);
        MenuHelper.configureGridView(getActivity(), this.gridView);
        FrameLayout contentLayout = (FrameLayout) rootView.findViewById(R.id.content_filelist_list);
        contentLayout.setBackgroundResource(R.color.list_background);
        // Both views are stacked in the same FrameLayout, and visibility decides which one shows.
        contentLayout.addView(this.listWrapper.getView());
        contentLayout.addView(this.gridView);
        this.checkButton = rootView.findViewById(R.id.file_menu_check);
        this.checkButton.setOnClickListener(this);
        this.exitButton = (com.fendavio.office.namager.widget.FileActionIconView) rootView.findViewById(R.id.file_menu_exit);
        this.exitButton.setOnClickListener(this);
        this.sendButton = rootView.findViewById(R.id.file_menu_send);
        this.sendButton.setOnClickListener(this);
        this.uploadButton = rootView.findViewById(R.id.file_menu_upload);
        this.uploadButton.setOnClickListener(this);
        this.deleteButton = rootView.findViewById(R.id.file_menu_delete);
        this.deleteButton.setOnClickListener(this);
        this.viewModeListButton = rootView.findViewById(R.id.file_menu_viewmode_list);
        this.viewModeListButton.setOnClickListener(this);
        this.viewModeThumbnailButton = rootView.findViewById(R.id.file_menu_viewmode_thumbnail);
        this.viewModeThumbnailButton.setOnClickListener(this);
        this.viewModeGridButton = rootView.findViewById(R.id.file_menu_viewmode_grid);
        this.viewModeGridButton.setOnClickListener(this);
        // Applies the mode chosen in onCreate, or kept by a retained instance, to the freshly
        // built views.
        setViewMode(this.fileAdapter.viewMode);
        FrameLayout filterMenuContainer = (FrameLayout) rootView.findViewById(R.id.all_files_file_filter_menu);
        this.filterMenuView = new FileFilterMenuView(getActivity());
        this.filterMenuView.setFileFilterMenuClickListener(this);
        filterMenuContainer.addView(this.filterMenuView);
        // Observes the files URI including descendant URIs, so changes to any file under it are
        // reported.
        this.mediaObserver = new FileChangeObserver(this, new Handler());
        getActivity().getContentResolver().registerContentObserver(MediaFileQuery.filesUri, true, this.mediaObserver);
        // Reloads only while the fragment is added and resumed, and only if more than 500 ms have
        // passed since lastScrollTime. Example: a favorite toggled at 10000 ms and a change
        // arriving at 10200 ms gives 200, which is not more than 500, so the reload is skipped.
        this.fileObserver = new RecentFilesObserver(getActivity(), RecentFilesObserver.MODE_PRIMARY, new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                if (AllFilesFragment.this.isAdded() && AllFilesFragment.this.isResumed()) {
                    long now = SystemClock.elapsedRealtime();
                    if (now - AllFilesFragment.this.lastScrollTime > 500) {
                        AllFilesFragment.this.refreshList(false);
                    }
                }
            }
        });
        // The recent-files observer is released in onDestroyView.
        this.fileObserver.register(getActivity());
        IntentFilter saveThumbnailFilter = new IntentFilter("com.tf.intent.action.SAVE_THUMBNAIL");
        getActivity().registerReceiver(this.thumbnailReceiver, saveThumbnailFilter);
        // Both views get the restored position, so whichever one is visible shows the same place.
        this.listWrapper.setSelection(this.savedPosition);
        this.gridView.setSelection(this.savedPosition);
        return rootView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The whole handler is ignored while the multi-tap guard reports a repeated tap.
        if (!ManagerUtils.isMultiTap()) {
            if (view == this.viewModeThumbnailButton) {
                // The thumbnail button only shows in list mode on a phone, so the position is read
                // from the list wrapper. The grid button further down likewise only shows in list
                // mode on a tablet.
                this.savedPosition = this.listWrapper.getFirstVisiblePosition();
                setViewMode(2);
                updateActionMenu();
            } else if (view == this.viewModeListButton) {
                // The list button shows in thumbnail or grid mode, so the position is read from
                // whichever view is currently displayed.
                if (this.fileAdapter.viewMode == 1) {
                    this.savedPosition = this.gridView.getFirstVisiblePosition();
                } else {
                    this.savedPosition = this.listWrapper.getFirstVisiblePosition();
                }
                setViewMode(0);
                updateActionMenu();
            } else if (view == this.viewModeGridButton) {
                this.savedPosition = this.listWrapper.getFirstVisiblePosition();
                setViewMode(1);
                updateActionMenu();
            } else if (view == this.checkButton) {
                // Enters selection mode with an empty selection and turns favorites off while
                // selecting.
                showToast(R.string.enter_selection_mode);
                this.fileAdapter.selectedPositions.clear();
                this.fileAdapter.selectable = true;
                this.fileAdapter.favoritable = false;
                this.fileAdapter.notifyDataSetChanged();
                updateActionMenu();
            } else if (view == this.exitButton) {
                showToast(R.string.exit_selection_mode);
                exitSelectionMode();
            } else {
                View view2 = this.sendButton;
                if (view == view2) {
                    // Arms the guard before acting, so further taps are ignored until onResume or
                    // onActivityResult resets it.
                    ManagerUtils.armMultiTapGuard();
                    ArrayList<LocalFile> candidates = new ArrayList<>();
                    Iterator<Integer> it = this.fileAdapter.selectedPositions.iterator();
                    while (it.hasNext()) {
                        candidates.add((LocalFile) ((FileItem) this.fileAdapter.getItem(it.next().intValue())).file);
                    }
                    try {
                        this.shareHelper.deleteFiles(candidates);
                    } catch (FileException e) {
                        refreshList(true);
                    }
                } else {
                    View view3 = this.uploadButton;
                    if (view == view3) {
                        ManagerUtils.armMultiTapGuard();
                        // Paths are collected in the order the positions were selected and passed
                        // together to the uploader activity.
                        ArrayList<Integer> positions = this.fileAdapter.selectedPositions;
                        String[] filePaths = new String[positions.size()];
                        for (int ii = 0; ii < positions.size(); ii++) {
                            filePaths[ii] = ((FileItem) this.fileAdapter.getItem(positions.get(ii).intValue())).file.getPath();
                        }
                        ActivityHelper.get().startUploaderActivity(getActivity(), filePaths);
                    } else if (view == this.deleteButton) {
                        // Asks for confirmation only when the confirm-deletion preference is set;
                        // otherwise deletion starts at once.
                        if (AppPreferences.getInstance(getActivity()).isConfirmDeletion()) {
                            MessageDialogFragment.showMessage(getActivity(), getString(R.string.confirm_deletion_title), getString(R.string.confirm_deletion_des), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override // android.content.DialogInterface.OnClickListener
                                public final void onClick(DialogInterface dialog, int which) {
                                    // -1 is DialogInterface.BUTTON_POSITIVE, the yes button.
                                    // Choosing no does nothing and keeps the selection.
                                    if (which == -1) {
                                        AllFilesFragment.this.deleteSelectedFiles();
                                    }
                                }
                            });
                        } else {
                            deleteSelectedFiles();
                        }
                    }
                }
            }
        }
    }

    @Override // com.fendavio.office.namager.SelectionListener
    public final void onSelectionChanged() {
        // Deselecting the last item leaves selection mode automatically.
        if (this.fileAdapter.selectedPositions.size() == 0) {
            showToast(R.string.exit_selection_mode);
            exitSelectionMode();
            return;
        }
        updateActionMenu();
        this.fileAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every button's visibility from the adapter's state. It is called after each mode,
     * selection or list change.
     */
    protected void updateActionMenu() {
        boolean isCanWrite = true;
        if (this.fileAdapter.selectable) {
            this.checkButton.setVisibility(8);
            this.exitButton.setVisibility(0);
            int selectedCount = this.fileAdapter.selectedPositions.size();
            // The badge is capped, so selecting 1200 files shows "999".
            if (selectedCount > 999) {
                selectedCount = 999;
            }
            this.exitButton.setText(String.format("%d", Integer.valueOf(selectedCount)));
            this.menuBar.setExtMenuVisible(false);
            this.viewModeListButton.setVisibility(8);
            this.viewModeThumbnailButton.setVisibility(8);
            this.viewModeGridButton.setVisibility(8);
        } else {
            this.menuBar.setExtMenuVisible(true);
            this.checkButton.setVisibility(0);
            this.exitButton.setVisibility(8);
            // Exactly one view-mode toggle stays visible. List mode offers grid on a tablet and
            // thumbnail on a phone, while thumbnail and grid both offer list.
            if (this.fileAdapter.viewMode == 0) {
                if (this.isTablet) {
                    this.viewModeGridButton.setVisibility(0);
                    this.viewModeThumbnailButton.setVisibility(8);
                } else {
                    this.viewModeGridButton.setVisibility(8);
                    this.viewModeThumbnailButton.setVisibility(0);
                }
                this.viewModeListButton.setVisibility(8);
            } else if (this.fileAdapter.viewMode == 2) {
                this.viewModeListButton.setVisibility(0);
                this.viewModeThumbnailButton.setVisibility(8);
                this.viewModeGridButton.setVisibility(8);
            } else if (this.fileAdapter.viewMode == 1) {
                this.viewModeListButton.setVisibility(0);
                this.viewModeThumbnailButton.setVisibility(8);
                this.viewModeGridButton.setVisibility(8);
            }
        }
        ArrayList<Integer> selectedPositions = this.fileAdapter.selectedPositions;
        if (selectedPositions.size() != 0) {
            this.sendButton.setVisibility(0);
            this.uploadButton.setVisibility(0);
            // Stops at the first file that cannot be written, so delete is shown only when every
            // selected file is writable.
            Iterator<Integer> it = selectedPositions.iterator();
            while (it.hasNext()) {
                isCanWrite = ((FileItem) this.fileAdapter.getItem(it.next().intValue())).file.canWrite();
                if (!isCanWrite) {
                    break;
                }
            }
            if (isCanWrite) {
                this.deleteButton.setVisibility(0);
            } else {
                // The toast appears only when the delete button was visible just before. Repeated
                // updates on an unwritable selection therefore do not repeat it.
                if (this.deleteButton.getVisibility() == 0) {
                    showToast(R.string.msg_delete_failed);
                }
                this.deleteButton.setVisibility(8);
            }
            this.uploadButton.setVisibility(8);
        } else {
            this.uploadButton.setVisibility(8);
            this.sendButton.setVisibility(8);
            this.deleteButton.setVisibility(8);
        }
        // With an empty list the whole menu bar is hidden, even in selection mode.
        if (this.fileAdapter.getCount() == 0) {
            this.menuBar.setVisibility(8);
        } else {
            this.menuBar.setVisibility(0);
        }
        this.menuBar.relayout();
    }

    /**
     * Restores browse mode: selection off, favorites on, no selected positions, and buttons
     * rebuilt.
     */
    public void exitSelectionMode() {
        this.fileAdapter.selectable = false;
        this.fileAdapter.favoritable = true;
        this.fileAdapter.selectedPositions.clear();
        this.fileAdapter.notifyDataSetChanged();
        updateActionMenu();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Persists the mode under getViewModePrefKey, which onCreate reads next time. A subclass
        // can override the key to keep its own setting.
        ViewModePreferences.setViewMode(getActivity(), getViewModePrefKey(), this.fileAdapter.viewMode);
        getActivity().unregisterReceiver(this.mediaMountReceiver);
        Activity activity = getActivity();
        if (activity != null) {
            this.fileObserver.unregister(activity);
            activity.getContentResolver().unregisterContentObserver(this.mediaObserver);
            activity.unregisterReceiver(this.thumbnailReceiver);
        }
        // Captures the position from the view currently displayed, so onCreateView can restore it
        // on a retained instance.
        if (this.fileAdapter.viewMode == 1) {
            this.savedPosition = this.gridView.getFirstVisiblePosition();
        } else {
            this.savedPosition = this.listWrapper.getFirstVisiblePosition();
        }
    }

    /**
     * Selected positions are resolved to FileItem objects before the task starts. onFileDeleted
     * removes entries from the adapter, so the positions would stop pointing at the same files.
     */
    protected final void deleteSelectedFiles() {
        if (isAdded()) {
            ArrayList<Integer> selectedPositions = this.fileAdapter.selectedPositions;
            FileItem[] deleteTarget = new FileItem[selectedPositions.size()];
            for (int ii = 0; ii < selectedPositions.size(); ii++) {
                deleteTarget[ii] = (FileItem) this.fileAdapter.getItem(selectedPositions.get(ii).intValue());
            }
            DeleteTask task = new DeleteTask(getActivity(), this, this.shareHelper);
            task.listener = this;
            // Uses the thread pool executor so the task does not queue behind a scan on the
            // default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deleteTarget);
        }
    }

    @Override // com.fendavio.office.namager.OnFileFilterChangeListener
    public final void onProgress(int newFileFilterType) {
        if (this.fileFilterType != newFileFilterType) {
            this.fileAdapter.filterType = newFileFilterType;
            exitSelectionMode();
            this.fileFilterType = newFileFilterType;
            startScan(this.fileFilterType);
        }
    }

    // Hides the empty message and shows the progress indicator after a short delay, unless the empty message comes back first.
    static void showEmptyProgress(AllFilesFragment fragment) {
        emptyMessageShown = false;
        View emptyProgress = fragment.emptyView.findViewById(R.id.empty_progress);
        if (emptyProgress != null) {
            emptyProgress.setVisibility(8);
            // If showEmptyMessage runs within the 300 ms delay, the reveal finds emptyMessageShown
            // true and leaves the spinner hidden.
            fragment.emptyView.postDelayed(new EmptyProgressReveal(fragment, emptyProgress), 300L);
        }
        View emptyMessage = fragment.emptyView.findViewById(R.id.empty_message);
        if (emptyMessage != null) {
            emptyMessage.setVisibility(8);
        }
    }

    /**
     * Static forwarder for classes in this package that hold a fragment reference.
     */
    static void showToast(AllFilesFragment fragment, int resId) {
        fragment.showToast(resId);
    }

    /**
     * Modes 0 (list) and 2 (thumbnail) both use the list wrapper and differ only in the adapter's
     * viewMode, while mode 1 (grid) uses the GridView. The hidden view has its adapter detached.
     * Any other value leaves the views as they are but is still stored.
     */
    private void setViewMode(int mode) {
        if (mode == 0) {
            this.listWrapper.setAdapter(this.fileAdapter);
            this.listWrapper.setVisibility(0);
            this.gridView.setAdapter((ListAdapter) null);
            this.gridView.setVisibility(8);
        } else if (mode == 2) {
            this.listWrapper.setAdapter(this.fileAdapter);
            this.listWrapper.setVisibility(0);
            this.gridView.setAdapter((ListAdapter) null);
            this.gridView.setVisibility(8);
        } else if (mode == 1) {
            this.listWrapper.setAdapter((ListAdapter) null);
            this.listWrapper.setVisibility(8);
            this.gridView.setAdapter(this.fileAdapter);
            this.gridView.setVisibility(0);
        }
        this.fileAdapter.viewMode = mode;
        this.fileAdapter.notifyDataSetChanged();
        this.listWrapper.setSelection(this.savedPosition);
        this.gridView.setSelection(this.savedPosition);
    }

    /**
     * One Toast is reused, so a quick second message replaces the text instead of queueing behind
     * the first. Nothing is shown while the fragment is detached.
     */
    void showToast(int resId) {
        Activity activity;
        if (isAdded() && (activity = getActivity()) != null) {
            if (this.toast != null) {
                this.toast.setText(resId);
            } else {
                this.toast = Toast.makeText(activity, resId, 0);
            }
            this.toast.show();
        }
    }

    /**
     * A running scan is cancelled with interruption before the new one starts. A fresh task is
     * built each time because an AsyncTask can only be executed once.
     */
    private void startScan(int filterType) {
        if (this.scanTask != null && this.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.scanTask.cancel(true);
        }
        Activity context = getActivity();
        this.scanTask = new LocalFileLoadTask(this, getActivity());
        this.scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, MediaFileQuery.getSelection(context, filterType));
    }

    final void showEmptyMessage() {
        // The flag is set first, so any pending EmptyProgressReveal sees it and keeps the spinner
        // hidden.
        emptyMessageShown = true;
        View emptyProgress = this.emptyView.findViewById(R.id.empty_progress);
        if (emptyProgress != null) {
            emptyProgress.setVisibility(8);
        }
        View emptyMessage = this.emptyView.findViewById(R.id.empty_message);
        if (emptyMessage != null) {
            emptyMessage.setVisibility(0);
            this.emptyView.findViewById(R.id.empty_image).setVisibility(0);
            this.emptyView.findViewById(R.id.empty_label).setVisibility(0);
        }
    }

    /**
     * Drops the cached query results, then reloads only if a filter has been applied; selection
     * mode is kept.
     */
    public final void onRefresh() {
        MediaFileQuery.clearCache();
        if (isAdded() && this.fileFilterType != -1) {
            refreshList(false);
        }
    }

    @Override // com.fendavio.office.namager.local.task.DeleteListener
    public final void onFileDeleted(FileItem file) {
        // Ignored once the fragment is detached, since the adapter may no longer be on screen.
        if (isAdded()) {
            this.fileAdapter.remove(file);
        }
    }

    @Override // com.fendavio.office.namager.FavoriteListener
    public final void onFavoriteChanged(FileItem file, boolean on) {
        // Stamps the time because the recent-files write below would otherwise make the observer
        // reload the list within 500 ms.
        this.lastScrollTime = SystemClock.elapsedRealtime();
        if (on) {
            RecentFilesManager.addRecentFile(getActivity(), file.file);
        } else {
            RecentFilesManager.removeRecentFile(getActivity(), file.file, true, true);
        }
    }

    @Override // com.fendavio.office.namager.local.task.DeleteListener
    public final void onMessage(String message) {
        if (!isAdded()) {
            return;
        }
        // A delete message reloads the list, leaves selection mode and shows the text briefly.
        refreshList(true);
        Toast.makeText(getActivity(), message, 0).show();
    }

    /** Redraws the list over the data that it holds. */
    public final void updateList() {
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Rescans with the current filter. Passing true also leaves selection mode; this is what the
     * failure paths use.
     */
    public final void refreshList(boolean resetSelectionMode) {
        startScan(this.fileFilterType);
        if (resetSelectionMode) {
            exitSelectionMode();
        }
    }

    @Override // com.tf.thinkdroid.common.receiver.MediaMountListener
    public final void onMediaChanged() {
        // Same steps as onRefresh, run when storage is mounted or unmounted.
        MediaFileQuery.clearCache();
        if (isAdded() && this.fileFilterType != -1) {
            refreshList(false);
        }
    }

    @Override // com.fendavio.office.namager.ShareListener
    public final void onShare(FileItem file) {
        ArrayList<LocalFile> candidates = new ArrayList<>();
        candidates.add((LocalFile) file.file);
        try {
            this.shareHelper.deleteFiles(candidates);
        } catch (FileException e) {
            refreshList(true);
        }
    }

    @Override // com.fendavio.office.namager.UploadListener
    public final void onUpload(FileItem file) {
        // Uploads just the one tapped file through the same uploader as the multi-file button.
        String[] filePathes = {file.file.getPath()};
        ActivityHelper.get().startUploaderActivity(getActivity(), filePathes);
    }

    @Override // com.fendavio.office.namager.Expirable
    public final boolean isExpired() {
        boolean isExpired = true;
        if (this.fileAdapter.selectable) {
            showToast(R.string.exit_selection_mode);
            exitSelectionMode();
            isExpired = false;
        }
        return isExpired;
    }

    /**
     * Runs only for filter types 0 and 3. It takes the visible range from the view in use and
     * passes the presentation files in it to ManagerUtils.cacheFiles. Extensions are matched on
     * the lower-cased path, so "Deck.PPTX" matches ".pptx". A view with no children reports last
     * -1 and first 0, so the loop does not run.
     */
    protected final void collectPresentationFiles() {
        int startPosition;
        int endPosition;
        if (this.fileFilterType == 0 || this.fileFilterType == 3) {
            if (this.fileAdapter.viewMode == 1) {
                startPosition = this.gridView.getFirstVisiblePosition();
                endPosition = this.gridView.getLastVisiblePosition();
            } else {
                startPosition = this.listWrapper.getFirstVisiblePosition();
                endPosition = this.listWrapper.getLastVisiblePosition();
            }
            ArrayList filesToCache = new ArrayList<>();
            for (int i = startPosition; i <= endPosition; i++) {
                FileItem item = (FileItem) this.fileAdapter.getItem(i);
                String filePath = item.file.getPath().toLowerCase();
                if (filePath.endsWith(".ppt") || filePath.endsWith(".pptx") || filePath.endsWith(".pot") || filePath.endsWith(".potx") || filePath.endsWith(".pps") || filePath.endsWith(".ppsx")) {
                    filesToCache.add(item.file);
                }
            }
            ManagerUtils.cacheFiles(getActivity(), filesToCache);
        }
    }

    public String getViewModePrefKey() {
        return "allfile_viewmode_pref_key";
    }

    @Override // com.fendavio.office.namager.local.task.DeleteListener
    public final void onDeleteCancelled() {
        if (!isAdded()) {
            return;
        }
        refreshList(false);
        updateActionMenu();
        Toast.makeText(getActivity(), R.string.msg_delete_cancelled, 0).show();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        int initFileType;
        super.onActivityCreated(savedInstanceState);
        // Clears the query cache so the first scan after attaching reads fresh data.
        MediaFileQuery.clearCache();
        ActionBar actionbar = getActivity().getActionBar();
        if (actionbar != null) {
            actionbar.setTitle(R.string.all_files);
        }
        // No scan task means this is the first creation, not a retained instance.
        if (this.scanTask == null) {
            Bundle args = getArguments();
            if (args != null) {
                initFileType = args.getInt("initFileType", 0);
            } else {
                initFileType = 0;
            }
            int i = initFileType;
            // Reset to -1 so that a call to onProgress with the initial type is not ignored as
            // unchanged.
            this.fileFilterType = -1;
            this.filterMenuView.setFileFilter(i);
        } else {
            // A retained instance restores the menu to the filter already in use and shows the
            // empty message.
            this.filterMenuView.setFileFilter(this.fileFilterType);
            showEmptyMessage();
        }
        updateActionMenu();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a launched activity, such as the uploader, clears the multi-tap guard
        // armed before it started.
        ManagerUtils.resetMultiTapGuard();
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancels thumbnail work that ThumbnailCache still has running when the fragment is
        // destroyed for good.
        ThumbnailCache.cancelRunningTasks();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (isAdded()) {
            FileItem fileItem = (FileItem) this.fileAdapter.getItem(pos);
            // In selection mode a tap selects the item. Otherwise the file opens, unless the tap
            // is a repeat.
            if (this.fileAdapter.selectable) {
                this.fileAdapter.setItemSelected(pos, true);
            } else if (!ManagerUtils.isMultiTap() && !FileActions.openFile(getActivity(), (LocalFile) fileItem.file)) {
                // If the file cannot be opened, the list is reloaded and a toast names the file.
                refreshList(false);
                Toast.makeText(getActivity(), getActivity().getString(R.string.msg_cannot_open_file, new Object[]{fileItem.file.getName()}), 0).show();
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (!isAdded()) {
            return false;
        }
        // The toast appears only on entering selection mode, not on each further long press.
        if (!this.fileAdapter.selectable) {
            showToast(R.string.enter_selection_mode);
        }
        this.fileAdapter.selectable = true;
        this.fileAdapter.favoritable = false;
        this.fileAdapter.selectItem(pos);
        this.fileAdapter.notifyDataSetChanged();
        updateActionMenu();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    public void onResume() {
        super.onResume();
        // Clears the multi-tap guard every time the fragment comes back to the foreground.
        ManagerUtils.resetMultiTapGuard();
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // On the first scroll callback that reports items, this fakes an idle state once, so
        // visible presentations are cached without the user scrolling.
        if (!this.scrollTriggered && totalItemCount > 0) {
            boolean done = false;
            if (this.fileAdapter.viewMode != 1) {
                if (this.listWrapper != null) {
                    done = true;
                }
            } else if (this.gridView != null) {
                done = true;
            }
            if (done) {
                this.scrollTriggered = true;
                onScrollStateChanged(view, 0);
            }
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so caching runs each time scrolling stops.
        if (scrollState == 0) {
            collectPresentationFiles();
        }
    }

    /**
     * Created with the instance, registered in onCreateView for the save-thumbnail action and
     * unregistered in onDestroyView. It redraws only in thumbnail and grid modes.
     */
    protected BroadcastReceiver thumbnailReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            if (AllFilesFragment.this.isAdded() && AllFilesFragment.this.fileAdapter != null) {
                if (AllFilesFragment.this.fileAdapter.viewMode == 2 || AllFilesFragment.this.fileAdapter.viewMode == 1) {
                    AllFilesFragment.this.fileAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
