package com.tf.show.doc.table.style.factory;

import com.tf.show.doc.table.style.template.DefaultTableStyle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The table styles a presentation uses.
 */
public class TableStyleList {

	private final Map<TableStyleIDList, DefaultTableStyle> styles = new LinkedHashMap<TableStyleIDList, DefaultTableStyle>();

	public boolean hasTableStyle(TableStyleIDList id) {
		return styles.containsKey(id);
	}

	public void addTableStyle(TableStyleIDList id, DefaultTableStyle style) {
		styles.put(id, style);
	}
}
