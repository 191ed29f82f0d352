/*
 * Lets a view expose its action bar container and receive an ActionBarManager.
 */
package com.tf.thinkdroid.common.widget;

public interface ActionbarContainerHolder {
	public Object getActionbarContainer();
	public void setActionbarManager(ActionBarManager manager);
}
