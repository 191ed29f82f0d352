/*
 * Opens the about screen by overriding runAction directly, so the base class's createIntent and
 * fallback path is not used.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.IntentHelper;

/**
 * Action that shows the about page.
 */
public final class ShowAboutAction extends ShowAction
{
    @Override
    protected final void runAction (ActionExtras extras)
    {
        final ShowActivity act = getShowActivity ();

        final Intent intent = IntentHelper.createAboutIntent ((Context) act);
        // The title extra carries the string resource id, an int, not the text itself.
        intent.putExtra ("title", R.string.tfshow);
        IntentHelper.startActivitySafely (act, intent, true);
    }


    public ShowAboutAction (ShowActivity act, int requestCode)
    {
        super (act, R.id.show_action_about);
    }
}
