/*
 * Shows a navigable file list backed by a FileManager. loadDirectory resolves the requested node,
 * saves or drops scroll state, and starts a ListFilesTask; its callbacks onLoadStart and
 * onFilesLoaded then fill the adapter. Each loaded batch gets an optional up-directory row, icons
 * chosen by file or volume type, sorting, the empty-folder message and any restored scroll
 * position, and the directory listener is told the new current directory. Subclasses change
 * behaviour through the create and resolveTarget hooks. The instance is retained across
 * configuration changes and reloads the current directory when media is mounted or unmounted.
 */
package com.fendavio.office.namager.local;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.DefaultFileItem;
import com.fendavio.office.namager.Expirable;
import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.RootProvider;
import com.fendavio.office.namager.file.ContainerFile;
import com.fendavio.office.namager.file.FileAcceptor;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.file.VirtualLocalRootFile;
import com.fendavio.office.namager.local.task.ListFilesListener;
import com.fendavio.office.namager.local.task.ListFilesTask;
import com.fendavio.office.namager.util.FileIconHelper;
import com.fendavio.office.namager.util.FileSortHelper;
import com.fendavio.office.namager.util.FileVisibilityFilter;
import com.tf.thinkdroid.common.receiver.MediaMountListener;
import com.tf.thinkdroid.common.receiver.MediaMountReceiver;
import com.tf.thinkdroid.common.widget.ListViewWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileBrowseFragment extends Fragment implements AdapterView.OnItemClickListener, MediaMountListener, ListFilesListener, Expirable {

    /**
     * Static, so it is shared by every instance. onLoadStart clears it and onFilesLoaded sets it
     * when the list ends empty, which stops the delayed progress spinner from appearing.
     */
    static boolean isListEmpty = false;
    public FileNode rootFile;
    public ArrayAdapter adapter;
    public FileManager rootProvider;
    protected ListViewWrapper browseView;
    protected FileAcceptor fileSource;
    protected ListFilesTask loadTask;
    FileItemMarker listener;
    FileOperationCallback directoryListener;
    /**
     * Set by loadDirectory before listing starts, so it names the requested directory even while
     * the list is loading.
     */
    public FileNode currentFile;
    /**
     * When true, onActivityCreated loads the root immediately.
     */
    private boolean autoLoad;
    private MediaMountReceiver mediaReceiver;
    /**
     * Maps a directory path, or "root" when there is no current directory, to the first visible
     * list position saved when moving deeper from it.
     */
    private HashMap scrollPositions = new HashMap();
    /**
     * Passed to FileSortHelper to pick the comparator for every sorted listing.
     */
    protected int sortMode = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The provider, acceptor and root must exist before any loadDirectory call, because
        // resolveTarget and the listing task use them.
        rootProvider = createRootProvider();
        fileSource = createFileSource();
        rootFile = rootProvider.getRoot();
        if (autoLoad) {
            loadDirectory(rootFile);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry file URIs, and an IntentFilter without a data scheme would match
        // none of them.
        filter.addDataScheme("file");
        mediaReceiver = new MediaMountReceiver(this);
        getActivity().registerReceiver(mediaReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getActivity();
        // Pairs with the registration in onActivityCreated.
        activity.unregisterReceiver(mediaReceiver);
    }

    public void loadDirectory(FileNode targetFile) {
        // Resolution may redirect the target to the root, and it saves or drops the scroll
        // position of the directory being left.
        this.currentFile = resolveTarget(targetFile);
        // A running task is cancelled so its late results cannot overwrite the new listing.
        if (loadTask != null)
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
        // A new task is created each time because an AsyncTask can execute only once.
        loadTask = new ListFilesTask(getActivity(), rootProvider);
        loadTask.filter = fileSource;
        loadTask.listener = this;
        loadTask.execute(new FileNode[]{currentFile});
    }

    @Override
    public void onLoadStart() {
        isListEmpty = false;
        if (isAdded()) {
            final View view = browseView.getEmptyView();
            view.findViewById(R.id.empty_progress).setVisibility(View.GONE);
            // The spinner appears only if the list has not ended empty within 300 ms, so quick
            // listings do not flash it.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        if (isListEmpty == false) {
                            view.findViewById(R.id.empty_progress).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 300);
            view.findViewById(R.id.empty_message).setVisibility(View.GONE);
        }
        // Change notification is turned off so clear does not redraw; the explicit notify then
        // shows the emptied list once.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFilesLoaded(ArrayList items) {
        adapter.clear();

        if (isAdded()) {
            adapter.setNotifyOnChange(false);
            boolean showUpDirectory = false;
            // The up row appears when the current path differs from the root path, or when there
            // is no root but there is a current directory.
            if (rootFile != null) {
                if (!currentFile.getPath().equals(rootFile.getPath())) {
                    showUpDirectory = true;
                }
            } else {
                if (currentFile != null) {
                    showUpDirectory = true;
                }
            }

            if (showUpDirectory) {
                FileNode parent = currentFile.getParentNode();
                // DefaultFileItem marks the up row, and onItemClick recognises it by its type.
                DefaultFileItem defaultitem = new DefaultFileItem();
                defaultitem.file = parent;
                defaultitem.iconRes = R.drawable.ic_folder_up;
                defaultitem.name = getResources().getString(R.string.up_directory);
                adapter.add(defaultitem);
            }

            if (items != null) {
                for (Object object : (ArrayList<FileNode>) items) {
                    FileNode file = (FileNode) object;

                    FileItem fileItem = new FileItem();
                    fileItem.file = file;
                    if (file.isDirectory()) {
                        fileItem.iconRes = R.drawable.ic_folder;

                        // A directory whose path is in the volume list gets the SD-card icon
                        // instead of the folder icon.
                        if (RootProvider.getVolumeList() != null && RootProvider.getVolumeList().contains(file.getPath())) {
                            fileItem.iconRes = R.drawable.ic_sdcard;
                        }
                    } else {
                        getActivity();
                        fileItem.iconRes = FileIconHelper.getFileIconRes(fileItem.file.getName());
                    }
                    fileItem.name = file.getName();

                    // Virtual volume roots are labelled and iconed by volume type, and get zero
                    // date and size. Only "internal" also takes a localized name.
                    if (file instanceof VirtualLocalRootFile) {
                        VirtualLocalRootFile volume = (VirtualLocalRootFile) file;
                        if ("internal".equals(volume.getVolumeType())) {
                            fileItem.name = getActivity().getString(R.string.internal_storage);
                            fileItem.nameResId = R.string.internal_storage;
                            fileItem.iconRes = R.drawable.ic_device_phone;
                        } else if ("private".equals(volume.getVolumeType())) {
                            fileItem.iconRes = R.drawable.ic_private;
                        } else if ("usb".equals(volume.getVolumeType())) {
                            fileItem.iconRes = R.drawable.ic_usb;
                        } else if ("extra".equals(volume.getVolumeType())) {
                            fileItem.iconRes = R.drawable.ic_sdcard;
                        }
                        fileItem.lastModified = 0;
                        fileItem.size = 0;
                    } else {
                        fileItem.lastModified = file.getLastModified();
                        fileItem.size = file.getSize();
                    }
                    adapter.add(fileItem);
                }
            }

            // The list is empty only when there are no entries and no up row, so the empty-folder
            // message appears only at the root.
            if (adapter.isEmpty()) {
                isListEmpty = true;
                if (isAdded()) {
                    View emptyView = browseView.getEmptyView();
                    emptyView.findViewById(R.id.empty_progress).setVisibility(View.GONE);
                    emptyView.findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
                    TextView emptyLabel = (TextView) emptyView.findViewById(R.id.empty_label);
                    emptyLabel.setText(R.string.msg_empty_folder);
                }
            }

            // Called after the rows are added but before sorting; ChooseDirectoryActivity uses it
            // to update its path label and choose button.
            if (directoryListener != null) {
                directoryListener.onFileChosen(currentFile);
            }

            // At the root of a ContainerFile the task's order is kept. Every other listing,
            // including one with the up row, is sorted by the sortMode comparator.
            if (showUpDirectory) {
                adapter.sort(FileSortHelper.getComparator(sortMode));
            } else {
                if (rootFile instanceof ContainerFile) {
                    // not sort
                } else {
                    adapter.sort(FileSortHelper.getComparator(sortMode));
                }
            }
            adapter.notifyDataSetChanged();
            String key = "root";
            if (currentFile != null) {
                key = currentFile.getPath();
            }
            // Restores the position saved when the user moved deeper from this directory, so
            // coming back from a child returns to the same place.
            if (scrollPositions.containsKey(key)) {
                int position = (Integer) scrollPositions.get(key);
                browseView.setSelection(position);
            }
        }
    }

    public FileNode resolveTarget(FileNode targetFile) {
        if (rootFile instanceof LocalFile) {
            // A local root is replaced by a fresh one from RootProvider on every call.
            rootFile = RootProvider.getRoot(getActivity());
        }
        if (targetFile != rootFile) {
            boolean isCache = false;
            // With a container root, a target that is a strict path prefix of any root entry is
            // redirected to the root; an exact match is skipped. For example, with an entry
            // /storage/emulated/0, the target /storage resolves to the root, while
            // /storage/emulated/0 itself does not.
            if (rootFile instanceof ContainerFile) {
                for (File file : ((ContainerFile) rootFile).listFiles()) {
                    if (targetFile.getPath().equals(file.getPath())) {
                        continue;
                    }
                    if (file.getPath().startsWith(targetFile.getPath())) {
                        isCache = true;
                        break;
                    }
                }
            }

            if (isCache) {
                targetFile = rootFile;
            }

            // Other File-based targets that no longer exist on disk fall back to the root.
            if (!isCache) {
                if (targetFile instanceof File) {
                    if (!new File(targetFile.getPath()).exists()) {
                        targetFile = rootFile;
                    }
                }
            }
        }

        // The scroll position is saved when there is no current directory or the target path
        // extends the current one. It is dropped when moving up, sideways or to the same path. For
        // example, /a to /a/b stores /a's position, while /a/b to /a removes any entry for /a/b.
        boolean saveScroll = false;
        if (currentFile == null) {
            saveScroll = true;
        }
        if (targetFile != null && currentFile != null) {
            String currentPath = currentFile.getPath();
            String targetPath = targetFile.getPath();
            if (targetPath.length() > currentPath.length()) {
                if (targetPath.startsWith(currentPath)) {
                    saveScroll = true;
                }
            }
            if (currentPath.length() > targetPath.length()) {
                if (currentPath.startsWith(targetPath)) {
                    saveScroll = false;
                }
            }
        }

        // 이동 중 스크롤 위치 저장
        String key = "root";
        if (currentFile != null) {
            key = currentFile.getPath();
        }
        if (saveScroll) {
            // Reads browseView, so this must not run before onCreateView has built it.
            scrollPositions.put(key, browseView.getFirstVisiblePosition());
        } else {
            if (scrollPositions.containsKey(key)) {
                scrollPositions.remove(key);
            }
        }
        return targetFile;
    }

    @Override
    public final void onMediaMounted() {
        // Reloads the same directory; resolveTarget sends a File-based directory that no longer
        // exists back to the root.
        loadDirectory(currentFile);
    }

    @Override
    public final void onMediaUnmounted() {
        loadDirectory(currentFile);
    }

    public FileManager createRootProvider() {
        return new LocalFileOperator(getActivity());
    }

    @Override
    public boolean isExpired() {
        AppPreferences pref = AppPreferences.getInstance(getActivity());
        // With the back-key preference "toparent", back moves up one directory and reports false.
        // At the root, with no parent, or under any other preference, it returns true.
        if (pref.getBackKey().equals("toparent") && !currentFile.getPath().equals(rootFile.getPath()) && currentFile.getParentNode() != null) {
            loadDirectory(currentFile.getParentNode());
            return false;
        }
        return true;
    }

    protected FileAcceptor createFileSource() {
        return new FileVisibilityFilter(getActivity());
    }

    protected final ListViewWrapper createBrowseView() {
        ListViewWrapper browseView = new ListViewWrapper(getActivity(), null);
        browseView.setOnItemClickListener(this);
        browseView.setAdapter(adapter);
        return browseView;
    }

    protected ArrayAdapter createAdapter() {
        return new FileListAdapter(this, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ManagerUtils.resetMultiTapGuard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the adapter, currentFile and scroll positions across configuration
        // changes; the hosting activity must then set the listener fields again.
        setRetainInstance(true);
        adapter = createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_filelist, null);
        FrameLayout contentView = (FrameLayout) view.findViewById(R.id.content_filelist_list);
        browseView = createBrowseView();
        // The layout's empty container becomes the list's empty view, and onLoadStart and
        // onFilesLoaded toggle the progress and message inside it.
        browseView.setEmptyView(view.findViewById(R.id.content_filelist_empty));
        contentView.addView(browseView.getView());
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        FileItem item = (FileItem) adapter.getItem(position);
        // The up row navigates to the parent, directories open, and clicks on plain files do
        // nothing.
        if (item instanceof DefaultFileItem) {
            loadDirectory(currentFile.getParentNode());
        } else {
            if (item.file.isDirectory()) {
                loadDirectory(item.file);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ManagerUtils.resetMultiTapGuard();
    }

}
