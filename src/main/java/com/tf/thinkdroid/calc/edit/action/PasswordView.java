package com.tf.thinkdroid.calc.edit.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.estrong.office.document.editor.global.R;

/**
 * Password dialog view. It includes the password confirm field.
 */
final class PasswordView extends FrameLayout {
    /** The input field for password confirmation. */
    EditText passwordField;

    /**
     * Constructor.
     * 
     * @param context the application context.
     */
    public PasswordView(Context context) {
        super(context);
        // Input for password.
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this frame with attachToRoot set, so v is this view and the search covers
        // the inflated children.
        View v = factory.inflate(R.layout.calc_sheet_protection_password, this, true);
        passwordField = (EditText) v.findViewById(R.id.calc_sheet_protection_password_check);
    }
}
