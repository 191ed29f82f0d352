/*
 * Shows the parent's rename dialog with a new-folder title and passes a valid name on to listener
 * through onText. An empty or taken name never reaches it.
 */
package com.fendavio.office.namager.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;

/**
 * Asks for the name of a new folder; "exist_names" holds the names it may not take.
 */
public class NewFolderDialogFragment extends RenameDialogFragment {
    public QueryCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs on every dialog creation and replaces any renameListener a caller set. Only an OK
        // result with a listener present reaches onText.
        renameListener = new ResultCallback() {
            @Override
            public void onResult(boolean isOK, String result) {
                if (isOK && listener != null) {
                    listener.onText(result);
                }
            }
        };
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Set after the parent's builder has run, so it replaces the rename title.
        dialog.setTitle(R.string.new_folder_title);
        return dialog;
    }
}
