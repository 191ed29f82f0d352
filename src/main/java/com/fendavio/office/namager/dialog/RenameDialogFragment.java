/*
 * Shows a one-line text field in an alert dialog, prefilled with the current name, and checks the
 * trimmed entry when OK is pressed. The two input filters act on the text as it is typed. On OK,
 * an empty entry and a taken one each get a toast, and any other entry reaches renameListener with
 * isOK true. Subclasses set renameListener and may change the title after calling onCreateDialog.
 */
package com.fendavio.office.namager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.util.FileNameInputFilter;
import com.fendavio.office.namager.util.TextLengthFilter;

import java.util.ArrayList;

/**
 * Asks for a new name ("filename", "filetype" 0 folder / 1 file); an empty name or one of
 * "exist_names" (lower case, as the callers list them) is refused, the others go to renameListener.
 */
public class RenameDialogFragment extends TFDialogFragment {
    public ResultCallback renameListener;
    EditText editText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments() is dereferenced, so arguments are required. A missing list turns the
        // duplicate check off.
        final ArrayList<String> existNames = args.getStringArrayList("exist_names");
        editText = new EditText(getActivity());
        editText.setSingleLine(true);
        // Both filters run, in this order, on every edit, including the setText below.
        editText.setFilters(new InputFilter[] { new FileNameInputFilter(getActivity()), new TextLengthFilter(getActivity()) });
        editText.setText(args.getString("filename"));
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.rename).setView(editText)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leading and trailing spaces are dropped before both checks and from the
                        // name handed on.
                        String name = editText.getText().toString().trim();
                        if (name.length() == 0) {
                            Toast.makeText(getActivity(), R.string.msg_invalid_filename, Toast.LENGTH_SHORT).show();
                        } else if (existNames != null && existNames.contains(name.toLowerCase(java.util.Locale.US))) {
                            Toast.makeText(getActivity(), R.string.saveas_msg_existing_file, Toast.LENGTH_SHORT).show();
                        } else if (renameListener != null) {
                            renameListener.onResult(true, name);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create();
    }

    @Override
    public EditText getFocusableEditText() {
        return editText;
    }
}
