/*
 * Base for presentation-editor actions that either launch an activity or run in place, and then
 * report a slide change. doIt checks the result code carried in the extras. Without a code it
 * calls runAction, which launches the intent from createIntent or, when that is null, calls
 * runFallback; with a code it calls runConfirmed or runDefault. The boolean left in actionResult
 * decides whether notifyChanged fires a document event for the current slide.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.CompoundButton;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.util.ArrayList;

public abstract class ShowAction extends Action implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set on each run; whenever the base runAction has an intent it leaves this false, so only the
     * fallback, confirmed or default hooks can lead to notifyChanged.
     */
    protected boolean actionResult;

    /**
     * Calls startActivityChecked() or startActivityForResultSafely() with the intent created by createIntent(), or
     * runFallback() when there is no intent.
     *
     * @param extras
     *            Optional ActionExtras.
     */
    protected void runAction(ActionExtras extras) {
        Intent intent = createIntent();
        // The type is reset to NOTHING before launching or falling back, so a type that a hook
        // sets afterwards replaces it.
        setExtraActionType(extras, ShowActionType.NOTHING.toString());

        if (intent != null) {
            try {
                ShowActivity activity = getShowActivity();
                int actionID = getActionID();

                // An intent flagged SHOW_PROPERTIES_ACTION starts without asking for a result.
                // Otherwise a non-negative action id requests a result under that id, and a
                // negative one uses the checked start.
                if (intent.getBooleanExtra("SHOW_PROPERTIES_ACTION", false)) {
                    activity.startActivity(intent);
                } else if (actionID >= 0) {
                    IntentHelper.startActivityForResultSafely(activity, intent, actionID);
                } else {
                    IntentHelper.startActivityChecked(activity, intent);
                }

                actionResult = false;
            } catch (ActivityNotFoundException e) {
                actionResult = handleLaunchError(e);
            }
        } else {
            actionResult = runFallback(extras);
        }
    }

    protected final boolean handleLaunchError(ActivityNotFoundException e) {
        e.printStackTrace();
        String message = e.getLocalizedMessage();
        getShowActivity().showMessage(message, false);
        // Always returns false: after the exception is logged and its message shown, the action
        // counts as unchanged.
        return false;
    }

    public ShowAction(ShowActivity act, int id) {
        super(act, id);
    }

    protected void notifyChanged() {
        // Sends notice of slide change.
        ShowActivity activity = getShowActivity();
        Slide slide = activity.getCurrentSlide();
        if (slide != null) {
            int index = slide.document.getSlideIndex(slide);
            // The event carries the slide's index in its document and the slide itself; nothing
            // fires when no slide is current.
            activity.getController().getDocumentHolder().fireEvent(this, 6, index, slide);
        }
    }

    protected static boolean isSupported() {
        return false;
    }

    protected Intent createIntent() {
        return null;
    }

    protected boolean runFallback(ActionExtras extras) {
        return false;
    }

    protected boolean runConfirmed(ActionExtras extras) {
        return false;
    }

    protected boolean runDefault() {
        return false;
    }

    @Override
    protected void doIt(ActionExtras data) {
        Integer status = getExtraResultCode(data);

        if (null == status) {
            runAction(data);
        } else {
            // -1 runs runConfirmed and 0 runs runDefault; 1 and every other code leave
            // actionResult false.
            switch (status) {
                case -1:
                    actionResult = runConfirmed(data);
                    break;
                case 0:
                    actionResult = runDefault();
                    break;
                case 1:
                default:
                    actionResult = false;
                    break;
            }
        }

        if (actionResult) {
            notifyChanged();
        }
    }

    public ShowActivity getShowActivity() {
        // Uses super.getActivity(), since calling the overridden getActivity() here would recurse
        // without end.
        return (ShowActivity) super.getActivity();
    }

    @Override
    public ActionFrameWorkActivity getActivity() {
        return getShowActivity();
    }

    /**
     * Passes the IDs of the current slide's shapes to the controller.
     */
    protected final void updateShapeList() {
        Slide slide = getShowActivity().getCurrentSlide();
        ArrayList<Long> shapeIDList = new ArrayList<>();

        if (slide != null) {
            ShapeList shapeList = slide.getShapeList();

            for (int i = 0; i < shapeList.size(); ++i) {
                IShape shape = shapeList.getShape(i);
                shapeIDList.add(shape.getShapeID());
            }
        }

        getShowActivity().getController().setShapeIDs(shapeIDList);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActionExtras extras = new ActionExtras();
        // The check state travels in the extras under the checked key, and then the inherited
        // action entry point runs.
        extras.put("thinkdroid.action.checked", Boolean.valueOf(isChecked));
        action(extras);
    }
}
