/*
 * Holds one table length as an immutable boxed long; equals is not overridden, so compare the
 * values from getValue(), not the objects.
 */
package com.tf.show.doc.table.type;

/**
 * A length of a table (column width, row height, cell margin), in document units.
 */
public final class STCoordinate {

	private final Long value;

	private STCoordinate(long value) {
		this.value = Long.valueOf(value);
	}

	public static STCoordinate valueOf(long value) {
		return new STCoordinate(value);
	}

	public Long getValue() {
		return value;
	}

	public STCoordinate copy() {
		return new STCoordinate(value.longValue());
	}
}
