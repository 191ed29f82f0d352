/*
 * Links popup items to the Action objects registered in an ActionFrameWorkActivity, looking each
 * up by item or action id. Every method does nothing, or returns false, when the activity is not
 * an ActionFrameWorkActivity or has no action for the id. The perform methods run an action either
 * through onClick with no view or through action() with an ActionExtras carrying an intent and
 * result code, or a selected object. The update methods copy an action's enabled and selected
 * state onto an SPopupItem view.
 */
package com.tf.thinkdroid.spopup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.spopup.item.SPopupItem;

/**
 * SPopup 에서 action 수행을 핸들링하는 클래스
 */
public class SPopupActionPerformer implements ActionPerformer {

    public SPopupActionPerformer() {
    }

    /**
     * SPopupItem과 현재 Activity에 등록된 Action을 매핑하여 Action의 선택 상태를 리턴한다
     */
    public boolean isItemSelected(View view, Activity activity) {

        if (view instanceof SPopupItem) {

            SPopupItem item = (SPopupItem) view;

            if (activity instanceof ActionFrameWorkActivity) {

                Action action = ((ActionFrameWorkActivity) activity).getAction(item.getId());
                // Actions holding an object report false here; their selection is shown through
                // setSelected(Object) in updateSelectedItem.
                if (action != null &&
                    action.object == null) {

                    return action.isSelected();
                }
            }
        }

        return false;
    }

    /*
     * SPopupItem과 현재 Activity에 등록된 Action을 매핑하여 해당 Action을 수행한다(Intent없음) 
     */
    @Override
    public void performAction(Activity activity, int itemId) {

        if (activity instanceof ActionFrameWorkActivity) {

            Action action = ((ActionFrameWorkActivity) activity).getAction(itemId);
            if (action != null) {
                // The action is run as a click with no source view.
                action.onClick(null);
            }
        }
    }

    /*
     * SPopupItem과 현재 Activity에 등록된 Action을 매핑하여 해당 Action을 수행한다(Intent 있음) 
     */
    @Override
    public void performActionWithExtras(Activity activity, int itemId, Intent intent) {

        if (activity instanceof ActionFrameWorkActivity) {

            Action action = ((ActionFrameWorkActivity) activity).getAction(itemId);

            if (action != null) {

                // The extras carry the intent together with RESULT_OK, in the same form an
                // activity result would arrive.
                ActionExtras actionExtras = new ActionExtras();
                Action.setExtraIntent(actionExtras, intent);
                Action.setExtraResultCode(actionExtras, Activity.RESULT_OK);
                action.action(actionExtras);
            }
        }

    }

    @Override
    public void performActionWithExtras(Activity activity, Object object, int itemId) {

        if (activity instanceof ActionFrameWorkActivity) {

            Action action = ((ActionFrameWorkActivity) activity).getAction(itemId);
            if (action != null) {
                ActionExtras actionExtras = new ActionExtras(1);
                // Only the selected object is passed; no intent or result code is set.
                Action.setExtraSelected(actionExtras, object);
                action.action(actionExtras);
            }
        }
    }

    @Override
    public void performTableInputAction(Activity activity, int actionId, int[] pos) {
        if (activity instanceof ActionFrameWorkActivity) {

            Action action = ((ActionFrameWorkActivity) activity).getAction(actionId);

            if (action != null) {
                ActionExtras actionExtras = new ActionExtras(1);
                Intent intent = new Intent();

                // The position array goes under "values", and the closepopup flag asks for the
                // popup to close after the action.
                intent.putExtra("values", pos);
                actionExtras.put("thinkdroid.action.closepopup", Boolean.valueOf(true));
                Action.setExtraIntent(actionExtras, intent);
                Action.setExtraResultCode(actionExtras, Activity.RESULT_OK);
                action.action(actionExtras);
            }
        }
    }

    /**
     * Action의 Enable 프로퍼티를 SPopupItem에 반영하여 Enable시켜준다
     */
    public void updateEnabledItem(View view, Activity activity) {

        if (view instanceof SPopupItem) {

            SPopupItem item = (SPopupItem) view;

            if (activity instanceof ActionFrameWorkActivity) {

                Action action = ((ActionFrameWorkActivity) activity).getAction(item.getId());
                if (action != null) {
                    // The item's enabled state mirrors the action's on each call.
                    item.setEnabled(action.isEnabled());
                }
            }
        }
    }

    /**
     * Action의 Selected 프로퍼티를 SPopupItem에 반영하여 Selected시킨다
     */
    public void updateSelectedItem(View view, Activity activity) {

        if (view instanceof SPopupItem) {

            SPopupItem item = (SPopupItem) view;

            if (activity instanceof ActionFrameWorkActivity) {

                Action action = ((ActionFrameWorkActivity) activity).getAction(item.getId());

                if (action != null) {
                    // Actions without an object use boolean selection; those with one pass the
                    // object for the item to interpret.
                    if(action.object == null){
                        item.setSelected(action.isSelected());
                    }else{
                        item.setSelected(action.object);
                    }
                    
                } else {
                    // An item with no matching action is shown as not selected.
                    item.setSelected(false);
                }
            }
        }
    }
}
