/*
 * Declares no members; implementing it means implementing ActionMenuState.
 */
package com.tf.thinkdroid.common.widget;

public interface ToolbarCallbacks extends ActionMenuState {
}
