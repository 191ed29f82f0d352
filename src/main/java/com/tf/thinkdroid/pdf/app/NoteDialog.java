/*
 * Alert dialog with a multi-line text field that holds a comment's note; a null note shows as
 * empty. In read-only mode the field is disabled and only Cancel is offered. Otherwise OK hands
 * the edited text to the listener.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;

/** Shows the note of a comment and, unless read-only, lets it be changed. */
public class NoteDialog extends AlertDialog {
    public interface OnNoteChangedListener {
        void onNoteChanged(String text);
    }

    final EditText editor;

    public NoteDialog(Context context, String text, boolean readOnly, final OnNoteChangedListener listener) {
        super(context);
        setTitle(R.string.tfp_misc_note);
        editor = new EditText(context);
        editor.setText(text == null ? "" : text);
        editor.setEnabled(!readOnly);
        editor.setMinLines(3);
        setView(editor);
        if (!readOnly) {
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The text is read when OK is pressed, and only this button calls the
                    // listener, so Cancel and other dismissals change nothing.
                    listener.onNoteChanged(editor.getText().toString());
                }
            });
        }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
