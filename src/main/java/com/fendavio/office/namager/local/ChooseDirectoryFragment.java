/*
 * Specialises the file browser to list directories and choose one. Without an online tag it
 * browses local storage, starting from the init_dir argument or the documents directory. On API 19
 * and above with needWritable it also swaps virtual volume nodes for the LocalFile objects held in
 * RootProvider's volume map before each load. With an online tag it takes its root from the
 * current online service's file manager and skips the base target resolution. onCreate must read
 * onlineTag before the base onActivityCreated calls createRootProvider, which branches on it.
 */
package com.fendavio.office.namager.local;

import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.RootProvider;
import com.fendavio.office.namager.file.FileAcceptor;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.file.VirtualLocalRootFile;
import com.fendavio.office.namager.online.OnlineSession;
import com.fendavio.office.namager.util.DirectoryFilter;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.FileUtils;

import java.util.Iterator;

public class ChooseDirectoryFragment extends FileBrowseFragment {

    private String onlineTag;
    /**
     * Defaults to true and is overwritten from the arguments in onActivityCreated.
     */
    private boolean needWritable = true;
    /**
     * Kept so a new save-to message replaces the text of the previous toast instead of stacking,
     * and so any showing toast can be cancelled on the next load.
     */
    private Toast toast;

    @Override
    public final FileNode resolveTarget(FileNode inputCurrentFile) {
        // Online nodes skip the base resolution, so its existence check, its fallback to the root
        // and its scroll-position bookkeeping do not run for them.
        return onlineTag == null ? super.resolveTarget(inputCurrentFile) : inputCurrentFile;
    }

    @Override
    public final void loadDirectory(FileNode currentFile) {
        if (onlineTag == null) {
            // The volume swapping below applies only on API 19 and above, and only when a writable
            // target is required.
            if (Build.VERSION.SDK_INT >= 19 && needWritable) {
                // Any earlier message is dismissed before each local load.
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                // Entering an "extra" volume root: switch to its original local file and show where files are saved
                if (currentFile instanceof VirtualLocalRootFile && !this.currentFile.getPath().startsWith(currentFile.getPath()) && !DeviceUtils.isSamsung()) {
                    // The prefix test above means the swap and toast happen only when entering the
                    // volume from outside it, not when moving up into it from a subfolder. For
                    // example, going from /v/Docs up to /v shows no toast.
                    VirtualLocalRootFile volumn = (VirtualLocalRootFile) currentFile;
                    if (volumn.getVolumeType().equals("extra")) {
                        // The map is keyed by the virtual root's path. When the map is null or
                        // empty, the virtual node is loaded unchanged.
                        if (RootProvider.getVolumeMap() != null && RootProvider.getVolumeMap().size() > 0) {
                            // save index key
                            String oldStoragePath = volumn.getPath();
                            // get original volumnFile
                            currentFile = (LocalFile) RootProvider.getVolumeMap().get(oldStoragePath);
                            // toast message
                            String message = getString(R.string.msg_save_to, currentFile.getPath());
                            if (toast != null) {
                                toast.setText(message);
                            } else {
                                toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                            }
                            toast.show();
                        }
                    }
                } else {
                    // 루트디렉토리가 아닌 경우는 그냥 volumn map에서 객체만 가져보기로 함.
                    if (RootProvider.getVolumeMap() != null && RootProvider.getVolumeMap().size() > 0) {
                        // Paths are compared ignoring case, so a node differing only in letter
                        // case is still replaced by the mapped LocalFile. A node with no match
                        // loads as given.
                        Iterator iterator = RootProvider.getVolumeMap().values().iterator();
                        while (iterator.hasNext()) {
                            LocalFile file = (LocalFile) iterator.next();
                            if (file.getPath().equalsIgnoreCase(currentFile.getPath())) {
                                currentFile = file;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Every branch ends here with currentFile possibly replaced, so the base class resolves
        // and lists the final node.
        super.loadDirectory(currentFile);
    }

    @Override
    public final FileManager createRootProvider() {
        // In online mode the provider, and with it rootFile, comes from the session's current
        // service.
        return onlineTag == null ? super.createRootProvider() : OnlineSession.getInstance().getCurrentService().getFileManager();
    }

    @Override
    protected final FileAcceptor createFileSource() {
        // Replaces the base visibility filter with a DirectoryFilter as the acceptor handed to
        // each listing task.
        return new DirectoryFilter(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String initDirString = null;
        Bundle args = getArguments();
        if (args != null) {
            needWritable = args.getBoolean("needWritable", true);
            initDirString = args.getString("init_dir");
        }

        // Local mode uses init_dir when it exists; otherwise, or when the argument is absent, it
        // uses the documents directory.
        if (onlineTag == null) {
            LocalFile initDirectory;
            if (initDirString != null) {
                initDirectory = new LocalFile(initDirString);
                if (!initDirectory.exists()) {
                    initDirectory = new LocalFile(FileUtils.getDocumentsDirectory());
                }
            } else {
                initDirectory = new LocalFile(FileUtils.getDocumentsDirectory());
            }
            // A retained instance already has currentFile, so it reloads where it was instead of
            // resetting to the start directory.
            if (currentFile == null) {
                loadDirectory(initDirectory);
            } else {
                loadDirectory(currentFile);
            }
        } else {
            // Online mode always starts at the service root.
            loadDirectory(rootFile);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read here because createRootProvider and resolveTarget depend on onlineTag, and the
            // base onActivityCreated calls createRootProvider.
            onlineTag = args.getString("onlineTag");
        }
    }

}
