/*
 * Item 0 switches the activity to fitted zoom and passes -1 to changeZoom; items 1 to 5 turn
 * fitted mode off and take their zoom from ZOOMS.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;

/** The zoom list dialog: fit to the screen's width, or 25% to 200%. */
class ZoomList implements DialogInterface.OnClickListener {
    /** Zoom of each item after the first (fit to width). */
    private static final float[] ZOOMS = {0.25f, 0.5f, 0.75f, 1.0f, 2.0f};

    private final AbstractWriteActivity activity;
    private final AlertDialog dialog;

    ZoomList(Context context, AbstractWriteActivity activity) {
        this.activity = activity;
        String[] items = {context.getString(R.string.write_fit_to_screen_width), context.getString(R.string.scale25),
                context.getString(R.string.scale50), context.getString(R.string.scale75),
                context.getString(R.string.scale100), context.getString(R.string.scale200)};
        dialog = new AlertDialog.Builder(context).setTitle(R.string.zoom).setItems(items, this).create();
    }

    Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Fitted status is set first, so later size changes refit the zoom only when fit to width
        // was chosen.
        activity.setFittedZoomStatus(which == 0);
        // The item index minus one picks the zoom: item 4 gives ZOOMS[3], which is 1.0. ZOOMS must
        // keep the same order as the labels built in the constructor.
        activity.writeInterface.changeZoom(activity, which == 0 ? -1 : ZOOMS[which - 1]);
        activity.getWriteView().postInvalidate();
    }
}
