/*
 * Reacts to a tap on a function in the wizard's expandable category list. For a two-line item it
 * first dismisses the popups, then passes the name and description lines to the function-info
 * action. It then inserts the name through CalcListAdapters, switches the main book view into
 * formula selection mode and hides the soft keyboard. The click counts as handled only when all of
 * this finishes; a different view type or any exception along the way returns false to the list.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TwoLineListItem;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcListAdapters;
import com.tf.thinkdroid.common.app.ActionExtras;

final class FunctionChildClickListener
    implements android.widget.ExpandableListView.OnChildClickListener
{

    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
    {
        boolean handled = false;
        // Rows that are not TwoLineListItem are left to the list's default handling by returning
        // false.
        if(view != null && (view instanceof TwoLineListItem))
        {
            handled = false;
            try
            {
                TwoLineListItem twolinelistitem = (TwoLineListItem)view;
                ActionExtras actionextras = new ActionExtras();
                actionextras.put("name", twolinelistitem.getText1().getText());
                actionextras.put("desc", twolinelistitem.getText2().getText());
                // Popups are dismissed before the info action runs and before the function is
                // inserted.
                owner.activity.dismissPopups();
                owner.activity.getAction(R.id.calc_act_handle_function_info).action(actionextras);
                CalcListAdapters.insertFunction(owner.activity, (String)twolinelistitem.getText1().getText());
                ((EditorBookView)owner.activity.getMainView()).setFormulaSelectionMode(true);
                InputMethodManager inputmethodmanager = (InputMethodManager)owner.activity.getSystemService("input_method");
                inputmethodmanager.hideSoftInputFromWindow(owner.searchBox.getWindowToken(), 0);
                return true;
            }
            catch(NullPointerException e)
            {
                // Exceptions stop the sequence part way and are not rethrown; the click is then
                // reported unhandled.
                handled = false;
            }catch(Exception e)
    		{}
        }
        return handled;
    }

    FunctionChildClickListener(FunctionWizard functionwizard)
    {
        owner = functionwizard;
    }

    final FunctionWizard owner;
}
