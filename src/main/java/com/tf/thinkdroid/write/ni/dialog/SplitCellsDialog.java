/*
 * A dialog fragment that asks for a column count and a row count for splitting cells and hands
 * them to an Action. onCreateDialog builds the content through layout(), which adds two
 * OneNumberPicker widgets whose button listeners adjust each other's values. On OK the two values
 * go into ActionExtras under REQ_COLS and REQ_ROWS, and the Action runs if one was given. Cancel
 * only dismisses.
 */
package com.tf.thinkdroid.write.ni.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.item.OneNumberPicker;

public class SplitCellsDialog extends DialogFragment {
	/**
	 * Keys under which the chosen counts are put into the ActionExtras passed to the Action.
	 */
	static public final String REQ_ROWS = "rows";
	static public final String REQ_COLS = "cols";
	
	/**
	 * Vertical margin above and below each picker, scaled by density into pixels.
	 */
	private static final int MARGIN = 10;
	
	Action mAction;
	OneNumberPicker mColNumPicker;
	OneNumberPicker mRowNumPicker;

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment; mAction then
	 * stays null, so OK builds the extras without running anything.
	 */
	public SplitCellsDialog() {
		
	}
	
	public SplitCellsDialog(Action action) 
	{
		mAction = action;
	}
	
	private void layout(AlertDialog.Builder dlgBuilder) {
		View content = getActivity().getLayoutInflater().inflate(R.layout.write_split_cells_dialog, null);

		// Scale relative to 160 dpi; for example, 320 dpi gives 2, so each margin is 20 px.
		float density = DisplayMetricsUtil.getDensityDpi() / 160;
		
		mColNumPicker = makeNumberPicker(getActivity());
		mColNumPicker.setOnIncreaseButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// When rows are at most one above columns, rows are set equal to columns. Example:
				// columns 3 and rows 4 give rows 3.
				if (mRowNumPicker.value <= mColNumPicker.value + 1)
				{
					mRowNumPicker.setValue(mColNumPicker.value);
				}
			}
		});
		
		mColNumPicker.setOnDecreaseButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// At two columns or fewer, the row count drops back to 1.
				if (mColNumPicker.value <= 2)
				{
					mRowNumPicker.setValue(1);
				}
			}
		});
		// The dialog opens on 2 columns and 1 row.
		mColNumPicker.setValue(2);
		
		LinearLayout wrapperNumCols = (LinearLayout) content.findViewById(com.estrong.office.document.editor.global.R.id.wrapper_list_select_num_cols);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(0, (int)(MARGIN * density), 0, (int)(MARGIN * density));		
		wrapperNumCols.addView(mColNumPicker, p);
		
		mRowNumPicker = makeNumberPicker(getActivity());
		mRowNumPicker.setOnIncreaseButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// When rows reach columns minus one, columns become rows plus one. Example: rows 4
				// and columns 4 give columns 5.
				if (mRowNumPicker.value >= mColNumPicker.value - 1)
				{
					mColNumPicker.setValue(mRowNumPicker.value + 1);
				}
			}
		});
		
		mRowNumPicker.setOnDecreaseButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Mirrors the column picker's decrease rule, so rows go back to 1 whenever columns
				// are two or fewer.
				if (mColNumPicker.value <= 2)
				{
					mRowNumPicker.setValue(1);
				}
			}
		});
		mRowNumPicker.setValue(1);
		
		LinearLayout wrapperNumRows = (LinearLayout) content.findViewById(com.estrong.office.document.editor.global.R.id.wrapper_list_select_num_rows);
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(0, (int)(MARGIN * density), 0, (int)(MARGIN * density));
		wrapperNumRows.addView(mRowNumPicker, p);
		
		dlgBuilder.setView(content);
	}
	
	private OneNumberPicker makeNumberPicker(Context activity) {
		OneNumberPicker picker = new OneNumberPicker(activity, 0, 10);
        picker.setBackground(getActivity().getResources().getDrawable(com.estrong.office.document.editor.global.R.drawable.dialog_numberpicker_bg));
        return picker;
	}
	
	public static SplitCellsDialog newInstance(Action action)
	{
		return new SplitCellsDialog(action);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());  
		layout(dlgBuilder);

		dlgBuilder.setTitle(com.estrong.office.document.editor.global.R.string.split_cells)
		.setNegativeButton(com.estrong.office.document.editor.global.R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SplitCellsDialog.this.dismiss();
			}
		})
		.setPositiveButton(com.estrong.office.document.editor.global.R.string.ok,
		new DialogInterface.OnClickListener() {
			// Both values are read when OK is pressed, so they reflect every listener adjustment
			// made while the dialog was open.
			public void onClick(DialogInterface dialog, int id) {
				ActionExtras extras = new ActionExtras();
				extras.put(REQ_COLS, Integer.valueOf(mColNumPicker.value));
				extras.put(REQ_ROWS, Integer.valueOf(mRowNumPicker.value));
				if (mAction != null) {
					mAction.action(extras);
				}
			}
		});
		
		return dlgBuilder.create();
	}
}
