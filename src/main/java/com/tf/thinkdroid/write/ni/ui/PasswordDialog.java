/*
 * Blocks the calling thread on a one-count latch while a password dialog runs on the UI thread.
 * The positive button writes the typed text into a field, and the dialog's dismissal releases the
 * latch, which happens on OK, on cancel and on back. The caller then reads the field, which is
 * null unless OK was pressed. Because the field is shared, each call resets it before posting the
 * dialog.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.concurrent.CountDownLatch;

/**
 * Asks for a document's password on the UI thread while the opening thread waits for the answer.
 */
public class PasswordDialog implements IDocPassword {
    private final AbstractWriteActivity activity;
    private String password;

    public PasswordDialog(AbstractWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getPassword(String path, final boolean retry) {
        // One count is enough because the dismiss listener fires once for each dialog.
        final CountDownLatch answered = new CountDownLatch(1);
        // Cleared so an answer left over from an earlier call cannot be returned after a cancel.
        password = null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText text = new EditText(activity);
                // The password variation hides the characters as they are typed.
                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                new AlertDialog.Builder(activity).setTitle(R.string.password)
                        .setMessage(retry ? R.string.password_Incorrect : R.string.msg_enter_password).setView(text)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK writes the answer. Cancel has no listener, so the field
                                // stays null.
                                password = text.getText().toString();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The latch is released on dismissal, not on OK, so every way of
                                // closing the dialog unblocks the waiting thread.
                                answered.countDown();
                            }
                        }).show();
            }
        });
        try {
            // The countDown on the UI thread happens-before await returns here, so the password
            // written before it is visible below.
            answered.await();
        } catch (InterruptedException e) {
            // An interrupted wait is answered as a cancel.
            return null;
        }
        return password;
    }
}
