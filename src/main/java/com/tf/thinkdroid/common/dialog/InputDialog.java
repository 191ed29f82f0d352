/*
 * Prompts for a line or block of text, optionally as a password, and keeps the OK button disabled
 * until the input is acceptable. Each constructor runs init, which inflates the layout and wires
 * the two buttons. Each onStart resets the canceled flag, reloads the initial text and installs a
 * watcher. The watcher takes OK's state from an ApprovalListener, or from non-empty input when
 * none is set. Caller listeners are kept in fields; Cancel calls the cancel listener directly,
 * while the superclass gets CancelListener2 and DismissListener2 built around this dialog.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import com.tf.thinkdroid.common.util.RtlUtil;

public class InputDialog extends AlertDialog {
    private boolean passwordMode;

    String lastInput;

    boolean canceled;

    EditText inputField;

    private TextView messageLabel;

    ApprovalListener approvalListener;

    OnCancelListener cancelListener;

    OnDismissListener dismissListener;

    private String initialText;

    public InputDialog(Context context) {
        super(context);
        init();
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Context context = this.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.input_dialog, null);
        this.setView(layout);
        this.messageLabel = (TextView) layout.findViewById(R.id.label_input_msg);
        this.inputField = (EditText) layout.findViewById(R.id.field_input);

        // In right-to-left locales the input is aligned to the right edge and stays centred
        // vertically.
        if (RtlUtil.isRtl(this.getContext())) {
            inputField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        super.setOnCancelListener(new CancelListener2(this));
        super.setOnDismissListener(new DismissListener2(this));
        // OK has no listener, so pressing it only dismisses the dialog; callers read the outcome
        // through isCanceled and getLastInput.
        this.setButton(AlertDialog.BUTTON_POSITIVE, (CharSequence)context.getString(R.string.ok), (OnClickListener)null);
        this.setButton(AlertDialog.BUTTON_NEGATIVE, (CharSequence)context.getString(R.string.cancel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // canceled is set before the listener is notified, so a listener that calls
                // isCanceled already sees true.
                canceled = true;

                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    public void clearInput() {
        this.inputField.setText(null);
    }

    public String getLastInput() {
        return this.lastInput;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so a dialog reused after Cancel does not report the old outcome.
        this.canceled = false;

        if (this.initialText != null) {
            this.inputField.setText(this.initialText);
        }
        // Selecting everything lets the first keystroke replace the initial text.
        this.inputField.selectAll();

        // OK starts disabled even when initial text is present: the watcher is added after
        // setText, so only a user edit can enable it.
        this.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        this.inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isToBeEnable;
                if (approvalListener == null) {
                    // Example: with no approval listener, an empty field disables OK and one typed
                    // character enables it.
                    isToBeEnable = inputField.length() > 0;
                } else {
                    isToBeEnable = approvalListener.isApproved(inputField.getText().toString());
                }

                Button button = InputDialog.this.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    button.setEnabled(isToBeEnable);
                }
            }
        });
    }

    public void setApprovalListener(ApprovalListener approvalListener) {
        this.approvalListener = approvalListener;
    }

    public void setInitialText(int resId) {
        setInitialText(this.getContext().getString(resId));
    }

    public void setInitialText(CharSequence initialText) {
        // Stored as a String and applied at the next onStart, not right away.
        this.initialText = (initialText == null) ? null : initialText.toString();
    }

    public void setMessage(int resId) {
        setMessage(this.getContext().getString(resId));
    }

    @Override
    public void setMessage(CharSequence message) {
        // Writes to the layout's own label instead of the standard AlertDialog message area.
        this.messageLabel.setText(message);
    }

    @Override
    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPasswordMode(boolean passwordMode) {
        // Acts only on a change, so setting the same mode again keeps any title or message set
        // since.
        if (this.passwordMode != passwordMode) {
            this.passwordMode = passwordMode;
            if (passwordMode) {
                setTitle(R.string.encrypted_document);
                setMessage(R.string.msg_enter_password);
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputField.setHint(R.string.password);
            } else {
                // Leaving password mode clears the title, message and hint as well as the password
                // input type.
                setTitle(null);
                setMessage(null);
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                inputField.setHint(null);
            }
        }
    }

    public void setSingleLine(boolean singleLine) {
        // Ignored in password mode so the password input type is left alone.
        if (!this.passwordMode) {
            this.inputField.setSingleLine(singleLine);
        }
    }

    @Override
    public void show() {
        super.show();

        // ShowRunnable2 is posted to the input field and runs 100 ms after the dialog is shown.
        inputField.postDelayed(new ShowRunnable2(this), 100);
    }

}
