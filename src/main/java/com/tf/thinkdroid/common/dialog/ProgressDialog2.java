/*
 * Shows a name, one progress bar and a line of text in a dialog. The progress can switch between a
 * set value and an indeterminate animation. setCancellable chooses whether the dialog gets a
 * Cancel button, which cancels it through onClick, or closes when touched outside.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

public final class ProgressDialog2 extends AlertDialog implements DialogInterface.OnClickListener {
    private View contentView;
    private TextView nameLabel;
    public ProgressBar progressBar;
    private TextView progressText;

    public ProgressDialog2(Context context) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.progress_dialog2, null);
        setView(this.contentView);
        this.nameLabel = (TextView) this.contentView.findViewById(R.id.name);
        this.progressBar = (ProgressBar) this.contentView.findViewById(R.id.progressbar);
        this.progressText = (TextView) this.contentView.findViewById(R.id.progresstext);
    }

    public final void setProgress(int progress, int max) {
        // A negative progress, for example setProgress(-1, 100), switches the bar to indeterminate
        // and leaves its value and max untouched.
        if (progress >= 0) {
            this.progressBar.setIndeterminate(false);
            // The setters run only when progress or max differs from what the bar already holds,
            // so repeated identical updates change nothing.
            if (this.progressBar.getProgress() != progress || this.progressBar.getMax() != max) {
                this.progressBar.setProgress(progress);
                this.progressBar.setMax(max);
            }
        } else {
            this.progressBar.setIndeterminate(true);
        }
    }

    public final void setName(String name) {
        this.nameLabel.setText(name);
    }

    public final void setProgressVisible(boolean visible) {
        // GONE hides the bar and its text and also frees their layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        this.progressBar.setVisibility(visibility);
        this.progressText.setVisibility(visibility);
    }

    public final void setProgressText(String text) {
        this.progressText.setText(text);
    }

    public final void setCancellable(boolean cancellable) {
        // Both branches keep the back key able to cancel; with a Cancel button an outside touch is
        // ignored, and without one an outside touch cancels.
        if (cancellable) {
            Context context = getContext();
            setButton(AlertDialog.BUTTON_NEGATIVE, (CharSequence)context.getString(R.string.cancel), (OnClickListener)this);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_NEGATIVE) {
            // cancel rather than dismiss is used, so any cancel listener set on the dialog runs.
            dialog.cancel();
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
    }
}
