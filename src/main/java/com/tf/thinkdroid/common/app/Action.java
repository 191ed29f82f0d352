/*
 * Base of the commands. Each keeps its activity, its id, enabled and selected flags, and an
 * optional popup object. action() replaces null extras with an empty map and runs the subclass's
 * doIt. If the activity has a state updater, it then builds one ActionEvent from the id and from
 * the type and new value the extras hold after doIt, and passes it to onBeforeAction and then to
 * onAfterAction. The static helpers store typed values under the EXTRA keys, and every getter
 * returns null for null extras.
 */
package com.tf.thinkdroid.common.app;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

/**
 * A command of an editor or viewer, registered on its activity under its id (putAction). A click, a
 * menu item or a popup item runs it through action(), which runs doIt() with the extras given,
 * between the activity's state updater's onBeforeAction (which can stop it) and onAfterAction.
 */
public abstract class Action implements View.OnClickListener, MenuItem.OnMenuItemClickListener {

    /** Value of a selection that means "automatic" (a colour chosen by the program). */
    public static final Object SELECTED_AUTOMATIC = SelectionConstants.SELECTED_AUTOMATIC;

    /**
     * Every key has a setter below, and all but EXTRA_ACTION_TYPE and EXTRA_CLOSE_POPUP have a
     * getter; action() reads the type key itself.
     */
    public static final String EXTRA_SELECTED = "thinkdroid.action.selected";
    public static final String EXTRA_INTENT = "thinkdroid.action.intent";
    public static final String EXTRA_RESULT_CODE = "thinkdroid.action.result_code";
    public static final String EXTRA_NEW_VALUE = "thinkdroid.action.newvalue";
    public static final String EXTRA_OLD_VALUE = "thinkdroid.action.oldvalue";
    public static final String EXTRA_KEY_EVENT = "thinkdroid.action.keyevent";
    public static final String EXTRA_ACTION_TYPE = "thinkdroid.action.actiontype";
    public static final String EXTRA_CLOSE_POPUP = "thinkdroid.action.closepopup";
    public static final String EXTRA_DATA = "thinkdroid.action.data";
    public static final String EXTRA_FILE_NAME = "thinkdroid.action.filename";

    private final ActionFrameWorkActivity activity;

    /**
     * Goes into every ActionEvent; it need not match the key putAction registers the action under,
     * which is passed separately.
     */
    private final int actionID;

    /**
     * Only stored here: the activity's click and menu listeners check it before running the
     * action, while action() and onClick do not.
     */
    private boolean enabled = true;

    private boolean selected = false;

    /** The selected object of a popup item bound to this action; null when it has none. */
    public Object object;

    public Action(ActionFrameWorkActivity activity, int actionID) {
        this.activity = activity;
        this.actionID = actionID;
    }

    public ActionFrameWorkActivity getActivity() {
        return activity;
    }

    public int getActionID() {
        return actionID;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Runs the action with the given extras (none when null).
     */
    public void action(ActionExtras extras) {
        // A null from the caller becomes an empty map, so doIt and the helpers can put and read
        // values without null checks.
        if (extras == null) {
            extras = new ActionExtras();
        }
        // doIt runs first, so the event below carries whatever type and new value it wrote; for
        // example, a doIt that calls setExtraActionType(extras, "x") yields an event labelled "x".
        doIt(extras);
        // the action sets its type (EXTRA_ACTION_TYPE) while it runs: the activity's state updater
        // brings the screen up to date by it
        ActionInterceptor interceptor = activity == null ? null : activity.getStateUpdater();
        if (interceptor != null) {
            // The type is cast to String, so a value of another kind under EXTRA_ACTION_TYPE
            // throws here after doIt has already run; a missing new value goes in as null.
            ActionEvent event = new ActionEvent(actionID, (String) extras.get(EXTRA_ACTION_TYPE), extras, getExtraNewValue(extras));
            interceptor.onBeforeAction(event);
            interceptor.onAfterAction(event);
        }
    }

    /**
     * Receives non-null extras; subclasses may write EXTRA_ACTION_TYPE and EXTRA_NEW_VALUE here
     * for the event that action() builds afterwards.
     */
    protected abstract void doIt(ActionExtras extras);

    @Override
    public void onClick(View v) {
        // Runs without checking enabled; only the activity's listeners check it.
        action(new ActionExtras());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        action(new ActionExtras());
        return true;
    }

    /**
     * Brings the state of the action up to date with its document; nothing by default.
     */
    public void updateActionState() {
    }

    /**
     * Shows the action's state on its menu item.
     */
    public void onPrepareMenuItem(MenuItem item) {
        // Only the enabled flag reaches the menu item; selected is not shown.
        item.setEnabled(isEnabled());
    }

    /**
     * Each getter returns null both for null extras and for a missing key; ActionExtras.has tells
     * a key stored with a null value from a missing one.
     */
    public static Object getExtraSelected(ActionExtras extras) {
        return extras == null ? null : extras.get(EXTRA_SELECTED);
    }

    public static void setExtraSelected(ActionExtras extras, Object selected) {
        // Setters need non-null extras; calling put on null throws NullPointerException.
        extras.put(EXTRA_SELECTED, selected);
    }

    public static Intent getExtraIntent(ActionExtras extras) {
        return extras == null ? null : (Intent) extras.get(EXTRA_INTENT);
    }

    public static void setExtraIntent(ActionExtras extras, Intent intent) {
        extras.put(EXTRA_INTENT, intent);
    }

    public static Integer getExtraResultCode(ActionExtras extras) {
        // A missing result code gives null, so unboxing the result to int without a check throws.
        return extras == null ? null : (Integer) extras.get(EXTRA_RESULT_CODE);
    }

    public static void setExtraResultCode(ActionExtras extras, int resultCode) {
        extras.put(EXTRA_RESULT_CODE, Integer.valueOf(resultCode));
    }

    public static Object getExtraNewValue(ActionExtras extras) {
        return extras == null ? null : extras.get(EXTRA_NEW_VALUE);
    }

    public static void setExtraNewValue(ActionExtras extras, Object value) {
        extras.put(EXTRA_NEW_VALUE, value);
    }

    public static Object getExtraOldValue(ActionExtras extras) {
        return extras == null ? null : extras.get(EXTRA_OLD_VALUE);
    }

    public static void setExtraOldValue(ActionExtras extras, Object value) {
        extras.put(EXTRA_OLD_VALUE, value);
    }

    public static KeyEvent getExtraKeyEvent(ActionExtras extras) {
        return extras == null ? null : (KeyEvent) extras.get(EXTRA_KEY_EVENT);
    }

    public static void setExtraKeyEvent(ActionExtras extras, KeyEvent event) {
        extras.put(EXTRA_KEY_EVENT, event);
    }

    public static void setExtraActionType(ActionExtras extras, String type) {
        extras.put(EXTRA_ACTION_TYPE, type);
    }

    public static void setExtraClosePopup(ActionExtras extras, boolean close) {
        // Stored as a Boolean; no getter in this class reads it.
        extras.put(EXTRA_CLOSE_POPUP, Boolean.valueOf(close));
    }

    public static Uri getExtraData(ActionExtras extras) {
        return extras == null ? null : (Uri) extras.get(EXTRA_DATA);
    }

    public static void setExtraData(ActionExtras extras, Uri data) {
        extras.put(EXTRA_DATA, data);
    }

    public static String getExtraFileName(ActionExtras extras) {
        return extras == null ? null : (String) extras.get(EXTRA_FILE_NAME);
    }

    public static void setExtraFileName(ActionExtras extras, String fileName) {
        extras.put(EXTRA_FILE_NAME, fileName);
    }
}
