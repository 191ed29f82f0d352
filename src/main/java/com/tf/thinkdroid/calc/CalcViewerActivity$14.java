/*
 * Removes the cover view lying over the calc surface by detaching it from its parent. It then
 * gives the status handler the current document and enables the event controller.
 */
package com.tf.thinkdroid.calc;

import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;

public final class CalcViewerActivity$14
implements Runnable {
    final CalcViewerActivity activity;

    @Override
    public final void run() {
        View cover = this.activity.findViewById(R.id.calc_surface_cover);
        ViewGroup viewGroup = (ViewGroup)cover.getParent();
        viewGroup.removeView(cover);
        this.activity.statusHandler.setDocument(this.activity.document);
        this.activity.eventController.enable();
    }

    public CalcViewerActivity$14(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}
