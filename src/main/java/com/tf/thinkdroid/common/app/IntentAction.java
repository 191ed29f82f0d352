/*
 * An action whose doIt starts a fixed intent through IntentHelper.startActivityChecked, using the
 * context it was given, which may differ from its activity. When that start reports success and
 * the intent's action is the edit action, the hosting activity finishes.
 */
package com.tf.thinkdroid.common.app;

import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentHelper;

/**
 * An action bar item that starts another app's activity with a given intent.
 */
final class IntentAction extends Action {
    private final Context context;
    private final Intent intent;

    IntentAction(ActionFrameWorkActivity activity, Context context, int actionId, Intent intent) {
        super(activity, actionId);
        this.context = context;
        this.intent = intent;
    }

    @Override
    protected void doIt(ActionExtras extras) {
        // the viewer's Edit hands its document to the editor and closes, as SamsungUtils.editAction does
        if (IntentHelper.startActivityChecked(context, intent) && "com.tf.intent.action.EDIT".equals(intent.getAction())) {
            getActivity().finish();
        }
    }
}
