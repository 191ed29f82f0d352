/*
 * Click listener that starts a formula in the active cell by entering an equals sign. It acts only
 * when no touch action is pending, the text state is idle, no shape editor shows, and neither
 * input nor formula editing is on. Sheet protection can still stop it. It then begins a cell edit
 * and adds '='.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.spreadsheet.doc.SheetSelection;

final class CalcEditorActivity$6 implements View.OnClickListener {
    final CalcEditorActivity activity;

    CalcEditorActivity$6(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if((!this.activity.getEditorBookView().pendingTouchAction) && (!this.activity.getEditorState().getTextState().busy) &&
                (!this.activity.isShapeEditVisible()) && (!this.activity.inputEnabled) &&
                (!this.activity.formulaEditing)) {
            CVSheet sheet = this.activity.getBook().getActiveSheet();
            SheetSelection selection = sheet.getSelection();
            int column = selection.getActiveColumn();
            int row = selection.getActiveRow();
            SheetProtection protection = sheet.sheetProtection;
            // Traced: with protection enabled, a click returns when option 16384 is absent, or
            // when 16384 and 1024 are both set and the cell is locked. Otherwise editing goes on.
            if(protection != null) {
                // a protected sheet only allows editing where its options permit it
                if((protection.isEnabled()) && !((protection.hasOption(16384))
                        && ((!protection.hasOption(1024)) || (!sheet.getCellFormat(row, column).isLocked())))) {
                    return;
                }
            }

            this.activity.beginCellEdit(selection, true);
            // Visibility 4 is View.INVISIBLE. With the cell editor hidden, the formula text field
            // is given '=' in English input mode and the book view enters formula selection.
            // Otherwise '=' goes in at the cursor.
            if(this.activity.cellEditText.getVisibility() == 4) {
                this.activity.calcEditText.setPrivateImeOptions("defaultInputmode=english");
                this.activity.calcEditText.setText("=");
                this.activity.getEditorBookView().setFormulaSelectionMode(true);
            }
            else {
                this.activity.calcEditText.getEditableText().insert(this.activity.calcEditText.getSelectionStart(), "=");
            }
        }
    }
}
