/*
 * Presents two stacked progress bars, each with its own text line, plus a name label, all taken
 * from one layout inflated in the constructor. Callers update each bar through the setters, or
 * directly through the public view fields. Either bar can be hidden together with its text. No
 * buttons are added here, and onClick ignores any click.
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

public final class DualProgressDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private View contentView;

    public TextView nameLabel;

    public ProgressBar progressBar1;

    public TextView progressText1;

    public ProgressBar progressBar2;

    private TextView progressText2;

    public DualProgressDialog(Context context) {
        super(context);
        // Lookups go through contentView rather than the dialog, so every view field is filled as
        // soon as the constructor returns.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dual_progress_dialog, null);
        setView(this.contentView);
        this.nameLabel = (TextView) this.contentView.findViewById(R.id.name);
        this.progressBar1 = (ProgressBar) this.contentView.findViewById(R.id.progressbar1);
        this.progressText1 = (TextView) this.contentView.findViewById(R.id.progresstext1);

        this.progressBar2 = (ProgressBar) this.contentView.findViewById(R.id.progressbar2);
        this.progressText2 = (TextView) this.contentView.findViewById(R.id.progresstext2);
    }

    public final void setFirstProgress(int progress, int max) {
        // Max is set before progress because ProgressBar clamps progress to its current max: with
        // an old max of 100, setting 150 of 200 in this order keeps 150 instead of cutting it to
        // 100.
        this.progressBar1.setMax(max);
        this.progressBar1.setProgress(progress);
    }

    public final void setFirstProgressText(String text) {
        this.progressText1.setText(text);
    }

    public final void setSecondProgress(int progress, int max) {
        this.progressBar2.setMax(max);
        this.progressBar2.setProgress(progress);
    }

    public final void setSecondaryText(String text) {
        this.progressText2.setText(text);
    }

    public final void setFirstProgressVisible(boolean visible) {
        // GONE, unlike INVISIBLE, also frees the layout space of the bar and its text.
        int visibility = visible ? View.VISIBLE : View.GONE;
        this.progressBar1.setVisibility(visibility);
        this.progressText1.setVisibility(visibility);
    }

    public final void setSecondProgressVisible(boolean visible) {
        // Same rule as the first bar: max before progress, and GONE removes both the bar and its
        // text from the layout.
        int visibility = visible ? View.VISIBLE : View.GONE;
        this.progressBar2.setVisibility(visibility);
        this.progressText2.setVisibility(visibility);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
    }
}
