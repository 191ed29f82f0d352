/*
 * Acts on a share dialog choice by sending the file, saving through SaveController, or opening the
 * image share dialog. The checks run in order, so the first matching index wins.
 */
package com.tf.thinkdroid.calc;

import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.action.SaveController;
import com.tf.thinkdroid.calc.action.SendFileAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.dialog.ImageShareDialog;

/**
 * Handles the share choice. The which index is compared with the static fields initialMode
 * (send), NO_INDEX (PDF, not offered) and secondaryMode (images), so those must hold distinct dialog positions.
 */
final class CalcViewerActivity$4
implements DialogInterface.OnClickListener {
    final CalcViewerActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CalcViewerActivity activity = this.activity;
        SaveController saveController = new SaveController(activity);
        if (which == CalcViewerActivity.initialMode) {
            // The send path passes the intent's data and the document's file name. Once actions
            // are registered (flag 1), the registered send action is reused; before that, a new
            // SendFileAction with the same id and the activity's action controller performs the
            // send.
            ActionExtras actionExtras = new ActionExtras(2);
            actionExtras.put("thinkdroid.action.data", this.activity.getIntent().getData());
            actionExtras.put("thinkdroid.action.filename", DocumentContext.of(this.activity.getDocument()).getFileName());
            if (this.activity.hasFlag(1)) {
                this.activity.getAction(R.id.calc_menu_send).action(actionExtras);
            } else {
                new SendFileAction(activity, R.id.calc_menu_send, this.activity.actionController).action(actionExtras);
            }
        } else if (which == CalcViewerActivity.NO_INDEX) {
            saveController.saveFile(null, null);
        } else if (which == CalcViewerActivity.secondaryMode) {
            // The image dialog reports its choice through CalcViewerActivity$4$1, which calls
            // exportFile on this same SaveController.
            ImageShareDialog imageShareDialog = new ImageShareDialog(activity);
            imageShareDialog.listener = new CalcViewerActivity$4$1(this, saveController);
            imageShareDialog.show();
        }
    }

    CalcViewerActivity$4(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}
