package com.tf.thinkdroid.write.ni.action;

import android.app.Activity;
import android.content.Intent;

import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** Carries out a popup item's action through the word processor's action manager, by its id. */
public class WriteActionPerformer implements ActionPerformer {

    private static IWriteActionManager manager(Activity activity) {
        return ((AbstractWriteActivity) activity).getWriteActionManager();
    }

    @Override
    public void performAction(Activity activity, int itemId) {
        manager(activity).performAction(itemId);
    }

    @Override
    public void performActionWithExtras(Activity activity, int itemId, Intent intent) {
        manager(activity).performAction(itemId, intent);
    }

    @Override
    public void performActionWithExtras(Activity activity, Object object, int itemId) {
        manager(activity).performAction(itemId, object);
    }

    @Override
    public void performTableInputAction(Activity activity, int actionId, int[] pos) {
        manager(activity).performAction(actionId, pos);
    }
}
