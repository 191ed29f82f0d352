/*
 * Shows a single-choice list of sort names from FileSortHelper, with the item at the
 * F_SELECTED_POSITION argument preselected. Tapping an item reports its index to sortListener and
 * closes the dialog, while Cancel only closes it. The instance is retained across recreation.
 */
package com.fendavio.office.namager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.util.FileSortHelper;

public class SortByDialogFragment extends TFDialogFragment {

    /** an extra key for selected position */
    public static final String F_SELECTED_POSITION = "selected_position";
    /**
     * Set by the caller. When it is null, picking an item only closes the dialog.
     */
    public SortOrderListener sortListener;

    /*
     * ( non-Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int pos = 0;
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument bundle or key leaves the preselection at index 0.
            pos = args.getInt(F_SELECTED_POSITION, 0);
        }

        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.sort_title);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });

        CharSequence[] sortNames = FileSortHelper.getSortNames(activity);
        // which is the tapped item's index in sortNames, and it is passed on unchanged.
        builder.setSingleChoiceItems(sortNames, pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sortListener != null) {
                    sortListener.onSortSelected(which);
                }
                dialog.dismiss();
            }
        });

        return builder.create();
    }

}
