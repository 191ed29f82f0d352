/*
 * Opens the preferences screen for the show viewer, in edit mode when the document holder's
 * "drm_edit_permission" flag is true, which is the default when the flag is absent, and in view
 * mode otherwise; runDefault ends the activity's session and returns false.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;

/**
 * Shows the preferences
 */
public final class PreferencesAction extends ShowAction {

    /**
     * @param context 
     * The show activity.
     */
    public PreferencesAction(ShowActivity context, int id) {
        super(context, R.id.show_action_preferences);
    }

    @Override
    protected final Intent createIntent() {
        ShowActivity showActivity = getShowActivity();
        boolean isEditable = showActivity.getController().getDocumentHolder().owner.getBoolean("drm_edit_permission", true);

        // The intent action is the only thing this intent tells the preferences screen about
        // whether editing is allowed.
        String action = isEditable ? Intent.ACTION_EDIT : Intent.ACTION_VIEW;
        Context c = showActivity.getApplicationContext();
        Intent intent = new Intent(c, ShowPreferences.class);
        intent.setAction(action);
        return intent;
    }

    @Override
    protected final boolean runDefault() {
        ShowActivity context = getShowActivity();
        context.finishSession();
        return false;
    }
}
