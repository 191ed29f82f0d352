/*
 * Hosts a directory picker. It reads the title, starting directory, writable requirement and
 * online tag from the launching intent, then installs a ChooseDirectoryFragment in the browse
 * container or reattaches an existing one. The fragment calls onFileChosen each time a listing
 * finishes, which updates the path label and enables or disables the choose button. Pressing the
 * button reads the fragment's current directory and finishes with RESULT_OK. The fragment is a
 * retained instance, so its listener fields are set again whenever this activity is recreated.
 */
package com.fendavio.office.namager.local;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.file.ContainerFile;
import com.fendavio.office.namager.file.FileNode;
import com.tf.thinkdroid.common.app.LordedorActivity;

import java.io.File;

public class ChooseDirectoryActivity extends LordedorActivity
        implements View.OnClickListener, FileItemMarker, FileOperationCallback {

    private TextView pathText;
    private Button chooseButton;
    /**
     * Null for local browsing. When set, the result carries the node's volume type instead of a
     * path, and the tag is echoed back in the result intent.
     */
    private String onlineTag;

    @Override
    protected boolean isDialogActivity() {
        // Reports true to the base activity so the screen is treated as a dialog-style activity.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_directory);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Intent intent = getIntent();
        // A title of 0 or below keeps the default title.
        int titleRes = intent.getIntExtra("title", 0);
        if (titleRes > 0) {
            setTitle(titleRes);
        }

        String initDir = intent.getStringExtra("init_dir");
        // Defaults to true, so a caller that omits the extra gets the writable-volume handling in
        // the fragment.
        boolean needWritable = intent.getBooleanExtra("needWritable", true);
        onlineTag = intent.getStringExtra("onlineTag");

        chooseButton = (Button) findViewById(R.id.btn_choose);
        chooseButton.setOnClickListener(this);
        // Starts disabled and is enabled only when the fragment reports a loaded directory that is
        // not a ContainerFile.
        chooseButton.setEnabled(false);

        pathText = (TextView) findViewById(R.id.choose_file_filepath_text);

        FragmentManager fm = getFragmentManager();
        ChooseDirectoryFragment browseFragment =
                (ChooseDirectoryFragment) fm.findFragmentById(R.id.choose_file_browse);
        // Null on first creation. After a configuration change the retained fragment is found
        // here, and only its callbacks are pointed at this new activity.
        if (browseFragment == null) {
            browseFragment = new ChooseDirectoryFragment();
            Bundle args = new Bundle();
            args.putBoolean("needWritable", needWritable);
            args.putString("init_dir", initDir);
            args.putString("onlineTag", onlineTag);
            browseFragment.setArguments(args);
            browseFragment.listener = this;
            browseFragment.directoryListener = this;
            FragmentTransaction trn = fm.beginTransaction();
            trn.replace(R.id.choose_file_browse, browseFragment);
            trn.commit();
        } else {
            browseFragment.listener = this;
            browseFragment.directoryListener = this;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        ChooseDirectoryFragment browseFragment =
                (ChooseDirectoryFragment) fm.findFragmentById(R.id.choose_file_browse);
        if (browseFragment != null) {
            // loadDirectory sets currentFile before the listing task runs, so this is the
            // requested directory even if its listing has not finished.
            FileNode currentDirectory = browseFragment.currentFile;
            Intent intent = new Intent();
            // Local selections return a filesystem path and online ones return the volume type, so
            // the caller must branch on the echoed onlineTag.
            if (onlineTag == null) {
                intent.putExtra("selected_dir", currentDirectory.getPath());
            } else {
                intent.putExtra("selected_dir", currentDirectory.getVolumeType());
            }
            intent.putExtra("onlineTag", onlineTag);
            setResult(RESULT_OK, intent);
        }
        // Finishes even when no fragment is found; no result is set then, so the caller receives
        // the default cancelled result.
        finish();
    }

    @Override
    public final void onFileChosen(FileNode node) {
        // The root path is already the separator, so only other paths get one appended:
        // /sdcard/Docs shows as /sdcard/Docs/ while / stays /.
        if (node.getPath().equals(File.separator)) {
            pathText.setText(node.getPath());
        } else {
            pathText.setText(node.getPath() + File.separator);
        }

        boolean enableChoose = true;
        if (node == null) {
            Log.d(getPackageName() + "ChooseDirectoryActivity", "isChooseBtnEnable is False -> currentDirectory == null");
            enableChoose = false;
        } else if (node instanceof ContainerFile) {
            enableChoose = false;
        }
        chooseButton.setEnabled(enableChoose);
    }

}
