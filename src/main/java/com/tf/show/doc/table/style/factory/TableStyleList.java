/*
 * Caches DefaultTableStyle objects by style id, in insertion order, and gives a table either its
 * cached style or a freshly built one.
 */
package com.tf.show.doc.table.style.factory;

import com.tf.show.doc.table.ShowTableShape;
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
		// A second add for the same id replaces the earlier style.
		styles.put(id, style);
	}

	/** The style the table names (Medium 9 when it names none). */
	public DefaultTableStyle getTableStyle(ShowTableShape table) {
		TableStyleIDList id = table.getTableProperties().getTableStyleId();
		id = id != null ? id : TableStyleIDList.Medium_9;
		DefaultTableStyle style = styles.get(id);
		// An id that was never added is built from its location on each call and is not stored, so
		// repeated calls return different objects.
		return style != null ? style : TableStyleFactory.createTableStyle(id.getLocation(), null);
	}
}
