/*
 * An ActionItem whose only view is a TableInputView created in the constructor with the same
 * action id. getView always returns that same view, and performAction passes the work to it.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.view.View;

import com.tf.thinkdroid.spopup.v2.item.colorchooser.TableInputView;

/**
 * The rows-and-columns input of a popup page (a TableInputView): when the page is applied, the
 * rows and columns chosen go to the item's action as the int array "values".
 */
public final class FormulaInputController extends ActionItem {

    private final TableInputView view;

    public FormulaInputController(Context context, int actionId) {
        super(context, actionId);
        // Built in the constructor and held in a final field, so getView never returns null.
        view = new TableInputView(context, actionId);
    }

    @Override
    public View getView() {
        return view;
    }

    /** Runs the action with the rows and columns chosen. */
    public void performAction() {
        view.performAction();
    }
}
