package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;

/**
 * Chooses a text alignment from a list; selection holds the index chosen (for the horizontal
 * type 1: left, centre, right, justify), or the preselected one until a choice is made. Cancel
 * leaves no selection.
 */
public final class AlignDialog extends AlertDialog {

    public Integer selection;

    private AlignDialog(Context context) {
        super(context);
    }

    public static AlignDialog create(Context context, int type, Integer preSelection) {
        final AlignDialog dialog = new AlignDialog(context);
        dialog.selection = preSelection;
        dialog.setTitle(R.string.align);
        CharSequence[] items = context.getResources().getTextArray(R.array.align_horizontal_items);
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<CharSequence>(context,
                android.R.layout.simple_list_item_single_choice, items));
        if (preSelection != null && preSelection >= 0 && preSelection < items.length) {
            list.setItemChecked(preSelection, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.selection = position;
                dialog.getButton(BUTTON_POSITIVE).performClick();
            }
        });
        dialog.setView(list);
        dialog.setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (OnClickListener) null);
        dialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.selection = null;
            }
        });
        return dialog;
    }
}
