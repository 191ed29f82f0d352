/*
 * Clears the function wizard's search box when its clear button is clicked, but only while the
 * wizard is filtering.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.view.View;

/** The function wizard's clear button: empties the query typed in the search box. */
final class FindClearClickListener implements View.OnClickListener {

    /**
     * The wizard whose filtering flag and search box each click reads.
     */
    final FunctionWizard owner;

    FindClearClickListener(FunctionWizard functionwizard) {
        owner = functionwizard;
    }

    public final void onClick(View view) {
        if (owner.filtering)
            owner.searchBox.setText("");
    }
}
