/*
 * One dialog is built per instance and reused; getDialog resets the field and hint each time it is
 * shown. The OK button turns the typed one-based number into a zero-based page and asks the engine
 * to change to it.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;

/** The go-to-page dialog: a page number from 1 to the page count, then that page is shown. */
class Goto implements DialogInterface.OnClickListener {
    private final AbstractWriteActivity activity;
    private final EditText pageText;
    private final AlertDialog dialog;

    Goto(Context context, AbstractWriteActivity activity) {
        this.activity = activity;
        pageText = new EditText(context);
        pageText.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog = new AlertDialog.Builder(context).setTitle(R.string.tfp_menu_go_to_page).setView(pageText)
                .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).create();
    }

    Dialog getDialog() {
        pageText.setText("");
        // The hint shows the valid range, for example "1 - 12" for twelve pages.
        pageText.setHint("1 - " + activity.writeInterface.getTotalPageCount(activity.getDocId()));
        return dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        int page;
        try {
            // An input of 1 becomes page 0; empty or non-numeric text, or a number too large for
            // an int, closes the dialog silently.
            page = Integer.parseInt(pageText.getText().toString().trim()) - 1;
        } catch (NumberFormatException e) {
            return;
        }
        // A page out of range, such as 0 or 13 of twelve pages, shows an error toast instead of
        // changing page.
        if (page < 0 || page >= activity.writeInterface.getTotalPageCount(activity.getDocId())) {
            activity.showToastMessage(activity.getString(R.string.tfp_err_page_number));
            return;
        }
        activity.writeInterface.changePage(activity.getDocId(), page);
        activity.getWriteView().postInvalidate();
    }
}
