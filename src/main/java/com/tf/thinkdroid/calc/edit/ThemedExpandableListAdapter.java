/*
 * Expandable list adapter whose constructor ignores the group and child layout ids passed in,
 * always using calc_function_group and calc_function_item, and hands every other argument to
 * SimpleExpandableListAdapter unchanged.
 */
package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.widget.SimpleExpandableListAdapter;

import com.estrong.office.document.editor.global.R;

import java.util.List;
import java.util.Map;

final class ThemedExpandableListAdapter extends SimpleExpandableListAdapter {

	public ThemedExpandableListAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
			String[] childFrom, int[] childTo) {
		super(context, groupData, R.layout.calc_function_group, groupFrom, groupTo, childData, R.layout.calc_function_item, childFrom, childTo);
	}

}
