/*
 * Builds fixed lists of grid entries for four sets: image styles, a reduced image style set, page
 * styles and shape styles. Each entry pairs a drawable resource id with an int code. Every getter
 * creates and fills a new raw ArrayList on each call, so callers may reorder or trim the result
 * without affecting later calls, and must cast elements back to GridItem. List position follows
 * insertion order, which need not equal the code; for example, the first page entry has code 20.
 */
package com.tf.thinkdroid.spopup.v2.item.grid;

import com.estrong.office.document.editor.global.R;

import java.util.ArrayList;

/**
 * Holds no state: each method is static and builds its list from constants alone.
 */
public final class StyleCatalog {
	/**
	 * Returns 23 entries, drawables 01 through 23. Each code is the drawable's number minus one,
	 * so position equals code; e.g. style_05 sits at index 4 with code 4.
	 */
	public static ArrayList getImageStyles() {
		ArrayList list = new ArrayList();
		list.add(new GridItem(R.drawable.drawing_ic_image_style_01, 0));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_02, 1));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_03, 2));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_04, 3));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_05, 4));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_06, 5));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_07, 6));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_08, 7));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_09, 8));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_10, 9));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_11, 10));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_12, 11));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_13, 12));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_14, 13));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_15, 14));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_16, 15));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_17, 16));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_18, 17));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_19, 18));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_20, 19));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_21, 20));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_22, 21));
		// The last entry, drawable 23, gets code 22, which keeps code equal to index.
		list.add(new GridItem(R.drawable.drawing_ic_image_style_23, 22));
		return list;
	}

	/**
	 * Returns 8 of the 23 image style entries, and each keeps its code from getImageStyles, so a
	 * code chosen here maps to the same style there. Positions no longer match codes; e.g. index 3
	 * holds code 6.
	 */
	public static ArrayList getCompactImageStyles() {
		ArrayList list = new ArrayList();
		// Styles 01 to 03 keep codes 0 to 2, so here position and code still agree.
		list.add(new GridItem(R.drawable.drawing_ic_image_style_01, 0));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_02, 1));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_03, 2));
		// Skips styles 04 to 06; code 6 is kept rather than renumbered to 3.
		list.add(new GridItem(R.drawable.drawing_ic_image_style_07, 6));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_08, 7));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_09, 8));
		// Skips styles 10 to 19 and ends after 21, so styles 22 and 23 are absent.
		list.add(new GridItem(R.drawable.drawing_ic_image_style_20, 19));
		list.add(new GridItem(R.drawable.drawing_ic_image_style_21, 20));
		// Returns 8 entries, with code 20 last at index 7.
		return list;
	}

	/**
	 * Returns 96 entries in six groups of 16 drawables, page1 to page6, listed in drawable order.
	 * The codes follow no numeric order, so a caller that needs the entry for a code must search
	 * the list rather than index it; e.g. code 1 is at index 3 and code 321 at index 67.
	 */
	public static ArrayList getPageStyles() {
		ArrayList list = new ArrayList();
		// The first group, page1, fills indices 0 to 15; index 0 carries code 20, not 0.
		list.add(new GridItem(R.drawable.drawing_ic_page1_1, 20));
		// This code and the next lie far outside the range of the other page codes, and the next
		// is negative, so any handling of these codes must not assume small non-negative values.
		list.add(new GridItem(R.drawable.drawing_ic_page1_2, 1073741844));
		list.add(new GridItem(R.drawable.drawing_ic_page1_3, -1073741804));
		list.add(new GridItem(R.drawable.drawing_ic_page1_4, 1));
		list.add(new GridItem(R.drawable.drawing_ic_page1_5, 7));
		list.add(new GridItem(R.drawable.drawing_ic_page1_6, 8));
		list.add(new GridItem(R.drawable.drawing_ic_page1_7, 4));
		list.add(new GridItem(R.drawable.drawing_ic_page1_8, 2));
		list.add(new GridItem(R.drawable.drawing_ic_page1_9, 9));
		list.add(new GridItem(R.drawable.drawing_ic_page1_10, 5));
		list.add(new GridItem(R.drawable.drawing_ic_page1_11, 6));
		list.add(new GridItem(R.drawable.drawing_ic_page1_12, 3));
		list.add(new GridItem(R.drawable.drawing_ic_page1_13, 10));
		list.add(new GridItem(R.drawable.drawing_ic_page1_14, 11));
		list.add(new GridItem(R.drawable.drawing_ic_page1_15, 56));
		list.add(new GridItem(R.drawable.drawing_ic_page1_16, 22));
		// The second group, page2, fills indices 16 to 31.
		list.add(new GridItem(R.drawable.drawing_ic_page2_1, 16));
		list.add(new GridItem(R.drawable.drawing_ic_page2_2, 84));
		list.add(new GridItem(R.drawable.drawing_ic_page2_3, 65));
		list.add(new GridItem(R.drawable.drawing_ic_page2_4, 96));
		list.add(new GridItem(R.drawable.drawing_ic_page2_5, 23));
		list.add(new GridItem(R.drawable.drawing_ic_page2_6, 57));
		list.add(new GridItem(R.drawable.drawing_ic_page2_7, 95));
		list.add(new GridItem(R.drawable.drawing_ic_page2_8, 74));
		list.add(new GridItem(R.drawable.drawing_ic_page2_9, 73));
		list.add(new GridItem(R.drawable.drawing_ic_page2_10, 183));
		list.add(new GridItem(R.drawable.drawing_ic_page2_11, 184));
		list.add(new GridItem(R.drawable.drawing_ic_page2_12, 12));
		list.add(new GridItem(R.drawable.drawing_ic_page2_13, 19));
		list.add(new GridItem(R.drawable.drawing_ic_page2_14, 185));
		list.add(new GridItem(R.drawable.drawing_ic_page2_15, 186));
		list.add(new GridItem(R.drawable.drawing_ic_page2_16, 21));
		// The third group, page3, fills indices 32 to 47.
		list.add(new GridItem(R.drawable.drawing_ic_page3_1, 85));
		list.add(new GridItem(R.drawable.drawing_ic_page3_2, 86));
		list.add(new GridItem(R.drawable.drawing_ic_page3_3, 87));
		list.add(new GridItem(R.drawable.drawing_ic_page3_4, 88));
		list.add(new GridItem(R.drawable.drawing_ic_page3_5, 13));
		list.add(new GridItem(R.drawable.drawing_ic_page3_6, 66));
		list.add(new GridItem(R.drawable.drawing_ic_page3_7, 68));
		list.add(new GridItem(R.drawable.drawing_ic_page3_8, 67));
		list.add(new GridItem(R.drawable.drawing_ic_page3_9, 69));
		list.add(new GridItem(R.drawable.drawing_ic_page3_10, 70));
		list.add(new GridItem(R.drawable.drawing_ic_page3_11, 76));
		list.add(new GridItem(R.drawable.drawing_ic_page3_12, 182));
		list.add(new GridItem(R.drawable.drawing_ic_page3_13, 91));
		list.add(new GridItem(R.drawable.drawing_ic_page3_14, 101));
		list.add(new GridItem(R.drawable.drawing_ic_page3_15, 89));
		list.add(new GridItem(R.drawable.drawing_ic_page3_16, 90));
		// The fourth group, page4, fills indices 48 to 63.
		list.add(new GridItem(R.drawable.drawing_ic_page4_1, 102));
		list.add(new GridItem(R.drawable.drawing_ic_page4_2, 103));
		list.add(new GridItem(R.drawable.drawing_ic_page4_3, 104));
		list.add(new GridItem(R.drawable.drawing_ic_page4_4, 105));
		list.add(new GridItem(R.drawable.drawing_ic_page4_5, 93));
		list.add(new GridItem(R.drawable.drawing_ic_page4_6, 94));
		list.add(new GridItem(R.drawable.drawing_ic_page4_7, 15));
		list.add(new GridItem(R.drawable.drawing_ic_page4_8, 55));
		list.add(new GridItem(R.drawable.drawing_ic_page4_9, 78));
		list.add(new GridItem(R.drawable.drawing_ic_page4_10, 77));
		list.add(new GridItem(R.drawable.drawing_ic_page4_11, 79));
		list.add(new GridItem(R.drawable.drawing_ic_page4_12, 80));
		list.add(new GridItem(R.drawable.drawing_ic_page4_13, 81));
		list.add(new GridItem(R.drawable.drawing_ic_page4_14, 82));
		list.add(new GridItem(R.drawable.drawing_ic_page4_15, 83));
		list.add(new GridItem(R.drawable.drawing_ic_page4_16, 99));
		// The fifth group, page5, fills indices 64 to 79.
		list.add(new GridItem(R.drawable.drawing_ic_page5_1, 71));
		list.add(new GridItem(R.drawable.drawing_ic_page5_2, 72));
		list.add(new GridItem(R.drawable.drawing_ic_page5_3, 187));
		// Apart from the second entry's code, 321 is the largest page code in the list.
		list.add(new GridItem(R.drawable.drawing_ic_page5_4, 321));
		list.add(new GridItem(R.drawable.drawing_ic_page5_5, 58));
		list.add(new GridItem(R.drawable.drawing_ic_page5_6, 59));
		list.add(new GridItem(R.drawable.drawing_ic_page5_7, 92));
		list.add(new GridItem(R.drawable.drawing_ic_page5_8, 60));
		list.add(new GridItem(R.drawable.drawing_ic_page5_9, 54));
		list.add(new GridItem(R.drawable.drawing_ic_page5_10, 53));
		list.add(new GridItem(R.drawable.drawing_ic_page5_11, 108));
		list.add(new GridItem(R.drawable.drawing_ic_page5_12, 107));
		list.add(new GridItem(R.drawable.drawing_ic_page5_13, 97));
		list.add(new GridItem(R.drawable.drawing_ic_page5_14, 98));
		list.add(new GridItem(R.drawable.drawing_ic_page5_15, 64));
		list.add(new GridItem(R.drawable.drawing_ic_page5_16, 188));
		// The last group, page6, fills indices 80 to 95.
		list.add(new GridItem(R.drawable.drawing_ic_page6_1, 61));
		list.add(new GridItem(R.drawable.drawing_ic_page6_2, 62));
		list.add(new GridItem(R.drawable.drawing_ic_page6_3, 63));
		list.add(new GridItem(R.drawable.drawing_ic_page6_4, 106));
		list.add(new GridItem(R.drawable.drawing_ic_page6_5, 47));
		list.add(new GridItem(R.drawable.drawing_ic_page6_6, 48));
		list.add(new GridItem(R.drawable.drawing_ic_page6_7, 49));
		list.add(new GridItem(R.drawable.drawing_ic_page6_8, 44));
		list.add(new GridItem(R.drawable.drawing_ic_page6_9, 45));
		list.add(new GridItem(R.drawable.drawing_ic_page6_10, 46));
		list.add(new GridItem(R.drawable.drawing_ic_page6_11, 41));
		list.add(new GridItem(R.drawable.drawing_ic_page6_12, 42));
		list.add(new GridItem(R.drawable.drawing_ic_page6_13, 43));
		list.add(new GridItem(R.drawable.drawing_ic_page6_14, 50));
		list.add(new GridItem(R.drawable.drawing_ic_page6_15, 51));
		list.add(new GridItem(R.drawable.drawing_ic_page6_16, 52));
		// The list holds all 96 entries; none is added conditionally.
		return list;
	}

	/**
	 * Returns 36 entries in six rows of six drawables named shape_style_RR_CC. Each code is (RR -
	 * 1) * 10 + (CC - 1), so the tens digit gives the row and the units digit the column; e.g.
	 * shape_style_03_04 has code 23. No code ends in 6 to 9.
	 */
	public static ArrayList getShapeStyles() {
		ArrayList list = new ArrayList();
		// Row 01 uses codes 0 to 5 at indices 0 to 5.
		list.add(new GridItem(R.drawable.shape_style_01_01, 0));
		list.add(new GridItem(R.drawable.shape_style_01_02, 1));
		list.add(new GridItem(R.drawable.shape_style_01_03, 2));
		list.add(new GridItem(R.drawable.shape_style_01_04, 3));
		list.add(new GridItem(R.drawable.shape_style_01_05, 4));
		list.add(new GridItem(R.drawable.shape_style_01_06, 5));
		// Row 02 starts at code 10, not 6, so index 6 holds code 10.
		list.add(new GridItem(R.drawable.shape_style_02_01, 10));
		list.add(new GridItem(R.drawable.shape_style_02_02, 11));
		list.add(new GridItem(R.drawable.shape_style_02_03, 12));
		list.add(new GridItem(R.drawable.shape_style_02_04, 13));
		list.add(new GridItem(R.drawable.shape_style_02_05, 14));
		list.add(new GridItem(R.drawable.shape_style_02_06, 15));
		list.add(new GridItem(R.drawable.shape_style_03_01, 20));
		list.add(new GridItem(R.drawable.shape_style_03_02, 21));
		list.add(new GridItem(R.drawable.shape_style_03_03, 22));
		list.add(new GridItem(R.drawable.shape_style_03_04, 23));
		list.add(new GridItem(R.drawable.shape_style_03_05, 24));
		list.add(new GridItem(R.drawable.shape_style_03_06, 25));
		list.add(new GridItem(R.drawable.shape_style_04_01, 30));
		list.add(new GridItem(R.drawable.shape_style_04_02, 31));
		list.add(new GridItem(R.drawable.shape_style_04_03, 32));
		list.add(new GridItem(R.drawable.shape_style_04_04, 33));
		list.add(new GridItem(R.drawable.shape_style_04_05, 34));
		list.add(new GridItem(R.drawable.shape_style_04_06, 35));
		list.add(new GridItem(R.drawable.shape_style_05_01, 40));
		list.add(new GridItem(R.drawable.shape_style_05_02, 41));
		list.add(new GridItem(R.drawable.shape_style_05_03, 42));
		list.add(new GridItem(R.drawable.shape_style_05_04, 43));
		list.add(new GridItem(R.drawable.shape_style_05_05, 44));
		list.add(new GridItem(R.drawable.shape_style_05_06, 45));
		list.add(new GridItem(R.drawable.shape_style_06_01, 50));
		list.add(new GridItem(R.drawable.shape_style_06_02, 51));
		list.add(new GridItem(R.drawable.shape_style_06_03, 52));
		list.add(new GridItem(R.drawable.shape_style_06_04, 53));
		list.add(new GridItem(R.drawable.shape_style_06_05, 54));
		// The last entry, row 06 column 06, gets code 55 at index 35.
		list.add(new GridItem(R.drawable.shape_style_06_06, 55));
		return list;
	}
}
