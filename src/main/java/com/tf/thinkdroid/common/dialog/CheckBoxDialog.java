/*
 * Shows an OK/Cancel confirmation with a checkbox and records the outcome in two public fields for
 * callers to read once it closes. onClick notes that a button was pressed, sets confirmed by which
 * button it was, and latches checked from the checkbox. onStop then forces confirmed to false if
 * the dialog closed without a button press. The message is also kept in a field so it survives a
 * save and restore of instance state.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import com.estrong.office.document.editor.global.R;

public final class CheckBoxDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public boolean confirmed;
    public boolean checked;

    private String message;
    private boolean clicked;

    public CheckBoxDialog(Context context) {
        super(context);

        this.confirmed = false;
        this.checked = false;
        this.clicked = false;

        LayoutInflater inflater = LayoutInflater.from(context);
        setView(inflater.inflate(R.layout.checkbox_dialog, null));
        setMessage(context.getText(R.string.checkbox_dialog_message));

        // Both buttons go to onClick below, so the checkbox is read whichever button closes the
        // dialog.
        setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok), (OnClickListener)this);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.cancel), (OnClickListener)this);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.clicked = true;
        switch (which) {
        case AlertDialog.BUTTON_POSITIVE:
            this.confirmed = true;
            break;

        case AlertDialog.BUTTON_NEGATIVE:
            this.confirmed = false;
            break;
        }

        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        // checked only ever becomes true here; nothing in this class sets it back to false.
        if (checkBox.isChecked()) this.checked = true;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setMessage(savedInstanceState.getString("message"));
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putString("message", this.message);
        return bundle;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        this.clicked = false;
    }

    @Override
    protected final void onStop() {
        super.onStop();

        // Closing by the back key or an outside touch skips onClick, so clicked is still false
        // from onStart and confirmed is cleared.
        if (!this.clicked) {
            this.confirmed = false;
        }
    }

    @Override
    public final void setMessage(CharSequence message) {
        super.setMessage(message);
        // The cast requires message to be a String or null; any other CharSequence type throws
        // ClassCastException.
        this.message = (String)message;
    }
}
