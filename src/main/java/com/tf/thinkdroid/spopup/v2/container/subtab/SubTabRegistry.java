/*
 * Filled by TabComponent.addSubItem, which appends to both lists together, so index i in each list
 * refers to the same sub tab.
 */
package com.tf.thinkdroid.spopup.v2.container.subtab;

import java.util.ArrayList;

/**
 * The sub contents of a tab and the rows (ContainerItems) that open them, as parallel lists.
 */
public final class SubTabRegistry {
	public final ArrayList subTabContents = new ArrayList();
	public final ArrayList containerItems = new ArrayList();
}
