/*
 * Lets the user browse local storage to pick a folder, then either returns that folder to the
 * caller or copies shared files into it. With no intent action, the chosen path is returned in the
 * "selected_dir" extra. With SEND or SEND_MULTIPLE, a SaveToSdcardTask copies the stream URIs into
 * the current folder, and a single existing target first triggers an overwrite prompt. browseTo
 * maps the requested node onto a storage volume or the root, updates the path label and button,
 * and lists the folder with LoadFilesTask. The current folder, a pending prompt and a running copy
 * task are carried across recreation.
 */
package com.fendavio.office.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavio.office.namager.LauncherPrefs;
import com.fendavio.office.namager.RootProvider;
import com.fendavio.office.namager.file.ContainerFile;
import com.fendavio.office.namager.file.FileNode;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.file.VirtualLocalRootFile;
import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.UUID;

public class SaveToSdcardActivity extends LordedorActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener, TaskCallback
{

    // The parent entry always comes first, then directories, then files, each sorted by name.
    private static int compareName(FileEntry first, FileEntry second)
    {
        // result starts at -1 and is returned as is when first is the parent entry, or when first
        // is a directory and second a file. It becomes 1 when first is a file facing a directory,
        // or when second is the parent entry. Example: file "b.txt" against directory "a" returns
        // 1, so the directory sorts first. Names are compared in lower case, so "Apple" and
        // "apple" compare equal.
        int result = -1;
        if(!(first instanceof ParentDirEntry))
        {
            if(!(second instanceof ParentDirEntry))
            {
                boolean directory = first.file.isDirectory();
                if(directory == second.file.isDirectory())
                    return first.file.getName().toLowerCase().compareTo(second.file.getName().toLowerCase());
                if(directory)
                    return result;
            }
            result = 1;
        }
        return result;
    }

    /**
     * overwritePending stays true while this dialog is open, so onSaveInstanceState can record it
     * and onPostCreate can reopen the prompt. OK, Cancel and back all reset it.
     */
    private void showOverwriteConfirm(final Uri uri)
    {
        overwritePending = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(com.estrong.office.document.editor.global.R.string.saveas_msg_existing_file);
        builder.setPositiveButton(com.estrong.office.document.editor.global.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                overwritePending = false;
                // Runs the task created before this dialog was opened.
                copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[] {
                    uri
                });
            }
        }
);
        builder.setNegativeButton(com.estrong.office.document.editor.global.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                overwritePending = false;
            }
        }
);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public final void onCancel(DialogInterface dialog)
            {
                overwritePending = false;
            }
        }
);
        AlertDialog dialog = builder.create();
        // Outside touches are ignored, so only a button or the back key closes the prompt.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void browseTo(FileNode dir)
    {
        int aboveRoot;
        // A toast from an earlier navigation is cancelled first, so a message about a previous
        // volume does not linger.
        if(toast != null)
        {
            toast.cancel();
            toast = null;
        }
        // From API level 19, the target is matched against RootProvider's volume map. A virtual
        // root of type "extra" entered from outside its own path is swapped for its volume
        // directory, and a toast names that directory; this is skipped on devices one DeviceUtils
        // check matches. Otherwise, a node whose path equals a volume path, ignoring case, is
        // replaced by that volume's LocalFile.
        if(Build.VERSION.SDK_INT >= 19)
        {
            if((dir instanceof VirtualLocalRootFile) && !currentDir.getPath().startsWith(dir.getPath()) && !DeviceUtils.isSamsung())
            {
                VirtualLocalRootFile virtualRoot = (VirtualLocalRootFile)dir;
                if(virtualRoot.getVolumeType().equals("extra") && RootProvider.getVolumeMap() != null && RootProvider.getVolumeMap().size() > 0)
                {
                    String path = virtualRoot.getPath();
                    // The cast relies on the map holding LocalFile values keyed by the virtual
                    // root's path.
                    LocalFile volumeDir = (LocalFile)RootProvider.getVolumeMap().get(path);
                    String message = getString(com.estrong.office.document.editor.global.R.string.msg_save_to, volumeDir.getPath());
                    if(toast != null)
                        toast.setText(message);
                    else
                        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                    toast.show();
                    dir = volumeDir;
                }
            } else
            if(RootProvider.getVolumeMap() != null && RootProvider.getVolumeMap().size() > 0)
            {
                Iterator iterator = RootProvider.getVolumeMap().values().iterator();
                while(iterator.hasNext())
                {
                    LocalFile volume = (LocalFile)iterator.next();
                    if(volume.getPath().equalsIgnoreCase(dir.getPath()))
                    {
                        dir = volume;
                        break;
                    }
                }
            }
        }
        if(dir != rootFile)
        {
            // A directory that lies above one of the roots is shown as the root itself.
            aboveRoot = 0;
            if(rootFile instanceof ContainerFile)
            {
                for(File file : ((ContainerFile)rootFile).listFiles())
                {
                    // Example: with a root child /storage/emulated/0 and dir /storage/emulated,
                    // the child path starts with dir's path and differs from it, so the root is
                    // shown instead of dir.
                    if(!dir.getPath().equals(file.getPath()) && file.getPath().startsWith(dir.getPath()))
                    {
                        aboveRoot = 1;
                        break;
                    }
                }
            }
            if(aboveRoot != 0)
                dir = rootFile;
        } else
        {
            aboveRoot = 0;
        }
        currentDir = dir;
        if(dir != null)
            descView.setText(dir.getPath());
        // While sharing, a request that fell back to the root leaves the choose button disabled;
        // in folder-pick mode it stays enabled.
        if(isSharing && aboveRoot != 0)
            chooseButton.setEnabled(false);
        else
            chooseButton.setEnabled(true);
        // Each call starts a new LoadFilesTask off the UI thread for currentDir, with this
        // activity passed as both context and callback.
        new LoadFilesTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FileNode[] {
            currentDir
        });
    }

    // Creates a uniquely named directory next to the first path and checks whether it shows up
    // next to the second one, i.e. whether both parent directories are the same location.
    private static boolean isSameFileSystem(String path, String otherPath)
    {
        // Both paths are cut to their parent directory: "/sdcard/a.doc" gives "/sdcard". A null or
        // empty path, or one whose last separator is at index 0 or absent, becomes null, and then
        // no probe is made and false is returned.
        boolean same = false;
        if(path != null && path.length() > 0) { if (path.lastIndexOf(File.separatorChar) > 0){
                path = path.substring(0, path.lastIndexOf(File.separatorChar));}
            else
                path = null;
        } else
            path = null;
        if(otherPath != null && otherPath.length() > 0){ if (otherPath.lastIndexOf(File.separatorChar) > 0){
                otherPath = otherPath.substring(0, otherPath.lastIndexOf(File.separatorChar));}
            else
                otherPath = null;
        } else
            otherPath = null;
        boolean searching = true;
        String probeName = null;
        // A random 32-hex-digit name is drawn until it exists in neither directory, so the probe
        // never collides with an existing entry.
        while(searching)
        {
            probeName = UUID.randomUUID().toString().replace("-", "");
            boolean existsInFirst = (new File((new StringBuilder()).append(path).append(File.separator).append(probeName).toString())).exists();
            boolean existsInSecond = (new File((new StringBuilder()).append(otherPath).append(File.separator).append(probeName).toString())).exists();
            if(!existsInFirst && !existsInSecond)
                searching = false;
        }
        if(path != null && otherPath != null)
        {
            File probeDir = new File((new StringBuilder()).append(path).append(File.separator).append(probeName).toString());
            // The probe is created in the first directory; if it then appears under the second,
            // both paths reach the same directory. It is removed right away, or at JVM exit if
            // delete fails.
            probeDir.mkdir();
            if((new File((new StringBuilder()).append(otherPath).append(File.separator).append(probeName).toString())).exists())
                same = true;
            if(!probeDir.delete())
                probeDir.deleteOnExit();
        }
        return same;
    }

    private void showProgressDialog()
    {
        if(!isFinishing())
        {
            // progressDialog is replaced on each call; the wait dialog is skipped entirely while
            // the activity is finishing.
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View view)
    {
        // The button's effect depends on the launch intent's action.
        Intent intent = getIntent();
        String action = intent.getAction();
        if(action == null)
        {
            // In folder-pick mode, the current path goes back to the caller with RESULT_OK, which
            // is -1.
            intent.putExtra("selected_dir", currentDir.getPath());
            setResult(-1, intent);
            finish();
        } else
        if(action.equals("android.intent.action.SEND"))
        {
            Uri streamUri = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
            Uri fileUri = (Uri)intent.getParcelableExtra("fileuri");
            // A content URI outside "/provider_files/" with no "fileuri" extra is resolved to a
            // file path through MediaScanner when one is found.
            if(fileUri == null && streamUri.getScheme().equals("content") && !streamUri.toString().contains("/provider_files/"))
            {
                String dataPath = MediaScanner.getDataPath(this, streamUri);
                if(dataPath != null && dataPath.length() > 0)
                    fileUri = Uri.fromFile(new File(dataPath));
            }
            Uri sourceUri;
            File sourceFile;
            File targetFile;
            // The resolved file URI is used when its path is non-empty; otherwise the raw stream
            // URI is copied.
            if(fileUri != null && fileUri.getPath().length() > 0)
                sourceUri = fileUri;
            else
                sourceUri = streamUri;
            sourceFile = new File(sourceUri.getPath());
            targetFile = new File((File)currentDir, sourceFile.getName());
            // Copying is refused with a toast when the target equals the source path, ignoring
            // case, or when isSameFileSystem finds both parent directories are the same location.
            if(sourceFile.getPath().equalsIgnoreCase(targetFile.getPath()) || isSameFileSystem(sourceFile.getPath(), targetFile.getPath()))
                Toast.makeText(this, getString(com.estrong.office.document.editor.global.R.string.msg_same_directory), Toast.LENGTH_SHORT).show();
            else
            {
                // A new task is created on each click. When the target exists, it stays unstarted
                // in copyTask until OK in the overwrite dialog runs it. Before API level 11,
                // execute is used instead of executeOnExecutor.
                copyTask = new SaveToSdcardTask(this, (File)currentDir);
                copyTask.listener = this;
                if(targetFile.exists())
                {
                    showOverwriteConfirm(sourceUri);
                } else
                if(Build.VERSION.SDK_INT >= 11)
                    copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[] {
                        sourceUri
                    });
                else
                    copyTask.execute(new Uri[] {
                        sourceUri
                    });
            }
        } else
        if(action.equals("android.intent.action.SEND_MULTIPLE"))
        {
            // Every URI in the list goes to one task, with no overwrite prompt or same-folder
            // check.
            ArrayList streams = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
            Uri uris[] = (Uri[])streams.toArray(new Uri[streams.size()]);
            copyTask = new SaveToSdcardTask(this, (File)currentDir);
            copyTask.listener = this;
            if(Build.VERSION.SDK_INT >= 11)
                copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uris);
            else
                copyTask.execute(uris);
        }
    }

    @Override
    public final void onFinish()
    {
        // The wait dialog is closed if still showing, and then the activity always finishes.
        if(!isFinishing() && progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The parent entry moves up through getParentNode; any other entry opens its own file
        // node.
        FileEntry entry = (FileEntry)adapter.getItem(position);
        if(entry instanceof ParentDirEntry)
            browseTo(currentDir.getParentNode());
        else
            browseTo(entry.file);
    }

    @Override
    public final void onTaskStarted()
    {
        // TaskCallback hook: shows the indeterminate wait dialog.
        showProgressDialog();
    }

    /**
     * rootFile is the container of storage roots from RootProvider; currentDir is the folder on
     * screen and the copy destination.
     */
    FileNode rootFile;
    FileNode currentDir;
    private ListView folderList;
    private TextView descView;
    FileListAdapter adapter;
    private Button chooseButton;
    /**
     * copyTask is handed to the next instance through onRetainNonConfigurationInstance, and its
     * listener is pointed at the new activity.
     */
    SaveToSdcardTask copyTask;
    private ProgressDialog progressDialog;
    boolean overwritePending;
    private boolean isSharing;
    private Toast toast;

    /**
     * Shared ordering for FileEntry lists: the parent entry first, then folders, then files.
     */
    public static final Comparator fileComparator = new Comparator() {

        @Override
        public final int compare(Object first, Object second)
        {
            return SaveToSdcardActivity.compareName((FileEntry)first, (FileEntry)second);
        }

 };

    @Override
    protected boolean isDialogActivity()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    protected void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        View emptyView;
        rootFile = RootProvider.getRoot(this);
        // The start folder is the "sdcard_init_dir" preference, defaulting to
        // FileUtils.getDocumentsDirectory(); in folder-pick mode a non-empty "init_dir" extra
        // overrides it.
        FileNode initialDir = new LocalFile(LauncherPrefs.getInstance(this).prefs.getString("sdcard_init_dir", FileUtils.getDocumentsDirectory()));
        Intent intent = getIntent();
        String action = intent.getAction();
        if(action == null){
            setTitle(getString(R.string.select_files));
            String initDir = intent.getStringExtra("init_dir");
            if(!TextUtils.isEmpty(initDir))
                initialDir = new LocalFile(initDir);
        }else if(action.equals("android.intent.action.SEND")){
            // A share launch with no stream, or with an empty stream list, finishes before any
            // layout is set.
            isSharing = true;
            Uri uri = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
            if(uri == null){
                finish();
                return;
            }
        }else if(action.equals("android.intent.action.SEND_MULTIPLE")){
            isSharing = true;
            ArrayList files = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
            if(files == null || files.size() == 0){
                finish();
                return;
            }
        }
        setContentView(R.layout.save_to_sdcard);
        this.adapter = new FileListAdapter(this);
        descView = (TextView)findViewById(com.estrong.office.document.editor.global.R.id.choose_folder_desc);
        chooseButton = (Button)findViewById(com.estrong.office.document.editor.global.R.id.choose_folder_btn);
        chooseButton.setOnClickListener(this);
        folderList = (ListView)findViewById(com.estrong.office.document.editor.global.R.id.choose_folder_list);
        folderList.setAdapter(adapter);
        emptyView = findViewById(com.estrong.office.document.editor.global.R.id.choose_folder_list_empty);
        folderList.setEmptyView(emptyView);
        folderList.setOnItemClickListener(this);

        // On recreation, the saved folder is reopened and the retained task is recovered. A
        // pending overwrite prompt is rebuilt with a new unstarted task for the single stream URI.
        // A task still running gets this activity as its listener and shows the wait dialog again.
        if(bundle != null)
        {
            String str = bundle.getString("current_directory");
            browseTo(new LocalFile(str));
            this.copyTask = (SaveToSdcardTask)getLastNonConfigurationInstance();
            if(bundle.getBoolean("IsShowingOverwriteConfirmDlg"))
            {
                Uri uri = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
                copyTask = new SaveToSdcardTask(this, (File)currentDir);
                copyTask.listener = this;
                showOverwriteConfirm(uri);
            }
            if(copyTask != null && copyTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                this.copyTask.listener = this;
                showProgressDialog();
            }
        } else {
            browseTo(initialDir);
        }
        // The window is made fullscreen, and layout-in-screen is cleared.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // Passing the task to the next instance lets a running copy continue across a
        // configuration change.
        return copyTask;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read back in onPostCreate.
        bundle.putString("current_directory", currentDir.getPath());
        bundle.putBoolean("IsShowingOverwriteConfirmDlg", overwritePending);
    }


}
