/*
 * Builds a GroupButtonContainer with the fixed arguments 4 and true, then records the starting
 * choice in defaultSelectedIndex.
 */
package com.tf.thinkdroid.spopup.v2.item.groupbutton;

import android.content.Context;

/** A row of buttons of which one is chosen, the one of the given index to begin with. */
public class GroupButtonPanel extends GroupButtonContainer {

	public GroupButtonPanel(Context context, int selectedIndex, int actionId) {
		super(context, 4, true, actionId);
		defaultSelectedIndex = selectedIndex;
	}
}
