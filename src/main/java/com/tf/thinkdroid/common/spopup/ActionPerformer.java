/*
 * Maps a popup item id to its action for a given activity; the overloads pass extra data along, as
 * an Intent or as any object, and table input actions add a position array.
 */
package com.tf.thinkdroid.common.spopup;

import android.app.Activity;
import android.content.Intent;

/**
 * Carries out the action that a popup item stands for, through the activity's registered actions.
 */
public interface ActionPerformer {

    void performAction(Activity activity, int itemId);

    void performActionWithExtras(Activity activity, int itemId, Intent intent);

    void performActionWithExtras(Activity activity, Object object, int itemId);

    void performTableInputAction(Activity activity, int actionId, int[] pos);
}
