/*
 * Drives live function search from the FunctionWizard's search box. The first real keystroke (text
 * that is neither empty nor the hint) puts the wizard into filtering mode, strips the hint from
 * the box, restores the normal text color and swaps the category list for the results panel. Every
 * change stores the text as the query and rebuilds the results list from its upper-cased form.
 * This includes changes caused by this method's own setText and insert calls. Each change then
 * sets the clear button's image and click sound by whether a real query is present.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.text.Editable;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcListAdapters;

final class FindTextWatcher
    implements android.text.TextWatcher
{

    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        if(!owner.filtering)
        {
            String text = charsequence.toString();
            if(charsequence.length() > 0 && !text.equals(owner.resources.getString(R.string.find_functions)))
            {
                // Set before setText and insert, which re-enter this method; the nested calls then
                // skip this branch and only refresh the query and list.
                owner.filtering = true;
                owner.searchBox.setFocusableInTouchMode(true);
                owner.searchBox.setText("");
                // drop the hint text from the typed input
                charsequence = text.replace(owner.resources.getString(R.string.find_functions), "");
                // Example: if the box held the hint and S was typed after it, the removal leaves
                // S, which is inserted at the cursor of the now empty box.
                owner.searchBox.getEditableText().insert(owner.searchBox.getSelectionStart(), charsequence);
                owner.searchBox.setTextColor(owner.defaultTextColors);
                owner.functionList.setVisibility(8);
                owner.findPanel.setVisibility(0);
            }
        }
        // Runs after the nested calls from the edits above, so the query left behind is the
        // stripped text from this call.
        owner.query = charsequence;
        owner.findList.setAdapter(CalcListAdapters.createFindAdapter(owner.activity, owner.query.toString().toUpperCase()));
        if(owner.query.length() != 0 && !owner.query.toString().equals(owner.activity.getResources().getString(R.string.find_functions)))
        {
            owner.clearButton.setImageResource(R.drawable.calc_btn_clear_active);
            owner.clearButton.setSoundEffectsEnabled(true);
        } else
        {
            owner.clearButton.setImageResource(R.drawable.calc_btn_clear_inactive);
            owner.clearButton.setSoundEffectsEnabled(false);
        }
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    FindTextWatcher(FunctionWizard functionwizard)
    {
        owner = functionwizard;
    }

    final FunctionWizard owner;
}
