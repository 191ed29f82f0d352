/*
 * Builds the function wizard's adapters from one static list of maps, made once from
 * Calculator.FUNCTIONS, in which each function has a name and a "NAME()" description. The grouped
 * adapter shows the whole list as children of a single group, and the filtered adapters keep the
 * functions whose names contain the query. insertFunction writes the chosen name and an opening
 * parenthesis into the activity's edit text.
 */
package com.tf.thinkdroid.calc.edit;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.formula.calculation.Calculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The function wizard's lists: every function the formulas may call (Calculator.FUNCTIONS) under
 * one group, and those whose names hold the text searched; picking one puts it in the cell input.
 */
public final class CalcListAdapters {
	private static final String NAME = "name";
	private static final String DESC = "desc";
	/**
	 * Shared by every adapter built here; it is null until initialize first runs.
	 */
	private static List<Map<String, String>> functions;

	private CalcListAdapters() {
	}

	/** Builds the list of functions once. */
	public static synchronized void initialize(CalcEditorActivity activity) {
		// Later calls return at once, so the list is built a single time even when called from
		// several threads.
		if (functions != null)
			return;
		functions = new ArrayList<Map<String, String>>();
		for (String name : Calculator.FUNCTIONS) {
			Map<String, String> item = new HashMap<String, String>();
			item.put(NAME, name);
			// For example "SUM" gets the description "SUM()".
			item.put(DESC, name + "()");
			functions.add(item);
		}
	}

	public static ExpandableListAdapter createFunctionAdapter(CalcEditorActivity activity) {
		initialize(activity);
		// A single group, titled with the wizard string, whose only child list is the whole
		// function list.
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		Map<String, String> all = new HashMap<String, String>();
		all.put(NAME, activity.getString(R.string.calc_func_wizard));
		groups.add(all);
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		children.add(functions);
		return new ThemedExpandableListAdapter(activity, groups, 0, new String[] { NAME },
				new int[] { android.R.id.text1 }, children, 0, new String[] { NAME, DESC },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}

	/** The functions whose names hold the text (upper case). */
	public static ListAdapter createFilteredAdapter(CalcEditorActivity activity, String query) {
		initialize(activity);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : functions)
			if (item.get(NAME).contains(query))
				found.add(item);
		return new SimpleAdapter(activity, found, R.layout.calc_function_item, new String[] { NAME, DESC },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}

	public static ListAdapter createFindAdapter(CalcEditorActivity activity, String query) {
		return createFilteredAdapter(activity, query);
	}

	/** Puts NAME( at the cursor of the cell input, a formula's '=' first when the input is empty. */
	public static void insertFunction(CalcEditorActivity activity, String name) {
		EditText edit = activity.getEditText();
		// With an empty box, "SUM" gives "=SUM("; a box holding "=1+" with the cursor at 3 becomes
		// "=1+SUM(".
		String text = (edit.length() == 0 ? "=" : "") + name + "(";
		// The -1 reported when there is no cursor becomes 0, so the text goes at the start.
		int at = Math.max(0, edit.getSelectionStart());
		edit.getText().insert(at, text);
		edit.requestFocus();
	}
}
