package com.tf.thinkdroid.spopup.v2.item;

public interface ItemSelectListener {
	
	/**
	 * The id passed here identifies which entry was selected.
	 */
	public void onItemSelected(int selectedId);
}
