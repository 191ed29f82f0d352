/*
 * Inserts a shape built from the result of the intent made by
 * IntentHelper.createInsertShapeIntent, using the InsertShapeAction2 flow for bounds, undo and
 * selection. createShapeRange wraps the shape that ShapeFactory creates on the current slide into
 * a one-element ShapeRange. It returns null when no shape results, and the base then inserts
 * nothing.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;

public final class InsertScribbleAction extends InsertShapeAction2 {

    public InsertScribbleAction(ShowEditorActivity showActivity, int actionId) {
        super(showActivity, R.id.show_action_insert_shape_from_scribble_pad);
    }

    @Override
    protected final ShapeList createShapeRange(Intent data) {

        SlideStateManager controller = ((ShowEditorActivity) getShowActivity()).getController();
        IShape shape = ShapeFactory
                .createShapeFromIntent(controller.getCurrentSlide(), data);

        ShapeList sl = null;
        if (shape != null) {
            sl = new ShapeRange();
            sl.add(shape);
        }

        return sl;
    }

    @Override
    public final void action(ActionExtras extras) {
        // The popup is hidden only after the base action has run, whatever its outcome.
        super.action(extras);

        ShowEditorActivity ss = (ShowEditorActivity) getShowActivity();
        ss.getSpopupViewManager().spopupManager.hide();
    }

    @Override
    protected final Intent createIntent() {

        ShowActivity activity = getShowActivity();

        // The application context is passed to build the request intent, not the activity itself.
        return IntentHelper.createInsertShapeIntent(activity.getApplicationContext());
    }
}
