/*
 * Opens the editor's context menu: menu 1 when a shape range exists, otherwise menu 2. Both pass
 * pressedX and pressedY of -1 in the extras instead of a touch point.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Shows the context menu for the selected shapes or the cells.
 */
public final class ShowContextMenuAction extends BaseEditorAction {
    
    public ShowContextMenuAction(TFActivity actionHost, int actionID) {
        super(actionHost, R.id.calc_act_show_context_menu);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity editor = getEditorActivity();
        if (editor == null) return;
        // Any non-null shape range, even an empty one, selects menu 1.
        if (editor.getShapeRange() != null) {
        	ActionExtras shapeMenuExtras = new ActionExtras();
        	shapeMenuExtras.put("pressedX", Integer.valueOf(-1));
        	shapeMenuExtras.put("pressedY", Integer.valueOf(-1));
            editor.getEditorState().showMenu(1, shapeMenuExtras);
        } else {
        	ActionExtras shapeMenuExtras = new ActionExtras();
        	shapeMenuExtras.put("pressedX", Integer.valueOf(-1));
        	shapeMenuExtras.put("pressedY", Integer.valueOf(-1));
            editor.getEditorState().showMenu(2, shapeMenuExtras);
        }
    }
}
