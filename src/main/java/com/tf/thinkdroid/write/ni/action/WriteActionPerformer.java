/*
 * Adapts the popup's callbacks to the action manager of the activity. Page setup resource ids are
 * mapped to action ids, and extras are reshaped into what the actions read before being passed on
 * as the tag.
 */
package com.tf.thinkdroid.write.ni.action;

import android.app.Activity;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** Carries out a popup item's action through the word processor's action manager, by its id. */
public class WriteActionPerformer implements ActionPerformer {

    private static IWriteActionManager manager(Activity activity) {
        // The activity must be an AbstractWriteActivity, or the cast throws.
        return ((AbstractWriteActivity) activity).getWriteActionManager();
    }

    /**
     * The page setup popup's items name their actions by resource id; the action manager knows
     * them as 8888251 (portrait), 8888252 (landscape), 8888253 (size, as millimetres), 8888254
     * (margins) and 8888255 (page numbers).
     */
    private static int actionOf(int itemId) {
        if (itemId == R.id.common_page_orientation_portrait) {
            return 8888251;
        } else if (itemId == R.id.common_page_orientation_landscape) {
            return 8888252;
        } else if (itemId == R.id.common_page_size) {
            return 8888253;
        } else if (itemId == R.id.common_page_margin) {
            return 8888254;
        } else if (itemId == R.id.common_page_number) {
            return 8888255;
        }
        // Any other id is taken to be an action id already and passes unchanged.
        return itemId;
    }

    @Override
    public void performAction(Activity activity, int itemId) {
        manager(activity).performAction(actionOf(itemId));
    }

    @Override
    public void performActionWithExtras(Activity activity, int itemId, Intent intent) {
        // This overload sends the id unmapped, with the intent as the tag.
        manager(activity).performAction(itemId, intent);
    }

    @Override
    public void performActionWithExtras(Activity activity, Object object, int itemId) {
        if (itemId == R.id.common_page_size && object instanceof Integer) {
            // the size list hands over the index of the size chosen, whose millimetres the action
            // takes in inches
            float[] size = com.tf.thinkdroid.write.ni.util.PageSizeUtils.getPageSize(((Integer) object).intValue());
            // For example 210 by 297 mm becomes about 8.27 by 11.69 inches; an unknown index gives
            // a null tag. The id is mapped to 8888253 below.
            object = size == null ? null : new float[] {size[0] / 25.4f, size[1] / 25.4f};
        } else if (object instanceof Float && (itemId == 8888042 || itemId == 8888154)) {
            // the pages of font sizes and line widths hand the number chosen, which these actions read as text
            object = object.toString();
        }
        // A Float of 10.5 for those two actions arrives as the text "10.5"; other tags pass as
        // they are.
        manager(activity).performAction(actionOf(itemId), object);
    }

    @Override
    public void performTableInputAction(Activity activity, int actionId, int[] pos) {
        // The table position array goes to the action untouched.
        manager(activity).performAction(actionId, pos);
    }
}
