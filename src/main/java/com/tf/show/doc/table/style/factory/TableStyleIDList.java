/*
 * Lists every built-in table style as an enum constant. Each constant carries its gallery
 * category, its family, its number within the category, its accent, and whether it sits outside
 * the gallery's groups. The factory turns a constant into colours through getLocation, and the
 * gallery lists constants by category. Ordinals act as indexes through getTableStyleIDIndex and
 * getTableStyleIDList, so reordering or inserting constants changes which style an index maps to.
 */
package com.tf.show.doc.table.style.factory;

/**
 * The built-in table styles: eleven families (Themed Style 1-2, Light Style 1-3, Medium Style 1-4,
 * Dark Style 1-2), each plain and in the theme's accent colours, and the two basic styles (no
 * style, with and without a grid). A style's location is its family times ten plus its accent.
 */
public enum TableStyleIDList {
	/**
	 * Themed families 1 and 2 are numbered 1 and 2 within Theme, with accents 0 to 6, giving
	 * locations 10-16 and 20-26.
	 */
	Theme_1(TableStyleCategory.Theme, 1, 1, 0, false),
	Theme_2(TableStyleCategory.Theme, 1, 1, 1, false),
	Theme_3(TableStyleCategory.Theme, 1, 1, 2, false),
	Theme_4(TableStyleCategory.Theme, 1, 1, 3, false),
	Theme_5(TableStyleCategory.Theme, 1, 1, 4, false),
	Theme_6(TableStyleCategory.Theme, 1, 1, 5, false),
	Theme_7(TableStyleCategory.Theme, 1, 1, 6, false),
	Theme_8(TableStyleCategory.Theme, 2, 2, 0, false),
	Theme_9(TableStyleCategory.Theme, 2, 2, 1, false),
	Theme_10(TableStyleCategory.Theme, 2, 2, 2, false),
	Theme_11(TableStyleCategory.Theme, 2, 2, 3, false),
	Theme_12(TableStyleCategory.Theme, 2, 2, 4, false),
	Theme_13(TableStyleCategory.Theme, 2, 2, 5, false),
	Theme_14(TableStyleCategory.Theme, 2, 2, 6, false),
	/**
	 * Light families 3 to 5 are numbered 1 to 3 within Light, with locations 30-36, 40-46 and
	 * 50-56.
	 */
	Light_1(TableStyleCategory.Light, 3, 1, 0, false),
	Light_2(TableStyleCategory.Light, 3, 1, 1, false),
	Light_3(TableStyleCategory.Light, 3, 1, 2, false),
	Light_4(TableStyleCategory.Light, 3, 1, 3, false),
	Light_5(TableStyleCategory.Light, 3, 1, 4, false),
	Light_6(TableStyleCategory.Light, 3, 1, 5, false),
	Light_7(TableStyleCategory.Light, 3, 1, 6, false),
	Light_8(TableStyleCategory.Light, 4, 2, 0, false),
	Light_9(TableStyleCategory.Light, 4, 2, 1, false),
	Light_10(TableStyleCategory.Light, 4, 2, 2, false),
	Light_11(TableStyleCategory.Light, 4, 2, 3, false),
	Light_12(TableStyleCategory.Light, 4, 2, 4, false),
	Light_13(TableStyleCategory.Light, 4, 2, 5, false),
	Light_14(TableStyleCategory.Light, 4, 2, 6, false),
	Light_15(TableStyleCategory.Light, 5, 3, 0, false),
	Light_16(TableStyleCategory.Light, 5, 3, 1, false),
	Light_17(TableStyleCategory.Light, 5, 3, 2, false),
	Light_18(TableStyleCategory.Light, 5, 3, 3, false),
	Light_19(TableStyleCategory.Light, 5, 3, 4, false),
	Light_20(TableStyleCategory.Light, 5, 3, 5, false),
	Light_21(TableStyleCategory.Light, 5, 3, 6, false),
	/**
	 * Medium families 6 to 9 span locations 60 to 96; Medium_9, at location 71, is the style used
	 * when a table names none.
	 */
	Medium_1(TableStyleCategory.Medium, 6, 1, 0, false),
	Medium_2(TableStyleCategory.Medium, 6, 1, 1, false),
	Medium_3(TableStyleCategory.Medium, 6, 1, 2, false),
	Medium_4(TableStyleCategory.Medium, 6, 1, 3, false),
	Medium_5(TableStyleCategory.Medium, 6, 1, 4, false),
	Medium_6(TableStyleCategory.Medium, 6, 1, 5, false),
	Medium_7(TableStyleCategory.Medium, 6, 1, 6, false),
	Medium_8(TableStyleCategory.Medium, 7, 2, 0, false),
	Medium_9(TableStyleCategory.Medium, 7, 2, 1, false),
	Medium_10(TableStyleCategory.Medium, 7, 2, 2, false),
	Medium_11(TableStyleCategory.Medium, 7, 2, 3, false),
	Medium_12(TableStyleCategory.Medium, 7, 2, 4, false),
	Medium_13(TableStyleCategory.Medium, 7, 2, 5, false),
	Medium_14(TableStyleCategory.Medium, 7, 2, 6, false),
	Medium_15(TableStyleCategory.Medium, 8, 3, 0, false),
	Medium_16(TableStyleCategory.Medium, 8, 3, 1, false),
	Medium_17(TableStyleCategory.Medium, 8, 3, 2, false),
	Medium_18(TableStyleCategory.Medium, 8, 3, 3, false),
	Medium_19(TableStyleCategory.Medium, 8, 3, 4, false),
	Medium_20(TableStyleCategory.Medium, 8, 3, 5, false),
	Medium_21(TableStyleCategory.Medium, 8, 3, 6, false),
	Medium_22(TableStyleCategory.Medium, 9, 4, 0, false),
	Medium_23(TableStyleCategory.Medium, 9, 4, 1, false),
	Medium_24(TableStyleCategory.Medium, 9, 4, 2, false),
	Medium_25(TableStyleCategory.Medium, 9, 4, 3, false),
	Medium_26(TableStyleCategory.Medium, 9, 4, 4, false),
	Medium_27(TableStyleCategory.Medium, 9, 4, 5, false),
	Medium_28(TableStyleCategory.Medium, 9, 4, 6, false),
	/**
	 * Dark family 11 has only accents 0, 1, 3 and 5, so Dark_10 is at location 113 and Dark_11 at
	 * 115.
	 */
	Dark_1(TableStyleCategory.Dark, 10, 1, 0, false),
	Dark_2(TableStyleCategory.Dark, 10, 1, 1, false),
	Dark_3(TableStyleCategory.Dark, 10, 1, 2, false),
	Dark_4(TableStyleCategory.Dark, 10, 1, 3, false),
	Dark_5(TableStyleCategory.Dark, 10, 1, 4, false),
	Dark_6(TableStyleCategory.Dark, 10, 1, 5, false),
	Dark_7(TableStyleCategory.Dark, 10, 1, 6, false),
	Dark_8(TableStyleCategory.Dark, 11, 2, 0, false),
	Dark_9(TableStyleCategory.Dark, 11, 2, 1, false),
	Dark_10(TableStyleCategory.Dark, 11, 2, 3, false),
	Dark_11(TableStyleCategory.Dark, 11, 2, 5, false),
	/**
	 * Both basic styles are optional, so the gallery set for Basic is empty. Basic_1 at 120 and
	 * Basic_2 at 121 reach the factory's last branch, where a ones digit of 1 gives a black grid.
	 */
	Basic_1(TableStyleCategory.Basic, 12, 1, 0, true),
	Basic_2(TableStyleCategory.Basic, 12, 2, 1, true);

	private final TableStyleCategory category;
	private final int family;
	private final int number;
	private final int accent;
	private final boolean optional;

	TableStyleIDList(TableStyleCategory category, int family, int number, int accent, boolean optional) {
		this.category = category;
		this.family = family;
		this.number = number;
		this.accent = accent;
		this.optional = optional;
	}

	public TableStyleCategory getCategory() {
		return category;
	}

	/** Whether the style is offered apart from the galleries' groups. */
	public boolean isOptionalStyle() {
		return optional;
	}

	/** The style's family (1-12), its number in its category and accent (0 plain, 1-6). */
	public int getLocation() {
		// For Medium_9 this is 7 * 10 + 1 = 71.
		return getLocation(family, optional, number, accent);
	}

	public static int getLocation(int family, boolean optional, int number, int accent) {
		// Over the constants here, results run from 10 for Theme_1 to 121 for Basic_2, and the
		// accent always stays in the ones digit because it is at most 6.
		return family * 10 + accent;
	}

	public TableStyleIDList getTableStyleID() {
		return this;
	}

	public int getTableStyleIDIndex() {
		// The constant's position in the declaration order, so Theme_1 is 0 and Basic_2 is the
		// last.
		return ordinal();
	}

	public static TableStyleIDList getTableStyleIDList(int index) {
		// The inverse of getTableStyleIDIndex; an index outside 0 to values().length - 1 throws
		// ArrayIndexOutOfBoundsException.
		return values()[index];
	}
}
