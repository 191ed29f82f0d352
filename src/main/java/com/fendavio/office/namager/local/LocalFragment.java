/*
 * Shows the contents of one local directory and runs file operations on the entries the user
 * selects. The entries appear in either a list-style browse view or a GridView, and both views
 * share one FileListAdapter. Selection state is held in the adapter: its selectable flag and its
 * selectedPositions list. Click handlers turn the current selection into FileItem arrays and hand
 * them to background create, rename, copy, move and delete tasks. This fragment is the listener
 * for each of those tasks, and each callback clears the selection, reloads and shows a toast.
 * Copy, move and upload first open ChooseDirectoryActivity and finish in onActivityResult. The
 * fields currentFile, sortMode, displayMode and savedScrollPosition are shared across the
 * lifecycle callbacks, and updateMenuVisibility recomputes the toolbar after every change to them.
 */
package com.fendavio.office.namager.local;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavio.office.namager.ActivityHelper;
import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.DefaultFileItem;
import com.fendavio.office.namager.FavoriteListener;
import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileFilterMenuView;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileListAdapter;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.MenuHelper;
import com.fendavio.office.namager.OnFileFilterChangeListener;
import com.fendavio.office.namager.SelectionListener;
import com.fendavio.office.namager.ShareListener;
import com.fendavio.office.namager.ThumbnailCache;
import com.fendavio.office.namager.UploadListener;
import com.fendavio.office.namager.dialog.MessageDialogFragment;
import com.fendavio.office.namager.dialog.NewFolderDialogFragment;
import com.fendavio.office.namager.dialog.QueryCallback;
import com.fendavio.office.namager.dialog.RenameDialogFragment;
import com.fendavio.office.namager.dialog.ResultCallback;
import com.fendavio.office.namager.dialog.SortByDialogFragment;
import com.fendavio.office.namager.dialog.SortOrderListener;
import com.fendavio.office.namager.file.ContainerFile;
import com.fendavio.office.namager.file.FileAcceptor;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.local.task.CopyListener;
import com.fendavio.office.namager.local.task.CopyTask;
import com.fendavio.office.namager.local.task.CreateFolderListener;
import com.fendavio.office.namager.local.task.CreateFolderTask;
import com.fendavio.office.namager.local.task.DeleteListener;
import com.fendavio.office.namager.local.task.DeleteTask;
import com.fendavio.office.namager.local.task.MoveListener;
import com.fendavio.office.namager.local.task.MoveTask;
import com.fendavio.office.namager.local.task.RenameListener;
import com.fendavio.office.namager.local.task.RenameTask;
import com.fendavio.office.namager.observer.RecentFilesObserver;
import com.fendavio.office.namager.util.FileSortHelper;
import com.fendavio.office.namager.util.FileTypeFilter;
import com.fendavio.office.namager.util.RecentFilesManager;
import com.fendavio.office.namager.widget.FileActionIconView;
import com.fendavio.office.namager.widget.FileActionMenuBar;
import com.fendavio.office.namager.widget.ViewModePreferences;
import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.nfc.AndroidBeamProvider;
import com.tf.thinkdroid.common.nfc.BeamManager;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Browses local storage and is its own listener for adapter events (favorite, share, upload,
 * selection) and for every file task it starts. The result of each task therefore comes back to
 * one of the callback methods further down.
 */
public class LocalFragment extends FileBrowseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        OnFileFilterChangeListener,
        FavoriteListener, ShareListener, UploadListener, SelectionListener,
        CreateFolderListener, // for NewFile
        RenameListener, // for Rename
        CopyListener, MoveListener, DeleteListener {

    /** the view showing when folder is empty */
    public View emptyView;

    /** grid view for showing files and folders */
    protected GridView listGridView;

    /** action menu bar */
    public FileActionMenuBar actionMenuBar;

    /** path text view */
    public TextView pathTextView;

    /** new file button */
    protected View newFolderButton;

    /** choose all button */
    protected View selectAllButton;

    /** selection check button */
    protected View selectionCheckButton;

    /** sort button */
    protected View sortButton;

    /** rename button */
    protected View renameButton;

    /** copy button */
    protected View copyButton;

    /** move button */
    protected View moveButton;

    /** send button */
    public View sendButton;

    /** delete button */
    public View deleteButton;

    /** download button */
    public View downloadButton;

    /** choose online folder button */
    public View chooseOnlineButton;

    /** copy to local clipboard button */
    public View copyToClipboardButton;

    /** refresh button */
    public View refreshButton;

    /** upload button */
    public View uploadButton;

    /** share button */
    public View shareButton;

    /** upload here button */
    public View uploadHereButton;

    /** link share button */
    public View linkShareButton;

    /** current file filter of LocalFragment */
    public int displayMode = 0;

    /** exit selection mode */
    protected FileActionIconView selectionExitIcon;

    /** list item viewmode button */
    protected View viewModeListButton;

    /** grid item viewmode button */
    protected View viewModeGridButton;

    /** thumbnail viewmode button */
    protected View viewModeThumbnailButton;

    /**
     * Typed handle on the adapter that createAdapter returns. The selection list, the selectable
     * and favoritable flags, viewMode, filterType and locked all live here. Reads go through both
     * this field and the inherited adapter, and both are the same object.
     */
    public FileListAdapter fileAdapter;

    /**
     * Read from the R.bool.isTablet resource. It picks the first view mode and later decides
     * whether list mode offers the grid button or the thumbnail button.
     */
    private boolean isTablet;

    /**
     * First visible row, saved before the view mode changes and in onDestroyView. It is restored
     * in onCreateView and switchViewMode. Because onCreate retains the instance, the value
     * survives when the activity is recreated.
     */
    private int savedScrollPosition;

    /**
     * Filter bar added in onCreateView. It reports filter changes through onProgress and is set
     * back to displayMode in onActivityCreated.
     */
    private FileFilterMenuView filterMenu;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each created view has
     * exactly one registration.
     */
    private RecentFilesObserver fileObserver;

    /**
     * elapsedRealtime of the last favorite toggle. The observer callback skips its reload when it
     * fires within 500 ms of this time.
     */
    long lastTouchTime;

    /**
     * Builds the filter that loadDirectory casts back to FileTypeFilter before every load, so this
     * must keep returning a FileTypeFilter. Only the show-hidden setting is applied here.
     * filterType is filled in later from displayMode.
     */
    @Override
    protected final FileAcceptor createFileSource() {
        AppPreferences sharedSettings = AppPreferences.getInstance(getActivity());
        boolean showHidden = sharedSettings.isShowHiddenFiles();
        return new FileTypeFilter(showHidden);
    }

    /**
     * Lets the adapter use the file manager as its filter. fileAdapter must already exist when
     * this runs, or the assignment throws a NullPointerException.
     */
    @Override
    public FileManager createRootProvider() {
        FileManager fileManager = super.createRootProvider();
        fileAdapter.filter = fileManager;
        return fileManager;
    }

    /**
     * Sets up the adapter for browsing: no checkboxes, no download or remote features, and
     * favorite stars only if canSelectFiles allows them. The fragment registers itself for every
     * row callback. isTablet is read here as well because this can run before onCreate.
     */
    @Override
    protected final ArrayAdapter createAdapter() {
        fileAdapter = new FileListAdapter(getActivity());
        fileAdapter.selectable = false;
        fileAdapter.downloadable = false;
        fileAdapter.favoritable = canSelectFiles();
        fileAdapter.remote = false;
        fileAdapter.favoriteListener = this;
        fileAdapter.shareListener = this;
        fileAdapter.uploadListener = this;
        fileAdapter.selectionListener = this;
        isTablet = getResources().getBoolean(R.bool.isTablet);
        return fileAdapter;
    }

    /**
     * setRetainInstance(true) keeps this object, and so currentFile and the scroll position, alive
     * across activity recreation. The stored view mode -1 means nothing has been saved yet:
     * tablets start in grid mode (1) and phones in list mode (0). Any other non-zero saved value
     * becomes 1 on a tablet and 2 on a phone. For example, grid mode saved on a tablet and
     * restored on a phone becomes 2, because in list mode a phone only ever offers the thumbnail
     * button. A saved 0 is kept as it is.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        isTablet = getResources().getBoolean(R.bool.isTablet);
        int viewMode = ViewModePreferences.getViewMode(getActivity(), "local_viewmode_pref_key");
        if (viewMode == -1) {
            // first time launch
            if (isTablet) {
                viewMode = 1;
            } else {
                viewMode = 0;
            }
        } else {
            if (viewMode != 0) {
                if (isTablet) {
                    viewMode = 1;
                } else {
                    viewMode = 2;
                }
            }
        }
        fileAdapter.viewMode = viewMode;
    }

    /**
     * Stacks the browse view and the GridView in one FrameLayout over a shared empty view.
     * switchViewMode then gives the adapter to just one of them. It also wires every toolbar
     * button to onClick and registers the thumbnail receiver and the recent-files observer that
     * onDestroyView later releases.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.local, null);

        // 1. create list view
        emptyView = v.findViewById(R.id.content_filelist_empty);

        browseView = createBrowseView();

        browseView.setEmptyView(emptyView);
        browseView.setOnItemLongClickListener(this);
        // The name is fully qualified because a plain LocalSelectionListener would resolve to the
        // private inner class of the same name declared further down.
        browseView.setMultiSelectListener(new com.fendavio.office.namager.local.LocalSelectionListener(this, (byte) 0));
        MenuHelper.configureListView(getActivity(), browseView);

        // The grid gets its own click and long-click listeners here, and both views share
        // emptyView, so whichever view is visible shows the empty message.
        listGridView = new GridView(getActivity());
        listGridView.setEmptyView(emptyView);
        listGridView.setOnItemClickListener(this);
        listGridView.setOnItemLongClickListener(this);
        MenuHelper.configureGridView(getActivity(), listGridView);

        FrameLayout listLayout = (FrameLayout) v.findViewById(R.id.content_filelist_list);
        listLayout.setBackgroundResource(R.color.list_background);
        listLayout.addView(browseView.getView());
        listLayout.addView(listGridView);

        // 2. init menu bar
        pathTextView = (TextView) v.findViewById(R.id.local_directory_path_textview);
        actionMenuBar = (FileActionMenuBar) v.findViewById(R.id.file_action_menubar);

        selectionCheckButton = v.findViewById(R.id.file_menu_check);
        selectionCheckButton.setOnClickListener(this);

        selectionExitIcon = (FileActionIconView) v.findViewById(R.id.file_menu_exit);
        selectionExitIcon.setOnClickListener(this);

        selectAllButton = v.findViewById(R.id.file_menu_allcheck);
        selectAllButton.setOnClickListener(this);

        newFolderButton = v.findViewById(R.id.file_menu_new_folder);

        newFolderButton.setOnClickListener(this);

        refreshButton = v.findViewById(R.id.file_menu_refresh);
        refreshButton.setOnClickListener(this);

        sortButton = v.findViewById(R.id.file_menu_sort);
        sortButton.setOnClickListener(this);

        renameButton = v.findViewById(R.id.file_menu_rename);
        renameButton.setOnClickListener(this);

        copyButton = v.findViewById(R.id.file_menu_copy);
        copyButton.setOnClickListener(this);

        moveButton = v.findViewById(R.id.file_menu_move);
        moveButton.setOnClickListener(this);

        sendButton = v.findViewById(R.id.file_menu_send);
        sendButton.setOnClickListener(this);

        copyToClipboardButton = v.findViewById(R.id.file_menu_copy_to_clipboard);
        copyToClipboardButton.setOnClickListener(this);
        // The clipboard, link-share, download and choose-online buttons are hidden once here.
        // updateMenuVisibility never touches them, so they stay hidden.
        copyToClipboardButton.setVisibility(View.GONE);

        linkShareButton = v.findViewById(R.id.file_menu_link_share);
        linkShareButton.setOnClickListener(this);
        linkShareButton.setVisibility(View.GONE);

        shareButton = v.findViewById(R.id.file_menu_share);
        shareButton.setOnClickListener(this);

        deleteButton = v.findViewById(R.id.file_menu_delete);
        deleteButton.setOnClickListener(this);

        uploadButton = v.findViewById(R.id.file_menu_upload);
        uploadButton.setOnClickListener(this);

        uploadHereButton = v.findViewById(R.id.file_menu_upload_here);
        uploadHereButton.setOnClickListener(this);

        downloadButton = v.findViewById(R.id.file_menu_download);
        downloadButton.setOnClickListener(this);
        downloadButton.setVisibility(View.GONE);

        chooseOnlineButton = v.findViewById(R.id.file_menu_choose_online);
        chooseOnlineButton.setOnClickListener(this);
        chooseOnlineButton.setVisibility(View.GONE);

        viewModeThumbnailButton = v.findViewById(R.id.file_menu_viewmode_thumbnail);
        viewModeThumbnailButton.setOnClickListener(this);

        viewModeListButton = v.findViewById(R.id.file_menu_viewmode_list);
        viewModeListButton.setOnClickListener(this);

        viewModeGridButton = v.findViewById(R.id.file_menu_viewmode_grid);
        viewModeGridButton.setOnClickListener(this);

        // Attaches the adapter to the correct view for the mode that onCreate chose, before any
        // rows have been loaded.
        switchViewMode(fileAdapter.viewMode);

        FrameLayout fileFilterMenuLayout = (FrameLayout) v.findViewById(R.id.local_file_filter_menu);
        filterMenu = new FileFilterMenuView(getActivity());

        filterMenu.setFileFilterMenuClickListener(this);
        fileFilterMenuLayout.addView(filterMenu);

        // 3. thumbnail received
        IntentFilter thumbReceivedFilter = new IntentFilter("com.tf.intent.action.SAVE_THUMBNAIL");
        // Every broadcast with this action redraws thumbnails through thumbnailReceiver. The
        // matching unregisterReceiver call is in onDestroyView.
        getActivity().registerReceiver(thumbnailReceiver, thumbReceivedFilter);

        // Both views receive the saved position because only one of them is visible, and the other
        // ignores it until it gets the adapter.
        browseView.setSelection(savedScrollPosition);
        listGridView.setSelection(savedScrollPosition);

        fileObserver = new RecentFilesObserver(getActivity(), RecentFilesObserver.MODE_PRIMARY, new Runnable() {

            @Override
            public void run() {
                // Reloads only while the fragment is attached and resumed, and only when more than
                // 500 ms have passed since the last favorite toggle. For example, with a toggle at
                // 10000 ms, a callback at 10300 ms (difference 300) is ignored, while one at 10600
                // ms clears the selection and reloads.
                if (isAdded() && isResumed()) {
                    long lastTime = SystemClock.elapsedRealtime();
                    if ((lastTime - lastTouchTime) > 500) {
                        clearSelectionAndReload();
                    }
                }
            }
        });
        fileObserver.register(getActivity());

        return v;
    }

    /**
     * shows a short toast, reusing the same Toast instance
     * 
     * @param resId
     */
    void showToast(int resId) {
        if (isAdded()) {
            Activity activity = getActivity();
            if (activity != null) {
                // A single Toast is created lazily and then only has its text replaced, so rapid
                // messages replace one another instead of queueing up.
                if (toast == null) {
                    toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(resId);
                }
                toast.show();
            }
        }
    }

    private Toast toast;

    /**
     * currentFile is null only when the fragment is first created, because retained instances keep
     * their directory. In that case the start directory is loaded; otherwise only the path label
     * is refreshed. The filter bar and adapter are then synced to displayMode, and the toolbar is
     * rebuilt.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set title
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.storage);
        }

        // restore sort mode
        SharedPreferences preferences = AppPreferences.getInstance(getActivity()).preferences;
        // The sort order is stored under "LocalFragment_sortby" with a default of 0. The sort
        // dialog writes the same key.
        sortMode = preferences.getInt("LocalFragment" + "_sortby", 0);

        if (currentFile == null) {
            FileNode initDir = getInitialDirectory();
            loadDirectory(initDir);
        } else {
            updatePathText();
        }

        filterMenu.setFileFilter(displayMode);

        fileAdapter.filterType = displayMode;
        updateMenuVisibility();
        updatePathText();
    }

    /**
     * Pending thumbnail work for the old listing is cancelled first. The show-hidden preference
     * and displayMode are copied into the filter before each load, so changes to either take
     * effect on the next load. Selection mode is left because the stored positions point into the
     * old listing. After loading, the directory is recorded through ActivityHelper, so directory
     * must be non-null.
     */
    @Override
    public final void loadDirectory(FileNode directory) {
        ThumbnailCache.cancelRunningTasks();
        if (this.fileSource != null) {
            FileTypeFilter typeFilter = (FileTypeFilter) this.fileSource;
            typeFilter.showHidden = AppPreferences.getInstance(getActivity()).isShowHiddenFiles();
            typeFilter.filterType = displayMode;
        }
        exitSelectionMode();
        super.loadDirectory(directory);
        updatePathText();
        ActivityHelper.get().setInitDirPath(getActivity(), directory.getPath());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Beam hook runs only on API levels 16 to 22.
        if (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT >= 16) {
            BeamManager beamer = new BeamManager();
            if (beamer.isAvailable(getActivity())) {
                AndroidBeamProvider provider = new AndroidBeamProvider(getActivity()) {

                    @Override
                    public byte[] createMessage() {
                        return null;
                    }

                    @Override
                    public byte[] createId() {
                        return null;
                    }

                    // The URIs are built when a push happens, not when the provider is registered,
                    // so they follow the selection at that moment. Selected directories are
                    // skipped. Null is returned when nothing is selected, and an empty array when
                    // only folders are selected.
                    @Override
                    public Uri[] createBeamUris() {
                        Uri[] result = null;

                        ArrayList<Integer> fileIndice = fileAdapter.selectedPositions;
                        if (fileIndice.size() > 0) {
                            ArrayList<Uri> uriList = new ArrayList<Uri>();
                            for (int i = 0; i < fileIndice.size(); i++) {
                                FileItem item = (FileItem) adapter.getItem(fileIndice.get(i));

                                if (!item.file.isDirectory()) {
                                    uriList.add(Uri.fromFile((File) item.file));
                                }
                            }

                            result = uriList.toArray(new Uri[uriList.size()]);
                        }

                        return result;
                    }

                    @Override
                    public void onNdefPushComplete() {
                        // do nothing
                    }
                };
                try {
                    beamer.setBeamProvider(null, provider, null, getActivity());
                } catch (Exception e) {
                    // Any failure to register the provider is rethrown unchecked, so it crashes
                    // the resume instead of being ignored.
                    throw new RuntimeException(e);
                }
            }
        }

        // Resets the multi-tap state, so an arm made before leaving the screen, for example when a
        // dialog or activity was opened, doesn't swallow the first tap after returning.
        ManagerUtils.resetMultiTapGuard();
    }

    /**
     * While paused, a provider that returns no URIs is registered in place of the one set in
     * onResume, so the selection is no longer offered for Beam. The API range is the same as in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT >= 16) {
            BeamManager beamer = new BeamManager();
            AndroidBeamProvider provider = new AndroidBeamProvider(getActivity()) {

                @Override
                public byte[] createMessage() {
                    return null;
                }

                @Override
                public byte[] createId() {
                    return null;
                }

                @Override
                public Uri[] createBeamUris() {
                    return null;
                }

                @Override
                public void onNdefPushComplete() {
                    // do nothing
                }
            };
            try {
                beamer.setBeamProvider(null, provider, null, getActivity());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ManagerUtils.resetMultiTapGuard();

        // A result code of 0 is RESULT_CANCELED, so a chooser the user backed out of changes
        // nothing.
        if (resultCode == 0/* Cancelled */) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }

        // The files come from the selection as it stands when the result arrives, not when the
        // chooser was started. Any reload in between clears selectedPositions and leaves this
        // array empty.
        ArrayList<Integer> fileIndice = fileAdapter.selectedPositions;
        final FileItem[] files = new FileItem[fileIndice.size()];
        for (int i = 0; i < fileIndice.size(); i++) {
            FileItem item = (FileItem) fileAdapter.getItem(fileIndice.get(i));
            files[i] = item;
        }
        // Request codes: 113 returns an onlineTag and opens the folder chooser again with code
        // 116, 114 is copy, 115 is move, and 116 starts the upload service.
        if (requestCode == 114) {
            // copy
            final String targetPath = data.getStringExtra("selected_dir");
            if (files.length > 0) {
                boolean hasSubFile = false;
                ArrayList<String> directoryPaths = new ArrayList<String>();
                for (FileItem fileItem : files) {
                    if (fileItem.file.isDirectory()) {
                        directoryPaths.add(fileItem.file.getPath());
                    }
                }
                // A separator is appended before the prefix test so that sibling names don't
                // match. With /sdcard/Docs selected, the target /sdcard/Docs/Sub is refused, but
                // /sdcard/Docs2 is allowed because it doesn't start with "/sdcard/Docs/".
                for (String directoryPath : directoryPaths) {
                    // A selected folder that is the target or one of its ancestors counts as
                    // copying into itself, so the copy is refused.
                    if (targetPath.equals(directoryPath)
                            || targetPath.startsWith(directoryPath + File.separator)) {
                        hasSubFile = true;
                        break;
                    }
                }
                if (hasSubFile) {
                    Toast.makeText(getActivity(), R.string.msg_cannot_work_to_same_path, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // When nothing was selected, the checks above are skipped and the task still runs,
            // with an empty array.
            CopyTask task = new CopyTask(getActivity(), this, rootProvider);
            task.targetPath = targetPath;
            task.listener = this;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, files);
        } else if (requestCode == 115) {
            // move
            final String targetPath = data.getStringExtra("selected_dir");
            moveFiles(files, targetPath);
        } else if (requestCode == 116) {
            // upload
            final String directoryId = data.getStringExtra("selected_dir");
            final String onlineTag = data.getStringExtra("onlineTag");
            String[] filePaths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                filePaths[i] = files[i].file.getPath();
            }
            // setPackage limits the upload intent to a service in this app's own package.
            Intent intent = new Intent("com.tf.intent.action.UPLOAD");
            intent.putExtra("directoryId", directoryId);
            intent.putExtra("onlineTag", onlineTag);
            intent.putExtra("filePaths", filePaths);
            intent.setPackage(getActivity().getPackageName());
            getActivity().startService(intent);
        } else if (requestCode == 113) {
            // choose the upload folder
            final String onlineTag = data.getStringExtra("onlineTag");
            Intent intent = new Intent(activity, ChooseDirectoryActivity.class);
            intent.putExtra("onlineTag", onlineTag);
            startActivityForResult(intent, 116);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the fragment isn't resumed and while ManagerUtils.isMultiTap()
        // reports true. The branches that open a dialog or start an action arm that state first.
        if (!isResumed()) {
            return;
        }

        if (ManagerUtils.isMultiTap()) {
            return;
        }

        // The labelled block lets a setArguments failure jump straight to dismissPopupForView. The
        // popup is still closed, but no dialog is shown.
        handleClick: {
            if (v == newFolderButton) {
                ManagerUtils.armMultiTapGuard();

                // query the new file name from user
                FragmentManager fm = getFragmentManager();
                // A dialog that is already present under its tag is reused rather than created
                // again, so a second tap doesn't stack two copies.
                NewFolderDialogFragment newFileDialog = (NewFolderDialogFragment) fm
                        .findFragmentByTag("NewFileDialogFragment");
                if (newFileDialog == null) {
                    newFileDialog = new NewFolderDialogFragment();
                    Bundle args = new Bundle();
                    // Names are compared in lower case, and the list can be null when the
                    // directory can't be listed.
                    args.putStringArrayList("exist_names", getExistingFileNames());
                    try {
                        newFileDialog.setArguments(args);
                    } catch (Exception e) {
                        // arguments can't be set; leave without showing the dialog
                        break handleClick;
                    }
                    newFileDialog.listener = new QueryCallback() {
                        @Override
                        public void onText(String folderName) {
                            // currentFile is read when the user confirms, so the folder is created
                            // in whatever directory is open at that moment.
                            CreateFolderTask task = new CreateFolderTask(getActivity(), LocalFragment.this,
                                    rootProvider);
                            task.listener = LocalFragment.this;
                            task.file = currentFile;
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, folderName);
                        }
                    };
                }

                if (!newFileDialog.isAdded()) {
                    newFileDialog.show(fm, "NewFileDialogFragment");
                }
            } else if (v == sortButton) {
                ManagerUtils.armMultiTapGuard();

                FragmentManager fm = getFragmentManager();
                SortByDialogFragment sortByDialog = (SortByDialogFragment) fm.findFragmentByTag("SortByDialogFragment");
                if (sortByDialog == null) {
                    sortByDialog = new SortByDialogFragment();
                    Bundle args = new Bundle();
                    args.putInt("selected_position", sortMode);
                    try {
                        sortByDialog.setArguments(args);
                    } catch (Exception e) {
                        // arguments can't be set; leave without showing the dialog
                        break handleClick;
                    }
                    sortByDialog.sortListener = new SortOrderListener() {

                        @Override
                        public void onSortSelected(int newSortMode) {
                            // The list is re-sorted in place and the choice saved only when the
                            // mode actually changes. Picking the current order does nothing.
                            if (newSortMode != sortMode) {
                                sortMode = newSortMode;
                                adapter.sort(FileSortHelper.getComparator(sortMode));
                                adapter.notifyDataSetChanged();
                                SharedPreferences preferences = AppPreferences.getInstance(getActivity()).preferences;
                                preferences
                                        .edit()
                                        .putInt("LocalFragment" + "_sortby", newSortMode).commit();
                            }
                        }
                    };
                }

                if (!sortByDialog.isAdded()) {
                    sortByDialog.show(fm, "SortByDialogFragment");
                }
            } else if (v == refreshButton) {
                clearSelectionAndReload();
            } else if (v == renameButton) {
                ManagerUtils.armMultiTapGuard();

                ArrayList<Integer> fileIndice = fileAdapter.selectedPositions;
                // Rename acts only when exactly one entry is selected. Any other count falls
                // through to just closing the popup.
                if (fileIndice.size() == 1) {
                    int fileIndex = fileIndice.get(0);
                    FileItem item = (FileItem) fileAdapter.getItem(fileIndex);
                    FileNode node = item.file;
                    final String filename = node.getName();

                    FragmentManager fm = getFragmentManager();
                    RenameDialogFragment renameDialog = (RenameDialogFragment) fm
                            .findFragmentByTag("RenameDialogFragment");
                    if (renameDialog == null) {
                        renameDialog = new RenameDialogFragment();

                        Bundle args = new Bundle();
                        args.putStringArrayList("exist_names", getExistingFileNames());
                        args.putString("filename", filename);
                        if (node.isDirectory()) {
                            // filetype is 0 for a directory and 1 for a file.
                            args.putInt("filetype", 0);
                        } else {
                            args.putInt("filetype", 1);
                        }
                        try {
                            renameDialog.setArguments(args);
                        } catch (Exception e) {
                            // arguments can't be set; leave without showing the dialog
                            break handleClick;
                        }
                        renameDialog.renameListener = new ResultCallback() {
                            @Override
                            public void onResult(boolean confirmed, String newName) {
                                if (!confirmed) {
                                    return;
                                }
                                // The selection is read again at confirm time, and the rename runs
                                // only if exactly one entry is still selected, so a reload in
                                // between cancels it.
                                ArrayList<Integer> fileIndice = fileAdapter.selectedPositions;
                                if (fileIndice.size() == 1) {
                                    int fileIndex = fileIndice.get(0);
                                    FileItem item = (FileItem) fileAdapter.getItem(fileIndex);
                                    RenameTask task = new RenameTask(getActivity(), LocalFragment.this, rootProvider);
                                    task.listener = LocalFragment.this;
                                    task.file = item.file;
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newName);
                                }
                            }
                        };
                    }

                    renameDialog.show(fm, "RenameDialogFragment");
                }
            } else if (v == copyButton) {

                // The title is passed as a resource id. The chosen folder comes back in
                // onActivityResult under code 114, or 115 for move.
                Intent intent = createChooseDirectoryIntent(R.string.copy_title);
                startActivityForResult(intent, 114);
            } else if (v == moveButton) {
                Intent intent = createChooseDirectoryIntent(R.string.move_title);
                startActivityForResult(intent, 115);
            } else if (v == sendButton) {
                ManagerUtils.armMultiTapGuard();

                ArrayList<Integer> fileIndice = fileAdapter.selectedPositions;
                ArrayList<LocalFile> fileList = new ArrayList<LocalFile>();
                for (int fileIndex : fileIndice) {
                    FileItem item = (FileItem) adapter.getItem(fileIndex);
                    LocalFile sdFile = (LocalFile) item.file;
                    fileList.add(sdFile);
                }
                try {
                    rootProvider.deleteFiles(fileList);
                } catch (FileException e) {
                    clearSelectionAndReload();
                }
            } else if (v == uploadButton) {
                ManagerUtils.armMultiTapGuard();

                // Collects the paths of every selected entry, folders included, and hands them to
                // the uploader activity.
                ArrayList<Integer> fileIndice = fileAdapter.selectedPositions;
                String[] filePaths = new String[fileIndice.size()];
                for (int i = 0; i < fileIndice.size(); i++) {
                    FileItem item = (FileItem) adapter.getItem(fileIndice.get(i));
                    filePaths[i] = item.file.getPath();
                }
                ActivityHelper.get().startUploaderActivity(getActivity(), filePaths);

            } else if (v == deleteButton) {
                boolean confirmDeletion = AppPreferences.getInstance(getActivity()).isConfirmDeletion();
                // With confirmation turned on, only the positive button deletes. The negative and
                // neutral buttons simply close the dialog.
                if (confirmDeletion) {
                    MessageDialogFragment.showMessage(getActivity(),
                            getString(R.string.confirm_deletion_title),
                            getString(R.string.confirm_deletion_des), getString(R.string.yes),
                            getString(R.string.no), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        deleteSelectedFiles();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        break;
                                    }
                                }
                            });
                } else {
                    deleteSelectedFiles();
                }
            } else if (v == selectionCheckButton) {
                // Entering selection mode through this button starts with nothing selected and
                // hides the favorite stars.
                showToast(R.string.enter_selection_mode);

                fileAdapter.selectedPositions.clear();
                fileAdapter.selectable = true;
                fileAdapter.favoritable = false;
                fileAdapter.notifyDataSetChanged();

                updateMenuVisibility();
            } else if (v == selectionExitIcon) {
                showToast(R.string.exit_selection_mode);
                exitSelectionMode();
            } else if (v == viewModeListButton) {
                // Only grid mode (1) scrolls the GridView. Both other modes scroll browseView, so
                // the position is read from whichever view is showing.
                if (fileAdapter.viewMode == 1) {
                    savedScrollPosition = listGridView.getFirstVisiblePosition();
                } else {
                    savedScrollPosition = browseView.getFirstVisiblePosition();
                }
                switchViewMode(0);
                updateMenuVisibility();
            } else if (v == viewModeThumbnailButton) {
                // This button and the grid button appear only in list mode, where browseView is
                // the visible view.
                savedScrollPosition = browseView.getFirstVisiblePosition();
                switchViewMode(2);
                updateMenuVisibility();
            } else if (v == viewModeGridButton) {
                savedScrollPosition = browseView.getFirstVisiblePosition();
                switchViewMode(1);
                updateMenuVisibility();
            } else if (v == selectAllButton) {
                // The button's selected state, set by updateMenuVisibility, makes it work as a
                // toggle between selecting every entry and clearing the selection.
                if (selectAllButton.isSelected()) {
                    fileAdapter.selectedPositions.clear();
                } else {
                    fileAdapter.selectAll();
                }
                fileAdapter.notifyDataSetChanged();
                updateMenuVisibility();
            }
        }
        // Runs for every click that passed the checks above, whichever branch handled it.
        actionMenuBar.dismissPopupForView(v);
    }

    /** Redraws the list over the data that it holds. */
    public final void updateList() {
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the positions and reloads; loadDirectory also leaves selection mode. The refresh
     * button and every task callback rely on this to rebuild the list after files change.
     */
    public final void clearSelectionAndReload() {
        fileAdapter.selectedPositions.clear();
        loadDirectory(currentFile);
    }

    /**
     * exits selection mode when nothing is selected any more, otherwise refreshes the menus
     */
    @Override
    public final void onSelectionChanged() {
        // Deselecting the last item ends selection mode with a toast. Otherwise the toolbar and
        // the rows are refreshed.
        if (fileAdapter.selectedPositions.size() == 0) {
            showToast(R.string.exit_selection_mode);
            exitSelectionMode();
        } else {
            updateMenuVisibility();
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the toolbar in three stages, and the order matters because later stages override
     * earlier ones. The first stage chooses between the selection-mode buttons and the normal
     * buttons. The second stage hides almost everything inside a ContainerFile. The last stage
     * shows the action buttons based on the selection and the write access of the directory. When
     * no directory is loaded yet, it counts as writable.
     */
    public void updateMenuVisibility() {
        boolean writable = true;
        if (currentFile != null) {
            writable = currentFile.canWrite();
        }
        if (fileAdapter.selectable) {
            selectionCheckButton.setVisibility(View.GONE);

            selectionExitIcon.setVisibility(View.VISIBLE);

            selectAllButton.setVisibility(View.VISIBLE);

            selectAllButton.setContentDescription(getString(R.string.select_all));
            int count = fileAdapter.selectedPositions.size();
            // The badge is capped at 999, so 1500 selected items display as "999".
            if (count > 999) {
                count = 999;
            }
            selectionExitIcon.setText(String.format("%d", count));

            actionMenuBar.setExtMenuVisible(false);

            newFolderButton.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);

            refreshButton.setVisibility(View.GONE);

            viewModeThumbnailButton.setVisibility(View.GONE);
            viewModeListButton.setVisibility(View.GONE);
            viewModeGridButton.setVisibility(View.GONE);
        } else {
            actionMenuBar.setExtMenuVisible(true);

            selectionCheckButton.setVisibility(View.VISIBLE);

            selectionExitIcon.setVisibility(View.GONE);

            selectAllButton.setVisibility(View.GONE);

            newFolderButton.setVisibility(View.VISIBLE);

            if (writable) {
                newFolderButton.setVisibility(View.VISIBLE);
            } else {
                newFolderButton.setVisibility(View.GONE);
            }

            sortButton.setVisibility(View.VISIBLE);

            refreshButton.setVisibility(View.VISIBLE);

            // In list mode, a tablet offers grid view and a phone offers thumbnail view. In grid
            // or thumbnail mode, only the list button is offered, so every switch passes through
            // list mode.
            if (fileAdapter.viewMode == 0) {
                if (isTablet) {
                    viewModeGridButton.setVisibility(View.VISIBLE);
                    viewModeThumbnailButton.setVisibility(View.GONE);
                } else {
                    viewModeGridButton.setVisibility(View.GONE);
                    viewModeThumbnailButton.setVisibility(View.VISIBLE);
                }
                viewModeListButton.setVisibility(View.GONE);
            } else if (fileAdapter.viewMode == 2) {
                viewModeListButton.setVisibility(View.VISIBLE);
                viewModeThumbnailButton.setVisibility(View.GONE);
                viewModeGridButton.setVisibility(View.GONE);
            } else if (fileAdapter.viewMode == 1) {
                viewModeListButton.setVisibility(View.VISIBLE);
                viewModeThumbnailButton.setVisibility(View.GONE);
                viewModeGridButton.setVisibility(View.GONE);
            }
        }

        ArrayList<Integer> fileIndice = fileAdapter.selectedPositions;
        int selectedSize = fileIndice.size();
        // Inside a container, only refresh remains. Selection, sort, new-folder, view-mode and all
        // action buttons are hidden, whatever the first stage chose.
        if (currentFile instanceof ContainerFile) {
            // Container file
            selectionCheckButton.setVisibility(View.GONE);

            selectionExitIcon.setVisibility(View.GONE);

            newFolderButton.setVisibility(View.GONE);

            sortButton.setVisibility(View.GONE);

            refreshButton.setVisibility(View.VISIBLE);

            viewModeThumbnailButton.setVisibility(View.GONE);
            viewModeListButton.setVisibility(View.GONE);
            viewModeGridButton.setVisibility(View.GONE);

            renameButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            moveButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            if (selectedSize == 0) {
                renameButton.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                moveButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

                selectAllButton.setSelected(false);
            } else {
                if (fileAdapter.getCount() - 1 == fileAdapter.selectedPositions.size()) {
                    selectAllButton.setSelected(true);
                    selectAllButton.setContentDescription(getActivity().getString(R.string.deselect_all));
                } else {
                    selectAllButton.setSelected(false);
                    selectAllButton.setContentDescription(getActivity().getString(R.string.select_all));
                }

                shareButton.setVisibility(View.GONE);

                renameButton.setVisibility(View.VISIBLE);
                copyButton.setVisibility(View.VISIBLE);
                moveButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);

                boolean hasOnlySelection = selectedSize == 1;
                boolean canAccessAll = true;
                boolean canEditAll = true;

                // Any single entry that isn't accessible clears canAccessAll, and any single entry
                // the root provider can't edit clears canEditAll.
                for (int i = 0; i < selectedSize; i++) {
                    int itemIndex = fileIndice.get(i);
                    FileItem item = (FileItem) adapter.getItem(itemIndex);

                    if (canAccessAll && !item.file.isAccessible()) {
                        canAccessAll = false;
                    }
                    if (canEditAll && !rootProvider.isEditable(item.file)) {
                        canEditAll = false;
                    }
                }

                // Rename needs exactly one selection in a writable directory, move needs a
                // writable directory, delete needs either write access or every item accessible,
                // and send needs every item editable. For example, two accessible files in a
                // read-only directory show copy and delete, but not rename or move.
                if (hasOnlySelection && writable) {
                    renameButton.setVisibility(View.VISIBLE);
                } else {
                    renameButton.setVisibility(View.GONE);
                }

                copyButton.setVisibility(View.VISIBLE);

                if (writable) {
                    moveButton.setVisibility(View.VISIBLE);
                } else {
                    moveButton.setVisibility(View.GONE);
                }

                if (writable || canAccessAll) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }

                if (canEditAll) {
                    sendButton.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.GONE);
                }
            }
        }

        // Upload-here is never shown in this view.
        uploadHereButton.setVisibility(View.GONE);

        // Called last so the bar lays itself out using the final visibilities.
        actionMenuBar.relayout();
    }

    /**
     * Thumbnail-save broadcasts redraw the rows only in modes 1 and 2. The plain list, mode 0,
     * isn't redrawn.
     */
    protected BroadcastReceiver thumbnailReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (isAdded() && null != adapter) {
                if (fileAdapter.viewMode == 2
                        || fileAdapter.viewMode == 1) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops pending thumbnail work so nothing keeps running after the fragment is gone.
        ThumbnailCache.cancelRunningTasks();
    }

    /**
     * Releases the receiver and observer registered in onCreateView. It saves the raw view mode,
     * which onCreate maps again at next start, saves the current directory, so currentFile must be
     * non-null here, and saves the scroll position of the visible view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Activity activity = getActivity();
        if (activity != null) {
            fileObserver.unregister(activity);
            activity.unregisterReceiver(thumbnailReceiver);
        }

        ViewModePreferences.setViewMode(getActivity(), "local_viewmode_pref_key",
                fileAdapter.viewMode);

        ActivityHelper.get().setInitDirPath(getActivity(), currentFile.getPath());

        if (fileAdapter.viewMode == 1) {
            savedScrollPosition = listGridView.getFirstVisiblePosition();
        } else {
            savedScrollPosition = browseView.getFirstVisiblePosition();
        }
    }

    /**
     * Can be called from the confirmation dialog after the fragment has detached, which is why it
     * checks isAdded. The selection is copied into an array before the background task starts, so
     * later changes to the selection don't affect it.
     */
    public void deleteSelectedFiles() {
        if (!isAdded()) {
            return;
        }

        ArrayList<Integer> fileIndice = fileAdapter.selectedPositions;
        FileItem[] files = new FileItem[fileIndice.size()];
        for (int i = 0; i < fileIndice.size(); i++) {
            FileItem item = (FileItem) fileAdapter.getItem(fileIndice.get(i));
            files[i] = item;
        }
        DeleteTask task = new DeleteTask(getActivity(), this, rootProvider);
        task.listener = this;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, files);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!isAdded()) {
            return;
        }

        // DefaultFileItem entries always go to the base handler, even in selection mode, though
        // they still respect the multi-tap check.
        FileItem item = (FileItem) adapter.getItem(position);
        if (item instanceof DefaultFileItem) {
            if (ManagerUtils.isMultiTap()) {
                return;
            }

            super.onItemClick(parent, view, position, id);
            return;
        }

        // In selection mode, a tap marks the row as selected rather than opening it.
        if (fileAdapter.selectable) {
            fileAdapter.setItemSelected(position, true);
        } else {
            if (ManagerUtils.isMultiTap()) {
                return;
            }

            // Files are opened through the root provider, and a failure reloads the listing.
            // Directories go to the base handler.
            if (!item.file.isDirectory()) {
                try {
                    rootProvider.openFile(getActivity(), item.file);
                } catch (FileException e) {
                    clearSelectionAndReload();
                }
                return;
            }

            super.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Long press is refused inside a container and on DefaultFileItem rows. Otherwise it enters
     * selection mode, with a toast only on entry, and selects the pressed row. Returning true
     * consumes the gesture, so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if ((currentFile instanceof ContainerFile)
                || (fileAdapter.getItem(position) instanceof DefaultFileItem)) {
            return false;
        }

        if (!fileAdapter.selectable) {
            showToast(R.string.enter_selection_mode);
        }

        fileAdapter.selectable = true;
        fileAdapter.favoritable = false;

        fileAdapter.selectItem(position);
        fileAdapter.notifyDataSetChanged();

        updateMenuVisibility();
        return true;
    }

    @Override
    public final void onFileDeleted(FileItem file) {
        if (!isAdded()) {
            return;
        }

        adapter.remove(file);
    }

    @Override
    public void onFilesLoaded(ArrayList result) {
        super.onFilesLoaded(result);

        // locked is reset on every load and set only for a container shown in thumbnail mode (2),
        // so it never carries over to an ordinary directory.
        fileAdapter.locked = false;
        if (currentFile instanceof ContainerFile) {
            if (fileAdapter.viewMode == 2) {
                fileAdapter.locked = true;
            }
        }

        fileAdapter.notifyDataSetChanged();

        updateMenuVisibility();

        prepareThumbnails(result);
    }

    public void prepareThumbnails(ArrayList<FileItem> result) {
        // Thumbnails are cached only when the filter is 0 or 3. Other filters skip the caching
        // step.
        if (displayMode == 0
                || displayMode == 3) {
            ManagerUtils.cacheFiles(getActivity(), result);
        }
    }

    /* ---- menu related ---- */

    // for rename
    @Override
    public final void onFinished(boolean succeeded) {
        // The rename callback ignores results that arrive after detach, and it reloads on both
        // success and failure.
        if (!isAdded()) {
            return;
        }

        clearSelectionAndReload();
        if (succeeded) {
            Toast.makeText(getActivity(), R.string.msg_rename_completed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.msg_rename_failed, Toast.LENGTH_SHORT).show();
        }
    }

    // for move
    @Override
    public final void onCancelled() {
        if (!isAdded()) {
            return;
        }
        // Move cancel and move completion both reload, because some files may already have moved.
        clearSelectionAndReload();
        Toast.makeText(getActivity(), R.string.msg_move_cancelled, Toast.LENGTH_SHORT).show();
    }

    // for move
    @Override
    public final void onCompleted(boolean succeeded) {
        if (!isAdded()) {
            return;
        }
        clearSelectionAndReload();
        if (succeeded) {
            Toast.makeText(getActivity(), R.string.msg_move_completed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.msg_move_failed, Toast.LENGTH_SHORT).show();
        }

    }

    // for copy
    @Override
    public final void onCopyCancelled() {
        if (!isAdded()) {
            return;
        }
        // Copy results use long toasts, unlike the short toasts of the other tasks.
        clearSelectionAndReload();
        Toast.makeText(getActivity(), R.string.msg_copy_cancelled, Toast.LENGTH_LONG).show();
    }

    // for copy
    @Override
    public final void onCopyCompleted(boolean succeeded) {
        if (!isAdded()) {
            return;
        }
        clearSelectionAndReload();
        if (succeeded) {
            Toast.makeText(getActivity(), R.string.msg_copy_completed, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), R.string.msg_copy_failed, Toast.LENGTH_LONG).show();
        }
    }

    // for delete
    @Override
    public final void onDeleteCancelled() {
        // Delete callbacks check isAdded, like the other task callbacks.
        if (!isAdded()) {
            return;
        }
        // The delete callbacks reload and then rebuild the toolbar, whatever the outcome.
        clearSelectionAndReload();
        updateMenuVisibility();
        Toast.makeText(getActivity(), R.string.msg_delete_cancelled, Toast.LENGTH_SHORT).show();
    }

    // for delete
    @Override
    public final void onMessage(String message) {
        if (!isAdded()) {
            return;
        }
        clearSelectionAndReload();
        updateMenuVisibility();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    // for newFolder
    @Override
    public final void onFolderCreated(boolean succeeded) {
        if (!isAdded()) {
            return;
        }

        // Only a successful folder creation reloads. A failure just shows a toast.
        if (succeeded) {
            clearSelectionAndReload();
            Toast.makeText(getActivity(), R.string.msg_newfolder_completed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.msg_newfolder_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFavoriteChanged(FileItem file, boolean checked) {
        // Stamps the time first, so the observer doesn't reload the list in response to this same
        // toggle.
        lastTouchTime = SystemClock.elapsedRealtime();

        if (checked) {
            RecentFilesManager.addRecentFile(getActivity(), file.file);
        } else {
            RecentFilesManager.removeRecentFile(getActivity(), file.file, true, true);
        }
    }

    @Override
    public final void onShare(FileItem file) {
        ArrayList<LocalFile> files = new ArrayList<LocalFile>();
        files.add((LocalFile) file.file);
        try {
            rootProvider.deleteFiles(files);
        } catch (FileException e) {
            clearSelectionAndReload();
        }
    }

    @Override
    public final void onUpload(FileItem file) {
        // Uploads the single file whose row button was pressed, whatever is selected.
        String[] filePaths = { file.file.getPath() };
        ActivityHelper.get().startUploaderActivity(getActivity(), filePaths);
    }

    // view modes: 0 list, 1 grid, 2 list with thumbnails
    private void switchViewMode(int viewMode) {
        // Modes 0 and 2 both use browseView and differ only in the adapter's viewMode. In every
        // mode, the hidden view gets a null adapter, so only one view binds rows. An unknown value
        // changes no views but is still stored.
        if (viewMode == 0) {
            browseView.setAdapter(adapter);
            browseView.setVisibility(View.VISIBLE);

            listGridView.setAdapter(null);
            listGridView.setVisibility(View.GONE);
        } else if (viewMode == 2) {
            browseView.setAdapter(adapter);
            browseView.setVisibility(View.VISIBLE);

            listGridView.setAdapter(null);
            listGridView.setVisibility(View.GONE);
        } else if (viewMode == 1) {
            browseView.setAdapter((ListAdapter) null);
            browseView.setVisibility(View.GONE);

            listGridView.setAdapter(adapter);
            listGridView.setVisibility(View.VISIBLE);
        }
        fileAdapter.viewMode = viewMode;
        // invalidate current layout to change layout
        fileAdapter.notifyDataSetChanged();

        browseView.setSelection(savedScrollPosition);
        listGridView.setSelection(savedScrollPosition);
    }

    /**
     * leave selection mode and clear the selection
     */
    public final void exitSelectionMode() {
        // The local name hides the inherited adapter field within this method. Favorite stars come
        // back according to canSelectFiles.
        FileListAdapter adapter = this.fileAdapter;
        adapter.selectable = false;
        adapter.favoritable = canSelectFiles();
        adapter.selectedPositions.clear();
        adapter.notifyDataSetChanged();

        updateMenuVisibility();
    }

    @Override
    public final void onProgress(int filterMode) {
        // Reloads only when the filter actually changes. loadDirectory then copies displayMode
        // into the FileTypeFilter.
        if (displayMode != filterMode) {
            displayMode = filterMode;
            fileAdapter.filterType = displayMode;
            loadDirectory(currentFile);
        }
    }

    @Override
    public final boolean isExpired() {
        boolean result;
        // While selecting, this leaves selection mode and returns false. Otherwise the base class
        // decides.
        if (fileAdapter.selectable) {
            showToast(R.string.exit_selection_mode);
            exitSelectionMode();
            result = false;
        } else {
            result = super.isExpired();
        }
        return result;
    }

    /**
     * enter select mode to select some files or folders
     */
    private final class LocalSelectionListener implements ItemSelectionListener {

        @Override
        public void onItemSelected(int selectedItemCount) {
            // The first selection switches the adapter into selection mode and clears any stale
            // positions. Items are added by the caller, not here.
            boolean isSelectionMode = fileAdapter.selectable;
            if (!isSelectionMode) {
                isSelectionMode = true;
                fileAdapter.selectable = true;
                fileAdapter.favoritable = false;
                fileAdapter.selectedPositions.clear();
            }
            fileAdapter.notifyDataSetChanged();
            updateMenuVisibility();
        }

        @Override
        public void onItemUnselected(int selectedItemCount) {
            // Clears the whole selection, not just one item, and redraws only if something had
            // been selected.
            int oldSize = fileAdapter.selectedPositions.size();
            fileAdapter.selectedPositions.clear();
            if (oldSize > 0) {
                fileAdapter.notifyDataSetChanged();
            }
            updateMenuVisibility();
        }

        @Override
        public void onAllItemSelected() {
            // Selects every row, then redraws and rebuilds the toolbar.
            fileAdapter.selectAll();
            fileAdapter.notifyDataSetChanged();
            updateMenuVisibility();
        }
    }

    /**
     * The title extra is an int resource id, not a string.
     */
    public Intent createChooseDirectoryIntent(int resid) {
        Intent intent = new Intent(getActivity(), ChooseDirectoryActivity.class);
        intent.putExtra("title", resid);
        return intent;
    }

    /**
     * Returning true here gives rows favorite stars whenever selection mode is off.
     */
    public boolean canSelectFiles() {
        return true;
    }

    /**
     * Fragment arguments take priority. Their initDirPath is used if it exists after
     * ensureDirectory. If arguments are present but the path is missing, the documents directory
     * is used, not the saved path. Without arguments, the path saved in the
     * "pref_manager_activity_helper" preferences is used. The documents directory is the final
     * fallback when neither source yields a path.
     */
    public FileNode getInitialDirectory() {
        // search from Activity arguments
        String initDirPath = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            initDirPath = arguments.getString("initDirPath", null);
            FileUtils.ensureDirectory(initDirPath);
            if (!(new File(initDirPath).exists())) {
                initDirPath = null;
            }
        } else {
            // search from Activity helper
            SharedPreferences preferences = getActivity().getSharedPreferences("pref_manager_activity_helper",
                    Context.MODE_PRIVATE);
            initDirPath = preferences.getString("key_init_dir_path", null);
        }
        // set documents directory
        if (initDirPath == null) {
            initDirPath = FileUtils.getDocumentsDirectory();
        }
        FileUtils.ensureDirectory(initDirPath);
        return new LocalFile(initDirPath);
    }

    public void updatePathText() {
        if (pathTextView != null && currentFile != null) {
            // Adds a trailing separator except at the root. For example, "/sdcard/Documents"
            // becomes "/sdcard/Documents/", while "/" stays "/".
            if (currentFile.getPath().equals(File.separator)) {
                pathTextView.setText(currentFile.getPath());
            } else {
                pathTextView.setText(currentFile.getPath() + File.separator);
            }
        }
    }

    /**
     * Lists the current directory straight from disk rather than from the adapter, so hidden or
     * filtered-out names are included too. Names are lower-cased with Locale.US so results don't
     * depend on the device locale. Returns null if the path isn't a directory or can't be listed.
     */
    private final ArrayList<String> getExistingFileNames() {
        File file = new File(currentFile.getPath());
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                ArrayList<String> condidates = new ArrayList<String>();
                for (int i = 0; i < children.length; i++) {
                    condidates.add(children[i].getName().toLowerCase(Locale.US));
                }
                return condidates;
            }
        }
        return null;
    }

    private void moveFiles(FileItem[] files, String newDir) {
        // Only the first item's parent is compared with the target. For example, moving
        // /sdcard/A/x.txt to /sdcard/A is refused as the same directory.
        if (files.length > 0) {
            FileItem fileItem = files[0];
            String parentPath = fileItem.file.getParentNode().getPath();
            if (parentPath.equals(newDir)) {
                Toast.makeText(getActivity(), R.string.msg_same_directory, Toast.LENGTH_LONG).show();
                return;
            }
            ArrayList<String> directoryPaths = new ArrayList<String>();
            for (FileItem item : files) {
                if (item.file.isDirectory()) {
                    directoryPaths.add(item.file.getPath());
                }
            }
            boolean hasSubFile = false;
            // Uses the same separator-aware prefix test as copy, so moving /sdcard/A into
            // /sdcard/A/B is refused, while moving it into /sdcard/AB is allowed.
            for (String directoryPath : directoryPaths) {
                // Moving a folder into itself or one of its subfolders is refused.
                if (newDir.equals(directoryPath)
                        || newDir.startsWith(directoryPath + File.separator)) {
                    hasSubFile = true;
                    break;
                }
            }
            if (hasSubFile) {
                Toast.makeText(getActivity(), R.string.msg_cannot_work_to_same_path, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // An empty array skips every check above and still starts the task.
        MoveTask task = new MoveTask(getActivity(), this, rootProvider);
        task.listener = this;
        task.targetPath = newDir;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, files);
    }
}
