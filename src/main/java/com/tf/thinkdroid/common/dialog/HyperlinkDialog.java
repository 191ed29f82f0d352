/*
 * Collects a link's display text and target URL, and enables the OK button only while the pair is
 * valid. Every edit in either field reruns isValid. It requires non-empty text unless mode is 1,
 * and a URL that is not empty, not just a bare web or email prefix, and that parses as
 * java.net.URI. Pressing OK copies both fields into the public linkText and url fields and clears
 * active, which onStart set. Listeners passed by callers are only stored in fields, while the
 * superclass gets CancelListener and DismissListener instances built around this dialog.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import java.net.URI;
import java.net.URISyntaxException;

public final class HyperlinkDialog extends AlertDialog implements DialogInterface.OnClickListener {

    EditText textInput;

    EditText urlInput;

    ImageView textLabel;

    public boolean active;

    int mode;

    public String url;

    String savedText;

    public String linkText;

    public boolean urlEditable;

    public boolean ready;

    Button button;

    boolean urlMatches;

    OnCancelListener cancelListener;

    OnDismissListener dismissListener;

    boolean bypassCheck;

    private String initialUrl;

    public HyperlinkDialog(Context context) {
        super(context);

        this.button = null;
        this.urlMatches = true;
        this.bypassCheck = false;

        // The dialog's own context, not the one passed in, supplies the inflater and the strings.
        context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.hyperlink_dialog, null);
        setView(layout);
        setTitle(context.getString(R.string.hyperlink));
        this.textInput = (EditText) layout.findViewById(R.id.hyperlink_text_edit);
        // Only the IME action bits are replaced, so the keyboard's action key on the text field
        // moves on to the next field.
        this.textInput.setImeOptions((this.textInput.getImeOptions() & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_NEXT);

        this.urlInput = (EditText) layout.findViewById(R.id.hyperlink_url_text);
        this.urlInput.setImeOptions((this.textInput.getImeOptions() & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_DONE);
        this.urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An unspecified action id, which is what a hardware Enter key sends, or Done
                // hides the soft keyboard; returning true consumes every action so the editor
                // takes no default step.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    ((InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                return true;
            }
        });

        this.textLabel = (ImageView) layout.findViewById(R.id.hyperlink_text_label);
        super.setOnCancelListener(new CancelListener(this));
        super.setOnDismissListener(new DismissListener(this));
        // -1 and -2 are AlertDialog.BUTTON_POSITIVE and BUTTON_NEGATIVE; both go to onClick, which
        // acts only on the positive one.
        setButton(-1, (CharSequence) context.getString(R.string.ok), this);
        setButton(-2, context.getString(R.string.cancel), this);

        this.textInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {}

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // getButton returns null until the dialog is shown, and setEnabled runs only when
                // the state really changes; the URL watcher below works the same way.
                boolean valid2 = isValid();
                Button okBtn = getButton(-1);
                if ((okBtn != null) && (okBtn.isEnabled() != valid2)) {
                    okBtn.setEnabled(valid2);
                }
            }
        });

        this.urlInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {}

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                boolean valid2 = isValid();
                Button okBtn = getButton(-1);
                if ((okBtn != null) && (okBtn.isEnabled() != valid2)) {
                    okBtn.setEnabled(valid2);
                }
            }
        });
    }

    final boolean isValid() {
        String linkText = this.textInput.getText().toString();
        String link = this.urlInput.getText().toString();

        boolean linkOK = (link == null) ? true : isValidUrl(link);
        // Example: mode 0 with empty text gives false whatever the URL, while mode 1 with empty
        // text and a URL that parses gives true.
        return ((linkText == null) || ((((this.mode != 1) && linkText.equals("")) ? false : true))) ? linkOK : false;
    }

    // the url follows the link text only while both hold the same text
    static void updateUrlMatches(HyperlinkDialog dialog) {
        dialog.urlMatches = dialog.urlInput.getText().toString().equals(dialog.textInput.getText().toString());
    }

    private boolean isValidUrl(String link) {
        boolean isValid = true;

        // Input equal to either prefix string, ignoring case, counts as an unfinished link and is
        // rejected.
        boolean webLink = link.equalsIgnoreCase(getContext().getString(R.string.hyperlink_web_prefix));
        boolean emailLink = link.equalsIgnoreCase(getContext().getString(R.string.hyperlink_email_prefix));
        boolean emptyLink = link.length() == 0;

        if (webLink || emailLink || emptyLink) {
            isValid = false;
        } else {
            if (link != null) {
                try {
                    // The URI is built only to test parsing; a value with a space, such as "a b",
                    // throws and is rejected with a logged warning.
                    new URI(link);
                } catch (URISyntaxException e) {
                    isValid = false;
                    Log.w("Hypelink", e.getMessage());
                }
            }
        }

        return isValid;
    }

    public final void setMode(int mode) {
        this.mode = mode;

        // In mode 1 the text field is locked, and isValid accepts empty text.
        if (this.mode == 1) {
            this.textInput.setEnabled(false);
        } else {
            this.textInput.setEnabled(true);
        }
    }

    public final void setUrl(String url) {
        this.url = url;

        // urlEditable must be set before this call; when it is false the field is emptied, though
        // the url field still keeps the value.
        if (this.urlEditable) {
            this.urlInput.setText((this.url == null) ? "" : this.url);
        } else {
            this.urlInput.setText("");
        }
    }

    public final void setTextEnabled(boolean enabled) {
        if (this.textInput != null) {
            this.textInput.setEnabled(enabled);
        }
    }

    public final void setLinkText(String linkText) {
        this.linkText = linkText;
        this.textInput.setText((linkText == null) ? "" : linkText);
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (id) {
        case AlertDialog.BUTTON_POSITIVE:
            // Only the positive button copies the inputs out; Cancel leaves linkText and url as
            // they were.
            this.linkText = this.textInput.getText().toString();
            this.url = this.urlInput.getText().toString();
            active = false;
            break;
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
        this.active = true;

        // Applied on each start, after which the caret is moved to the end of the URL.
        if (this.initialUrl != null) this.urlInput.setText(this.initialUrl);
        this.urlInput.setSelection(this.urlInput.getText().length());
    }

    @Override
    public final void setOnCancelListener(OnCancelListener listener) {
        // Kept in a field instead of being passed to the superclass, which keeps the
        // CancelListener installed in the constructor.
        this.cancelListener = listener;
    }

    @Override
    public final void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public final void show() {
        // super.show must run first, because the buttons fetched below exist only once the dialog
        // is shown.
        super.show();

        // ShowRunnable is posted to the URL field and runs 100 ms after the dialog appears.
        urlInput.postDelayed(new ShowRunnable(this), 100);
        this.urlInput.setSelection(this.urlInput.getText().length());

        // the link button is enabled only for valid input
        boolean valid = isValid();
        Button link = getButton(-1);
        Button cancel = getButton(-2);

        if (link != null) {
            link.setEnabled(valid);
            link.setBackgroundResource(R.drawable.actionbar_item_bg);
        }

        if (cancel != null) {
            cancel.setBackgroundResource(R.drawable.actionbar_item_bg);
        }
    }
}
