/*
 * Handles the find panel's back button by leaving search mode. It clears the shared filtering flag
 * on the owning FunctionWizard and puts the hint text back in the search box in gray. It then
 * shows the category list in place of the results panel and hides the soft keyboard.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;

final class FindCancelListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        // Cleared before the text change below, so FindTextWatcher treats the restored hint as
        // idle text rather than the start of a search.
        owner.filtering = false;
        // Skips the rewrite when the hint is already shown, which spares a pass through
        // FindTextWatcher.
        if(!owner.searchBox.getText().equals(owner.resources.getString(R.string.find_functions)))
            owner.searchBox.setText(owner.resources.getString(R.string.find_functions));
        owner.searchBox.setTextColor(0xff888888);
        owner.clearButton.setImageResource(R.drawable.calc_btn_clear_inactive);
        // 0 is View.VISIBLE and 8 is View.GONE, so the full list returns and the results panel
        // drops out of the layout.
        owner.functionList.setVisibility(0);
        owner.findPanel.setVisibility(8);
        InputMethodManager inputmethodmanager = (InputMethodManager)owner.activity.getSystemService("input_method");
        inputmethodmanager.hideSoftInputFromWindow(owner.searchBox.getWindowToken(), 0);
    }

    FindCancelListener(FunctionWizard functionwizard)
    {
        owner = functionwizard;
    }

    final FunctionWizard owner;
}
