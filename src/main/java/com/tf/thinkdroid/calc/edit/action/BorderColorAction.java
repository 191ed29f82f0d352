/*
 * Sets the shared border colour that BorderAction draws with, storing it in the static
 * BorderSettings.colorIndex. doIt takes the picked value from the action extras. An Integer is
 * treated as an RGB colour; the automatic marker maps to index 0. The chosen value is recorded in
 * the editor state and focus is returned to the book view.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.spreadsheet.doc.format.DefaultPalette;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.BorderSettings;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Color;

public final class BorderColorAction extends BaseEditorAction {

    /**
     * An input of 56 means automatic and stores index 0; any other int is wrapped as an RGB Color
     * and looked up in the workbook palette. The stored index is returned.
     */
    private byte applyBorderColor(int i) {
        if (i == 56) {
            BorderSettings.colorIndex = 0;
        } else {
            BorderSettings.colorIndex = getEditorActivity().getBook().getPalette()
                    .getColorIndex(new Color(i));
        }
        refreshEditor();
        return BorderSettings.colorIndex;
    }

    @Override
    protected final void doIt(ActionExtras actionextras) {
        Object selected = getExtraSelected(actionextras);
        if (selected instanceof Integer) {
            int i = ((Integer) selected).intValue();
            applyBorderColor(i);
            getEditorActivity().getEditorState().applyValue(getActionID(), Integer.valueOf(i));
        } else if (selected == BaseEditorAction.SELECTED_AUTOMATIC) {
            // The automatic path gets index 0 back and reports DefaultPalette.COLORS[0] as the
            // colour shown in the editor state.
            byte i = applyBorderColor(56);
            getEditorActivity().getEditorState().applyValue(getActionID(), Integer.valueOf(DefaultPalette.COLORS[i]));
        }
        getEditorActivity().getEditorBookView().
                requestFocus();
        refreshEditor();
    }

    public BorderColorAction(TFActivity tfactivity, int i, ControlFactory controlFactory) {
        super(tfactivity, R.id.calc_act_border_color,
              new CalcControl[]{
                  controlFactory.getControl(20)
              });
        // Each construction resets the shared colour index to 56, which overwrites any earlier
        // choice.
        BorderSettings.colorIndex = 56;
    }
}
