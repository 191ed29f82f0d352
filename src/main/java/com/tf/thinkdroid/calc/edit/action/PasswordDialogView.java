package com.tf.thinkdroid.calc.edit.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.estrong.office.document.editor.global.R;

/**
 * PasswordDialogView. used in the unprotect password dialog. It includes password prompt.
 */
final class PasswordDialogView extends FrameLayout {

    /** The action that receives the password input field. */
    final SheetProtectionAction owner; 

    /**
     * Constructor of the password dialog view.
     * 
     * @param context the application context.
     */
    public PasswordDialogView(SheetProtectionAction owner, Context context) {
        super(context);
        this.owner = owner;
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = factory.inflate(R.layout.calc_sheet_protection_password, this, true);
        
        // Overwrites any field left over from an earlier dialog.
        this.owner.passwordField = (EditText) v.findViewById(R.id.calc_sheet_protection_password_check);
    }
}
