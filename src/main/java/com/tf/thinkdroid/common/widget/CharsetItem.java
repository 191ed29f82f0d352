/*
 * Pairs a charset name with display text; items sort by display text, and toString returns that
 * same text for adapter rows.
 */
package com.tf.thinkdroid.common.widget;

final class CharsetItem implements Comparable {

	public String charsetName;
	public String displayName;
	
	CharsetItem(String charsetName, String displayName) {
		
		this.charsetName = charsetName;
		this.displayName = displayName;
	}

	public int compareTo(Object another) {
		
		return displayName.compareTo(((CharsetItem)another).displayName);
	}
	
	@Override
	public String toString() {
		
		return displayName;
	}
}
