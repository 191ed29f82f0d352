/*
 * Reacts to a tap on a row in the search results list. It follows the same steps as the category
 * list's child listener, but in a different order and without entering formula selection mode. It
 * hides the soft keyboard first, then dismisses popups, opens the function-info action with the
 * row's name and description, and inserts the function name. Rows that are not TwoLineListItem are
 * ignored, and any exception silently ends the sequence.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TwoLineListItem;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcListAdapters;
import com.tf.thinkdroid.common.app.ActionExtras;

final class FunctionItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(view != null && (view instanceof TwoLineListItem))
        {
            try
            {
                TwoLineListItem twolinelistitem = (TwoLineListItem)view;
                ActionExtras actionExtras = new ActionExtras();
                actionExtras.put("name", twolinelistitem.getText1().getText());
                actionExtras.put("desc", twolinelistitem.getText2().getText());
                InputMethodManager inputmethodmanager = (InputMethodManager)owner.activity.getSystemService("input_method");
                inputmethodmanager.hideSoftInputFromWindow(owner.searchBox.getWindowToken(), 0);
                owner.activity.dismissPopups();
                owner.activity.getAction(R.id.calc_act_handle_function_info).action(actionExtras);
                CalcListAdapters.insertFunction(owner.activity, (String)twolinelistitem.getText1().getText());
            }
            catch(NullPointerException e) { }
            catch(Exception e){}
        }
    }

    FunctionItemClickListener(FunctionWizard functionwizard)
    {
        owner = functionwizard;
    }

    final FunctionWizard owner;
}
