/*
 * Swaps the search box between its hint and an empty field as it gains or loses focus, but only
 * while the FunctionWizard is not filtering, so a typed query survives focus changes. It also
 * records the focus state on the owner.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.view.View;

import com.estrong.office.document.editor.global.R;

final class FindFocusChangeListener
    implements android.view.View.OnFocusChangeListener
{

    public final void onFocusChange(View view, boolean hasFocus)
    {
        owner.hasFocus = hasFocus;
        if(!owner.filtering)
            if(hasFocus)
            {

                // Gaining focus clears the hint so typing starts in an empty box.
                owner.searchBox.setText("");
            } else
            if(!owner.searchBox.getText().equals(owner.resources.getString(R.string.find_functions)))
            {

                owner.searchBox.setText(owner.resources.getString(R.string.find_functions));
                return;
            }
    }

    FindFocusChangeListener(FunctionWizard functionwizard)
    {
        owner = functionwizard;
    }

    final FunctionWizard owner;
}
