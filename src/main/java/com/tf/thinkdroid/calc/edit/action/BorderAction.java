/*
 * Applies one preset border pattern to every range in the current cell selection, as a single
 * undoable edit. The colour and line style come from the static fields of BorderSettings, which
 * other actions set. doIt snapshots the selection's state, lets CellBorderUtil set and apply the
 * borders, and records the after-state. It then registers the edit with the book view and notifies
 * listeners that cell data changed. begin/endEdit bracket the whole change.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CellBorderUtil;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.BorderSettings;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class BorderAction extends BaseEditorAction {

    /**
     * Holds the constructor's int argument; doIt matches it against the preset numbers in its
     * switch.
     */
    private int borderType;

    public BorderAction(TFActivity tfactivity, int i, ControlFactory controlFactory) {
        super(tfactivity, i);
        // Only the inner-border action listens to a second control; every action registers itself
        // as a listener on each of its controls.
        if (getActionID() == R.id.calc_act_border_inner) {
            controls = (new CalcControl[]{
                controlFactory.getControl(20), controlFactory.getControl(39)
            });
            for (int j = 0; j < controls.length; j++) {
                controls[j].addListener(this);
            }

        } else {
            controls = (new CalcControl[]{
                controlFactory.getControl(20)
            });
            for (int k = 0; k < controls.length; k++) {
                controls[k].addListener(this);
            }

        }
        borderType = i;
    }

    @Override
    protected final void doIt(ActionExtras actionextras) {
        EditorBookView workbookview = getEditorActivity().
                getEditorBookView();
        CVSheet worksheet = workbookview.getSheetDoc();
        workbookview.beginEdit();
        // The edit must capture the selection's state before any border changes, or undo could not
        // restore it.
        GeneralCEdit cedit = new GeneralCEdit(getEditorActivity(),
                                              "Border", worksheet,
                                              worksheet.getSelection().getRanges());
        cedit.storeBefore();
        CellBorderUtil cellborderutil = new CellBorderUtil(worksheet);
        // A local copy is used, so the right-to-left swap never changes the stored type; on the
        // next run an LTR sheet still sees the original value.
        int j = borderType;
        // Left and right borders swap on right-to-left sheets.
        if (worksheet.isRightToLeft()) {
            if (j == 2) {
                j = 3;
            } else if (j == 3) {
                j = 2;
            }
        }
        // setBorders takes seven groups of (flag, colour, style) and a final (flag, colour) pair,
        // and only groups with a true flag are set. Cases 2, 3 and 1 set the first, third and
        // fourth groups. Case 6 sets the second and fourth, case 10 the first four, case 9 the
        // first six, and case 12 the fifth and sixth. Any other value sets nothing, but an empty
        // edit is still applied and recorded.
        switch (j) {
            default:
                break;

            case 6: 
                cellborderutil.setBorders(false, (byte) 0, (byte) 0, true, BorderSettings.colorIndex, BorderSettings.lineStyle, false, (byte) 0, (byte) 0, true, BorderSettings.colorIndex, BorderSettings.lineStyle, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0);
                break;

            case 3: 
                cellborderutil.setBorders(false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, true, BorderSettings.colorIndex, BorderSettings.lineStyle, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0);
                break;

            case 2: 
                cellborderutil.setBorders(true, BorderSettings.colorIndex, BorderSettings.lineStyle, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0);
                break;

            case 1: 
                cellborderutil.setBorders(false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, true, BorderSettings.colorIndex, BorderSettings.lineStyle, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0);
                break;

            case 9: 
                cellborderutil.setBorders(true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, false, (byte) 0, (byte) 0, false, (byte) 0);
                break;

            case 10: 
                cellborderutil.setBorders(true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0);
                break;

            case 12: 
                cellborderutil.setBorders(false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, true, BorderSettings.colorIndex, BorderSettings.lineStyle, true, BorderSettings.colorIndex, BorderSettings.lineStyle, false, (byte) 0, (byte) 0, false, (byte) 0);
                break;

            case 0: 
                // Every flag is true but every colour and style is zero, so all positions are
                // written with zero values rather than the current BorderSettings.
                cellborderutil.setBorders(true, (byte) 0, (byte) 0, true, (byte) 0, (byte) 0, true, (byte) 0, (byte) 0, true, (byte) 0, (byte) 0, true, (byte) 0, (byte) 0, true, (byte) 0, (byte) 0, true, (byte) 0, (byte) 0, true, (byte) 0);
                break;
        }
        cellborderutil.apply();
        // end() runs only after apply(), so the edit's after-state includes the new borders before
        // it goes on the undo stack.
        cedit.end();
        workbookview.addUndoableEdit(cedit);
        workbookview.endEdit();
        firePropertyChange(worksheet, "cellData", null, null);
        refreshEditor();
    }
}
