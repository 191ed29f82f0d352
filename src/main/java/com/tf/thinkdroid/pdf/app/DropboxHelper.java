/*
 * Shows a popup at the top end corner of the window that offers to send the open file to Dropbox.
 * Only one balloon is kept: the activity must implement DropboxBalloonHolder and holds the current
 * popup, and a showing one is dismissed before the new one replaces it. Tapping the balloon closes
 * it and starts the Dropbox landing activity with the file, or opens the Dropbox website when no
 * app handles that intent.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.DropboxBalloonHolder;

import java.io.File;

/** The balloon that offers to send the open document to Dropbox. */
public final class DropboxHelper {
    private DropboxHelper() {
    }

    public static void showDropboxBallon(final Activity activity, View anchor, final RenderState state) {
        // Throws ClassCastException if the activity is not a DropboxBalloonHolder.
        DropboxBalloonHolder holder = (DropboxBalloonHolder) activity;
        PopupWindow balloon = holder.getDropboxBalloon();
        if (balloon != null && balloon.isShowing()) {
            balloon.dismiss();
        }
        TextView text = new TextView(activity);
        text.setText(R.string.send_dropbox);
        text.setPadding(24, 24, 24, 24);
        text.setBackgroundColor(0xffe3f2fd);
        final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent intent = new Intent("com.dropbox.android.intent.action.DOCS_LANDING_PAGE");
                // The file path is read from the render state when the balloon is tapped, not when
                // it is shown.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(state.filePath)));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.dropbox.com")));
                }
            }
        });
        holder.setDropboxBalloon(popup);
        View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
        popup.showAtLocation(parent, Gravity.TOP | Gravity.END, 0, 0);
    }
}
