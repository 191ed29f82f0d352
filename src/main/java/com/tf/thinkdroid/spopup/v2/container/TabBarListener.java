/*
 * Relays the three button clicks, with their fire flags, to owner.holder. The holder is read at
 * each click, so one set or replaced later is used; with no holder the click is dropped.
 */
package com.tf.thinkdroid.spopup.v2.container;

/**
 * Takes the clicks of the tab bar's OK, guide and cancel buttons to the selection listener that
 * the popup set on the tab bar.
 */
final class TabBarListener implements SelectionListener {
	final TabBar owner;

	TabBarListener(TabBar owner) {
		this.owner = owner;
	}

	@Override
	public void onOkClicked(boolean fire) {
		if (owner.holder != null) {
			owner.holder.onOkClicked(fire);
		}
	}

	@Override
	public void onGuideClicked(boolean fire) {
		if (owner.holder != null) {
			owner.holder.onGuideClicked(fire);
		}
	}

	@Override
	public void onCancelClicked(boolean fire) {
		if (owner.holder != null) {
			owner.holder.onCancelClicked(fire);
		}
	}
}
