/*
 * Re-selects the find action's current match on its own activity and controller. The instanceof
 * check skips any other action registered under the find-and-replace id. A null currentResult
 * leaves the selection unchanged.
 */
package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.action.FindAction;
import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.Action;

final class ShowEditorActivity$3
    implements Runnable
{

    final ShowEditorActivity activity;

    @Override
    public final void run()
    {
        Action action = activity.getAction(R.id.show_action_findreplace);
        if (action instanceof FindAction)
        {
            FindAction findaction = (FindAction)action;
            if (findaction.currentResult != null)
            {
                findaction.selectMatch(findaction.getShowActivity(), findaction.getShowActivity().getController(), findaction.currentResult);
            }
        }
    }

    ShowEditorActivity$3(ShowEditorActivity activity)
    {
        this.activity = activity;
    }
}
