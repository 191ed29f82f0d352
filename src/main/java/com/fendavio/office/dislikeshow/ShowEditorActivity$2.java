/*
 * Routes clipboard pastes in the show editor either into the comment being edited or to the
 * editor's paste action. A comment accepts only plain text, taken from the first clip item and
 * written by a runnable on the UI thread. Other clip types are dropped while a comment is being
 * edited. Otherwise the clip data and its description are passed to the paste action as extras.
 */
package com.fendavio.office.dislikeshow;

import android.content.ClipData;
import android.content.ClipDescription;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ClipPasteListener;

final class ShowEditorActivity$2
    implements ClipPasteListener
{

    final ShowEditorActivity activity;

    @Override
    public final void paste(ClipData clipdata)
    {
        if (clipdata != null)
        {
            SlideStateManager slidestatemanager = activity.getController();
            boolean pasteToComment;
            // All three conditions must hold; a null controller or no current comment falls
            // through to the normal paste path.
            if (slidestatemanager != null && slidestatemanager.getCurrentComment() != null && activity.getCommentController().contentEdit.isEditing())
            {
                pasteToComment = true;
            } else
            {
                pasteToComment = false;
            }
            ClipDescription clipdescription = clipdata.getDescription();
            if (pasteToComment)
            {
                // paste plain text into the comment being edited
                if (clipdescription.hasMimeType("text/plain"))
                {
                    CharSequence text = clipdata.getItemAt(0).getText();
                    activity.runOnUiThread(new ShowEditorActivity$2$1(this, text));
                }
            } else
            {
                ActionExtras actionextras = new ActionExtras();
                actionextras.put("thinkdroid.action.paste.clipdata", clipdata);
                actionextras.put("thinkdroid.action.paste.clipdescription", clipdescription);
                activity.getAction(R.id.show_action_paste).action(actionextras);
            }
        }
    }

    ShowEditorActivity$2(ShowEditorActivity activity)
    {
        this.activity = activity;
    }
}
