package com.tf.thinkdroid.calc.edit;

import static com.tf.thinkdroid.calc.edit.CalcEditorTest.idle;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.openEditor;
import static com.tf.thinkdroid.calc.edit.CalcEditorTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.common.app.ActionExtras;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The spreadsheet editor's file, protection, link and menu jobs, on a workbook opened from the viewer's Edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorFileTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        new CalcEditorTest().forgetFileProviderRoots();
    }

    /** Types into the latest dialog's password field and presses OK. */
    private static void answerPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.calc_sheet_protection_password_check)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void protectsASheetWithAPassword() throws Exception {
        CalcEditorActivity editor = openEditor();
        CVSheet sheet = select(editor, 0, 0);
        // the protect popup's done item hands its options ("0".."10"), the switch ("11") and the password ("12")
        ActionExtras options = new ActionExtras();
        for (int i = 0; i <= 11; i++)
            options.put(String.valueOf(i), i <= 1 || i == 11);
        options.put("12", "secret");
        editor.runAction(R.id.calc_act_sheet_protection_done, options);
        idle();
        answerPassword("secret");
        assertTrue(sheet.sheetProtection.isProtected());
        // the locked cell refuses input: the edit box's enter button stays off while text is typed
        editor.getEditText().requestFocus();
        editor.getEditText().setText("9");
        editor.updateFormulaBar();
        assertFalse(editor.findViewById(R.id.calc_btn_input).isEnabled());
        // unprotect: a wrong password keeps the protection and asks again, the right one lifts it
        editor.runAction(R.id.calc_act_sheet_protection, null);
        idle();
        answerPassword("wrong");
        assertTrue(sheet.sheetProtection.isProtected());
        answerPassword("secret");
        assertFalse(sheet.sheetProtection.isProtected());
        editor.updateFormulaBar();
        assertTrue(editor.findViewById(R.id.calc_btn_input).isEnabled());
    }
}
