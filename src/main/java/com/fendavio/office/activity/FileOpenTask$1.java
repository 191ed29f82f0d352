/*
 * Finishes the search result activity when the dialog shown for a directory result is cancelled,
 * reaching it through the owning task.
 */
package com.fendavio.office.activity;

import android.content.DialogInterface;

final class FileOpenTask$1
    implements DialogInterface.OnCancelListener
{

    final FileOpenTask task;

    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
        task.activity.finish();
    }

    FileOpenTask$1(FileOpenTask task)
    {
        this.task = task;
    }
}
